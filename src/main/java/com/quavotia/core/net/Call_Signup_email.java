/*
 * Posts a signup form of email, password, nickname, deviceid and pushToken to the normal signup
 * endpoint and reports the parsed Item_Res to a listener. getInstance creates one shared instance
 * and keeps the Context from its first call, which is used to reach the app's OkHttp client. The
 * request is enqueued, and its callbacks run on OkHttp's worker thread. A network failure and an
 * unparseable body both reach the listener as null, so callers must check for null before reading
 * the result.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Res;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_Signup_email {

    private static final String TAG = Call_Signup_email.class.getSimpleName();
    private static Call_Signup_email sInstance;
    /**
     * Stored once, when the singleton is created; a Context given to later getInstance calls has
     * no effect.
     */
    private static Context mctx;
    private Call_Signup_email() { }

    public interface Call_Signup_email_Listener {
        public void onCall_Signup_email_Loaded(Item_Res item_res);
    }

    public static Call_Signup_email getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_Signup_email();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * The argument order differs from Call_Signup.request: deviceid and pushToken come first here.
     * The password is sent in a field named password, where Call_Signup sends passwd to the same
     * URL.
     */
    public void request(final Call_Signup_email_Listener listener, String deviceid,String pushToken,String email ,String password ,String nickname ) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("email",email )
                .add("password", password)
                .add("nickname", nickname)
                .add("deviceid", deviceid)
                .add("pushToken", pushToken)
                .build();

        String url = Config.MAIN_URL + "/_service_signup_normal.php";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // A network error or a body that is not JSON reaches the listener as null.
        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                if (listener != null) {
                    listener.onCall_Signup_email_Loaded(null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is only logged; the body is still parsed, so an error page that
                // is not JSON arrives as null.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }

                if(listener != null ) {
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    String result = response.body().string();
                    Log.e("","***************  " + result);

                    // A body that is not JSON gives null, as an empty body does.
                    Item_Res json_result = null;
                    try {
                        json_result = new Gson().fromJson(result, Item_Res.class);
                    } catch (JsonParseException ignored) {
                    }

                    listener.onCall_Signup_email_Loaded(json_result);
                }
            }
        });
    }
}
