/*
 * Writes log lines under the AppDebug tag only while APP.DEBUG is true, prefixing each message
 * with the calling file and method. Each public level method hands formatting to buildLogMsg,
 * which reads the caller from the current stack.
 */
package com.quavotia.core.act;

import android.util.Log;

import com.quavotia.core.app.APP;

/**
 * DEBUG 전용 LOG 클래스
 */
public class Dlog {

	static final String TAG = "AppDebug";
    public static final void e(String message) {
        if (APP.DEBUG) {
            Log.e(TAG, buildLogMsg(message));
        }
    }
    
	public static final void w(String message) {
		if (APP.DEBUG) {
			Log.w(TAG, buildLogMsg(message));
		}
	}

	public static final void i(String message) {
		if (APP.DEBUG) {
			Log.i(TAG, buildLogMsg(message));
		}
	}

	public static final void d(String message) {
		if (APP.DEBUG) {
			Log.d(TAG, buildLogMsg(message));
		}
	}

	public static final void v(String message) {
		if (APP.DEBUG) {
			Log.v(TAG, buildLogMsg(message));
		}
	}

	/**
	 * Produces [File::method]message: a call to Dlog.d("x") from onCreate in MainActivity.java
	 * gives [MainActivity::onCreate]x. Calling it other than through the level methods shifts the
	 * stack frame, so a different method gets named.
	 */
	public static String buildLogMsg(String message) {

		// index 4 is the caller of the public log method
		StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

		StringBuilder sb = new StringBuilder();

		sb.append("[");
		sb.append(ste.getFileName().replace(".java", ""));
		sb.append("::");
		sb.append(ste.getMethodName());
		sb.append("]");
		sb.append(message);

		return sb.toString();

	}    
}
