/*
 * Reacts to package broadcasts. Added and removed events are only logged with the package name. A
 * replaced event fetches the Firebase messaging token on a background thread and stores it in
 * Config.registID. Back on the main thread, it then sends a guest signup request that carries the
 * device's ANDROID_ID and that token.
 */
package com.quavotia.core.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Res;
import com.quavotia.core.net.Call_Signup_guest;
import com.google.firebase.iid.FirebaseInstanceId;

public class PackageReceiver extends BroadcastReceiver {

    public void getRegId(final Context ctx) {
        // One-element array so the anonymous task, which can only capture final locals, can still
        // assign the device id.
        final String[] deviceid = new String[1];
        new AsyncTask<Void,Void,String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The token is both stored globally and returned, so onPostExecute receives it as
                // msg.
                Config.registID = FirebaseInstanceId.getInstance().getToken();
                Log.e("test song", "Package ACTION_PACKAGE_REPLACED REGID");
                return Config.registID;
            }
         

            @Override
            protected void onPostExecute(String msg) {
                Log.e("test song", "Package ACTION_PACKAGE_REPLACED REGID");
                // Read only after the token step has finished, so the request carries both values
                // together.
                deviceid[0] = Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID);
                Call_Signup_guest.getInstance(ctx).request(new Call_Signup_guest.Call_Signup_guest_Listener() {
                    @Override
                    public void onCall_Signup_guestLoaded(Item_Res ritem) {
                        // A null response is ignored; otherwise only its message is logged.
                        if (ritem != null) Log.e("", ""+ ritem.getMsg());
                    }
                },deviceid[0], msg);
            }
        }.execute(null, null, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts the intent data is a package URI whose scheme-specific part is
        // the package name.
        String packageName = intent.getData().getSchemeSpecificPart();

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            Log.e("test song", "Package ADDED : "+ packageName);
        }else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.e("test song", "Package REMOVED : "+ packageName);
        }else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            getRegId(context);
            Log.e("test song", "Package ACTION_PACKAGE_REPLACED : "+ packageName);
        }
    }
    
     
}
