/*
 * Searches the board list by keyword, one page at a time, and hands the result, parsed as
 * MyungUserList, to a listener. It keeps one shared instance whose Context comes from the first
 * getInstance call. request queues a GET on the app's OkHttp client, and the reply comes back on
 * OkHttp's worker thread. The listener gets null when the call fails or the body isn't JSON that
 * Gson can read as MyungUserList. Its listener interface is a separate type from Call_Board's,
 * even though the method has the same name and signature.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.net.Uri;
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

public class Call_Board_by_keyword {

    // Debugging
    private static final String TAG = Call_Board_by_keyword.class.getSimpleName();
    /**
     * Only one instance ever exists; mctx is fixed by whichever caller reaches getInstance first.
     */
    private static Call_Board_by_keyword sInstance;
    private static Context mctx;

    private Call_Board_by_keyword() {
    }

    public static Call_Board_by_keyword getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Board_by_keyword();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * startpage is added as given, so it has to be URL-safe already, such as a number; keyword can
     * be any text, so "a b" becomes keyword=a%20b.
     */
    public void request(final Call_Board_Listener listener, final String startpage, final String keyword) {

        // The keyword is encoded, as it is user text; sort is always 1.
        String surl =
                Config.MAIN_URL + "/_service_boardlist_by_keyword_v2.php" +
                        "?page=" + startpage +
                        "&sort=" + "1" +
                        "&keyword=" + Uri.encode(keyword);

        Log.e("", "START PAGE ** surl " + surl);
        Request request = new Request.Builder().url(surl).get().build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                if (listener != null) listener.onCall_BoardLoaded(null);
            }
            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is only logged; the body is still parsed and passed on.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();
                    MyungUserList MyungUserList = null;
                    // A parse error is swallowed, so the listener gets the same null as on a
                    // network failure and can't tell the two cases apart.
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
