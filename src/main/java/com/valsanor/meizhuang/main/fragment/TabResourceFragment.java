/*
 * Lists posts in a plain vertical list, fetched in one request for page 1 with up to 100 items and
 * no paging. Each successful reply builds a new adapter and sets both the layout manager and the
 * adapter on the list. A failed reply leaves the list as it was.
 */
package com.valsanor.meizhuang.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.ResourceListAdapter;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TabResourceFragment extends BaseTabFragment {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;
    ResourceListAdapter resourceListAdapter;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_resource;
    }

    @Override
    public void onInit(MQElement element) {
        // load only starts the request, so initNav runs before the list is filled.
        load();
        initNav();
    }

    void load() {
        ServiceFactory.create(this.$).getPostApi().queryRange("101", -1, 1, 100, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    resourceListAdapter = new ResourceListAdapter(TabResourceFragment.this.$);
                    resourceListAdapter.setDataSource(result.getData(List.class));
                    rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager(TabResourceFragment.this.$.getContext()));
                    rv_main.toMQRecycleView().setAdapter(resourceListAdapter);
                }
            }
        });
    }

    void initNav() {
        this.getBaseActivity().showNavBar("PPT资源", false);
        this.getBaseActivity().getNavBar().showShadow();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
        // Unlike the other tabs here, this one fetches again whenever it becomes visible,
        // replacing the adapter with the fresh result.
        load();
    }
}
