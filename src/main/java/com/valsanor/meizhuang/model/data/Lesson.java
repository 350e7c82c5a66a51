/*
 * Extends a post with its sessions, each holding video items, and a flag that says whether it must
 * be bought. getLessonCount totals the items across sessions. getOrCreatePlayHistory links the
 * lesson to its stored play record, keyed by post id, and creates a zeroed record on first use.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.model.realm.LessonPlayHistoryModel;

import java.util.List;

import m.query.main.MQUtility;

public class Lesson extends Post {
    @SerializedName("sessions")
    @Expose
    List<LessonSession> sessions;
    @SerializedName("is_need_buy")
    @Expose
    boolean needBuy;

    /**
     * The lookup and the new record both use user id "0", matching the filter in
     * LessonPlayHistoryModel.get(id). A new record starts at session 0, item 0, time 0 and play
     * time now, so it stays out of the played list until both positions are above 0.
     */
    public LessonPlayHistoryModel getOrCreatePlayHistory() {
        ServiceFactory.create(manager).getUserApi().isLoggedIn();
        LessonPlayHistoryModel lph = LessonPlayHistoryModel.get(this.getPostId());
        if(lph==null) {
            lph = new LessonPlayHistoryModel();
            lph.setId(this.getPostId());
            lph.setCurrTime(0);
            lph.setPlayTime(MQUtility.instance().date().time());
            lph.setItem(0);
            lph.setSession(0);
            lph.setUserId("0");
            lph.setItemTitle("");
            LessonPlayHistoryModel.add(lph);
        }
        return lph;
    }

    /**
     * Example: sessions holding 3 items, null items and 2 items give 5. A null or empty sessions
     * list gives 0.
     */
    public int getLessonCount() {
        int count = 0;
        if(sessions==null || sessions.size()==0)
            return count;

        for(LessonSession session : sessions) {
            List<VideoItem> items = session.getItems();
            if(items!=null) {
                count += items.size();
            }
        }

        return count;
    }

    /**
     * The unlock price in coins (the price before any VIP discount), not a count of sessions.
     */
    public int getSessionCount() {
        return getPriceInfo() == null ? 0 : getPriceInfo().getOriginalPrice();
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    public List<LessonSession> getSessions() {
        return sessions;
    }
}
