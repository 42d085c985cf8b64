/*
 * Shows Myung items in a HeaderFooterGridView backed by ShortAdapter. Pages are requested from
 * Call_Myung with the current msort and type "1", and the fragment itself receives each reply as
 * the Call_MyungListener. A reply that arrives while the refresh spinner is on clears the adapter
 * first, so pull-to-refresh and the sort tabs replace the grid; other replies append. The
 * full-screen loading view stays up until the first reply, which also installs the paging scroll
 * listener; later pages show the footer spinner while they load.
 */
package com.quavotia.core.fra;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavotia.core.R;
import com.quavotia.core.adap.ShortAdapter;
import com.quavotia.core.etc.ListLoadingView;
import com.quavotia.core.etc.OnLoadMoreScrollListener;
import com.quavotia.core.item.Myung;
import com.quavotia.core.item.MyungList;
import com.quavotia.core.net.Call_Myung;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.recruit_mp.android.widget.HeaderFooterGridView;

public class ShortFragment extends Fragment implements Call_Myung.Call_MyungListener, AbsListView.OnScrollListener {
    private static final String ARG_KEY_SORT = "arg_key_sort";
    public ShortAdapter adapter;
    HeaderFooterGridView gridView;
    FrameLayout loading;

    private ListLoadingView loadingFooter;
    SwipeRefreshLayout swipeRefresh;
    public TextView tx_new;
    public TextView tx_popu;
    public TextView tx_fav;
    public TextView tx_my;

    private String sort;
    /**
     * Sort key for requests: "1" after tapping tx_new, "2" after tapping tx_popu.
     */
    private String msort = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_grid, container, false);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.myFAB);
        fab.setVisibility(View.INVISIBLE);
        initGridView(view);
        initSwipeRefresh(view);

        // Runs before the tabs are wired; the spinner is not refreshing yet, so the first reply
        // just appends into the empty adapter.
        showList(1);


        tx_new = (TextView) view.findViewById(R.id.tx_new);
        tx_popu = (TextView) view.findViewById(R.id.tx_popu);
        tx_fav = (TextView) view.findViewById(R.id.tx_fav);
        tx_my = (TextView) view.findViewById(R.id.tx_my);

        // Only the new and popular tabs are shown; tx_fav still gets a listener, which only
        // recolors and sends no request.
        tx_fav.setVisibility(View.GONE);
        tx_my.setVisibility(View.GONE);
        tx_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tx_new.setTextColor(Color.parseColor("#000000"));
                tx_popu.setTextColor(Color.parseColor("#cccccc"));

                msort = "1";
                // With refreshing on, the reply clears the adapter before adding page 1.
                swipeRefresh.setRefreshing(true);
                showList(1);
            }
        });
        tx_popu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tx_new.setTextColor(Color.parseColor("#cccccc"));
                tx_popu.setTextColor(Color.parseColor("#000000"));
                msort = "2";
                swipeRefresh.setRefreshing(true);
                showList(1);

            }
        });
        tx_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tx_new.setTextColor(Color.parseColor("#cccccc"));
                tx_popu.setTextColor(Color.parseColor("#cccccc"));
                tx_fav.setTextColor(Color.parseColor("#000000"));
            }
        });
        return view;
    }

    private void initSwipeRefresh(final View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.theme500);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture itself turns the spinner on, so this reply also clears the grid
                // first.
                showList(1);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initGridView(View view) {
        adapter = new ShortAdapter(getActivity(), "S");
        loadingFooter = new ListLoadingView(getActivity());
        gridView = (HeaderFooterGridView) view.findViewById(R.id.grid_view);
        loading = (FrameLayout) view.findViewById(R.id.loading);

        // The footer holds the spinner that showList turns on for pages after the first.
        gridView.addFooterView(loadingFooter);
        gridView.setAdapter(adapter);
        // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(true);
        }
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Myung item = adapter.getItem(position);
    }

    private void showList(final int page) {
        // Page 1 relies on the refresh spinner or the full-screen loading view instead of the
        // footer.
        if (page > 1)
            loadingFooter.switchVisible(true);
        // The fragment is the listener, so every reply, whatever its page, goes to
        // onCallMyungsLoaded.
        Call_Myung.getInstance(getContext()).request(this, "" + page, msort, "1");
    }

    private void initListViewScrollListener() {
        // Installed only by the first reply; the page number from OnLoadMoreScrollListener goes
        // straight to showList.
        gridView.setOnScrollListener(new OnLoadMoreScrollListener(this) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.e("", "LOAD MORE" + page);
                showList(page);


            }
        });
    }

    @Override
    public void onCallMyungsLoaded(final MyungList ritem) {

        // The reply can come after the fragment is detached; then there is no activity to post to.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Example: after a tab tap the spinner is on, so the old rows are cleared before
                // the new page is added; if that reply fails, the grid stays empty.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                    adapter.clear();
                }
                if (ritem != null && ritem.getSuccess() == 1) {
                    adapter.addAll(ritem.getResultarry());

                }
                // The loading view serves as a first-reply flag: the first reply, success or not,
                // installs paging and hides it.
                if (loading.getVisibility() == View.VISIBLE) {
                    initListViewScrollListener();
                    loading.setVisibility(View.GONE);
                }
                // The footer is hidden after every reply, failures included.
                loadingFooter.switchVisible(false);
            }
        });


    }

    /**
     * Empty; required by AbsListView.OnScrollListener.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }
}
