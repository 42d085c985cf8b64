/*
 * Binds comments to rows, using item_user_comment when the type is "USER" and item_comment
 * otherwise. A delete link appears only on comments whose uid equals the stored MYID preference.
 * Confirming a delete sends a Call_delete_comment request with the stored TOKEN and the type, and
 * this adapter receives the result as the request's listener. On success it casts its context to
 * the activity that matches the type and reloads that screen's comments, so the adapter must be
 * created with that activity. The static showtime and caludate helpers turn a timestamp into a
 * short time or date label.
 */
package com.quavotia.core.adap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.quavotia.core.R;
import com.quavotia.core.act.BoardViewActivity;
import com.quavotia.core.act.GoodDetailActivity;
import com.quavotia.core.act.PostDetailActivity;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Comment;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.net.Call_delete_comment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReplyAdapter extends BaseAdapter implements Call_delete_comment.Call_delete_commentListener {
    private LayoutInflater mInflater;
    private Context mctx;
    public class ViewHolder {
        ImageView picture;
        TextView comment;
        TextView username;
        TextView date;
        TextView delete;
    }
    /**
     * Null until setdata is called; getCount and getView read it directly.
     */
    public ArrayList<Comment> commentList;
    public int cur_index = -1;
    private String mtype="",bbsid="";
    public ReplyAdapter(Context act, String type, String bbsid1) {
        mctx = act;
        mInflater = LayoutInflater.from(act);
        mtype=type;
        bbsid=bbsid1;
    }

    public int getCount() {
        return commentList.size();
    }
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference and redraws right away.
     */
    public void setdata(ArrayList<Comment> comment) {
        commentList = comment;
        notifyDataSetChanged();
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ReplyAdapter.ViewHolder holder;
        if (convertView == null) {
            if(mtype.equals("USER")){
                convertView = mInflater.inflate(R.layout.item_user_comment, null);
            }else {
                convertView = mInflater.inflate(R.layout.item_comment, null);
            }
            holder = new ReplyAdapter.ViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.picture);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);

            convertView.setTag(holder);
        } else {
            holder = (ReplyAdapter.ViewHolder) convertView.getTag();
        }
        holder.comment.setText(commentList.get(position).getText());
        holder.username.setText(commentList.get(position).getNickname());
        holder.date.setText(Config.setDateToLongWriteTime(mctx, commentList.get(position).getDate()));
        // Only the author sees the delete link; both branches set visibility because rows are
        // recycled.
        if(commentList.get(position).getUid().equals(Config.getPreference(mctx, "MYID"))){
            holder.delete.setVisibility(View.VISIBLE);
        }else{
            holder.delete.setVisibility(View.GONE);
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                askdelete(commentList.get(position).getIdx(), Config.getPreference(mctx, "MYID"));
            }
        });



        final String time = commentList.get(position).getDate();

        // Photo values that contain "http" are used as they are; otherwise Config.IMAGE_URL is
        // prefixed, e.g. "a.jpg" becomes IMAGE_URL + "a.jpg". The kakao check runs on the combined
        // URL and also falls back to the raw photo value.
        String imgURL = Config.IMAGE_URL
                + commentList.get(position).getPhoto();

        if (commentList.get(position).getPhoto().contains("http")) {
            imgURL = commentList.get(position).getPhoto();
        }
        if (imgURL.contains("kakao")) {
            imgURL = commentList.get(position).getPhoto();
        }
        Resources resources = mctx.getResources();
        final int prof = resources.getDimensionPixelSize(R.dimen.comment_avatar_size);
        // Glide shows people_no_photo when the load fails.
        Glide.with(mctx).load(imgURL).centerCrop()
                .error(R.drawable.people_no_photo)
                .into(holder.picture);

        return convertView;
    }
    public void askdelete(final String idx, final String uid){
        // Back presses and outside taps do not close the dialog, so the user must choose; cancel
        // only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mctx);
        builder.setMessage("정말 댓글을 삭제 하시겠습니까?")
                .setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deletecomment(idx, uid);
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * The result arrives later in Call_delete_comment_Load.
     */
    public void deletecomment(String idx, String uid){
        Call_delete_comment.getInstance(mctx)
                .request(this, idx, uid,Config.getPreference(mctx, "TOKEN"),mtype);
    }
    private static class TIMETABLE
    {
        public static final int HOUR = 24;
        public static final int DAY = 30;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss". If parsing fails, the current time is used, so the label falls
     * into the clock form.
     */
    public static String showtime(Context context, String indate){
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateObj;
        try {
            dateObj = curFormater.parse(indate);

        } catch (Exception e) {
            e.printStackTrace();
            dateObj = new Date();

        }
        return ReplyAdapter.caludate(context, dateObj.getTime());
    }
    /**
     * indate is epoch milliseconds. For a comment posted 3 hours ago, diffDate is 10800 and 10800
     * / 60 / 60 = 3 < 24, giving the clock form; 2 days ago gives 48 and the MM/dd form. A future
     * time gives a negative difference and also the clock form.
     */
    public static String caludate(Context context, long indate){
        // 일단 현재 시스템의 시간을 밀리세컨드 단위로 가져온다
        long currentDate = System.currentTimeMillis();

        // 시간 차 계산
        long diffDate = (currentDate - indate) / 1000;

        // diffDate is in seconds: the clock form "hh:mm" is used for differences under a day
        // (HOUR, 24 hours), and the "MM/dd" form after that. "hh" is a 12-hour clock with no AM or PM.
        if (diffDate / 60 / 60 < TIMETABLE.HOUR) {
            SimpleDateFormat since_time = new SimpleDateFormat("hh:mm");
            return since_time.format(indate);
        }
        SimpleDateFormat since_date = new SimpleDateFormat("MM/dd" );
        return since_date.format(indate);
    }

    @Override
    public void Call_delete_comment_Load(Item_Basic data) {
        // Any success value other than 1 leaves the list as it is.
        if(data.getSuccess()==1){
            // "USER" refreshes PostDetailActivity, "BOARD" refreshes BoardViewActivity, and any
            // other type refreshes GoodDetailActivity; a context of another class throws
            // ClassCastException.
            if(mtype.equals("USER")){
                ((PostDetailActivity)mctx).loadcomment();
            }else if(mtype.equals("BOARD")){
                ((BoardViewActivity)mctx).loadcomment();
            }else{
                ((GoodDetailActivity)mctx).loadcomment();
            }
        }
    }
}
