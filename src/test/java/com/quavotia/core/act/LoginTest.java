/*
 * Drives LoginActivity under Robolectric through email login, email signup, Kakao session login,
 * Naver profile sign-up, and failed or late server replies. Each test checks the toasts shown, the
 * values stored through Config preferences, and the records kept by the in-process backend
 * inherited from AppTest. open() stores the activity controller in a field, and pref(), dialog()
 * and emailDialog() all read that field, so a test must call open() before using them. After every
 * test, closeLogin() closes the shared Kakao session and destroys the activity, so the next test
 * starts logged out.
 */
package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.kakao.auth.Session;
import com.kakao.usermgmt.response.model.UserProfile;
import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Res;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTest {
    /**
     * Set by open() and read by every helper; the Kakao test also checks it to tear down the
     * previous case's activity before opening the next.
     */
    private ActivityController<LoginActivity> controller;

    @After
    public void closeLogin() {
        // The Kakao Session is process-wide, so leaving it open would log the next test or case in
        // before it starts.
        Session.getCurrentSession().close();
        controller.destroy();
    }

    private LoginActivity open() {
        // setup() runs the activity through create, start and resume, so its views exist when the
        // helpers look them up.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    private String pref(String key) {
        // Reads from the current activity; the assertions below expect "" for a key that has not
        // been written yet, such as TOKEN before a successful login.
        return Config.getPreference(controller.get(), key);
    }

    private View dialog(String tag) {
        // Runs any committed show or dismiss first; without this, a dialog opened by a click just
        // before could still be missing, or a dismissed one still present.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        DialogFragment f = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        // Null means the dialog is not showing, which the waits on dismissal rely on.
        return f == null ? null : f.getView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private View emailDialog() {
        // Clicking the email button shows the login dialog under the tag "Logindlg2".
        controller.get().findViewById(R.id.emailogin).performClick();
        return dialog("Logindlg2");
    }

    /**
     * Overwrites both fields on the same form, so one dialog can be reused for repeated attempts.
     */
    private void login(View form, String email, String password) {
        type(form, R.id.email, email);
        type(form, R.id.password, password);
        form.findViewById(R.id.signin).performClick();
    }

    @Test
    public void emailLogin() throws Exception {
        open();
        View form = emailDialog();
        // A wrong password must leave TOKEN empty, and the dialog stays open for the next attempt
        // below.
        login(form, "test@quavotia.example", "wrong");
        waitFor(() -> "비밀번호가 맞지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", pref("TOKEN"));

        login(form, "test@quavotia.example", "pass1234");
        // Waits on the stored token rather than the toast, then checks the toast text and each
        // stored profile value.
        waitFor(() -> !pref("TOKEN").isEmpty());
        assertEquals("테스터 로그인 성공", ShadowToast.getTextOfLatestToast());
        assertEquals("token-test-1", pref("TOKEN"));
        assertEquals("1", pref("MYID"));
        assertEquals("테스터", pref("MYNICKNAME"));
        // The expected photo comes from the backend's user "1", not a literal.
        assertEquals(backend.user("1").photo, pref("MYPHOTO"));
        // A successful login dismisses the email dialog.
        assertNull(dialog("Logindlg2"));
    }

    @Test
    public void emailSignup() throws Exception {
        open();
        View login = emailDialog();
        // Signup opens a second dialog on top; the login dialog stays in `login` and is reused at
        // the end.
        login.findViewById(R.id.signup).performClick();
        View form = dialog("fragment_dialog_test");
        // nanoTime makes the address new on every run, so a backend that keeps its users never
        // reports it as taken.
        String email = "new" + System.nanoTime() + "@quavotia.example";
        type(form, R.id.email, email);
        type(form, R.id.password, "pw5678");
        type(form, R.id.nickname, "새회원");
        form.findViewById(R.id.signupbtn).performClick();
        // Success is detected by the signup dialog closing.
        waitFor(() -> dialog("fragment_dialog_test") == null);
        assertEquals("회원가입이 완료되었습니다. 로그인해주세요.", ShadowToast.getTextOfLatestToast());

        login(login, email, "pw5678");
        waitFor(() -> "새회원 로그인 성공".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(backend.userByEmail(email).uid(), pref("MYID"));
    }

    @Test
    public void signupRefusesTakenEmailAndEmptyField() throws Exception {
        open();
        emailDialog().findViewById(R.id.signup).performClick();
        View form = dialog("fragment_dialog_test");
        // The address used by emailLogin, so signup must refuse it.
        type(form, R.id.email, "test@quavotia.example");
        type(form, R.id.password, "pw");
        type(form, R.id.nickname, "중복");
        form.findViewById(R.id.signupbtn).performClick();
        waitFor(() -> "이미 가입된 이메일입니다.".equals(ShadowToast.getTextOfLatestToast()));

        // Same form again: password "pw" is left as typed, only the email changes and the nickname
        // is cleared. The last assertion checks that the empty nickname created no user.
        String email = "empty" + System.nanoTime() + "@quavotia.example";
        type(form, R.id.email, email);
        type(form, R.id.nickname, "");
        form.findViewById(R.id.signupbtn).performClick();
        waitFor(() -> "닉네임을 입력해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.userByEmail(email));
    }

    @Test
    public void kakaoLoginWithOrWithoutNickname() throws Exception {
        // Each row holds the Kakao id, the profile nickname (null in the second row) and the
        // nickname expected afterwards; with a null nickname, "4343" must still end up as "홍길동".
        String[][] cases = {{"4242", "카카오", "카카오"}, {"4343", null, "홍길동"}};
        for (String[] c : cases) {
            // From the second case on, the previous activity and session are torn down first.
            if (controller != null) closeLogin();
            LoginActivity activity = open();
            // Opening the session is what makes the activity finish the login; the id is parsed
            // from the row, e.g. "4242" becomes 4242L.
            Session.getCurrentSession().open("kakao-token", new UserProfile(Long.parseLong(c[0]), c[1], "http://img.example/k.jpg"));
            waitFor(activity::isFinishing);
            Backend.User u = byToken(pref("TOKEN"));
            assertEquals(c[0], u.kakaoid);
            assertEquals(c[2], u.nickname);
            assertEquals("Y", pref("KAKAO_LOGIN"));
            assertEquals(c[2], pref("MYNICKNAME"));
            assertEquals(u.uid(), pref("MYID"));
        }
    }

    @Test
    public void naverProfileSignsUp() throws Exception {
        LoginActivity activity = open();
        int before = signups();
        // First a reply with resultcode "024", which must not send a signup; the final count
        // proves exactly one request was sent across both calls.
        activity.onCall_Naver_auth("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><result><resultcode>024</resultcode>"
                + "<message>Authentication failed</message></result></data>");
        activity.onCall_Naver_auth("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><result><resultcode>00</resultcode>"
                + "<message>success</message></result><response><email><![CDATA[nv@naver.example]]></email>"
                + "<nickname><![CDATA[네이버]]></nickname><enc_id><![CDATA[enc9]]></enc_id>"
                + "<profile_image><![CDATA[http://img.example/n.jpg]]></profile_image><age><![CDATA[20-29]]></age>"
                + "<gender>M</gender><id><![CDATA[5151]]></id><name><![CDATA[홍길동]]></name>"
                + "<birthday><![CDATA[01-01]]></birthday></response></data>");
        waitFor(activity::isFinishing);
        Backend.User u = byToken(pref("TOKEN"));
        assertEquals("5151", u.naverid);
        assertEquals("nv@naver.example", u.email);
        assertEquals("Y", pref("NAVER_LOGIN"));
        assertEquals("http://img.example/n.jpg", pref("MYPHOTO"));
        assertEquals("네이버", pref("MYNICKNAME"));
        assertEquals(u.uid(), pref("MYID"));
        assertEquals(before + 1, signups());
    }

    /**
     * Subscriber for the default EventBus, which calls onEvent for every MessageEvent posted; it
     * records each event's type.
     */
    public static class Events {
        final List<String> types = new ArrayList<>();

        public void onEvent(MessageEvent e) {
            types.add(e.type);
        }
    }

    @Test
    public void failedNaverSignupOrLateEmailReplyLeavesTheScreen() throws Exception {
        LoginActivity activity = open();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Feeds a refused reply and then a null reply; neither may post an event, finish the
            // screen or store a token.
            activity.onCall_Signup_naverLoaded(new Gson().fromJson("{\"issuccess\":0,\"msg\":\"아이디가 없습니다.\"}", Item_Res.class));
            activity.onCall_Signup_naverLoaded(null);
            // Runs any work posted to the main thread before the event list is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(events.types.isEmpty());
        } finally {
            // Unregistered in finally so the subscriber never stays on the shared default bus for
            // later tests.
            EventBus.getDefault().unregister(events);
        }
        assertFalse(activity.isFinishing());
        assertEquals("", pref("TOKEN"));

        emailDialog();
        LoginEmailDialog email = (LoginEmailDialog) activity.getSupportFragmentManager().findFragmentByTag("Logindlg2");
        // The dialog is dismissed first, and the successful reply with token "late" arrives
        // afterwards; the token must stay empty.
        email.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
        email.onCall_login_Loaded(new Gson().fromJson("{\"issuccess\":1,\"token\":\"late\"}", Item_Res.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", pref("TOKEN"));
    }

    private static Backend.User byToken(String token) {
        // Takes the backend's lock so the lookup cannot interleave with updates made under the
        // same lock.
        synchronized (backend) {
            return backend.userByToken(token);
        }
    }

    private static int signups() {
        synchronized (backend.requests) {
            // Matches by path suffix, so the count covers the Naver signup request whatever host
            // prefix it was recorded with.
            return (int) backend.requests.stream().filter(r -> r.endsWith("/_service_signup_naver.php")).count();
        }
    }
}
