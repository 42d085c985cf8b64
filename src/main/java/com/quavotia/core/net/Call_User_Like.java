/*
 * Posts a like for one user post to the like service and passes the parsed Item_Basic reply to a
 * listener. getInstance keeps the first context it receives. request builds the form, enqueues it
 * on APP's shared OkHttp client and returns at once. The listener runs later on OkHttp's callback
 * thread, and only when a response arrives.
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
 * Singleton that posts a like for a user post, identified by idx and uid.
 */
public class Call_User_Like {

    // Debugging
    private static final String TAG = Call_User_Like.class.getSimpleName();
    private static Call_User_Like sInstance;
    /**
     * This is fixed by the first getInstance call, and contexts passed later are ignored.
     */
    private static Context mctx;

    private Call_User_Like() {
    }

    public interface Call_User_Like_Listener {
        void onCall_User_LikeLoaded(Item_Basic ritem);
    }

    public static Call_User_Like getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_User_Like();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * idx names the post and uid the user giving the like, and both are sent as form fields.
     */
    public void request(final Call_User_Like_Listener listener, final String idx, final String uid) {

        Log.e("", "START PAGE ** uid " + uid);
        Log.e("", "START PAGE ** idx " + idx);
        RequestBody formBody = new FormEncodingBuilder()
                .add("idx", idx)
                .add("uid", uid)
                .build();
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_user_like.php")
                .post(formBody).build();


        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failed connection ends here without calling the listener, so the caller gets
                // no reply at all.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // The status code is only logged, and the body is parsed whatever the code.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    // The raw JSON is logged before parsing, so the server's exact reply can be
                    // seen in logcat.
                    String jsonString = response.body().string();
                    Log.e("","***************  " + jsonString);
                    Item_Basic res =
                            new Gson().fromJson(jsonString, Item_Basic.class);
                    listener.onCall_User_LikeLoaded(res);
                }
            }
        });

    }

}
