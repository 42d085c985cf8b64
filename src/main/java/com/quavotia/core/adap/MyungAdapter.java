/*
 * Feeds a list of Myung entries into a RecyclerView grid, showing each non-null entry as an image
 * card with shortened text and like, share and comment counts, and each null entry as a progress
 * row. When the RecyclerView uses a GridLayoutManager, the constructor attaches a scroll listener
 * that calls the OnLoadMoreListener once the last visible row nears the end, then raises a loading
 * flag. The caller appends data with addData or addDataOne, notifies the RecyclerView, and must
 * call setLoaded before another load can be triggered. After setfinish, progress rows that are
 * bound are hidden. Tapping a card opens GoodDetailActivity with that entry's fields.
 */
package com.quavotia.core.adap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavotia.core.R;
import com.quavotia.core.act.GoodDetailActivity;
import com.quavotia.core.app.Config;
import com.quavotia.core.fra.OnLoadMoreListener;
import com.quavotia.core.item.Myung;

import java.util.List;

public class MyungAdapter extends RecyclerView.Adapter {
    /**
     * Rebuilt on every bind, so it holds the URL of the most recently bound card, not of any
     * particular row.
     */
    String imageUrl="";
    private List<Myung> goodLists;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set by setfinish and never cleared in this class; progress rows bound while it is true are
     * hidden.
     */
    boolean is_end=false;
    private Context ctx;
    /**
     * Updated by the scroll listener on each scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    private int[] lastPositions;
    /**
     * Gate for load-more: set true when the end is reached and reset only by setLoaded, so a burst
     * of scroll events triggers one request.
     */
    private boolean loading;
    /**
     * How many rows before the end the load-more check fires.
     */
    private int visibleThreshold = 5;
    /**
     * View type for null list entries, which render as progress rows; VIEW_ITEM covers every
     * non-null entry.
     */
    private final int VIEW_PROG = 0;
    private final int VIEW_ITEM = 1;

