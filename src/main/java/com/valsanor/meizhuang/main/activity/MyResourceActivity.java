/*
 * Shows the user's resources as a paged list of OrderDetail items, or a message in their place.
 * onInit sets up the list and a refresh manager whose pull-to-refresh and load-more callbacks both
 * go through loadMyResource. onResume starts a fresh first load each time the screen comes to the
 * front. loadMyResource asks the resource API for the refresh manager's current page and page
 * size, then either hands the items back to the refresh manager or shows text in tvNodata. A
 * statistics event opened in onInit is closed in onDestroy, and tapping an item logs another event
 * and opens ResourceActivity.
 */
package com.valsanor.meizhuang.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.MyResourceAdapter;
import com.valsanor.meizhuang.model.data.OrderDetail;
import com.valsanor.meizhuang.net.result.ApiResult;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;

public class MyResourceActivity extends BaseMainActivity {
    public static void open(BaseActivity $) {
        $.startActivityAnimate(MyResourceActivity.class);
    }

    @MQBindElement(R.id.rv_my_resource)
    ProElement rvMyResource;
    @MQBindElement(R.id.rl_my_resource)
    ProElement rlMyResource;
    @MQBindElement(R.id.tv_nodata)
    ProElement tvNodata;
    /**
     * Created in onInit. loadMyResource reads its page and page size and feeds results into it, so
     * loading must not start before onInit has run.
     */
    MQRefreshManager<MyResourceAdapter> refreshManager;

    /**
     * refresh reloads the list rather than appending to it, and loading shows the blocking loader.
     * onResume passes (true, true), onRefresh passes (true, false) and onLoadMore passes (false,
     * false).
     */
    void loadMyResource(final boolean refresh, final boolean loading) {
        if (loading)
            $.openLoading();
        ServiceFactory.create($).getResourceApi().loadPage(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {

            @Override
            public void onResult(ApiResult result) {
                if (loading)
                    $.closeLoading();
                // On success the list is shown first; an empty first page then flips the views
                // back to the no-data text.
                if (result.isSuccess()) {
                    rlMyResource.visible($.VISIBLE);
                    tvNodata.visible($.GONE);
                    // getData gets the raw List class, so the items are taken as OrderDetail
                    // without any check.
                    List<OrderDetail> datas = result.getData(List.class);
                    if (refresh) {
                        if (datas == null || datas.size() == 0) {
                            tvNodata.visible($.VISIBLE);
                            rlMyResource.visible($.GONE);
                            tvNodata.text("您没有下载过任何秘籍~");
                        }
                    }
                    // Runs even when the first page is empty or null, so the refresh manager can
                    // reset its state. The refresh flag lets it choose between replacing the list
                    // and appending to it.
                    refreshManager.loadData(refresh, datas);
                } else {
                    // A failed refresh puts the server message in the no-data text. A failed
                    // load-more leaves the list as it is and reports to the refresh manager
                    // instead; refresh is always false in that branch.
                    if (refresh) {
                        tvNodata.visible($.VISIBLE);
                        rlMyResource.visible($.GONE);
                        tvNodata.text(result.getMessage());
                    } else
                        refreshManager.error(refresh);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onEventStart in onInit under the same id "900".
        ServiceFactory.create($).getStatisticsApi().onEventEnd("900", "进入我的秘籍页面");
    }
    @Override
    protected void onInit() {
        ServiceFactory.create($).getStatisticsApi().onEventStart("900", "进入我的秘籍页面");
        showNavBar("我的秘籍", true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMyResource.toRecycleView().setLayoutManager(layoutManager);
        // Page size 10. Neither listener shows the blocking loader; only the onResume load does.
        refreshManager = $.createRefreshManager(MyResourceAdapter.class, rvMyResource, 10, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager $) {
                loadMyResource(true, false);
            }

            @Override
            public void onLoadMore(MQRefreshManager $) {
                loadMyResource(false, false);
            }
        });
        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<OrderDetail>() {
            @Override
            public void onItemClick(int p, OrderDetail itemData) {
                // The item's post id is the only value passed on to ResourceActivity.
                ServiceFactory.create($).getStatisticsApi().onEvent("901", "点击我的秘籍内容");
                ResourceActivity.open(MyResourceActivity.this, itemData.getPostId());
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_my_resource;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, including the return from ResourceActivity.
        loadMyResource(true, true);
    }
}
