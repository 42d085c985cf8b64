/*
 * Shows one user post with its background image, date, share, comment and like counts and its
 * comment list, and lets the viewer like it, comment on it, share it or, for their own post,
 * delete it. onCreate reads the post from the launching intent's extras, fills the views, wires
 * the click handlers and starts the first comment load. Network requests go through Call_*
 * singletons that report back to this activity's listener methods, and each handler moves onto the
 * UI thread before touching views. Count changes are posted on the default EventBus, which this
 * activity is registered with from onCreate to onDestroy, so it also receives its own comment
 * updates. The back button, back arrow and home item all leave through showad, which may show an
 * interstitial before closing.
 */
package com.quavotia.core.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.quavotia.core.R;
import com.quavotia.core.adap.ReplyAdapter;
import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.CommentList;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.net.Call_Myung_like;
import com.quavotia.core.net.Call_User_Like;
import com.quavotia.core.net.Call_Write_Myung_comment;
import com.quavotia.core.net.Call_Write_User_comment;
import com.quavotia.core.net.Call_comment_Myung;
import com.quavotia.core.net.Call_comment_User;
import com.quavotia.core.net.Call_delete_usermyung;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * Implements one listener interface per network call it can receive; the Myung-variant callbacks
 * have empty bodies, so their replies are ignored.
 */
