/*
 * Asks the server's make_short.php for a short link by posting idx, url and type as a form. It
 * hands the reply, parsed as Item_Res, to a listener. getInstance keeps one shared instance and
 * the Context from its first call, which request uses to reach the app's OkHttp client. The
 * callback runs on OkHttp's worker thread. A network failure or a reply that isn't valid JSON for
 * Item_Res reaches the listener as null.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.act.Dlog;
import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Res;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_Get_Shortlink {


    // Debugging
    private static final String TAG = Call_Get_Shortlink.class.getSimpleName();
    private static Call_Get_Shortlink sInstance;
    /**
     * Kept from the first getInstance call; later Context arguments have no effect.
     */
    private static Context mctx;

    public interface Call_Get_Shortlink_Listener {
        void Call_Get_Shortlink_Loaded(Item_Res res);
    }

    private Call_Get_Shortlink() {
    }

    public static Call_Get_Shortlink getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Get_Shortlink();
            mctx = context;
        }
        return sInstance;
    }

    public void request(final Call_Get_Shortlink_Listener listener, final String idx, final String url, final String type) {

        // The long url travels in the form body, so FormEncodingBuilder escapes characters such as
        // & and ? and the caller does no encoding.
        RequestBody formBody = new FormEncodingBuilder()
                .add("idx", idx)
                .add("url", url)
                .add("type", type)
                .build();
        Request request = new Request.Builder()
                .url(Config.MAIN_URL + "/make_short.php")
                .post(formBody).build();


        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                if (listener != null) listener.Call_Get_Shortlink_Loaded(null);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is only logged; its body is still read and handed to Gson.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();

                    // The raw reply is logged before parsing, so a malformed body can still be
                    // inspected.
                    Dlog.e("***************  " + jsonString);
                    Item_Res res = null;
                    try {
                        res = new Gson().fromJson(jsonString, Item_Res.class);
                    } catch (JsonParseException ignored) {
                    }
                    // res is null when Gson threw, so the listener sees the same value as for a
                    // network failure.
                    listener.Call_Get_Shortlink_Loaded(res);
                }
            }
        });

    }

}
