// Stand-in for the Kakao SDK's KakaoLink service (the real SDK can't be had here): there is no
// KakaoTalk here, so every send reports failure to its callback at once, on the calling thread.
package com.kakao.kakaolink.v2;

import android.content.Context;

import com.kakao.message.template.FeedTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class KakaoLinkService {
    private static final KakaoLinkService INSTANCE = new KakaoLinkService();

    private KakaoLinkService() {
    }

    public static KakaoLinkService getInstance() {
        return INSTANCE;
    }

    public void sendDefault(Context context, FeedTemplate template,
                            ResponseCallback<KakaoLinkResponse> callback) {
        if (callback != null) {
            callback.onFailure(new ErrorResult(-777 /* ErrorCode.CLIENT_ERROR_CODE */,
                    "KakaoTalk is not installed"));
        }
    }
}
