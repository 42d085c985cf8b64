/*
 * Lists the comments for one post and lets a logged-in user add to them. The intent's idx picks
 * the post, type picks between the USER service and the other comment service, and pos is sent
 * back in an EventBus message after a successful write. Loading and writing go through singleton
 * request classes that report back through the listener methods here. Each callback switches to
 * the UI thread, and a successful write starts a fresh load that replaces the adapter. The
 * comments adapter calls loadcomment after a delete, so it relies on being hosted by this
 * activity.
 */
package com.quavotia.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.CommentList;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.net.Call_Write_Myung_comment;
import com.quavotia.core.net.Call_Write_User_comment;
import com.quavotia.core.net.Call_comment_Myung;
import com.quavotia.core.net.Call_comment_User;

import de.greenrobot.event.EventBus;

public class CommentsActivity extends AppCompatActivity implements  Call_comment_User.Call_comment_User_Listener, Call_Write_User_comment.Call_Write_User_comment_Listener, Call_Write_Myung_comment.Call_Write_Myung_comment_Listener, Call_comment_Myung.Call_comment_Myung_Listener {

    public static final String STARTLOC = "arg_drawing_start_location";

    private Toolbar toolbar;


    LinearLayout mainpg;

    RecyclerView rlist;

    LinearLayout sendmsglay;
    EditText edcomment;
    Button sendbtn;

    /**
     * Defaults that hold until onCreate reads the idx, type and pos extras.
     */
    String idx ="";
    int position = 0;
    String  type= "";
    boolean isrefresh = false;
    private CommentsAdapter commentsAdapter;


    /**
     * Never read.
     */
    private int drawingStartLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("덧글");
        mainpg = (LinearLayout) findViewById(R.id.mainpg);
        rlist = (RecyclerView) findViewById(R.id.rlist);
        sendmsglay = (LinearLayout) findViewById(R.id.sendmsglay);
        edcomment = (EditText) findViewById(R.id.edcomment);
        sendbtn = (Button) findViewById(R.id.sendbtn);
        Intent intent = getIntent();
        // This first setup runs while type is still empty, so the adapter gets the real type only
        // from the second setup call at the end of onCreate or from the load callbacks.
        setupComments();

        if (intent != null) {
            idx = intent.getStringExtra("idx");
            type = intent.getStringExtra("type");
            position = intent.getIntExtra("pos", 0);
            loadcomment();
        }
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // An empty MYID preference means the user is not logged in: the login screen opens
              // and nothing is sent.
              String myid=  Config.getPreference(CommentsActivity.this, "MYID");
                if(myid.equals("")){
                    Intent intent = new Intent(CommentsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(CommentsActivity.this, "로그인을 하셔야합니다.!!", Toast.LENGTH_SHORT).show();
                }
                else if(validateComment()){
                    String nickname=  Config.getPreference(CommentsActivity.this, "MYNICKNAME");
                    // The field is cleared as soon as the request is issued, so the typed text is
                    // gone even if the server later reports failure and only a toast remains.
                    if(type.equals("USER")){
                        Call_Write_User_comment.getInstance(CommentsActivity.this).request(CommentsActivity.this, idx, edcomment.getText().toString(),nickname, myid);
                        edcomment.setText("");


                    }
                    else{
                        Call_Write_Myung_comment.getInstance(CommentsActivity.this).request(CommentsActivity.this, idx, edcomment.getText().toString(),nickname, myid);
                        edcomment.setText("");
                    }
                }
            }
        });
        setupComments();
    }

    /**
     * Builds a new adapter each time it runs. The scroll listener reads the commentsAdapter field
     * when a drag starts, so it locks animations on whichever adapter is current then, and
     * adapters created later by the load callbacks start unlocked.
     */
    private void setupComments() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlist.setLayoutManager(layoutManager);
        rlist.setHasFixedSize(true);
        commentsAdapter = new CommentsAdapter(this,type);
        rlist.setAdapter(commentsAdapter);
        rlist.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rlist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    commentsAdapter.setAnimationsLocked(true);
                }
            }
        });
    }

    /**
     * The send button calls it, so an empty comment shakes the button and is not sent.
     */
    private boolean validateComment() {

        if (TextUtils.isEmpty(edcomment.getText())) {

            sendbtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            return false;
        }


        return true;
    }





    /**
     * Handles the USER list response: a success value of 1 or 0 replaces the adapter with a new
     * one holding the returned array, and any other value leaves the current list on screen.
     */
    @Override
    public void onCall_comment_UserLoaded(final CommentList ritem) {

        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so the view changes land on the main thread whichever thread the request
        // class calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ritem.getSuccess() == 1) {

                    commentsAdapter = new CommentsAdapter(CommentsActivity.this, type);

                    commentsAdapter.setdata(ritem.getResultarry());
                    rlist.setAdapter(commentsAdapter);


                } else if (ritem.getSuccess() == 0) {
                    commentsAdapter = new CommentsAdapter(CommentsActivity.this, type);
                    commentsAdapter.setdata(ritem.getResultarry());
                    rlist.setAdapter(commentsAdapter);
                }
            }

        });
    }

    /**
     * After a successful write, refetches the USER list so the new comment appears and posts
     * UPDATE_USER_COMMENT with the position from the pos extra; the server message is shown as a
     * toast in either case.
     */
    @Override
    public void onCall_Write_User_comment_Loaded(final Item_Basic ritem) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ritem.getSuccess() == 1) {
                isrefresh = true;
                Call_comment_User.getInstance(CommentsActivity.this).request(CommentsActivity.this, "" + idx);
                EventBus.getDefault().post(new MessageEvent("UPDATE_USER_COMMENT", "", position));
               Toast.makeText(CommentsActivity.this,ritem.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CommentsActivity.this,ritem.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Unlike the USER handler, only success 1 replaces the list; a result of 0 keeps the old
     * comments.
     */
    @Override
    public void onCall_comment_MyungLoaded(final CommentList ritem) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ritem.getSuccess() == 1) {
                    commentsAdapter = new CommentsAdapter(CommentsActivity.this, type);
                    commentsAdapter.setdata(ritem.getResultarry());
                    rlist.setAdapter(commentsAdapter);
                }
            }

        });
    }





    /**
     * Any type other than USER, including the empty default, goes to the Myung service; the string
     * concatenation turns a null idx into the text null.
     */
    public void  loadcomment()
    {
        if(type.equals("USER")) {
            Call_comment_User.getInstance(this).request(this, ""+idx);
        }
        else
        {
            Call_comment_Myung.getInstance(this).request(this, ""+idx);
        }

    }

    /**
     * Mirrors the USER write handler for the other service, posting UPDATE_MYUNG_COMMENT instead.
     */
    @Override
    public void onCall_Write_Myung_comment_Loaded(final Item_Basic ritem) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ritem.getSuccess() == 1) {
                    isrefresh = true;
                    Call_comment_Myung.getInstance(CommentsActivity.this).request(CommentsActivity.this, "" + idx);
                    EventBus.getDefault().post(new MessageEvent("UPDATE_MYUNG_COMMENT", "", position));

                    Toast.makeText(CommentsActivity.this,ritem.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CommentsActivity.this,ritem.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
}
