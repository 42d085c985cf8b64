/*
 * Logs a user in by posting email and password as a form to _service_login.php. It hands the
 * reply, parsed as Item_Res, to a listener. getInstance creates one shared instance and keeps the
 * first Context, which request uses to reach the app's OkHttp client. The callback runs on
 * OkHttp's worker thread. A body that Gson can't read as Item_Res also reaches the listener as
 * null.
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

public class Call_Login {


    // Debugging
    private static final String TAG = Call_Login.class.getSimpleName();
    private static Call_Login sInstance;
    /**
     * Stored only on the first getInstance call; later Context arguments are dropped.
     */
    private static Context mctx;

    public interface Call_login_Listener {
        void onCall_login_Loaded(Item_Res res);
    }

    private Call_Login() {
    }

    public static Call_Login getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Login();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * Both credentials go in the POST body as form fields, not in the URL.
     */
    public void request(final Call_login_Listener listener, final String email,
                        final String password) {

        // FormEncodingBuilder escapes the values as application/x-www-form-urlencoded, so
        // characters such as & or = in the password need no handling by the caller.
        RequestBody formBody = new FormEncodingBuilder()
                .add("email", email)
                .add("password", password)
                .build();
        // Only the email is logged here; the password is not written to the log.
        Log.e("", "email PAGE ** email " + email);
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_login.php")
                .post(formBody).build();
        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure reaches the listener as null.
                Log.e(TAG, e.getMessage());
                if (listener != null) {
                    listener.onCall_login_Loaded(null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-success status is logged, but the body is still read and parsed, so the
                // server's reply reaches the listener.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();
                    // The raw login reply is logged before parsing, which shows a malformed body
                    // that would end up as null.
                    Log.e("", "***************  " + jsonString);
                    Item_Res item = null;
                    try {
                        item = new Gson().fromJson(jsonString, Item_Res.class);
                    } catch (JsonParseException ignored) {
                    }
                    // item is null when Gson threw, matching the value sent on a network failure.
                    listener.onCall_login_Loaded(item);
                }
            }
        });

    }

}
