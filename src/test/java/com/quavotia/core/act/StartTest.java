package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavotia.core.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {
    @Test
    public void splashGoesOnToCenter() throws Exception {
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null);
        assertEquals(CenterActivity.class.getName(), next[0].getComponent().getClassName());
        Robolectric.buildActivity(CenterActivity.class, next[0]).setup().get();
    }
}
