/*
 * Fetches the detail of one board entry by index with a GET request and hands the parsed
 * MyungUserList to a listener. getInstance keeps one shared instance and the Context from its
 * first call, which supplies the app's OkHttp client. The call is enqueued, so the listener runs
 * on OkHttp's callback thread. A network failure or a parse error reaches the listener as null,
 * while a parse that yields null, such as from an empty body, produces no call at all.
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

public class Call_UseMyung_detail {
    private static final String TAG = Call_UseMyung_detail.class.getSimpleName();
    private static Call_UseMyung_detail sInstance;
    /**
     * Stored only when the singleton is created; later contexts are ignored.
     */
    private static Context mctx;
    private Call_UseMyung_detail() { }

    public interface Call_UseMyung_detailListener {
        public void onCall_UseMyung_detail_Loaded(MyungUserList myungList);
    }

    public static Call_UseMyung_detail getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_UseMyung_detail();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * startIdx goes into the idx query parameter as given, e.g. "42" requests
     * /_service_board_detail.php?idx=42.
     */
    public void request(final Call_UseMyung_detailListener listener, String startIdx){
        String url = Config.MAIN_URL+"/_service_board_detail.php?idx="+startIdx;
        Log.e(TAG,"CALL URL "+url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                // A network failure is reported by passing null to the listener.
                if (listener != null) listener.onCall_UseMyung_detail_Loaded(null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is only logged; its body is still parsed.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }
                // Without a listener the body is never read.
                if(listener != null ) {
                    // string() buffers the whole body and may be called only once per response.
                    String result = response.body().string();
                    Dlog.e("*******CALLUSERMYUNG********  " + result);

                    try
                    {
                        MyungUserList json = new Gson().fromJson(result, MyungUserList.class);
                        // A null parse result, such as from an empty body, is not forwarded; a
                        // parse error hands null on, as a network failure does.
                        if (json != null)  listener.onCall_UseMyung_detail_Loaded(json);
                    } catch (JsonParseException e) {
                        Dlog.e("*******JSON ERROR********  " +  e.getMessage().toString());
                        listener.onCall_UseMyung_detail_Loaded(null);
                    }
                }
            }
        });
    }

}
