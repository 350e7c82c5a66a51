package m.query.manager;

import java.util.List;

/**
 * Paged loading of a list: page is the next page to request (from 1), and the listener is asked
 * for data on refresh and load-more; the results come back through loadData, done or error.
 */
public interface MQRefreshManager<A> {

    /**
     * Called to start a load; the answer comes back through loadData, done or error on the manager
     * passed in.
     */
    interface MQRefreshListener<A> {
        void onRefresh(MQRefreshManager<A> refreshManager);

        void onLoadMore(MQRefreshManager<A> refreshManager);
    }

    void addData(Object object);

    void addData(List objectArray);

    void clearData();

    void done(boolean isRefresh);

    void done(boolean isRefresh, int messages);

    void done(boolean isRefresh, String messages);

    void error(boolean isRefresh);

    void error(boolean isRefresh, int messages);

    void error(boolean isRefresh, String messages);

    /**
     * A is the adapter type that shows the list.
     */
    A getAdapter();

    List getData();

    /**
     * The page to request next, counted from 1.
     */
    int getPage();

    int getPageSize();

    boolean isDone();

    void loadData(List data);

    void loadData(boolean isRefresh, List data);

    void loadMore();

    void refresh();

    void refreshData(List data);

    void setData(List objectArray);

    void setIsDone(boolean isDone);

    void setPage(int page);

    void setPageSize(int pageSize);

    void setRefreshListener(MQRefreshListener<A> refreshListener);

    void success(boolean isRefresh);
}
