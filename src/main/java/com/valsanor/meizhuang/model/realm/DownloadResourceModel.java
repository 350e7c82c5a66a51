/*
 * Keeps a Realm record per downloadable resource (id, downloader task id and url) and answers
 * download state by querying FileDownloader and checking the target file. getPath builds the file
 * path from the url, and the status methods combine the task id with that path. A task id of 0
 * means no task has been recorded, and every status check returns its idle answer for it. The
 * save* methods write a stored record in their own transaction; set* only changes an object that
 * has not yet been added.
 */
package com.valsanor.meizhuang.model.realm;

import android.os.Environment;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.valsanor.meizhuang.share.FileNameUtil;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.DownloadResourceModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.File;

import m.query.main.MQUtility;

public class DownloadResourceModel extends RealmObject implements DownloadResourceModelRealmProxyInterface, RealmModel {
    String id;
    /**
     * Stays 0, the int default, until setDownloadId or saveDownloadId stores a task id. Each
     * status method tests for 0 before calling the downloader.
     */
    int downloadId;
    String url;

    public DownloadResourceModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Stores a managed copy; the argument stays unmanaged, and the stored row is what get(id)
     * returns.
     */
    public static void add(final DownloadResourceModel drm) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(drm);
            }
        });
        realm.close();
    }

    /**
     * Returns the live record, or null if none has this id. The instance stays open because the
     * result is live; with duplicate ids the first match wins.
     */
    public static DownloadResourceModel get(String id) {
        Realm realm = Realm.getDefaultInstance();
        return realm
                .where(DownloadResourceModel.class)
                .equalTo("id", id)
                .findFirst();
    }

    public int getDownloadId() {
        return realmGet$downloadId();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setDownloadId(int downloadId) {
        realmSet$downloadId(downloadId);
    }

    /**
     * Changes a stored record inside a write transaction, then closes the instance.
     */
    public void saveDownloadId(final int downloadId) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$downloadId(downloadId);
            }
        });
        realm.close();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    /**
     * The accessor is called inside a write transaction because Realm rejects changes to managed
     * objects outside one. The instance is closed afterwards.
     */
    public void saveUrl(final String url) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realmSet$url(url);
            }
        });
        realm.close();
    }

    public int realmGet$downloadId() {
        return downloadId;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$url() {
        return url;
    }

    public void realmSet$downloadId(int value) {
        downloadId = value;
    }

    public void realmSet$id(String value) {
        id = value;
    }

    public void realmSet$url(String value) {
        url = value;
    }

    /**
     * A blank url gives null. Otherwise the path is the external storage directory plus a fixed
     * downloads folder, then the base name and the extension that FileNameUtil derives from the
     * url, joined by a dot. Two urls with the same base name and extension therefore map to the
     * same file.
     */
    public String getPath() {
        if(MQUtility.instance().str().isBlank(getUrl()))
            return null;
        File file = Environment.getExternalStorageDirectory();
        return file + "/acmeapp/downloadfiles/" + FileNameUtil.getBaseName(getUrl()) + "." +
                FileNameUtil.getExtension(realmGet$url());
    }

    /**
     * Returns 0 when no task id is set; otherwise it returns the downloader's byte count for that
     * id.
     */
    public long getSoFarBytes() {
        if(getDownloadId()==0)
            return 0;
        return FileDownloader.getImpl().getSoFar(getDownloadId());
    }

    public long getTotalBytes() {
        if(getDownloadId()==0)
            return 0;
        return FileDownloader.getImpl().getTotal(getDownloadId());
    }

    /**
     * Returns false when there is no download id. Otherwise true while the downloader has the task
     * under way for this id and path (pending, started, connected or in progress).
     */
    public boolean isDownloading() {
        if(getDownloadId()==0)
            return false;
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(getDownloadId(),
                getPath()));
    }

    /**
     * An existing file at the path counts as finished, whatever the downloader reports. Otherwise
     * the status for this id and path is compared with a fixed code. Once a task id is set, the
     * url must be non-blank, because a null path makes new File throw NullPointerException.
     */
    public boolean isDownloadFinish() {
        if(getDownloadId()==0)
            return false;
        File file = new File(getPath());
        if(file.exists())
            return true;
        return FileDownloader.getImpl().getStatus(getDownloadId(),
                getPath())==-3;
    }

    /**
     * Like isDownloadFinish, this compares the downloader status for this id and path with a fixed
     * code, a different one.
     */
    public boolean isDownloadPause() {
        if(getDownloadId()==0)
            return false;
        return FileDownloader.getImpl().getStatus(getDownloadId(),
                getPath())==-2;
    }

    /**
     * Example: with task id 0, isDownloading and isDownloadFinish are both false, so this returns
     * true. With a task under way it returns false, and once the file exists it also returns
     * false.
     */
    public boolean isNeedDownload() {
        return !isDownloading() && !isDownloadFinish();
    }
}
