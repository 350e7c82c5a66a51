package com.valsanor.meizhuang.model.data;

import com.b.a.a.a_2;
import com.b.a.a.c_2;
import com.valsanor.meizhuang.model.BaseModel;

/**
 * Order fields as sent under the keys orderid, post_id, price and title.
 */
public class Order extends BaseModel {
    @c_2(a = "orderid")
    @a_2
    String orderId;
    @c_2(a = "post_id")
    @a_2
    String postId;
    @c_2(a = "price")
    @a_2
    double price;
    @c_2(a = "title")
    @a_2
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

    /**
     * Created with a null manager, which must be set before use.
     */
    protected Order() {
        super(null);
    }
}
