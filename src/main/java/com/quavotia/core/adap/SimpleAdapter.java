/*
 * Binds EncycObject entries to a RecyclerView and requests more data when scrolling nears the end
 * of a staggered grid. A scroll listener added in the constructor takes the furthest visible
 * position across spans and calls the OnLoadMoreListener once when no more than visibleThreshold
 * items remain beyond it. After that, the loading flag suppresses further requests until the
 * caller invokes setLoaded. Null entries are rendered as progress rows, which setfinish hides for
 * rows bound after the call.
 */
package com.quavotia.core.adap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.fra.OnLoadMoreListener;
import com.caldevio.messi.naver.object.search.EncycObject;

import java.util.List;

public class SimpleAdapter extends RecyclerView.Adapter {
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 10;
    /**
     * Updated on each scroll event; lastVisibleItem holds the maximum of the last visible position
     * in each span.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Raised when a load is requested and lowered only by setLoaded; while raised, scrolling
     * triggers nothing.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Codes produced by getItemViewType that onCreateViewHolder uses to choose between content and
     * progress layouts.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * Turned on by setfinish with no way back in this class; progress rows bound afterwards are
     * hidden.
     */
    boolean is_end = false;
    private List<EncycObject> goodLists;
    private Context ctx;
    /**
     * Allocated with one slot per span on the first scroll and reused afterwards.
     */
    private int[] lastPositions;

    public SimpleAdapter(Context $ctx, List<EncycObject> $goodLists, RecyclerView $recyclerView) {
        goodLists = $goodLists;
        ctx = $ctx;
        // Only a StaggeredGridLayoutManager gets the scroll listener, so the manager must be
        // installed before this constructor runs; otherwise onLoadMore never fires.
        if ($recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) $recyclerView
                    .getLayoutManager();
            $recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = layoutManager.getItemCount();

                            if (lastPositions == null)
                                lastPositions = new int[layoutManager.getSpanCount()];

                            layoutManager.findLastVisibleItemPositions(lastPositions);
                            lastVisibleItem = findMax(lastPositions);

                            // Example: 40 items with the furthest visible position at 30 gives 40
                            // <= 30 + 10, so a load starts; at position 29 it does not.
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Raised even with no listener registered, so nothing further is
                                // requested until setLoaded.
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * Returns the largest position, e.g. {5, 9, 7} gives 9; it reads element 0 first, so the array
     * needs at least one element.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max)
                max = value;
        }
        return max;
    }

    /**
     * Replaces the list reference, whereas addData and addDataOne modify the list object in place;
     * the RecyclerView is not notified by any of these methods.
     */
    public void setData(List<EncycObject> $goodLists) {
        goodLists = $goodLists;
    }

    public void addData(List<EncycObject> $goodLists) {
        goodLists.addAll($goodLists);
    }

    public void addDataOne(EncycObject $object) {
        goodLists.add($object);
    }

    public EncycObject getInfo(int $position) {
        return goodLists.get($position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is shown as a progress spinner rather than as content.
        return goodLists.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_list, parent, false);
            vh = new QuotesViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder $holder, final int $position) {
        if ($holder instanceof QuotesViewHolder) {
            if (goodLists.get($position) != null) {
                String title = goodLists.get($position).getTitle();
                ((QuotesViewHolder) $holder).countryName.setText(title + "/ " + goodLists.get($position).getTitle());
                ((QuotesViewHolder) $holder).address.setText(title + "/ " + goodLists.get($position).getDescription());
            }
        } else {
            ((ProgressViewHolder) $holder).progressBar.setIndeterminate(true);
            if (is_end)
                ((ProgressViewHolder) $holder).progressBar.setVisibility(View.GONE);
        }
    }

    public void setfinish() {
        is_end = true;
    }

    /**
     * Call once each load completes; without it, no further page is ever requested.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return goodLists.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public class QuotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView countryName;
        public TextView address, likecnt, commentcnt, sharecnt;
        public ImageButton btnlike;

        public SimpleDraweeView countryPhoto;

        /**
         * Sets this holder as the item view's click handler and resolves its child views once so
         * rebinding avoids searching the tree.
         */
        public QuotesViewHolder(View $itemView) {
            super($itemView);
            $itemView.setOnClickListener(this);
            countryName = (TextView) $itemView.findViewById(R.id.country_name);
            address = (TextView) $itemView.findViewById(R.id.address);
            likecnt = (TextView) $itemView.findViewById(R.id.likecnt);
            commentcnt = (TextView) $itemView.findViewById(R.id.commentcnt);
            sharecnt = (TextView) $itemView.findViewById(R.id.sharecnt);
            btnlike = (ImageButton) $itemView.findViewById(R.id.btnLike);
            countryPhoto = (SimpleDraweeView) $itemView.findViewById(R.id.country_photo);
        }

        // Item clicks are intentionally ignored.
        @Override
        public void onClick(View v) {
        }
    }
}
