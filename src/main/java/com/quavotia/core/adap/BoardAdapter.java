/*
 * Binds MyungUser posts into small board rows through an ArrayAdapter. getView reuses or inflates
 * a row, fills in the nickname, content, comment count and date, and hides the preview image when
 * the post has none. It also plays a scale-in animation for rows that scroll further down than any
 * row before them. Items come in through addAll, which falls back to single add calls on older
 * platform versions. lastPosition is shared across getView calls and limits each position's
 * animation to the first time the list reaches it going down.
 */
package com.quavotia.core.adap;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.item.MyungUser;

import java.util.ArrayList;
import java.util.List;

public class BoardAdapter extends ArrayAdapter<MyungUser> {

    private Context mctx;
    /**
     * Highest position animated so far; -1 means none has been animated yet.
     */
    private int lastPosition = -1;

    public BoardAdapter(Context context) {
        super(context, R.layout.item_board_small, new ArrayList<MyungUser>());
        this.mctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is treated as new and re-inflated, so the cast only ever
        // applies to views this adapter has tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_board_small, parent, false);
            holder = new ViewHolder(convertView);
        }
        convertView.setTag(holder);
        MyungUser item = getItem(position);
        bindData(holder, item);
        initListeners(holder, position,convertView,parent);

        // Positions 0 and 1 never animate; from 2 on, startAnimation decides. Example: scroll down
        // to 5, then back up to 3, and 3 stays still because it is not above lastPosition 5.
        if (position > 1){
            startAnimation(convertView, position);
        }
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView imgPreview;
        TextView nickname;
        TextView time;
        TextView desc,date;
        TextView comcnt,sharecnt,likecnt;
        LinearLayout contentDescLay;

        ViewHolder(View itemView) {
            contentDescLay = (LinearLayout) itemView.findViewById(R.id.contentDescLay);
            imgPreview = (SimpleDraweeView) itemView.findViewById(R.id.mainimg);
            comcnt = (TextView) itemView.findViewById(R.id.commentcnt);
            nickname = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            desc = (TextView) itemView.findViewById(R.id.desc);
        }
    }

    private void initListeners(final ViewHolder holder, final int pos, View view, ViewGroup parent) {
        holder.contentDescLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void bindData(ViewHolder holder, final MyungUser content) {
        holder.nickname.setText(content.getNickname());
        holder.desc.setText(content.getContent());
        // Appending "" turns the int count into its decimal text; setText with a bare int would
        // instead be read as a string resource id.
        holder.comcnt.setText(content.getCommentcnt() + "");
        holder.time.setText(content.getDate());

        // An empty string and the literal text "null" both mean the post has no image, and in
        // either case the preview is removed from the layout.
        if((content.getImg1().equals(""))||(content.getImg1().equals("null"))){
            holder.imgPreview.setVisibility(View.GONE);
        }else{
            holder.imgPreview.setVisibility(View.VISIBLE);
        }
    }

    public void addAll(final List<MyungUser> data) {
        if (data == null) return;
        // ArrayAdapter.addAll(Collection) exists only from Honeycomb on, so on older versions each
        // item is added one at a time through add.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.addAll(data);
        } else {
            for (MyungUser item : data) {
                super.add(item);
            }
        }
    }

    void startAnimation(View view, int pos) {
        // The strict comparison means a position animates only when it is past every position
        // animated so far.
        if (lastPosition < pos) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.item_scale_in));
            lastPosition = pos;
        }
    }

}
