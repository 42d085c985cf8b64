/*
 * Shows Myung items in a two-column RecyclerView grid, fetched page by page from Call_Myung with
 * the current sort (msort) and type. When a query is submitted in the options-menu SearchView, the
 * grid is replaced with Call_Myung_by_keyword results. showList records the requested page in
 * currenetpage and forwards only the reply for that page to onCallMyungsLoaded, which reloads the
 * grid on page 1 and appends on later pages. Paging starts from the adapter's load-more callback,
 * which adds a null placeholder row that the next page reply removes. The issearch flag blocks
 * paging while search results are shown; a successful search sets it, and a page-1 reply or
 * pull-to-refresh clears it.
 */
package com.quavotia.core.fra;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavotia.core.R;
import com.quavotia.core.adap.MyungAdapter;
import com.quavotia.core.etc.ListLoadingView;
import com.quavotia.core.etc.OnLoadMoreScrollListener;
import com.quavotia.core.item.Myung;
import com.quavotia.core.item.MyungList;
import com.quavotia.core.net.Call_Myung;
import com.quavotia.core.net.Call_Myung_by_keyword;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_mp.android.widget.HeaderFooterGridView;

public class MyungFragment extends Fragment implements Call_Myung.Call_MyungListener, AbsListView.OnScrollListener {
    private static final String ARG_KEY_SORT = "arg_key_sort";
    public MyungAdapter adapter;
    HeaderFooterGridView gridView;
    FrameLayout loading;
    protected Handler handler;

    private List<Myung> mList = new ArrayList<>();

    private ListLoadingView loadingFooter;
    SwipeRefreshLayout swipeRefresh;
    public TextView tx_new;
    public TextView tx_popu;
    public TextView tx_fav;
    public TextView tx_my;

    private String sort;
    /**
     * Sort key sent with every list and keyword request: "1" after tapping tx_new, "2" after
     * tapping tx_popu; a change only affects requests made after it.
     */
    private String msort = "1";
    /**
     * Type argument for Call_Myung list requests; the keyword search always sends "0" instead.
     */
    private String type = "0";
    private SearchView searchView;
    RecyclerView recycle;
    boolean issearch = false;
    /**
     * Page of the latest list request, -1 until onCreateView calls showList(1); in
     * onCallMyungsLoaded, the value 1 selects reload over append.
     */
    int currenetpage = -1;


