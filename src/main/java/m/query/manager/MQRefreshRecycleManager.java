/*
 * Keeps a RecyclerView adapter and an XRefreshView pull-to-refresh layout in step with paged
 * loading. Construction builds the adapter by reflection, attaches it, installs a header view and
 * sends the view's refresh and load-more gestures to refresh() and loadMore(). Those calls reset
 * or check state and ask the listener for data. The listener answers through loadData or
 * refreshData, which replace or append the adapter's list and then end the gesture through done,
 * success or error. The fields page and isDone carry paging state between these calls: success
 * advances page, done sets isDone, and refresh resets both.
 */
package m.query.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.refresh.MQRefreshViewFooter;
import m.query.widget.refresh.MQRefreshViewHeader;

public class MQRefreshRecycleManager<A extends MQRecyclerViewAdapter> implements MQRefreshManager<A> {

    /**
     * Adapter type to build; it needs a public constructor that takes a single MQManager.
     */
    Class<A> adapterClass;

    A recyclerViewAdapter;

    MQElement pullRefreshLayout;
    MQElement recycleView;

    /**
     * Page being loaded, starting at 1; success() increments it, while refresh() and a refreshing
     * loadData set it back to 1.
     */
    int page;
    int pageSize;

    /**
     * Set once a short page arrives; while true, loadMore() ends the gesture without calling the
     * listener.
     */
    boolean isDone;

