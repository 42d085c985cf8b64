/*
 * Exercises the three tabs of CenterActivity under Robolectric: quotes in a RecyclerView
 * (MyungFragment), short quotes in a grid (ShortFragment) and idioms in an expandable list
 * (GosaFragment), all served by the backend whose URL the last test puts back into
 * Config.MAIN_URL. tab() builds a fresh activity, selects a ViewPager page and returns the
 * fragment shown. Replies arrive on other threads, so each check polls with waitFor while settle()
 * runs main-looper work. Some steps hold the backend's monitor while several requests are issued,
 * and one test points MAIN_URL at a closed port to see failed replies handled.
 */
package com.quavotia.core.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.act.CenterActivity;
import com.quavotia.core.act.SearchWebActivity;
import com.quavotia.core.app.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

public class TabsTest extends AppTest {
    /**
     * Both fields are replaced by each tab() call, so shown() and the activity checks refer to the
     * newest activity.
     */
    private CenterActivity center;
    private ActivityController<CenterActivity> controller;

    /**
     * Builds and sets up a new CenterActivity on every call, so anything that survives two calls,
     * such as an idiom favourite, is kept outside the activity. settle() runs the work posted by
     * the page change before the fragment is looked up.
     */
    private <T extends Fragment> T tab(int position, Class<T> type) throws Exception {
        controller = Robolectric.buildActivity(CenterActivity.class).setup();
        center = controller.get();
        ((ViewPager) center.findViewById(R.id.viewpager)).setCurrentItem(position);
        settle();
        return shown(type);
    }

    /**
     * Returns the first fragment of the type in the manager; ViewPager also keeps the neighbouring
     * pages, which is how the last test finds all three tabs after selecting page 1.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void settle() {
        // Advances the simulated clock by 100 ms, running each main-looper task due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Id of the quote at a row, used to tell the new and popular orders apart.
     */
    private static String id(MyungFragment f, int position) {
        return f.adapter.getInfo(position).getId();
    }

