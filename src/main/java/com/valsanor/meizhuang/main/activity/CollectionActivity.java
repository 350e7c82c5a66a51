/*
 * Pages through the user's collected feed items with refresh and load-more. open sends the user to
 * LocalCollectionActivity or to this screen depending on the app config. onInit builds a refresh
 * manager over rvMain whose refresh and load-more callbacks both call load. load requests the
 * manager's current page from the collection API and passes the converted items back through
 * loadData. On refresh it also switches between the list and the empty view.
 */
package com.valsanor.meizhuang.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.ad.gdt.CollectionApi;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.MainApplication;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.ArtcileListAdapter;
import com.valsanor.meizhuang.model.data.AppConfig;
import com.valsanor.meizhuang.model.data.FeedItem;
import com.valsanor.meizhuang.net.result.ApiResult;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;

/**
 * 收藏
 */
public class CollectionActivity extends BaseMainActivity {

    /**
     * Owns the adapter and the paging state; load reads the page and page size from it, so it must
     * exist before the first load.
     */
    MQRefreshManager<ArtcileListAdapter> refreshManager; // 刷新管理器

    CollectionApi collectionManager;
    /**
     * Passed to createRefreshManager and read back in load through getPageSize.
     */
    int pagesize = 10;

    @MQBindElement(R.id.rl_main)
    ProElement rlMain;

    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;

    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    public static void open(BaseActivity activity) {
        AppConfig config = ServiceFactory.create(MainApplication.$).getAppConfigApi().getAppConfig();

        // A null config or one flagged for review opens LocalCollectionActivity instead of this
        // screen.
        if (config == null || config.isReview()) {
            activity.startActivityAnimate(LocalCollectionActivity.class);
        } else {
            activity.startActivityAnimate(CollectionActivity.class);
        }
    }

    /**
     * loading only controls opening the indicator. refresh=true reloads the first page and sets
     * empty-view visibility; refresh=false appends the next page.
     */
    void load(final boolean loading, final boolean refresh) {
        if (loading) {
            $.openLoading();
        }

        collectionManager.loadCollections(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Only refresh callbacks close the indicator, which covers the initial load(true,
                // true). Load-more never opened it.
                if (refresh) $.closeLoading();
                if (result.isSuccess()) {
                    List list = result.getData(List.class);

                    if (refresh) {
                        // Only a refresh decides list versus empty view. An empty later page
                        // leaves the list visible.
                        if (list != null && list.size() != 0) {
                            rlMain.visible($.VISIBLE);
                            tvEmpty.visible($.GONE);
                        } else {
                            rlMain.visible($.GONE);
                            tvEmpty.visible($.VISIBLE);
                        }
                    }

                    refreshManager.loadData(refresh, FeedItem.toPostList(list));
                } else {
                    // A failed refresh just shows the empty view. A failed load-more reports to
                    // refreshManager.error, always with false here.
                    if (refresh) {
                        rlMain.visible($.GONE);
                        tvEmpty.visible($.VISIBLE);
                    } else {
                        refreshManager.error(refresh);
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceFactory.create($).getStatisticsApi().onEventEnd("400", "进入收藏页面");
    }

    @Override
    protected void onInit() {
        collectionManager = ServiceFactory.create($).getCollectionApi();
        // 事件
        ServiceFactory.create($).getStatisticsApi().onEventStart("400", "进入收藏页面");
        showNavBar("收藏", true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The layout manager is set on the recycler view before the refresh manager is built on
        // it.
        rvMain.toRecycleView().setLayoutManager(manager);
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvMain, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager manager) { // 加载数据中
                load(false, false);

            }

            @Override
            public void onRefresh(MQRefreshManager manager) { // 刷新中
                load(false, true);
            }
        });

        // Uses the adapter the refresh manager created, marking it as the collect type and hiding
        // tags.
        refreshManager.getAdapter().setType(ArtcileListAdapter.TypeCollect);

        refreshManager.getAdapter().setHideTag(true);

        // The first load shows the indicator and uses refresh semantics, so it also sets the empty
        // or list view.
        load(true, true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_collection;
    }

}
