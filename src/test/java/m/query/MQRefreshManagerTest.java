/*
 * Checks under Robolectric that a refresh manager built over a RecyclerView inside an XRefreshView
 * works as follows: a refresh replaces the rows with page 1, each load-more appends the next page,
 * a null answer keeps the rows and the page number, and a page shorter than the size given ends
 * loading. The listener answers from the pages list by the manager's current page and records each
 * page asked for, so the asserts check both the request sequence and the data. PullView counts the
 * stop calls, failed endings included.
 */
package m.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MQRefreshManagerTest {

    /**
     * Bare adapter handed to createRefreshManager by class: a framework one-line layout and an
     * empty bind.
     */
    public static class Adapter extends MQRecyclerViewAdapter<MQRecyclerViewAdapter.MQRecyclerViewHolder, String> {
        public Adapter(MQManager $) {
            super($);
        }

        @Override
        public int onLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onBind(MQRecyclerViewHolder holder, int position, String model) {
        }
    }

    /** Counts the stops of the refresh and load-more states. */
    static class PullView extends XRefreshView {
        int refreshStops, loadMoreStops;

        PullView(Context context) {
            super(context);
        }

        @Override
        public void stopRefresh() {
            // Counted before super so the real stop still runs.
            refreshStops++;
            super.stopRefresh();
        }

        @Override
        public void stopLoadMore() {
            loadMoreStops++;
            super.stopLoadMore();
        }
    }

    @Test
    public void firstPageReplacesNextPagesAppendAndErrorsEndLoading() {
        Context context = RuntimeEnvironment.getApplication();
        PullView pull = new PullView(context);
        RecyclerView list = new RecyclerView(context);
        // The manager is given only the list, so the stop counts on pull can only be reached
        // through this parent link.
        pull.addView(list);
        // page number -> the data the listener answers with (null: the request failed)
        final List<List<String>> pages = new ArrayList<>(Arrays.asList(null, Arrays.asList("a", "b"), Arrays.asList("c", "d"), null));
        final List<Integer> requested = new ArrayList<>();
        // 2 is the page size: the one-item page below is treated as the last.
        MQRefreshManager<Adapter> manager = new MQManager(context).createRefreshManager(Adapter.class, new MQElement(list), 2, new MQRefreshManager.MQRefreshListener<Adapter>() {
            @Override
            public void onRefresh(MQRefreshManager<Adapter> m) {
                requested.add(m.getPage());
                m.loadData(true, pages.get(m.getPage()));
            }

            @Override
            public void onLoadMore(MQRefreshManager<Adapter> m) {
                requested.add(m.getPage());
                m.loadData(false, pages.get(m.getPage()));
            }
        });
        manager.getAdapter().getDataSource().add("old");

        manager.refresh();
        assertEquals(Arrays.asList("a", "b"), manager.getData());
        manager.loadMore();
        assertEquals(Arrays.asList("a", "b", "c", "d"), manager.getData());
        // The adapter's count matches the merged data, four rows.
        assertEquals(4, manager.getAdapter().getItemCount());

        manager.loadMore(); // page 3 fails
        // Refresh asked for page 1 and each load-more for the next one; the failed page 3 is still
        // recorded.
        assertEquals(Arrays.asList(1, 2, 3), requested);
        assertEquals(3, manager.getPage());
        assertEquals(Arrays.asList("a", "b", "c", "d"), manager.getData());
        // Two load-more stops: page 2 succeeding and page 3 failing.
        assertEquals(2, pull.loadMoreStops);
        assertFalse(manager.isDone());

        pages.set(3, Arrays.asList("e"));
        manager.loadMore(); // a short page is the last one
        assertTrue(manager.isDone());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), manager.getData());
        // Once done, loadMore skips the listener: requested gains only the one retry of page 3.
        manager.loadMore();
        assertEquals(Arrays.asList(1, 2, 3, 3), requested);

        // Page 1 now fails, so this refresh answers null.
        pages.set(1, null);
        manager.refresh(); // a failed refresh keeps the rows
        assertEquals(5, manager.getData().size());
        // Two refresh stops: the first refresh and this failed one.
        assertEquals(2, pull.refreshStops);
    }
}
