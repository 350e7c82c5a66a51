/*
 * Stores collected items locally in Realm, one row each with id, title, description, picture, hit
 * count, type and add time. The static add, get and remove methods each open the default Realm.
 * add copies a detached object inside a transaction, get(id) returns a live object, get() returns
 * detached copies sorted newest first, and remove deletes by id. Public getters and setters route
 * through the realmGet$ and realmSet$ accessors, and the type value selects article, lesson or
 * file.
 */
package com.valsanor.meizhuang.model.realm;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.CollectionModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class CollectionModel extends RealmObject implements CollectionModelRealmProxyInterface, RealmModel {
    /**
     * The id is the key for get(id) and remove. Nothing here makes it unique, so adding an
     * existing id stores a second row, and lookups act on the first match.
     */
    String id;

    String title;

    String descript;

    String pic;

    int hits;

    int type;

    /**
     * Sorted descending by get(), so a larger value places the row earlier in the list.
     */
    long addtime;

    /**
     * When the instance is a RealmObjectProxy, its object context is injected at construction. A
     * plain instance made with new skips this and stays unmanaged until it is added.
     */
    public CollectionModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * copyToRealm stores a managed copy, and cm itself stays unmanaged. Setters called on cm
     * afterwards do not change the stored row. The instance is closed only after the transaction
     * ends.
     */
    public static void add(final CollectionModel cm) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(cm);
            }
        });
        realm.close();
    }

    /**
     * Returns a managed object, or null when no row has this id. The instance is left open because
     * the returned object is live and cannot be used once its Realm closes.
     */
    public static CollectionModel get(String id) {
        Realm realm = Realm.getDefaultInstance();
        return realm
                .where(CollectionModel.class)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * copyFromRealm detaches the results, so the list stays usable after Realm closes and edits to
     * it are not saved. Example: rows with add times 300, 100 and 200 come back as 300, 200, 100.
     */
    public static List<CollectionModel> get() {
        Realm realm = Realm.getDefaultInstance();
        return realm.copyFromRealm(
            realm.where(CollectionModel.class)
                .findAllSorted("addtime", Sort.DESCENDING)
        );
    }

    /**
     * A missing id still commits an empty transaction. When duplicates share the id, only the
     * first one found is deleted.
     */
    public static void remove(String id) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        CollectionModel cm = realm
                .where(CollectionModel.class)
                .equalTo("id", id)
                .findFirst();
        if(cm!=null)
            cm.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    public long getAddtime() {
        return realmGet$addtime();
    }

    public String getDescript() {
        return realmGet$descript();
    }

    public int getHits() {
        return realmGet$hits();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getPic() {
        return realmGet$pic();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public int getType() {
        return realmGet$type();
    }

    public void setAddtime(long addtime) {
        realmSet$addtime(addtime);
    }

    public void setDescript(String descript) {
        realmSet$descript(descript);
    }

    public void setHits(int hits) {
        realmSet$hits(hits);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setPic(String pic) {
        realmSet$pic(pic);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    /**
     * The type codes are 0 for article, 2 for lesson and 3 for file. Any other value, such as 1,
     * makes all three checks false.
     */
    public boolean isArticle() {
        return getType()==0;
    }

    public boolean isLesson() {
        return getType()==2;
    }

    public boolean isFile() {
        return getType()==3;
    }

    /**
     * Each realmGet$ or realmSet$ method reads or writes its plain field directly; the public
     * accessors call these so that a proxy can override them and reach stored data instead.
     */
    public long realmGet$addtime() {
        return addtime;
    }

    public String realmGet$descript() {
        return descript;
    }

    public int realmGet$hits() {
        return hits;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$pic() {
        return pic;
    }

    public String realmGet$title() {
        return title;
    }

    public int realmGet$type() {
        return type;
    }

    public void realmSet$addtime(long value) {
        addtime = value;
    }

    public void realmSet$descript(String value) {
        descript = value;
    }

    public void realmSet$hits(int value) {
        hits = value;
    }

    public void realmSet$id(String value) {
        id = value;
    }

    public void realmSet$pic(String value) {
        pic = value;
    }

    public void realmSet$title(String value) {
        title = value;
    }

    public void realmSet$type(int value) {
        type = value;
    }
}
