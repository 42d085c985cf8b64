/*
 * Fetches one page of the MyungUserList entries, sorted by a given key, and hands the parsed
 * result to a listener. An empty myidx picks the general user list endpoint and any other value
 * picks the self list endpoint. getInstance keeps one instance and the Context from its first
 * call, which reaches the app's OkHttp client. The call is enqueued, so the listener runs on
 * OkHttp's callback thread. A failure or parse error yields null; a response whose success flag is
 * not 1 yields no call.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.act.Dlog;
import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.MyungUserList;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_UserMyung {
    //----------- 유저가 작성한 명언 리스트 -------------//
    private static final String TAG = Call_UserMyung.class.getSimpleName();
    private static Call_UserMyung sInstance;
    /**
     * Filled only when the singleton is first built; later contexts are ignored.
     */
    private static Context mctx;
    private Call_UserMyung() { }

    public interface Call_UserMyungListener {
        public void onCall_UserMyung_Loaded(MyungUserList myungList);
    }

    public static Call_UserMyung getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_UserMyung();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * startpage, sort and myidx are concatenated into the query string as given. myidx must be
     * non-null, because equals is called on it.
     */
    public void request(final Call_UserMyungListener listener, String startpage, String myidx, String sort) {
        Log.e("","START PAGE ** startpage "+startpage);
        Log.e("","START PAGE ** myid "+myidx);

        String url;
        // myid 유무에 따라 호출할 페이지 구분
        if (myidx.equals("")) url = Config.MAIN_URL+"/_service_myunglist_user.php?"+"page="+startpage+"&sort="+sort+"&myid="+myidx;
        else url = Config.MAIN_URL+"/_service_myunglist_self.php?"+"page="+startpage+"&sort="+sort+"&myid="+myidx;

        Dlog.e("URL "+url);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG,e.getMessage());
                // A network failure reaches the listener as null.
                if (listener != null) listener.onCall_UserMyung_Loaded(null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is only logged; its body is still parsed below.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }

                if(listener != null ) {
                    String result = response.body().string();
                    // A body that isn't JSON hands null on, as a network failure does.
                    MyungUserList json_result = null;
                    try {
                        json_result = new Gson().fromJson(result, MyungUserList.class);
                    } catch (JsonParseException e) {
                        // After this null call json_result stays null, so the check below makes no
                        // second call.
                        listener.onCall_UserMyung_Loaded(null);
                    }
                    // Otherwise the listener is called only when the body parses and getSuccess()
                    // is 1.
                    if (json_result != null){
                        if ( json_result.getSuccess() == 1) listener.onCall_UserMyung_Loaded(json_result);
                    }
                }
            }
        });
    }

}
