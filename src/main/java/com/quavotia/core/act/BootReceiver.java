/*
 * On each broadcast it receives, whatever the intent's action, reads the Firebase messaging token
 * on a background thread, stores it in Config.registID, then on the main thread registers the
 * device as a guest with its ANDROID_ID and that token, ignoring the signup result.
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


public class BootReceiver extends BroadcastReceiver {
    public void getRegId(final Context ctx){
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";

                // getToken returns null while no token has been issued yet; that null is then
                // stored and sent as it is.
                msg = FirebaseInstanceId.getInstance().getToken();


                android.util.Log.e("test user", "Package ACTION_PACKAGE_REPLACED REGID ");
                Config.registID = msg;
                return msg;
            }

            @Override
            protected void onPostExecute(final String regid) {
                android.util.Log.e("test user", "Package ACTION_PACKAGE_REPLACED REGID ");
                String id = Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                // 사용자 정보저장
                Call_Signup_guest.getInstance(ctx).request(new Call_Signup_guest.Call_Signup_guest_Listener() {
                    @Override
                    public void onCall_Signup_guestLoaded(Item_Res ritem) {

                    }
                }, id, regid);

            }

        }.execute(null, null, null);
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        getRegId(context);

    }

}
