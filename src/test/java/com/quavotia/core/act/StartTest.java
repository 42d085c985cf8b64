package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts IntroActivity with the intent and follows the splash to the screen it opens. */
    private Activity follow(Intent start) throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, start).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null);
        // Class.forName needs the component on the test classpath; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<?> screen = Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), next[0]).setup().get();
    }

    private void assertCenterWithThreeTabs(Activity screen) {
        assertEquals(CenterActivity.class, screen.getClass());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // Index 2 is the third tab; its label identifies the expected tab set.
        assertEquals("고사성어", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void launcherGoesOnToCenterWithOrWithoutAnAd() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertCenterWithThreeTabs(follow(launch));
        // With START_AD_YN set to Y the launcher path must still end on the same screen.
        Config.setPreference(context, "START_AD_YN", "Y");
        assertCenterWithThreeTabs(follow(launch));
    }

    @Test
    public void pushIdxLinkAndSavedIdOpenTheirItem() throws Exception {
        String text = backend.quote("5").text;
        Activity quote = follow(new Intent(context, IntroActivity.class).putExtra("idx", "5"));
        assertEquals(text, ((TextView) quote.findViewById(R.id.content)).getText().toString());

        Activity post = follow(new Intent(Intent.ACTION_VIEW, Uri.parse("quavotia://view?idx=2")));
        assertEquals(BoardViewActivity.class, post.getClass());
        assertEquals(backend.post("2").content,
                ((TextView) post.findViewById(R.id.content)).getText().toString());
        // Backing out of a post opened from a link starts CenterActivity rather than only closing.
        post.onBackPressed();
        assertEquals(CenterActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        Config.setPreference(context, "SNSDAYID", "9");
        quote = follow(new Intent(context, IntroActivity.class));
        assertEquals(backend.quote("9").text, ((TextView) quote.findViewById(R.id.content)).getText().toString());
        // The saved id is cleared to an empty string once used, so it opens its quote only once.
        assertEquals("", Config.getPreference(context, "SNSDAYID"));

        // Neither the extra nor the link finds an item for idx 9999, and both fall back to
        // CenterActivity.
        assertCenterWithThreeTabs(follow(new Intent(context, IntroActivity.class).putExtra("idx", "9999")));
        assertCenterWithThreeTabs(follow(new Intent(Intent.ACTION_VIEW, Uri.parse("quavotia://view?idx=9999"))));
    }

    @Test
    public void splashLeftWithinTwoSecondsOpensNothing() throws Exception {
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        intro.pause().stop().destroy();
        // Sleeps past the two-second splash delay, then idles the main looper so that any posted
        // work due by then runs before checking that nothing was started.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(intro.get()).getNextStartedActivity());
    }
}
