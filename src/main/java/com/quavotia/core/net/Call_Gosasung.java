/*
 * Loads one page of the gosasung list with a GET and hands the parsed GosaList to a listener.
 * getInstance keeps a single instance and the first Context, which request uses to reach the app's
 * OkHttp client. Here only a successful parse reaches the listener. A network failure is only
 * logged, a JSON error is dropped, and neither produces a callback. The callback runs on OkHttp's
 * worker thread.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.GosaList;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_Gosasung {

    // Debugging
    private static final String TAG = Call_Gosasung.class.getSimpleName();
    private static Call_Gosasung sInstance;
    /**
     * Fixed by the first getInstance call; any later Context is not stored.
     */
    private static Context mctx;

    private Call_Gosasung() {
    }

    public static Call_Gosasung getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Gosasung();
            mctx = context;
        }
        return sInstance;
    }

    public void request(final Call_gosaListener listener, final String startpage, final String sort, final String type) {

        // Request a string response from the provided URL.
        Log.e("", "START PAGE ** startpage " + startpage);

        // Only the page is sent, unencoded, so page "3" gives MAIN_URL +
        // "/_service_gosasung.php?page=3".
        Request request = new Request.Builder().url(
                Config.MAIN_URL + "/_service_gosasung.php" +
                        "?page=" + startpage ).get().build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is logged, and the body is still parsed.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();
                    try {
                        GosaList list =
                                new Gson().fromJson(jsonString, GosaList.class);
                        // The listener call sits inside the try, so a parse error skips it
                        // entirely instead of passing null.
                        listener.onCallGosaLoaded(list);

                    } catch (JsonParseException ignored) {

                    }
                }
            }
        });
    }

    public interface Call_gosaListener {
        void onCallGosaLoaded(GosaList result);
    }
}
