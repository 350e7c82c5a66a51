/*
 * Paged article list for one category. instance stores the category id. onInit gives the recycler
 * a vertical linear layout and creates a refresh manager whose pull-to-refresh and load-more
 * callbacks both call load. load queries the post API with the manager's current page and page
 * size. Successful results go to the manager; failures are reported to it as an error for either
 * the refresh or the load-more case.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.PostApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.ArtcileListAdapter;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class CategoryListFragment extends BaseTabFragment {
    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    PostApi articleManager;
    MQRefreshManager<ArtcileListAdapter> refreshManager;
    int categoryId;
    /**
     * Handed to the refresh manager, and load reads it back through getPageSize rather than using
     * this field.
     */
    int pagesize = 10;

    public static CategoryListFragment instance(int categoryId) {
        CategoryListFragment listFragment = new CategoryListFragment();
        // The id is stored in a plain field, not the argument bundle. A fragment built without
        // this factory keeps 0, and onInit substitutes a default.
        listFragment.categoryId = categoryId;
        return listFragment;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category_list;
    }

    @Override
    public void onInit(MQElement e) {
        // Zero means no id was supplied, and a string literal is parsed as the fallback.
        if (categoryId == 0) {
            categoryId = Integer.parseInt("16");
        }
        articleManager = ServiceFactory.create($).getPostApi();
        LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
        rvList.toRecycleView().setLayoutManager(layoutManager);

        // Refresh passes true and load-more passes false, so the manager knows whether new data
        // starts the list over or extends it; neither shows the loading overlay.
        refreshManager = $.createRefreshManager(
                ArtcileListAdapter.class,
                rvList,
                pagesize,
                new MQRefreshManager.MQRefreshListener() {
                    @Override
                    public void onLoadMore(MQRefreshManager manager) {
                        load(false, false);
                    }

                    @Override
                    public void onRefresh(MQRefreshManager manager) {
                        load(false, true);
                    }
                });
        refreshManager.getAdapter().setHideType(true);
        refreshManager.getAdapter().setHideTag(true);

        // The first load shows the loading overlay and counts as a refresh.
        load(true, true);
    }

    void load(boolean loading, boolean refresh) {

        if (loading) {
            $.openLoading();
        }

        // Page and page size come from the refresh manager, so the manager decides which page a
        // load-more fetches.
        articleManager.queryRange(categoryId + "", -1, refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                // The callback captures loading, so only a call that opened the overlay closes it.
                if (loading) {
                    $.closeLoading();
                }

                if (result.isSuccess()) {
                    List list = result.getData(List.class);
                    refreshManager.loadData(refresh, list);
                } else {
                    // The refresh flag tells the manager whether the failed request was a refresh
                    // or a load-more.
                    refreshManager.error(refresh);
                }
            }
        });
    }


}
