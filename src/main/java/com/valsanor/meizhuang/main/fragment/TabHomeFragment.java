/*
 * Shows a paged list of posts below a header view, driven by an MQRefreshManager with a page size
 * of 10. Pull-to-refresh and load-more both go through loadTopics. On a refresh, loadTopics also
 * reloads the header. It then asks the post API for the manager's current page and hands the reply
 * back to the manager as data or as an error. The nav bar is set on init and again whenever the
 * tab becomes visible.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.ArtcileListAdapter;
import com.valsanor.meizhuang.main.view.HomeContentView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class TabHomeFragment extends BaseTabFragment {

    @MQBindElement(R.id.rv_home_list)
    ProElement rvHomeList;
    MQRefreshManager<ArtcileListAdapter> refreshManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public void onInit(MQElement element) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        rvHomeList.toRecycleView().setLayoutManager(manager);
        refreshManager = this.$.createRefreshManager(ArtcileListAdapter.class, rvHomeList, 10, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                loadTopics(true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                loadTopics(false);
            }
        });
        MQElement headerHomeElement = this.$.element(new HomeContentView(getActivity()));
        // The header must be set before the loadTopics(true) call below, because a refresh reloads
        // it through getHeaderElement() and would fail if no header were set.
        refreshManager.getAdapter().setHeaderElement(headerHomeElement);
        refreshManager.getAdapter().setType(ArtcileListAdapter.TypeHome);
        refreshManager.getAdapter().setHideType(true);
        loadTopics(true);
        initNav();
    }

    void loadTopics(final boolean refresh) {
        // Only a full refresh reloads the header; load-more leaves it as it is.
        if (refresh) {
            refreshManager.getAdapter().getHeaderElement().toView(HomeContentView.class).reload();
        }
        ServiceFactory.create(this.$).getPostApi().getPostList("103", refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    // The refresh flag tells the manager whether this page replaces the list or is
                    // appended to it.
                    refreshManager.loadData(refresh, result.getData(List.class));
                    return;
                }
                refreshManager.error(refresh);
            }
        });
    }

    void initNav() {
        this.getBaseActivity().showNavBar("首页", false);
        this.getBaseActivity().getNavBar().showShadow();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The nav bar belongs to the shared activity, so each tab sets its own title and shadow
        // again when it comes back into view.
        initNav();
    }
}
