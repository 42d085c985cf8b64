/*
 * Opens a transparent activity whose window flags let it show over the lock screen, dismiss the
 * keyguard and turn the screen on. It shows one long toast through VictorToast and then closes
 * itself.
 */
package com.quavotia.core.act;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.quavotia.core.R;
import com.quavotia.core.util.VictorToast;

public class Popup extends Activity {
	private VictorToast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		toast = new VictorToast(this);
		// 토스트 사용시 메세지 입력
		toast.showToast("투쉬", Toast.LENGTH_LONG);

		// Closing inside onCreate means the activity never stays on screen after its flags have
		// woken the device.
		finish();
	}
	
	
	
}
