/**
 * The start command (README): runs the app under Robolectric, its host here, against the
 * backend replacement, from the manifest's launcher activity as a device would, and prints what
 * the main screen shows once the first tab has loaded. Not a test.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        Config.MAIN_URL = backend.url();
        Config.IMAGE_URL = backend.url() + "/image/";
        ShadowChoreographer.setPaused(true);

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity intro = Robolectric.buildActivity(screen(launch), launch).setup().get();
        Intent next = null;
        while (next == null) {
            run(100);
            next = shadowOf(intro).getNextStartedActivity();
        }
        Activity center = Robolectric.buildActivity(screen(next), next).setup().get();
        run(300);
        RecyclerView rows = center.findViewById(R.id.recycler_view);
        while (rows.getAdapter().getItemCount() == 0) {
            run(100);
        }
        run(300);

        System.out.println("screen: " + center.getClass().getSimpleName());
        System.out.println("title: " + ((Toolbar) center.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = center.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("row: " + ((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText()
                    + "  (좋아요 " + ((TextView) rows.getChildAt(i).findViewById(R.id.like)).getText() + ")");
        }
        backend.stop();
    }

    /** The activity class an intent names. */
    private static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
