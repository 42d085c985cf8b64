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
import java.util.List;
import java.util.Map;

/**
 * Builds the KakaoStory posting link ("storylink://posting?...") and opens it.
 */
public class StoryLink {

    private static final String TAG = StoryLink.class.getSimpleName();
    private static final String STORY_LINK_URI = "storylink://posting";
    private static final String STORY_LINK_API_VERSION = "1.0";

    private static StoryLink stroyLink = null;
    private static Context context;

    private StoryLink(Context context) {
        // Only the application context is kept in the static field.
        StoryLink.context = context.getApplicationContext();
    }

    /**
     * Returns the single instance; only the first call's context is kept.
     */
    public static StoryLink getLink(Context context) {
        if (stroyLink == null) {
            stroyLink = new StoryLink(context);
        }
        return stroyLink;
    }

    /**
     * True when an installed app (KakaoStory) handles the posting link.
     */
    public boolean isAvailableIntent() {
        // The post=test probe only checks whether some activity claims the scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORY_LINK_URI + "?post=test"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /**
     * Opens KakaoStory with post as the text. urlInfoAndroid holds the scrap shown under it:
     * title, desc, imageurl (a String array) and type.
     */
    public void openKakaoLink(Activity activity, String post, String appId, String appVer,
                              String appName, String encoding, Map<String, Object> urlInfoAndroid) {
        StringBuilder sb = new StringBuilder(STORY_LINK_URI).append("?");
        sb.append("post=").append(encode(post, encoding));
        sb.append("&appid=").append(encode(appId, encoding));
        sb.append("&appver=").append(encode(appVer, encoding));
        sb.append("&apiver=").append(encode(STORY_LINK_API_VERSION, encoding));
        sb.append("&appname=").append(encode(appName, encoding));
        if (urlInfoAndroid != null) {
            sb.append("&urlinfo=").append(encode(toJson(urlInfoAndroid), encoding));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
        // With no handler installed, startActivity throws ActivityNotFoundException; check
        // isAvailableIntent first.
        activity.startActivity(intent);
    }

    /**
     * String[] values become JSON arrays and every other value is put as it is, so {title: "T",
     * imageurl: ["a.png"]} yields {"title":"T","imageurl":["a.png"]}; a List is not expanded this
     * way.
     */
    private String toJson(Map<String, Object> map) {
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String[]) {
                    JSONArray arr = new JSONArray();
                    for (String s : (String[]) value) {
                        arr.put(s);
                    }
                    o.put(entry.getKey(), arr);
                } else {
                    o.put(entry.getKey(), value);
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as for a null key or a NaN number, stops the loop and the
            // entries added so far are returned.
            Log.e(TAG, "" + e.getMessage());
        }
        return o.toString();
    }

    private String encode(String value, String encoding) {
        // A null value becomes an empty parameter rather than the text null.
        if (value == null) return "";
        try {
            return URLEncoder.encode(value, encoding);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "" + e.getMessage());
            return value;
        }
    }
}