    /**
     * Returns the largest element; the array needs at least one element because index 0 is read
     * first, e.g. {3, 7, 5} gives 7.
     */
    private int findMax(final int[] lastPositions) {
        int max = lastPositions[0];
        for (final int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * The list is kept by reference, so later addData and addDataOne calls change the caller's
     * list. Load-more is wired only for a GridLayoutManager; with any other layout manager no
     * scroll listener is added and onLoadMore is never called from here.
     */
    public MyungAdapter(final Context ctx1, final List<Myung> list, final RecyclerView recyclerView) {
        goodLists = list;
        ctx = ctx1;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(final RecyclerView recyclerView,
                                               final int dx, final int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = layoutManager.getItemCount();
                            // Subtracting one turns the count into the last index: with 20 items
                            // totalItemCount becomes 19, and with last visible position 14 the
                            // test 19 <= 14 + 5 passes and a load starts.
                            totalItemCount=totalItemCount-1;
                            // Sized to the grid's span count once, on the first scroll event.
                            if (lastPositions == null)
                                lastPositions = new int[layoutManager.getSpanCount()];

                            lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                            if (!loading
                                    && totalItemCount <= lastVisibleItem
                                    + visibleThreshold) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so setLoaded is still
                                // needed before the check can fire again.
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * Replaces the list reference; like addData and addDataOne it sends no change notification, so
     * the caller must notify the RecyclerView.
     */
    public void setData(List<Myung> plist) {
        this.goodLists = plist;
    }

    public void addData(List<Myung> plist) {
        this.goodLists.addAll(plist);
    }

    /**
     * Passing null appends an entry that getItemViewType maps to VIEW_PROG, which puts a progress
     * row at the end.
     */
    public void addDataOne(Myung item) {
        this.goodLists.add(item);
    }

    public Myung getInfo(int pos) {
        return goodLists.get(pos);

    }

    @Override
    public int getItemViewType(int position) {
        return goodLists.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                      final int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
            vh = new QuotesViewHolder(v);
        } else {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

// [한글][영문]만 남기고 제거

    public static String StringReplace(String str) {
        // Every character outside Hangul syllables (U+AC00 to U+D7A3), digits, ASCII letters and
        // whitespace becomes a space, e.g. "a,b!" becomes "a b "; str must not be null.
        String match = "[^\uAC00-\uD7A3xfe0-9a-zA-Z\\s]";
        str = str.replaceAll(match, " ");
        return str;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof QuotesViewHolder) {
            if (goodLists.get(position) != null) {
                // For imgpath "p" and image "q.gif" the URL is Config.MAIN_URL + "p/q.gif".
                imageUrl = Config.MAIN_URL
                        + goodLists.get(position).getImgpath() + "/"
                        + goodLists.get(position).getImage();
                // Copied into a final local because the click listener needs it after imageUrl has
                // been overwritten by later binds.
                final String shareImg = imageUrl;
                final String text = StringReplace(goodLists.get(position).getText());
                // The cleaned text is cut to its first 15 characters for the card title.
                final String shortText = (text.length() > 15) ? text.substring(0, 15) : text;
                QuotesViewHolder vh = (QuotesViewHolder) holder;
                vh.title.setText(shortText);
                vh.likecnt.setText(goodLists.get(position).getlikecnt());
                vh.sharecnt.setText(goodLists.get(position).getSharecnt());
                vh.commentcnt.setText(goodLists.get(position).getCommentcnt());
                Uri uri = Uri.parse(imageUrl);


                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Also asks Fresco to load the decoded image into its bitmap cache, alongside the
                // controller's own load.
                imagePipeline.prefetchToBitmapCache(ImageRequest.fromUri(imageUrl), vh.img_preview.getContext());
                vh.img_preview.setController(controller);

                // The listener looks the entry up by the bound position at tap time, so it reads
                // whatever the list holds there when clicked.
                vh.img_preview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        Intent intent = new Intent(v.getContext(),GoodDetailActivity.class);
                        intent.putExtra("imagepath", goodLists.get(position)
                                .getImgpath());
                        intent.putExtra("imageList", goodLists.get(position)
                                .getImglist());
                        intent.putExtra("Text", goodLists.get(position)
                                .getText());
                        intent.putExtra("type", "QUOTE");
                        intent.putExtra("idx", goodLists.get(position)
                                .getId());
                        // Integer.parseInt throws NumberFormatException if a count string is not a
                        // plain integer, which stops the activity launch.
                        intent.putExtra("Sharecnt", Integer.parseInt(goodLists.get(position).getSharecnt()));
                        intent.putExtra("Commentcnt", Integer.parseInt(goodLists.get(position).getCommentcnt()));
                        intent.putExtra("Likecnt", Integer.parseInt(goodLists.get(position).getlikecnt()));
                        intent.putExtra("sharelink", goodLists.get(position).getSharelink());
                        intent.putExtra("shareimg", shareImg);

                        v.getContext()
                                .startActivity(intent);
                    }
                });
            }
        } else {
            // Any holder that is not a card is a progress row.
            ProgressViewHolder vph = (ProgressViewHolder) holder;
            vph.progressBar.setIndeterminate(true);
            if(is_end){
                // Nothing here sets the bar back to VISIBLE, so a recycled progress view stays
                // hidden after setfinish.
                vph.progressBar.setVisibility(View.GONE);
            }
        }
    }
    public void setfinish(){
        is_end=true;
    }
    /**
     * Must be called once each load-more request has finished; until then the scroll listener will
     * not call onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        // Includes progress placeholders, since they are null elements of the same list.
        return goodLists.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListen) {
        this.onLoadMoreListener = onLoadMoreListen;
    }

    public void setImageURI(Uri uri) {
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Only like, comment, share, title and img_preview are looked up; countryName, btnlike,
     * img_preview2 and img_preview3 stay null.
     */
    public class QuotesViewHolder extends RecyclerView.ViewHolder {
        public TextView title,  likecnt, commentcnt, countryName;
        public ImageButton btnlike;
        public SimpleDraweeView img_preview, img_preview2, img_preview3;
        public TextView sharecnt;
        public QuotesViewHolder(View v) {
            super(v);

            likecnt = (TextView) v.findViewById(R.id.like);
            commentcnt = (TextView) v.findViewById(R.id.commentcnt);
            sharecnt = (TextView) v.findViewById(R.id.share);
            title = (TextView) v.findViewById(R.id.title);
            img_preview = (SimpleDraweeView) v.findViewById(R.id.img_preview);
        }
    }

    public boolean isHeader(int position) {
        return position == 0;
    }
}
