/*
 * App configuration parsed by Gson. Each flag is a string that counts as true only when it equals
 * "1", and the service contact falls back to a fixed default string.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

import m.query.main.MQManager;
import m.query.main.MQUtility;

public class AppConfig extends BaseModel {

    @Expose
    @SerializedName("is_support_app_store_review")
    String isSupportAppStoreReview;

    @Expose
    @SerializedName("is_review")
    String isReview;

    @Expose
    @SerializedName("is_show_ad")
    String isShowAd;

    @Expose
    @SerializedName("service_qq")
    String serviceQq;

    public AppConfig(MQManager manager) {
        super(manager);
    }

    /**
     * A null value, or any value other than "1" such as "0" or "true", gives false.
     */
    public boolean isSupportAppStoreReview(){
        if(isSupportAppStoreReview == null){
            return false;
        }

        return isSupportAppStoreReview.equals("1");
    }

    public boolean isReview(){
        if(isReview == null){
            return false;
        }

        return isReview.equals("1");
    }

    public boolean isShowAd(){
        if(isShowAd == null){
            return false;
        }

        return isShowAd.equals("1");
    }

    public String getServiceQq() {
        // When the parsed value is blank, the fixed default string is returned instead.
        if(MQUtility.instance().str().isBlank(serviceQq)){
            return "123456789";
        }
        return serviceQq;
    }
}
