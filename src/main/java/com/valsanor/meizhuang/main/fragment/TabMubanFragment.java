/*
 * Shows posts in a two-column staggered grid, paged 20 at a time by an MQRefreshManager. Refresh
 * and load-more both call load, which queries the post API for the manager's current page. It
 * hands the list back to the manager, or reports an error with the same refresh flag.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.MubanAdapter;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class TabMubanFragment extends BaseTabFragment {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;
    MQRefreshManager<MubanAdapter> refreshManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_muban;
    }

    @Override
    public void onInit(MQElement element) {
        initNav();
        // The refresh manager must exist before the first load, since load reads its page and page
        // size.
        refreshManager = this.$.createRefreshManager(MubanAdapter.class, rv_main, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false);
            }
        });
        // Two columns laid out vertically, so items of different heights fill each column
        // independently.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_main.toMQRecycleView().setLayoutManager(layoutManager);
        load(true);
    }

    void load(final boolean refresh) {
        ServiceFactory.create(this.$).getPostApi().queryRange("66", -1, refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    // The refresh flag decides whether this page replaces the shown items or is
                    // appended after them.
                    refreshManager.loadData(refresh, result.getData(List.class));
                } else {
                    refreshManager.error(refresh);
                }
            }
        });
    }

    void initNav() {
        this.getBaseActivity().showNavBar("PPT模板", false);
        this.getBaseActivity().getNavBar().showShadow();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each return to this tab sets its title and shows the shadow again on the shared nav bar.
        initNav();
    }
}
