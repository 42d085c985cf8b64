/*
 * Uploads one image file as multipart form data to an endpoint chosen by a type string and passes
 * the parsed Item_Res to a listener. getInstance keeps one shared instance and the Context from
 * its first call, used to get the app's OkHttp client. The request is enqueued, so the listener
 * runs on OkHttp's callback thread. A network failure, a body that is not JSON or an empty body
 * reach the listener as null.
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
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class Call_Upload_Image {

    private static final String TAG = Call_Upload_Image.class.getSimpleName();
    private static Call_Upload_Image sInstance;
    /**
     * Only the first getInstance call stores a Context; later ones are ignored.
     */
    private static Context mctx;
    private Call_Upload_Image() { }

    public interface Call_Upload_Image_Listener {
        public void Call_Upload_Image_Loaded(Item_Res item_res);
    }

    public static Call_Upload_Image getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_Upload_Image();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * type must be non-null, as equals is called on it. It is compared case-sensitively against
     * USER, MYUNG and SHORT.
     */
    public void request(final Call_Upload_Image_Listener listener, String idx, File mFile, String type) {
        // idx 는 게시물의 id 또는 user id

        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("shareimg","shareimg", RequestBody.create(MediaType.parse("image/jpg"), mFile))
                .addFormDataPart("bbsid", idx)
                .build();

        String url = "";
        // USER and SHORT post to the same user upload endpoint, and MYUNG to its own. For example,
        // type "SHORT" uploads to /_service_upload_usermyung_pic.php.
        if (type.equals("USER")) url = Config.MAIN_URL + "/_service_upload_usermyung_pic.php";
        else if (type.equals("MYUNG")) url = Config.MAIN_URL + "/_service_upload_myung_pic.php";
        else if (type.equals("SHORT")) url = Config.MAIN_URL + "/_service_upload_usermyung_pic.php";

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, e.getMessage());
                if (listener != null) {
                    listener.Call_Upload_Image_Loaded(null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is only logged; the body is still parsed.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }

                if(listener != null ) {
                    // string() reads the whole body at once and can only be called once.
                    String result = response.body().string();
                    Dlog.e("***************  " + result);

                    // Malformed JSON gives null, as an empty body does.
                    Item_Res json_result = null;
                    try {
                        json_result = new Gson().fromJson(result, Item_Res.class);
                    } catch (JsonParseException ignored) {
                    }

                    listener.Call_Upload_Image_Loaded(json_result);
                }
            }
        });
    }
}
