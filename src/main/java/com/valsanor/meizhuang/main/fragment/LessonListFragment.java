/*
 * Shows a vertical list of articles in rv_list, fetched through the post API and handed to a
 * refresh manager built around ArtcileListBigAdapter. onInit must run before any load: it creates
 * the API handle, the layout manager and the refresh manager that load relies on, then starts the
 * first load with the loading overlay shown. Pull-to-refresh and load-more both call load without
 * the overlay.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.ad.gdt.PostApi;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.ArtcileListBigAdapter;
import com.valsanor.meizhuang.net.result.ApiResult;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class LessonListFragment extends BaseFragment {

    PostApi articleManager;

    @MQBindElement(R.id.rv_list)
    ProElement rvList;
    MQRefreshManager<ArtcileListBigAdapter> refreshManager;

    @Override
    public void onInit(MQElement element) {
        articleManager = ServiceFactory.create($).getPostApi();
        // 布局
        LinearLayoutManager manager = new LinearLayoutManager($.getContext());
        rvList.toRecycleView().setLayoutManager(manager);
        // 管理器
        refreshManager = $.createRefreshManager(ArtcileListBigAdapter.class, rvList,new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager manager) {
                // Load-more sends the same request as refresh; only the flag passed on to the
                // refresh manager differs.
                load(false, false);
            }
        });
        // 默认数据
        load(true, true);


    }


    int pagesize = 10;

    void load(final boolean loading, final boolean refresh) {
        if (loading) $.openLoading();
        articleManager.queryRange("100", -1, 1, 100, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The overlay is closed only when this call opened it, so the gesture-driven loads
                // never touch it.
                if (loading) $.closeLoading();
                if (result.isSuccess()) {
                    // The payload is read as a raw List, so the adapter decides how to treat each
                    // element.
                    List dataList = result.getData(List.class);
                    refreshManager.loadData(refresh, dataList);
                } else {
                    // On failure nothing is parsed, and the refresh manager is only told which
                    // kind of load failed.
                    refreshManager.error(refresh);
                }
            }
        });
    }


    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_list;
    }

}