public class PostDetailActivity extends AppCompatActivity implements View.OnClickListener  , Call_User_Like.Call_User_Like_Listener ,Call_delete_usermyung.Call_delete_usermyung_Listener , Call_Myung_like.Call_Myung_like_Listener
     ,Call_comment_User.Call_comment_User_Listener , Call_Write_User_comment.Call_Write_User_comment_Listener
    , Call_Write_Myung_comment.Call_Write_Myung_comment_Listener , Call_comment_Myung.Call_comment_Myung_Listener
{

    public static String sPref = null;
    String content = "" , imagepath = "";
    String from="";
    /**
     * The counts shown in the three labels. The extras overwrite all three when present; after
     * that they only grow locally, by one per successful like or per matching event.
     */
    int Sharecnt , Commentcnt = 0; int likecnt = 77;
    TextView goshare , golike , goreply;
    TextView gobg;
    public ListViewEX rlist;
    /**
     * Post id taken from the extras and sent with every like, comment, delete and comment-load
     * request.
     */
    String idx = "";
    /**
     * Shared by every label update and rebuilt from scratch each time, so it holds only the most
     * recently set label.
     */
    SpannableStringBuilder builder;

    public static boolean refreshDisplay = true;
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;

    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;

    /**
     * List position from the extras; it is echoed in the like and comment events and passed to
     * snsGo.
     */
    int position = 0;
    /**
     * Stays null when the intent has no extras, which is why the share click checks it.
     */
    SNSUtil msns;


    /**
     * Created in onCreate but loaded only inside showad, so no ad request is made unless the user
     * leaves on an ad turn.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest = null;

    /**
     * On success the like count goes up by one and the label is rebuilt, e.g. 12 becomes "좋아요 13"
     * with the word grey at 40px. UPDATE_USER_LIKE is posted for other subscribers; onEvent here
     * ignores that type, so the increment happens only in this method. On failure just the server
     * message is shown.
     */
    @Override
    public void onCall_User_LikeLoaded(Item_Basic ritem) {
        // Views may only be touched on the main thread, so the result is handled inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            public void run() {
                if(ritem.getSuccess() == 1)
                {
                    likecnt++;
                    builder
                            = new SpannableStringBuilder("좋아요 " + likecnt);
                    builder.setSpan(
                            new ForegroundColorSpan(Color.GRAY), 0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(
                            new AbsoluteSizeSpan(40), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    golike.setText(builder);

                    Toast.makeText(PostDetailActivity.this, "좋아요!!" , Toast.LENGTH_SHORT).show();

                    EventBus.getDefault().post(new MessageEvent("UPDATE_USER_LIKE" , "",position));

                }
                else
                {
                    Toast.makeText(PostDetailActivity.this, ritem.getMessage() , Toast.LENGTH_SHORT).show();
                }

            } // public void run() {
        });
    }

    /**
     * Required by the listener interface; the reply is not used.
     */
    @Override
    public void onCall_comment_MyungLoaded(CommentList ritem) {

    }
    /**
     * Each successful load builds a new adapter over the returned list and replaces the old one,
     * so a reload after posting shows the whole fresh list. On failure the list keeps whatever it
     * already showed.
     */
    @Override
    public void onCall_comment_UserLoaded(CommentList ritem) {
        runOnUiThread(new Runnable() {
            public void run() {
                if(ritem.getSuccess() == 1)
                {
                    commentsAdapter = new ReplyAdapter(PostDetailActivity.this , "USER"  ,idx );
                    commentsAdapter.setdata(ritem.getResultarry());
                    rlist.setAdapter(commentsAdapter);
                }
            } // public void run() {
        });
    }

    @Override
    public void Call_Myung_likeLoaded(Item_Basic ritem) {

    }


    /**
     * On success the comment list is reloaded and UPDATE_USER_COMMENT is posted; because this
     * activity is registered, its own onEvent receives that event and raises the comment count
     * label.
     */
    @Override
    public void onCall_Write_User_comment_Loaded(Item_Basic ritem) {
        runOnUiThread(new Runnable() {
            public void run() {
                if(ritem.getSuccess() == 1)
                {
                    loadcomment();
                    EventBus.getDefault().post(new MessageEvent("UPDATE_USER_COMMENT" , "",position));
                    Toast.makeText(PostDetailActivity.this, ritem.getMessage() , Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(PostDetailActivity.this, ritem.getMessage() , Toast.LENGTH_SHORT).show();
                }

            } // public void run() {
        });

    }

    @Override
    public void onCall_Write_Myung_comment_Loaded(Item_Basic result) {

    }
    /**
     * The server message is shown in every case. Only on success is the DELETE event posted and
     * the screen finished directly, without going through showad or closeview.
     */
    @Override
    public void Call_delete_usermyungLoad(Item_Basic ritem) {
        runOnUiThread(new Runnable() {
            public void run() {


                Toast.makeText(PostDetailActivity.this, ritem.getMessage() , Toast.LENGTH_SHORT).show();
                if(ritem.getSuccess() == 1)
                {
                    EventBus.getDefault().post(new MessageEvent("DELETE" , "MYMESSAGE"));
                    finish();
                }

            } // public void run() {
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail_inreply);

        // Must stay paired with the unregister in onDestroy; onEvent is only called while this
        // registration is active.
        EventBus.getDefault().register(this);

        rlist = (ListViewEX) findViewById(R.id.replylistview);



        Bundle bun = getIntent().getExtras();

        final TextView tvcontent = (TextView) findViewById(R.id.content2);
        TextView tvcretime = (TextView) findViewById(R.id.cretime);
        ImageView main_image = (ImageView) findViewById(R.id.main_image);

        TextView completebtn = (TextView) findViewById(R.id.completebtn);

        mInterstitialAd = new InterstitialAd(this);
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Stays 0 when there are no extras, which selects the first background image.
        int bgidx = 0;
        // All post data comes from this block. Without extras, msns stays null, the texts keep
        // their layout defaults, and completebtn keeps its layout visibility with no click
        // listener.
        if(bun != null)
        {
            content = bun.getString("Text");
            imagepath = bun.getString("imagepath");
            String shareurl = bun.getString("sharelink");
            String creday = bun.getString("date");
            position = bun.getInt("position");
            idx = bun.getString("idx");
            String shareimg = bun.getString("shareimg");
            Sharecnt = bun.getInt("Sharecnt");
            Commentcnt = bun.getInt("Commentcnt");
            likecnt = bun.getInt("Likecnt");
            bgidx = bun.getInt("bgidx");
            int textfontidx = bun.getInt("fontidx");
            int textSizeidx = bun.getInt("fontsize");
            from = bun.getString("from");

            Log.e("" , "imagepath " + imagepath);
            // msns receives the post content, id, style indexes and share link and image; it is
            // the only object the share button calls.
            msns = new SNSUtil(this, content, 1, idx,"",bgidx,textfontidx,textSizeidx ,shareurl , shareimg);

            tvcontent.setText(content);

            String UID =  bun.getString("uid");
            String MYID  = Config.getPreference(this, "MYID" );

            Log.e("" , "UID " + UID + "MYID " + MYID);
            // The delete button appears only when the post's uid equals the stored MYID, so only
            // the author can reach askdelete.
            if(UID.equals(MYID)){
                completebtn.setVisibility(View.VISIBLE);
                completebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askdelete();
                    }
                });
            }else{
                completebtn.setVisibility(View.GONE);
            }



            // The raw date string from the extras is formatted by Config before display.
            tvcretime.setText(Config.setDateToLongWriteTime(this , creday));
        }



        Dlog.e("BG IDX " + bgidx);
        // An index past the end of Config.rainbow is replaced by a random valid one; with 5
        // images, a bgidx of 7 becomes a value from 0 to 4.
        if(Config.rainbow.length <= bgidx){
            Random rand = new Random();
            bgidx = rand.nextInt(Config.rainbow.length);
        }

        // Picasso shows the theme colour while loading and the close icon if the image cannot be
        // loaded.
        Picasso.with(this)
                .load(Config.rainbow[bgidx])
                .placeholder(R.color.theme50)
                .error(R.drawable.ic_action_close)
                .into(main_image);

        goshare = (TextView)findViewById(R.id.goshare);
        golike = (TextView)findViewById(R.id.golike);
        goreply = (TextView)findViewById(R.id.gorely);

        // Each label is a word, a space and the count. The spans over 0 to 3 cover "공유 " and "덧글 "
        // including the space, and exactly "좋아요" in the like label, leaving the number in the
        // default style.
        builder
                = new SpannableStringBuilder("공유 " + Sharecnt);
        builder.setSpan(
                new ForegroundColorSpan(Color.GRAY), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                new AbsoluteSizeSpan(40), 0, 3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goshare.setText(builder);

        builder
                = new SpannableStringBuilder("덧글 " + Commentcnt);
        builder.setSpan(
                new ForegroundColorSpan(Color.GRAY), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                new AbsoluteSizeSpan(40), 0, 3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goreply.setText(builder);


        builder
                = new SpannableStringBuilder("좋아요 " + likecnt);
        builder.setSpan(
                new ForegroundColorSpan(Color.GRAY), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(
                new AbsoluteSizeSpan(40), 0, 3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        golike.setText(builder);

        ImageView backbtn = (ImageView)findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showad();
            }
        });

        // Tapping share does not change Sharecnt here; the share label only grows when an
        // UPDATE_USER_SHARE event arrives in onEvent.
        goshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (msns != null) {
                     msns.snsGo(position);
                 }
            }
        });

        golike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("" , "MYID " + Config.getPreference(PostDetailActivity.this,"MYID" ));

                String MYID  = Config.getPreference(PostDetailActivity.this, "MYID" );
                Config.getPreference(PostDetailActivity.this , "KAKAO_LOGIN");

                // With an empty stored MYID, no request is sent; the login screen opens and the
                // user has to tap like again afterwards.
                if(MYID.equals(""))
                {

                    Intent intent = new Intent(PostDetailActivity.this, LoginActivity.class);
                    startActivity(intent);

                    Toast.makeText(PostDetailActivity.this , "로그인을 하셔야합니다.!!" , Toast.LENGTH_SHORT).show();
                }
                else {
                    Call_User_Like feed = Call_User_Like.getInstance(PostDetailActivity.this);
                    feed.request(PostDetailActivity.this, idx, Config.getPreference(PostDetailActivity.this, "MYID"));
                }

            }
        });



        // First comment load; the list fills asynchronously in onCall_comment_UserLoaded.
        loadcomment();
        Button sendbtn = findViewById(R.id.sendbtn);
        final EditText edcomment = findViewById(R.id.edcomment);


        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String MYID  = Config.getPreference(PostDetailActivity.this, "MYID" );
                // Same login check as for liking: without a stored MYID the comment text stays in
                // the field and nothing is sent.
                if(MYID.equals(""))
                {
                    Intent intent = new Intent(PostDetailActivity.this, LoginActivity.class);
                    startActivity(intent);

                    Toast.makeText(PostDetailActivity.this , "로그인을 하셔야합니다.!!" , Toast.LENGTH_SHORT).show();
                }
                else {

                    String MYNickname = Config.getPreference(PostDetailActivity.this, "MYNICKNAME");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's current state, so it hides the keyboard
                    // when it is showing.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    Call_Write_User_comment feed = Call_Write_User_comment.getInstance(PostDetailActivity.this);
                    // The text is read before the field is cleared on the next line; the author's
                    // nickname and MYID go with it.
                    feed.request(PostDetailActivity.this, idx, edcomment.getText().toString(), MYNickname, MYID);
                    edcomment.setText("");
                }
            }
        });

    }
    ReplyAdapter commentsAdapter;

    /**
     * Requests the comments for idx; the reply arrives in onCall_comment_UserLoaded, which swaps
     * in a new adapter.
     */
    public void loadcomment()
    {
        Call_comment_User feed = Call_comment_User.getInstance(PostDetailActivity.this);
        feed.request(PostDetailActivity.this, ""+idx);
    }


    /**
     * Takes the ad path on every interturm-th exit, counted by the app-wide APP.intershowcnt, and
     * otherwise closes at once. With interturm 3, counts 0, 3 and 6 take the ad path while 1, 2
     * and 4 close immediately; the counter is raised after the decision either way.
     */
    public void showad()
    {
        // The interval is read from the INTERTURM preference, with APP.INTERTERM passed as the
        // default.
        int interturm = Config.getPreference(this,"INTERTURM" , APP.INTERTERM);

        if(APP.intershowcnt%interturm == 0){
            Toast.makeText(this , "메인화면으로 이동중입니다.잠시만 기다려주세요." , Toast.LENGTH_SHORT).show();

            // Loading starts before the listener is set; the screen closes from onAdClosed,
            // onAdFailedToLoad or a failed show, so if none of them fires the user stays on this
            // screen after the toast.
            if (mInterstitialAd != null) {
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        closeview();
                    }
                    public void onAdFailedToLoad(int errorCode) {
                        closeview();
                    }
                    public void onAdLeftApplication() {
                    }
                    public void onAdLoaded() {
                        // show() is guarded so a failure to display the ad cannot crash the
                        // screen; the screen then closes as it would after the ad.
                        try {
                            // show() runs only once the ad has loaded; closing it then leads to
                            // closeview through onAdClosed.
                            mInterstitialAd.show();
                        } catch (Exception e) {
                            closeview();
                        }
                    }
                    public void onAdOpened() {
                    }
                });

            }
        }else{
            // Not an ad turn, so the screen closes immediately.
            closeview();
        }
        //intershowcnt 카운트 증가
        APP.intershowcnt++;
    }

    /**
     * The toolbar home item leaves through showad like the back button does; the method returns
     * false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        if (id == android.R.id.home) {

            showad();
        }

        return false;
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Replaces the default back behaviour, so the activity only finishes through closeview.
     */
    @Override
    public void onBackPressed() {
        showad();
    }

    /**
     * When the screen was opened with from set to START, CenterActivity is started before
     * finishing so the user lands on the main screen; in every other case, including a null from,
     * the screen just finishes.
     */
    public void closeview()
    {

        if( from != null  && from.equals("START"))
        {
            Intent intent = new Intent(PostDetailActivity.this, CenterActivity.class);
            startActivity(intent);
            finish();
        }
        else
        {
            finish();
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user must choose.
     * Confirm sends the delete request with idx, MYID and TOKEN, and its result arrives in
     * Call_delete_usermyungLoad; cancel does nothing.
     */
    public void askdelete()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("정말 게시글을 삭제 하시겠습니까?").setCancelable(
                        false).setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                //aboutt delte uesr my message

                                Call_delete_usermyung feed = Call_delete_usermyung.getInstance(PostDetailActivity.this);
                                feed.request(PostDetailActivity.this, idx , Config.getPreference(PostDetailActivity.this, "MYID"), Config.getPreference(PostDetailActivity.this, "TOKEN"));


                            }
                        }).setNegativeButton("취소",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called by EventBus for every MessageEvent while registered. Only share and comment updates
     * are handled, each raising its count by one and rebuilding the label; other types, including
     * this screen's own UPDATE_USER_LIKE and DELETE, are ignored.
     */
    public void onEvent(MessageEvent event){
        Log.e("" , "POSTDETAIL ACTIVITY >>>> " + event.type);

        // Events can be delivered on the posting thread, so the label changes are moved onto the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(event.type.equals("UPDATE_USER_SHARE"))
                {
                    Sharecnt++;
                    builder
                            = new SpannableStringBuilder("공유 " + Sharecnt);
                    builder.setSpan(
                            new ForegroundColorSpan(Color.GRAY), 0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(
                            new AbsoluteSizeSpan(40), 0, 3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goshare.setText(builder);

                }
                else if(event.type.equals("UPDATE_USER_COMMENT"))
                {
                    Commentcnt++;
                    builder
                            = new SpannableStringBuilder("덧글 " + Commentcnt);
                    builder.setSpan(
                            new ForegroundColorSpan(Color.GRAY), 0, 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(
                            new AbsoluteSizeSpan(40), 0, 3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goreply.setText(builder);
                }

            }
        });


    }
    @Override
    public void onPause() {
        super.onPause();


    }
    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Unregistering here ends the registration made in onCreate, so no events reach this activity
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
