/*
 * Exercises the detail, comment and board screens against the backend replacement, sometimes
 * through the screens and sometimes by calling request classes or endpoints directly. Static
 * helpers set up state over plain HTTP (call, login, newPost), read backend state under its lock
 * (comments), and turn list views or listener callbacks into values the tests can wait on (rows,
 * shows, result). login stores its user in preferences, so each test that needs a signed-in screen
 * calls it before building activities.
 */
package com.quavotia.core.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.*;
import com.quavotia.core.net.*;
import com.squareup.okhttp.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.Backend;

public class DetailTest extends AppTest {

    /**
     * Posts kv as alternating names and values, so "idx","3","uid","1" sends idx=3 and uid=1; an
     * odd count throws. It uses its own client and executes synchronously, so the response is in
     * hand before call returns.
     */
    static String call(String path, String... kv) throws Exception {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        return new OkHttpClient().newCall(new Request.Builder().url(backend.url() + path)
                .post(form.build()).build()).execute().body().string();
    }

    /**
     * A nanoTime-based email keeps each signup unique, and the three preferences make the app's
     * screens treat this user as logged in; calling it again switches the stored user.
     */
    static Backend.User login() throws Exception {
        String email = "u" + System.nanoTime() + "@t.example";
        call("/_service_signup_normal.php", "email", email, "password", "pw", "nickname", "nick");
        Backend.User u = backend.userByEmail(email);
        Context c = RuntimeEnvironment.getApplication();
        Config.setPreference(c, "MYID", u.uid());
        Config.setPreference(c, "TOKEN", u.token);
        Config.setPreference(c, "MYNICKNAME", u.nickname);
        return u;
    }

    /**
     * Takes the newest post as the one just written, with background 2, font 1 and size 1 fixed;
     * these are the values boardPost expects to survive an edit.
     */
    static Backend.Post newPost(Backend.User u, String text) throws Exception {
        call("/_service_write_myung.php", "content", text, "uid", u.uid(), "token", u.token,
                "nickname", u.nickname, "imgyn", "N", "bgidx", "2", "fontidx", "1", "fontsize", "1");
        synchronized (backend) {
            return backend.posts.get(backend.posts.size() - 1);
        }
    }

