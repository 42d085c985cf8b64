/*
 * Searches the myung list by keyword, with the given page, sort and type, and hands the result,
 * parsed as MyungList, to a listener. getInstance keeps one shared instance and the Context from
 * its first call, which request uses to reach the app's OkHttp client. The GET is queued there,
 * and the callback runs on OkHttp's worker thread. A network failure or an unparseable body
 * reaches the listener as null.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.net.Uri;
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

public class Call_Myung_by_keyword {

    // Debugging
    private static final String TAG = Call_Myung_by_keyword.class.getSimpleName();
    private static Call_Myung_by_keyword sInstance;
    /**
     * Set only when the instance is first made; later Context arguments are ignored.
     */
    private static Context mctx;

    private Call_Myung_by_keyword() {

    }

    public static Call_Myung_by_keyword getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Myung_by_keyword();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * startpage, sort and type are added unencoded, so they must be URL-safe; page 1, sort 2, type
     * A and "new item" gives ...?page=1&sort=2&type=A&keyword=new%20item.
     */
    public void request(final Call_MyungListener listener, final String startpage, final String sort, final String type, final String keyword) {

        // Request a string response from the provided URL.
        Log.e("", "START PAGE ** startpage " + startpage);

        // The keyword is user text, so it is encoded; the other values come from the app.
        String url =
                Config.MAIN_URL + "/_service_myunglist_by_keyword_V2.php" +
                        "?page=" + startpage +
                        "&sort=" + sort +
                        "&type=" + type +
                        "&keyword=" + Uri.encode(keyword);

        // The full URL is logged, including the encoded keyword, which shows exactly what the
        // server receives.
        Log.e("", "START PAGE ** url " + url);

        Request request = new Request.Builder().url(url).get().build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                // Passing null lets the caller stop waiting when the request never got a reply.
                if (listener != null) listener.onCallMyungsLoaded(null);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is logged, and the body is still parsed and passed on.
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
                    // myungList stays null when Gson threw, the same value used for a network
                    // failure.
                    listener.onCallMyungsLoaded(myungList);

                }
            }
        });
    }

    public interface Call_MyungListener {
        void onCallMyungsLoaded(MyungList result);
    }

}
