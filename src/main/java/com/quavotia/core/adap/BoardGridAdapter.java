/*
 * Fills a grid of MyungUser posts. Each cell shows the content text, the like, comment and share
 * counts, an optional preview image built on Config.IMAGE_URL, and an optional author photo and
 * name. Tapping a cell opens BoardViewActivity with the item and the gidx value given to setGidx.
 * The setters return the adapter so that setIsmember and setGidx can be chained after
 * construction. Row recycling, the down-scroll scale-in animation and the version-aware addAll
 * follow the same lastPosition scheme as the small board list.
 */
package com.quavotia.core.adap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.act.BoardViewActivity;
import com.quavotia.core.act.Dlog;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.MyungUser;

import java.util.ArrayList;
import java.util.List;

public class BoardGridAdapter extends ArrayAdapter<MyungUser> {

    private Context mctx;
    private Activity mact;
    private int lastPosition = -1;
    /**
     * Read only by asksignup, where 0 triggers the dialog; as an int field it starts at 0 until
     * setIsmember runs.
     */
    int ismember;
    String gidx;

    public BoardGridAdapter(Context context) {
        super(context, R.layout.item_grid, new ArrayList<MyungUser>());
        this.mctx = context;
        // The context is cast to Activity, so the adapter can only be built with an Activity
        // context; any other context throws ClassCastException here.
        this.mact = (Activity) mctx;
    }

    public BoardGridAdapter setIsmember(int n) {
        this.ismember = n;
        return this;
    }

    public String getGidx() {
        return gidx;
    }

    public BoardGridAdapter setGidx(String gidx) {
        this.gidx = gidx;
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell that carries a tag reuses its holder; an untagged or missing view is
        // inflated fresh with parent for layout params but not attached.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, parent, false);
            holder = new ViewHolder(convertView);
        }
        convertView.setTag(holder);
        MyungUser item = getItem(position);
        bindData(holder, item);
        initListeners(holder, position, convertView, parent);

        // As in the small list, positions 0 and 1 never animate, and later positions animate only
        // when they pass lastPosition.
        if (position > 1) {
            startAnimation(convertView, position);
        }
        return convertView;
    }

    /**
     * Shows a one-button dialog with a fixed message only when ismember is 0; for any other value
     * nothing happens. The positive button only dismisses the dialog.
     */
    public void asksignup(final String nn, final int pos) {
        if (ismember == 0) {
            new MaterialDialog.Builder(mctx)
                    .content("가입대기중")
                    .positiveText("확인")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    }).show();
        }
    }

    static class ViewHolder {
        public TextView title, likecnt, commentcnt, sharecnt;
        SimpleDraweeView userpic;
        public RelativeLayout profilelay;
        public LinearLayout lyt_parent;
        public SimpleDraweeView img_preview;
        TextView writer;

        public ViewHolder(View v) {
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);
            profilelay = (RelativeLayout) v.findViewById(R.id.profilelay);
            likecnt = (TextView) v.findViewById(R.id.like);
            commentcnt = (TextView) v.findViewById(R.id.commentcnt);
            sharecnt = (TextView) v.findViewById(R.id.share);
            title = (TextView) v.findViewById(R.id.title);
            img_preview = (SimpleDraweeView) v.findViewById(R.id.img_preview);
            userpic = (SimpleDraweeView) v.findViewById(R.id.userpic);
            writer = (TextView) v.findViewById(R.id.writer);
        }
    }

    private void initListeners(final ViewHolder holder, final int pos, View view, ViewGroup parent) {
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // pos is captured when the cell is bound, but getItem(pos) runs at click time, so
                // the extra holds whatever item sits at that position when tapped. Putting the
                // item in an extra requires MyungUser to be Serializable or Parcelable.
                Intent in = new Intent(view.getContext(), BoardViewActivity.class);
                in.putExtra("DATA",getItem(pos));
                in.putExtra("gidx",getGidx());
                view1.getContext().startActivity(in);
            }
        });
    }

    private void bindData(final ViewHolder holder, final MyungUser content) {
        holder.title.setText(content.getContent());

        // Counts of zero or less show no number.
        holder.likecnt.setText(content.getLikecnt() > 0 ? content.getLikecnt() + "" : "");
        holder.commentcnt.setText(content.getCommentcnt() > 0 ? content.getCommentcnt() + "" : "");
        holder.sharecnt.setText(content.getSharecnt() > 0 ? content.getSharecnt() + "" : "");

        // Unlike the small list, a missing image leaves the preview INVISIBLE rather than GONE, so
        // it still takes its space and cells keep the same height.
        if ((content.getImg1().equals("")) || (content.getImg1().equals("null"))){
            holder.img_preview.setVisibility(View.INVISIBLE);
        }else{
            holder.img_preview.setVisibility(View.VISIBLE);
            String imagePath = content.getImagepath();
            // Every occurrence of "gif" in the name is replaced, not just the extension; for
            // example "a.gif" becomes "a.png".
            String img1 = content.getImg1().replace("gif", "png");
            // "/mid" is joined straight onto the file name. Example: imagePath "p" and img1
            // "x.png" give IMAGE_URL + "p/midx.png".
            String imageUrl = Config.IMAGE_URL + imagePath + "/mid" + img1;
            Dlog.e("imageUrl "+imageUrl);
            Uri imageUri = Uri.parse(imageUrl);
            holder.img_preview.setImageURI(imageUri);
        }
        // 프로필사진

        if (!content.getPhoto().equals("")) {
            holder.profilelay.setVisibility(View.VISIBLE);
            Uri uri;
            // A photo value containing "http" anywhere is used as a full URL; any other value is
            // treated as a path under Config.IMAGE_URL.
            if (content.getPhoto().contains("http")) {
                uri = Uri.parse(content.getPhoto());
            } else {
                uri = Uri.parse(Config.IMAGE_URL + content.getPhoto());
            }
            // A new controller is attached on every bind, which replaces the image request left on
            // a recycled cell by an earlier item.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            holder.userpic.setController(draweeController);
            // The author name is set only on this branch. A null nickname falls back to a fixed
            // placeholder label.
            if (content.getNickname() != null) {
                holder.writer.setText(content.getNickname());
            } else {
                holder.writer.setText("비회원");
            }
        } else {
            // With no photo, the whole profile area, including the writer name, is hidden.
            holder.profilelay.setVisibility(View.GONE);
        }
    }

    public void addAll(final List<MyungUser> data) {
        if (data == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.addAll(data);
        } else {
            for (MyungUser item : data) {
                super.add(item);
            }
        }
    }

    void startAnimation(View view, int pos) {
        if (lastPosition < pos) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.item_scale_in));
            lastPosition = pos;
        }
    }

}
