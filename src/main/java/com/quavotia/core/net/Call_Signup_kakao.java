/*
 * Signs up with a Kakao account by POSTing the user's email, nickname, device and push data plus
 * Kakao id, token and image as a form, then passes the parsed Item_Res to a listener. getInstance
 * keeps a single instance and the Context from its first call, which supplies the app's OkHttp
 * client. The request is enqueued, so the listener is called on OkHttp's callback thread. A
 * network failure, a malformed body and an empty body each reach the listener as null.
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

public class Call_Signup_kakao {

    private static final String TAG = Call_Signup_kakao.class.getSimpleName();
    private static Call_Signup_kakao sInstance;
    /**
     * Assigned only when the singleton is first built; later contexts are not stored.
     */
    private static Context mctx;
    private Call_Signup_kakao() { }

    public interface Call_Signup_kakao_Listener {
        public void onCall_Signup_kakaoLoaded(Item_Res item_res);
    }

    public static Call_Signup_kakao getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_Signup_kakao();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * Arguments map to form fields by name, except kasToken, sent as kas_token, and kasImg, sent
     * as kas_img. The field order in the body differs from the parameter order.
     */
    public void request(final Call_Signup_kakao_Listener listener,String email,String passwd,String nickname,String pushToken,String deviceid,String kasToken,String kakaoid,String kasImg) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("email", email)
                .add("passwd", passwd)
                .add("nickname", nickname)
                .add("deviceid", deviceid)
                .add("pushToken", pushToken)
                .add("kakaoid", kakaoid)
                .add("kas_token", kasToken)
                .add("kas_img", kasImg)
                .build();

        Log.e("","PRINT ALL******* " + pushToken);
        // The endpoint is fixed; only the form body varies between calls.
        String url = Config.MAIN_URL + "/_service_signup_kakao.php";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // A network error or a body that is not JSON reaches the listener as null.
        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                if (listener != null) {
                    listener.onCall_Signup_kakaoLoaded(null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is logged, but the body is still read and handed to Gson.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }

                if(listener != null ) {
                    // string() buffers the whole body and may be called only once per response.
                    String result = response.body().string();
                    Log.e("","***************  " + result);

                    // Malformed JSON gives null, as an empty body does.
                    Item_Res json_result = null;
                    try {
                        json_result = new Gson().fromJson(result, Item_Res.class);
                    } catch (JsonParseException ignored) {
                    }

                    listener.onCall_Signup_kakaoLoaded(json_result);
                }
            }
        });
    }
}
