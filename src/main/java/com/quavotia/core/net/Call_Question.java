/*
 * Sends a question as a form POST to the question service and passes the parsed Item_Basic reply
 * to a listener. getInstance creates the single instance and keeps the context it was first given.
 * request uses that context to reach APP's shared OkHttp client, enqueues the call and returns at
 * once, so the reply arrives later on OkHttp's callback thread.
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
 * Singleton that sends a question from the settings screen's question dialog: the chosen type
 * and the text, with the stored uid and token.
 */
public class Call_Question {

    // Debugging
    private static final String TAG = Call_Question.class.getSimpleName();
    private static Call_Question sInstance;
    /**
     * This is set only when sInstance is created, so every request uses the client reached through
     * the first context passed in.
     */
    private static Context mctx;

    private Call_Question() {
    }

    /**
     * This is called on OkHttp's callback thread, not the main thread, so any view change must be
     * posted back to the UI thread.
     */
    public interface Call_QuestionListener {
        void Call_Question_Load(Item_Basic ritem);
    }

    public static Call_Question getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Question();
            mctx = context;
        }
        return sInstance;
    }

    public void request(final Call_QuestionListener listener, final String type, final String content,
                        final String uid, final String token) {
        // The builder form-encodes the fields, so spaces and non-ASCII text in content are
        // percent-encoded before sending.
        RequestBody formBody = new FormEncodingBuilder()
                .add("type", type)
                .add("content", content)
                .add("uid", uid)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_question.php")
                .post(formBody).build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure only writes a log line, and the listener is never told.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-2xx status is only logged, and the body is still read and parsed below.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    // string() reads and consumes the whole body, so it can be read only once per
                    // response.
                    String jsonString = response.body().string();
                    Item_Basic res = new Gson().fromJson(jsonString, Item_Basic.class);
                    listener.Call_Question_Load(res);
                }
            }
        });
    }
}
