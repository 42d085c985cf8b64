/*
 * Shows a user's profile from the launching intent's extras and, when the ISME extra is "Y", lets
 * the user edit the nickname, the one-line intro and the picture. Each edit ends in updateprofile,
 * which uploads the current text of both views plus the thumbnail of the last chosen image.
 * Call_Upload_Profile_Loaded then copies the accepted values into preferences. Picture selection
 * is a chain: chooseImage or takePicture starts ImageChooserManager, onActivityResult submits the
 * result, and onImageChosen receives the image. chooserType and filePath survive recreation so the
 * manager can be rebuilt. Like and delete replies and EventBus share/comment events update
 * counters or close the screen.
 */
package com.quavotia.core.act;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.item.Item_Res;
import com.quavotia.core.net.Call_Upload_Profile;
import com.quavotia.core.net.Call_User_Like;
import com.quavotia.core.net.Call_delete_usermyung;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ProfileActivity extends AppCompatActivity implements
		View.OnClickListener,
		Call_User_Like.Call_User_Like_Listener,
		Call_delete_usermyung.Call_delete_usermyung_Listener,
		ImageChooserListener,
		Call_Upload_Profile.Call_Upload_Profile_Listener{

	public static boolean refreshDisplay = true;
	public static String sPref = null;
	private static boolean wifiConnected = false;
	private static boolean mobileConnected = false;
	String content = "";
	String imagepath = "";
	String from = "";
	/**
	 * Counters shown after a label in golike, goshare and goreply; each success callback or event
	 * adds one and rebuilds the styled text.
	 */
	int Sharecnt = 0, Commentcnt = 0,likecnt = 77;
	String idx = "";
	private Toolbar toolbar;
	SNSUtil msns;
	SpannableStringBuilder builder = null;
	int position;
	SimpleDraweeView img_main = null;
	Boolean ischange = false;
	/**
	 * "Y" turns on the edit listeners and the intro hint; any other value, including null when
	 * there are no extras, leaves the profile read-only.
	 */
	String isme;
	TextView username = null;
	TextView intro = null;
	TextView gobg;
	TextView golike;
	TextView goreply;
	TextView goshare;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private AdView mAdView;
	/**
	 * chooserType and filePath are set each time a picker starts and are written to the saved
	 * state, so reinitializeImageChooser can rebuild the manager with the same request code and
	 * path.
	 */
	private ImageChooserManager imageChooserManager;
	private int chooserType;
	private String filePath;
    /**
     * Last image returned by the chooser; while it is null, uploads carry no file.
     */
    ChosenImage mimage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_detail);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getSupportActionBar().setTitle("유저프로필");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		Bundle b = getIntent().getExtras();

		TextView cretime = (TextView) findViewById(R.id.cretime);
		username = (TextView) findViewById(R.id.nickname);
		intro = (TextView) findViewById(R.id.intro);
		img_main = (SimpleDraweeView) findViewById(R.id.userpic);

		// Without extras every view keeps its layout content and isme stays null, so no edit
		// listener is attached below.
		if (b != null) {
			imagepath = b.getString("imagepath");
			String nickname = b.getString("username");
			String tintro  = b.getString("intro");
			isme = b.getString("ISME");
			String UID = b.getString("UID");

			Log.e("", "imagepath " + imagepath);

			TextView completebtn = (TextView) findViewById(R.id.completebtn);
			username.setText(nickname);

            if( UID != null ) {
                if (!UID.equals("")) {

                }
            }
            if( imagepath != null ) {
				if (!imagepath.equals("")) {

					Uri myUri ;

					if( this.imagepath.contains("http://") ) {
						myUri = Uri.parse(this.imagepath);
					}
					else {
                        myUri = Uri.parse(Config.IMAGE_URL + this.imagepath );

                    }

                    img_main.setImageURI(myUri);
				}
			}
            if( tintro  != null ) {
				if (!tintro .equals("")) {

                }
            }

			// For the user's own profile an empty intro shows a prompt as a hint, so the field still
			// has something to tap and the prompt is never uploaded; other users' profiles show the
			// value as given.
			if( isme!= null ) {
                if( isme.equals("Y")) {
					// The prompt is set only when the own intro is null or empty; setText with
					// null or "" still runs next and leaves the view empty so the hint is visible.
					if( tintro  == null || tintro .equals("") ) {
						intro.setHint("한줄 소개를 입력해주세요...");
                    }
                }
            }
			intro.setText(tintro);


		}

		ischange = false;

		// Constant-first equals keeps this check valid when isme is null.
		if( "Y".equals(this.isme) ) {
			img_main.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setMyBgClick();
				}
			});
			username.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					askintro("닉네임입력 ",username);
				}
			});
			intro.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					askintro("한줄소개입력",intro);
				}
			});

		}


	}

	/**
	 * Opens a text-input dialog titled s; OK writes the typed text into txview, not into a field,
	 * and then uploads. The upload reads both views, so it carries the new value together with the
	 * other view's current text.
	 */
	public void askintro(String s, final TextView txview) {

		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.dlg_input_text);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.show();

		final EditText ettext = (EditText) dlg.findViewById(R.id.editText1);
		TextView title = (TextView) dlg.findViewById(R.id.title);
		Button cancel = (Button) dlg.findViewById(R.id.cancel);
		Button okay = (Button) dlg.findViewById(R.id.okay);

		title.setText(s);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();

			}


		});

		okay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

                // An empty entry is written as "" and uploaded as such; for the intro view this
                // brings the hint back.
                txview.setText(ettext.getText().toString());

				updateprofile();

				dlg.dismiss();
			}
		});



	}

	/**
	 * Builds a single upload request from the views and the chosen image; it is called after every
	 * text edit and right after an image is chosen.
	 */
	public void updateprofile(){

		File f = null;

		// The thumbnail file is sent, while onImageChosen shows the original-size path on screen.
		if( mimage != null ) {
			 f = new File(mimage.getFileThumbnail());
			 Log.e("", "UPDATE FILE" + f.exists());
			 Log.e("", "UPDATE FILE" + f.getAbsolutePath());
		}

        // Both text values come from the views; the intro's prompt is a hint, not text.
        Call_Upload_Profile.getInstance(this).request(this,Config.getPreference(this, "TOKEN"),f,intro.getText().toString(),username.getText().toString());


	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Like reply handler; on success it adds one to likecnt, redraws the like label and posts
	 * UPDATE_USER_LIKE with position, otherwise it shows the server message.
	 */
	@Override
	public void onCall_User_LikeLoaded(Item_Basic ritem) {

		final Item_Basic xitem = ritem;
		// View updates and toasts are posted to the main thread because the callback thread is not
		// fixed here.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (xitem.getSuccess() == 1) {
					likecnt++;
					builder = new SpannableStringBuilder("좋아요 " + likecnt);
					// The spans cover characters 0 to 3, which is exactly the label "좋아요"; in "좋아요
					// 78" only the number keeps the default colour and size.
					builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new AbsoluteSizeSpan(40), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					golike.setText(builder);
					Toast.makeText(ProfileActivity.this, "좋아요!!", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new MessageEvent("UPDATE_USER_LIKE","", position));

				} else {
					Toast.makeText(ProfileActivity.this, xitem.getMessage(), Toast.LENGTH_SHORT).show();

				}

			}
		});
	}

	/**
	 * The server message is always shown; only a success posts the DELETE/MYMESSAGE event and
	 * closes the screen.
	 */
	@Override
	public void Call_delete_usermyungLoad(Item_Basic ritem) {

		final Item_Basic xitem = ritem;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ProfileActivity.this, xitem.getMessage(), Toast.LENGTH_SHORT).show();

				if (xitem.getSuccess() == 1) {
					EventBus.getDefault().post(new MessageEvent("DELETE", "MYMESSAGE"));
					finish();
				}
			}
		});

	}

	/**
	 * EventBus handler selected by method name; it handles only the share and comment event types,
	 * and any other type is logged and ignored.
	 */
	public void onEvent(final MessageEvent event) {
		Log.e("", "POSTDETAIL ACTIVITY >>>> " + event.type);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event.type.equals("UPDATE_USER_SHARE")) {
					Sharecnt++;
					builder = new SpannableStringBuilder("공유 " + Sharecnt);
					// Here "공유 " is two letters and a space, so the 0–3 span styles the label plus
					// the space, e.g. "공유 " in "공유 4"; the comment branch works the same way.
					builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new AbsoluteSizeSpan(40), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					goshare.setText(builder);
				} else if (event.type.equals("UPDATE_USER_COMMENT")) {
					Commentcnt++;
					builder = new SpannableStringBuilder("댓글 " + Commentcnt);
					builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new AbsoluteSizeSpan(40), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					goreply.setText(builder);
				}
			}
		});
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * The chooser's callback thread is not fixed here, so the view update is posted to the main
	 * thread. A null image changes nothing.
	 */
	@Override
	public void onImageChosen(final ChosenImage image) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.e("main","onImageChosen1");
				if (image != null) {
				    mimage = image;
					Log.e("main","*******>>>> "+ image.getFilePathOriginal());
                    // Builds a file-scheme URI from the original path so the drawee can load the
                    // local image.
                    Uri myUri1 = new Uri.Builder()
                            .scheme(UriUtil.LOCAL_FILE_SCHEME) // "file"
                            .path(image.getFilePathOriginal())
                            .build();
                    img_main.setImageURI(myUri1);
					// mimage is assigned before this call, so the upload started here includes the
					// new thumbnail.
					updateprofile();
					ischange = true;
				}
			}
		});
	}

	@Override
	public void onError(final String reason) {

	}

	/**
	 * choose() starts the gallery picker and returns a path, kept in filePath so a rebuilt manager
	 * can be reinitialized with it.
	 */
	private void chooseImage() {

		// 291: pick picture from gallery
		chooserType = 291;
		imageChooserManager = new ImageChooserManager(this,
				291, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		try {
			filePath = imageChooserManager.choose();
			Log.e("main", "chooseImage filePath: ");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void takePicture() {

		// 294: capture picture with camera
		chooserType = 294;
		imageChooserManager = new ImageChooserManager(this,
				294, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		try {
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the chooser after recreation from the restored chooserType and filePath;
	 * reinitialize(filePath) lets the new manager finish the pending pick.
	 */
	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserType,
				"myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(filePath);
	}

	/**
	 * Saves the picker state so a recreated activity can still process the pending result.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", filePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("chooser_type")) {
				chooserType = savedInstanceState.getInt("chooser_type");
			}
			if (savedInstanceState.containsKey("media_path")) {
				filePath = savedInstanceState.getString("media_path");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == 291
					|| requestCode == 294) {
				// The manager is null when the activity was recreated while the picker was open,
				// so it is rebuilt before submit. Results that are not OK, or that carry other
				// request codes, are ignored.
				if (imageChooserManager == null) {
					reinitializeImageChooser();
				}
				imageChooserManager.submit(requestCode, data);
			}
		}
	}

	/**
	 * Picture-source dialog; each option starts its picker and then closes the dialog, and the
	 * close icon only dismisses it.
	 */
	private void setMyBgClick() {

		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(R.layout.dlg_select_picture);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.show();

		TextView title = (TextView) dlg.findViewById(R.id.title);
		ImageView c = (ImageView) dlg.findViewById(R.id.close);
		title.setText("대표사진 선택");

		c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		TextView gallery = (TextView) dlg.findViewById(R.id.gallery);
		TextView camera = (TextView) dlg.findViewById(R.id.camera);

		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseImage();
				dlg.dismiss();
			}
		});

		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
				dlg.dismiss();
			}
		});
	}

	//Call_Upload_Profile***********************
	@Override
	public void Call_Upload_Profile_Loaded(Item_Res ritem) {

		// A null reply or a failure changes no preference.
		if (ritem != null && ritem.getIssuccess() == 1) {

			// MYPHOTO is replaced only when the server returns a non-empty share image; the
			// nickname and intro are copied from the views, which already hold the uploaded text.
			if( !ritem.getShareimg().equals("")) Config.setPreference(this, "MYPHOTO", ritem.getShareimg());
			Config.setPreference(this, "MYNICKNAME", username.getText().toString());
			Config.setPreference(this, "MYINTRO", intro.getText().toString());

		}
	}
}
