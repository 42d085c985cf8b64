/*
 * Searches the gosasung list by keyword, one page at a time, and hands the result, parsed as
 * GosaList, to a listener. getInstance keeps one shared instance and the Context from its first
 * call. request uses that Context to reach the app's OkHttp client and queues a GET. The callback
 * runs on OkHttp's worker thread. A network failure or a body Gson can't read reaches the listener
 * as null, so callers waiting on it always get an answer once the call ends.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.net.Uri;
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

public class Call_Gosasung_by_keyword {

    // Debugging
    private static final String TAG = Call_Gosasung_by_keyword.class.getSimpleName();
    private static Call_Gosasung_by_keyword sInstance;
    /**
     * Set only when the instance is first made; a Context given later is ignored.
     */
    private static Context mctx;

    private Call_Gosasung_by_keyword() {
    }

    public static Call_Gosasung_by_keyword getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Gosasung_by_keyword();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * Page and keyword form the query, with only the keyword encoded, so page 1 with "exam list"
     * gives ...?page=1&keyword=exam%20list.
     */
    public void request(final Call_gosaListener listener, final String startpage, final String sort, final String type, final String keyword) {

        // Request a string response from the provided URL.
        String url =
                Config.MAIN_URL + "/_service_gosasung_by_keyword.php" +
                        "?page=" + startpage +
                        "&keyword=" + Uri.encode(keyword);

        Log.e("", "START PAGE ** startpage " + url);
        Request request = new Request.Builder().url(url).get().build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                // Passing null tells the listener the call ended without data.
                if (listener != null) listener.onCallGosaLoaded(null);
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is only logged; the body still goes to Gson.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();


                    GosaList list = null;
                    try {
                        list = new Gson().fromJson(jsonString, GosaList.class);
                    } catch (JsonParseException ignored) {
                    }
                    // list stays null when parsing threw, the same value a network failure
                    // produces.
                    listener.onCallGosaLoaded(list);

                }
            }
        });
    }

    public interface Call_gosaListener {
        void onCallGosaLoaded(GosaList result);
    }

}
