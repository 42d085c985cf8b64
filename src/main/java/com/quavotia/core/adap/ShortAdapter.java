/*
 * Shows Myung items as photo cards through an ArrayAdapter and opens GoodDetailActivity with an
 * item's details when its image is tapped. getView reuses a view that carries a ViewHolder tag or
 * inflates a new one chosen by the tag field. bindData then loads the image through Fresco and
 * fills the text and counts, and initListeners attaches the click handler. Rows past position 1
 * play a scale-in animation the first time a position beyond any animated before is shown, tracked
 * in lastPosition.
 */
package com.quavotia.core.adap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.act.GoodDetailActivity;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Myung;

import java.util.ArrayList;
import java.util.List;

public class ShortAdapter extends ArrayAdapter<Myung> {

    /**
     * Highest position animated so far; starting at -1 lets the first eligible row animate.
     */
    private int lastPosition = -1;
    /**
     * Chooses the row layout in getView ("M" selects item_photo_recycle) and is passed on to the
     * detail screen as the "tag" extra.
     */
    public String tag = "";

    public ShortAdapter(Context context, String tag) {
        super(context, R.layout.item_photo_short, new ArrayList<Myung>());
        this.tag = tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder holder = null;
        // A recycled view without a ViewHolder tag is treated like no view and replaced by a newly
        // inflated one.
        if (rowView == null || rowView.getTag() == null) {

            if (tag.equals("M"))
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.item_photo_recycle, parent, false);
            else
                rowView = LayoutInflater.from(getContext()).inflate(R.layout.item_photo_short, parent, false);

            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }

        // Read back on both paths so a reused view and a new view are bound the same way.
        holder = (ViewHolder) rowView.getTag();
        Myung item = getItem(position);
        bindData(holder, item, position);
        initListeners(holder, position, rowView, parent);
        // Positions 0 and 1 never animate.
        if (position > 1)
            startAnimation(rowView, position);

        return rowView;
    }

    /**
     * declare listeners for the Views
     *
     * @param holder
     * @param pos
     * @param view
     * @param parent
     */
    private void initListeners(ViewHolder holder, final int pos, final View view, final ViewGroup parent) {

        // A new listener is set on every bind; it reads getItem(pos) at click time, so it sends
        // whatever item sits at that position when tapped.
        holder.imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                Intent i = new Intent(view.getContext(), GoodDetailActivity.class);
                i.putExtra("imagepath", Config.MAIN_URL + getItem(pos).getImgpath() + "/" + getItem(pos).getImglist());
                i.putExtra("Text", getItem(pos).getText());
                i.putExtra("type", "QUOTE");
                i.putExtra("position", pos);
                i.putExtra("idx", getItem(pos).getId());
                // Counts arrive as strings and are parsed here; a non-numeric or null value throws
                // when the image is tapped, not when the row is bound.
                i.putExtra("Sharecnt", Integer.parseInt(getItem(pos).getSharecnt()));
                i.putExtra("Commentcnt", Integer.parseInt(getItem(pos).getCommentcnt()));
                i.putExtra("Likecnt", Integer.parseInt(getItem(pos).getlikecnt()));
                i.putExtra("sharelink", getItem(pos).getSharelink());
                i.putExtra("shareimg", getItem(pos).getShareimg());
                i.putExtra("tag", tag);
                clickedView.getContext().startActivity(i);
            }
        });
    }

    /**
     * setting the data for holder and it's views
     *
     * @param holder
     * @param item
     * @param pos
     */
    private void bindData(ViewHolder holder, Myung item, int pos) {

        // The click handler builds the same URL for its imagepath extra.
        String imageUrl = Config.MAIN_URL + item.getImgpath() + "/" + item.getImglist();

        // Reload the image only when the URL for this view changed
        if (holder.imgPreview.getTag() == null || !holder.imgPreview.getTag().equals(imageUrl)) {
            Log.e("", "imageUrl" + imageUrl);
            holder.imgPreview.setTag(imageUrl);
            Uri uriImage = Uri.parse(imageUrl);
            //Specify the URL to load.
            AbstractDraweeController controller
                    = Fresco.newDraweeControllerBuilder()
                    .setUri(uriImage)
                    .setAutoPlayAnimations(true)
                    .build();
// Set the controller for SimpleDraweeView:
            holder.imgPreview.setController(controller);
        }

        String text = StringReplace(item.getText());
        String shorttext = "";
        // Keeps at most 20 characters, e.g. a 25-character text becomes its first 20.
        if (text.length() > 20)
            shorttext = text.substring(0, 20);
        else
            shorttext = text;
        holder.title.setText("" + shorttext);

        holder.likecnt.setText(item.getlikecnt());
        holder.sharecnt.setText(item.getSharecnt());
        holder.commentcnt.setText(item.getCommentcnt());
    }

    /**
     * Each character matched by the negated class becomes one space, so disallowed symbols turn
     * into gaps rather than vanishing; a null argument throws.
     */
    public static String StringReplace(String str) {
        String match = "[^\uAC00-\uD7A3xfe0-9a-zA-Z\\s]";
        str = str.replaceAll(match, " ");
        return str;
    }

    /**
     * add all to array
     *
     * @param items
     */
    public void addAll(List<Myung> items) {
        // A null list is ignored, leaving current items in place.
        if (null == items) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // >= API 11: use the official function
            super.addAll(items);
        } else { // in order to support also the API < 11 ...
            for (Myung item : items) {
                super.add(item);
            }
        }
    }

    /**
     * description the viewholder
     */
    static class ViewHolder {

        TextView likecnt, title, date,commentcnt,sharecnt;
        SimpleDraweeView imgPreview;

        /**
         * Looks up the child views once per inflated row so later binds of a recycled row skip the
         * search.
         */
        ViewHolder(View view) {
            imgPreview = (SimpleDraweeView) view.findViewById(R.id.img_preview);
            likecnt = (TextView) view.findViewById(R.id.likecnt);
            title = (TextView) view.findViewById(R.id.title);
            sharecnt = (TextView) view.findViewById(R.id.share_cnt);
            commentcnt = (TextView) view.findViewById(R.id.talkcnt);
        }
    }

    /**
     * animation for the holder views
     *
     * @param viewToAnimate
     * @param position
     */
    void startAnimation(View viewToAnimate, int position) {

        // Only rows further down than any animated before get the animation, so scrolling back up
        // does not replay it; lastPosition is never reset by this class.
        if (lastPosition < position) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.item_scale_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
