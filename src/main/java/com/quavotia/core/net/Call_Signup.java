/*
 * Registers a normal account by POSTing a form of email, passwd, nickname, pushToken and deviceid
 * to the signup endpoint, then passes the parsed Item_Res to a listener. As with the other request
 * classes here, getInstance keeps one instance and the Context from its first call. request
 * enqueues the call, so the listener runs on OkHttp's callback thread.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Res;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Singleton wrapper for the normal signup POST.
 */
public class Call_Signup {

    private static final String TAG = Call_Signup.class.getSimpleName();
    private static Call_Signup sInstance;
    /**
     * Filled only on the first getInstance call; later contexts are ignored.
     */
    private static Context mctx;
    private Call_Signup() { }

    public interface Call_Signup_Listener {
        public void onCall_SignupLoaded(Item_Res item_res);
    }

    public static Call_Signup getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_Signup();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * The password goes in a field named passwd. Call_Signup_email posts to the same URL, but it
     * names that field password and takes its arguments in a different order.
     */
    public void request(final Call_Signup_Listener listener,String email,String passwd,String nickname,String pushToken,String deviceid) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("email", email)
                .add("passwd", passwd)
                .add("nickname", nickname)
                .add("pushToken", pushToken)
                .add("deviceid", deviceid)
                .build();

        String url = Config.MAIN_URL + "/_service_signup_normal.php";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Only logged: the listener is not called when the request fails.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is logged, but its body is still parsed and passed on.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }

                if(listener != null ) {
                    String result = response.body().string();
                    Log.d(TAG, "Loaded from server" + result);
                    // Gson's parse exception is not caught here, so a body that is not JSON ends
                    // the callback without a listener call, while an empty body reaches the
                    // listener as null.
                    listener.onCall_SignupLoaded(new Gson().fromJson(result, Item_Res.class));
                }
            }
        });
    }
}
