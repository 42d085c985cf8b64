/*
 * Opens PostActivity from CenterActivity's write menu item, then checks the character counter, the
 * font and colour cycling, and picking a background through BGActivity's result. It then checks
 * that text too short is refused, logs in, posts, and checks the post recorded by the backend.
 */
package com.quavotia.core.act;

import static com.quavotia.core.act.DetailTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.widget.*;

import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.app.APP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.Collections;

import backend.Backend;

public class PostTest extends AppTest {
    /**
     * Counts exact entries equal to "POST /_service_write_myung.php", under the list's lock.
     */
    static int writes() {
        synchronized (backend.requests) {
            return Collections.frequency(backend.requests, "POST /_service_write_myung.php");
        }
    }

    @Test
    public void writeQuote() throws Exception {
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        shadowOf(center).clickMenuItem(R.id.action_write);
        // Built from the intent CenterActivity actually started, so its extras match the real
        // caller.
        PostActivity a = Robolectric.buildActivity(PostActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        EditText ed = a.findViewById(R.id.mytext);
        ed.setText("abcd");
        // The counter shows the length in brackets: "abcd" gives "(4)".
        assertEquals("(4)", text(a, R.id.textcnt));

        APP app = APP.getAPP(a);
        // Four clicks go through MYFONT, MYFONT1, MYFONT2 and then null (default). assertSame
        // checks identity, and after the fourth click the cycle is back at its start.
        for (Typeface f : new Typeface[] {app.MYFONT(), app.MYFONT1(), app.MYFONT2(), null}) {
            a.findViewById(R.id.fontbtn).performClick();
            assertSame(f, ed.getTypeface());
        }
        Button colour = a.findViewById(R.id.fontbg);
        // Each click moves to the next background and text colour pair; after four clicks the
        // cycle is back at its start.
        int[][] pairs = {{a.getColor(R.color.black_alpha_80), Color.WHITE}, {a.getColor(R.color.TranslucentWPurple), Color.YELLOW},
                {Color.YELLOW, Color.BLACK}, {a.getColor(R.color.TranslucentWhite), Color.BLACK}};
        for (int[] pair : pairs) {
            colour.performClick();
            assertEquals(pair[0], ((ColorDrawable) colour.getBackground()).getColor());
            assertEquals(pair[1], colour.getCurrentTextColor());
        }

        a.findViewById(R.id.bgtype).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // 100 is the request code the result must come back with.
        assertEquals(100, pick.requestCode);
        BGActivity bg = Robolectric.buildActivity(BGActivity.class, pick.intent).setup().get();
        ((GridView) bg.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(bg).getResultCode());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(bg).getResultIntent());

        int before = writes();
        a.findViewById(R.id.completebtn).performClick();
        // Four characters are refused; the final count of before + 1 proves the refusal sent no
        // request.
        assertEquals("5자 이상의 명언을 입력해주세요!", ShadowToast.getTextOfLatestToast());

        DetailTest.login();
        String content = "quote " + System.nanoTime();
        ed.setText(content);
        // Three font clicks from the cycle's start land on MYFONT2, which the post must store as
        // fontidx "3".
        for (int i = 0; i < 3; i++) a.findViewById(R.id.fontbtn).performClick();
        colour.performClick();
        // Two colour clicks land on the second pair, which the test expects stored as fontsize
        // "2".
        colour.performClick();
        a.findViewById(R.id.completebtn).performClick();
        waitFor(a::isFinishing);
        assertEquals("내글이 정상적으로 포스팅 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, writes());
        synchronized (backend) {
            // The newest post is last in the list.
            Backend.Post p = backend.posts.get(backend.posts.size() - 1);
            assertEquals(content, p.content);
            assertEquals("3", p.bgidx);
            assertEquals("3", p.fontidx);
            assertEquals("2", p.fontsize);
        }
    }
}
