/*
 * Adds a comment to a board post by form POST to the board comment service and passes the
 * Item_Basic reply to a listener. getInstance creates one shared instance and keeps the first
 * context given. request sends idx, comment, nickname and uid through APP's shared OkHttp client
 * and returns at once. The listener is called on OkHttp's callback thread only when a response
 * comes back.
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
 * Singleton that posts a comment on a board post, identified by idx, with the writer's
 * nickname and uid.
 */
public class Call_Write_Board_comment {

    // Debugging
    private static final String TAG = Call_Write_Board_comment.class.getSimpleName();
    private static Call_Write_Board_comment sInstance;
    /**
     * This is captured once with sInstance, and later callers' contexts are not stored.
     */
    private static Context mctx;

    private Call_Write_Board_comment() {
    }

    /**
     * The listener gets the parsed reply, whose success and message tell whether the comment was
     * stored.
     */
    public interface Call_Listener_Board_write {
        void onCall_Loaded(Item_Basic ritem);
    }

    public static Call_Write_Board_comment getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Write_Board_comment();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * idx is the board post's id, and nickname and uid identify the writer. All four strings
     * become form fields.
     */
    public void request(final Call_Listener_Board_write listener, final String idx, final String comment,
                        final String nickname, final String uid) {

        Log.e("", "START PAGE ** uid " + uid);
        Log.e("", "START PAGE ** idx " + idx);
        // The comment text is sent as it is typed; an empty comment is not refused here.
        RequestBody formBody = new FormEncodingBuilder()
                .add("idx", idx)
                .add("comment", comment)
                .add("nickname", nickname)
                .add("uid", uid)
                .build();
        // This goes to the board comment endpoint, separate from the quote and user post comment
        // endpoints.
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_write_board_comment.php")
                .post(formBody).build();


        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure is only logged, so no callback reaches the screen that sent the
                // comment.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // The status check only logs, and the body is still parsed as Item_Basic.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                // A null listener means the comment is sent but its reply is discarded unread.
                if (listener != null) {
                    String jsonString = response.body().string();
                    Log.e("","***************  " + jsonString);
                    Item_Basic res =
                            new Gson().fromJson(jsonString, Item_Basic.class);
                    listener.onCall_Loaded(res);
                }
            }
        });

    }

}
