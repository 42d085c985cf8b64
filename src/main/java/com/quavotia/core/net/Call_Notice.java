/*
 * Fetches the notice list for one type with a GET request and hands the Gson-parsed NoticeList to
 * a listener. getInstance creates one shared instance and keeps the Context from its first call.
 * request later uses that Context to reach the app's OkHttp client. The call is enqueued, so the
 * listener runs on OkHttp's callback thread rather than the caller's.
 */
package com.quavotia.core.net;

import android.content.Context;
import android.util.Log;

import com.quavotia.core.app.APP;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.NoticeList;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Call_Notice {

    private static final String TAG = Call_Notice.class.getSimpleName();
    private static Call_Notice sInstance;
    /**
     * Set only when the singleton is first created; a Context passed to any later getInstance call
     * is ignored.
     */
    private static Context mctx;
    private Call_Notice() { }

    public interface Call_Notice_Listener {
        public void Call_NoticeLoaded(NoticeList noticeList);
    }

    public static Call_Notice getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_Notice();
            mctx = context;
        }
        return sInstance;
    }

    public void request(final Call_Notice_Listener listener, String type) {
        Log.e("","START PAGE ** startpage "+type);

        // type is concatenated into the query string as given, e.g. type "A" requests
        // /_service_get_notice.php?type=A under Config.MAIN_URL.
        String url = Config.MAIN_URL+"/_service_get_notice.php?"+"type="+type;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure is only logged; the listener is not called, so the caller gets
                // no result in that case.
                Log.e(TAG,e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is only logged; its body is still read and parsed below.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }

                if(listener != null ) {
                    String result = response.body().string();
                    Log.e("","***************  " + result);

                    // Gson's parse exception is not caught, so a body that is not JSON ends the
                    // callback without a listener call; an empty body arrives as null.
                    NoticeList json_result = new Gson().fromJson(result, NoticeList.class);

                    listener.Call_NoticeLoaded(json_result);
                }
            }
        });
    }
}
