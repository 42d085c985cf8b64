/*
 * Screen for writing a new text post or editing one, shown over a chosen background image. The
 * user cycles a font with one button and a color style with another, and picks a background
 * through BGActivity. A post passed in the intent preloads all of these. The complete button reads
 * the user's id, nickname and token from preferences and sends everything through Call_WriteMyung,
 * whose callback closes the screen on success. bgidx, fontidx and fontsize are the state that both
 * the buttons and the request share.
 */
package com.quavotia.core.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.quavotia.core.R;
import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.item.MyungUser;
import com.quavotia.core.net.Call_WriteMyung;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class PostActivity extends AppCompatActivity implements View.OnClickListener ,Call_WriteMyung.Call_WriteMyung_Listener {


    private Toolbar toolbar;

    ImageView img_main;



    String content="";
    String imagepath="";
    String Sharecnt="";
    String Commentcnt="";
    String likecnt="";
    TextView textcnt;

    /**
     * Index into Config.rainbow for the background image; it is random for a new post.
     */
    int bgidx=0;
    /**
     * Font choice 0 to 3, where 0 is the default typeface and 1 to 3 are the app's three custom
     * fonts.
     */
    int fontidx=0;
    /**
     * Value 0 to 3 set by the fontbg button, which picks that button's own background and text
     * colors; it is sent with the post.
     */
    int fontsize=0;
    /**
     * Empty for a new post; holds the edited post's id, which the write request carries.
     */
    String postidx="";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    public static String sPref = null;
    // Whether there is a Wi-Fi connection.
    private static boolean wifiConnected = false;
    // Whether there is a mobile connection.
    private static boolean mobileConnected = false;
    // Whether the display should be refreshed.
    public static boolean refreshDisplay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_actionbar);

         toolbar = (Toolbar)findViewById(R.id.toolbar);
         setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textcnt = (TextView) findViewById(R.id.textcnt);
 

        final EditText tx_contents= (EditText) findViewById(R.id.mytext);
        // A post handed in as "DATA" (BoardViewActivity's modify button) is shown and changed.
        MyungUser post = (MyungUser) getIntent().getSerializableExtra("DATA");

        //텍스트 길이 알려주기
        tx_contents.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the current character count in parentheses, for example (12) after twelve
                // characters.
                textcnt.setText("(" + s.length()  + ")");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        Random r = new Random();
        // A random index is always drawn, but an edited post's stored index replaces it on the
        // next line.
        bgidx = r.nextInt(Config.rainbow.length);
        if (post != null) bgidx = post.getBgidx();
        img_main = (ImageView)findViewById(R.id.main_image);
        // Shows the theme color while loading and the close icon if the image fails to load.
        Picasso.with(this).load(Config.rainbow[bgidx]).placeholder(R.color.theme50).error(R.drawable.ic_action_close).into(img_main);

        TextView completebtn = (TextView)findViewById(R.id.completebtn);
        completebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Dlog.e("올리자");

                Config.getPreference(PostActivity.this,"KAKAO_LOGIN");
                String myid= Config.getPreference(PostActivity.this,"MYID");
                String mynickname= Config.getPreference(PostActivity.this,"MYNICKNAME");
 
                String mytoken= Config.getPreference(PostActivity.this,"TOKEN");

              // Posts only with 5 or more characters; shorter text gets a short toast and nothing
              // is sent.
              if(tx_contents.getText().toString().length()>=5) {
                    // Numeric state goes out as strings; postidx is empty for a new post and the
                    // post's id when editing.
                    Call_WriteMyung.getInstance(PostActivity.this).request(PostActivity.this, tx_contents.getText().toString(), myid, mytoken, mynickname, "N", "" + bgidx, "" + fontidx, "" + fontsize, postidx);
                }else{
                    Toast.makeText(PostActivity.this,"5자 이상의 명언을 입력해주세요!",Toast.LENGTH_SHORT).show();
                }



            }
        });



        Button fontbtn = (Button)findViewById(R.id.fontbtn);

        fontbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



              // The increment comes first, so clicks cycle through 1, 2, 3, then 0 (normal) and
              // back to 1; fontidx is the font shown, which the post sends.
              fontidx = (fontidx + 1) % 4;

              if(fontidx==0){

                  tx_contents.setTypeface(null, Typeface.NORMAL);

              }else
              if(fontidx==1){
                  tx_contents.setTypeface(APP.getAPP(PostActivity.this).MYFONT());

              }else

              if(fontidx==2){
                  tx_contents.setTypeface(APP.getAPP(PostActivity.this).MYFONT1());

              }else
              if(fontidx==3){
                  tx_contents.setTypeface(APP.getAPP(PostActivity.this).MYFONT2());
              }



            }
        });


        final Button fontbg = (Button)findViewById(R.id.fontbg);
        fontbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Cycles 0, 1, 2, 3 and back to 0 on each click. Each value sets a different
                // background and text color on this button, for example 1 gives a dark translucent
                // background with white text.
                if(fontsize>=3){
                    fontsize=0;
                }else{
                    fontsize++;
                }
                if(fontsize==0){

                    fontbg.setBackgroundColor(getResources().getColor(R.color.TranslucentWhite));
                    fontbg.setTextColor(0xFF000000);

                }else
                if(fontsize==1){
                    fontbg.setBackgroundColor(getResources().getColor(R.color.black_alpha_80));
                    fontbg.setTextColor(0xFFFFFFFF);

                }else

                if(fontsize==2){
                    fontbg.setBackgroundColor(getResources().getColor(R.color.TranslucentWPurple));
                    fontbg.setTextColor(0xFFFFFF00);
                }else
                if(fontsize==3){
                    fontbg.setBackgroundColor(0xFFFFFF00);

                    fontbg.setTextColor(0xFF000000);
                }



            }
        });


        // Must come after both setOnClickListener calls, since performClick relies on those
        // listeners to apply the preloaded font and colors.
        if (post != null) {
            postidx = post.getId();
            tx_contents.setText(post.getContent());
            // One step before the post's values, then a click, so that each button shows them.
            fontidx = (post.getFontidx() + 4) % 4 - 1;
            fontbtn.performClick();
            // The same step back for the color cycle: a stored 0 becomes 3, which the click wraps
            // to 0, and a stored 2 becomes 1, which the click raises to 2.
            fontsize = (post.getFontsize() + 3) % 4;
            fontbg.performClick();
        }

        Button settype = (Button)findViewById(R.id.bgtype);
        settype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bgintent =new Intent(PostActivity.this,BGActivity.class);
                // Request code 100 is the one onActivityResult handles.
                startActivityForResult(bgintent,100);

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 100:
                if(resultCode==Activity.RESULT_OK){

                    // Reached only on RESULT_OK, so a cancelled pick keeps the previous bgidx; the
                    // returned index then reloads the matching Config.rainbow image.
                    bgidx=data.getExtras().getInt("selected");
                    Picasso.with(PostActivity.this)
                            .load(Config.rainbow[bgidx])
                            .placeholder(R.color.theme50)
                            .error(R.drawable.ic_action_close)
                            .into(img_main);
                }
                break;
        }
    }


    /**
     * Returns 0 for null or an empty string, otherwise the string's char count.
     */
    public static int getLength(String s) {
        if (s == null || s.equals(""))
            return 0;
        else
            return s.length();
    }

 

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }



    /**
     * The toast and finish run inside runOnUiThread, so they happen on the main thread whatever
     * thread delivers the callback.
     */
    @Override
    public void onCall_WriteMyungLoaded(final Item_Basic ritem) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a success value of 1 shows the toast and closes the screen; any other value
                // leaves it open with no message, so the user can try again.
                if(ritem.getSuccess()==1){
                    Toast.makeText(PostActivity.this,"내글이 정상적으로 포스팅 되었습니다.",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

}
