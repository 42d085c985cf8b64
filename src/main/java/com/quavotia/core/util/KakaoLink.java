package com.quavotia.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the KakaoTalk app link ("kakaolink://sendurl?...") and opens it.
 */
public class KakaoLink {

    private static final String TAG = KakaoLink.class.getSimpleName();
    private static final String KAKAO_LINK_URI = "kakaolink://sendurl";
    private static final String KAKAO_LINK_API_VERSION = "2.0";

    private static KakaoLink kakaoLink = null;
    private static Context context;

    private KakaoLink(Context context) {
        // The application context is stored, not the one passed in, so the static field holds no
        // Activity.
        KakaoLink.context = context.getApplicationContext();
    }

    /**
     * Returns the single instance; only the first call's context is kept.
     */
    public static KakaoLink getLink(Context context) {
        if (kakaoLink == null) {
            kakaoLink = new KakaoLink(context);
        }
        return kakaoLink;
    }

    /**
     * True when an installed app (KakaoTalk) handles the link.
     */
    public boolean isAvailableIntent() {
        // A probe URI with a dummy msg is enough, since only whether any activity matches matters.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KAKAO_LINK_URI + "?msg=test"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /**
     * Opens KakaoTalk with message and link. metaInfoArray holds one map per target app (os,
     * devicetype, installurl, executeurl), sent as the metainfo JSON.
     */
    public void openKakaoAppLink(Activity activity, String link, String message, String appId,
                                 String appVer, String appName, String encoding,
                                 ArrayList<Map<String, String>> metaInfoArray) {
        StringBuilder sb = new StringBuilder(KAKAO_LINK_URI).append("?");
        sb.append("url=").append(encode(link, encoding));
        sb.append("&msg=").append(encode(message, encoding));
        sb.append("&appid=").append(encode(appId, encoding));
        sb.append("&appver=").append(encode(appVer, encoding));
        sb.append("&apiver=").append(encode(KAKAO_LINK_API_VERSION, encoding));
        sb.append("&appname=").append(encode(appName, encoding));
        sb.append("&type=app");
        if (metaInfoArray != null) {
            sb.append("&metainfo=").append(encode(toJson(metaInfoArray), encoding));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        // startActivity throws ActivityNotFoundException when nothing handles the scheme, so
        // isAvailableIntent should be checked first.
        activity.startActivity(intent);
    }

    /**
     * Wraps the maps under one metainfo key: a single map {os: android} becomes
     * {"metainfo":[{"os":"android"}]}, which is then URL-encoded as one parameter value.
     */
    private String toJson(ArrayList<Map<String, String>> metaInfoArray) {
        JSONObject o = new JSONObject();
        try {
            JSONArray arr = new JSONArray();
            for (Map<String, String> metaInfo : metaInfoArray) {
                JSONObject item = new JSONObject();
                for (Map.Entry<String, String> entry : metaInfo.entrySet()) {
                    item.put(entry.getKey(), entry.getValue());
                }
                arr.put(item);
            }
            o.put("metainfo", arr);
        } catch (JSONException e) {
            // On a JSONException, such as a null key, the object built so far is returned,
            // possibly without metainfo.
            Log.e(TAG, "" + e.getMessage());
        }
        return o.toString();
    }

    /**
     * Turns null into an empty string; for example encode("a b&c", "UTF-8") gives "a+b%26c".
     */
    private String encode(String value, String encoding) {
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, encoding);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "" + e.getMessage());
            // An unknown charset name returns the raw value after logging.
            return value;
        }
    }
}
