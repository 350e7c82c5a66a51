/*
 * Stores, per lesson id, where playback of that lesson stopped: session and item positions, item
 * title, lesson title, image, the time within the item, and when it was last played. Every record
 * is kept and queried under user id "0". Lesson.getOrCreatePlayHistory creates the first record,
 * and get(id) returns the live record that the save* methods update one field at a time, each in
 * its own transaction. get() lists played records for display, and the plain set* methods only
 * suit objects not yet added.
 */
package com.valsanor.meizhuang.model.realm;

import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.MainApplication;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;
import io.realm.LessonPlayHistoryModelRealmProxyInterface;

import java.util.List;

public class LessonPlayHistoryModel extends RealmObject implements LessonPlayHistoryModelRealmProxyInterface, RealmModel {
    /**
     * Holds the lesson's post id; together with userId it is what get(id) matches.
     */
    String id;
    /**
     * Both queries match only "0", and Lesson stores "0", so a row with any other user id is never
     * returned here.
     */
    String userId;
    String title;
    /**
     * The session and item positions are 0 in a new record; get() lists a row only when both are
     * above 0.
     */
    int session;
    int item;
    String itemTitle;
    String image;
    /**
     * Set to the current time at creation and sorted descending by get(), so the record played
     * most recently comes first.
     */
    long playTime;
    /**
     * Position within the current item, 0 at creation; saveCurrTime accepts an int that is widened
     * into this long.
     */
    long currTime;

    /**
     * When the instance is a RealmObjectProxy, its context is injected here; a plain new instance
     * is unmanaged until it is added.
     */
    public LessonPlayHistoryModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies the object into Realm inside a transaction; the argument itself stays unmanaged, and
     * the stored row is the one get(id) returns.
     */
    public static void add(final LessonPlayHistoryModel lph) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(lph);
            }
        });
        realm.close();
    }

    /**
     * Returns the live record matching both the id and user "0", or null. The instance stays open
     * because the result is live, and with duplicate rows the first match is returned.
     */
    public static LessonPlayHistoryModel get(String id) {
        ServiceFactory.create(MainApplication.$).getUserApi().isLoggedIn();

        Realm realm = Realm.getDefaultInstance();
        return realm
                .where(LessonPlayHistoryModel.class)
                .equalTo("id", id)
                .equalTo("userId", "0")
                .findFirst();
    }

    /**
     * Checks login, then lists only records played (item and session above 0, the one-based
     * numbers play() saves) for user "0", ordered by play time from newest to oldest.
     */
    public static List<LessonPlayHistoryModel> get() {
        ServiceFactory.create(MainApplication.$).getUserApi().isLoggedIn();

        Realm realm = Realm.getDefaultInstance();
        return realm.copyFromRealm(
            realm.where(LessonPlayHistoryModel.class)
                .greaterThan("item", 0)
                .greaterThan("session", 0)
                .equalTo("userId", "0")
                .findAllSorted("playTime", Sort.DESCENDING)
        );
    }

    public long getCurrTime() {
        return realmGet$currTime();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getImage() {
        return realmGet$image();
    }

    public int getItem() {
        return realmGet$item();
    }

    public String getItemTitle() {
        return realmGet$itemTitle();
    }

    public long getPlayTime() {
        return realmGet$playTime();
    }

    public int getSession() {
        return realmGet$session();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    /**
     * Plain setter for objects not yet stored. Each save* method below instead writes a stored
     * record inside its own transaction and then closes the instance.
     */
    public void setCurrTime(long currTime) {
        realmSet$currTime(currTime);
    }

    /**
     * Takes an int, so only positions within int range can be saved. The write runs inside
     * executeTransaction because Realm rejects changes to a managed object outside a write
     * transaction.
     */
    public void saveCurrTime(final int currTime) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$currTime(currTime);
            }
        });
        realm.close();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    /**
     * Writes one field in its own transaction and then closes the instance, like every other save*
     * method here.
     */
    public void saveImage(final String image) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$image(image);
            }
        });
        realm.close();
    }

    public void setItem(int item) {
        realmSet$item(item);
    }

    /**
     * Example: saving item 2 while the session is still 0 keeps the row out of get() until
     * saveSession stores a value above 0.
     */
    public void saveItem(final int item) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$item(item);
            }
        });
        realm.close();
    }

    public void setItemTitle(String itemTitle) {
        realmSet$itemTitle(itemTitle);
    }

    /**
     * Only the item title changes; the item number is saved separately with saveItem.
     */
    public void saveItemTitle(final String itemTitle) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$itemTitle(itemTitle);
            }
        });
        realm.close();
    }

    public void setPlayTime(long playTime) {
        realmSet$playTime(playTime);
    }

    /**
     * A larger value moves the record toward the front of get()'s newest-first list.
     */
    public void savePlayTime(final long playTime) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$playTime(playTime);
            }
        });
        realm.close();
    }

    public void setSession(int session) {
        realmSet$session(session);
    }

    /**
     * Both this value and item must be above 0 for get() to include the row.
     */
    public void saveSession(final int session) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$session(session);
            }
        });
        realm.close();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * The lesson title starts out unset when Lesson creates a record, so this is the way to fill
     * it in later.
     */
    public void saveTitle(final String title) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$title(title);
            }
        });
        realm.close();
    }

    /**
     * There is no save counterpart, so the user id can be set only before the object is added.
     */
    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    /**
     * Each realmGet$ or realmSet$ method reads or writes its plain field; the public accessors go
     * through these so that a proxy can override them.
     */
    public long realmGet$currTime() {
        return currTime;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$image() {
        return image;
    }

    public int realmGet$item() {
        return item;
    }

    public long realmGet$playTime() {
        return playTime;
    }

    public String realmGet$itemTitle() {
        return itemTitle;
    }

    public int realmGet$session() {
        return session;
    }

    public String realmGet$title() {
        return title;
    }

    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$currTime(long value) {
        currTime = value;
    }

    public void realmSet$id(String value) {
        id = value;
    }

    public void realmSet$image(String value) {
        image = value;
    }

    public void realmSet$item(int value) {
        item = value;
    }

    public void realmSet$itemTitle(String value) {
        itemTitle = value;
    }

    public void realmSet$playTime(long value) {
        playTime = value;
    }

    public void realmSet$session(int value) {
        session = value;
    }

    public void realmSet$title(String value) {
        title = value;
    }

    public void realmSet$userId(String value) {
        userId = value;
    }

}
