/*
 * Shows a two-column grid of posts under a header. An integer mType, read from XML attributes,
 * picks the header text, whether the all-lessons link shows, which category is fetched and which
 * list screen the link opens. The constructors that take attributes call initAttrs, which sets
 * mType, updates the header and link rows, then calls load. load asks the post API for one
 * category and, on success, swaps the adapter's data. init builds the adapter and grid, and the
 * link's click handler reads mType when clicked, so all of these paths depend on the same field.
 */
package com.valsanor.meizhuang.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.ArticleListActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.LessonListActivity;
import com.valsanor.meizhuang.main.adapter.RecomendAdapter;
import com.valsanor.meizhuang.model.data.Post;
import com.valsanor.meizhuang.net.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.utils.ThreadUtils;
import m.query.widget.base.MQLinearLayout;

public class HomeRecommendView extends MQLinearLayout {


    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;

    @MQBindElement(R.id.ll_refresh_recommend)
    ProElement llRefreshRecommend;

    @MQBindElement(R.id.title_text)
    ProElement titleText;

    @MQBindElement(R.id.ll_all_lesson)
    ProElement llAllLesson;

    /**
     * Created in init with an empty list; load replaces its data source after each successful
     * response.
     */
    RecomendAdapter adapter;

    /**
     * Stays 0 unless initAttrs reads HomeRecommendView_mType; it also stays 0 when the styled
     * attributes come back null.
     */
    int mType = 0;


    /**
     * This constructor never calls initAttrs, so mType stays 0 and the header text and link
     * visibility are not set, nor the first load made, here.
     */
    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(attrs);

    }

    public HomeRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);

    }


    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    @Override
    public void onInit() {

        init();

    }

    void init() {

        // Starts with an empty list so the adapter has a data source before the first response
        // arrives.
        adapter = new RecomendAdapter($);
        adapter.setDataSource(new ArrayList());
        rvRecommends.toView(RecyclerView.class).setAdapter(adapter);
        rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);

        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);

        rvRecommends.toRecycleView().setLayoutManager(gridLayoutManager);


        adapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<Post>(){
            @Override
            public void onItemClick(int i, Post data) {
            }
        });

        llAllLesson.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                // mType 2 opens the lesson list and mType 3 opens the article list with category
                // "101", the same category load uses for type 3; any other value makes the click
                // do nothing.
                if(mType == 2){
                    LessonListActivity.open($.getActivity(BaseActivity.class));
                }

                if(mType == 3){
                    ArticleListActivity.open($.getActivity(BaseActivity.class),"精选资源",mType,"101");
                }
            }
        });

    }

    void initAttrs(AttributeSet attrs) {

        TypedArray a = $.obtainStyledAttr(attrs,R.styleable.HomeRecommendView);
        if(a != null) {
            mType = a.getInt(R.styleable.HomeRecommendView_mType, 0);
        }

        // The header text comes from Post.typeName for the current mType, including the default 0.
        titleText.text(Post.typeName(mType));

        // The refresh row is hidden in both branches, so only mType 2 shows the all-lessons link.
        if(mType == 2){
            llRefreshRecommend.visible(View.GONE);
            llAllLesson.visible(View.VISIBLE);
        }else{
            llAllLesson.visible(View.GONE);
            llRefreshRecommend.visible(View.GONE);
        }

        // Loads here, once mType is read: onInit() runs inside super(), before mType is set.
        load();
    }

    void load() {

        // Mapping from mType to the request arguments: 2 gives ("100", 2), 3 gives ("101", -1),
        // and any other value, such as 0, gives ("100", 0).
        String category = "100";
        int type = mType;

        if(type == 2){
            category = "100";
        }
        if(type == 3){
            type = -1;
            category = "101";
        }

        ServiceFactory.create($).getPostApi()
                .getPostsByCategory(category,type , new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        // A failed result leaves the current list unchanged.
                        if(result.isSuccess()){
                            adapter.setDataSource(result.getData(List.class));
                            adapter.notifyDataSetChanged();

                            // After the immediate refresh, the adapter is notified once more 1000
                            // ms later.
                            $.util().thread().delayed(1000, new ThreadUtils.MQThreadDelayedListener() {
                                @Override
                                public void onFinish() {
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }
                    }
                });
    }

}
