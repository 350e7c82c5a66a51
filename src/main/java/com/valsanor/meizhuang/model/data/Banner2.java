package com.valsanor.meizhuang.model.data;

import com.b.a.a.a_2;
import com.b.a.a.c_2;
import com.valsanor.meizhuang.model.BaseModel;

/**
 * Banner entry with a title, an image and a link URL.
 */
public class Banner2 extends BaseModel {
    @c_2(a = "title")
    @a_2
    String title;

    @c_2(a = "image")
    @a_2
    String image;

    @c_2(a = "url")
    @a_2
    String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Created with a null manager, which must be set before use.
     */
    protected Banner2() {
        super(null);
    }
}
