/*
 * Drives the settings screen end to end under Robolectric: the four alarm switches and their
 * stored preferences, the question dialog from type choice to a question saved on the backend, and
 * the notice list with its expanding rows. It also checks how the question dialog treats a login
 * result that arrives after dismissal and one that arrives while its host is stopped.
 */
package com.quavotia.core.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.item.Item_Res;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class ConfigTest extends AppTest {
    /**
     * SWITCHES[i] is expected to store KEYS[i]; the two arrays must stay in the same order.
     */
    private static final int[] SWITCHES = {R.id.SwitchCompat03, R.id.SwitchCompat02, R.id.SwitchCompat01, R.id.compatSwitch};
    private static final String[] KEYS = {"ALARM_ALL", "ALARM_1", "ALARM_2", "ALARM_3"};

    @Test
    public void settingsSwitchesQuestionAndNotices() throws Exception {
        // ALARM_2 is set false before the screen opens; the other keys are unset, so they read as
        // true.
        Config.setPreference(RuntimeEnvironment.getApplication(), "ALARM_2", false);
        ActivityController<ConfigActivity> screen = Robolectric.buildActivity(ConfigActivity.class).setup();
        ConfigActivity act = screen.get();
        boolean[] shown = new boolean[4];
        for (int i = 0; i < 4; i++) shown[i] = ((CompoundButton) act.findViewById(SWITCHES[i])).isChecked();
        assertArrayEquals(new boolean[] {true, true, false, true}, shown);
        for (int i = 0; i < 4; i++) {
            act.findViewById(SWITCHES[i]).performClick();
            // Each click must flip only its own key: after clicking index 0, ALARM_ALL reads false
            // while ALARM_1, ALARM_2 and ALARM_3 keep true, false and true, so turning off
            // ALARM_ALL does not touch the others.
            for (int k = 0; k < 4; k++) assertEquals(KEYS[k], (k <= i) != shown[k], Config.getPreference(act, KEYS[k], true));
        }

        act.findViewById(R.id.asklay).performClick();
        act.getSupportFragmentManager().executePendingTransactions();
        // The question dialog is added with an empty tag, which is how it is found here and below.
        Button type = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.type);
        type.performClick();
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"이용문의", "불편신고", "제휴", "기타"}, choice.getItems());
        // Picking item 1 must put the second type's text on the button.
        choice.clickOnItem(1);
        assertEquals("불편신고", type.getText().toString());
        DialogFragment qa = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("");
        qa.getView().findViewById(R.id.save).performClick();
        waitFor(() -> "문의 내용을 입력해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        // Saving with no content shows a toast and keeps the dialog open.
        assertTrue(qa.getDialog().isShowing());
        ((EditText) qa.getView().findViewById(R.id.content)).setText("글자가 잘려요");
        qa.getView().findViewById(R.id.save).performClick();
        waitFor(() -> !qa.isAdded());
        assertEquals("문의가 접수되었습니다.", ShadowToast.getTextOfLatestToast());
        synchronized (backend) {
            Backend.Question q = backend.questions.get(backend.questions.size() - 1);
            // The saved question must carry the picked type and the typed content.
            assertEquals("불편신고 글자가 잘려요", q.type + " " + q.content);
        }
        Item_Res login = new Gson().fromJson("{\"issuccess\":1,\"token\":\"t-qa\",\"nickname\":\"질문자\",\"photo\":\"\",\"user_idx\":\"1\"}", Item_Res.class);
        ((QaDialog) qa).onCall_login_Loaded(login);
        ((QaDialog) qa).Call_Question_Load(new Gson().fromJson("{\"success\":1}", Item_Basic.class));
        // Once the dialog is dismissed, neither a login result nor a question result stores a
        // token.
        assertEquals("", Config.getPreference(act, "TOKEN"));

        act.findViewById(R.id.noticelay).performClick();
        BoardActivity board = Robolectric.buildActivity(BoardActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ListView list = board.findViewById(R.id.listview);
        // Rows come from a backend request, so the main looper is pumped until the list has
        // children.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        Backend.Notice first;
        synchronized (backend) {
            assertEquals(backend.notices.size(), list.getAdapter().getCount());
            // The first row must be the notice with the latest credate.
            first = backend.notices.stream().max((a, b) -> a.credate.compareTo(b.credate)).get();
        }
        View row = list.getChildAt(0);
        assertEquals(first.title, ((TextView) row.findViewById(R.id.tx1)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.content).getVisibility());
        // A row's content stays hidden until its item is clicked, then shows the notice's
        // contents.
        list.performItemClick(row, 0, 0);
        waitFor(() -> list.getChildAt(0).findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals(first.contents, ((TextView) list.getChildAt(0).findViewById(R.id.tx2)).getText().toString());

        act.findViewById(R.id.asklay).performClick();
        act.getSupportFragmentManager().executePendingTransactions();
        QaDialog late = (QaDialog) act.getSupportFragmentManager().findFragmentByTag("");
        // The late dialog is still added, but its host is paused and stopped when the login result
        // arrives; the result must still be saved and the dialog removed.
        screen.pause().stop();
        late.onCall_login_Loaded(login);
        waitFor(() -> !late.isAdded());
        assertEquals("t-qa", Config.getPreference(act, "TOKEN"));
    }
}
