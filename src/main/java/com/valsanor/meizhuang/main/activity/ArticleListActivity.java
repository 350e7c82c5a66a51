/*
 * Paged article list whose type, category and navigation title come from intent extras. onInit
 * sets up a vertical RecyclerView and a refresh manager with a page size of 10, whose refresh and
 * load-more callbacks both go through load. It then configures the adapter from the type and
 * starts the first load with a loading overlay. load maps the extras to a category and a query
 * type, requests the manager's current page and passes the list to the manager. A failed request
 * is reported to the manager as a refresh or append error.
 */
package com.valsanor.meizhuang.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.main.adapter.ArtcileListAdapter;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.ad.gdt.PostApi;
import com.valsanor.meizhuang.net.result.ApiResult;
import com.valsanor.meizhuang.callback.ResultCallback;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;

public class ArticleListActivity extends BaseMainActivity {

    @MQBindElement(R.id.rv_list)
    ProElement rvList;
    PostApi articleManager;
    /**
     * Sets only the type, so cate and title are null and load uses its defaults.
     */
    public static void open(BaseActivity activity, int type) {
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra("type", type);
        activity.startActivityAnimate(intent);
    }

    public static void open(BaseActivity activity, String navTitle, int type, String cate) {
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate", cate);
        intent.putExtra("title", navTitle);
        activity.startActivityAnimate(intent);
    }

    public String getCate() {
        return  getIntent().getStringExtra("cate");
    }

    public String getNavTitle() {
        return  getIntent().getStringExtra("title");
    }

    public int getType() {
        // Defaults to 0, the article type, when the extra is missing.
        return  getIntent().getIntExtra("type", 0);
    }

    int pagesize = 10;
    MQRefreshManager<ArtcileListAdapter> refreshManager;

    @Override
    protected void onInit() {
        articleManager = ServiceFactory.create($).getPostApi();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.toRecycleView().setLayoutManager(linearLayoutManager);
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }
        });
        // Tags and type are hidden by default; only type -1 shows the type again.
        refreshManager.getAdapter().setHideTag(true);
        refreshManager.getAdapter().setHideType(true);
        // Type 0 shows articles, 2 lessons, and 3 and 100 both show files. Any other value keeps
        // the adapter's own default type.
        if(getType() == 0){
            refreshManager.getAdapter().setType(ArtcileListAdapter.TypeArticle);
            showNavBar("攻略", true);
        }
        if(getType() == 2){
            refreshManager.getAdapter().setType(ArtcileListAdapter.TypeLesson);
            showNavBar("课程", true);
        }
        if(getType() == 3){
            refreshManager.getAdapter().setType(ArtcileListAdapter.TypeFile);
            showNavBar("秘籍", true);
        }
        if(getType() == 100){
            refreshManager.getAdapter().setType(ArtcileListAdapter.TypeFile);
            showNavBar("每日早盘", true);
        }

        if(getType() == -1){
            refreshManager.getAdapter().setHideType(false);
        }

        // Checked after the type branches, so a non-blank title passed to open replaces the
        // type-based title.
        if($.util().str().isNotBlank(getNavTitle())) {
            showNavBar(getNavTitle(), true);
        }
        // isInit opens the overlay, and isRefresh makes the callback close it and replace the
        // list.
        load(true, true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_list;
    }


    void load(boolean isInit, final boolean isRefresh) {

        if(isInit) {
            $.openLoading();
        }

        // Category "13" applies unless the cate extra is non-blank. For example, open(activity,
        // 100) queries category "14" with type 0, while the adapter still uses the file layout.
        String cate = "13";
        int type = getType();
        if ($.util().str().isNotBlank(getCate())) {
            cate = getCate();
        }

        if (type == 100) {
            cate = "14";
            type = 0;
        }

        // Page number and size come from the refresh manager, which tracks paging between refresh
        // and load-more.
        articleManager.queryRange(cate, type, refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                // Only refresh calls close the overlay; load-more never opened one.
                if(isRefresh) {
                    $.closeLoading();
                }
                if (apiResult.isSuccess()) {
                    // The result is read as a raw List and handed to the manager, which appends it
                    // or replaces the list depending on isRefresh.
                    List model = apiResult.getData(List.class);
                    refreshManager.loadData(isRefresh, model);
                } else {
                    refreshManager.error(isRefresh);
                }

            }
        });
    }


}
