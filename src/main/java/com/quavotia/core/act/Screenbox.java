/*
 * Popup screen that keeps the display on and shows the message and image from the extras
 * "message", "img" and "idx" in a bottom-aligned dialog. Tapping the popup body opens
 * IntroActivity with the same idx. Closing by the icon, by dismissing the dialog or by back
 * releases the CPU wake lock and finishes. A timer also releases the lock after the system
 * screen-off timeout. Without extras the activity finishes at once.
 */
package com.quavotia.core.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavotia.core.R;
import com.quavotia.core.app.WakeLock;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Screenbox extends Activity {

	/**
	 * Popup dialog and release timer created in onCreate; onDestroy dismisses the dialog and
	 * cancels the timer if present.
	 */
	Dialog dialog;
	Timer autotimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		LayoutInflater li = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.screenboxlay, null);

		Bundle b = getIntent().getExtras();
        final String uri;

		// Every view and listener is set up only when extras exist.
		if (b != null) {

			String message = b.getString("message");
			final String idx = b.getString("idx");
			uri = b.getString("img");
            String txt = getResources().getString(
                   R.string.app_name);
			TextView text = (TextView) view.findViewById(R.id.text);
            ImageView close = (ImageView)view.findViewById(R.id.close);
            ImageView bg = (ImageView) view.findViewById(R.id.bg);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.poplay);

            text.setText(message);

            // popbg is shown while the image loads and also when the URI is null or fails to load.
            Glide.with(this).load(uri).placeholder(R.drawable.popbg).error(R.drawable.popbg).into(bg);

            Random r = new Random();
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    WakeLock.releaseCpuLock();
                    finish();

                }
            });

            // Tapping anywhere on the popup layout hands idx to IntroActivity and closes this
            // screen.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent i = new Intent(Screenbox.this , IntroActivity.class);
                    Log.e("","idx "+idx);
                    i.putExtra("idx",idx);
                    startActivity(i);
                    finish();

                }
            });

			 dialog = new Dialog(this);
				dialog.setContentView(view);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.show();
            // Any dismissal, including the one from onDestroy, releases the lock and finishes the
            // activity.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    WakeLock.releaseCpuLock();
                    finish();
                }
            });
                // The system screen-off timeout in milliseconds, or 15000 when the setting cannot
                // be read.
                int screentimeout = Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, 15000);

                // release the CPU lock once the screen would normally turn off
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        WakeLock.releaseCpuLock();
                    }
                };
                autotimer = new Timer();

                // The timer only releases the lock; the popup stays open, and onDestroy cancels
                // the timer when the activity closes earlier.
                autotimer.schedule(task, screentimeout);

		} else {
			finish();
		}

	}



    /**
     * Releases the lock before finishing, so leaving by back does not keep the CPU awake.
     */
    @Override
    public void onBackPressed() {
        WakeLock.releaseCpuLock();
        this.finish();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {

        // The release is repeated here so the lock is not held when the activity is torn down
        // without going through close or back. The dialog and the timer go with the activity.
        WakeLock.releaseCpuLock();
        if (dialog != null) dialog.dismiss();
        if (autotimer != null) autotimer.cancel();
        // Calling finish while being destroyed lets super.onDestroy run as the last step.
        this.finish();

        super.onDestroy();
    }
}
