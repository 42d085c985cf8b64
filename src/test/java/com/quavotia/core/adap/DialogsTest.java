/*
 * Covers the profile, comment and SNS share dialogs on a bare AppCompatActivity. The comment
 * dialog's two send paths are checked for their not-installed alerts. The eight-target share grid
 * is walked target by target, checking each started intent and the clipboard, and that every pick
 * raises quote 5's share count by one.
 */
package com.quavotia.core.adap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.act.CommentDialog;
import com.quavotia.core.act.DialogProfile;
import com.quavotia.core.act.SNSUtil_Post;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends AppTest {
    /**
     * android.R.id.message is the message view of platform alert dialogs.
     */
    static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void profileAndCommentDialogsShowAndSendThroughKakao() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The constructor alone must leave a dialog showing.
        new DialogProfile(activity, "1", "token-test-1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        CommentDialog comment = new CommentDialog();
        comment.show(activity.getSupportFragmentManager(), "comment");
        // DialogFragment.show commits asynchronously, so the dialog is awaited.
        waitFor(() -> comment.getDialog() != null && comment.getDialog().isShowing());
        // The private text field is set by reflection so the send calls have a comment to send.
        java.lang.reflect.Field text = CommentDialog.class.getDeclaredField("text");
        text.setAccessible(true);
        text.set(comment, "좋은 글");
        comment.sendAppData(null);
        assertEquals("Not installed KakaoTalk.", message(ShadowDialog.getLatestDialog()));
        comment.sendPostingLink(null);
        assertEquals("Not installed KakaoStory.", message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void shareDialogTargetsShareAndRecordTheShare() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String text = "공유할 글입니다.\n여러 줄이어도 괜찮습니다.";
        // The 5 passed here is the quote idx whose backend sharecnt is counted below.
        SNSUtil_Post sns = new SNSUtil_Post(activity, text, 2, "5", "", 1, 0, 0);
        final int before;
        synchronized (backend) {
            before = backend.quote("5").sharecnt;
        }
        Intent[] started = new Intent[8];
        for (int i = 0; i < 8; i++) {
            sns.snsGo(0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            GridView grid = dialog.findViewById(R.id.gridView1);
            // The grid's children exist only after layout, which is awaited before reading them.
            waitFor(() -> grid.getChildCount() > 0);
            assertEquals(8, grid.getAdapter().getCount());
            assertEquals("카카오톡", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
            grid.performItemClick(null, i, i);
            assertFalse(dialog.isShowing());
            // Pick i raises the count to before + i + 1, so pick 0 expects before + 1 and pick 7
            // expects before + 8.
            final int shares = before + i + 1, n = i;
            waitFor(() -> {
                synchronized (backend) {
                    // Only the first started intent per pick is kept; picks 2 and 7 must also have
                    // started one, while the rest may start nothing.
                    if (started[n] == null) started[n] = shadowOf(activity).getNextStartedActivity();
                    return backend.quote("5").sharecnt == shares && (n != 2 && n != 7 || started[n] != null);
                }
            });
            if (i == 1) assertEquals("Not installed KakaoStory.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        assertEquals("com.nhn.android.band", started[2].getPackage());
        assertEquals("com.facebook.katana", started[3].getPackage());
        String post = started[3].getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(post.startsWith(text) && post.endsWith("page2.php?cid=5"));
        assertTrue(started[4].getStringExtra("sms_body").startsWith(text));
        // Pick 5 is checked through the clipboard, whose text must end with the share link.
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("page2.php?cid=5"));
        assertTrue(started[6].getStringExtra(Intent.EXTRA_TEXT).startsWith(text));
        assertEquals(Intent.ACTION_CHOOSER, started[7].getAction());
        // Once unresolvable starts throw, a direct facebook share shows the failure toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        sns.snsFaceBook(0);
        assertEquals("공유실패", ShadowToast.getTextOfLatestToast());
    }
}
