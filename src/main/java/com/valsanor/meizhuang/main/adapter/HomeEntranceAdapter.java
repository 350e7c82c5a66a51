/*
 * Shows each SlideItem as an icon and a title and turns a click into navigation decided only by
 * the item's url string. Three exact words open the matching list type. A two-part "kind_id" value
 * opens a filtered list or a detail screen. Any url that contains "http" is passed to the app
 * config API. Every branch asks the manager for the host as BaseActivity. A url that matches no
 * rule, such as an unknown kind or a value with three parts, does nothing.
 */
package com.valsanor.meizhuang.main.adapter;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.activity.ArticleDetailActivity;
import com.valsanor.meizhuang.main.activity.ArticleListActivity;
import com.valsanor.meizhuang.main.activity.BaseActivity;
import com.valsanor.meizhuang.main.activity.LessonPlayerActivity;
import com.valsanor.meizhuang.main.activity.ResourceActivity;
import com.valsanor.meizhuang.model.data.SlideItem;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Home shortcut grid; each SlideItem url string is parsed into a navigation target.
 */
public class HomeEntranceAdapter extends MQRecyclerViewAdapter<HomeEntranceAdapter.HomeEntranceViewHolder, SlideItem> {

    public HomeEntranceAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_home_entrance_item;
    }

    @Override
    public void onBind(HomeEntranceViewHolder holder, int position, final SlideItem sliderModel) {
        holder.ivAction.loadImageFadeIn(sliderModel.getImage());
        holder.tvAction.text(sliderModel.getTitle());

        holder.llAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement mqElement) {
                // A url is split on "_" into a kind and an id, for example "posts_14" gives
                // ["posts", "14"]. Exact words are checked first, so "posts" alone opens the full
                // list and not the two-part branch; a web link always goes to the link branch.
                String[] urls = sliderModel.getUrl().split("_");
                if(sliderModel.getUrl().equals("lessons")){
                    ServiceFactory.create($).getStatisticsApi().onEvent("8", "点击首页课程");
                    // The list type numbers match the two-part branch below: 2 for lessons, 3 for
                    // files, 0 for posts, and -1 for cate.
                    ArticleListActivity.open($.getActivity(BaseActivity.class),2);
                }else if(sliderModel.getUrl().equals("files")){
                    ServiceFactory.create($).getStatisticsApi().onEvent("9", "点击首页秘籍");
                    ArticleListActivity.open($.getActivity(BaseActivity.class),3);
                }else if(sliderModel.getUrl().equals("posts")){
                    ServiceFactory.create($).getStatisticsApi().onEvent("10", "点击首页攻略");
                    ArticleListActivity.open($.getActivity(BaseActivity.class), 0);
                }else if(urls.length == 2 && !sliderModel.getUrl().contains("http")){
                    if(urls[0].equals("posts")){ //攻略
                        // Only id 14 under posts logs an extra statistics event. The list opens
                        // the same way for every id.
                        if(urls[1].equals("14")){
                            ServiceFactory.create($).getStatisticsApi().onEvent("28", "点击每日早盘");
                        }
                        // The item's title becomes the list title, and the id part is passed on as
                        // a string, not parsed to a number.
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 0, urls[1]);
                    }else if(urls[0].equals("files")){ //秘籍
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 3, urls[1]);
                    }else if(urls[0].equals("lessons")){ //课程
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 2, urls[1]);
                    }else if(urls[0].equals("cate")){ //分类
                        // -1 is passed where the other list branches pass 0, 2 or 3.
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), -1, urls[1]);
                    }else if(urls[0].equals("lesson")){ //课程详情
                        // Detail kinds are the singular words, so "lesson_3" opens the player with
                        // id "3" while "lessons_3" opens a lesson list.
                        LessonPlayerActivity.open($.getActivity(BaseActivity.class), urls[1]);
                    }else if(urls[0].equals("file")){ //秘籍详情
                        ResourceActivity.open($.getActivity(BaseActivity.class), urls[1]);
                    }else if(urls[0].equals("post")){ //攻略详情
                        ArticleDetailActivity.open($.getActivity(BaseActivity.class), urls[1]);
                    }
                }else if(sliderModel.getUrl().contains("http")){
                    // links starting with "B" are opened separately
                    if(sliderModel.getUrl().indexOf("B") == 0){
                        ServiceFactory.create($).getAppConfigApi().openExternalUrl(sliderModel.getUrl().substring(1));
                    }else {
                        ServiceFactory.create($).getAppConfigApi().openUrl(sliderModel.getUrl());
                    }
                }
            }
        });

    }

    /**
     * Row holder whose three annotated fields are set by a separate binder that looks up the same
     * ids.
     */
    public static class HomeEntranceViewHolder extends MQRecyclerViewHolder{
        @MQBindElement(R.id.ll_action)
        ProElement llAction;
        @MQBindElement(R.id.iv_action)
        ProElement ivAction;
        @MQBindElement(R.id.tv_action)
        ProElement tvAction;
        public HomeEntranceViewHolder(MQElement $) {
            super($);
        }
    }


}
