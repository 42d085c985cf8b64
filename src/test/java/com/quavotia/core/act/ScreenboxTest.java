package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.app.WakeLock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class ScreenboxTest extends AppTest {
    private static Screenbox open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Screenbox.class)
                .putExtra("idx", "7").putExtra("title", "").putExtra("message", "새 명언").putExtra("img", "");
        return Robolectric.buildActivity(Screenbox.class, i).setup().get();
    }

    private static PowerManager.WakeLock held() throws Exception {
        PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test:box");
        lock.acquire();
        Field f = WakeLock.class.getDeclaredField("sCpuWakeLock");
        f.setAccessible(true);
        f.set(null, lock);
        return lock;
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
    public void closeAndBackReleaseLockAndClose() throws Exception {
        PowerManager.WakeLock lock = held();
        Screenbox box = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertFalse(lock.isHeld());
        assertTrue(box.isFinishing());

        lock = held();
        box = open();
        ShadowDialog.getLatestDialog().onBackPressed();
        final Screenbox second = box;
        waitFor(second::isFinishing);
        assertFalse(lock.isHeld());

        assertTrue(Robolectric.buildActivity(Screenbox.class).setup().get().isFinishing());
    }
}
