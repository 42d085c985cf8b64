/*
 * Loads one page of the myung list with a GET, using the given page, sort and type, and hands the
 * result, parsed as MyungList, to a listener. getInstance keeps one shared instance and the
 * Context from its first call. request uses that Context to reach the app's OkHttp client. The
 * reply comes back on OkHttp's worker thread. A network failure or a body Gson can't read reaches
 * the listener as null.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.MyungList;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_Myung {

    // Debugging
    private static final String TAG = Call_Myung.class.getSimpleName();
    private static Call_Myung sInstance;
    /**
     * Taken from the first getInstance call only and used to reach the app's OkHttp client.
     */
    private static Context mctx;

    private Call_Myung() {

    }

    public static Call_Myung getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Myung();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * All three values go into the URL unencoded, so they must be URL-safe; page 1, sort 2, type A
     * gives ...?page=1&sort=2&type=A.
     */
    public void request(final Call_MyungListener listener, final String startpage, final String sort, final String type) {

        // Request a string response from the provided URL.
        String url =
                Config.MAIN_URL + "/_service_myunglist.php" +
                        "?page=" + startpage +
                        "&sort=" + sort +
                        "&type=" + type;
        Log.e("", "START PAGE ** startpage " + url);
        Request request = new Request.Builder().url(url).get().build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                // null tells the listener the request ended without data.
                if (listener != null) listener.onCallMyungsLoaded(null);
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is only logged; the body still goes through Gson.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();
                    MyungList myungList = null;
                    try {
                        myungList = new Gson().fromJson(jsonString, MyungList.class);
                    } catch (JsonParseException ignored) {
                    }
                    // myungList is null if parsing threw, so a malformed body looks the same to
                    // the listener as a failed call.
                    listener.onCallMyungsLoaded(myungList);
                }
            }
        });
    }


    public interface Call_MyungListener {
        void onCallMyungsLoaded(MyungList result);
    }

}
