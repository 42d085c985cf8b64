/*
 * Binds the list, grid and recycler adapters and the search result objects with hand-built data on
 * a fresh AppCompatActivity, then checks the rows they draw. Board posts and old quotes are built
 * from JSON with Gson, and rows are taken straight from getView or from recycler view holders.
 * Clicks are followed to the activity they start, which is then built with that intent. The search
 * tests cover the load-more row, stripping of bold tags and image binding from URLs served by the
 * test backend.
 */
package com.quavotia.core.adap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caldevio.messi.naver.object.search.*;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.act.BoardViewActivity;
import com.quavotia.core.act.GoodDetailActivity;
import com.quavotia.core.app.Config;
import com.quavotia.core.item.Country;
import com.quavotia.core.item.Myung;
import com.quavotia.core.item.MyungUser;
import com.quavotia.core.item.Notice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListsTest extends AppTest {
    /**
     * Recreated before each test by open().
     */
    AppCompatActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Builds a board post from JSON with counts derived from likes: commentcnt is likes + 1 and
     * sharecnt is likes + 2, so post("1", ..., 3) has 3 likes, 4 comments and 5 shares.
     */
    static MyungUser post(String id, String photo, String img1, int likes) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"uid\":\"1\",\"nickname\":\"닉" + id + "\",\"photo\":\"" + photo
                + "\",\"content\":\"내용" + id + "\",\"date\":\"2024-05-01 10:00:00\",\"imagepath\":\"board\",\"img1\":\""
                + img1 + "\",\"img2\":\"\",\"img3\":\"\",\"shareimg\":\"\",\"sharecnt\":" + (likes + 2)
                + ",\"commentcnt\":" + (likes + 1) + ",\"likecnt\":" + likes + "}", MyungUser.class);
    }

    /**
     * Reads a TextView's text inside a row by view id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boardAdaptersShowPostsAndOpenThem() throws Exception {
        // withPic has a profile photo and a main image; plain has neither.
        MyungUser withPic = post("1", "me.jpg", "p.jpg", 3), plain = post("2", "", "", 5);
        BoardAdapter list = new BoardAdapter(activity);
        list.addAll(Arrays.asList(withPic, plain));
        ListView lv = new ListView(activity);
        View row = list.getView(1, null, lv);
        assertEquals("닉2", text(row, R.id.name));
        assertEquals("내용2", text(row, R.id.desc));
        // plain has 5 likes, so its comment count is 5 + 1 = 6.
        assertEquals("6", text(row, R.id.commentcnt));
        // A post with empty img1 hides the main image; the post with p.jpg shows it.
        assertEquals(View.GONE, row.findViewById(R.id.mainimg).getVisibility());
        assertEquals(View.VISIBLE, list.getView(0, null, lv).findViewById(R.id.mainimg).getVisibility());

        // The gidx set here is passed on in the intent when a cell is clicked.
        BoardGridAdapter grid = new BoardGridAdapter(activity).setIsmember(0).setGidx("7");
        grid.addAll(Arrays.asList(withPic, plain, post("3", "", "", 0)));
        GridView gv = new GridView(activity);
        View cell = grid.getView(0, null, gv);
        assertEquals("내용1", text(cell, R.id.title));
        assertEquals("3", text(cell, R.id.like));
        assertEquals("4", text(cell, R.id.commentcnt));
        assertEquals("5", text(cell, R.id.share));
        assertEquals("닉1", text(cell, R.id.writer));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.profilelay).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_preview).getVisibility());
        // Post 3 has zero likes and is drawn into the recycled cell; a zero like count shows as
        // empty text.
        assertEquals("", text(grid.getView(2, cell, gv), R.id.like));
        View cell2 = grid.getView(1, null, gv);
        assertEquals("내용2", text(cell2, R.id.title));
        assertEquals(View.GONE, cell2.findViewById(R.id.profilelay).getVisibility());
        // Without a main image the preview is INVISIBLE rather than GONE, so the cell keeps its
        // space.
        assertEquals(View.INVISIBLE, cell2.findViewById(R.id.img_preview).getVisibility());
        // A photo given as a full https URL must be loaded from that exact URI, compared through
        // isSameImageRequest.
        grid.add(post("4", "https://k.kakaocdn.net/me.jpg", "", 0));
        assertTrue(((PipelineDraweeController) ((SimpleDraweeView) grid.getView(3, null, gv).findViewById(R.id.userpic))
                .getController()).isSameImageRequest(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("https://k.kakaocdn.net/me.jpg")).build()));

        cell2.findViewById(R.id.lyt_parent).performClick();
        Intent in = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoardViewActivity.class.getName(), in.getComponent().getClassName());
        // assertSame requires the very post object handed to the adapter as the DATA extra.
        assertSame(plain, in.getSerializableExtra("DATA"));
        assertEquals("7", in.getStringExtra("gidx"));
        BoardViewActivity view = Robolectric.buildActivity(BoardViewActivity.class, in).setup().get();
        assertEquals("내용2", text(view.getWindow().getDecorView(), R.id.content));

        // asksignup with these arguments must show a MaterialDialog with the expected content
        // text.
        grid.asksignup("", 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(true, dialog.isShowing());
        assertEquals("가입대기중", dialog.getContentView().getText().toString());
    }

    @Test
    public void oldQuoteAdapterShowsQuotesAndOpensThem() throws Exception {
        // Counts arrive as JSON strings; imgpath and image together form the image URL checked
        // below.
        Myung quote = new Gson().fromJson("{\"id\":\"3\",\"text\":\"천 리 길도 한 걸음부터, 서두르지 말고 가자\",\"imgpath\":\"/image/myung\","
                + "\"image\":\"a.jpg\",\"imglist\":\"a.jpg\",\"sharecnt\":\"3\",\"commentcnt\":\"2\",\"likecnt\":\"7\","
                + "\"sharelink\":\"\",\"shareimg\":\"\"}", Myung.class);
        MyungAdapterold adapter = new MyungAdapterold(activity, "M");
        adapter.addAll(Arrays.asList(quote));
        View row = adapter.getView(0, null, new ListView(activity));
        // The expected title is the first 20 characters of the quote with its comma replaced by a
        // space, hence the double space.
        assertEquals("천 리 길도 한 걸음부터  서두르지 ", text(row, R.id.title));
        assertEquals("7", text(row, R.id.likecnt));
        assertEquals("2", text(row, R.id.talkcnt));
        assertEquals("3", text(row, R.id.share_cnt));

        row.findViewById(R.id.img_preview).performClick();
        Intent in = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("3", in.getStringExtra("idx"));
        // The likecnt string 7 must arrive as an int extra.
        assertEquals(7, in.getIntExtra("Likecnt", 0));
        // imagepath is Config.MAIN_URL, then imgpath, then a slash and the image name.
        assertEquals(Config.MAIN_URL + "/image/myung/a.jpg", in.getStringExtra("imagepath"));
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, in).setup().get();
        assertEquals(quote.getText(), text(detail.getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void searchAdaptersShowRowsLoadMoreAndFinish() throws Exception {
        // The same script runs for SimpleAdapter when k is 0 and for RestaurantAdapter when k is
        // 1.
        for (int k = 0; k < 2; k++) {
            RecyclerView rv = new RecyclerView(activity);
            rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            activity.setContentView(rv);
            List<EncycObject> list = new ArrayList<>();
            for (int i = 0; i < 40; i++) {
                EncycObject o = new EncycObject();
                o.setTitle("제목" + i);
                o.setDescription("설명" + i);
                list.add(o);
            }
            // The trailing null makes position 40 the loading row that holds progressBar1.
            list.add(null);
            int[] loads = {0};
            Runnable finish;
            if (k == 0) {
                SimpleAdapter a = new SimpleAdapter(activity, list, rv);
                a.setOnLoadMoreListener(() -> loads[0]++);
                finish = a::setfinish;
                rv.setAdapter(a);
            } else {
                RestaurantAdapter a = new RestaurantAdapter(activity, list, rv);
                a.setOnLoadMoreListener(() -> loads[0]++);
                finish = a::setfinish;
                rv.setAdapter(a);
            }
            waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
            // Rows show the title, a slash and a space, then the description.
            assertEquals("제목0/ 설명0", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.address));
            // Binding the first rows must not ask for more data.
            assertEquals(0, loads[0]);

            // Bringing the null row into view must fire the load-more listener exactly once and
            // show its spinner.
            rv.scrollToPosition(40);
            waitFor(() -> loads[0] == 1 && rv.findViewHolderForAdapterPosition(40) != null);
            View progress = rv.findViewHolderForAdapterPosition(40).itemView.findViewById(R.id.progressBar1);
            assertEquals(View.VISIBLE, progress.getVisibility());
            finish.run();
            // setfinish is followed by notifyItemChanged(40), so the loading row is bound again
            // and its spinner is hidden.
            rv.getAdapter().notifyItemChanged(40);
            waitFor(() -> rv.findViewHolderForAdapterPosition(40) != null && rv.findViewHolderForAdapterPosition(40)
                    .itemView.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        }
    }

    @Test
    public void searchObjectsStripBoldTags() {
        // Every setter given this tagged text must yield the bare word, for 21 getters in all; the
        // image, movie and shop objects are checked on the title only.
        String b = "<b>명</b>언";
        EncycObject encyc = new EncycObject(); encyc.setTitle(b); encyc.setDescription(b);
        BlogObject blog = new BlogObject(); blog.setTitle(b); blog.setDescription(b);
        CafeObject cafe = new CafeObject(); cafe.setTitle(b); cafe.setDescription(b);
        DocObject doc = new DocObject(); doc.setTitle(b); doc.setDescription(b);
        KINObject kin = new KINObject(); kin.setTitle(b); kin.setDescription(b);
        LocalObject local = new LocalObject(); local.setTitle(b); local.setDescription(b);
        NewsObject news = new NewsObject(); news.setTitle(b); news.setDescription(b);
        WebKRObject web = new WebKRObject(); web.setTitle(b); web.setDescription(b);
        BookObject book = new BookObject(); book.setTitle(b); book.setDescription(b);
        ImageObject image = new ImageObject(); image.setTitle(b);
        MovieObject movie = new MovieObject(); movie.setTitle(b);
        ShopObject shop = new ShopObject(); shop.setTitle(b);
        assertEquals(Arrays.asList(encyc.getTitle(), encyc.getDescription(), blog.getTitle(), blog.getDescription(),
                cafe.getTitle(), cafe.getDescription(), doc.getTitle(), doc.getDescription(), kin.getTitle(),
                kin.getDescription(), local.getTitle(), local.getDescription(), news.getTitle(), news.getDescription(),
                web.getTitle(), web.getDescription(), book.getTitle(), book.getDescription(), image.getTitle(),
                movie.getTitle(), shop.getTitle()), java.util.Collections.nCopies(21, "명언"));
    }

    @Test
    public void searchObjectsBindTheirImages() throws Exception {
        // The icon's PNG bytes are read from the source tree relative to the working directory, so
        // the test expects to run from the module root.
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/icon.png"));
        String[] names = {"book.png", "encyc.png", "image.png", "movie.png", "shop.png"};
        ImageView[] views = new ImageView[7];
        for (int i = 0; i < views.length; i++) views[i] = new ImageView(activity);
        synchronized (backend) {
            // All five names serve the same bytes from the backend's image map.
            for (String n : names) backend.images.put(n, png);
        }
        String url = backend.url() + "/image/";
        BookObject book = new BookObject(); book.setImageUrl(url + names[0]); book.BindImage(views[0]);
        EncycObject encyc = new EncycObject(); encyc.setThunbmailURL(url + names[1]); encyc.BindThunbmail(views[1]);
        ImageObject image = new ImageObject(); image.setThumbnailURL(url + names[2]); image.BindThumbnail(views[2]);
        MovieObject movie = new MovieObject(); movie.setImageURL(url + names[3]); movie.BindImage(views[3]);
        ShopObject shop = new ShopObject(); shop.setImageURL(url + names[4]); shop.BindImage(views[4]);
        // Objects bound with no URL set are checked to leave their views empty.
        new BookObject().BindImage(views[5]);
        new EncycObject().BindThunbmail(views[6]);
        // Waits until each of the five URL-backed views has a drawable.
        waitFor(() -> {
            for (int i = 0; i < names.length; i++) if (views[i].getDrawable() == null) return false;
            return true;
        });
        // Each image must have been fetched with a GET for its own path.
        for (String n : names) assertTrue(backend.requests.contains("GET /image/" + n));
        // These two are checked only after the others loaded, which gives any stray load the same
        // time to appear.
        assertNull(views[5].getDrawable());
        assertNull(views[6].getDrawable());
    }

    @Test
    public void cardsShowCountriesAndNoticesOpenOnlyTheCurrentRow() throws Exception {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv);
        // Two countries with different drawables let the second card's icon be told apart by
        // resource id.
        rv.setAdapter(new FriendsSimpleAdapter(new ArrayList<>(Arrays.asList(
                new Country("첫째", R.drawable.icon), new Country("둘째", R.drawable.people_no_photo)))));
        // Constructing the adapter with an empty list must not throw.
        new FriendsSimpleAdapter(new ArrayList<>());
        // Holders exist only after the recycler lays out.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View card = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("둘째", text(card, R.id.tvCountryName));
        assertEquals(R.drawable.people_no_photo,
                shadowOf(((ImageView) card.findViewById(R.id.iconId)).getDrawable()).getCreatedFromResId());

        Basicadapter notices = new Basicadapter(activity);
        // Notices are parsed with a TypeToken for ArrayList<Notice> and assigned straight to the
        // List field.
        notices.List = new Gson().fromJson("[{\"title\":\"공지1\",\"contents\":\"내용1\",\"credate\":\"2024-05-01 10:00:00\"},"
                + "{\"title\":\"공지2\",\"contents\":\"내용2\",\"credate\":\"2024-05-02 10:00:00\"}]",
                new TypeToken<ArrayList<Notice>>() { }.getType());
        // cur_index 1 marks the second notice as open, so only its content is VISIBLE and the
        // first row's is GONE.
        notices.cur_index = 1;
        ListView lv = new ListView(activity);
        View row0 = notices.getView(0, null, lv), row1 = notices.getView(1, null, lv);
        assertEquals("공지1", text(row0, R.id.tx1));
        assertEquals(View.GONE, row0.findViewById(R.id.content).getVisibility());
        assertEquals("내용2", text(row1, R.id.tx2));
        assertEquals(View.VISIBLE, row1.findViewById(R.id.content).getVisibility());
    }
}