    @Test
    public void quotesPageSortRefreshAndEnd() throws Exception {
        MyungFragment f = tab(0, MyungFragment.class);
        // The first page holds 10 rows, and in the new order the first has id 7.
        waitFor(() -> f.adapter.getItemCount() == 10);
        assertEquals("7", id(f, 0));
        List<Integer> outside = new ArrayList<>();
        // Records any insert whose range ends past the adapter's current size, i.e. a notice for
        // rows the list does not hold; the test ends by asserting none happened.
        f.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                if (start + count > f.adapter.getItemCount()) outside.add(start);
            }
        });

        // a refresh whose reply comes after the next page was asked for is not appended
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so reflection fetches the refresh listener and the test calls
        // onRefresh as a swipe would.
        listener.setAccessible(true);
        // The monitor is released only after currenetpage reaches 2, i.e. once scrolling to row 9
        // of 10 has asked for the next page.
        synchronized (backend) {
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.swipeRefresh)).onRefresh();
            f.recycle.scrollToPosition(9);
            waitFor(() -> f.currenetpage == 2);
        }
        // Waiting on getInfo(19) as well as the count means the 20 rows hold data.
        waitFor(() -> f.adapter.getItemCount() == 20 && f.adapter.getInfo(19) != null);
        // The pause and settle give the late refresh reply time to land; the count must still be
        // 20 afterwards.
        Thread.sleep(300);
        settle();
        assertEquals(20, f.adapter.getItemCount());
        f.recycle.scrollToPosition(0);

        // Popular order puts id 17 first, and the new order brings id 7 back.
        f.tx_popu.performClick();
        waitFor(() -> id(f, 0).equals("17"));

        f.tx_new.performClick();
        waitFor(() -> id(f, 0).equals("7"));
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.swipeRefresh)).onRefresh();
        waitFor(() -> !f.swipeRefresh.isRefreshing());
        assertEquals(10, f.adapter.getItemCount());

        // Each scroll to the last row loads one more page; the third gives only 5 rows, so the
        // quotes end at 25.
        for (int size : new int[] {20, 25}) {
            f.recycle.scrollToPosition(f.adapter.getItemCount() - 1);
            waitFor(() -> f.adapter.getItemCount() == size && f.adapter.getInfo(size - 1) != null);
        }
        // Scrolling to quote 24 adds one more row, 26 in all, whose progress bar must end up GONE
        // once there is nothing more to load.
        f.recycle.scrollToPosition(24);
        waitFor(() -> f.adapter.getItemCount() == 26);
        waitFor(() -> {
            RecyclerView.ViewHolder row = f.recycle.findViewHolderForAdapterPosition(25);
            return row != null && ((ProgressBar) row.itemView.findViewById(R.id.progressBar1))
                    .getVisibility() == View.GONE;
        });
        // Across refreshes, sort switches and paging, no insert notice may have named rows outside
        // the list.
        assertEquals(new ArrayList<Integer>(), outside);
    }

    @Test
    public void quoteSearchFromTheSearchBox() throws Exception {
        MyungFragment f = tab(0, MyungFragment.class);
        waitFor(() -> f.adapter.getItemCount() == 10);
        Toolbar toolbar = center.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar's search item; setQuery with submit
        // true sends the query as if typed and submitted.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery("프랭클린", true);
        // Each of the 3 results must contain the query text.
        waitFor(() -> f.adapter.getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(f.adapter.getInfo(i).getText().contains("프랭클린"));
        }
        // search results are not paged
        f.recycle.scrollToPosition(2);
        // Two simulated seconds pass with the last result in view, and currenetpage must stay 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, f.currenetpage);

        search.setQuery("없는말없는말", true);
        // A query without matches shows a toast and leaves the previous 3 results in place.
        waitFor(() -> "검색결과가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, f.adapter.getItemCount());

        // once the new tab replaces the results, the list pages again
        search.setQuery("성공", true);
        waitFor(() -> f.adapter.getItemCount() == 2);
        // Switching to the new tab after a 2-result search brings back the 10-row first page, and
        // scrolling to row 9 must load page 2 again.
        f.tx_new.performClick();
        waitFor(() -> f.adapter.getItemCount() == 10);
        f.recycle.scrollToPosition(9);
        waitFor(() -> f.adapter.getItemCount() == 20 && f.adapter.getInfo(19) != null);
    }

    @Test
    public void shortQuotesNewPopularAndNextPage() throws Exception {
        ShortFragment f = tab(1, ShortFragment.class);
        waitFor(() -> f.adapter.getCount() == 10);
        // The short-quote tab lists quotes whose backend type is 1.
        assertEquals("1", backend.quote(f.adapter.getItem(0).getId()).type + "");
        f.tx_popu.performClick();
        waitFor(() -> !f.swipeRefresh.isRefreshing());
        // Like counts are strings, so each neighbouring pair is parsed and compared: in popular
        // order the count never rises down the grid.
        for (int i = 1; i < 10; i++) {
            assertTrue(Integer.parseInt(f.adapter.getItem(i - 1).getlikecnt())
                    >= Integer.parseInt(f.adapter.getItem(i).getlikecnt()));
        }
        // Selecting the last of 10 cells loads the next page, which adds 5.
        f.gridView.setSelection(9);
        waitFor(() -> f.adapter.getCount() == 15);

        f.tx_new.performClick();
        waitFor(() -> f.adapter.getCount() == 10);
        f.gridView.setSelection(9);
        waitFor(() -> f.adapter.getCount() == 15);
        // The 15 ids after paging in the new order must all differ, so the second page repeats no
        // quote from the first.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 15; i++) {
            ids.add(f.adapter.getItem(i).getId());
        }
        assertEquals(15, ids.size());
    }

    @Test
    public void idiomsOneOpenGroupFavouritesAndSearch() throws Exception {
        GosaFragment f = tab(2, GosaFragment.class);
        ExpandableListView list = f.expandableLayoutListView;
        // The list is ready when its adapter holds one group per idiom in the backend.
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == backend.idioms.size());

        // Opening group 2 after group 0 must collapse group 0: only one idiom stays open.
        clickGroup(list, 0);
        clickGroup(list, 2);
        assertTrue(list.isGroupExpanded(2));
        assertFalse(list.isGroupExpanded(0));

        // The open idiom's child row holds the search and star buttons.
        View child = childView(list);
        child.findViewById(R.id.search).performClick();
        Intent web = shadowOf(center).getNextStartedActivity();
        assertEquals(SearchWebActivity.class.getName(), web.getComponent().getClassName());
        // The web search is started from the activity with the idiom's gosa field as KEYWORD.
        assertEquals(backend.idioms.get(2).gosa, web.getStringExtra("KEYWORD"));
        child.findViewById(R.id.star).performClick();

        // A new activity is built here, so the favourite shown below comes from stored state, not
        // from the old fragment.
        GosaFragment again = tab(2, GosaFragment.class);
        waitFor(() -> again.expandableLayoutListView.getExpandableListAdapter() != null);
        again.getView().findViewById(R.id.tx_fav).performClick();
        // The favourites filter lists only the one starred idiom; unstarring it and filtering
        // again leaves none.
        assertEquals(1, again.expandableLayoutListView.getExpandableListAdapter().getGroupCount());
        clickGroup(again.expandableLayoutListView, 0);
        childView(again.expandableLayoutListView).findViewById(R.id.star).performClick();
        again.getView().findViewById(R.id.tx_fav).performClick();
        assertEquals(0, again.expandableLayoutListView.getExpandableListAdapter().getGroupCount());

        // A keyword search over idioms gives 2 groups.
        again.loadlist_keyword("이익");
        waitFor(() -> again.expandableLayoutListView.getExpandableListAdapter().getGroupCount() == 2);

        // a filter result reloads the first page in place of the list; loadData asks for its page
        ExpandableListView shownList = again.expandableLayoutListView;
        // Clearing the adapter lets the wait below tell when the reply has set a new one.
        shownList.setAdapter((ExpandableListAdapter) null);
        // The four filter labels are pointed at one plain TextView of the new activity before the
        // filter result is delivered.
        again.tx_country = again.tx_sex = again.tx_age = again.tx_pic = new TextView(center);
        // Request code 90 with an age filter of 20 must give a first page of 5 groups.
        again.onActivityResult(90, Activity.RESULT_OK, new Intent().putExtra("txage", "20"));
        waitFor(() -> shownList.getExpandableListAdapter() != null);
        assertEquals(5, shownList.getExpandableListAdapter().getGroupCount());
        // nCopies holds one empty Idiom six times; it is added and later removed under the
        // backend's monitor, and removeAll drops all six references.
        List<Backend.Idiom> more = new ArrayList<>(Collections.nCopies(6, new Backend.Idiom()));
        synchronized (backend) {
            backend.idioms.addAll(more);
        }
        shownList.setAdapter((ExpandableListAdapter) null);
        // Page 2 with a page size of 10 must show 6 groups.
        again.loadData(2, 10, true);
        waitFor(() -> shownList.getExpandableListAdapter() != null);
        assertEquals(6, shownList.getExpandableListAdapter().getGroupCount());
        synchronized (backend) {
            backend.idioms.removeAll(more);
        }
    }

    @Test
    public void tabsOutliveFailedRepliesAndRepliesAfterLeaving() throws Exception {
        ShortFragment shorts = tab(1, ShortFragment.class);
        MyungFragment quotes = shown(MyungFragment.class);
        GosaFragment idioms = shown(GosaFragment.class);
        waitFor(() -> quotes.adapter.getItemCount() == 10 && shorts.adapter.getCount() == 10
                && idioms.expandableLayoutListView.getExpandableListAdapter() != null);

        // Binding port 0 and closing the socket at once leaves a local port with nothing
        // listening, so requests to it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Config.MAIN_URL = "http://127.0.0.1:" + closed.getLocalPort();
        quotes.tx_new.performClick();
        shorts.tx_new.performClick();
        // Failed replies must still end both refresh spinners.
        waitFor(() -> !quotes.swipeRefresh.isRefreshing() && !shorts.swipeRefresh.isRefreshing());

        Config.MAIN_URL = backend.url();
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on threads without their own handler are collected instead of ending the run,
        // so a crash in a late reply shows up in thrown.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        // Five requests and the whole teardown of the activity happen while the backend's monitor
        // is held, so the activity is destroyed before the block ends.
        synchronized (backend) {
            quotes.loadlist_keyword("프랭클린");
            shorts.tx_new.performClick();
            idioms.loadData(1, 1, true);
            idioms.loadlist_keyword("이익");
            controller.pause().stop().destroy();
        }
        // waitFor serves here only as a one-second pause while replies to the destroyed tabs come
        // in.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // The default handler is restored before the assertion, so a failing assert does not leave
        // it in place.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    private static void clickGroup(ExpandableListView list, int group) throws Exception {
        // Flat list positions shift once a group above is open, so the packed group position is
        // mapped to its flat row before the click.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(null, flat, group);
        settle();
    }

    private static View childView(ExpandableListView list) {
        // Only the child row of an open idiom contains the star view, so the first visible row
        // that has one is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.star) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no open idiom");
    }
}
