/*
 * Application subclass that sets up process-wide services once at startup: crash reporting, the
 * Kakao SDK, Fresco, one shared OkHttp client with a cookie store, and three asset typefaces.
 * Callers reach it through getAPP or getInstance, which only hold useful state after onCreate has
 * run.
 */
package com.quavotia.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavotia.core.etc.PersistentCookieStore;
import com.kakao.auth.KakaoSDK;
import com.squareup.okhttp.OkHttpClient;

import io.fabric.sdk.android.Fabric;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class APP extends MultiDexApplication {
    public static final String TAG = APP.class
            .getSimpleName();

    /**
     * Set in onCreate and cleared in onTerminate; getInstance throws while it is null.
     */
    private static APP mInstance;
    public static boolean DEBUG = false;
    /**
     * Volatile so a value set on one thread is visible to readers on other threads.
     */
    private static volatile Activity currentActivity = null;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        APP.currentActivity = currentActivity;
    }
    Typeface face1;
    Typeface face2;
    Typeface face3;
    /**
     * Each font getter returns null until onCreate loads the fonts; MYFONT returns font1, MYFONT1
     * returns font2 and MYFONT2 returns font3.
     */
    public Typeface MYFONT() {
        return face1;
    }
    public Typeface MYFONT1() {
        return face2;
    }
    public Typeface MYFONT2() {
        return face3;
    }
    private OkHttpClient okhttp;
    public OkHttpClient OKclient() {
        return okhttp;
    }

    /**
     * Casts the application context, so it throws ClassCastException if the application object is
     * not an APP.
     */
    public static APP getAPP(Context context) {
        return (APP) context.getApplicationContext();
    }

    /**
     *
     * initialize the application
     *
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        DEBUG = isDebuggable(this);
        mInstance = this;

        KakaoSDK.init(new KakaoSDKAdapter());

        Fresco.initialize(this.getBaseContext());

        // The client must exist before setCookieHandler below; OKclient returns null until this
        // runs.
        okhttp = new OkHttpClient();

        face1 = Typeface.createFromAsset(getAssets(), "fonts/font1.otf");
        face2 = Typeface.createFromAsset(getAssets(), "fonts/font2.otf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/font3.otf");

        PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());

        // ACCEPT_ALL keeps cookies from every host, so requests through this shared client send
        // them back.
        okhttp.setCookieHandler(new CookieManager(myCookieStore, CookiePolicy.ACCEPT_ALL));
        intershowcnt=0;
    }

    /**
     * Tests FLAG_DEBUGGABLE in the package flags; if the package lookup fails, the result stays
     * false.
     */
    private boolean isDebuggable( Context ctx )
    {
        boolean debuggable = false;
        try
        {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),0);
            debuggable =  ( 0 != ( appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) );
        }catch(PackageManager.NameNotFoundException e){
        }
        return debuggable;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mInstance = null;
    }

    public static synchronized APP getInstance() {
        if (null == mInstance) {
            throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");
        }
        return mInstance;
    }
    /**
     * Reset to zero on each process start in onCreate.
     */
    public static int intershowcnt=0;
    public static int INTERTERM=3;
}
