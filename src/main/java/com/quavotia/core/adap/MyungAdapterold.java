/*
 * Shows Myung entries in an AdapterView through an ArrayAdapter, picking the tall or short photo
 * layout from the tag given to the constructor. getView reuses the holder stored in the row's tag
 * and binds the image, cleaned text and counts. It also attaches a click handler that opens
 * GoodDetailActivity, and plays a scale-in animation the first time a row past position 1 appears.
 * Entries are supplied through addAll.
 */
package com.quavotia.core.adap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

public class MyungAdapterold extends ArrayAdapter<Myung> {

    /**
     * Highest position animated so far; -1 means none yet.
     */
    private int lastPosition = -1;
    public String tag="";
    public MyungAdapterold(final Context context, String tag) {
        // Starts with an empty list; rows arrive through addAll.
        super(context, R.layout.item_photo_recycle, new ArrayList<Myung>());
        this.tag = tag;
    }

    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup viewGroup) {
        final ViewHolder vh;
        // A recycled view carries its ViewHolder as a tag. Otherwise a layout is inflated:
        // item_photo_recycle when tag is exactly "M", item_photo_short for any other tag.
        if (convertView != null && convertView.getTag() != null)
            vh = (ViewHolder) convertView.getTag();
        else {
            if (tag.equals("M")){
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_photo_recycle, viewGroup, false);
            }else{
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_photo_short, viewGroup, false);
            }

            vh = new ViewHolder(convertView);

        }

        convertView.setTag(vh);
        bindData(vh, getItem(position), position);
        initListeners(vh, position, convertView, viewGroup);

        // Positions 0 and 1 are never animated.
        if (position > 1) {
            startAnimation(convertView, position);
        }

        return convertView;
    }

    /**
     * A new click listener replaces the old one on every getView call, so the handler always uses
     * the position of the current binding.
     */
    private void initListeners(final ViewHolder vh, final int pos,
                               final View view,
                               final ViewGroup viewGroup) {

        vh.imgPreview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(view.getContext(), GoodDetailActivity.class);
                // Here the detail path is a full URL built from imgpath and imglist, and the
                // position and tag are passed as well.
                intent.putExtra("imagepath", Config.MAIN_URL + getItem(pos).getImgpath() + "/" + getItem(pos).getImglist());
                intent.putExtra("Text", getItem(pos).getText());
                intent.putExtra("type", "QUOTE");
                intent.putExtra("position", pos);
                intent.putExtra("idx", getItem(pos).getId());
                intent.putExtra("Sharecnt", Integer.parseInt(getItem(pos).getSharecnt()));
                intent.putExtra("Commentcnt", Integer.parseInt(getItem(pos).getCommentcnt()));
                intent.putExtra("Likecnt", Integer.parseInt(getItem(pos).getlikecnt()));
                intent.putExtra("sharelink", getItem(pos).getSharelink());
                intent.putExtra("shareimg", getItem(pos).getShareimg());
                intent.putExtra("tag", tag);
                v.getContext()
                        .startActivity(intent);
            }
        });


    }

    private void bindData(final ViewHolder vh, final Myung item, int pos) {

        final String urlimg = Config.MAIN_URL + item.getImgpath() + "/" + item.getImglist();
        // The URL is cached in the image view's tag, so a controller is built only when the row
        // now shows a different image; a recycled row with the same URL keeps its loaded image.
        if((vh.imgPreview.getTag() == null || !vh.imgPreview.getTag()
                .equals(urlimg))){
            vh.imgPreview.setTag(urlimg);
            Uri uri = Uri.parse(urlimg);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            vh.imgPreview.setController(controller);
        }
        final String text = StringReplace(item.getText());
        // The title is cut to 20 characters.
        final String shortText = (text.length() > 20) ? text.substring(0, 20) : text;
        vh.title.setText("" + shortText);
        vh.likecnt.setText(item.getlikecnt());
        vh.sharecnt.setText(item.getSharecnt());
        vh.commentcnt.setText(item.getCommentcnt());
}

// [한글][영문]만 남기고 제거

    public static String StringReplace(String str) {
        String match = "[^\uAC00-\uD7A3xfe0-9a-zA-Z\\s]";
        str = str.replaceAll(match, " ");
        return str;
    }

    void startAnimation(View v, int pos) {
        // Only rows past the furthest one animated so far animate: after positions 2 to 6 have
        // played, scrolling back to 4 shows it without animation.
        if (lastPosition < pos) {
            final Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.item_scale_in);
            v.startAnimation(animation);
            lastPosition = pos;
        }
    }

    static class ViewHolder {
        /**
         * date is never looked up and stays null.
         */
        TextView date,  title,  likecnt, commentcnt;
        SimpleDraweeView imgPreview;
        TextView sharecnt;

        ViewHolder(final View v) {
            imgPreview = (SimpleDraweeView) v.findViewById(R.id.img_preview);
            likecnt = (TextView) v.findViewById(R.id.likecnt);
            title = (TextView) v.findViewById(R.id.title);
            sharecnt = (TextView) v.findViewById(R.id.share_cnt);
            commentcnt = (TextView) v.findViewById(R.id.talkcnt);
        }
    }

    /**
     * A null list is ignored. From Honeycomb on the list goes in with one addAll call; earlier
     * versions add item by item through ArrayAdapter.add.
     */
    public void addAll(List<Myung> list) {
        if (list == null)
            return;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            super.addAll(list);
        } else {
            for (Myung myObj : list) {
                super.add(myObj);
            }
        }
    }

}
