/*
 * Lists locally stored collections, or shows an empty-state text instead. onInit reads
 * CollectionModel.get() once, chooses which of the two views is visible, and gives the same list
 * to a LocalCollectionListAdapter shown in a linear RecyclerView.
 */
package com.valsanor.meizhuang.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.LocalCollectionListAdapter;
import com.valsanor.meizhuang.model.realm.CollectionModel;

import java.util.List;

import m.query.annotation.MQBindElement;

/**
 * Description：
 * <p>本地收藏</p>
 */
public class LocalCollectionActivity extends BaseMainActivity {
    @MQBindElement(R.id.tv_empty) ProElement tvEmpty;
    @MQBindElement(R.id.rv_main) ProElement rvMain;

    LocalCollectionListAdapter mAdapter;

    @Override
    protected void onInit() {
        showNavBar("收藏", true);
        List<CollectionModel> collectionModels = CollectionModel.get();
        // A null or empty result shows the empty text and hides the list; the adapter is still
        // created and given that same value.
        if (collectionModels == null || collectionModels.size() == 0) {
            tvEmpty.visible(View.VISIBLE);
            rvMain.visible(View.GONE);
        } else {
            tvEmpty.visible(View.GONE);
            rvMain.visible(View.VISIBLE);
        }

        mAdapter = new LocalCollectionListAdapter($);
        mAdapter.setDataSource(collectionModels);
        // A LinearLayoutManager built this way lays out items in a vertical list.
        LinearLayoutManager manager = new LinearLayoutManager(this);

        rvMain.toRecycleView().setLayoutManager(manager);
        rvMain.toRecycleView().setAdapter(mAdapter);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_local_collection;
    }
}
