package stub.server;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: the server's whole state, in memory, with its small seed. Tests may read it
 * through {@link StubServer#store()}; the server changes it only while holding this object's lock.
 */
public final class Store {
    public static final class User {
        public int id;
        public String mobile, password, payPassword = "", nickname, headPic, sex = "0", motto = "", suffixName = "";
        public String isSuper = "0", emName, emPassword, alipayAccount = "", alipayName = "", addTime;
        public BigDecimal money = new BigDecimal("0.00");
        /** 0 none, 1 muted (no posts or comments), 2 account blocked (no login); banUntil 0 = for ever. */
        public int banStatus;
        public long banUntil, nameChangedAt;
        /** Per message type (1 dynamic, 2 system, 3 fans): the last message id read and cleared. */
        public final int[] readUpTo = new int[4], clearedUpTo = new int[4];

        public boolean banned(int status) {
            return banStatus == status && (banUntil == 0 || banUntil > System.currentTimeMillis());
        }
    }

    public record Category(int id, String name) {
    }

    public static final class Circle {
        public int id, categoryId, kind, supervisorId;
        public String title, pic, desc, adTitle = "", adLink = "", adContent = "";
    }

    public static final class Theme {
        public int id, circleId, userId, views;
        public String title, content, addTime;
        public List<String> images = new ArrayList<>();
        public boolean top, original, recommend, activity, deleted, rewarded;
    }

    public static final class Comment {
        public int id, themeId, userId, parentId, rootId;
        public String content, addTime;
    }

    /** type 1 dynamic (likes, comments), 2 system notice (userId 0 = everyone), 3 new fan. */
    public static final class Message {
        public int id, userId, type, fromUserId, themeId, isLink;
        public String topContent = "", content = "", title = "", description = "", linkUrl = "", addTime;
    }

    public record Report(int id, int reporterId, int type, String targetId, int cateId, String desc, String pictures,
                         String addTime) {
    }

    public record Feedback(int id, int userId, String comment, String mobile, String addTime) {
    }

    public record Withdrawal(int id, int userId, BigDecimal amount, String alipayAccount, String alipayName,
                             String status, String addTime) {
    }

    /** type "1" money out, "2" money in; amount is the signed text shown, e.g. "-10.00". */
    public record PurseLog(int id, int userId, String type, String desc, String amount, String addTime) {
    }

    /** type 2 start picture, 3 "mine" icon grid, 4 "mine" carousel, 5 home header. */
    public record Ad(int id, int type, String title, String content, String link, String display) {
    }

    public record Article(int id, String title, String html) {
    }

    /** role "1" owner, "2" admin, "0" member. */
    public static final class Member {
        public int userId;
        public String role = "0";
        public boolean muted;
    }

    /** Pairs (a, b) in the order they were made: follows, likes, collects, black list, history. */
    public static final class Links {
        public final List<int[]> rows = new ArrayList<>();

        public boolean has(int a, int b) {
            for (int[] r : rows) if (r[0] == a && r[1] == b) return true;
            return false;
        }

        public boolean add(int a, int b) {
            if (has(a, b)) return false;
            rows.add(new int[]{a, b});
            return true;
        }

        public boolean remove(int a, int b) {
            return rows.removeIf(r -> r[0] == a && r[1] == b);
        }

        /** The b's linked from a, newest first. */
        public List<Integer> of(int a) {
            List<Integer> l = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) if (rows.get(i)[0] == a) l.add(rows.get(i)[1]);
            return l;
        }

        /** The a's linked to b, newest first. */
        public List<Integer> to(int b) {
            List<Integer> l = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) if (rows.get(i)[1] == b) l.add(rows.get(i)[0]);
            return l;
        }
    }

    public static final String PHOTO_HOST = "http://app.photo-server.example", AD_HOST = "http://media-bucket.example";
    public static final String PAGE = "http://app.example/index.php/Api/LoginApi/getArticleInfo/id/";

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final List<Category> categories = new ArrayList<>();
    public final Map<Integer, Circle> circles = new LinkedHashMap<>();
    public final Map<Integer, Theme> themes = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final Map<Integer, String> reportReasons = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<PurseLog> purseLogs = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final Map<Integer, Article> articles = new LinkedHashMap<>();
    public final Map<Integer, Member> members = new LinkedHashMap<>();
    public final Links themeLikes = new Links(), collects = new Links(), follows = new Links(), blacks = new Links();
    public final Links circleFollows = new Links(), commentLikes = new Links(), browsing = new Links();
    /** "user:circle" → the newest theme id the user has seen in that circle (drives is_read). */
    public final Map<String, Integer> circleSeen = new HashMap<>();
    /** user id → keywords searched, oldest first; keyword → ids of the users who searched it. */
    public final Map<Integer, LinkedHashSet<String>> searches = new HashMap<>();
    public final Map<String, Set<Integer>> hotWords = new LinkedHashMap<>();
    /** "mobile#type" → pending SMS code; mobile → last code sent (the SMS gateway's outbox). */
    public final Map<String, String> smsCodes = new HashMap<>(), smsOutbox = new HashMap<>();
    public final Map<String, String> config = new LinkedHashMap<>();
    /** Paths of the generated pictures the server hands out (served as solid-colour PNGs). */
    public final Set<String> pictures = new HashSet<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() {
        User su = addUser("13800000000", "123456");
        su.isSuper = "1";
        su.nickname = "管理员";
        su.motto = "官方账号";
        su.suffixName = "官方";
        credit(su, new BigDecimal("100.00"), "平台奖励");
        String[][] cats = {{"生活"}, {"数码"}, {"金融"}};
        for (String[] c : cats) categories.add(new Category(next("category"), c[0]));
        Object[][] cs = {{1, 0, "日常分享", "分享生活中的点滴"}, {1, 1, "美食天地", "吃遍天下美食"},
                {2, 0, "手机控", "手机、数码评测与交流"}, {3, 2, "信用卡交流", "用卡经验与活动"}};
        for (Object[] c : cs) {
            Circle x = new Circle();
            x.id = next("circle");
            x.categoryId = (int) c[0];
            x.kind = (int) c[1];
            x.title = (String) c[2];
            x.desc = (String) c[3];
            x.pic = picture(PHOTO_HOST, "/circle/" + x.id + ".png");
            x.supervisorId = su.id;
            circles.put(x.id, x);
        }
        Circle card = circles.get(4);
        card.adTitle = "在线办卡";
        card.adLink = PAGE + "20";
        card.adContent = picture(AD_HOST, "/ad/circle4.png");
        for (String r : new String[]{"垃圾广告", "色情低俗", "违法违规", "人身攻击", "其他"}) reportReasons.put(next("reason"), r);
        Object[][] as = {{2, "开屏活动", "1"}, {5, "新人指南", "1"}, {4, "用卡安全", "1"}, {4, "邀请好友", "1"},
                {3, "签到", "1"}, {3, "任务", "1"}, {3, "商城", "1"}, {3, "帮助", "1"}};
        for (Object[] a : as) {
            int id = next("ad");
            ads.add(new Ad(id, (int) a[0], (String) a[1], picture(AD_HOST, "/ad/" + id + ".png"), PAGE + "20", (String) a[2]));
        }
        articles.put(1, new Article(1, "平台服务协议", "<p>欢迎使用本平台。使用本平台即表示您同意遵守社区规范。</p>"));
        articles.put(6, new Article(6, "用户协议与防骗指南", "<p>请勿向陌生人转账，谨防冒充客服、刷单返利等骗局。</p>"));
        articles.put(14, new Article(14, "隐私政策", "<p>我们仅收集提供服务所必需的信息，并依法保护您的隐私。</p>"));
        articles.put(20, new Article(20, "活动说明", "<p>活动详情以页面公告为准。</p>"));
        Message welcome = message(0, 2);
        welcome.title = "欢迎加入";
        welcome.description = "社区规范与新手指南";
        welcome.content = "<p>欢迎加入社区，发帖前请阅读社区规范。</p>";
        config.put("version", "1");
        config.put("version_link", "https://app.circle.example/download/app.apk");
        config.put("login_banner", picture(AD_HOST, "/ad/login.png"));
        config.put("online_text", "在线办卡");
        config.put("online_link", PAGE + "20");
        config.put("reward_rules", "10元");
        config.put("reward_amount", "10.00");
        config.put("modify_name_restrictions", "30");
        config.put("cooperation", "商务合作请发送邮件至 bd@app.example");
        config.put("daily_newspaper", "每日精选社区热帖");
        config.put("community", "友善交流，共建社区");
        config.put("contact", "400-123-4567");
        config.put("chatroom_id", "10001");
        config.put("chat_open", "00:00");
        config.put("chat_close", "24:00");
        Member owner = new Member();
        owner.userId = su.id;
        owner.role = "1";
        members.put(su.id, owner);
    }

    public int next(String table) {
        return seq.merge(table, 1, Integer::sum);
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Records a generated picture and returns its absolute URL. */
    public String picture(String host, String path) {
        pictures.add(path);
        return host + path;
    }

    public User addUser(String mobile, String password) {
        User u = new User();
        u.id = next("user");
        u.mobile = mobile;
        u.password = password;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.headPic = picture(PHOTO_HOST, "/avatar/" + u.id + ".png");
        u.emName = "user" + u.id;
        u.emPassword = hex(8);
        u.addTime = now();
        users.put(u.id, u);
        return u;
    }

    public User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        User u = id == null ? null : users.get(id);
        return u == null || u.banned(2) ? null : u;
    }

    public String newToken(User u) {
        String t = hex(16);
        tokens.put(t, u.id);
        return t;
    }

    public void revokeTokens(User u) {
        tokens.values().removeIf(id -> id == u.id);
    }

    /** Generates, stores and "sends" (prints) an SMS code. */
    public String sendCode(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile + "#" + type, code);
        smsOutbox.put(mobile, code);
        System.out.println("[stub-server SMS] to " + mobile + ": code " + code + " (type " + type + ")");
        return code;
    }

    /** True (and the code is used up) when code is the one last sent to mobile for type. */
    public boolean useCode(String mobile, int type, String code) {
        return !code.isEmpty() && smsCodes.remove(mobile + "#" + type, code);
    }

    public Message message(int userId, int type) {
        Message m = new Message();
        m.id = next("message");
        m.userId = userId;
        m.type = type;
        m.addTime = now();
        messages.add(m);
        return m;
    }

    public void notice(User u, String title, String text) {
        Message m = message(u.id, 2);
        m.title = title;
        m.description = text;
        m.content = "<p>" + text + "</p>";
    }

    public void credit(User u, BigDecimal amount, String desc) {
        u.money = u.money.add(amount);
        purseLogs.add(new PurseLog(next("purse"), u.id, "2", desc, "+" + amount.setScale(2), now()));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
