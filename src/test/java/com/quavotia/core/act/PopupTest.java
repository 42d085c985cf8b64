/*
 * Checks that Popup shows its toast and finishes at once, and that AvoidSmartManagerActivity
 * finishes as soon as it starts.
 */
package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavotia.core.AppTest;
import com.quavotia.core.app.AvoidSmartManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PopupTest extends AppTest {
    @Test
    public void popupToastsAndAvoidCloses() {
        // Finishing is checked right after setup(), so both screens close during their own
        // startup.
        assertTrue(Robolectric.buildActivity(Popup.class).setup().get().isFinishing());
        assertEquals("투쉬", ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(AvoidSmartManagerActivity.class).setup().get().isFinishing());
    }
}
