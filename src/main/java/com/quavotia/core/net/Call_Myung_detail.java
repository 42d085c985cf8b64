/*
 * Loads the detail of one entry, chosen by idx, with a GET and hands it to a listener as a
 * MyungList. getInstance keeps one shared instance and the Context from its first call, which
 * request uses to reach the app's OkHttp client. The callback runs on OkHttp's worker thread. Here
 * the listener is called from inside the try after parsing succeeds, and again from the catch with
 * null when parsing fails.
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

public class Call_Myung_detail {

    // Debugging
    private static final String TAG = Call_Myung_detail.class.getSimpleName();
    private static Call_Myung_detail sInstance;
    /**
     * Stored only on the first getInstance call and used to reach the app's OkHttp client.
     */
    private static Context mctx;

    private Call_Myung_detail() {

    }

    public static Call_Myung_detail getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Myung_detail();
            mctx = context;
        }
        return sInstance;
    }

    public void request(final Call_Myung_detailListener listener, final String idx) {

        // Request a string response from the provided URL.
        Log.e("", "START PAGE ** startpage " + idx);
        // idx is appended unencoded, so idx "15" gives MAIN_URL +
        // "/_service_myung_detail.php?idx=15"; it must already be URL-safe.
        Request request = new Request.Builder().url(
                Config.MAIN_URL + "/_service_myung_detail.php?idx=" + idx).get().build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                // A failure is reported by passing null; there is no null check on listener at
                // this point.
                listener.Call_Myung_detailLoaded(null);
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is only logged; the body is still read and parsed.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    String jsonString = response.body().string();

                    // A body that isn't JSON hands null on, as a failure does.
                    try {


                        // The raw reply is logged before Gson reads it, so a body that ends in the
                        // null path can be seen in the log.
                        Log.e("", "***************  " + jsonString);
                        MyungList myungList =
                                new Gson().fromJson(jsonString, MyungList.class);

                        listener.Call_Myung_detailLoaded(myungList);

                    } catch (JsonParseException ignored) {
                        listener.Call_Myung_detailLoaded(null);
                    }
                }
            }
        });
    }

    public interface Call_Myung_detailListener {
        void Call_Myung_detailLoaded(MyungList result);
    }

}
