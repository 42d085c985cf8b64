/*
 * Fetches the signed-in user's profile from Naver's open API, sending the access token as a Bearer
 * Authorization header. The raw response body goes to a listener as a string. getInstance keeps
 * one shared instance and the Context from its first call, which request uses to reach the app's
 * OkHttp client. The callback runs on OkHttp's worker thread. A network failure is only logged and
 * does not call the listener.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_Naver_auth {

    // Debugging
    private static final String TAG = Call_Naver_auth.class.getSimpleName();
    private static Call_Naver_auth sInstance;
    /**
     * Set only on the first getInstance call; a later Context is ignored.
     */
    private static Context mctx;

    private Call_Naver_auth() {

    }

    public static Call_Naver_auth getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Call_Naver_auth();
            mctx = context;
        }
        return sInstance;
    }

    public void request(final Call_Naver_auth_Listener listener, final String token) {

        // Request a string response from the provided URL.
        String header = "Bearer " + token; // Bearer 다음에 공백 추가
        // The endpoint returns XML, so the raw body is passed on unparsed.
        Request request = new Request.Builder()
                .addHeader("Authorization", header)
                .url("https://openapi.naver.com/v1/nid/getUserProfile.xml")
                .get()
                .build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // A non-success status is only logged; its body, such as an error reply, still
                // goes to the listener.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                }
                if (listener != null) {
                    // string() reads the whole body once; a second read of the same response would
                    // fail.
                    String xmlString = response.body().string();

                    listener.onCall_Naver_auth(xmlString);
                }
            }
        });
    }

    public interface Call_Naver_auth_Listener {
        void onCall_Naver_auth(String result);
    }

}