    /**
     * Read at each showList call, so a new type only applies to list requests made after it is
     * set.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_explore, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setIconified(false);
        searchView.setQueryHint("명언검색..");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                loadlist_keyword(s);
                // Returning false leaves the SearchView to run its own submit handling after the
                // keyword request is sent.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning true marks typing as handled, so only a submit starts a search.
                return true;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the search field hides every other menu item; closing it shows them
                // again.
                setItemsVisibility(menu, searchItem, false);

            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                setItemsVisibility(menu, searchItem, true);
                // Returning false lets the SearchView carry on with its default close behaviour.
                return false;
            }
        });
        searchView.onActionViewCollapsed();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Changes every menu item except exception, compared by reference, so the search item itself
     * stays visible.
     */
    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item != exception) item.setVisible(visible);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Always asks for page 1 with the current msort. A reply with getSuccess() == 1 replaces the
     * adapter data, leaves mList untouched and sets issearch. Any other reply, including null,
     * clears issearch and shows a toast, while the grid keeps its current rows.
     */
    public void loadlist_keyword(String keyword) {
        Call_Myung_by_keyword.getInstance(getContext()).request(new Call_Myung_by_keyword.Call_MyungListener() {
            @Override
            public void onCallMyungsLoaded(final MyungList ritem) {
                // The reply may arrive after the fragment is detached, when there is no activity
                // to post to.
                if (MyungFragment.this.getActivity() == null) return;
                MyungFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ritem != null && ritem.getSuccess() == 1) {
                            adapter.setData(ritem.getResultarry());
                            adapter.notifyDataSetChanged();
                            issearch = true;
                        } else {
                            issearch = false;
                            Toast.makeText(getContext(), "검색결과가 없습니다.", Toast.LENGTH_SHORT).show();
                        }


                        loadingFooter.switchVisible(false);
                    }
                });

            }
        }, "1", msort, "0", keyword);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myung_grid, container, false);
        // Without this call, onCreateOptionsMenu and so the search menu are never set up.
        setHasOptionsMenu(true);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.myFAB);
        fab.setVisibility(View.INVISIBLE);
        initSwipeRefresh(view);
        loadingFooter = new ListLoadingView(getActivity());




        tx_new = (TextView) view.findViewById(R.id.tx_new);
        tx_popu = (TextView) view.findViewById(R.id.tx_popu);
        // Both tabs recolor, set msort and reload page 1 with the refresh spinner on;
        // onCallMyungsLoaded turns the spinner off.
        tx_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tx_new.setTextColor(Color.parseColor("#000000"));
                tx_popu.setTextColor(Color.parseColor("#cccccc"));

                msort = "1";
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

        recycle = (RecyclerView) view.findViewById(R.id.recycler_view);

        recycle.addItemDecoration(new MarginDecoration(getActivity()));

        recycle.setHasFixedSize(true);

        //set data and list adapter
        handler = new Handler();

        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recycle.setLayoutManager(layoutManager);
        // mList is the adapter's starting list; each page-1 reply later points mList at the result
        // list and passes that same list to setData.
        adapter = new MyungAdapter(getActivity(), mList, recycle);
        View header =  LayoutInflater.from(getActivity()).inflate(R.layout.header, recycle, false);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Example: after page 1, currenetpage is 1. A null row is appended at index mList.size() -
        // 1 as the progress item, and 1000 ms later page 2 is requested; its reply removes that
        // row and appends the new items.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("", "LOAD MORE");
                // Search results are one page, kept apart from mList, so they are not paged.
                if (issearch) return;

                //add progress item
                mList.add(null);
                adapter.notifyItemInserted(mList.size() - 1);


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The increment decides the page asked for; showList then stores the same
                        // value again.
                        currenetpage = currenetpage + 1;
                        showList(currenetpage);
                    }
                }, 1000);
            }
        });
        recycle.setAdapter(adapter);
        // First load, after setAdapter and initSwipeRefresh, so the reply finds adapter and
        // swipeRefresh set.
        showList(1);

        return view;
    }

    private void initSwipeRefresh(final View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.theme500);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 and ends search mode, so later load-more calls page again.
                initSwipeRefresh(view);
                swipeRefresh.setRefreshing(true);
                showList(1);
                issearch = false;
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

    private void showList(final int currenetpage) {
        // The requested page is stored before the call, so onCallMyungsLoaded can tell a
        // first-page reload (1) from an appended page. A reply for a page that is no longer the
        // latest request (a refresh or tab switch came in between) is dropped.
        this.currenetpage = currenetpage;
        Call_Myung.getInstance(getContext()).request(new Call_Myung.Call_MyungListener() {
            @Override
            public void onCallMyungsLoaded(MyungList result) {
                // Example: page 2 is in flight when tx_popu is tapped; showList(1) sets
                // currenetpage to 1, so the page-2 reply fails this check and is ignored.
                if (MyungFragment.this.currenetpage == currenetpage) MyungFragment.this.onCallMyungsLoaded(result);
            }
        }, "" + currenetpage, msort, type);
    }

    private void initListViewScrollListener() {
        gridView.setOnScrollListener(new OnLoadMoreScrollListener(this) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.e("", "LOAD MORE" + page);
                if (currenetpage == page) return;
                if (issearch) return;
                showList(page);


            }
        });
    }

    /**
     * Empty; present only because the fragment implements AbsListView.OnScrollListener.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }

    @Override
    public void onCallMyungsLoaded(final MyungList ritem) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                swipeRefresh.setRefreshing(false);
                if (ritem != null && ritem.getSuccess() == 1) {
                    // Page 1 replaces the whole list and leaves search mode; later pages append.
                    if (currenetpage == 1) {
                        issearch = false;
                        mList = ritem.getResultarry();
                        adapter.setData(ritem.getResultarry());
                        adapter.setLoaded();
                        adapter.notifyDataSetChanged();


                    } else {
                        // remove progress item
                        mList.remove(mList.size() - 1);
                        // After the removal, mList.size() is the index the placeholder had: 20
                        // rows plus the null make 21, and removing it leaves 20.
                        adapter.notifyItemRemoved(mList.size());


                        //add items one by one
                        for (int i = 0; i < ritem.getResultarry().size(); i++) {
                            mList.add(ritem.getResultarry().get(i));
                            // Each new row is announced at its own index, mList.size() - 1 right
                            // after the add.
                            adapter.notifyItemInserted(mList.size() - 1);
                        }

                        adapter.setLoaded();
                    }
                } else {
                    // A null reply, or one whose success is not 1, calls setfinish and redraws,
                    // whatever page was asked for.
                    adapter.setfinish();
                    adapter.notifyDataSetChanged();
                }
            }
        });


    }
}
