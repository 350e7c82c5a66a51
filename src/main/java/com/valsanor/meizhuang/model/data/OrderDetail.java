package com.valsanor.meizhuang.model.data;

import com.b.a.a.a_2;
import com.b.a.a.c_2;

/**
 * An order together with the post resource it bought.
 */
public class OrderDetail extends Order {
    @c_2(a = "post")
    @a_2
    PostResource post;

    public PostResource getPost() {
        return post;
    }
}
