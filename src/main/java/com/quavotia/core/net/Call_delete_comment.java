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
 * Singleton that asks the server to delete one comment, identified by its idx. The server deletes
 * it only for its writer, so the stored uid and token go with it.
 */
public class Call_delete_comment {

    // Debugging
    private static final String TAG = Call_delete_comment.class.getSimpleName();
    /**
     * One instance and one context serve the whole process; both live in static fields.
     */
    private static Call_delete_comment sInstance;
    private static Context mctx;

    private Call_delete_comment() {
    }

    /**
     * Receives the parsed reply. getSuccess() is 0 when the uid is not the writer's or the token
     * does not match it.
     */
    public interface Call_delete_commentListener {
        void Call_delete_comment_Load(Item_Basic ritem);
    }

    public static Call_delete_comment getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_delete_comment();
            // Later contexts are ignored.
            mctx = context;
        }
        return sInstance;
    }

    /**
     * type is the adapter's list type as it stands: "USER", "BOARD", or what the quote screens
     * hold ("QUOTE" or an empty string). It must not be null, because the form builder refuses
     * null values.
     */
    public void request(final Call_delete_commentListener listener, final String idx, final String uid,
                        final String token, final String type) {

        Log.e("", "START PAGE ** uid " + uid);
        Log.e("", "START PAGE ** idx " + idx);
        RequestBody formBody = new FormEncodingBuilder()
                .add("idx", idx)
                .add("uid", uid)
                .add("token", token)
                .add("type", type)
                .build();
        // All four fields are sent as a POST form to one endpoint. type tells the server which
        // kind of list the comment belongs to.
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_delete_comment.php")
                .post(formBody).build();


        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On failure the listener is not called, so the comment stays in the list.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                // This runs on okhttp's worker thread, and the listener is called there too.
                if (listener != null) {
                    String jsonString = response.body().string();
                    Log.e("","***************  " + jsonString);
                    // An empty body gives null. Malformed JSON throws here, and then the listener
                    // is never called.
                    Item_Basic res =
                            new Gson().fromJson(jsonString, Item_Basic.class);
                    listener.Call_delete_comment_Load(res);
                }
            }
        });

    }

}
