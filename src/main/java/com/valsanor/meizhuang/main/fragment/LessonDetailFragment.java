/*
 * Shows one lesson: the title, an HTML body built from an asset template and loaded into a web
 * element, hit and lesson counts, the author name, a collect toggle, a share button and a
 * two-column recommendation grid. dataInViews fills all of it and is called from both onInit and
 * setLesson. It returns early until the views are bound and a lesson is set, so it does the work
 * whichever of the two comes last. The fragment also acts as a header-scroll container by
 * returning the bound scroll view, or a lazily made ScrollView before binding.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.lzy.widget.HeaderScrollHelper;
import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.CollectionApi;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.common.config.AppConstants;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.RecomendAdapter;
import com.valsanor.meizhuang.model.data.Lesson;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LessonDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    /**
     * Null until setLesson is called; dataInViews does nothing while it is null.
     */
    Lesson lessonModel;
    CollectionApi collectionManager;
    UserApi userAuthManager;

    @MQBindElement(R.id.sv_main)
    ProElement svMain;
    /**
     * Fallback returned by getScrollableView while svMain is unbound; created once and then
     * reused.
     */
    ScrollView scrollView;

    @MQBindElement(R.id.ll_recommends)
    ProElement llRecommends;
    @MQBindElement(R.id.rv_recommends)
    ProElement rvRecommends;

    @MQBindElement(R.id.tv_lesson_detail_title)
    ProElement tvTitle;
    @MQBindElement(R.id.tv_lesson_detail_count)
    ProElement tvCount;
    @MQBindElement(R.id.tv_lesson_detail_click)
    ProElement tvClick;
    @MQBindElement(R.id.iv_lesson_detail_collect)
    ProElement ivCollect;
    @MQBindElement(R.id.iv_lesson_detail_share)
    ProElement ivShare;

    @MQBindElement(R.id.tv_lesson_detail_author)
    ProElement tvLessonDetailAuthor;

    @MQBindElement(R.id.wv_lesson_detail_content)
    ProElement wvContent;

    /**
     * Rebuilt each time dataInViews finds recommendations.
     */
    RecomendAdapter recomendAdapter;


    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }

    @Override
    public void onInit(MQElement element) {

        // The services are fetched before dataInViews because its click handlers use
        // collectionManager.
        userAuthManager = ServiceFactory.create($).getUserApi();
        collectionManager = ServiceFactory.create($).getCollectionApi();

        dataInViews();
    }

    void dataInViews() {
        // tvTitle stands for all bound views: null means binding hasn't happened yet. Either
        // missing piece makes this a no-op, and the later of onInit or setLesson does the work.
        if (tvTitle == null || lessonModel == null) {
            return;
        }

        tvTitle.text(lessonModel.getTitle());

        // String.replace swaps every literal {CONTENT} in the template for the lesson content,
        // with no regex; a null content throws NullPointerException.
        String html = $.assetsFile("detail.html").replace("{CONTENT}", lessonModel.getContent());

        // The responsive setting and JS bridge are applied before the HTML is loaded.
        wvContent.webResponsive();
        wvContent.webJSInterface(ServiceFactory.create($).getJsBridge(), AppConstants.appName);
        wvContent.webLoadHtml(html);

        updateCollect();

        tvClick.text(lessonModel.getHits() + "人已学习");
        // This fixed count is overwritten further down by getLessonCount, so the lesson's own
        // count is what remains shown.
        tvCount.text("共12节课");

        // The author is optional; with none, the author element keeps whatever text it had.
        if (lessonModel.getAuthor() != null) {
            tvLessonDetailAuthor.text(lessonModel.getAuthor().getNickname());
        }

        ivCollect.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {

                // 收藏
                if (!lessonModel.isCollected()) {
                    // The branch is chosen from the collected flag at tap time, so each tap either
                    // adds or removes.
                    ServiceFactory.create($).getStatisticsApi().onEvent("104", "点击视频页面收藏");

                    $.openLoading();

                    ResultCallback collectCallback = new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                            if (result.isSuccess()) {
                                // The flag changes only on success, but updateCollect runs either
                                // way, so after a failure the star keeps its old state.
                                lessonModel.setCollected(true);
                            }

                            updateCollect();

                            // The loading overlay opened before the request is closed here for
                            // both outcomes, and the server message is toasted either way.
                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    };
                    collectionManager.addCollection(lessonModel, collectCallback);
                }

                // 移除收藏
                else {
                    ServiceFactory.create($).getStatisticsApi().onEvent("109", "点击视频页面移除收藏");

                    $.openLoading();

                    ResultCallback collectCallback = new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                            if (result.isSuccess()) {
                                lessonModel.setCollected(false);
                            }

                            updateCollect();

                            $.closeLoading();
                            $.toast(result.getMessage());
                        }
                    };
                    // Removal sends only the post id, while adding sends the whole lesson.
                    collectionManager.removeCollection(lessonModel.getPostId(), collectCallback);
                }
            }
        });

        ivShare.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                ServiceFactory.create($).getStatisticsApi().onEvent("105", "点击视频页面分享");

                ResultCallback resultCallback = new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {

                        // The share result message is toasted for success and failure alike.
                        $.toast(result.getMessage());
                    }
                };
                ServiceFactory.create($).getShareApi().share(lessonModel, resultCallback);
            }
        });


        // 课程节数
        tvCount.text("共" + lessonModel.getLessonCount()
                + "节课");

        // 推荐列表
        if (lessonModel.getRecommends() == null || lessonModel.getRecommends().size() == 0) {
            // A null or empty list hides the whole recommendations block.
            llRecommends.visible(View.GONE);
        } else {
            llRecommends.visible(View.VISIBLE);
            recomendAdapter = new RecomendAdapter($);
            recomendAdapter.setShowTag(true);
            recomendAdapter.setDataSource(lessonModel.getRecommends());

            // Nested scrolling is turned off on the grid so it doesn't scroll on its own inside
            // the outer scroll view.
            rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);

            // Two columns; each run builds a new layout manager and adapter, replacing the earlier
            // ones.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            rvRecommends.toRecycleView().setLayoutManager(gridLayoutManager);
            rvRecommends.toRecycleView().setAdapter(recomendAdapter);
        }
    }

    /**
     * The star icon follows lessonModel.isCollected(); it is called when the views are filled and
     * after each collect or remove reply.
     */
    void updateCollect() {
        // 收藏
        ivCollect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }


    /**
     * Each call replaces the lesson and, once views are bound, redraws everything, attaching fresh
     * click listeners and a new recommendation adapter.
     */
    public void setLesson(Lesson lessonModel) {
        this.lessonModel = lessonModel;

        dataInViews();
    }


    @Override
    public View getScrollableView() {
        // svMain is null before binding and after unBind. In that case the placeholder ScrollView,
        // built from $.getContext(), is returned instead of null.
        if (svMain != null) {
            return svMain.toView();
        } else {
            if (scrollView == null) {
                scrollView = new ScrollView($.getContext());
            }
            return scrollView;
        }
    }


}
