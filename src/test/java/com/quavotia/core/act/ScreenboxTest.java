/*
 * Opens the Screenbox activity with a fixed set of extras and checks its dialog. The message must
 * appear, and tapping the body must open IntroActivity with the same idx and finish. The close
 * button, the back key and a launch with no extras must each finish the activity.
 */
package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quavotia.core.AppTest;
import com.quavotia.core.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ScreenboxTest extends AppTest {
    /**
     * setup() takes the activity through create, start and resume, so its dialog is already
     * showing when this returns.
     */
    private static Screenbox open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Screenbox.class)
                .putExtra("idx", "7").putExtra("title", "").putExtra("message", "새 명언").putExtra("img", "");
        return Robolectric.buildActivity(Screenbox.class, i).setup().get();
    }

    @Test
    public void showsMessageAndTapOpensIntro() {
        Screenbox box = open();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("새 명언", ((TextView) d.findViewById(R.id.text)).getText().toString());
        d.findViewById(R.id.poplay).performClick();
        Intent next = shadowOf(box).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("idx"));
        assertTrue(box.isFinishing());
    }

    @Test
    public void closeAndBackClose() throws Exception {
        Screenbox box = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(box.isFinishing());

        Screenbox second = open();
        ShadowDialog.getLatestDialog().onBackPressed();
        // Finishing after back on the dialog is checked through waitFor rather than at once.
        waitFor(second::isFinishing);

        // Built with no extras at all, the activity is expected to finish during setup.
        assertTrue(Robolectric.buildActivity(Screenbox.class).setup().get().isFinishing());
    }
}
