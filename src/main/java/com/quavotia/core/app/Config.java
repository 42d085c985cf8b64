/*
 * Static configuration and helpers shared across the app: fixed server and push constants, a list
 * of background drawables, typed read and write wrappers over the one SharedPreferences file named
 * by prefkey, and conversion of "yyyy-MM-dd HH:mm:ss" timestamps into relative-age text or a
 * recent-content flag. The preference methods open the file on every call and each setter commits
 * synchronously, so a caller can read a value right after writing it.
 */
package com.quavotia.core.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quavotia.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Config
{
    public static String apptype = "1";
    public static String appname = "축제 사랑이 되다";
    /**
     * Name of the SharedPreferences file used by every getter and setter below; changing it makes
     * previously stored values unreachable.
     */
    public static String prefkey = "quavotia";

    /**
     * Gates the extra log line written by the int setter.
     */
    public static boolean eDebug = false;

    public static String registID = "";
    public static String IMAGE_URL = "http://api.sample-app.example/image/";
    public static String MAIN_URL = "http://api.sample-app.example";
    public final static String SHARED_PREF = "quavotia_firebase";
    public static String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // push notification id
    public  static final int NOTIFICATION_ID = 100;
    public  static final int NOTIFICATION_ID_BIG_IMAGE = 101;



    /**
     * Ninety drawable ids. The first twenty alternate between backgrounds 1–10 and 11–20, the next
     * ten alternate between 21–25 and 26–30, and 31 through 90 follow in order. The array is
     * public and not final, so any caller can reassign it or edit its entries.
     */
    public static int[] rainbow = {
            R.drawable.post_bg_1,
            R.drawable.post_bg_11,
            R.drawable.post_bg_2,
            R.drawable.post_bg_12,
            R.drawable.post_bg_3,
            R.drawable.post_bg_13,
            R.drawable.post_bg_4,
            R.drawable.post_bg_14,
            R.drawable.post_bg_5,
            R.drawable.post_bg_15,
            R.drawable.post_bg_6,
            R.drawable.post_bg_16,
            R.drawable.post_bg_7,
            R.drawable.post_bg_17,
            R.drawable.post_bg_8,
            R.drawable.post_bg_18,
            R.drawable.post_bg_9,
            R.drawable.post_bg_19,
            R.drawable.post_bg_10,
            R.drawable.post_bg_20,
            R.drawable.post_bg_21,
            R.drawable.post_bg_26,
            R.drawable.post_bg_22,
            R.drawable.post_bg_27,
            R.drawable.post_bg_23,
            R.drawable.post_bg_28,
            R.drawable.post_bg_24,
            R.drawable.post_bg_29,
            R.drawable.post_bg_25,
            R.drawable.post_bg_30,
            R.drawable.post_bg_31,
            R.drawable.post_bg_32,
            R.drawable.post_bg_33,
            R.drawable.post_bg_34,
            R.drawable.post_bg_35,
            R.drawable.post_bg_36,
            R.drawable.post_bg_37,
            R.drawable.post_bg_38,
            R.drawable.post_bg_39,
            R.drawable.post_bg_40,
            R.drawable.post_bg_41,
            R.drawable.post_bg_42,
            R.drawable.post_bg_43,
            R.drawable.post_bg_44,
            R.drawable.post_bg_45,
            R.drawable.post_bg_46,
            R.drawable.post_bg_47,
            R.drawable.post_bg_48,
            R.drawable.post_bg_49,
            R.drawable.post_bg_50,
            R.drawable.post_bg_51,
            R.drawable.post_bg_52,
            R.drawable.post_bg_53,
            R.drawable.post_bg_54,
            R.drawable.post_bg_55,
            R.drawable.post_bg_56,
            R.drawable.post_bg_57,
            R.drawable.post_bg_58,
            R.drawable.post_bg_59,
            R.drawable.post_bg_60,
            R.drawable.post_bg_61,
            R.drawable.post_bg_62,
            R.drawable.post_bg_63,
            R.drawable.post_bg_64,
            R.drawable.post_bg_65,
            R.drawable.post_bg_66,
            R.drawable.post_bg_67,
            R.drawable.post_bg_68,
            R.drawable.post_bg_69,
            R.drawable.post_bg_70,
            R.drawable.post_bg_71,
            R.drawable.post_bg_72,
            R.drawable.post_bg_73,
            R.drawable.post_bg_74,
            R.drawable.post_bg_75,
            R.drawable.post_bg_76,
            R.drawable.post_bg_77,
            R.drawable.post_bg_78,
            R.drawable.post_bg_79,
            R.drawable.post_bg_80,
            R.drawable.post_bg_81,
            R.drawable.post_bg_82,
            R.drawable.post_bg_83,
            R.drawable.post_bg_84,
            R.drawable.post_bg_85,
            R.drawable.post_bg_86,
            R.drawable.post_bg_87,
            R.drawable.post_bg_88,
            R.drawable.post_bg_89,
            R.drawable.post_bg_90,
    };


    /**
     * Returns "" when the key is absent, so callers cannot tell a missing value from an empty one.
     */
    public static String getPreference(Context c, String key) {
        SharedPreferences Pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        return Pref.getString(key, "");
    }

    /**
     * commit writes to disk before returning, on the calling thread.
     */
    public static void setPreference(Context c, String key, String value) {
        SharedPreferences pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * All overloads share one file, so reading a key with a type other than the one it was stored
     * with throws ClassCastException from SharedPreferences.
     */
    public static boolean getPreference(Context c, String key, boolean defaultValue) {
        SharedPreferences Pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        return Pref.getBoolean(key, defaultValue);
    }

    public static void setPreference(Context c, String key, boolean value) {
        SharedPreferences pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static int getPreference(Context c, String key, int defaultValue) {
        SharedPreferences Pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        return Pref.getInt(key, defaultValue);
    }

    public static void setPreference(Context c, String key, int value) {
        SharedPreferences pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(key, value);
        // Logs only when eDebug is true.
        if ( Config.eDebug )Log.e("","cuccnt set "+value);
        edit.commit();
    }


    /**
     * Defaults to true for unset keys, unlike getPreferenceBooleanDefault_FALSE, which defaults to
     * false.
     */
    public static boolean getPreferenceBoolean(Context c, String key) {
        SharedPreferences Pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        return Pref.getBoolean(key, true);
    }

    public static boolean getPreferenceBooleanDefault_FALSE(Context c, String key) {
        SharedPreferences Pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        return Pref.getBoolean(key, false);
    }

    /**
     * Same effect as the boolean setPreference overload.
     */
    public static void setPreferenceBoolean(Context c, String key, boolean value) {
        SharedPreferences pref = c.getSharedPreferences(prefkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * Unit limits for the age cascades below: 60 seconds, 60 minutes, 24 hours, then 30 days
     * counted as a month and 12 months. Each value is both the cut-off for its step and the
     * divisor that produces the next unit.
     */
    private static class TIME_MAXIMUM{
        public static final int SEC = 60;
        public static final int MIN = 60;
        public static final int HOUR = 24;
        public static final int DAY = 30;
        public static final int MONTH = 12;
    }

    /**
     * Parses writeTime in the device's default time zone and hands the epoch millis to
     * formatTimeString. A string that does not match the pattern, or null, throws inside parse and
     * falls back to now, so the result is the under-a-minute text.
     */
    public static String setDateToLongWriteTime(final Context ctx,final String writeTime){
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = dateFormat.parse(writeTime);
        } catch (Exception e) {
            e.printStackTrace();
            date=new Date();
        }
        final long regTime = date.getTime();

        return formatTimeString(ctx,regTime);
    }

    public static Boolean isNewContent( final Context ctx, final String writeTime) {
        Boolean bRet = false;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = dateFormat.parse(writeTime);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        final long regTime = date.getTime();
        final long curTime = System.currentTimeMillis();
        // Returns true for anything under seven whole hours old. Example: 5 hours ago gives 18000
        // s, then 300 min, then 5 h, which is below 24 and not above 6, so true. 7 hours ago
        // reaches 7 h and the check below flips it to false. A day or older matches no branch and
        // stays false. Future times give a negative difference and count as new.
        long diffTime = (curTime - regTime) / 1000;
        String msg = null;
        if (diffTime < TIME_MAXIMUM.SEC) {
            msg = ctx.getResources().getString(R.string.timeago1);
            bRet = true;
        } else if ((diffTime /= TIME_MAXIMUM.SEC) < TIME_MAXIMUM.MIN) {
            msg = diffTime + ctx.getResources().getString(R.string.timeago2);
            bRet = true;
        } else if ((diffTime /= TIME_MAXIMUM.MIN) < TIME_MAXIMUM.HOUR) {
            msg = diffTime + ctx.getResources().getString(R.string.timeago3);
            bRet = true;
            if ( diffTime > 6 )bRet = false;
            Log.e("","diffTime >>>&&&&  "+diffTime);
        }

        return bRet;
    }


    /**
     * Each else-if divides diffTime in place, so later branches compare the previous quotient
     * against the next unit. Example: 90 s gives 1 min, below 60, so the result is 1 followed by
     * timeago2. 3 days is 259200 s, then 4320 min, then 72 h, then 3 days, below 30, so the result
     * is 3 followed by timeago4. Integer division truncates at every step.
     */
    public static String formatTimeString(final Context ctx,final long regTime) {
        long diffTime = (System.currentTimeMillis() - regTime) / 1000;
        String msg = null;
        if (diffTime < TIME_MAXIMUM.SEC) {
            msg = ctx.getResources().getString(R.string.timeago1);
        } else if ((diffTime /= TIME_MAXIMUM.SEC) < TIME_MAXIMUM.MIN) {
            msg = diffTime + ctx.getResources().getString(R.string.timeago2);
        } else if ((diffTime /= TIME_MAXIMUM.MIN) < TIME_MAXIMUM.HOUR) {
            msg = diffTime + ctx.getResources().getString(R.string.timeago3);
        } else if ((diffTime /=TIME_MAXIMUM.HOUR) < TIME_MAXIMUM.DAY) {
            msg = (diffTime) + ctx.getResources().getString(R.string.timeago4);
        } else if ((diffTime /= TIME_MAXIMUM.DAY) < TIME_MAXIMUM.MONTH) {
            msg = (diffTime) + ctx.getResources().getString(R.string.timeago5);
        } else {
            // Reached at 360 days or more, and shows the count of 30-day months without reducing
            // it further; 400 days gives 400 / 30 = 13.
            msg = (diffTime) + ctx.getResources().getString(R.string.timeago6);
        }
        return msg;
    }

}
