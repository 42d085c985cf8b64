/*
 * Fetches one page of the board list with a GET and hands the result, parsed as MyungUserList, to
 * a listener. getInstance creates the single shared instance and keeps the Context from that first
 * call. request builds the URL from Config.MAIN_URL and the page, then queues it on the app's
 * shared OkHttp client. The callback runs on OkHttp's worker thread, not the main thread, so a
 * listener that touches views must post back itself. A network failure, or a body Gson can't
 * parse, reaches the listener as null.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.MyungUserList;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_Board {

    // Debugging
    private static final String TAG = Call_Board.class.getSimpleName();
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static Call_Board sInstance;
    /**
     * Set only on the first getInstance call, so a Context passed later is ignored; request uses
     * it to reach the app's OkHttp client.
     */
    private static Context mctx;

    private Call_Board() {
    }

    public static Call_Board getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Board();
            mctx = context;
        }
        return sInstance;
    }

    public void request(final Call_Board_Listener listener, final String startpage) {


        Log.e("", "START PAGE ** startpage " + startpage);
        // The page goes into the URL unencoded and sort is fixed to 1, so page "2" gives MAIN_URL
        // + "/_service_boardlist.php?page=2&sort=1".
        Request request = new Request.Builder().url(
                Config.MAIN_URL + "/_service_boardlist.php" +
                        "?page=" + startpage +
                        "&sort=" + "1").get().build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                if (listener != null) listener.onCall_BoardLoaded(null);
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is only logged; the body is still read and parsed below.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    String jsonString = response.body().string();


                    MyungUserList MyungUserList = null;
                    try {
                        MyungUserList = new Gson().fromJson(jsonString, MyungUserList.class);
                    } catch (JsonParseException ignored) {
                    }

                    listener.onCall_BoardLoaded(MyungUserList);
                }
            }
        });

    }

    public interface Call_Board_Listener {
        void onCall_BoardLoaded(MyungUserList result);
    }
}
