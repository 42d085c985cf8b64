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
 * Singleton that posts a quote written by the user, with the background, font and colour indexes
 * it is drawn with, and returns the parsed reply.
 */
public class Call_WriteMyung {

    // Debugging
    private static final String TAG = Call_WriteMyung.class.getSimpleName();
    private static Call_WriteMyung sInstance;
    private static Context mctx;

    private Call_WriteMyung() {
    }

    public interface Call_WriteMyung_Listener {
        void onCall_WriteMyungLoaded(Item_Basic ritem);
    }

    public static Call_WriteMyung getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_WriteMyung();
            // The context from the first call is kept for every later request.
            mctx = context;
        }
        return sInstance;
    }

    /**
     * imgyn says whether a picture goes with the post; PostActivity always sends "N". bgidx,
     * fontidx and fontsize are the decimal texts of the indexes chosen on the write screen. idx
     * names the post to change, or is empty for a new post.
     */
    public void request(final Call_WriteMyung_Listener listener, final String content, final String uid,
                        final String token, final String nickname, final String imgyn,
                        final String bgidx, final String fontidx, final String fontsize, final String idx) {

        Log.e("", "START PAGE ** uid " + uid);
        // All ten fields are sent every time. For a new post idx must be "" rather than null,
        // because the builder needs non-null values.
        RequestBody formBody = new FormEncodingBuilder()
                .add("content", content)
                .add("uid", uid)
                .add("token", token)
                .add("nickname", nickname)
                .add("imgyn", imgyn)
                .add("bgidx", bgidx)
                .add("fontidx", fontidx)
                .add("fontsize", fontsize)
                .add("idx", idx)
                .build();
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/_service_write_myung.php")
                .post(formBody).build();


        // Both callbacks run on OkHttp's background thread, so a listener that touches views must
        // post to the UI thread.
        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On network failure the listener is never called, so the write screen stays open.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                // A non-2xx reply still goes to Gson. With a null listener the body is never read.
                if (listener != null) {
                    String jsonString = response.body().string();
                    Log.e("","***************  " + jsonString);
                    // Gson returns null for an empty body, so the listener can receive null.
                    // Non-JSON text makes it throw instead.
                    Item_Basic res =
                            new Gson().fromJson(jsonString, Item_Basic.class);
                    listener.onCall_WriteMyungLoaded(res);
                }
            }
        });

    }

}
