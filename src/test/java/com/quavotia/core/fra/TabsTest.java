package com.quavotia.core.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class TabsTest extends AppTest {
    private CenterActivity center;

    private <T extends Fragment> T tab(int position, Class<T> type) throws Exception {
        center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ((ViewPager) center.findViewById(R.id.viewpager)).setCurrentItem(position);
        settle();
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String id(MyungFragment f, int position) {
        return f.adapter.getInfo(position).getId();
    }

    @Test
    public void quotesPageSortRefreshAndEnd() throws Exception {
        MyungFragment f = tab(0, MyungFragment.class);
        waitFor(() -> f.adapter.getItemCount() == 10);
        assertEquals("7", id(f, 0));

        f.tx_popu.performClick();
        waitFor(() -> id(f, 0).equals("17"));

        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        f.tx_new.performClick();
        waitFor(() -> id(f, 0).equals("7"));
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.swipeRefresh)).onRefresh();
        waitFor(() -> !f.swipeRefresh.isRefreshing());
        assertEquals(10, f.adapter.getItemCount());

        for (int size : new int[] {20, 25}) {
            f.recycle.scrollToPosition(f.adapter.getItemCount() - 1);
            waitFor(() -> f.adapter.getItemCount() == size && f.adapter.getInfo(size - 1) != null);
        }
        f.recycle.scrollToPosition(24);
        waitFor(() -> f.adapter.getItemCount() == 26);
        waitFor(() -> {
            RecyclerView.ViewHolder row = f.recycle.findViewHolderForAdapterPosition(25);
            return row != null && ((ProgressBar) row.itemView.findViewById(R.id.progressBar1))
                    .getVisibility() == View.GONE;
        });
    }

    @Test
    public void quoteSearchFromTheSearchBox() throws Exception {
        MyungFragment f = tab(0, MyungFragment.class);
        waitFor(() -> f.adapter.getItemCount() == 10);
        Toolbar toolbar = center.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery("프랭클린", true);
        waitFor(() -> f.adapter.getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(f.adapter.getInfo(i).getText().contains("프랭클린"));
        }

        search.setQuery("없는말없는말", true);
        waitFor(() -> "검색결과가 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, f.adapter.getItemCount());
    }

    @Test
    public void shortQuotesNewPopularAndNextPage() throws Exception {
        ShortFragment f = tab(1, ShortFragment.class);
        waitFor(() -> f.adapter.getCount() == 10);
        assertEquals("1", backend.quote(f.adapter.getItem(0).getId()).type + "");
        f.tx_popu.performClick();
        waitFor(() -> !f.swipeRefresh.isRefreshing());
        for (int i = 1; i < 10; i++) {
            assertTrue(Integer.parseInt(f.adapter.getItem(i - 1).getlikecnt())
                    >= Integer.parseInt(f.adapter.getItem(i).getlikecnt()));
        }
        f.gridView.setSelection(9);
        waitFor(() -> f.adapter.getCount() == 15);

        f.tx_new.performClick();
        waitFor(() -> f.adapter.getCount() == 10);
        f.gridView.setSelection(9);
        waitFor(() -> f.adapter.getCount() == 15);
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
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == backend.idioms.size());

        clickGroup(list, 0);
        clickGroup(list, 2);
        assertTrue(list.isGroupExpanded(2));
        assertFalse(list.isGroupExpanded(0));

        View child = childView(list);
        child.findViewById(R.id.search).performClick();
        Intent web = shadowOf(center).getNextStartedActivity();
        assertEquals(SearchWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.idioms.get(2).gosa, web.getStringExtra("KEYWORD"));
        child.findViewById(R.id.star).performClick();

        GosaFragment again = tab(2, GosaFragment.class);
        waitFor(() -> again.expandableLayoutListView.getExpandableListAdapter() != null);
        again.getView().findViewById(R.id.tx_fav).performClick();
        assertEquals(1, again.expandableLayoutListView.getExpandableListAdapter().getGroupCount());
        clickGroup(again.expandableLayoutListView, 0);
        childView(again.expandableLayoutListView).findViewById(R.id.star).performClick();
        again.getView().findViewById(R.id.tx_fav).performClick();
        assertEquals(0, again.expandableLayoutListView.getExpandableListAdapter().getGroupCount());

        again.loadlist_keyword("이익");
        waitFor(() -> again.expandableLayoutListView.getExpandableListAdapter().getGroupCount() == 2);
    }

    private static void clickGroup(ExpandableListView list, int group) throws Exception {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(null, flat, group);
        settle();
    }

    private static View childView(ExpandableListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.star) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no open idiom");
    }
}
