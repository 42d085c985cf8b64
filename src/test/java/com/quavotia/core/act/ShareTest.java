/*
 * Exercises the share dialog opened from the quote and post detail screens against the test
 * backend. Each test seeds the activity with the item's fields, taps the share button, then clicks
 * the targets one by one. It checks the intent each target starts, or the toast or alert shown
 * when the target is missing. It also checks the share count on both the button label and the
 * backend record. Share links, share images and counts are awaited with waitFor.
 */
package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ShareTest extends AppTest {
    /**
     * Reads sharecnt under the backend lock; any argument that is not a Quote is cast to Post.
     */
    private static int shares(Object o) {
        synchronized (backend) {
            return o instanceof Backend.Quote ? ((Backend.Quote) o).sharecnt : ((Backend.Post) o).sharecnt;
        }
    }

    @Test
    public void quoteShareTargets() throws Exception {
        final Backend.Quote q = backend.quote("2");
        final Backend.Post p = backend.post("2");
        // Both baselines are taken first; the post with the same idx is checked at the end to show
        // that a quote share leaves it alone.
        final int before = shares(q), postBefore = shares(p);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class);
        synchronized (backend) {
            // Sharecnt is seeded with the backend's own count, so the label and the backend are
            // compared against the same base.
            i.putExtra("imagepath", q.imgpath).putExtra("imageList", q.imglist).putExtra("Text", q.text)
                    .putExtra("type", "QUOTE").putExtra("tag", "M").putExtra("from", "START").putExtra("idx", "2")
                    .putExtra("sharelink", q.sharelink).putExtra("shareimg", q.shareimg)
                    .putExtra("Sharecnt", before).putExtra("Commentcnt", q.commentcnt).putExtra("Likecnt", q.likecnt);
        }
        final GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class, i).setup().get();
        final TextView goshare = a.findViewById(R.id.goshare);
        goshare.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // For a quote the user-text overlay is hidden and the preview image gets a controller.
        assertEquals(View.GONE, d.findViewById(R.id.userwrite).getVisibility());
        assertNotNull(((SimpleDraweeView) d.findViewById(R.id.myimage)).getController());
        // The share link in use must end up as a backend short link under /s/.
        waitFor(() -> a.msns.sharelink.startsWith(backend.url() + "/s/"));

        d.findViewById(R.id.kakao).performClick();
        waitFor(() -> goshare.getText().toString().equals("공유 " + (before + 1)) && shares(q) == before + 1);

        d.findViewById(R.id.story).performClick();
        assertEquals("Not installed KakaoStory.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // matches, so the band and facebook targets fall into their failure toast.
        shadowOf(a.getApplication()).checkActivities(true);
        d.findViewById(R.id.band).performClick();
        waitFor(() -> "공유실패".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts makes the next check see only the facebook click's toast; band's toast
        // is awaited, facebook's is checked at once.
        ShadowToast.reset();
        d.findViewById(R.id.facebook).performClick();
        assertEquals("공유실패", ShadowToast.getTextOfLatestToast());
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // Registering a fake activity with a text/plain SEND filter lets the second facebook click
        // resolve and start.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(facebook);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(facebook, send);
        d.findViewById(R.id.facebook).performClick();
        Intent fb = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, fb.getAction());
        assertEquals("com.facebook.katana", fb.getPackage());
        String post = fb.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(post.startsWith(q.text) && post.endsWith(a.msns.sharelink));
        shadowOf(a.getApplication()).checkActivities(false);
        // Waits until a share image name is stored on the quote and the activity's imagePath
        // points at it, then confirms the backend holds its bytes.
        waitFor(() -> { synchronized (backend) { return !q.shareimg.isEmpty() && a.msns.imagePath.endsWith("/image/" + q.shareimg); } });
        synchronized (backend) { assertTrue(backend.images.containsKey(q.shareimg)); }

        d.findViewById(R.id.sms).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body.startsWith(q.text) && body.endsWith(a.msns.sharelink));

        d.findViewById(R.id.share).performClick();
        final Intent[] c = new Intent[1];
        waitFor(() -> (c[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, c[0].getAction());
        // The chooser wraps the real SEND intent, which carries the text.
        String text = ((Intent) c[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(q.text) && text.endsWith(a.msns.sharelink));

        // Every click counted, failed ones included: kakao, story, band, facebook twice, sms and
        // share give before + 7.
        waitFor(() -> goshare.getText().toString().equals("공유 " + (before + 7)) && shares(q) == before + 7);
        assertEquals(postBefore, shares(p));
    }

    @Test
    public void postPreviewUploadsAndCounts() throws Exception {
        final Backend.Post p = backend.post("1");
        final int before = shares(p);
        String text;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        synchronized (backend) {
            // With shareimg cleared, the upload awaited below must set a new image name.
            p.shareimg = "";
            // substring(0, 30) below throws unless the text without line breaks has 30 characters;
            // doubling the content adds length.
            text = p.content + "\n" + p.content;
            i.putExtra("Text", text).putExtra("idx", "1").putExtra("uid", p.uid).putExtra("date", p.date)
                    .putExtra("sharelink", "").putExtra("shareimg", "").putExtra("Sharecnt", before)
                    .putExtra("bgidx", 1).putExtra("fontidx", 0).putExtra("fontsize", 1);
        }
        final PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, i).setup().get();
        final TextView goshare = a.findViewById(R.id.goshare);
        goshare.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        TextView w = d.findViewById(R.id.userwrite);
        // The overlay shows the first 30 characters with line breaks removed.
        assertEquals(text.replace("\n", "").substring(0, 30), w.getText().toString());
        assertEquals(Color.WHITE, w.getCurrentTextColor());
        // bgidx 1 selects Config.rainbow[1] as the preview background.
        assertEquals(Config.rainbow[1], shadowOf(d.findViewById(R.id.myimage).getBackground()).getCreatedFromResId());
        waitFor(() -> { synchronized (backend) { return !p.shareimg.isEmpty() && a.msns.imagePath.endsWith("/image/" + p.shareimg); } });

        d.findViewById(R.id.kakao).performClick();
        waitFor(() -> goshare.getText().toString().equals("공유 " + (before + 1)) && shares(p) == before + 1);

        // Band gets the capture as a content Uri that it may read.
        d.findViewById(R.id.band).performClick();
        final Intent[] band = new Intent[1];
        waitFor(() -> (band[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("com.nhn.android.band", band[0].getPackage());
        Uri image = band[0].getParcelableExtra(Intent.EXTRA_STREAM);
        // Stripping the last path segment compares only the provider authority and share
        // directory, not the generated file name.
        assertEquals("content://com.quavotia.core.fileprovider/share/", image.toString().replaceAll("[^/]+$", ""));
        assertTrue((band[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
