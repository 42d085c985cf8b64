/*
 * Shows a list of Country entries as card rows, each with a title and a thumbnail drawable. The
 * adapter keeps the caller's list, so changes to it appear once the adapter is notified.
 */
package com.quavotia.core.adap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavotia.core.R;
import com.quavotia.core.fra.OnLoadMoreListener;
import com.quavotia.core.item.Country;

import java.util.ArrayList;

public class FriendsSimpleAdapter extends RecyclerView.Adapter<FriendsSimpleAdapter.ViewHolder> {

    private ArrayList<Country> dataSet;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCountryName;
        public ImageView iconView;
        /**
         * Set on every bind so that the holder always refers to the Country it currently shows,
         * even after it has been recycled.
         */
        public Country country;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCountryName = (TextView) itemView.findViewById(R.id.tvCountryName);
            iconView = (ImageView) itemView.findViewById(R.id.iconId);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    /**
     * The list is stored by reference, not copied; getItemCount reads its size directly, so it has
     * to be non-null.
     */
    public FriendsSimpleAdapter(ArrayList<Country> data) {
        this.dataSet = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each card is inflated with the parent for layout params but not attached, which leaves
        // attaching to the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder myViewHolder, int i) {
        Country country = dataSet.get(i);
        myViewHolder.tvCountryName.setText(country.getTitle());
        // getThumbnail is used as a drawable resource id, not a URL or file path.
        myViewHolder.iconView.setImageResource(country.getThumbnail());
        myViewHolder.country = country;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
