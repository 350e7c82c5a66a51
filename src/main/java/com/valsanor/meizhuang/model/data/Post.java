/*
 * A post parsed by Gson with nested extra, price and author data, plus helpers that derive display
 * values from it. The numeric type drives behaviour: 2, 3 and 4 mark course, resource and product
 * posts, and buildUrl picks a detail page from the type. Nested objects are created with a null
 * manager, so getMore and getPriceInfo pass this post's manager down before returning them;
 * getPrice on the returned object depends on that. isCollected reads the app config to choose
 * between the server flag and the local collection store.
 */
package com.valsanor.meizhuang.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.config.ApiUrls;
import com.valsanor.meizhuang.model.BaseModel;
import com.valsanor.meizhuang.model.realm.CollectionModel;

import java.util.List;

import m.query.main.MQUtility;
import m.query.utils.StringUtils;

public class Post extends BaseModel {

    @Expose
    @SerializedName("id")
    String postId;

    @Expose
    @SerializedName("post_title")
    String title;

    @Expose
    @SerializedName("post_excerpt")
    String excerpt;

    @Expose
    @SerializedName("post_type")
    int type;

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("update_time")
    String updateTime;

    @Expose
    @SerializedName("published_time")
    String publishedTime;

    @Expose
    @SerializedName("post_hits")
    int hits;

    @Expose
    @SerializedName("post_content")
    String content;

    @Expose
    @SerializedName("collected")
    boolean collected;

    @Expose
    @SerializedName("is_vip")
    int vip;

    @Expose
    @SerializedName("category_id")
    int categoryId;

    @Expose
    @SerializedName("more")
    PostMore more;

    @Expose
    @SerializedName("extend")
    PostDownload extend;

    @Expose
    @SerializedName("author")
    PostAuthor author;

    @Expose
    @SerializedName("recommends")
    List<Post> recommends;


