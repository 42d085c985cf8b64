/*
 * Registers a guest account from a device id and push token by POSTing them as a form and handing
 * the parsed Item_Res to a listener. getInstance returns one shared instance and keeps the Context
 * from its first call, used to get the app's OkHttp client. request enqueues the call, so the
 * listener runs on OkHttp's callback thread. Callers must treat a null Item_Res as no result.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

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

public class Call_Signup_guest {

    private static final String TAG = Call_Signup_guest.class.getSimpleName();
    private static Call_Signup_guest sInstance;
    /**
     * Set only by the first getInstance call; a Context passed later is ignored.
     */
    private static Context mctx;
    private Call_Signup_guest() { }

    public interface Call_Signup_guest_Listener {
        public void onCall_Signup_guestLoaded(Item_Res item_res);
    }

    public static Call_Signup_guest getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_Signup_guest();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * deviceid is sent as given. pushToken falls back to an empty string when null, so the form
     * always carries both fields, e.g. pushToken null yields pushToken= in the body.
     */
    public void request(final Call_Signup_guest_Listener listener, String deviceid,String pushToken) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("deviceid", deviceid)
                .add("pushToken", pushToken == null ? "" : pushToken)
                .build();

        String url = Config.MAIN_URL + "/_service_singup_guest.php";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // A network failure or malformed JSON reaches the listener as null.
        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                if (listener != null) {
                    listener.onCall_Signup_guestLoaded(null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is only logged; the body is still read and parsed below.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }

                // With no listener the response body is never read.
                if(listener != null ) {
                    String result = response.body().string();

                    // Malformed JSON reaches the listener as null, as an empty body does.
                    try {
                        Item_Res json_result = new Gson().fromJson(result, Item_Res.class);
                        listener.onCall_Signup_guestLoaded(json_result);
                    } catch (JsonParseException e) {
                        listener.onCall_Signup_guestLoaded(null);
                    }


                }
            }
        });
    }
}
