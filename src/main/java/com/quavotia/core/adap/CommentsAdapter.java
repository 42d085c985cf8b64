/*
 * Lists comments in a RecyclerView and lets the signed-in user delete their own. Each row compares
 * the comment's uid with the stored MYID preference to decide whether to show a delete control.
 * That control asks for confirmation and then sends a Call_delete_comment request with the stored
 * TOKEN and the adapter's type. The request answers through Call_delete_comment_Load, which on
 * success asks the hosting PostDetailActivity to reload its comments. The list arrives through
 * setdata(ArrayList), and the adapter keeps that reference, so later edits by either side act on
 * the same list.
 */
package com.quavotia.core.adap;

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
import com.quavotia.core.act.PostDetailActivity;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Comment;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.net.Call_delete_comment;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Call_delete_comment.Call_delete_commentListener {

    private Context context;
    private List<Comment> commentList;
    private int itemsCount = 0;
    private int avatarSize;
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation = true;
    private String type = "";

    public CommentsAdapter(Context context,String type) {
        this.context = context;
        this.type = type;
        // The comment_avatar_size dimension is resolved once, as whole pixels for the current
        // screen density.
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.comment_avatar_size);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);

        return new CommentViewHolder(view);
    }

    public void askdelete(final String idx,final String uid){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is not cancelable, so only its two buttons close it. Only the positive one
        // goes on to delete; the negative one just dismisses.
        builder.setMessage("정말 댓글을 삭제 하시겠습니까?").setCancelable(false).setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deletecomment(idx,uid);
            }
        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void deletecomment(String idx,String uid){
        Call_delete_comment deleteCall = Call_delete_comment.getInstance(context);
        // The type given to the constructor is passed through unchanged, along with the stored
        // token, and the reply comes back to this adapter as the listener.
        deleteCall.request(this,idx,uid,Config.getPreference(context,"TOKEN"),type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        viewHolder.comment.setText(commentList.get(position).getText());
        viewHolder.username.setText(commentList.get(position).getNickname());
        // The raw stored date is turned into display text by Config.setDateToLongWriteTime.
        viewHolder.date.setText(Config.setDateToLongWriteTime(context,commentList.get(position).getDate()));

        // Visibility is set in both branches so that a recycled holder never keeps the delete
        // control from a previous row.
        if(commentList.get(position).getUid().equals(Config.getPreference(context,"MYID"))){
            viewHolder.delete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.delete.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this bind's position. The comment's
        // idx is read from the list only when the click happens.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askdelete(commentList.get(position).getIdx(),Config.getPreference(context,"MYID"));
            }
        });
        // 프로필사진
        commentList.get(position).getDate();

        // By default the photo is a path under Config.IMAGE_URL; a value containing "http" is used
        // as a full URL instead.
        String photoUrl = Config.IMAGE_URL + commentList.get(position).getPhoto();
        if(commentList.get(position).getPhoto().contains("http")){
            photoUrl = commentList.get(position).getPhoto();
        }
        if(photoUrl.contains("kakao")){
            photoUrl = commentList.get(position).getPhoto();
        }
        // Glide center-crops into the picture view, and a new load on a recycled view replaces any
        // load still pending for it.
        Glide.with(context)
                .load(photoUrl)
                .centerCrop()
                .into(viewHolder.picture);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before setdata supplies
        // comments.
        return commentList != null ? commentList.size() : 0;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView comment;
        TextView username,date,delete;

        public CommentViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.picture);
            comment = (TextView) itemView.findViewById(R.id.comment);
            username = (TextView) itemView.findViewById(R.id.username);
            date = (TextView) itemView.findViewById(R.id.date);
            delete = (TextView) itemView.findViewById(R.id.delete);
        }
    }

    public void addItem(Comment item) {
        commentList.add(item);
        // notifyItemInserted at the last index animates only the new row. addItem expects setdata
        // to have supplied a list first.
        notifyItemInserted(commentList.size() - 1);
    }

    public void cleardata() {
        // The shared list is emptied without notifying, so the RecyclerView sees the change only
        // after a later notify call, and the caller's list is emptied too.
        commentList.clear();
    }

    public void setdata(ArrayList<Comment> comments) {
        commentList = comments;
        // The whole list is rebound, because any number of rows may have changed.
        notifyDataSetChanged();
    }

    public void setdata(List<Comment> comments) {

    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    public void setDelayEnterAnimation(boolean delayEnterAnimation) {
        this.delayEnterAnimation = delayEnterAnimation;
    }

    @Override
    public void Call_delete_comment_Load(Item_Basic jsdata) {
        // Only a success value of 1 triggers a reload, and the cast requires the adapter's context
        // to be a PostDetailActivity.
        if(jsdata.getSuccess()==1){
            ((PostDetailActivity)context).loadcomment();
        }
    }
}
