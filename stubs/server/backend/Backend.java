/**
 * Replacement for the app's PHP backend (Config.MAIN_URL), which can't be had here: an in-memory
 * HTTP server on 127.0.0.1 that answers every path the Call_ classes use, seeded from
 * stubs/data/seed.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public class Backend {
    public static final int PAGE_SIZE = 10;
    public static final File SEED = new File("stubs/data/seed.json");

    public static class User {
        public int idx;
        public String email = "", password = "", nickname = "", intro = "", photo = "", token = "";
        public String kakaoid = "", naverid = "", deviceid = "", pushToken = "";
        public String uid() { return String.valueOf(idx); }
    }

    public static class Quote {
        public int id, type, likecnt, sharecnt, commentcnt;
        public String text = "", imgpath = "", image = "", imglist = "", sharelink = "", shareimg = "", date = "";
    }

    /** A user post; board posts are the same records. */
    public static class Post {
        public int id, likecnt, sharecnt, commentcnt;
        public String uid = "", nickname = "", photo = "", content = "", date = "", imagepath = "board";
        public String img1 = "", img2 = "", img3 = "", shareimg = "", bgidx = "0", fontidx = "0", fontsize = "0";
    }

    /** kind is QUOTE (target = quote id) or POST (target = post id); idx is unique over both. */
    public static class Comment {
        public int idx, target;
        public String kind = "", uid = "", nickname = "", photo = "", text = "", date = "";
    }

    public static class Like {
        public String kind, uid;
        public int idx;
        Like(String kind, int idx, String uid) { this.kind = kind; this.idx = idx; this.uid = uid; }
    }

    public static class Idiom { public String gosa = "", gosak = "", desc = ""; }

    public static class Notice { public String title = "", contents = "", credate = ""; }

    public static class Guest { public String deviceid = "", pushToken = "", date = ""; }

    public static class Question { public String type = "", content = "", uid = "", date = ""; }

    static class Seed {
        List<User> users; List<Quote> quotes; List<Post> posts; List<Comment> comments;
        List<Idiom> idioms; List<Notice> notices;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Quote> quotes = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Like> likes = new ArrayList<>();
    public final List<Idiom> idioms = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Guest> guests = new ArrayList<>();
    public final List<Question> questions = new ArrayList<>();
    /** Uploaded images by stored file name. */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    /** Short-link code → target url. */
    public final Map<String, String> shortlinks = new LinkedHashMap<>();
    /** Every request path served, in order (for tests). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Req, Map<String, Object>>> routes = new HashMap<>();
    private int nextUser = 1, nextQuote = 1, nextPost = 1, nextComment = 1, nextImage = 1;
    private HttpServer server;
    private ExecutorService executor;

    public static Backend start() throws IOException { return start(SEED); }

    public static Backend start(File seed) throws IOException {
        Backend b = new Backend();
        b.seed(seed);
        b.routes();
        b.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.server.createContext("/", b::handle);
        b.server.setExecutor(b.executor);
        b.server.start();
        return b;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Backend b = start();
        System.out.println(b.url());
        Thread.currentThread().join();
    }

    private void seed(File file) throws IOException {
        Seed s;
        try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            s = gson.fromJson(r, Seed.class);
        }
        if (s.users != null) users.addAll(s.users);
        if (s.quotes != null) quotes.addAll(s.quotes);
        if (s.posts != null) posts.addAll(s.posts);
        if (s.comments != null) comments.addAll(s.comments);
        if (s.idioms != null) idioms.addAll(s.idioms);
        if (s.notices != null) notices.addAll(s.notices);
        for (User u : users) nextUser = Math.max(nextUser, u.idx + 1);
        for (Quote q : quotes) nextQuote = Math.max(nextQuote, q.id + 1);
        for (Post p : posts) nextPost = Math.max(nextPost, p.id + 1);
        for (Comment c : comments) {
            nextComment = Math.max(nextComment, c.idx + 1);
            if (c.kind.equals("QUOTE") && quote("" + c.target) != null) quote("" + c.target).commentcnt++;
            if (c.kind.equals("POST") && post("" + c.target) != null) post("" + c.target).commentcnt++;
        }
    }

    // ---- lookups ----

    private static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    public synchronized User user(String uid) {
        int id = num(uid, -1);
        for (User u : users) if (u.idx == id) return u;
        return null;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users) if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    public synchronized User userByToken(String token) {
        for (User u : users) if (!token.isEmpty() && u.token.equals(token)) return u;
        return null;
    }

    public synchronized Quote quote(String idx) {
        int id = num(idx, -1);
        for (Quote q : quotes) if (q.id == id) return q;
        return null;
    }

    public synchronized Post post(String idx) {
        int id = num(idx, -1);
        for (Post p : posts) if (p.id == id) return p;
        return null;
    }

    public synchronized Comment comment(String idx) {
        int id = num(idx, -1);
        for (Comment c : comments) if (c.idx == id) return c;
        return null;
    }

    private boolean liked(String kind, int idx, String uid) {
        for (Like l : likes) if (l.kind.equals(kind) && l.idx == idx && l.uid.equals(uid)) return true;
        return false;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()); }

    private User newUser(String email, String password, String nickname, String photo) {
        User u = new User();
        u.idx = nextUser++;
        u.email = email; u.password = password; u.nickname = nickname; u.photo = photo;
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.add(u);
        return u;
    }

    private String storeImage(byte[] data) {
        String name = "up" + (nextImage++) + "_" + Long.toString(System.currentTimeMillis(), 36) + ".jpg";
        images.put(name, data);
        return name;
    }

    // ---- JSON shapes ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> basic(int success, String message) { return obj("success", success, "message", message); }

    private static Map<String, Object> res(int ok, String msg) { return obj("issuccess", ok, "msg", msg); }

    private static Map<String, Object> res(User u, String msg) {
        return obj("issuccess", 1, "msg", msg, "user_idx", u.uid(), "token", u.token, "nickname", u.nickname, "photo", u.photo);
    }

    private static Map<String, Object> list(List<?> rows) { return obj("success", rows.isEmpty() ? 0 : 1, "resultarry", rows); }

    private static Map<String, Object> json(Quote q) {
        return obj("id", "" + q.id, "text", q.text, "imgpath", q.imgpath, "image", q.image, "imglist", q.imglist,
                "sharecnt", "" + q.sharecnt, "commentcnt", "" + q.commentcnt, "likecnt", "" + q.likecnt,
                "sharelink", q.sharelink, "shareimg", q.shareimg);
    }

    private static Map<String, Object> json(Post p) {
        return obj("id", "" + p.id, "uid", p.uid, "nickname", p.nickname, "photo", p.photo, "content", p.content,
                "date", p.date, "imagepath", p.imagepath, "img1", p.img1, "img2", p.img2, "img3", p.img3,
                "shareimg", p.shareimg, "sharecnt", p.sharecnt, "commentcnt", p.commentcnt, "likecnt", p.likecnt,
                "bgidx", num(p.bgidx, 0), "fontidx", num(p.fontidx, 0), "fontsize", num(p.fontsize, 0));
    }

    private static Map<String, Object> json(Comment c) {
        return obj("idx", "" + c.idx, "uid", c.uid, "nickname", c.nickname, "photo", c.photo, "text", c.text, "date", c.date);
    }

    // ---- lists ----

    private static boolean has(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    private static <T> List<T> page(List<T> all, Req r) {
        int from = (Math.max(1, num(r.p("page"), 1)) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static <T> Comparator<T> order(String sort, Function<T, Integer> likecnt, Function<T, String> date, Function<T, Integer> id) {
        Comparator<T> newest = Comparator.comparing(date).thenComparing(id).reversed();
        return "2".equals(sort.trim()) ? Comparator.comparing(likecnt).reversed().thenComparing(newest) : newest;
    }

    private Map<String, Object> quoteList(Req r, boolean byKeyword) {
        String type = r.p("type").trim(), keyword = r.p("keyword");
        List<Quote> found = new ArrayList<>();
        for (Quote q : quotes)
            if ((type.isEmpty() || String.valueOf(q.type).equals(type)) && (!byKeyword || has(q.text, keyword))) found.add(q);
        found.sort(order(r.p("sort"), q -> q.likecnt, q -> q.date, q -> q.id));
        List<Object> rows = new ArrayList<>();
        for (Quote q : page(found, r)) rows.add(json(q));
        return list(rows);
    }

    private Map<String, Object> postList(Req r, Predicate<Post> filter) {
        List<Post> found = new ArrayList<>();
        for (Post p : posts) if (filter.test(p)) found.add(p);
        found.sort(order(r.p("sort"), p -> p.likecnt, p -> p.date, p -> p.id));
        List<Object> rows = new ArrayList<>();
        for (Post p : page(found, r)) rows.add(json(p));
        return list(rows);
    }

    private Map<String, Object> idiomList(Req r, boolean byKeyword) {
        String k = r.p("keyword");
        List<Idiom> found = new ArrayList<>();
        for (Idiom i : idioms) if (!byKeyword || has(i.gosa, k) || has(i.gosak, k) || has(i.desc, k)) found.add(i);
        return list(new ArrayList<Object>(page(found, r)));
    }

    private Map<String, Object> commentList(String kind, Req r) {
        String idx = r.p("idx");
        if (kind.equals("QUOTE") ? quote(idx) == null : post(idx) == null) return obj("success", 0, "resultarry", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        for (Comment c : comments) if (c.kind.equals(kind) && String.valueOf(c.target).equals(idx.trim())) rows.add(json(c));
        return obj("success", 1, "resultarry", rows);
    }

    // ---- changes ----

    private Map<String, Object> like(String kind, Req r) {
        User u = user(r.p("uid"));
        if (u == null) return basic(0, "로그인이 필요합니다.");
        Quote q = kind.equals("QUOTE") ? quote(r.p("idx")) : null;
        Post p = kind.equals("POST") ? post(r.p("idx")) : null;
        if (q == null && p == null) return basic(0, "없는 글입니다.");
        int id = q != null ? q.id : p.id;
        if (liked(kind, id, u.uid())) return basic(0, "이미 좋아요를 누르셨습니다.");
        likes.add(new Like(kind, id, u.uid()));
        if (q != null) q.likecnt++; else p.likecnt++;
        return basic(1, "좋아요를 눌렀습니다.");
    }

    private Map<String, Object> share(Req r) {
        Quote q = quote(r.p("idx"));
        Post p = post(r.p("idx"));
        boolean postFirst = !"2".equals(r.p("type").trim());
        if (p != null && (postFirst || q == null)) p.sharecnt++;
        else if (q != null) q.sharecnt++;
        else return basic(0, "없는 글입니다.");
        return basic(1, "공유되었습니다.");
    }

    private Map<String, Object> writeComment(String kind, Req r) {
        User u = user(r.p("uid"));
        if (u == null) return basic(0, "로그인이 필요합니다.");
        if (r.p("comment").trim().isEmpty()) return basic(0, "댓글을 입력하세요.");
        Quote q = kind.equals("QUOTE") ? quote(r.p("idx")) : null;
        Post p = kind.equals("POST") ? post(r.p("idx")) : null;
        if (q == null && p == null) return basic(0, "없는 글입니다.");
        Comment c = new Comment();
        c.idx = nextComment++;
        c.kind = kind;
        c.target = q != null ? q.id : p.id;
        c.uid = u.uid();
        c.nickname = r.p("nickname").isEmpty() ? u.nickname : r.p("nickname");
        c.photo = u.photo;
        c.text = r.p("comment");
        c.date = now();
        comments.add(c);
        if (q != null) q.commentcnt++; else p.commentcnt++;
        return basic(1, "댓글이 등록되었습니다.");
    }

    private boolean author(String ownerUid, Req r) {
        User u = user(r.p("uid"));
        return u != null && u.uid().equals(ownerUid) && u.token.equals(r.p("token"));
    }

    private Map<String, Object> deleteComment(Req r) {
        Comment c = comment(r.p("idx"));
        if (c == null) return basic(0, "없는 댓글입니다.");
        if (!author(c.uid, r)) return basic(0, "본인이 쓴 댓글만 삭제할 수 있습니다.");
        comments.remove(c);
        Quote q = c.kind.equals("QUOTE") ? quote("" + c.target) : null;
        Post p = c.kind.equals("POST") ? post("" + c.target) : null;
        if (q != null) q.commentcnt = Math.max(0, q.commentcnt - 1);
        if (p != null) p.commentcnt = Math.max(0, p.commentcnt - 1);
        return basic(1, "댓글이 삭제되었습니다.");
    }

    private Map<String, Object> deletePost(Req r) {
        Post p = post(r.p("idx"));
        if (p == null) return basic(0, "없는 글입니다.");
        if (!author(p.uid, r)) return basic(0, "본인이 쓴 글만 삭제할 수 있습니다.");
        posts.remove(p);
        comments.removeIf(c -> c.kind.equals("POST") && c.target == p.id);
        likes.removeIf(l -> l.kind.equals("POST") && l.idx == p.id);
        return basic(1, "삭제되었습니다.");
    }

    private Map<String, Object> writePost(Req r) {
        User u = user(r.p("uid"));
        if (u == null || !u.token.equals(r.p("token"))) return basic(0, "로그인이 필요합니다.");
        if (r.p("content").trim().isEmpty()) return basic(0, "내용을 입력하세요.");
        Post p = r.p("idx").isEmpty() ? null : post(r.p("idx"));
        if (!r.p("idx").isEmpty() && (p == null || !author(p.uid, r))) return basic(0, "본인이 쓴 글만 수정할 수 있습니다.");
        if (p == null) {
            p = new Post();
            p.id = nextPost++;
            p.uid = u.uid();
            p.nickname = r.p("nickname").isEmpty() ? u.nickname : r.p("nickname");
            p.photo = u.photo;
            p.date = now();
            posts.add(p);
        }
        p.content = r.p("content");
        p.bgidx = r.p("bgidx"); p.fontidx = r.p("fontidx"); p.fontsize = r.p("fontsize");
        return basic(1, "등록되었습니다.");
    }

    private Map<String, Object> login(Req r) {
        User u = userByEmail(r.p("email").trim());
        if (u == null) return res(0, "가입되지 않은 이메일입니다.");
        if (u.password.isEmpty() || !u.password.equals(r.p("password"))) return res(0, "비밀번호가 맞지 않습니다.");
        return res(u, "로그인되었습니다.");
    }

    private Map<String, Object> signup(Req r) {
        String email = r.p("email").trim(), pw = r.p("password").isEmpty() ? r.p("passwd") : r.p("password");
        if (!email.contains("@")) return res(0, "이메일을 확인해 주세요.");
        if (pw.isEmpty()) return res(0, "비밀번호를 입력해 주세요.");
        if (r.p("nickname").trim().isEmpty()) return res(0, "닉네임을 입력해 주세요.");
        if (userByEmail(email) != null) return res(0, "이미 가입된 이메일입니다.");
        User u = newUser(email, pw, r.p("nickname"), "");
        u.deviceid = r.p("deviceid"); u.pushToken = r.p("pushToken");
        return res(u, "가입되었습니다.");
    }

    private Map<String, Object> social(Req r, boolean kakao) {
        String id = r.p(kakao ? "kakaoid" : "naverid").trim();
        if (id.isEmpty()) return obj("issuccess", 0, "msg", "아이디가 없습니다.", "nickname", r.p("nickname"));
        User u = null;
        for (User x : users) if (id.equals(kakao ? x.kakaoid : x.naverid)) u = x;
        if (u == null) {
            u = newUser(r.p("email"), "", r.p("nickname"), r.p(kakao ? "kas_img" : "naver_img"));
            if (kakao) u.kakaoid = id; else u.naverid = id;
        }
        u.deviceid = r.p("deviceid"); u.pushToken = r.p("pushToken");
        return res(u, "로그인되었습니다.");
    }

    private Map<String, Object> guest(Req r) {
        String device = r.p("deviceid").trim();
        if (device.isEmpty()) return res(0, "기기 정보가 없습니다.");
        for (Guest g : guests)
            if (g.deviceid.equals(device)) { g.pushToken = r.p("pushToken"); return res(1, "이미 등록된 기기입니다."); }
        Guest g = new Guest();
        g.deviceid = device; g.pushToken = r.p("pushToken"); g.date = now();
        guests.add(g);
        return res(1, "기기가 등록되었습니다.");
    }

    private Map<String, Object> question(Req r) {
        if (r.p("content").trim().isEmpty()) return basic(0, "문의 내용을 입력해 주세요.");
        Question q = new Question();
        q.type = r.p("type"); q.content = r.p("content"); q.uid = r.p("uid"); q.date = now();
        questions.add(q);
        return basic(1, "문의가 접수되었습니다.");
    }

    private Map<String, Object> upload(Req r, boolean quote) {
        byte[] data = r.files.get("shareimg");
        if (data == null || data.length == 0) return obj("issuccess", 0, "msg", "이미지가 없습니다.", "shareimg", "");
        String name = storeImage(data);
        if (quote && quote(r.p("bbsid")) != null) quote(r.p("bbsid")).shareimg = name;
        if (!quote && post(r.p("bbsid")) != null) post(r.p("bbsid")).shareimg = name;
        return obj("issuccess", 1, "msg", "업로드되었습니다.", "shareimg", name);
    }

    private Map<String, Object> profile(Req r) {
        User u = userByToken(r.p("token"));
        if (u == null) return obj("issuccess", 0, "msg", "로그인이 필요합니다.", "shareimg", "");
        if (!r.p("nickname").trim().isEmpty()) u.nickname = r.p("nickname").trim();
        u.intro = r.p("intro");
        String name = "";
        byte[] data = r.files.get("shareimg");
        if (data != null && data.length > 0) u.photo = name = storeImage(data);
        Map<String, Object> m = res(u, "프로필이 수정되었습니다.");
        m.put("shareimg", name);
        return m;
    }

    private Map<String, Object> shortlink(Req r) {
        String url = r.p("url").trim();
        if (url.isEmpty()) return obj("issuccess", 0, "msg", "주소가 없습니다.", "sharelink", "");
        String code = null;
        for (Map.Entry<String, String> e : shortlinks.entrySet()) if (e.getValue().equals(url)) code = e.getKey();
        if (code == null) shortlinks.put(code = Integer.toString(shortlinks.size() + 1000, 36), url);
        String link = url() + "/s/" + code;
        if ("2".equals(r.p("type").trim()) && quote(r.p("idx")) != null) quote(r.p("idx")).sharelink = link;
        return obj("issuccess", 1, "msg", "", "sharelink", link);
    }

    private Map<String, Object> detail(Object found, Map<String, Object> row) {
        return obj("success", found == null ? 0 : 1, "resultarry", found == null ? new ArrayList<>() : Arrays.asList(row));
    }

    private void routes() {
        routes.put("/_service_myunglist.php", r -> quoteList(r, false));
        routes.put("/_service_myunglist_by_keyword_V2.php", r -> quoteList(r, true));
        routes.put("/_service_myung_detail.php", r -> { Quote q = quote(r.p("idx")); return detail(q, q == null ? null : json(q)); });
        routes.put("/_service_myung_like.php", r -> like("QUOTE", r));
        routes.put("/_service_comment_myung.php", r -> commentList("QUOTE", r));
        routes.put("/_service_write_myung_comment.php", r -> writeComment("QUOTE", r));
        routes.put("/_service_myunglist_user.php", r -> postList(r, p -> true));
        routes.put("/_service_myunglist_self.php", r -> postList(r, p -> p.uid.equals(r.p("myid").trim())));
        routes.put("/_service_board_detail.php", r -> { Post p = post(r.p("idx")); return detail(p, p == null ? null : json(p)); });
        routes.put("/_service_boardlist.php", r -> postList(r, p -> true));
        routes.put("/_service_boardlist_by_keyword_v2.php", r -> postList(r, p -> has(p.content, r.p("keyword"))));
        routes.put("/_service_board_like.php", r -> like("POST", r));
        routes.put("/_service_user_like.php", r -> like("POST", r));
        routes.put("/_service_user_share.php", this::share);
        routes.put("/_service_comment_board.php", r -> commentList("POST", r));
        routes.put("/_service_comment_user.php", r -> commentList("POST", r));
        routes.put("/_service_write_board_comment.php", r -> writeComment("POST", r));
        routes.put("/_service_write_user_comment.php", r -> writeComment("POST", r));
        routes.put("/_service_delete_board.php", this::deletePost);
        routes.put("/_service_delete_usermyung.php", this::deletePost);
        routes.put("/_service_delete_comment.php", this::deleteComment);
        routes.put("/_service_write_myung.php", this::writePost);
        routes.put("/_service_gosasung.php", r -> idiomList(r, false));
        routes.put("/_service_gosasung_by_keyword.php", r -> idiomList(r, true));
        routes.put("/_service_get_notice.php", r -> {
            List<Notice> rows = new ArrayList<>(notices);
            rows.sort(Comparator.comparing((Notice n) -> n.credate).reversed());
            return obj("success", 1, "resultarry", rows);
        });
        routes.put("/_service_login.php", this::login);
        routes.put("/_service_signup_normal.php", this::signup);
        routes.put("/_service_singup_guest.php", this::guest);
        routes.put("/_service_signup_kakao.php", r -> social(r, true));
        routes.put("/_service_signup_naver.php", r -> social(r, false));
        routes.put("/_service_upload_usermyung_pic.php", r -> upload(r, false));
        routes.put("/_service_upload_myung_pic.php", r -> upload(r, true));
        routes.put("/_service_profile_update.php", this::profile);
        routes.put("/make_short.php", this::shortlink);
        routes.put("/_service_question.php", this::question);
    }

    // ---- HTTP ----

    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String p(String key) { String v = params.get(key); return v == null ? "" : v; }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.add(ex.getRequestMethod() + " " + path);
            if (path.startsWith("/image/")) { image(ex, path.substring(path.lastIndexOf('/') + 1)); return; }
            if (path.startsWith("/s/")) {
                String target;
                synchronized (this) { target = shortlinks.get(path.substring(3)); }
                if (target == null) { send(ex, 404, "text/plain", new byte[0]); return; }
                ex.getResponseHeaders().set("Location", target);
                send(ex, 302, "text/plain", new byte[0]);
                return;
            }
            Function<Req, Map<String, Object>> route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8", bytes(gson.toJson(basic(0, "no such path: " + path))));
                return;
            }
            Req r = parse(ex);
            Map<String, Object> reply;
            synchronized (this) { reply = route.apply(r); }
            send(ex, 200, "application/json; charset=utf-8", bytes(gson.toJson(reply)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", bytes(gson.toJson(basic(0, String.valueOf(e)))));
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (this) {
            data = images.get(name);
            if (data == null && name.startsWith("mid")) data = images.get(name.substring(3));
            if (data == null && name.startsWith("mid") && name.endsWith(".png"))
                data = images.get(name.substring(3, name.length() - 4) + ".gif");
        }
        if (data == null) { send(ex, 404, "text/plain", new byte[0]); return; }
        String n = name.toLowerCase(Locale.ROOT);
        send(ex, 200, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg", data);
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) pairs(r, query, false);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) multipart(r, body, type);
        else if (body.length > 0) pairs(r, new String(body, StandardCharsets.UTF_8), true);
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void pairs(Req r, String s, boolean plusIsSpace) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.params.put(decode(k, plusIsSpace), decode(v, plusIsSpace));
        }
    }

    /** Percent-decodes UTF-8; '+' becomes a space only in forms (GET queries carry a literal '+'). */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int hex = c == '%' ? hex(s, i + 1) : -1;
            if (hex >= 0) { out.write(hex); i += 2; }
            else if (c == '+' && plusIsSpace) out.write(' ');
            else if (c < 0x80) out.write(c);
            else {
                int end = i + 1;
                while (end < s.length() && s.charAt(end) >= 0x80) end++;
                byte[] b = s.substring(i, end).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i = end - 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(String s, int at) {
        if (at + 2 > s.length()) return -1;
        try { return Integer.parseInt(s.substring(at, at + 2), 16); } catch (NumberFormatException e) { return -1; }
    }

    private static void multipart(Req r, byte[] body, String type) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = bytes("--" + boundary);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, bytes("\r\n\r\n"), start);
            if (headEnd < 0 || headEnd > next) { at = next; continue; }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) r.files.put(name, content);
                else r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
}
