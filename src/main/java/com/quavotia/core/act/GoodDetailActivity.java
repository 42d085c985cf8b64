/*
 * Shows one post in full: its text at a size the user picks, up to three images loaded through
 * Fresco, the share, comment and like counters, and the comment list beneath. onCreate reads
 * everything from the launching Intent's extras, builds the share helper, asks for the comment
 * list and wires the buttons. Network results come back through the Call_* listener methods, and
 * counter changes from elsewhere arrive through the EventBus onEvent method. Leaving the screen,
 * by back or the toolbar's home arrow, goes through showad, which may first show a full-screen ad
 * and then ends in closeview.
 */
package com.quavotia.core.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.adap.ReplyAdapter;
import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.CommentList;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.net.Call_Myung_like;
import com.quavotia.core.net.Call_Write_Myung_comment;
import com.quavotia.core.net.Call_Write_User_comment;
import com.quavotia.core.net.Call_comment_Myung;
import com.quavotia.core.net.Call_comment_User;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class GoodDetailActivity extends AppCompatActivity implements View.OnClickListener, Call_Myung_like.Call_Myung_like_Listener, Call_comment_User.Call_comment_User_Listener, Call_Write_User_comment.Call_Write_User_comment_Listener,Call_Write_Myung_comment.Call_Write_Myung_comment_Listener,Call_comment_Myung.Call_comment_Myung_Listener {
    private ViewPager viewPager;
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;
    public static boolean refreshDisplay = true;
    public static String sPref = null;
    String content="";
    String imagepath="";
    String imageList="";
    int Sharecnt = 0;
    int Commentcnt = 0;
    /**
     * Keeps 77 only when the activity starts with no extras; with extras, getInt returns 0 for a
     * missing "Likecnt" key.
     */
    int likecnt = 77;
    /**
     * idx identifies the post for every like, comment and share request; from decides in closeview
     * where the user lands after this screen.
     */
    String idx = "",from="",shareimg="",tag="";
    public ListViewEX rlist ;
    TextView goshare,golike,goreply;
    SpannableStringBuilder builder;
    ReplyAdapter commentsAdapter;
    /**
     * Created only when extras exist, so the share click checks it for null.
     */
    SNSUtil msns;
    /**
     * The post's index in the caller's list; it rides along on every event posted from here so the
     * receiver can update the matching row.
     */
    int position;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    String sharelink,type;
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Frees the banner and unregisters from the bus registered in onCreate; without the unregister
     * the bus would keep delivering events to this finished activity.
     */
    @Override
    public void onDestroy() {

        if (mAdView != null) {
            mAdView.destroy();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns true for every item, so no menu item falls through to the default handling. Home
     * goes through showad rather than finishing directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                showad();
                return true;
            default:
                return true;
        }
    }

    /**
     * Asks for this post's comment list; the answer arrives in onCall_comment_MyungLoaded, which
     * rebuilds the list adapter.
     */
    public void loadcomment(){
        Call_comment_Myung.getInstance(this).request(this,""+idx);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_good_detail_white);
        // Registered before any request is made, so counter events posted while this screen is
        // open reach onEvent.
        EventBus.getDefault().register(this);

        mAdView = (AdView) findViewById(R.id.ads);
        rlist = (ListViewEX)findViewById(R.id.replylistview);
        // Create an ad request.
        adRequest = new AdRequest.Builder().build();
        // Load the adView with the ad request.
        mAdView.loadAd(adRequest);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Null when the activity starts with no extras; then no content, images, share helper or
        // idx are set up, and the counters show their field defaults.
        Bundle bun = getIntent().getExtras();


        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        final TextView tx_contents=(TextView)findViewById(R.id.content);
        SimpleDraweeView draweeView = (SimpleDraweeView)findViewById(R.id.main_image);
        SimpleDraweeView draweeView2 = (SimpleDraweeView)findViewById(R.id.main_image2);
        SimpleDraweeView draweeView3 = (SimpleDraweeView)findViewById(R.id.main_image3);
        String keymain = "";
        if(bun!=null) {
            content=bun.getString("Text");
            imagepath=bun.getString("imagepath");
            imageList=bun.getString("imageList");
            Sharecnt = bun.getInt("Sharecnt");
            Commentcnt = bun.getInt("Commentcnt");
            likecnt = bun.getInt("Likecnt");
            type = bun.getString("type");
            from = bun.getString("from");
            sharelink = bun.getString("sharelink");
            shareimg = bun.getString("shareimg");
            tag = bun.getString("tag");

            // The stored index 0 to 4 is the one the font-size dialog below saves; -1 means no
            // choice yet, and the layout's own size is kept.
            int fontsize = Config.getPreference(this,"FONTSIZE",-1);

            if(fontsize>=0){
                if(fontsize==0){
                    tx_contents.setTextSize(12);
                }
                if(fontsize==1){
                    tx_contents.setTextSize(15);
                }
                if(fontsize==2){
                    tx_contents.setTextSize(17);
                }
                if(fontsize==3){
                    tx_contents.setTextSize(25);
                }
                if(fontsize==4){
                    tx_contents.setTextSize(40);
                }
            }

            tx_contents.setText(content);

            String imgpath = bun.getString("imgpath");
            String img1 = bun.getString("img1");
            String img2 = bun.getString("img2");
            String img3 = bun.getString("img3");

            // The main image set is used only when both the folder and the file list are
            // non-empty.
            if(imagepath!=null&&imageList!=null&&
                    !imagepath.equals("")&&!imageList.equals("")){
                // A single file name gives one URL; e.g. imagepath "p" and imageList "a.jpg" give
                // MAIN_URL + "p/a.jpg" in the first view.
                if(!imageList.contains("***")){
                    Uri uri = Uri.parse(Config.MAIN_URL+imagepath+"/"+imageList);
                    keymain = Config.MAIN_URL+imagepath+"/"+imageList;
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();

                    draweeView.setController(controller);
                    draweeView.setVisibility(View.VISIBLE);
                }else {
                    // Pattern.quote is needed because split takes a regex and "*" is a regex
                    // quantifier. For "a.jpg***b.jpg" the array is {"a.jpg","b.jpg"}, filling
                    // views one and two; entries past the third are built but not shown.
                    String[] arrdata = imageList.split(Pattern.quote("***"));
                    for (int i = 0; i < arrdata.length; i++) {
                        Uri uri = Uri.parse(Config.MAIN_URL+imagepath+"/"+arrdata[i]);
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                                .setAutoPlayAnimations(true)
                                .build();
                        if(i==0){
                            // The first image's full URL is kept in keymain and handed to SNSUtil
                            // as the share image.
                            keymain = Config.MAIN_URL+imagepath+"/"+arrdata[i];
                            draweeView.setController(controller);
                            draweeView.setVisibility(View.VISIBLE);
                        }
                        else if(i==1){
                            draweeView2.setController(controller);
                            draweeView2.setVisibility(View.VISIBLE);
                        }
                        else if(i==2){
                            draweeView3.setController(controller);
                            draweeView3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }


            // These three extras use IMAGE_URL and run after the block above, so a non-empty img1,
            // img2 or img3 replaces whatever that view was given from imageList.
            if(img1!=null&&!img1.equals("")) {
                Uri uri = Uri.parse(Config.IMAGE_URL+imgpath+"/"+img1);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();

                draweeView.setController(controller);
                draweeView.setVisibility(View.VISIBLE);
            }
            if(img2!=null&&!img2.equals("")) {
                Uri uri = Uri.parse(Config.IMAGE_URL+imgpath+"/"+img2);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();

                draweeView2.setController(controller);
                draweeView2.setVisibility(View.VISIBLE);
            }
            if(img3!=null&&!img3.equals("")) {
                Uri uri = Uri.parse(Config.IMAGE_URL+imgpath+"/"+img3);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();

                draweeView3.setController(controller);
                draweeView3.setVisibility(View.VISIBLE);
            }
        }

        // Reads the extras a second time; idx and position are set only here, so any request sent
        // below depends on this block.
        if(bun!=null) {
            content = bun.getString("Text");
            position = bun.getInt("position");
            idx = bun.getString("idx");
            Sharecnt = bun.getInt("Sharecnt");
            Commentcnt = bun.getInt("Commentcnt");
            likecnt = bun.getInt("Likecnt");
            shareimg = bun.getString("shareimg");
            tx_contents.setText(content);


            // A missing shareimg becomes an empty string before it goes to SNSUtil.
            if(shareimg==null){
                shareimg="";
            }
            Log.e("","sharelink "+sharelink);
            Log.e("","shareimg "+shareimg);
            // Built after the image block so keymain already holds the first image's URL, or stays
            // empty if there was none.
            msns = new SNSUtil(this,content,2,idx,keymain,-1,-1,-1,sharelink,shareimg);
        }

        // Sent on every creation, so the comment list is fetched even when no extras arrived.
        loadcomment();

        goshare = (TextView) findViewById(R.id.goshare);
        golike= (TextView) findViewById(R.id.golike);
        goreply= (TextView) findViewById(R.id.gorely);

        Button btn = (Button)findViewById(R.id.fontsize);
        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(GoodDetailActivity.this);
                // The dialog asks the user to pick a text size; the five labels below run from
                // very small to very large, and their position, not their text, is what gets
                // stored.
                builderSingle.setTitle("글자크기를 선택해주세요");

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(GoodDetailActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("아주작게");
                arrayAdapter.add("작게");
                arrayAdapter.add("보통");
                arrayAdapter.add("크게");
                arrayAdapter.add("아주크게");

                builderSingle.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index is saved first so later opens of this screen start at
                        // the same size. Index 0 to 4 maps to 12, 15, 17, 25 and 40 sp, the same
                        // table onCreate applies.
                        Config.setPreference(GoodDetailActivity.this,"FONTSIZE",which);
                        if(which==0){
                            tx_contents.setTextSize(12);
                        }
                        if(which==1){
                            tx_contents.setTextSize(15);
                        }
                        if(which==2){
                            tx_contents.setTextSize(17);
                        }
                        if(which==3){
                            tx_contents.setTextSize(25);
                        }
                        if(which==4){
                            tx_contents.setTextSize(40);
                        }
                    }
                });
                builderSingle.show();
            }
        });

        // Each counter label is "<word> <number>". The span covers characters 0 to 3: for "공유 5"
        // that is the two-letter word and its space, and for "좋아요 12" the three-letter word alone.
        // Only that part is shown in gray at 40 px, and the number keeps the view's style.
        builder = new SpannableStringBuilder("공유 " + Sharecnt);
        builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(40),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goshare.setText(builder);

        builder = new SpannableStringBuilder("덧글 " + Commentcnt);
        builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(40),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        goreply.setText(builder);

        builder = new SpannableStringBuilder("좋아요 " + likecnt);
        builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(40),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        golike.setText(builder);

        goshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(msns!=null){
                    // SNSUtil gets the list position so a share can be reported back for the right
                    // row.
                    msns.snsGo(position );
                }
            };
        });
        golike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myid = Config.getPreference(GoodDetailActivity.this,"MYID");
                String kakaoname = Config.getPreference(GoodDetailActivity.this,"KAKAO_LOGIN");
                // An empty stored id counts as not logged in: the login screen opens and a toast
                // asks the user to log in; otherwise the like request goes out and its result
                // comes to Call_Myung_likeLoaded.
                if(myid.equals("")){
                    Intent intent = new Intent(GoodDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(GoodDetailActivity.this, "로그인을 하셔야합니다.!!", Toast.LENGTH_SHORT).show();
                }else{
                    Call_Myung_like.getInstance(GoodDetailActivity.this).request(GoodDetailActivity.this,idx,Config.getPreference(GoodDetailActivity.this, "MYID"));
                }
            };
        });

        final Button sendbtn = (Button)findViewById(R.id.sendbtn);
        final EditText edcomment = (EditText)findViewById(R.id.edcomment);
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myid = Config.getPreference(GoodDetailActivity.this, "MYID");
                if(myid.equals("")){
                    Intent intent = new Intent(GoodDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(GoodDetailActivity.this, "로그인을 하셔야합니다.!!", Toast.LENGTH_SHORT).show();
                }else{
                    String nickname = Config.getPreference(GoodDetailActivity.this, "MYNICKNAME");

                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's state; here it is meant to close the
                    // keyboard that was open while typing.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    // The text is read before the field is cleared on the next line. The
                    // board-list event is posted straight away, before the server's answer reaches
                    // onCall_Write_Myung_comment_Loaded.
                    Call_Write_Myung_comment.getInstance(GoodDetailActivity.this).request(GoodDetailActivity.this,idx,edcomment.getText().toString(),nickname,myid);
                    edcomment.setText("");
                    EventBus.getDefault().post(new MessageEvent("UPDATE_BOARDLIST","",position));
                }
            }
        });

        goreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment screen for this post, marked with type "QUOTE" and
                // carrying the list position.
                Intent intent = new Intent(GoodDetailActivity.this, CommentsActivity.class);
                intent.putExtra("idx", idx);
                intent.putExtra("type", "QUOTE");
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Back is routed through showad, so it may show an ad before the screen closes.
     */
    @Override
    public void onBackPressed() {
        Log.e("","BACK PRESS");
        showad();
    }

    /**
     * Ads run only when the stored flag is "Y". Then the full-screen ad appears on every
     * interturm-th call, counted by the shared APP.intershowcnt. E.g. with interturm 3, counts 0,
     * 3, 6 show the ad, while 1, 2, 4 and 5 close at once. The count goes up after each check, but
     * only while the flag is "Y".
     */
    public void showad(){
        String mid_ad_yn = Config.getPreference(GoodDetailActivity.this, "MID_AD_YN");
        if(mid_ad_yn!=null&&mid_ad_yn.equals("Y")){
            int interturm = Config.getPreference(GoodDetailActivity.this, "INTERTURM", APP.INTERTERM);

            if(APP.intershowcnt%interturm==0) {
                // A toast tells the user the app is heading back to the main screen and asks them
                // to wait while the ad loads.
                Toast.makeText(GoodDetailActivity.this, "메인화면으로 이동중입니다.잠시만 기다려주세요.", Toast.LENGTH_SHORT).show();
                if (mInterstitialAd != null) {
                    mInterstitialAd.loadAd(adRequest);

                    // The listener decides when the screen closes. A failed load, a failed show
                    // and a closed ad call closeview(), so on this branch the activity finishes
                    // only from one of those callbacks.
                    mInterstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            try {
                                // A show failure closes the screen as the closed ad would.
                                mInterstitialAd.show();
                            } catch (Exception e) {
                                closeview();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            closeview();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClosed() {
                            closeview();

                        }

                        @Override
                        public void onAdLeftApplication() {
                        }
                    });
                }
            }else{
                closeview();
            }
            APP.intershowcnt++;
        }else{
            closeview();
        }
    }

    /**
     * Coming from "START", CenterActivity is started before this one finishes, so the user lands
     * there instead of on whatever lay below. Any other value, or null, just finishes.
     */
    public void closeview(){
        if(from!=null && from.equals("START")){
            startActivity(new Intent(GoodDetailActivity.this,CenterActivity.class));
            finish();
        }else{
            finish();
        }
    }

    /**
     * Converts dp to pixels, rounding up; e.g. 10 dp at density 2.625 is 26.25, which becomes 27.
     */
    private int dp(int value) {
        return (int) Math.ceil(1 * value * getResources().getDisplayMetrics().density);
    }
    private Toolbar toolbar;
    private TabLayout tabLayout;

    /**
     * The activity is not set as any view's listener in onCreate; each button there has its own
     * anonymous listener, so this body stays empty.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Result of the like request; run on the UI thread because it changes views and may be
     * delivered from another thread.
     */
    @Override
    public void Call_Myung_likeLoaded(final Item_Basic ritem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(ritem != null && ritem.getSuccess()==1){
                    // On success the counter goes up by one locally instead of being reread from
                    // the server. The event then lets the list screen update the row at position.
                    // This activity's own onEvent ignores that event type, so the count is not
                    // raised twice.
                    likecnt++;
                    builder = new SpannableStringBuilder("좋아요 " + likecnt);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(40),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    golike.setText(builder);

                    Toast.makeText(GoodDetailActivity.this, "좋아요!!", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MessageEvent("UPDATE_MYUNG_LIKE","",position));
                }else{
                    // A null result shows an empty toast; otherwise the server's message is shown.
                    Toast.makeText(GoodDetailActivity.this, ritem == null ? "" : ritem.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Required by the user-comment listener interface; this screen never sends user-comment
     * requests, so nothing arrives here.
     */
    @Override
    public void onCall_comment_UserLoaded(CommentList ritem) {

    }

    @Override
    public void onCall_Write_User_comment_Loaded(Item_Basic ritem) {

    }

    /**
     * Called by greenrobot EventBus by its method name for every posted MessageEvent. The body is
     * moved to the UI thread because the poster may be on any thread. Only share and comment
     * updates change the counters; other types, including the board-list and like events this
     * screen posts, are ignored.
     */
    public void onEvent(final MessageEvent event){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(event.type.equals("UPDATE_MYUNG_SHARE")){
                    Sharecnt++;
                    builder = new SpannableStringBuilder("공유 "+Sharecnt);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(40),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goshare.setText(builder);
                }else if(event.type.equals("UPDATE_MYUNG_COMMENT")){
                    Commentcnt++;
                    builder = new SpannableStringBuilder("덧글 "+Commentcnt);
                    builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(40),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goreply.setText(builder);
                }
            }
        });

    }

    @Override
    public void onCall_comment_MyungLoaded(final CommentList ritem) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful answer replaces the adapter with a new one holding the returned
                // rows. A failure clears the list instead of leaving old comments visible.
                if(ritem.getSuccess()==1){
                    commentsAdapter = new ReplyAdapter(GoodDetailActivity.this,type,idx);
                    commentsAdapter.setdata(ritem.getResultarry());
                    rlist.setAdapter(commentsAdapter);
                }else{
                    rlist.setAdapter(null);
                }
            }
        });
    }

    @Override
    public void onCall_Write_Myung_comment_Loaded(final Item_Basic ritem) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the comment list is requested again so the new comment appears. The
                // server's message is toasted in both branches.
                if(ritem.getSuccess()==1){
                    Call_comment_Myung.getInstance(GoodDetailActivity.this).request(GoodDetailActivity.this,""+idx);
                    Toast.makeText(GoodDetailActivity.this,ritem.getMessage(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(GoodDetailActivity.this,ritem.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void LoadInter() {
    }
}
