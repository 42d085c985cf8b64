/*
 * Updates a user's profile with an intro text, a nickname and an optional picture by POSTing
 * multipart form data, then passes the parsed Item_Res to a listener. getInstance returns one
 * shared instance and keeps the Context from its first call, which gives access to the app's
 * OkHttp client. The call is enqueued, so the listener runs on OkHttp's callback thread. A network
 * failure, a body that is not JSON or an empty body all reach the listener as null.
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
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class Call_Upload_Profile {

    private static final String TAG = Call_Upload_Profile.class.getSimpleName();
    private static Call_Upload_Profile sInstance;
    /**
     * Set once, with the singleton; later getInstance contexts are ignored.
     */
    private static Context mctx;
    private Call_Upload_Profile() { }

    public interface Call_Upload_Profile_Listener {
        public void Call_Upload_Profile_Loaded(Item_Res item_res);
    }

    public static Call_Upload_Profile getInstance(Context context) {
        if(sInstance == null) {
            sInstance = new Call_Upload_Profile();
            mctx = context;
        }
        return sInstance;
    }

    /**
     * Arguments map to parts: myid is sent as token, comment as intro and nickname as nickname.
     * mFile may be null, in which case the profile text is updated without a picture.
     */
    public void request(final Call_Upload_Profile_Listener listener, String myid, File mFile, String comment,String nickname) {
        Log.e("",myid);
        Log.e("",comment);
        Log.e("",nickname);

        RequestBody requestBody;
        // 이미지 선택 여부
        if(mFile==null){
            // Without a file the body has only the three text parts.
            requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("intro", comment)
                    .addFormDataPart("nickname", nickname)
                    .addFormDataPart("token",  myid)
                    .build();

        }else {
            // With a file, the shareimg part comes first, with file name shareimg and media type
            // image/jpg, followed by the same three text parts.
            requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("shareimg", "shareimg", RequestBody.create(MediaType.parse("image/jpg"), mFile))
                    .addFormDataPart("intro", comment)
                    .addFormDataPart("nickname", nickname)
                    .addFormDataPart("token",  myid)
                    .build();
        }


        // Both body variants go to the same endpoint; only the presence of the shareimg part tells
        // them apart.
        String url = Config.MAIN_URL + "/_service_profile_update.php";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        APP.getAPP(mctx).OKclient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                Log.e(TAG, e.getMessage());
                if (listener != null) {
                    listener.Call_Upload_Profile_Loaded(null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A non-2xx status is only logged; the body is still read and parsed.
                if (!response.isSuccessful()) {
                    Log.e(TAG,"Unexpected code " + response);
                }


                // Without a listener the body is never read.
                if(listener != null ) {
                    String result = response.body().string();
                    Log.e("","********Call_Upload_Profile_Listener *******  " + result);

                    // Malformed JSON gives null, as an empty body does.
                    Item_Res json_result = null;
                    try {
                        json_result = new Gson().fromJson(result, Item_Res.class);
                    } catch (JsonParseException ignored) {
                    }

                    listener.Call_Upload_Profile_Loaded(json_result);
                }
            }
        });
    }
}
