/*
 * Handles sign-up and login through Kakao, Naver or email. A Kakao session callback is added in
 * onCreate and removed in onDestroy; when the session opens, the Kakao profile is fetched and sent
 * to Call_Signup_kakao. For Naver, callprofile_naver sends a token to Call_Naver_auth, and the
 * returned XML profile is parsed into fixed slots and sent to Call_Signup_naver. Each successful
 * sign-up reply stores the login state, token, nickname and user id in preferences, then finishes
 * the screen. The email button opens LoginEmailDialog under the tag "Logindlg2".
 */
package com.quavotia.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Res;
import com.quavotia.core.net.Call_Naver_auth;
import com.quavotia.core.net.Call_Signup_kakao;
import com.quavotia.core.net.Call_Signup_naver;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginActivity extends AppCompatActivity implements Call_Signup_kakao.Call_Signup_kakao_Listener, Call_Signup_naver.Call_Signup_naver_Listener, Call_Naver_auth.Call_Naver_auth_Listener {
    private static Context mContext;
    private SessionCallback callback;

    /**
     * These three are filled in the Kakao onSuccess callback. onCall_Signup_kakaoLoaded reads
     * mnickname again, so it depends on that callback having run first.
     */
    private String user_idx = "";
    private String access_token = "";
    private String mnickname = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        callback = new SessionCallback();


        // The session calls this callback when a Kakao login opens or fails.
        Session.getCurrentSession().addCallback(callback);

        Button btnemail = (Button) findViewById(R.id.emailogin);
        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fm = getSupportFragmentManager();
                LoginEmailDialog alertDialog = new LoginEmailDialog();
                // LoginEmailDialog looks up this tag to dismiss the dialog after a successful
                // login.
                alertDialog.show(fm, "Logindlg2");
            }
        });
    }


    /**
     * The reply to this request arrives in onCall_Naver_auth as profile XML.
     */
    public void callprofile_naver(String Token) {
        Call_Naver_auth.getInstance(this).request(this, Token);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * An opened session moves on to the profile request; a failed open is only logged.
     */
    private class SessionCallback implements ISessionCallback {

        @Override
        public void onSessionOpened() {
            redirectSignupActivity();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception) {
            if (exception != null) {
                Logger.e(exception);
            }
        }
    }

    /**
     * Only onSuccess goes on to sign-up. A failure, a not-signed-up result or a closed session
     * leaves the screen as it is.
     */
    protected void redirectSignupActivity() {


        UserManagement.getInstance().requestMe(new MeResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                String message = "failed to get user info. msg=" + errorResult;
                Logger.d(message);

                ErrorCode.valueOf(errorResult.getErrorCode());
            }

            @Override
            public void onNotSignedUp() {

            }

            @Override
            public void onSuccess(UserProfile userProfile) {
                Logger.d("UserProfile : " + userProfile);

                // The numeric Kakao id as text, sent as the user key in the sign-up call.
                user_idx = "" + userProfile.getId();
                access_token = Session.getCurrentSession().getAccessToken();
                String token = Config.getPreference(LoginActivity.this, "TOKEN");
                String regid = Config.getPreference(LoginActivity.this, "REGID");
                String deviceid = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);


                // A null nickname becomes a fixed default name, and an exception while reading it
                // becomes "no", so sign-up always gets non-null text.
                try {
                    mnickname = userProfile.getNickname();
                    if (mnickname == null) {
                        mnickname = "홍길동";
                    }
                } catch (Exception e) {
                    mnickname = "no";
                }


                String photo = "";

                // The photo stays empty unless the profile has a non-empty image path.
                if (userProfile.getProfileImagePath() != null && !userProfile.getProfileImagePath().equals("")) {
                    photo = userProfile.getProfileImagePath();
                }

                Log.e("", "nickname" + mnickname);
                Log.e("", "deviceid" + deviceid);
                Log.e("", "pushToken" + regid);
                Log.e("", "kas_idx" + user_idx);
                Log.e("", "kas_img" + photo);


                // The first two arguments are sent empty, and the reply comes back in
                // onCall_Signup_kakaoLoaded. MYPHOTO is stored right away, before the sign-up
                // result is known.
                Call_Signup_kakao.getInstance(LoginActivity.this).request(LoginActivity.this, "", "", mnickname, regid, deviceid, access_token, user_idx, photo);
                Config.setPreference(LoginActivity.this, "MYPHOTO", photo);

            }

            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Kakao session, which is how a login that returns
        // through onActivityResult reaches it.
        Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with addCallback in onCreate so the session stops calling a destroyed screen.
        Session.getCurrentSession().removeCallback(callback);
    }

    @Override
    public void onCall_Signup_naverLoaded(final Item_Res ritem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A null (failed call) or unsuccessful result posts nothing and keeps the screen.
                if (ritem != null && ritem.getIssuccess() == 1) {
                    EventBus.getDefault().post(new MessageEvent("NAVERLOGIN", ritem.getNickname()));
                    // Here, unlike the Kakao path, the nickname and photo stored come from the
                    // server reply.
                    Config.setPreference(LoginActivity.this, "NAVER_LOGIN", "Y");

                    Toast.makeText(LoginActivity.this, ritem.getNickname() + " 네이버 가입  성공", Toast.LENGTH_SHORT).show();

                    Config.setPreference(LoginActivity.this, "TOKEN", ritem.getToken());
                    Config.setPreference(LoginActivity.this, "MYPHOTO", ritem.getPhoto());
                    Config.setPreference(LoginActivity.this, "MYNICKNAME", ritem.getNickname());
                    Config.setPreference(LoginActivity.this, "MYID", ritem.getUser_idx());
                    Log.e("", "KAKAO LOGIN ID" + ritem.getUser_idx());

                    finish();


                }
            }
        });
    }

    @Override
    public void onCall_Signup_kakaoLoaded(final Item_Res ritem) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (ritem != null && ritem.getIssuccess() == 1) {

                    // The nickname stored is the one read from the Kakao profile, and no photo is
                    // written here because it was saved before the request.
                    Config.setPreference(LoginActivity.this, "KAKAO_LOGIN", "Y");
                    Toast.makeText(LoginActivity.this, mnickname + "카카오톡 로그인 성공", Toast.LENGTH_SHORT).show();
                    Config.setPreference(LoginActivity.this, "TOKEN", ritem.getToken());
                    Config.setPreference(LoginActivity.this, "MYNICKNAME", mnickname);
                    Config.setPreference(LoginActivity.this, "MYID", ritem.getUser_idx());


                    finish();


                }
            }
        });
    }


    /**
     * Collects the text of every leaf tag in document order into tempdata. Wrapper tags such as
     * xml, data, result, resultcode, message and response are skipped. A profile is then signed up
     * through Call_Signup_naver.
     */
    private void Pasingprofiledata(String data) {
        int eventType;
        // There are nine slots. A tenth data tag would throw ArrayIndexOutOfBoundsException, which
        // the catch below only logs, so the first nine values are kept.
        String[] tempdata = new String[9];
        int count = 0;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // The string is turned into UTF-8 bytes and parsed with the same charset, so non-ASCII
            // text is read back unchanged.
            parser.setInput(new ByteArrayInputStream(data.getBytes("UTF-8")), "UTF-8");

            eventType = parser.getEventType();

            // true while the text that follows belongs to a data tag (not a wrapper tag)
            boolean opencon = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:
                        String Startname = parser.getName();

                        if ((Startname.compareTo("xml") == 0) || (Startname.compareTo("data") == 0)
                                || (Startname.compareTo("result") == 0) || (Startname.compareTo("resultcode") == 0)
                                || (Startname.compareTo("message") == 0)
                                || (Startname.compareTo("response") == 0)) {

                            opencon = false;
                        } else {

                            opencon = true;
                        }
                        break;

                    case XmlPullParser.TEXT:


                        String Element = parser.getName();

                        if (opencon) {

                            // Only the first text event after a data tag is stored, trimmed, and
                            // opencon is reset after it, so whitespace after wrapper or end tags
                            // is never collected. A data tag with no text, such as <age></age>,
                            // produces no TEXT event and fills no slot, so every later value moves
                            // one slot earlier.
                            if (parser.getText() == null) {

                                tempdata[count] = "";
                            } else {
                                tempdata[count] = parser.getText().trim();
                            }
                            count++;

                        }
                        opencon = false;
                        break;

                    case XmlPullParser.END_TAG:
                        String Endname = parser.getName();
                        opencon = false;

                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            // A parse error is only logged, and any values collected before it are still used
            // below.
            Log.e("dd", "Error in network call", e);
        }


        for (int i = 0; i < tempdata.length; i++) {
            Log.e("LOD", "paring result " + tempdata[i]);
        }


        String token = Config.getPreference(this, "TOKEN");
        String regid = Config.getPreference(this, "REGID");
        String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The profile reply holds email, nickname, enc_id, profile_image, age, gender, id, name
        // and birthday, in that order.
        if (tempdata[6] != null) {
            // This is sent only when slot 6 (the id) was filled, meaning at least seven values
            // were read. Slot 8 can still be null if fewer than nine were read. The reply is
            // handled in onCall_Signup_naverLoaded.
            Call_Signup_naver.getInstance(this).request_naver(this, tempdata[0], "", tempdata[1], regid,
                    deviceid, token, tempdata[6], tempdata[3], tempdata[8], tempdata[2]);
        }

    }

    @Override
    public void onCall_Naver_auth(String profileXml) {
        // Receives the profile that callprofile_naver requested.
        Pasingprofiledata(profileXml);

    }
}
