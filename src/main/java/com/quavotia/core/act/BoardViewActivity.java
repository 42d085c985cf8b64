/*
 * Displays one board post handed in through the "DATA" extra as a MyungUser: its text at a saved
 * font size, up to three Fresco images, share, comment and like counters, and a comment list
 * fetched for the post id. Signed-in users can like and comment, delete and modify appear only for
 * the post's own uid, and sharing goes through SNSUtil. Changes are announced as EventBus
 * MessageEvents, and the activity subscribes from onCreate to onDestroy so its own counters follow
 * them. Request results are applied inside runOnUiThread, and both Back and Up leave through
 * showad and closeview.
 */
package com.quavotia.core.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.adap.ReplyAdapter;
import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.CommentList;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.item.MyungUser;
import com.quavotia.core.net.Call_Board_like;
import com.quavotia.core.net.Call_Myung_like;
import com.quavotia.core.net.Call_Write_Board_comment;
import com.quavotia.core.net.Call_Write_Myung_comment;
import com.quavotia.core.net.Call_Write_User_comment;
import com.quavotia.core.net.Call_comment_Board;
import com.quavotia.core.net.Call_comment_Myung;
import com.quavotia.core.net.Call_comment_User;
import com.quavotia.core.net.Call_delete_board;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

public class BoardViewActivity extends AppCompatActivity implements View.OnClickListener, Call_Myung_like.Call_Myung_like_Listener, Call_comment_User.Call_comment_User_Listener, Call_Write_User_comment.Call_Write_User_comment_Listener, Call_Write_Myung_comment.Call_Write_Myung_comment_Listener, Call_comment_Myung.Call_comment_Myung_Listener {
    private static boolean mobileConnected = false;
    private static boolean wifiConnected = false;
    public static String sPref = null;
    public static boolean refreshDisplay = true;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private InterstitialAd mInterstitialAd;
    String content = "";
    String imagepath = "";
    int Sharecnt = 0;
    int Commentcnt = 0;
    /**
     * Replaced by the post's like count when extras are present; without extras the like label
     * shows this starting value.
     */
    int likecnt = 77;
    /**
     * Post id taken from the MyungUser; it keys the comment fetch and write, the like, the delete
     * and the share link, and stays empty when no extras arrive.
     */
    String idx = "";
    TextView golike, goreply, goshare;
    String from = "";
    AdRequest adRequest;
    String tag = "";
    String gidx = "";
    public ListViewEX rlist;
    String type;
    ReplyAdapter commentsAdapter;
    /**
     * Set to 1 in onCreate; it is carried in every MessageEvent posted here and passed to
     * SNSUtil.snsGo.
     */
    int position;
    String shareimg = "";
    String sharelink;
    SpannableStringBuilder builder;
    SNSUtil msns;
    MyungUser mUser;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            showad();

        }

        return true;
    }

    private ProgressDialog mProgressDialog;

    /**
     * Called from request callbacks, so the cancel is posted to the main thread; it does nothing
     * if no dialog was shown or it is already gone.
     */
    protected void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
            }
        });

    }


    /**
     * The dialog is kept in mProgressDialog so hideProgressDialog can cancel it when the request
     * answers.
     */
    protected void showProgressDialog(CharSequence title, CharSequence message) {
        mProgressDialog = ProgressDialog.show(this, title, message);

    }

    /**
     * Asks for confirmation before deleting post idx for uid, sending the stored TOKEN preference
     * with the request. Cancelling does nothing; confirming shows a progress dialog until the
     * server answers.
     */
    public void askdelete(String idx, String uid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("정말 게시물을 삭제 하시겠습니까?")
                .setCancelable(false)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showProgressDialog("", "잠시만기다려주세요.");
                        Call_delete_board.getInstance(BoardViewActivity.this).request(new Call_delete_board.Call_delete_Board_Listener() {
                            @Override
                            public void Call_Loaded(final Item_Basic ritem) {
                                // The progress dialog is dismissed first, whatever the outcome.
                                hideProgressDialog();
                                // A refused or failed delete keeps the post and this screen.
                                if (ritem == null || ritem.getSuccess() != 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(BoardViewActivity.this, ritem == null ? "삭제실패" : ritem.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return;
                                }
                                // On success, subscribers are told with UPDATE_BOARDLIST and the
                                // screen closes; onEvent here ignores that type.
                                EventBus.getDefault().post(new MessageEvent("UPDATE_BOARDLIST", "", position));
                                finish();

                            }
                        }, idx, uid, Config.getPreference(BoardViewActivity.this, "TOKEN"));
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onDestroy() {

        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Fetches comments for the current idx and swaps in a fresh ReplyAdapter tagged "BOARD"; an
     * unsuccessful answer empties the list by removing the adapter. Called once from onCreate and
     * again after each successful comment post.
     */
    public void loadcomment() {

        Call_comment_Board.getInstance(BoardViewActivity.this).request(new Call_comment_Board.Call_comment_Board_Listener() {
            @Override
            public void onCallLoaded(final CommentList ritem) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ritem.getSuccess() == 1) {
                            commentsAdapter = new ReplyAdapter(BoardViewActivity.this, "BOARD", idx);
                            commentsAdapter.setdata(ritem.getResultarry());
                            rlist.setAdapter(commentsAdapter);

                        } else {
                            rlist.setAdapter(null);

                        }
                    }
                }

                );

            }
        }, idx);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail_white);
        // Registered before any click handler can post, so events they send also reach this
        // activity's onEvent.
        EventBus.getDefault().register(this);
        rlist = (ListViewEX) findViewById(R.id.replylistview);
        adRequest = new AdRequest.Builder().build();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("글상세보기");
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Bundle extras = getIntent().getExtras();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        TextView tx_contents = (TextView) findViewById(R.id.content);
        final SimpleDraweeView mainimage = (SimpleDraweeView) findViewById(R.id.main_image);
        final SimpleDraweeView mainimage2 = (SimpleDraweeView) findViewById(R.id.main_image2);
        final SimpleDraweeView mainimage3 = (SimpleDraweeView) findViewById(R.id.main_image3);
        // The saved value is the index 0 to 4 chosen in the size dialog below; -1 (nothing saved)
        // or any other value keeps the layout's text size. Example: a stored 2 gives 17 sp.
        int FontSize = Config.getPreference(this, "FONTSIZE", -1);
        if (FontSize >= 0) {
            if (FontSize == 0)
                tx_contents.setTextSize(12);
            if (FontSize == 1)
                tx_contents.setTextSize(15);
            if (FontSize == 2)
                tx_contents.setTextSize(17);
            if (FontSize == 3)
                tx_contents.setTextSize(25);
            if (FontSize == 4)
                tx_contents.setTextSize(40);


        }
        Button fontsize = (Button) findViewById(R.id.fontsize);
        fontsize.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(BoardViewActivity.this);
                builder.setTitle("글자크기를 선택해주세요");
                // Five choices, smallest to largest, whose list positions 0 to 4 become the stored
                // FONTSIZE index.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(BoardViewActivity.this,
                        android.R.layout.select_dialog_singlechoice);

                adapter.add("아주작게");
                adapter.add("작게");
                adapter.add("보통");
                adapter.add("크게");
                adapter.add("아주크게");

                builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is saved before it is applied so the next opening of this
                        // screen starts at the same size; the index-to-size mapping is the same
                        // one used at startup.
                        Config.setPreference(BoardViewActivity.this, "FONTSIZE", which);
                        if (which == 0)
                            tx_contents.setTextSize(12);
                        if (which == 1)
                            tx_contents.setTextSize(15);
                        if (which == 2)
                            tx_contents.setTextSize(17);
                        if (which == 3)
                            tx_contents.setTextSize(25);
                        if (which == 4)
                            tx_contents.setTextSize(40);


                    }
                });
                builder.show();

            }
        });
        if (extras == null) {


        } else {
            // Everything below assumes "DATA" holds a MyungUser. Without extras, mUser stays null
            // and the owner check further down hides delete and modify.
            mUser = (MyungUser) getIntent().getSerializableExtra("DATA");
            // gidx is passed on unchanged to PostActivity when modifying; from decides in
            // closeview whether leaving opens CenterActivity.
            gidx = getIntent().getStringExtra("gidx");
            from = getIntent().getStringExtra("from");


            tx_contents.setText(mUser.getContent());
            String m_imgpath = mUser.getImagepath();
            String m_img1 = mUser.getImg1();
            String m_img2 = mUser.getImg2();
            String m_img3 = mUser.getImg3();
            content = mUser.getContent();
            imagepath = mUser.getImagepath();

            position = 1;
            idx = mUser.getId();
            Sharecnt = mUser.getSharecnt();
            Commentcnt = mUser.getCommentcnt();
            likecnt = mUser.getLikecnt();
            shareimg = mUser.getShareimg();
            tx_contents.setText(content);

            // SNSUtil receives an empty string rather than null when the post has no share image.
            if (shareimg == null)
                shareimg = "";


            // type stays empty here; it is the tag given to ReplyAdapter when comments arrive
            // through onCall_comment_MyungLoaded.
            type = "";
            // Starting value for the share image path; each non-empty image below overwrites it,
            // so the last non-empty of img1, img2, img3 wins. Example: img1 "a.jpg", img2 empty,
            // img3 "c.jpg" gives IMAGE_URL + the post's image folder + "/c.jpg". If all three are
            // empty, this first value, built without the folder, remains.
            imagepath = Config.IMAGE_URL + "/" + m_img1;
            if (m_img1 == null || m_img1.equals("")) {

            } else {
                // An image view is made visible only after its controller is set; a null or empty
                // name leaves that view as the layout defines it.
                imagepath = Config.IMAGE_URL + m_imgpath + "/" + m_img1;
                Uri uri = Uri.parse(Config.IMAGE_URL + m_imgpath + "/" + m_img1);
                DraweeController controller1 = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                mainimage.setController(controller1);
                mainimage.setVisibility(View.VISIBLE);
            }
            if (m_img2 == null || m_img2.equals("")) {

            } else {
                imagepath = Config.IMAGE_URL + m_imgpath + "/" + m_img2;
                Uri uri = Uri.parse(Config.IMAGE_URL + m_imgpath + "/" + m_img2);
                DraweeController controller1 = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                mainimage2.setController(controller1);
                mainimage2.setVisibility(View.VISIBLE);
            }
            if (m_img3 == null || m_img3.equals("")) {

            } else {
                imagepath = Config.IMAGE_URL + m_imgpath + "/" + m_img3;
                Uri uri = Uri.parse(Config.IMAGE_URL + m_imgpath + "/" + m_img3);
                DraweeController controller1 = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                mainimage3.setController(controller1);
                mainimage3.setVisibility(View.VISIBLE);
            }

            // The share link embeds idx as a query parameter.
            sharelink = "http://api.board-share.example/page4.php?cid=" + idx;
            // SNSUtil receives the text, the post id, the image path chosen above, the link and
            // the share image, with the numeric arguments passed as they stand.
            msns = new SNSUtil(this, content, 3, idx, imagepath, -1, -1, -1, sharelink, shareimg);


        }

        // Runs even without extras, in which case the request is made with an empty idx.
        loadcomment();

        WebView m_web = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = m_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        m_web.setWebViewClient(new WebViewClient() {
                                   @Override
                                   public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                       // Each link is logged before it is handed off.
                                       Log.e("", "URL " + url);

                                       // Every link is handed to an external app; on failure the channel page opens instead
                                       try {
                                           Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                           startActivity(intent);
                                       } catch (Exception e) {
                                           Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                           intent.setData(Uri.parse("https://story.kakao.com/ch/olstory/app"));


                                           startActivity(intent);

                                       }
                                       // Returning true stops the WebView from loading the link
                                       // itself.
                                       return true;
                                   }
                               }
        );
        if (tag != null && tag.equals("M")) {
            m_web.loadUrl("http://daily-page.example/snsday.php");
        } else {
            m_web.setVisibility(View.GONE);
        }
        m_web.setVisibility(View.GONE);
        goshare = (TextView) findViewById(R.id.goshare);
        golike = (TextView) findViewById(R.id.golike);
        goreply = (TextView) findViewById(R.id.gorely);

        Button delete = (Button) findViewById(R.id.delete);
        final Button modify = (Button) findViewById(R.id.modify);
        String myid = Config.getPreference(BoardViewActivity.this, "MYID");
        // Delete and modify appear only when the post's uid equals the signed-in MYID preference;
        // a null mUser or null uid hides both.
        if (mUser != null && mUser.getUid() != null && mUser.getUid().equals(myid)) {
            delete.setVisibility(View.VISIBLE);
            modify.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
            modify.setVisibility(View.GONE);
        }
        // Labels start from the counts read off the post; later changes come from the like handler
        // and onEvent.
        goshare.setText("공유 " + Sharecnt);
        goreply.setText("댓글 " + Commentcnt);
        golike.setText("좋아요 " + likecnt);

        delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MYID is read again at click time so the current login is sent, not the value
                // read during onCreate.
                String myid = Config.getPreference(BoardViewActivity.this, "MYID");
                askdelete(idx, myid);

            }
        });
        goshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // msns is null when no extras arrived, and sharing then does nothing.
                if (msns != null)
                    msns.snsGo(position);

            }
        });
        modify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the editor with the same post, group id and full URL of the first image,
                // then finishes so the editor does not return to this now outdated view.
                Intent i = new Intent(BoardViewActivity.this, PostActivity.class);
                i.putExtra("DATA", mUser);
                i.putExtra("gidx", gidx);
                i.putExtra("IMGFULLPATH", Config.IMAGE_URL + mUser.getImagepath() + "/" + mUser.getImg1());
                startActivity(i);
                finish();

            }
        });

        golike.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String user_id = Config.getPreference(BoardViewActivity.this, "MYID");
                final String KAKAO_LOGIN = Config.getPreference(BoardViewActivity.this, "KAKAO_LOGIN");
                // An empty MYID means nobody is signed in, so LoginActivity opens instead of a
                // like request.
                if (user_id.equals("")) {
                    Intent it = new Intent(BoardViewActivity.this, LoginActivity.class);
                    startActivity(it);
                    Toast.makeText(BoardViewActivity.this, "로그인을 하셔야합니다.!!", Toast.LENGTH_SHORT).show();
                } else {
                    Call_Board_like.getInstance(BoardViewActivity.this).request(new Call_Board_like.Call_Listener() {
                        @Override
                        public void Call_Loaded(final Item_Basic ritem) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ritem != null && ritem.getSuccess() == 1) {

                                        // The count is raised locally rather than refetched, so
                                        // the label shows the old count plus one;
                                        // UPDATE_MYUNG_LIKE is not handled by onEvent here, so it
                                        // is not counted twice.
                                        likecnt++;
                                        golike.setText("좋아요 " + likecnt);
                                        Toast.makeText(BoardViewActivity.this, "좋아요!!", Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post(new MessageEvent("UPDATE_MYUNG_LIKE", "", position));
                                    } else {
                                        // A null reply shows a toast with empty text.
                                        Toast.makeText(BoardViewActivity.this, ritem == null ? "" : ritem.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }


                            });
                        }
                    }, idx, Config.getPreference(BoardViewActivity.this, "MYID"));
                }
            }
        });
        final Button sendbtn = (Button) findViewById(R.id.sendbtn);
        final EditText edcomment = (EditText) findViewById(R.id.edcomment);
        sendbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String user_id = Config.getPreference(BoardViewActivity.this, "MYID");
                if (user_id.equals("")) {
                    Intent it = new Intent(BoardViewActivity.this, LoginActivity.class);
                    startActivity(it);
                    Toast.makeText(BoardViewActivity.this, "로그인을 하셔야합니다.!!", Toast.LENGTH_SHORT).show();
                } else {
                    final String name = Config.getPreference(BoardViewActivity.this, "MYNICKNAME");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard as the comment is sent.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // The comment text, nickname and user id are read when the request is built,
                    // so edits made after the tap are not sent.
                    Call_Write_Board_comment.getInstance(BoardViewActivity.this).request(new Call_Write_Board_comment.Call_Listener_Board_write() {
                        @Override
                        public void onCall_Loaded(Item_Basic ritem) {

                            BoardViewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ritem.getSuccess() == 1) {
                                        // Clears the box, reloads the list from the server and
                                        // posts UPDATE_BOARD_COMMENT; because this activity is
                                        // subscribed, its own onEvent then raises the comment
                                        // label by one.
                                        edcomment.setText("");
                                        loadcomment();
                                        EventBus.getDefault().post(new MessageEvent("UPDATE_BOARD_COMMENT", "", position));

                                    } else {
                                        Toast.makeText(BoardViewActivity.this, ritem.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                    }, idx, edcomment.getText().toString(), name, user_id);
                }
            }
        });


        goreply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super is not called; leaving goes through showad so Back and Up close the screen the
        // same way.
        showad();
    }

    /**
     * Closes the screen through closeview, then raises the shared APP.intershowcnt counter by one
     * for each exit taken via Back or Up.
     */
    public void showad() {
        closeview();
        APP.intershowcnt++;

    }

    public void closeview() {
        // When from is "START", CenterActivity is started before this screen finishes; any other
        // or null source just finishes.
        if (from != null && from.equals("START")) {
            Intent intent = new Intent(BoardViewActivity.this, CenterActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            this.finish();
        }


    }

    private int dp(int value) {
        return (int) Math.ceil(1 * value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
    }

    private void LoadInter() {
    }

    @Override
    public void Call_Myung_likeLoaded(final Item_Basic ritem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ritem.getSuccess() == 1) {
                    likecnt++;
                    golike.setText("좋아요 " + likecnt);
                    Toast.makeText(BoardViewActivity.this, "좋아요!!", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MessageEvent("UPDATE_MYUNG_LIKE", "", position));
                } else {
                    Toast.makeText(BoardViewActivity.this, ritem.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * EventBus subscriber for MessageEvent; the posting thread need not be the main one, so
     * updates go through runOnUiThread. Types other than the two checked below are ignored.
     * Example: a successful comment sent from this screen posts UPDATE_BOARD_COMMENT and moves the
     * label from 3 to 4.
     */
    public void onEvent(final MessageEvent event) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (event.type.equals("UPDATE_MYUNG_SHARE")) {
                    Sharecnt++;
                    goshare.setText("공유 " + Sharecnt);

                }
                if (event.type.equals("UPDATE_BOARD_COMMENT")) {
                    Commentcnt++;
                    goreply.setText("댓글 " + Commentcnt);
                }
            }
        });

    }


    @Override
    public void onCall_comment_UserLoaded(CommentList ritem) {

    }


    @Override
    public void onCall_Write_User_comment_Loaded(Item_Basic ritem) {

    }


    @Override
    public void onCall_comment_MyungLoaded(final CommentList ritem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ritem.getSuccess() == 1) {

                    commentsAdapter = new ReplyAdapter(BoardViewActivity.this, type, idx);
                    commentsAdapter.setdata(ritem.getResultarry());
                    rlist.setAdapter(commentsAdapter);


                } else {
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
                if (ritem.getSuccess() == 1) {
                    // After a successful write the list is refetched with this activity as
                    // listener, so the new adapter is built in onCall_comment_MyungLoaded; the
                    // server message is shown in both branches.
                    Call_comment_Myung.getInstance(BoardViewActivity.this).request(BoardViewActivity.this, idx + "");

                    Toast.makeText(BoardViewActivity.this, ritem.getMessage(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(BoardViewActivity.this, ritem.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }

        });


    }
}
