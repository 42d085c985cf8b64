/*
 * Signs up with a Naver account by POSTing email, nickname, device and push data plus Naver id,
 * token, image and encrypted id as a form, then passes the parsed Item_Res to a listener.
 * getInstance keeps one instance and the Context from its first call; that Context yields the
 * app's OkHttp client. The call is enqueued, so the listener runs on OkHttp's callback thread. A
 * network failure, a body that is not JSON and an empty body each reach the listener as null.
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

public class Call_Signup_naver {

    private static final String TAG = Call_Signup_naver.class.getSimpleName();
    private static Call_Signup_naver sInstance;
    private static Context mctx;
    /**
     * The private constructor leaves getInstance as the only way to get an instance.
     */
    private Call_Signup_naver() { }

    public interface Call_Signup_naver_Listener {
        public void onCall_Signup_naverLoaded(Item_Res item_res);
    }

    public static Call_Signup_naver getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_Signup_naver();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * Unlike the other request classes, the method here is named request_naver, and it takes the
     * most arguments of any of them.
     */
    public void request_naver(final Call_Signup_naver_Listener listener,String email,String passwd,String nickname,String pushToken, String deviceid, String naverToken, String naverid, String naverImg, String birthday, String encId) {

        Log.e("","PRINT ALL******* " + naverImg);
        Log.e("","PRINT ALL******* " + naverid);
        Log.e("","PRINT ALL******* " + pushToken);
        Log.e("","PRINT ALL******* " + nickname);
        Log.e("","PRINT ALL******* " + encId);
        Log.e("","PRINT ALL******* " + birthday);
        Log.e("","PRINT ALL******* " + email);

        // The birthday and passwd fields always go out as empty strings whatever the arguments
        // hold. encId is sent as enc_id, naverToken as naver_token and naverImg as naver_img; the
        // rest keep their own names.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("email", email)
                .add("birthday", "")
                .add("enc_id", encId)
                .add("passwd", "")
                .add("nickname", nickname)
                .add("deviceid", deviceid)
                .add("pushToken", pushToken)
                .add("naverid", naverid)
                .add("naver_token", naverToken)
                .add("naver_img", naverImg)
                .build();

        // The endpoint is fixed; only the form body varies between calls.
        String url = Config.MAIN_URL + "/_service_signup_naver.php";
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
                    listener.onCall_Signup_naverLoaded(null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is only logged; its body is still parsed, so a non-JSON error
                // page ends as null.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }

                // Without a listener the body is never read.
                if(listener != null ) {
                    String result = response.body().string();
                    Log.e("","***************  " + result);

                    // Malformed JSON gives null, as an empty body does.
                    Item_Res json_result = null;
                    try {
                        json_result = new Gson().fromJson(result, Item_Res.class);
                    } catch (JsonParseException ignored) {
                    }

                    listener.onCall_Signup_naverLoaded(json_result);
                }
            }
        });
    }
}
