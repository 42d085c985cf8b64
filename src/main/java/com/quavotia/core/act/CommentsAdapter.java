/*
 * Binds a list of comments into rows that show the text, nickname, formatted date and an avatar,
 * and lets authors delete their own comments. Data arrives through setdata, which keeps the
 * caller's list and redraws every row. A delete runs from the row's button through a confirmation
 * dialog to the delete request. That request's success callback casts the context to
 * CommentsActivity and reloads, so the adapter must be created with that activity as its context.
 * type is passed through to the delete request unchanged.
 */
package com.quavotia.core.act;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Comment;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.net.Call_delete_comment;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Call_delete_comment.Call_delete_commentListener {

    private int itemsCount = 0;
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation = true;
    private int avatarSize;
    private String type="";

    private Context context;
    private List<Comment> commentList;

    public CommentsAdapter(Context context,String Type) {
        this.context = context;

        this.type =Type;
        // Read here but not used when binding.
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.comment_avatar_size);

    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }
    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so the
     * user must pick a button; only the positive button sends the delete.
     */
    public void  askdelete(final String idx, final String uid)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("정말 댓글을 삭제 하시겠습니까?")
                .setCancelable(false)
                .setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                deletecomment(idx,uid);
                            }
                        })
                .setNegativeButton("취소",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Sends the stored TOKEN preference along with the comment idx and user id; the result comes
     * back to Call_delete_comment_Load.
     */
    public void   deletecomment(String Seq, String UID)
    {
        Call_delete_comment.getInstance(context).request(this,Seq,UID, Config.getPreference(context,"TOKEN"),type);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final CommentViewHolder viewHolder = (CommentViewHolder) holder;
        viewHolder.comment.setText(commentList.get(position).getText());
        viewHolder.username.setText(commentList.get(position).getNickname());
        viewHolder.date.setText(Config.setDateToLongWriteTime(context, commentList.get(position).getDate()));


        // The delete control shows only when the comment's uid equals the logged-in MYID; rows are
        // recycled, so both branches must set the visibility.
        if(commentList.get(position).getUid().equals(Config.getPreference(context, "MYID")))
        {
            viewHolder.delete.setVisibility(View.VISIBLE);

        }
        else
        {
            viewHolder.delete.setVisibility(View.GONE);

        }

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comment idx is looked up at click time, using the position captured when the
                // row was bound.
                askdelete(commentList.get(position).getIdx(), Config.getPreference(context, "MYID"));

            }
        });


        commentList.get(position).getDate();

        // A relative photo name is joined to Config.IMAGE_URL. A value containing http, such as a
        // full address, is used as is, and so is any value whose joined form contains kakao. For a
        // photo of a.jpg the result is IMAGE_URL followed by a.jpg, unless IMAGE_URL itself
        // contains kakao.
        String photo_url  = Config.IMAGE_URL + commentList.get(position).getPhoto();
        if ( commentList.get(position).getPhoto().contains("http")) {
            photo_url = commentList.get(position).getPhoto();

        }

        if ( photo_url.contains("kakao")) {
            photo_url = commentList.get(position).getPhoto();


        }
        Glide.with(context).load(photo_url).centerCrop().into(viewHolder.picture);





    }





    @Override
    public int getItemCount() {
        // Reports zero until setdata has supplied a list, so the RecyclerView can bind before any
        // data arrives.
        if ( commentList != null)
            return commentList.size();

        return 0;
    }

    /**
     * addItem and cleardata need a list from setdata first. cleardata also empties the caller's
     * list, because setdata keeps that same object, and it does not notify the view.
     */
    public void addItem(Comment bitem) {
        commentList.add(bitem);
        notifyItemInserted(commentList.size() - 1);
    }

    public void cleardata() {

        commentList.clear();
    }
    public void setdata(ArrayList<Comment> values) {
        commentList = values;


        notifyDataSetChanged();


    }


    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    public void setDelayEnterAnimation(boolean delayEnterAnimation) {
        this.delayEnterAnimation = delayEnterAnimation;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

         TextView username;
         TextView comment;
         TextView date;
         TextView delete;
         ImageView picture;


        public CommentViewHolder(View itemView) {
            super(itemView);

            picture = (ImageView) itemView.findViewById(R.id.picture);
            comment = (TextView) itemView.findViewById(R.id.comment);
            username = (TextView) itemView.findViewById(R.id.username);
            date = (TextView) itemView.findViewById(R.id.date);
            delete = (TextView) itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Reloads only on success 1; any other result leaves the list unchanged.
     */
    @Override
    public void Call_delete_comment_Load(Item_Basic ritem) {
        if (ritem.getSuccess() == 1) {
            ((CommentsActivity) context).loadcomment();
        }
    }
    public void setdata(List<Comment> list) {
    }
}
