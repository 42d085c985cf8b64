/*
 * Shows a pulsing logo for two seconds, then either goes straight to navigation or first shows a
 * full-screen ad, depending on stored preferences. The delayed step runs on a Timer thread and
 * posts its work to the UI thread. The ad listener continues to nextpage only on error or
 * dismissal. nextpage reads the launch intent's extras and data URI and either requests one of two
 * detail records or opens CenterActivity. Each request's callback opens the matching detail
 * screen, or CenterActivity when the reply is missing or unsuccessful, and finishes this screen so
 * Back does not return to the splash.
 */
package com.quavotia.core.act;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.InterstitialAd;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Myung;
import com.quavotia.core.item.MyungList;
import com.quavotia.core.item.MyungUserList;
import com.quavotia.core.net.Call_Myung_detail;
import com.quavotia.core.net.Call_UseMyung_detail;
import com.google.android.gms.ads.AdRequest;

import gun0912.tedadhelper.front.OnFrontAdListener;
import gun0912.tedadhelper.front.TedAdFront;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class IntroActivity extends AppCompatActivity implements Call_Myung_detail.Call_Myung_detailListener, Call_UseMyung_detail.Call_UseMyung_detailListener {
    private Button btnSimpleTabs, btnIconTabs, btnCustomIconTextTabs, btnIconTextTabs, btnScrollableTabs;
    private Toolbar toolbar;


    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;


    AdRequest adRequest;
    /**
     * Holds the one delayed task that starts the ad and navigation step. It is cancelled in
     * onDestroy and updateValue, because Timer.cancel drops a task that has not yet run.
     */
    Timer splashTimer;

    /**
     * Set only by onFacebookAdCreated when the ad helper builds a Facebook interstitial, and kept
     * so onDestroy can destroy it. It stays null when no such ad was created.
     */
    InterstitialAd facebookFrontAD;

    /**
     * Cancels every notification this app has shown. It is called right after a detail request is
     * sent for an id taken from a preference or a link.
     */
    void CloseAllNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    @Override
    protected void onDestroy() {
        if (facebookFrontAD != null) {
            facebookFrontAD.destroy();
        }
        // A splash left within two seconds opens nothing, and the timer's thread ends.
        splashTimer.cancel();
        super.onDestroy();
    }

    /**
     * Each half cycle lasts 700 ms, so one full pulse between alpha 0.2 and 1.0 takes 1.4 s, and
     * the pulse goes on for as long as the view lives.
     */
    private void bindLogo() {
        final ImageView splash = (ImageView) findViewById(R.id.splash);
        final Animation animation1 = new AlphaAnimation((float) 0.2, (float) 1.0); // fade in
        animation1.setDuration(700);

        final Animation animation2 = new AlphaAnimation((float) 1.0, (float) 0.2); // fade out
        animation2.setDuration(700);

        // the two animations start each other in turn, so the logo pulses endlessly
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splash.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                splash.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        splash.startAnimation(animation1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        bindLogo();

        // Runs once on the Timer's own thread. Everything it does is posted to the UI thread
        // because it shows ads and starts activities.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                IntroActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Ads are shown only when START_AD_YN is exactly "Y". A missing value or
                        // any other value skips straight to navigation.
                        String showad = Config.getPreference(IntroActivity.this, "START_AD_YN");
                        if (showad == null || !showad.equals("Y")) {
                            nextpage();
                            return;
                        }

                        // This is the priority order handed to TedAdFront.showFrontAD; every
                        // branch below overwrites the {1, 2} default.
                        Integer[] ad_ordered = {1, 2};

                        // INTER_RATIO, which defaults to 0, acts as the percent chance of the {2,
                        // 1} order. A value of 0 always gives {1, 2} and 100 always gives {2, 1}.
                        // Any negative value also always gives {1, 2}, and any value above 100
                        // always gives {2, 1}.
                        int interRatio = Config.getPreference(IntroActivity.this, "INTER_RATIO",0);




                        Dlog.e("RADIO +" + interRatio);

                        if (interRatio == 0) {

                            Integer[] ordered = {1, 2};
                            ad_ordered = ordered;
                        } else if (interRatio == 100) {
                            Integer[] ordered = {2, 1};
                            ad_ordered = ordered;
                        } else {
                            // randomvalue is in 0..99, so with a ratio of 30 a draw of 0..29 (30
                            // of 100) picks {2, 1} and 30..99 picks {1, 2}.
                            int randomvalue = (int) (Math.random() * 100);
                            Dlog.e("RADIO +" + randomvalue);
                                    if (randomvalue >= interRatio) {
                                Integer[] ordered = {1, 2};
                                ad_ordered = ordered;
                            } else {
                                Integer[] ordered = {2, 1};
                                ad_ordered = ordered;
                            }
                        }

                        // onLoaded and onAdClicked do not navigate, so a shown ad keeps the splash
                        // until the user closes it (onDismissed) or the ad fails (onError).
                        TedAdFront.showFrontAD(IntroActivity.this,
                                "YOUR_FACEBOOK_PLACEMENT_ID",
                                "YOUR_ADMOB_AD_UNIT_ID",
                                ad_ordered,
                                new OnFrontAdListener() {
                                    @Override
                                    public void onFacebookAdCreated(InterstitialAd ad) {
                                        facebookFrontAD = ad;
                                    }

                                    @Override
                                    public void onLoaded(int previousAd) {
                                        Dlog.e("onLoaded");
                                    }

                                    @Override
                                    public void onAdClicked(int previousAd) {
                                        Dlog.e("adclicked");
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        Dlog.e("onError ");
                                        nextpage();
                                    }

                                    @Override
                                    public void onDismissed(int previousAd) {
                                        Dlog.e("on dismissed");
                                        nextpage();
                                    }
                                }
                        );


                    }
                });
            }
        };

        splashTimer = new Timer();
        splashTimer.schedule(task, 2000);
    }

    /**
     * The target is picked in this priority order: a pending SNSDAYID preference, then the "idx"
     * query parameter of the data URI, then the "idx" extra, then the "sid" query parameter. Each
     * request path continues in Call_Myung_detailLoaded or onCall_UseMyung_detail_Loaded.
     */
    public void nextpage() {
        String sid = "", index = "", paramvalue = "", IDX = "";
        String useridx = "";
        Intent it = getIntent();


        if (getIntent().getExtras() != null) {
            final Bundle extra = getIntent().getExtras();
            String type = extra.getString("tab");
            String regitype = extra.getString("pagetype");
            IDX = extra.getString("idx");
            paramvalue = extra.getString("sid");
        }
        String snsdayid = Config.getPreference(getBaseContext(), "SNSDAYID");

        if (it.getData() != null) {
            Uri uri = it.getData();
            sid = uri.getQueryParameter("sid");
            index = uri.getQueryParameter("idx");

            useridx = uri.getQueryParameter("useridx");

        }

        Dlog.e("sid " + sid);
        Dlog.e("index " + index);
        Dlog.e("IDX " + IDX);
        Dlog.e("USER IDX " + useridx);

        if (snsdayid != null && !snsdayid.equals("")) {
            // The preference is emptied before the request so the stored id drives only one
            // launch.
            Config.setPreference(getBaseContext(), "SNSDAYID", "");
            Call_Myung_detail.getInstance(IntroActivity.this).request(IntroActivity.this, snsdayid);
            CloseAllNotification();

        } else if (index != null && !index.equals("")) {

            Dlog.e("STEP2");


            Call_UseMyung_detail.getInstance(this).request(this, index);
            CloseAllNotification();
            Dlog.e("Visit 1");

        } else if (IDX!=null&&!IDX.equals("") && !IDX.equals("null")) {
            Dlog.e("Visit 2");
            // This branch is reached only when SNSDAYID and the URI idx are both empty. The extra
            // is rejected when it is the text "null", not only when it is empty.
            Call_Myung_detail.getInstance(IntroActivity.this).request(IntroActivity.this, IDX);
            CloseAllNotification();

        } else if (index != null && !index.equals("")) {
            Dlog.e("Visit 3");
            Call_UseMyung_detail.getInstance(this).request(this, index);
            CloseAllNotification();

        } else {
            if (sid != null && !sid.equals("")) {
                Dlog.e("Visit 4");
                Call_Myung_detail.getInstance(IntroActivity.this).request(IntroActivity.this, sid);
                CloseAllNotification();
            } else {
                // With no usable id at all, the main screen opens and the splash finishes.
                startActivity(new Intent(IntroActivity.this, CenterActivity.class));
                finish();
            }

        }


    }

    /**
     * Cancelling the timer stops the pending splash task from starting a second navigation after
     * this one.
     */
    public void updateValue() {
        startActivity(new Intent(IntroActivity.this, CenterActivity.class));
        splashTimer.cancel();
        finish();
    }


    @Override
    public void Call_Myung_detailLoaded(final MyungList ritem) {
        // The result is handled through runOnUiThread so that starting activities works no matter
        // which thread the request calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed call or an id the server doesn't know opens the main screen.
                if (ritem == null || ritem.getSuccess() != 1) {
                    startActivity(new Intent(IntroActivity.this, CenterActivity.class));
                    finish();
                } else {
                    // Only the first row of the result array is used. Its fields become extras,
                    // and the three counts are converted with Integer.parseInt, which throws on
                    // text that is not a number.
                    Intent i = new Intent(IntroActivity.this, GoodDetailActivity.class);
                    String url = Config.MAIN_URL + ritem.getResultarry().get(0).getImgpath() + "/" + ritem.getResultarry().get(0).getImglist();
                    i.putExtra("imagepath", ritem.getResultarry().get(0).getImgpath());
                    i.putExtra("imageList", ritem.getResultarry().get(0).getImglist());
                    i.putExtra("Text", ritem.getResultarry().get(0).getText());
                    i.putExtra("type", "QUOTE");
                    i.putExtra("tag", "M");
                    i.putExtra("from", "START");
                    i.putExtra("idx", ritem.getResultarry().get(0).getId());
                    i.putExtra("sharelink", ritem.getResultarry().get(0).getSharelink());
                    i.putExtra("shareimg", ritem.getResultarry().get(0).getShareimg());
                    i.putExtra("Sharecnt", Integer.parseInt(ritem.getResultarry().get(0).getSharecnt()));
                    i.putExtra("Commentcnt", Integer.parseInt(ritem.getResultarry().get(0).getCommentcnt()));
                    i.putExtra("Likecnt", Integer.parseInt(ritem.getResultarry().get(0).getlikecnt()));


                    startActivity(i);


                    finish();
                }
            }
        });
    }

    @Override
    public void onCall_UseMyung_detail_Loaded(final MyungUserList ritem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This uses the same fallback as the other detail callback: a null reply or a
                // success value other than 1 opens CenterActivity.
                if (ritem == null || ritem.getSuccess() != 1) {

                    startActivity(new Intent(IntroActivity.this, CenterActivity.class));
                    finish();

                } else {

                    Intent i = new Intent(IntroActivity.this, BoardViewActivity.class);
                    // The row object itself goes under "DATA". This putExtra call compiles only
                    // because the row type is Serializable or Parcelable.
                    i.putExtra("DATA", ritem.getResultarry().get(0));
                    i.putExtra("from", "START");
                    startActivity(i);
                    finish();
                }
            }
        });
    }
}
