/*
 * Sends a like for a board entry as a form POST with idx and uid, and hands the server's reply,
 * parsed as Item_Basic, to a Call_Listener. getInstance creates one shared instance and keeps the
 * first Context, which request uses to reach the app's OkHttp client. The reply arrives on
 * OkHttp's worker thread. A network failure or an unparseable body yields null. A non-success
 * status still has its body parsed.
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

public class Call_Board_like {


    // Debugging
    private static final String TAG = Call_Board_like.class.getSimpleName();
    private static Call_Board_like sInstance;
    /**
     * Taken from the first getInstance call only; a Context passed on later calls is ignored.
     */
    private static Context mctx;

    public interface Call_Listener {
        void Call_Loaded(Item_Basic res);
    }

    private Call_Board_like() {
    }

    public static Call_Board_like getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Board_like();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * Both values go into a form body built by FormEncodingBuilder, so callers don't escape them;
     * nothing is put in the URL.
     */
    public void request(final Call_Listener listener, final String idx, final String uid) {

        Log.e("", "START PAGE ** uid " + uid);
        Log.e("", "START PAGE ** idx " + idx);
        RequestBody formBody = new FormEncodingBuilder()
                .add("idx", idx)
                .add("uid", uid)
                .build();
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_board_like.php")
                .post(formBody).build();


        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                if (listener != null) listener.Call_Loaded(null);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is logged, but the body still goes through parsing below.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();
                    // The raw reply is logged before parsing, so a body Gson can't read can still
                    // be seen in the log.
                    Log.e("","***************  " + jsonString);
                    Item_Basic res = null;
                    try {
                        res = new Gson().fromJson(jsonString, Item_Basic.class);
                    } catch (JsonParseException ignored) {
                    }
                    // res stays null if parsing threw, so null here covers both a failed call and
                    // a malformed reply.
                    listener.Call_Loaded(res);
                }
            }
        });

    }

}
