/*
 * Holds one order as read from JSON: its order id, the id of the post it concerns, a price kept as
 * a double, and a title. It is built with a null manager and filled by Gson; OrderDetail extends
 * it with the full post.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

public class Order extends BaseModel {
    @SerializedName("orderid")
    @Expose
    String orderId;
    @SerializedName("post_id")
    @Expose
    String postId;
    @SerializedName("price")
    @Expose
    double price;
    @SerializedName("title")
    @Expose
    String title;

    public String getOrderId() {
        return orderId;
    }

    public String getPostId() {
        return postId;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    protected Order() {
        super(null);
    }
}
