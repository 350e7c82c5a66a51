/*
 * Presents a downloadable post whose size, url, duration and rank all come from fields of its
 * price info. getDownloadResource finds or creates the stored download record keyed by post id,
 * and can refresh that record's url from the current price info.
 */
package com.valsanor.meizhuang.model.data;

import com.valsanor.meizhuang.model.realm.DownloadResourceModel;

public class PostResource extends Post {
    /**
     * Returns the price info's VIP price field and, unlike getUrl, needs price info to be present.
     */
    public int getSize() {
        return getPriceInfo().getVipPrice();
    }

    public String getUrl() {
        if(getPriceInfo()!=null) {
            return getPriceInfo().getUrl();
        }
        return null;
    }

    /**
     * A new record takes the url only when one is known. With updateUrl true, the found or
     * just-created record is saved again with the current url in its own transaction.
     */
    public DownloadResourceModel getDownloadResource(boolean updateUrl) {
        DownloadResourceModel drm = DownloadResourceModel.get(this.getPostId());
        if(drm==null) {
            drm = new DownloadResourceModel();
            drm.setId(this.getPostId());
            String url = this.getUrl();
            if(url!=null)
                drm.setUrl(url);
            DownloadResourceModel.add(drm);
        }
        if(updateUrl && this.getUrl()!=null) {
            drm.saveUrl(this.getUrl());
        }

        return drm;
    }

    /**
     * Reads the url straight from price info, so price info must be non-null here.
     */
    public boolean isUrlBlank() {
        return manager.util().str().isBlank(getPriceInfo().getUrl());
    }

    public int getDuration() {
        return getPriceInfo().getPrice();
    }

    /**
     * The rank is the price before any VIP discount; 0 means free.
     */
    public int getRank() {
        return getPriceInfo().getOriginalPrice();
    }
}
