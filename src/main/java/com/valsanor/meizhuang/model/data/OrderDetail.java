/*
 * An order together with the full post resource, which Gson reads from the post key of the same
 * JSON object.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetail extends Order {
    @SerializedName("post")
    @Expose
    PostResource post;

    public PostResource getPost() {
        return post;
    }
}