    /**
     * Counts backend comments of one kind on one target, such as QUOTE on 3 or POST on a post id.
     */
    static int comments(String kind, int target) {
        int n = 0;
        synchronized (backend) {
            for (Backend.Comment c : backend.comments) if (c.kind.equals(kind) && c.target == target) n++;
        }
        return n;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Presses the positive button of the latest dialog, the confirmation shown before a delete.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Builds every row fresh from the adapter instead of reading the views on screen, so rows
     * beyond the visible area count too; a ListView without an adapter yields none, while a
     * RecyclerView must have one.
     */
    static List<View> rows(View list) {
        List<View> out = new ArrayList<>();
        if (list instanceof ListView) {
            Adapter ad = ((ListView) list).getAdapter();
            for (int i = 0; ad != null && i < ad.getCount(); i++) out.add(ad.getView(i, null, (ListView) list));
        } else {
            RecyclerView.Adapter ad = ((RecyclerView) list).getAdapter();
            for (int i = 0; i < ad.getItemCount(); i++) {
                RecyclerView.ViewHolder vh = ad.createViewHolder((RecyclerView) list, ad.getItemViewType(i));
                ad.bindViewHolder(vh, i);
                out.add(vh.itemView);
            }
        }
        return out;
    }

    static boolean shows(View list, String kind, int target, String text) throws Exception {
        // Waits until the list shows as many rows as the backend holds, so a stale list is not
        // scanned.
        waitFor(() -> rows(list).size() == comments(kind, target));
        for (View v : rows(list)) if (text(v, R.id.comment).equals(text)) return true;
        return false;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Writes a unique comment, waits for it, checks that only its row offers delete, deletes it,
     * confirms, and waits until it is gone; the list must hold no other comment with the same
     * text.
     */
    static void commentRoundTrip(Activity a, View list, String kind, int target) throws Exception {
        String text = "c" + System.nanoTime();
        ((EditText) a.findViewById(R.id.edcomment)).setText(text);
        a.findViewById(R.id.sendbtn).performClick();
        waitFor(() -> shows(list, kind, target, text));
        for (View v : rows(list)) {
            boolean own = text(v, R.id.comment).equals(text);
            assertEquals(own, v.findViewById(R.id.delete).getVisibility() == View.VISIBLE);
            if (own) v.findViewById(R.id.delete).performClick();
        }
        confirm();
        waitFor(() -> !shows(list, kind, target, text));
    }

    /**
     * Only requests logged after index from are checked, as "METHOD /path" strings; order and
     * repeats are ignored.
     */
    static void assertCalled(int from, String... requests) {
        synchronized (backend.requests) {
            assertTrue(backend.requests.subList(from, backend.requests.size()).containsAll(Arrays.asList(requests)));
        }
    }

    /**
     * send gets a setter to pass as a listener; the listener runs on an okhttp thread, the
     * AtomicReference makes its value visible here, and waitFor fails the test if no result ever
     * comes.
     */
    static Item_Basic result(Consumer<Consumer<Item_Basic>> send) throws Exception {
        AtomicReference<Item_Basic> r = new AtomicReference<>();
        send.accept(r::set);
        waitFor(() -> r.get() != null);
        return r.get();
    }

    @Test
    public void quoteDetail() throws Exception {
        // Quote 3 is taken from the backend seed, so the labels can be checked against its counts.
        Backend.Quote q = backend.quote("3");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("imagepath", q.imgpath).putExtra("imageList", q.imglist).putExtra("Text", q.text)
                .putExtra("type", "QUOTE").putExtra("idx", "3").putExtra("Sharecnt", q.sharecnt)
                .putExtra("Commentcnt", q.commentcnt).putExtra("Likecnt", q.likecnt)
                .putExtra("sharelink", q.sharelink).putExtra("shareimg", Config.MAIN_URL + q.imgpath + "/" + q.image);
        int likes = q.likecnt;
        GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class, in).setup().get();
        assertEquals(q.text, text(a, R.id.content));
        assertEquals("공유 " + q.sharecnt, text(a, R.id.goshare));
        assertEquals("덧글 " + q.commentcnt, text(a, R.id.gorely));
        assertEquals("좋아요 " + likes, text(a, R.id.golike));

        a.findViewById(R.id.golike).performClick();
        // Liking while logged out opens the login screen and shows a toast instead of calling the
        // server.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("로그인을 하셔야합니다.!!", ShadowToast.getTextOfLatestToast());
        login();
        a.findViewById(R.id.golike).performClick();
        // After login, the label and the backend count each rise by one.
        waitFor(() -> text(a, R.id.golike).equals("좋아요 " + (likes + 1)));
        assertEquals(likes + 1, backend.quote("3").likecnt);
        a.findViewById(R.id.golike).performClick();
        // A second like by the same user is refused with a toast.
        waitFor(() -> "이미 좋아요를 누르셨습니다.".equals(ShadowToast.getTextOfLatestToast()));

        commentRoundTrip(a, a.rlist, "QUOTE", 3);

        a.findViewById(R.id.goshare).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Back is pressed after the share dialog opens, and must finish the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fontSizeTable() throws Exception {
        // Sizes in sp for list items 0 to 4 of the font-size dialog.
        int[] sp = {12, 15, 17, 25, 40};
        Intent in = new Intent().putExtra("Text", "t").putExtra("idx", "1");
        Intent board = new Intent().putExtra("DATA", new Gson().fromJson("{\"id\":\"1\",\"content\":\"t\"}", MyungUser.class));
        float last = 0;
        // Runs one pass more than sp has entries: pass i first checks that the size picked in pass
        // i-1 is what a new GoodDetailActivity and a new BoardViewActivity show, then picks item
        // i; for i = 2 it expects 17sp on screen and FONTSIZE 2, and pass 5 only checks 40sp.
        for (int i = 0; i <= sp.length; i++) {
            GoodDetailActivity a = Robolectric.buildActivity(GoodDetailActivity.class, in).setup().get();
            TextView content = a.findViewById(R.id.content);
            if (i > 0) {
                assertEquals(last, content.getTextSize(), 0.01);
                Activity b = Robolectric.buildActivity(BoardViewActivity.class, board).setup().get();
                assertEquals(last, ((TextView) b.findViewById(R.id.content)).getTextSize(), 0.01);
            }
            if (i == sp.length) break;
            a.findViewById(R.id.fontsize).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
            last = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp[i], a.getResources().getDisplayMetrics());
            assertEquals(last, content.getTextSize(), 0.01);
            assertEquals(i, Config.getPreference(a, "FONTSIZE", -1));
        }
    }

    @Test
    public void boardPost() throws Exception {
        Backend.User u = login();
        Backend.Post p = newPost(u, "board" + System.nanoTime());
        // The board screen needs a MyungUser, so the post is fetched through the board detail
        // endpoint.
        MyungUser m = new Gson().fromJson(call("/_service_board_detail.php", "idx", "" + p.id), MyungUserList.class).getResultarry().get(0);
        Intent in = new Intent().putExtra("DATA", m).putExtra("gidx", "");
        // Under a different MYID the same post shows neither delete nor modify.
        Config.setPreference(RuntimeEnvironment.getApplication(), "MYID", "1");
        BoardViewActivity other = Robolectric.buildActivity(BoardViewActivity.class, in).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.modify).getVisibility());
        Config.setPreference(RuntimeEnvironment.getApplication(), "MYID", u.uid());

