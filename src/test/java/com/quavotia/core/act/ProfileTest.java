/*
 * Sets up a new backend user and logs in by writing its id, token and nickname to preferences. It
 * then opens the user's own profile from CenterActivity's menu and edits the nickname and intro
 * through their dialogs. It checks the camera and gallery intents, the upload of a picked image,
 * and a camera result delivered after the activity is destroyed and restored. A second test checks
 * that another user's profile opens no dialog on any click.
 */
package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

public class ProfileTest extends AppTest {
    /**
     * Clicking a field opens a dialog with editText1 and an okay button; the text is applied
     * through that dialog.
     */
    private static void edit(TextView field, String text) {
        field.performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.editText1)).setText(text);
        dlg.findViewById(R.id.okay).performClick();
    }

    @Test
    public void ownProfileEditsAndUploads() throws Exception {
        Backend.User u = new Backend.User();
        synchronized (backend) {
            // The idx is offset from the list size, e.g. 5 users gives idx 1005 and token
            // "token-profile-1005". It stays distinct as long as users are only appended.
            u.idx = 1000 + backend.users.size();
            u.nickname = "프로필";
            u.token = "token-profile-" + u.idx;
            backend.users.add(u);
        }
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        // Preferences are set directly instead of going through LoginActivity.
        Config.setPreference(center, "MYID", u.uid());
        Config.setPreference(center, "TOKEN", u.token);
        Config.setPreference(center, "MYNICKNAME", u.nickname);
        shadowOf(center).clickMenuItem(R.id.action_profile);
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(center).getNextStartedActivity()).setup();
        ProfileActivity act = screen.get();
        TextView nickname = act.findViewById(R.id.nickname), intro = act.findViewById(R.id.intro);
        assertEquals("프로필", nickname.getText().toString());
        assertEquals("한줄 소개를 입력해주세요...", intro.getHint().toString());

        edit(nickname, "새이름");
        waitFor(() -> "새이름".equals(Config.getPreference(act, "MYNICKNAME")));
        // After the nickname edit, the intro must still be empty both locally and on the backend,
        // so one edit does not write the other field.
        assertEquals("", Config.getPreference(act, "MYINTRO"));
        synchronized (backend) {
            assertEquals("", u.intro);
        }
        edit(intro, "안녕하세요");
        waitFor(() -> "안녕하세요".equals(Config.getPreference(act, "MYINTRO")));
        synchronized (backend) {
            assertEquals("새이름", u.nickname);
            assertEquals("안녕하세요", u.intro);
        }

        act.findViewById(R.id.userpic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // Only the action is checked here; the pending camera request is left unused until the end
        // of the test.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(act).getNextStartedActivityForResult().intent.getAction());
        act.findViewById(R.id.userpic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // 291 is the request code the gallery result is delivered with.
        assertEquals(291, pick.requestCode);

        File picked = new File(act.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 40x30 JPEG, so the activity has an image it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The view shows a copy under "/myfolder/image_", not the picked file itself.
        assertTrue(((SimpleDraweeView) act.findViewById(R.id.userpic)).getController().toString().contains("/myfolder/image_"));
        waitFor(() -> !Config.getPreference(act, "MYPHOTO").isEmpty());
        synchronized (backend) {
            assertEquals(u.photo, Config.getPreference(act, "MYPHOTO"));
            // The upload stores the image under the same key the user's photo and MYPHOTO now
            // hold.
            assertTrue(backend.images.containsKey(u.photo));
        }

        act.findViewById(R.id.userpic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The app names the capture file in EXTRA_OUTPUT; the test writes a JPEG there as a camera
        // would.
        Uri shot = shadowOf(act).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(shot.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bundle saved = new Bundle();
        // The state is saved and the activity destroyed, so the capture path must survive through
        // the Bundle alone.
        screen.pause().saveInstanceState(saved).stop().destroy();
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, act.getIntent()).setup(saved).get();
        // 294 is the camera result code; the data is null because the photo was written to
        // EXTRA_OUTPUT.
        again.onActivityResult(294, Activity.RESULT_OK, null);
        // Showing the shot's path proves the restored activity recovered it from the saved state.
        assertTrue(((SimpleDraweeView) again.findViewById(R.id.userpic)).getController().toString().contains(shot.getPath()));
    }

    @Test
    public void otherUsersProfileIsNotEditable() {
        // ISME "N" and no UID: a profile other than the user's own.
        Intent intent = new Intent().putExtra("ISME", "N").putExtra("username", "남").putExtra("intro", "");
        ProfileActivity act = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // If no click opens a dialog, the latest dialog is still this one afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        act.findViewById(R.id.nickname).performClick();
        act.findViewById(R.id.intro).performClick();
        act.findViewById(R.id.userpic).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        // The empty intro extra is shown as empty text.
        assertEquals("", ((TextView) act.findViewById(R.id.intro)).getText().toString());
    }
}
