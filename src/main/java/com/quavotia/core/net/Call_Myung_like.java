/*
 * Sends a like for a myung entry as a form POST with idx and uid, and hands the server's reply,
 * parsed as Item_Basic, to a listener. getInstance creates one shared instance and keeps the
 * Context from its first call. request uses that Context to reach the app's OkHttp client. The
 * reply arrives on OkHttp's worker thread. A network failure or an unparseable body reaches the
 * listener as null.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_Myung_like {

    // Debugging
    private static final String TAG = Call_Myung_like.class.getSimpleName();
    private static Call_Myung_like sInstance;
    /**
     * Taken from the first getInstance call only; later Context arguments are not stored.
     */
    private static Context mctx;
    private Call_Myung_like() {
    }

    public interface Call_Myung_like_Listener {
        void Call_Myung_likeLoaded(Item_Basic res);
    }

    public static Call_Myung_like getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Myung_like();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * idx and uid go in the POST body, form-encoded by FormEncodingBuilder, so the caller doesn't
     * escape them.
     */
    public void request(final Call_Myung_like_Listener listener, final String idx, final String uid) {

        Log.e("", "START PAGE ** uid " + uid);
        Log.e("", "START PAGE ** idx " + idx);
        RequestBody formBody = new FormEncodingBuilder()
                .add("idx", idx)
                .add("uid", uid)
                .build();
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_myung_like.php")
                .post(formBody).build();


        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                // null tells the listener the like request ended without a reply.
                if (listener != null) listener.Call_Myung_likeLoaded(null);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is logged, but the body still goes to Gson below.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();
                    // The raw reply is logged before parsing, so a body Gson rejects can still be
                    // inspected.
                    Log.e("","***************  " + jsonString);
                    Item_Basic res = null;
                    try {
                        res = new Gson().fromJson(jsonString, Item_Basic.class);
                    } catch (JsonParseException ignored) {
                    }
                    // res is null when parsing threw, the same value a network failure produces.
                    listener.Call_Myung_likeLoaded(res);
                }
            }
        });

    }

}