        // Requests are counted from here so that assertCalled sees only this screen's calls.
        int from = backend.requests.size();
        BoardViewActivity a = Robolectric.buildActivity(BoardViewActivity.class, in).setup().get();
        assertEquals(p.content, text(a, R.id.content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete).getVisibility());
        a.findViewById(R.id.golike).performClick();
        waitFor(() -> text(a, R.id.golike).equals("좋아요 1"));
        assertEquals(1, backend.post("" + p.id).likecnt);
        assertEquals("댓글 0", text(a, R.id.gorely));
        commentRoundTrip(a, a.rlist, "POST", p.id);
        assertEquals("댓글 1", text(a, R.id.gorely));
        // Like and comment go through the board endpoints, not the user-post ones.
        assertCalled(from, "POST /_service_board_like.php", "GET /_service_comment_board.php", "POST /_service_write_board_comment.php");

        a.findViewById(R.id.modify).performClick();
        Intent mod = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), mod.getComponent().getClassName());
        PostActivity edit = Robolectric.buildActivity(PostActivity.class, mod).setup().get();
        EditText field = edit.findViewById(R.id.mytext);
        assertEquals(p.content, field.getText().toString());
        assertEquals(com.quavotia.core.app.APP.getAPP(edit).MYFONT(), field.getTypeface());
        int count = backend.posts.size();
        field.setText("고친 글입니다");
        edit.findViewById(R.id.completebtn).performClick();
        waitFor(edit::isFinishing);
        // p is the backend's own object, so the edit shows in it: new content, style values kept,
        // and no post added.
        assertEquals("고친 글입니다 2 1 1", p.content + " " + p.bgidx + " " + p.fontidx + " " + p.fontsize);
        assertEquals(count, backend.posts.size());

        BoardViewActivity d = Robolectric.buildActivity(BoardViewActivity.class, in).setup().get();
        d.findViewById(R.id.delete).performClick();
        confirm();
        waitFor(d::isFinishing);
        // A delete by the author removes the post from the backend.
        assertNull(backend.post("" + p.id));
    }

    @Test
    public void userPostDetail() throws Exception {
        Backend.User u = login();
        Backend.Post p = newPost(u, "user" + System.nanoTime());
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("Text", p.content).putExtra("idx", "" + p.id).putExtra("uid", p.uid)
                .putExtra("date", p.date).putExtra("bgidx", 2).putExtra("fontidx", 1).putExtra("fontsize", 1)
                .putExtra("Sharecnt", 0).putExtra("Commentcnt", 0).putExtra("Likecnt", 0);
        int from = backend.requests.size();
        PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, in).setup().get();
        assertEquals(p.content, text(a, R.id.content2));
        // The date label must match Config's long write-time format of the post's date.
        assertEquals(Config.setDateToLongWriteTime(a, p.date), text(a, R.id.cretime));
        Bitmap bg = BitmapFactory.decodeResource(a.getResources(), Config.rainbow[2]);
        ImageView image = a.findViewById(R.id.main_image);
        // bgidx 2 must pick Config.rainbow[2], loaded as the main image.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(bg));
        // completebtn shows on the author's own post and serves as the delete button here.
        assertEquals(View.VISIBLE, a.findViewById(R.id.completebtn).getVisibility());

        a.findViewById(R.id.golike).performClick();
        waitFor(() -> text(a, R.id.golike).equals("좋아요 1"));
        assertEquals(1, backend.post("" + p.id).likecnt);
        commentRoundTrip(a, a.rlist, "POST", p.id);
        // Same flow as on the board, but through the user-post endpoints.
        assertCalled(from, "POST /_service_user_like.php", "GET /_service_comment_user.php", "POST /_service_write_user_comment.php");

        a.findViewById(R.id.completebtn).performClick();
        confirm();
        waitFor(a::isFinishing);
        assertNull(backend.post("" + p.id));
    }

    @Test
    public void listWriteDeleteForUserPostAndQuote() throws Exception {
        Backend.User u = login();
        Backend.Post p = newPost(u, "cm" + System.nanoTime());
        // Comments by uid 1 give each list a row that is not the current user's, so
        // commentRoundTrip's delete-visibility check covers both cases and the lists are not
        // empty.
        call("/_service_write_user_comment.php", "idx", "" + p.id, "comment", "other", "nickname", "n", "uid", "1");
        call("/_service_write_myung_comment.php", "idx", "5", "comment", "other", "nickname", "n", "uid", "1");
        int count = backend.quote("5").commentcnt;
        GoodDetailActivity quote = Robolectric.buildActivity(GoodDetailActivity.class, new Intent()
                .putExtra("Text", "q").putExtra("idx", "5").putExtra("type", "QUOTE").putExtra("Commentcnt", count)).setup().get();
        quote.findViewById(R.id.gorely).performClick();
        // One intent is built by hand for the user post; the other is the one the quote screen
        // started from its comment label.
        Intent[] opened = {new Intent().putExtra("idx", "" + p.id).putExtra("type", "USER").putExtra("pos", 0),
                shadowOf(quote).getNextStartedActivity()};
        assertEquals(CommentsActivity.class.getName(), opened[1].getComponent().getClassName());
        for (Intent in : opened) {
            boolean user = in.getStringExtra("type").equals("USER");
            // USER lists map to POST comments and others to QUOTE; rows must match the backend
            // count before the round trip.
            String kind = user ? "POST" : "QUOTE";
            int target = Integer.parseInt(in.getStringExtra("idx"));
            CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class, in).setup().get();
            View list = a.findViewById(R.id.rlist);
            waitFor(() -> rows(list).size() > 0 && rows(list).size() == comments(kind, target));
            commentRoundTrip(a, list, kind, target);
        }
        // The quote screen, still open, ends one above the count read before the round trip.
        waitFor(() -> text(quote, R.id.gorely).equals("덧글 " + (count + 1)));
    }

    @Test
    public void oneLikePerUserAndAuthorOnlyDelete() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Two logins make two users; the preferences end up holding the second.
        Backend.User owner = login(), other = login();
        Backend.Post p = newPost(owner, "rule" + System.nanoTime());
        String idx = "" + p.id;
        call("/_service_write_user_comment.php", "idx", idx, "comment", "x", "nickname", "n", "uid", owner.uid());
        String cidx;
        synchronized (backend) {
            cidx = "" + backend.comments.get(backend.comments.size() - 1).idx;
        }

        assertEquals(1, result(k -> Call_User_Like.getInstance(c).request(k::accept, idx, other.uid())).getSuccess());
        // Liking the same post again through the board endpoint is refused, so one like per user
        // holds across both like endpoints.
        Item_Basic again = result(k -> Call_Board_like.getInstance(c).request(k::accept, idx, other.uid()));
        assertEquals(0, again.getSuccess());
        assertEquals("이미 좋아요를 누르셨습니다.", again.getMessage());
        // The owner's own like still counts, giving 2.
        assertEquals(1, result(k -> Call_Board_like.getInstance(c).request(k::accept, idx, owner.uid())).getSuccess());
        assertEquals(2, backend.post(idx).likecnt);

        // An edit and a delete by a user other than the author, and a delete with the author's uid
        // but another user's token, all return success 0.
        assertEquals(0, result(k -> Call_WriteMyung.getInstance(c).request(k::accept, "남의 글 고침", other.uid(), other.token, "n", "N", "0", "0", "0", idx)).getSuccess());
        assertEquals(0, result(k -> Call_delete_usermyung.getInstance(c).request(k::accept, idx, other.uid(), other.token)).getSuccess());
        assertEquals(0, result(k -> Call_delete_board.getInstance(c).request(k::accept, idx, owner.uid(), other.token)).getSuccess());
        // A comment delete by a non-writer fails too, and the checks that follow confirm the post
        // and the comment are untouched.
        assertEquals(0, result(k -> Call_delete_comment.getInstance(c).request(k::accept, cidx, other.uid(), other.token, "USER")).getSuccess());
        assertTrue(backend.post(idx).content.startsWith("rule"));
        assertNotNull(backend.comment(cidx));
    }
}