    /**
     * Gives the labels for types 0 to 4. Any other value gets the type-0 label.
     */
    public static String typeName(int type) {
        if (type == 0) {
            return "热门攻略";
        } else if (type == 2) {
            return "推荐课程";
        } else if (type == 3) {
            return "精选资源";
        } else if (type == 1) {
            return "精彩视频";
        } else if (type == 4) {
            return "精选商品";
        }

        return "热门攻略";
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * This changes only the server flag, which isCollected ignores when there is no config or the
     * app is in review mode.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Only an is_vip value of 1 counts as VIP; 0 or any other number gives false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    public PostAuthor getAuthor() {
        return author;
    }

    /**
     * Injects this post's manager on each call, because Gson created the nested object with a null
     * one.
     */
    public PostMore getMore() {
        if (more != null) {
            more.setManager(manager);
        }
        return more;
    }

    public int getHits() {
        return hits;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getPublishedTime() {
        return publishedTime;
    }


    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is shortened with MQUtility's cut and a limit of 30.
     */
    public String getShortTitle() {
        return MQUtility.instance().str().cut(title, 30);
    }

    public String getExcerpt() {
        return excerpt;
    }

    public int getType() {
        return type;
    }

    /**
     * When image is blank, the thumbnail from more is used. If more is absent, the blank image
     * value is returned unchanged.
     */
    public String getCoverImage() {
        if(StringUtils.instance().isBlank(image)){
            if(getMore() != null){
                return getMore().getThumbnail();
            }
        }
        return image;
    }

    public String getRoundImage() {
        return getCoverImage() + "#round";
    }
    public boolean isCourse() {
        return getType() == 2;
    }

    public boolean isResource() {
        return getType() == 3;
    }

    public boolean isProduct() {
        return getType() == 4;
    }


    /**
     * When a config exists and is not in review mode, the server's collected flag decides. With no
     * config, or in review mode, the post counts as collected only if the local CollectionModel
     * store has its id.
     */
    public boolean isCollected() {
        AppConfig appConfig = ServiceFactory.create(manager).getAppConfigApi().getAppConfig();
        if(appConfig != null && !appConfig.isReview()){
            return collected;
        }else{
            return CollectionModel.get(getPostId()) != null;
        }
    }


    public PostDownload getPriceInfo() {
        if (extend != null) {
            extend.setManager(manager);
        }
        return extend;
    }


    public String buildUrl() {
        // Type 3 uses the file page, type 2 the lesson page, and every other type, products
        // included, the article page; each URL is formatted with the post id.
        if (getType() == 3) {
            return MQUtility.instance().str().format(ApiUrls.fileDetailPage, getPostId());
        } else if (getType() == 2) {
            return MQUtility.instance().str().format(ApiUrls.lessonDetailPage, getPostId());
        } else {
            return MQUtility.instance().str().format(ApiUrls.artDetailPage, getPostId());
        }
    }


    public List<Post> getRecommends() {
        return recommends;
    }


    /**
     * Makes a snapshot for the local collection store, stamped with the current time in
     * milliseconds. The picture uses getCoverImage, including its thumbnail fallback.
     */
    public CollectionModel toCollectionModel() {
        CollectionModel model = new CollectionModel();
        model.setId(getPostId());
        model.setDescript(getExcerpt());
        model.setHits(getHits());
        model.setPic(getCoverImage());
        model.setTitle(getTitle());
        model.setType(getType());
        model.setAddtime(System.currentTimeMillis());
        return model;
    }


    protected Post() {
        super(null);
    }

    /**
     * An inner, non-static class holding the thumbnail that getCoverImage falls back to.
     */
    public class PostMore extends BaseModel {

        @Expose
        @SerializedName("thumbnail")
        String thumbnail;

        public String getThumbnail() {
            return thumbnail;
        }

        protected PostMore() {
            super(null);
        }
    }

    /**
     * Download and price data from the "extend" field. The string prices are parsed into ints only
     * when asked for.
     */
    public static class PostDownload extends BaseModel {

        @Expose
        @SerializedName("fileurl")
        String fileUrl;

        @Expose
        @SerializedName("filesize")
        String fileSize;

        @Expose
        @SerializedName("consume_resource")
        String consumeResource;

        @Expose
        @SerializedName("vip_consume_resource")
        String vipConsumeResource;

        @Expose
        @SerializedName("coupon")
        String coupon;

        @Expose
        @SerializedName("coupon_code")
        String couponCode;

        @Expose
        @SerializedName("price")
        String productPrice;

        @Expose
        @SerializedName("original_price")
        String productOriginalPrice;

        /**
         * A product's price and price before the coupon, in yuan, as the server sends them.
         */
        public String getProductPrice() {
            return productPrice;
        }

        public String getProductOriginalPrice() {
            return productOriginalPrice;
        }

        /**
         * A product's coupon value in yuan, and the code copied for Taobao.
         */
        public String getCoupon() {
            return coupon;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getUrl() {
            return fileUrl;
        }

        /**
         * Returns the price from consume_resource as an int: "15" gives 15, while blank or
         * non-integer text such as "1.5" gives 0.
         */
        public int getOriginalPrice() {
            if (MQUtility.instance().str().isBlank(consumeResource)) {
                return 0;
            }
            try {
                return Integer.parseInt(consumeResource);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * VIP users get the VIP price. This needs a manager, which getPriceInfo supplies.
         */
        public int getPrice() {
            if (ServiceFactory.create(manager).getUserApi().getUser().isVip()) {
                return getVipPrice();
            } else {
                return getOriginalPrice();
            }
        }

        /**
         * Parsed the same way as getOriginalPrice, so a blank or non-integer vip_consume_resource
         * gives 0.
         */
        public int getVipPrice() {
            if (MQUtility.instance().str().isBlank(this.vipConsumeResource)) {
                return 0;
            }
            try {
                return Integer.parseInt(this.vipConsumeResource);
            } catch (Exception e) {
                return 0;
            }
        }

        protected PostDownload() {
            super(null);
        }
    }

    /**
     * An inner class with the author's nickname and avatar. Unlike more and extend, getAuthor
     * passes no manager down to it.
     */
    public class PostAuthor extends BaseModel {

        @Expose
        @SerializedName("user_nickname")
        String nickname;

        @Expose
        @SerializedName("avatar")
        String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        protected PostAuthor() {
            super(null);
        }
    }

}
