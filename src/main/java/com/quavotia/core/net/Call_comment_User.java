/*
 * Fetches the comments of one user post with a GET on the app's shared okhttp client and passes
 * them to a listener as a CommentList parsed with Gson. Call getInstance first, since request
 * reaches the client through the context it stored. Results arrive on an okhttp worker thread and
 * only when there is a response; a network failure is logged and the listener never hears of it.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.CommentList;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Singleton that loads the comments of a user post, identified by idx, as a CommentList.
 */
public class Call_comment_User {

    // Debugging
    private static final String TAG = Call_comment_User.class.getSimpleName();
    private static Call_comment_User sInstance;
    private static Context mctx;

    private Call_comment_User() {
    }

    /**
     * The first context passed is the one kept for the life of the process; later contexts are
     * ignored.
     */
    public static Call_comment_User getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_comment_User();
            mctx = context;
        }
        return sInstance;
    }

    public void request(final Call_comment_User_Listener listener, final String idx) {

        // idx is concatenated into the query string without encoding.
        String url = Config.MAIN_URL + "/_service_comment_user.php?idx=" + idx;
        Log.e("", "START PAGE ** url " + url);
        Request request = new Request.Builder().url(url).get().build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // Non-success responses fall through to parsing, so the listener still receives
                // whatever the body decodes to.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();
                    Log.e("", "***************  " + jsonString);
                    // Gson maps the JSON object's fields onto CommentList by name.
                    CommentList commentList =
                            new Gson().fromJson(jsonString, CommentList.class);
                    listener.onCall_comment_UserLoaded(commentList);
                }
            }
        });
    }

    public interface Call_comment_User_Listener {
        void onCall_comment_UserLoaded(CommentList ritem);
    }

}
