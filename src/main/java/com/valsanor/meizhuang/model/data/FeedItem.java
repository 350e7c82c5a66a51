/*
 * Wraps one post from a feed response; toPostList unwraps a list of these items in order.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class FeedItem extends BaseModel {

    @Expose
    @SerializedName("post")
    Post post;

    public Post getPost(){
        return post;
    }

    /**
     * A null list gives null and an empty list gives an empty list. An item without a post adds a
     * null entry.
     */
    public static List<Post> toPostList(List<FeedItem> list){
        if(list != null){
            List<Post> posts = new ArrayList<Post>();
            for(FeedItem fi : list){
                posts.add(fi.getPost());
            }

            return posts;
        }
        return null;
    }


    protected FeedItem(){
        super(null);
    }
}