    /**
     * Paged variant: load-more is turned on, and loadData compares each page's size against
     * pageSize.
     */
    MQRefreshRecycleManager(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, int pageSize, MQRefreshListener<A> refreshListener, View customLoadMoreView) {

        this.adapterClass = adapterClass;
        this.pullRefreshLayout = pullRefreshLayout;
        this.recycleView = recycleView;
        this.page = 1;

        this.pageSize = pageSize;
        this.refreshListener = refreshListener;

        this.init(customLoadMoreView);

        this.getPullRefreshLayout().loadMoreEnable(true);

        // Both gestures go to this manager; the flags the view passes in are ignored.
        this.getPullRefreshLayout().toView(XRefreshView.class).setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onLoadMore(boolean isSilence) {
                MQRefreshRecycleManager.this.loadMore();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                MQRefreshRecycleManager.this.refresh();
            }
        });

    }

    /**
     * Unpaged variant: load-more is turned off and pageSize stays 0 unless setPageSize is called,
     * so loadData's last-page test (size < 0) never holds and each result ends through success.
     */
    MQRefreshRecycleManager(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, MQRefreshListener<A> refreshListener, View customLoadMoreView) {

        this.adapterClass = adapterClass;
        this.page = 1;

        this.recycleView = recycleView;
        this.pullRefreshLayout = pullRefreshLayout;
        this.refreshListener = refreshListener;

        this.init(customLoadMoreView);

        this.getPullRefreshLayout().loadMoreEnable(false);
        this.getPullRefreshLayout().toView(XRefreshView.class).setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onLoadMore(boolean isSilence) {
                MQRefreshRecycleManager.this.loadMore();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                MQRefreshRecycleManager.this.refresh();
            }
        });

    }

    public static <A extends MQRecyclerViewAdapter>MQRefreshRecycleManager create(Class<A> adapterClass, MQElement pullRefreshLayout, MQElement recycleView, int pageSize, MQRefreshManager.MQRefreshListener listener, View customLoadMoreView) {
        return new MQRefreshRecycleManager<>(adapterClass, pullRefreshLayout, recycleView, pageSize, listener, customLoadMoreView);
    }

    public static <A extends MQRecyclerViewAdapter>MQRefreshRecycleManager create(Class<A> adapterClass, MQElement refreshLayout, MQElement recycleView, MQRefreshManager.MQRefreshListener listener, View customLoadMoreView) {
        return new MQRefreshRecycleManager<>(adapterClass, refreshLayout, recycleView, listener, customLoadMoreView);
    }

    @Override
    public void addData(Object object) {
        // Does nothing when the adapter has no data source; the list is changed in place and only
        // done, success or error notify the adapter.
        if(this.getData() != null) {
            this.getData().add(object);
        }
    }

    @Override
    public void addData(List objectArray) {
        // A null list appends nothing, the same as an empty one.
        if(objectArray == null) {
            objectArray = new ArrayList();
        }

        if(this.getData() != null) {
            for (Object item : objectArray) {

                this.getData().add(item);

            }
        }
    }

    @Override
    public void clearData() {
        if(this.getData() != null) {
            this.getData().clear();
        }
    }

    @Override
    public void done(boolean isRefresh) {
        this.done(isRefresh, null);
    }

    @Override
    public void done(boolean isRefresh, int messages) {
        // The int goes through pullRefreshLayout.stringResId, and the string it returns becomes
        // the message.
        this.done(isRefresh, pullRefreshLayout.stringResId(messages));
    }

    @Override
    public void done(boolean isRefresh, String messages) {

        // Set before the indicators stop, so any later loadMore() goes straight to done(false).
        this.isDone = true;

        this.setMessage(messages);

        // Called for both refresh and load-more completions, before the matching stop call.
        this.getPullRefreshLayout().refreshLoadMoreDone();
        if(isRefresh){
            this.getPullRefreshLayout().refreshStop();
        } else {
            this.getPullRefreshLayout().refreshLoadMoreStop();
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void error(boolean isRefresh) {
        this.error(isRefresh, null);
    }

    @Override
    public void error(boolean isRefresh, int messages) {
        this.error(isRefresh, pullRefreshLayout.stringResId(messages));
    }

    @Override
    public void error(boolean isRefresh, String messages) {
        // Unlike done and success, page and isDone are left unchanged, so a retried loadMore asks
        // the listener for the same page again.
        this.setMessage(messages);

        if(isRefresh){
            this.getPullRefreshLayout().refreshStop();
        } else {
            this.getPullRefreshLayout().refreshLoadMoreStop();
        }

        this.notifyDataSetChanged();
    }

    @Override
    public A getAdapter() {
        return recyclerViewAdapter;
    }

    @Override
    public List getData() {
        // The adapter's own list; every data helper edits it in place.
        return recyclerViewAdapter.getDataSource();
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public MQElement getPullRefreshLayout() {
        return pullRefreshLayout;
    }

    void init(View customLoadMoreView) {

        // The adapter has to exist first, because the header view below takes its Context from
        // recyclerViewAdapter.$.
        this.initRecyclerViewAdapter(customLoadMoreView);

        XRefreshView xRefreshView = this.getPullRefreshLayout().toView(XRefreshView.class);
        xRefreshView.setCustomHeaderView(new MQRefreshViewHeader(this.recyclerViewAdapter.$.getContext()));
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setHideFooterWhenComplete(false);

    }

    void initRecyclerViewAdapter(View customLoadMoreView) {

        A adapter = null;
        try {

            // Passes the recycler element as the single MQManager argument; any reflection failure
            // is printed rather than thrown.
            Constructor<A> constructor = adapterClass.getConstructor(MQManager.class);
            adapter = constructor.newInstance(this.recycleView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.recyclerViewAdapter = adapter;

        this.recycleView.toView(RecyclerView.class).setAdapter(adapter);

        adapter.setDataSource(new ArrayList());
        adapter.setCustomLoadMoreView(customLoadMoreView);
    }

    @Override
    public boolean isDone() {
        return isDone;
    }

    @Override
    public void loadData(List data) {
        this.loadData(false, data);
    }

    @Override
    public void loadData(boolean isRefresh, List data) {

        // A refresh with null data reports an error at once and keeps the old items. Otherwise the
        // page counter is reset and the list is cleared before the new page is stored.
        if(isRefresh) {

            if(data == null) {
                this.error(true);
                return;
            }

            this.page = 1;
            this.clearData();

        }

        // 请求失败
        if(data == null) {
            this.error(isRefresh);
            return;
        }

        // 处理页面数据结果
        if(page == 1){

            this.setData(data);

        } else {

            this.addData(data);

        }

        // 是否最后一页
        if(data.size() < this.getPageSize()){

            this.done(isRefresh);

        } else {

            this.success(isRefresh);

        }

    }

    @Override
    public void loadMore(){

        if(isDone){

            this.done(false);

        } else {

            if(this.refreshListener != null){
                this.refreshListener.onLoadMore(this);
            }

        }

    }

    /**
     * Asked for data by refresh() and loadMore(); when it is null, refresh() only resets paging
     * state.
     */
    MQRefreshListener<A> refreshListener;

    void notifyDataSetChanged(){
        if(recyclerViewAdapter != null) {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh(){

        // Resets paging before asking the listener and sets the view's load-complete flag back to
        // false; the old items stay until refreshData or loadData(true, ...) clears them.
        this.page = 1;
        this.isDone = false;
        this.getPullRefreshLayout().toView(XRefreshView.class).setLoadComplete(false);

        if(this.refreshListener != null){
            this.refreshListener.onRefresh(this);
        }
    }

    @Override
    public void refreshData(List data) {
        this.loadData(true, data);
    }

    @Override
    public void setData(List objectArray) {
        if(objectArray == null) {
            objectArray = new ArrayList();
        }

        // Copies the items into the existing list instead of swapping lists, so the adapter keeps
        // the same list object; null data just empties it.
        if(this.getData() != null) {
            this.getData().clear();
            for (Object item : objectArray) {

                this.getData().add(item);

            }
        }
    }

    /**
     * Sets text only on the two footer types checked below; any other footer view is left alone,
     * and exceptions are printed and swallowed.
     */
    void setFooterMessage(String messages) {
        try {
            View view = this.getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView();

            if(view instanceof XRefreshViewFooter) {
                this.getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView(XRefreshViewFooter.class).setMessage(messages);
            } else if(view instanceof MQRefreshViewFooter) {
                this.getPullRefreshLayout().toView(XRefreshView.class).getCustomFooterView(MQRefreshViewFooter.class).setMessage(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same rule as setFooterMessage, but for the header.
     */
    void setHeaderMessage(String messages) {
        try {
            View view = this.getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView();

            if(view instanceof XRefreshViewHeader) {
                this.getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView(XRefreshViewHeader.class).setMessage(messages);
            } else if(view instanceof MQRefreshViewHeader) {
                this.getPullRefreshLayout().toView(XRefreshView.class).getCustomHeaderView(MQRefreshViewHeader.class).setMessage(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    void setMessage(String messages) {
        this.setHeaderMessage(messages);
        this.setFooterMessage(messages);
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void setRefreshListener(MQRefreshListener<A> refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void success(boolean isRefresh) {

        if(isRefresh){
            this.getPullRefreshLayout().refreshStop();
        } else {
            this.getPullRefreshLayout().refreshLoadMoreStop();
        }

        // The next loadMore asks for the page after the one just stored.
        this.page += 1;
        this.isDone = false;

        this.notifyDataSetChanged();

    }
}
