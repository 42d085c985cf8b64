/*
 * Checks that every activity declared in the manifest can be built and started when given the
 * extras its callers supply, and that the app sets up Firebase. intentFor() maps each activity's
 * simple class name to those extras, and the test walks the package's activity list through it.
 */
package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.quavotia.core.AppTest;
import com.quavotia.core.item.MyungUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ManifestTest extends AppTest {
    /**
     * Robolectric's application, used both as the package for the intents and to read the
     * manifest.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The extras each screen's callers give it. */
    private Intent intentFor(String name) {
        Intent i = new Intent().setClassName(context, name);
        // Switches on the simple class name, e.g. "com.quavotia.core.act.Screenbox" becomes
        // "Screenbox".
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "GoodDetailActivity":
                return i.putExtra("Text", "명언").putExtra("type", "QUOTE").putExtra("idx", "3")
                        .putExtra("imagepath", "/image/myung").putExtra("imageList", "m3.jpg")
                        .putExtra("sharelink", "").putExtra("shareimg", "");
            case "BoardViewActivity":
                // DATA carries a MyungUser object built from JSON, not separate strings.
                return i.putExtra("DATA", new Gson().fromJson("{\"id\":\"1\",\"uid\":\"1\",\"content\":\"글\","
                        + "\"nickname\":\"테스터\",\"photo\":\"\",\"img1\":\"\",\"date\":\"2024-01-01 10:00:00\"}",
                        MyungUser.class));
            case "PostDetailActivity":
                return i.putExtra("Text", "글").putExtra("idx", "1").putExtra("uid", "1")
                        .putExtra("date", "2024-01-01 10:00:00").putExtra("imagepath", "").putExtra("shareimg", "");
            case "CommentsActivity":
                return i.putExtra("idx", "1").putExtra("type", "USER").putExtra("pos", 0);
            case "ProfileActivity":
                return i.putExtra("ISME", "Y").putExtra("UID", "1").putExtra("username", "테스터")
                        .putExtra("imagepath", "").putExtra("intro", "");
            case "SearchWebActivity":
                return i.putExtra("KEYWORD", "새옹지마");
            case "Screenbox":
                return i.putExtra("message", "알림").putExtra("idx", "3").putExtra("img", "");
            // Activities not listed here are started with no extras.
            default:
                return i;
        }
    }

    @Test
    public void everyActivityOpensWithItsCallersExtras() throws Exception {
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Pinned to 16, so adding or removing an activity fails here until this count, and
        // intentFor if extras are needed, are updated.
        assertEquals(16, activities.length);
        for (ActivityInfo info : activities) {
            // asSubclass throws if a manifest entry is not an Activity subclass.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // The activity name is the failure message, so the failing screen is named in the
            // report.
            assertNotNull(info.name, Robolectric.buildActivity(type, intentFor(info.name)).setup().get());
        }
    }

    @Test
    public void firebaseIsInitialisedByTheApp() {
        // getInstance() needs the default FirebaseApp to exist; the test expects no token to be
        // issued during the test.
        assertNull(FirebaseInstanceId.getInstance().getToken());
    }
}
