package com.valsanor.meizhuang.model.data;

import com.b.a.a.a_2;
import com.b.a.a.c_2;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.model.realm.LessonPlayHistoryModel;

import java.util.List;

import m.query.main.MQUtility;

/**
 * A lesson post whose sessions each hold a list of video items.
 */
public class Lesson extends Post {
    @c_2(a = "sessions")
    @a_2
    List<LessonSession> sessions;
    @c_2(a = "is_need_buy")
    @a_2
    boolean needBuy;

    /**
     * Checks login before touching local history. A new record starts at session 0, item 0, time
     * 0, with the current time as its play time, and is stored before it is returned.
     */
    public LessonPlayHistoryModel getOrCreatePlayHistory() {
        ServiceFactory.create(manager).getUserService().checkLogin();
        LessonPlayHistoryModel lph = LessonPlayHistoryModel.get(this.getPostId());
        if(lph==null) {
            lph = new LessonPlayHistoryModel();
            lph.setId(this.getPostId());
            lph.setCurrTime(0);
            lph.setPlayTime(MQUtility.instance().date().time());
            lph.setItem(0);
            lph.setSession(0);
            // Must match the "0" user id that LessonPlayHistoryModel.get filters on, or the new
            // record is never found again.
            lph.setUserId("0");
            lph.setItemTitle("");
            LessonPlayHistoryModel.add(lph);
        }
        return lph;
    }

    /**
     * Sums the items over all sessions. Returns 0 when sessions is null or empty, and skips any
     * session whose item list is null. Example: sessions with 3, null and 2 items give 5.
     */
    public int countItems() {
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
     * Comes from the extend count, not from the sessions list, so it can differ from
     * sessions.size().
     */
    public int getSessionCount() {
        return getExtend().getCount();
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    public List<LessonSession> getSessions() {
        return sessions;
    }
}
