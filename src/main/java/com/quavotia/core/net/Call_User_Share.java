/*
 * Reports one share of a post to the share service and passes the parsed Item_Basic reply to a
 * listener. getInstance returns the single shared instance. request turns the numeric type into
 * text, posts idx and type as a form on APP's shared OkHttp client and returns without waiting.
 * The reply is parsed and delivered on OkHttp's callback thread.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Singleton that counts one share. type 1 is a user post (the share dialog's tab 1), type 2 a
 * quote or a board post.
 */
public class Call_User_Share {

    // Debugging
    private static final String TAG = Call_User_Share.class.getSimpleName();
    private static Call_User_Share sInstance;
    private static Context mctx;

    private Call_User_Share() {
    }

    public interface Call_User_Share_Listener {
        void onCall_User_ShareLoaded(Item_Basic item);
    }

    public static Call_User_Share getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_User_Share();
            // Only the first context is kept; the share dialogs pass their activity.
            mctx = context;
        }
        return sInstance;
    }

    /**
     * type is sent as its decimal text built with "" + type. For example, 2 becomes "2".
     */
    public void request(final Call_User_Share_Listener listener, final String idx, final int type) {

        Log.e("", "START PAGE ** idx " + idx);
        // Both values travel as form fields in the POST body, not in the URL.
        RequestBody formBody = new FormEncodingBuilder()
                .add("idx", idx)
                .add("type", "" + type)
                .build();
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_user_share.php")
                .post(formBody).build();


        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On failure the listener is not called, so the count on screen stays.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // Only the log records a non-2xx status, and parsing goes ahead regardless.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                // With a null listener the request still counts the share, but the body is never
                // read or parsed.
                if (listener != null) {
                    String jsonString = response.body().string();
                    // The whole JSON text is logged before Gson turns it into Item_Basic.
                    Log.e("","***************  " + jsonString);
                    Item_Basic res =
                            new Gson().fromJson(jsonString, Item_Basic.class);
                    // This runs on OkHttp's worker thread, so a listener that changes views must
                    // switch to the main thread.
                    listener.onCall_User_ShareLoaded(res);
                }
            }
        });

    }

}
