/*
 * Checks the Call_* request classes, each called with a listener that receives the parsed reply,
 * against the test backend and against broken servers. The first test signs up a new user, writes
 * a post through Call_WriteMyung and reads it back through the board, keyword and per-user list
 * calls. The second points Config.MAIN_URL first at a server that answers 500 with HTML and then
 * at a closed port, and expects each listener to receive null. Replies come on other threads, so
 * results go into thread-safe holders polled by waitFor.
 */
package com.quavotia.core.net;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.quavotia.core.AppTest;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Item_Basic;
import com.quavotia.core.item.Item_Res;
import com.quavotia.core.item.MyungUserList;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

public class ListAndSignupCallsTest extends AppTest {
    @Test
    public void boardUserAndSignupCallsAnswerTheirListeners() throws Exception {
        // A set-up AppCompatActivity is the context each call is built from.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // nanoTime makes the address unique, so the signup does not meet an address already taken.
        String email = "board" + System.nanoTime() + "@quavotia.example";
        AtomicReference<Item_Res> signup = new AtomicReference<>();
        Call_Signup.getInstance(activity).request(signup::set, email, "pw1234", "게시자", "push", "device");
        waitFor(() -> signup.get() != null);
        assertEquals(1, signup.get().getIssuccess());
        // Putting the uid into the post text makes the keyword search below match this post alone.
        String uid = signup.get().getUser_idx(), content = "키워드" + uid + " 게시글";
        synchronized (backend) {
            assertEquals("게시자", backend.user(uid).nickname);
        }
        AtomicReference<Item_Basic> written = new AtomicReference<>();
        Call_WriteMyung.getInstance(activity).request(written::set, content, uid, signup.get().getToken(), "게시자", "N", "0", "0", "0", "");
        waitFor(() -> written.get() != null);
        int total;
        // The board's first page holds at most PAGE_SIZE posts, so the expected count is the
        // smaller of that and all posts in the backend.
        synchronized (backend) {
            total = Math.min(backend.posts.size(), Backend.PAGE_SIZE);
        }

        AtomicReference<MyungUserList> board = new AtomicReference<>(), found = new AtomicReference<>();
        AtomicReference<MyungUserList> all = new AtomicReference<>(), own = new AtomicReference<>();
        // The four list requests run at once; the wait ends when each listener has been answered.
        Call_Board.getInstance(activity).request(board::set, "1");
        Call_Board_by_keyword.getInstance(activity).request(found::set, "1", "키워드" + uid);
        // An empty uid asks Call_UserMyung for every user's posts, which must match the board page
        // in size; the new uid gives only the post just written.
        Call_UserMyung.getInstance(activity).request(all::set, "1", "", "1");
        Call_UserMyung.getInstance(activity).request(own::set, "1", uid, "1");
        waitFor(() -> board.get() != null && found.get() != null && all.get() != null && own.get() != null);
        assertEquals(total, board.get().getResultarry().size());
        assertEquals(content, found.get().getResultarry().get(0).getContent());
        assertEquals(1, found.get().getResultarry().size());
        assertEquals(total, all.get().getResultarry().size());
        assertEquals(1, own.get().getResultarry().size());
        assertEquals(uid, own.get().getResultarry().get(0).getUid());
    }

    @Test
    public void callsHandOnNullOnNetworkFailureOrNonJsonBody() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A small file in the cache folder gives the two upload calls something to send.
        File image = new File(activity.getCacheDir(), "up.jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers status 500 with an HTML body, so each call gets a reply that is not
        // JSON.
        page.createContext("/", ex -> {
            byte[] body = "<html><body>500 Internal Server Error</body></html>".getBytes();
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        int closed;
        // Closing the socket at once leaves a port with nothing listening, so requests to it are
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        try {
            // The first round hits the HTML server, the second the closed port.
            for (int port : new int[] {page.getAddress().getPort(), closed}) {
                Config.MAIN_URL = "http://127.0.0.1:" + port;
                List<Object> got = Collections.synchronizedList(new ArrayList<>());
                // Each listener is got::add, so every answer, null included, becomes one list
                // entry; the synchronized list takes adds from several threads.
                Call_Login.getInstance(activity).request(got::add, "a@quavotia.example", "pw");
                Call_Signup_email.getInstance(activity).request(got::add, "device", "push", "a@quavotia.example", "pw", "닉");
                Call_Signup_guest.getInstance(activity).request(got::add, "device", "push");
                Call_Signup_kakao.getInstance(activity).request(got::add, "", "", "닉", "push", "device", "token", "1", "");
                Call_Signup_naver.getInstance(activity).request_naver(got::add, "a@quavotia.example", "", "닉", "push", "device", "token", "1", "", "", "enc");
                Call_Upload_Image.getInstance(activity).request(got::add, "1", image, "USER");
                Call_Upload_Profile.getInstance(activity).request(got::add, "token", image, "소개", "닉");
                Call_UserMyung.getInstance(activity).request(got::add, "1", "", "1");
                Call_Myung.getInstance(activity).request(got::add, "1", "1", "0");
                Call_Myung_by_keyword.getInstance(activity).request(got::add, "1", "1", "0", "말");
                Call_Gosasung_by_keyword.getInstance(activity).request(got::add, "1", "", "", "말");
                Call_Get_Shortlink.getInstance(activity).request(got::add, "1", "http://x", "1");
                Call_Myung_detail.getInstance(activity).request(got::add, "1");
                int calls = 13;
                // The board and like calls are made only against the HTML server, so 17 answers
                // are expected there and 13 at the closed port.
                if (port != closed) {
                    Call_Board.getInstance(activity).request(got::add, "1");
                    Call_Board_by_keyword.getInstance(activity).request(got::add, "1", "말");
                    Call_Myung_like.getInstance(activity).request(got::add, "1", "1");
                    Call_Board_like.getInstance(activity).request(got::add, "1", "1");
                    calls = 17;
                }
                // calls is reassigned, so the lambda captures this unchanged copy instead.
                int expected = calls;
                waitFor(() -> got.size() == expected);
                // Every answer must be null: a refused connection and a non-JSON body reach the
                // listener the same way.
                assertEquals(Collections.nCopies(expected, null), got);
            }
        } finally {
            // The server is stopped with no delay whether or not the assertions pass.
            page.stop(0);
        }
    }
}
