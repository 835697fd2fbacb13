package stub.server;

import static stub.server.Json.obj;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import stub.server.Store.Circle;
import stub.server.Store.Comment;
import stub.server.Store.Member;
import stub.server.Store.Message;
import stub.server.Store.Theme;
import stub.server.Store.User;

/** Stand-in backend: the JSON endpoints under index.php/Api/ and the pages the app's WebView opens. */
final class Api {
    private static final class Fail extends RuntimeException {
        Fail(String info) {
            super(info, null, false, false);
        }
    }

    private final Store st;
    private Map<String, String> p;
    private User me;

    Api(Store st) {
        this.st = st;
    }

    /** Answers route ("Controller/action") with the JSON envelope, or null for an unknown route. */
    String handle(String route, Map<String, String> params) {
        synchronized (st) {
            p = params;
            me = st.byToken(params.get("token"));
            try {
                Object r = call(route);
                return r == null ? null : Json.write(r);
            } catch (Fail f) {
                return Json.write(obj("status", 0, "info", f.getMessage()));
            }
        }
    }

    private Object call(String route) {
        switch (route) {
            case "PublicApi/login": {
                User u = st.byMobile(s("mobile"));
                if (u == null || !u.password.equals(raw("password"))) throw new Fail("账号或密码错误");
                if (u.banned(2)) throw new Fail("账号已被封禁");
                return ok("登录成功", login(u));
            }
            case "PublicApi/register": {
                String m = mobile();
                if (st.byMobile(m) != null) throw new Fail("该手机号已注册");
                String pw = need("password", "请输入密码");
                code(m, 1, "sms_code");
                return ok("注册成功", login(st.addUser(m, pw)));
            }
            case "PublicApi/smsCode": {
                String m = mobile();
                int type = i("type");
                boolean known = st.byMobile(m) != null;
                if (known && (type == 1 || type == 4)) throw new Fail("该手机号已注册");
                if (!known && (type == 2 || type == 5)) throw new Fail("该手机号未注册");
                st.sendCode(m, type);
                return ok("验证码已发送");
            }
            case "PublicApi/find_pwd": {
                User u = st.byMobile(mobile());
                if (u == null) throw new Fail("该手机号未注册");
                String pw = need("password", "请输入新密码");
                code(u.mobile, 2, "sms_code");
                u.password = pw;
                st.revokeTokens(u);
                return ok("密码重置成功");
            }
            case "PublicApi/getVersion":
                return ok("获取成功", obj("version", cfg("version"), "version_link", cfg("version_link")));
            case "PublicApi/getBanner":
                return ok("获取成功", cfg("login_banner"));
            case "IndexApi/getStartPic": {
                Store.Ad a = ads(2).stream().filter(x -> x.display().equals("1")).findFirst().orElse(null);
                return ok("获取成功", a == null ? obj("display", "0", "content", "", "title", "", "link_url", "")
                        : obj("display", "1", "content", a.content(), "title", a.title(), "link_url", a.link()));
            }
            case "IndexApi/getAdInfo": {
                List<Map<String, Object>> l = map(ads(i("ad_type")),
                        a -> obj("ad_id", id(a.id()), "content", a.content(), "title", a.title(), "link_url", a.link()));
                if (i("ad_type") != 5) return ok("获取成功", l);
                return ok("获取成功", l.isEmpty() ? obj("ad_id", "", "content", "", "title", "", "link_url", "") : l.get(0));
            }
            case "IndexApi/homePage": {
                int type = i("type");
                List<Theme> l = feed(t -> type == 1 ? user(t.userId).isSuper.equals("1") : type == 3 ? t.recommend || t.top
                        : type != 4 || t.original);
                l.sort(Comparator.comparing((Theme t) -> !t.top));
                return ok("获取成功", obj("theme_total", id(l.size()), "theme_list", map(page(l), t -> theme(t, false, ""))));
            }
            case "IndexApi/circleCategory": {
                List<Object> l = new ArrayList<>(List.of(obj("id", "0", "class_name", "关注")));
                for (Store.Category c : st.categories) l.add(obj("id", id(c.id()), "class_name", c.name()));
                return ok("获取成功", l);
            }
            case "IndexApi/circleList":
                return ok("获取成功", map(page(circles(s("type"))), c -> obj("circle_id", id(c.id), "circle_pic", c.pic,
                        "circle_title", c.title, "post_num", id(posts(c)), "is_follow", flag(follows(c), true),
                        "is_read", flag(isRead(c), true), "is_credit_card", c.kind)));
            case "IndexApi/getCircleInfo": {
                Circle c = circle(s("circle_id"));
                int type = i("type");
                List<Theme> l = feed(t -> t.circleId == c.id && (type == 2 ? t.original || t.recommend : type != 3 || t.activity));
                l.sort(Comparator.comparing((Theme t) -> !t.top));
                if (me != null && page() == 1) st.circleSeen.put(me.id + ":" + c.id, newest(c));
                return ok("获取成功", obj("theme_list", map(page(l), t -> theme(t, true, "is_like,is_follow,is_collect"))));
            }
            case "IndexApi/circleIntroduction": {
                Circle c = circle(s("circle_id"));
                return ok("获取成功", obj("circleInfo", obj("id", id(c.id), "circle_title", c.title, "circle_pic", c.pic,
                                "post_num", id(posts(c)), "fans_num", id(st.circleFollows.to(c.id).size()), "circle_desc", c.desc,
                                "is_fans", flag(follows(c), true)),
                        "ad", c.adTitle.isEmpty() ? null : obj("title", c.adTitle, "link_url", c.adLink, "content", c.adContent)));
            }
            case "IndexApi/online_card":
                return ok("获取成功", obj("online_text", cfg("online_text"), "link_url", cfg("online_link")));
            case "IndexApi/searchResult":
                return search();
            case "IndexApi/searchRecord": {
                List<String> mine = new ArrayList<>(me == null ? Set.<String>of() : st.searches.getOrDefault(me.id, new LinkedHashSet<>()));
                Collections.reverse(mine);
                List<String> hot = new ArrayList<>(st.hotWords.keySet());
                hot.sort(Comparator.comparing(k -> -st.hotWords.get(k).size()));
                return ok("获取成功", obj("selfRearchRecord", map(mine.subList(0, Math.min(10, mine.size())), k -> obj("search_name", k)),
                        "rearchRecord", map(hot.subList(0, Math.min(10, hot.size())), k -> obj("search_name", k))));
            }
            case "IndexApi/getCircleThemeDetail": {
                Theme t = theme(s("theme_id"));
                if (page() == 1) {
                    t.views++;
                    if (me != null) {
                        st.browsing.remove(me.id, t.id);
                        st.browsing.add(me.id, t.id);
                    }
                }
                List<Comment> l = comments(c -> c.themeId == t.id && c.parentId == 0);
                Collections.reverse(l);
                return ok("获取成功", obj("detail", theme(t, true, "is_like"), "comment", map(page(l), c -> comment(c, false))));
            }
            case "IndexApi/themeCommentDetails": {
                Comment c0 = comment(s("comment_id")), root = c0.rootId == 0 ? c0 : st.comments.get(c0.rootId);
                Map<String, Object> info = comment(root, true);
                User a = user(root.userId);
                info.putAll(obj("user_emchat_name", a.emName, "is_follow", flag(follows(a), false),
                        "follow_is_show", flag(a != me, false)));
                return ok("获取成功", obj("commentInfo", info, "commentReply", map(page(comments(c -> c.rootId == root.id)), c -> {
                    Map<String, Object> m = comment(c, true);
                    m.put("panrent_user_name", c.parentId == root.id ? "" : user(st.comments.get(c.parentId).userId).nickname);
                    m.put("delete_is_show", flag(me != null && c.userId == me.id, false));
                    return m;
                })));
            }
            case "IndexApi/getUserHomeCircleTheme":
                return profile();
            case "CircleApi/selectCircleList":
                return ok("获取成功", map(page(filter(circles(s("type")), c -> c.title.contains(s("keywords")))),
                        c -> obj("circle_id", id(c.id), "circle_title", c.title, "circle_pic", c.pic, "post_num", id(posts(c)))));
            case "CircleApi/likeCircleTheme": {
                User u = auth();
                Theme t = theme(s("theme_id"));
                if (s("type").equals("1")) {
                    if (st.themeLikes.add(u.id, t.id)) dynamic(t.userId, t, "赞了你的帖子", t.title);
                    return ok("点赞成功");
                }
                if (!s("type").equals("2")) throw new Fail("参数错误");
                st.themeLikes.remove(u.id, t.id);
                return ok("已取消点赞");
            }
            case "CircleApi/userFollow": {
                User u = auth(), x = user(s("follow_id"));
                if (x == u) throw new Fail("不能关注自己");
                if (s("follow_type").equals("1")) {
                    if (st.follows.add(u.id, x.id)) {
                        st.messages.removeIf(m -> m.type == 3 && m.userId == x.id && m.fromUserId == u.id);
                        st.message(x.id, 3).fromUserId = u.id;
                    }
                    return ok("关注成功");
                }
                if (!s("follow_type").equals("2")) throw new Fail("参数错误");
                st.follows.remove(u.id, x.id);
                return ok("已取消关注");
            }
            case "CircleApi/deleteComment": {
                User u = auth();
                Comment c = comment(s("comment_id"));
                if (c.userId != u.id && st.themes.get(c.themeId).userId != u.id && !isSuper(u)) throw new Fail("无权删除该评论");
                Set<Integer> gone = new HashSet<>(Set.of(c.id));
                for (Comment x : st.comments.values()) if (gone.contains(x.parentId) || gone.contains(x.rootId)) gone.add(x.id);
                st.comments.keySet().removeAll(gone);
                st.commentLikes.rows.removeIf(r -> gone.contains(r[1]));
                return ok("删除成功");
            }
            case "CircleApi/createCircleComment": {
                User u = unmuted();
                Theme t = theme(s("theme_id"));
                Comment c = new Comment();
                c.content = need("content", "请输入评论内容");
                c.themeId = t.id;
                c.userId = u.id;
                c.addTime = Store.now();
                if (!s("parent_id").isEmpty() && !s("parent_id").equals("0")) {
                    Comment parent = comment(s("parent_id"));
                    if (parent.themeId != t.id) throw new Fail("评论不存在");
                    c.parentId = parent.id;
                    c.rootId = parent.rootId == 0 ? parent.id : parent.rootId;
                }
                c.id = st.next("comment");
                st.comments.put(c.id, c);
                if (c.parentId == 0) dynamic(t.userId, t, "评论了你的帖子", c.content);
                else dynamic(st.comments.get(c.parentId).userId, t, "回复了你的评论", c.content);
                return ok("评论成功");
            }
            case "CircleApi/likeCircle": {
                User u = auth();
                Circle c = circle(s("circle_id"));
                if (s("type").equals("1")) {
                    if (st.circleFollows.add(u.id, c.id)) st.circleSeen.put(u.id + ":" + c.id, newest(c));
                    return ok("关注成功");
                }
                if (!s("type").equals("2")) throw new Fail("参数错误");
                st.circleFollows.remove(u.id, c.id);
                return ok("已取消关注");
            }
            case "CircleApi/createCircleTheme": {
                User u = unmuted();
                if (s("circle_id").isEmpty()) throw new Fail("请选择圈子");
                Circle c = circle(s("circle_id"));
                Theme t = new Theme();
                t.title = need("theme_title", "请输入标题");
                t.content = need("content", "请输入内容");
                for (String x : s("topic_img").split(",")) if (!x.isBlank()) t.images.add(x.trim());
                t.circleId = c.id;
                t.userId = u.id;
                t.activity = c.kind == 2;
                t.addTime = Store.now();
                t.id = st.next("theme");
                st.themes.put(t.id, t);
                return ok("发布成功");
            }
            case "CircleApi/reportCircleTheme": {
                User u = auth();
                int cate = i("cate_id");
                if (!st.reportReasons.containsKey(cate)) throw new Fail("请选择举报类型");
                if (i("type") == 0) theme(s("theme_id"));
                else if (!s("theme_id").isEmpty()) user(s("theme_id"));
                st.reports.add(new Store.Report(st.next("report"), u.id, i("type"), s("theme_id"), cate, s("report_desc"),
                        s("picture_url"), Store.now()));
                return ok("举报成功，我们会尽快处理");
            }
            case "CircleApi/getReportDescList": {
                List<Object> l = new ArrayList<>();
                st.reportReasons.forEach((k, v) -> l.add(obj("id", id(k), "name", v, "check", false)));
                return ok("获取成功", l);
            }
            case "CircleApi/likeThemeComment": {
                User u = auth();
                Comment c = comment(s("comment_id"));
                if (st.commentLikes.add(u.id, c.id)) return ok("点赞成功");
                st.commentLikes.remove(u.id, c.id);
                return ok("已取消点赞");
            }
            case "UserCenterApi/getUserInfo": {
                String em = s("user_emchat_name");
                User u = em.isEmpty() ? auth() : st.users.values().stream().filter(x -> x.emName.equals(em)).findFirst()
                        .orElseThrow(() -> new Fail("用户不存在"));
                boolean self = u == auth();
                Map<String, Object> m = card(u);
                m.putAll(obj("dynamic_num", id(filter(live(), t -> t.userId == u.id).size()), "mobile", self ? u.mobile : "",
                        "is_pay_password", flag(self && !u.payPassword.isEmpty(), false),
                        "is_bind_alipay", flag(self && !u.alipayAccount.isEmpty(), false),
                        "user_money", self ? u.money.toPlainString() : "0.00", "is_black", flag(st.blacks.has(me.id, u.id), false),
                        "is_follow", flag(follows(u), false), "modify_name_restrictions", cfg("modify_name_restrictions")));
                return ok("获取成功", m);
            }
            case "UserCenterApi/myFollow":
                return ok("获取成功", users(st.follows.of(auth().id)));
            case "UserCenterApi/myFans":
                return ok("获取成功", users(st.follows.to(auth().id)));
            case "UserCenterApi/likeThemepeople": {
                User u = auth();
                LinkedHashSet<Integer> ids = new LinkedHashSet<>();
                for (int i = st.themeLikes.rows.size() - 1; i >= 0; i--) {
                    int[] r = st.themeLikes.rows.get(i);
                    if (r[0] != u.id && st.themes.get(r[1]).userId == u.id) ids.add(r[0]);
                }
                return ok("获取成功", users(new ArrayList<>(ids)));
            }
            case "UserCenterApi/clearSearchRecord":
                st.searches.remove(auth().id);
                return ok("清除成功");
            case "UserCenterApi/editMobile": {
                User u = auth();
                String m = mobile();
                if (st.byMobile(m) != null) throw new Fail("该手机号已注册");
                code(m, 4, "smsCode");
                u.mobile = m;
                return ok("手机号修改成功");
            }
            case "UserCenterApi/editUserInfo": {
                User u = auth();
                String nick = s("nickname"), sex = s("sex");
                long days = Long.parseLong(cfg("modify_name_restrictions"));
                boolean rename = !nick.isEmpty() && !nick.equals(u.nickname);
                if (rename && u.nameChangedAt > 0 && System.currentTimeMillis() - u.nameChangedAt < days * 86_400_000L) {
                    throw new Fail("昵称" + days + "天内只能修改一次");
                }
                if (!sex.isEmpty() && !sex.equals(u.sex) && (!u.sex.equals("0") || !(sex.equals("1") || sex.equals("2")))) {
                    throw new Fail("性别设置后不可修改");
                }
                if (rename) {
                    u.nickname = nick;
                    u.nameChangedAt = System.currentTimeMillis();
                }
                if (!sex.isEmpty()) u.sex = sex;
                if (!s("motto").isEmpty()) u.motto = s("motto");
                if (!s("head_pic").isEmpty()) u.headPic = s("head_pic");
                return ok("修改成功");
            }
            case "UserCenterApi/editPassword": {
                User u = auth();
                if (!u.password.equals(raw("old_password"))) throw new Fail("原密码错误");
                String pw = need("password", "请输入新密码");
                if (!pw.equals(raw("re_password"))) throw new Fail("两次输入的密码不一致");
                u.password = pw;
                st.revokeTokens(u);
                return ok("密码修改成功，请重新登录");
            }
            case "UserCenterApi/getUserAlipay": {
                User u = auth();
                return ok("获取成功", obj("id", u.alipayAccount.isEmpty() ? "" : id(u.id), "alipay_account", u.alipayAccount,
                        "alipay_name", u.alipayName));
            }
            case "UserCenterApi/bindAlipayAccount": {
                User u = auth();
                String account = need("alipay_account", "请输入支付宝账号"), name = need("alipay_name", "请输入真实姓名");
                u.alipayAccount = account;
                u.alipayName = name;
                return ok("绑定成功");
            }
            case "UserCenterApi/myBrowsing":
                return ok("获取成功", map(page(themes(st.browsing.of(auth().id))), t -> theme(t, false, "")));
            case "UserCenterApi/myCollect":
                return ok("获取成功", map(page(themes(st.collects.of(auth().id))), t -> theme(t, false, "")));
            case "UserCenterApi/withdrawCash":
                return withdraw();
            case "UserCenterApi/purseDetail": {
                User u = auth();
                List<Store.PurseLog> l = new ArrayList<>(filter(st.purseLogs, x -> x.userId() == u.id));
                Collections.reverse(l);
                return ok("获取成功", map(page(l), x -> obj("change_type", x.type(), "change_desc", x.desc(),
                        "change_time", x.addTime(), "user_money", x.amount())));
            }
            case "UserCenterApi/pullBlack": {
                User u = auth(), x = user(s("user_id"));
                if (x == u) throw new Fail("不能拉黑自己");
                st.blacks.add(u.id, x.id);
                return ok("已加入黑名单");
            }
            case "UserCenterApi/cancelPullBlack":
                st.blacks.remove(auth().id, user(s("user_id")).id);
                return ok("已移出黑名单");
            case "UserCenterApi/blackUserList":
                return ok("获取成功", map(page(map(st.blacks.of(auth().id), st.users::get)),
                        u -> obj("user_id", id(u.id), "head_pic", u.headPic, "nickname", u.nickname, "motto", u.motto)));
            case "UserCenterApi/userMessage": {
                User u = auth();
                Map<String, Object> d = obj();
                String[] keys = {"", "dynamic", "system", "fans"};
                for (int type = 1; type <= 3; type++) {
                    final int ty = type;
                    List<Message> l = inbox(u, type);
                    Message last = l.isEmpty() ? null : l.get(0);
                    d.put(keys[type], obj("Number", id(filter(l, m -> m.id > u.readUpTo[ty]).size()), "content",
                            last == null ? "" : type == 2 ? last.title : user(last.fromUserId).nickname
                                    + (type == 1 ? last.topContent : "关注了你")));
                }
                return ok("获取成功", d);
            }
            case "UserCenterApi/themeCollect": {
                User u = auth();
                st.collects.add(u.id, theme(s("collect_id")).id);
                return ok("收藏成功");
            }
            case "UserCenterApi/cancelThemeCollect": {
                User u = auth();
                st.collects.remove(u.id, i(s("collect_id").isEmpty() ? "theme_id" : "collect_id"));
                return ok("已取消收藏");
            }
            case "UserCenterApi/deleteCircleTheme": {
                User u = auth();
                Theme t = theme(s("theme_id"));
                if (t.userId != u.id && !isSuper(u)) throw new Fail("无权删除该帖子");
                t.deleted = true;
                if (t.userId != u.id) st.notice(user(t.userId), "帖子被删除", "您的帖子《" + t.title + "》因违反社区规范已被删除。");
                return ok("删除成功");
            }
            case "UserCenterApi/userBan": {
                User u = admin(), x = user(s("user_id"));
                if (isSuper(x)) throw new Fail("不能禁言管理员");
                int d = i("ban_duration");
                if (d < 1 || d > 3) throw new Fail("请选择禁言时长");
                x.banStatus = s("ban_status").equals("2") ? 2 : 1;
                x.banUntil = d == 3 ? 0 : System.currentTimeMillis() + (d == 1 ? 7 * 86_400_000L : 4 * 3_600_000L);
                st.notice(x, x.banStatus == 2 ? "账号封禁通知" : "禁言通知", "您因违反社区规范被" + (x.banStatus == 2 ? "封号" : "禁言")
                        + (d == 3 ? "，永久有效。" : d == 1 ? "7天。" : "4小时。"));
                return ok(x.banStatus == 2 ? "封号成功" : "禁言成功");
            }
            case "UserCenterApi/postSetting": {
                admin();
                Theme t = theme(s("theme_id"));
                boolean on = s("set_status").equals("1");
                switch (s("set_type")) {
                    case "1" -> t.top = on;
                    case "2" -> {
                        t.original = on;
                        if (on && !t.rewarded) {
                            t.rewarded = true;
                            st.credit(user(t.userId), new BigDecimal(cfg("reward_amount")), "原创奖励");
                            st.notice(user(t.userId), "原创奖励", "您的帖子《" + t.title + "》被评为原创，奖励" + cfg("reward_rules") + "。");
                        }
                    }
                    case "5" -> t.recommend = on;
                    default -> throw new Fail("参数错误");
                }
                return ok(on ? "设置成功" : "已取消");
            }
            case "UserCenterApi/clearBrowsing": {
                User u = auth();
                if (s("type").equals("1")) st.browsing.rows.removeIf(r -> r[0] == u.id);
                else st.browsing.remove(u.id, i("theme_id"));
                return ok("清除成功");
            }
            case "UserCenterApi/feedBack": {
                User u = auth();
                st.feedback.add(new Store.Feedback(st.next("feedback"), u.id, need("comment", "请输入反馈内容"), s("mobile"), Store.now()));
                return ok("提交成功，感谢您的反馈");
            }
            case "UserCenterApi/aboutUs":
                return ok("获取成功", obj("cooperation", cfg("cooperation"), "daily_newspaper", cfg("daily_newspaper"),
                        "community", cfg("community"), "contact", cfg("contact")));
            case "UserCenterApi/setPayPassword": {
                User u = auth();
                if (!s("mobile").equals(u.mobile)) throw new Fail("手机号与当前账号不一致");
                String pw = need("payPassword", "请输入支付密码");
                code(u.mobile, 5, "smsCode");
                u.payPassword = pw;
                return ok("支付密码设置成功");
            }
            case "UserCenterApi/newMessageList": {
                User u = auth();
                int type = i("type");
                if (type < 1 || type > 3) throw new Fail("参数错误");
                List<Message> l = inbox(u, type);
                if (!l.isEmpty()) u.readUpTo[type] = Math.max(u.readUpTo[type], l.get(0).id);
                return ok("获取成功", map(page(l), m -> {
                    User f = st.users.get(m.fromUserId);
                    if (type == 2) return obj("id", id(m.id), "add_time", m.addTime, "title", m.title, "description", m.description,
                            "is_link", m.isLink, "link_url", m.linkUrl, "content", m.content);
                    if (type == 3) return obj("user_id", id(f.id), "head_pic", f.headPic, "nickname", f.nickname,
                            "add_time", m.addTime, "is_follow", flag(st.follows.has(u.id, f.id), true));
                    return obj("user_id", id(f.id), "theme_id", id(m.themeId), "head_pic", f.headPic, "nickname", f.nickname,
                            "add_time", m.addTime, "top_content", m.topContent, "content", m.content);
                }));
            }
            case "UserCenterApi/cleanUpMessage": {
                User u = auth();
                int type = i("type");
                if (type < 1 || type > 3) throw new Fail("参数错误");
                st.messages.forEach(m -> u.clearedUpTo[type] = Math.max(u.clearedUpTo[type], m.id));
                return ok("清空成功");
            }
            case "UserCenterApi/postRewardRules":
                return ok("获取成功", obj("reward_rules", cfg("reward_rules")));
            default:
                return route.startsWith("ChatRoomApi/") ? chat(route.substring(12)) : null;
        }
    }

    private Object search() {
        String kw = s("keywords");
        if (me != null && !kw.isEmpty()) {
            LinkedHashSet<String> mine = st.searches.computeIfAbsent(me.id, k -> new LinkedHashSet<>());
            mine.remove(kw);
            mine.add(kw);
            st.hotWords.computeIfAbsent(kw, k -> new HashSet<>()).add(me.id);
        }
        return switch (i("search_type")) {
            case 1 -> ok("获取成功", map(page(feed(t -> t.title.contains(kw) || t.content.contains(kw))), t -> theme(t, false, "")));
            case 2 -> ok("获取成功", map(page(filter(new ArrayList<>(st.circles.values()), c -> c.title.contains(kw))),
                    c -> obj("id", id(c.id), "circle_title", c.title, "circle_pic", c.pic, "post_num", id(posts(c)),
                            "is_follow", flag(follows(c), true), "is_credit_card", c.kind)));
            case 3 -> ok("获取成功", map(page(filter(new ArrayList<>(st.users.values()), u -> u.nickname.contains(kw))),
                    u -> obj("user_id", id(u.id), "head_pic", u.headPic, "nickname", u.nickname, "is_follow", flag(follows(u), true))));
            default -> throw new Fail("参数错误");
        };
    }

    private Object profile() {
        User u = user(s("user_id"));
        int type = i("type");
        if (type == 3) {
            List<Comment> l = comments(c -> c.userId == u.id && !st.themes.get(c.themeId).deleted);
            Collections.reverse(l);
            return ok("获取成功", obj("user", card(u), "theme", map(page(l), c -> {
                Theme t = st.themes.get(c.themeId);
                Comment parent = st.comments.get(c.parentId);
                return obj("comment_id", id(c.id), "theme_id", id(t.id), "head_pic", u.headPic, "nickname", u.nickname,
                        "add_time", c.addTime, "his_nickname", user(parent == null ? t.userId : parent.userId).nickname,
                        "content", c.content, "theme_title", t.title, "comment_num", id(comments(x -> x.themeId == t.id).size()),
                        "like_num", id(st.commentLikes.to(c.id).size()), "is_like", flag(me != null && st.commentLikes.has(me.id, c.id), false));
            })));
        }
        List<Theme> l = filter(live(), t -> t.userId == u.id && (type != 1 || t.original));
        return ok("获取成功", obj("user", card(u), "theme", map(page(l), t -> theme(t, true, "is_like,is_follow,is_collect"))));
    }

    private Object withdraw() {
        User u = auth();
        if (u.payPassword.isEmpty()) throw new Fail("请先设置支付密码");
        if (!u.payPassword.equals(raw("pay_password"))) throw new Fail("支付密码错误");
        if (u.alipayAccount.isEmpty()) throw new Fail("请先绑定支付宝账号");
        BigDecimal amount;
        try {
            amount = new BigDecimal(s("amount")).setScale(2);
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Fail("请输入正确的提现金额");
        }
        if (amount.signum() <= 0) throw new Fail("请输入正确的提现金额");
        if (amount.compareTo(u.money) > 0) throw new Fail("余额不足");
        u.money = u.money.subtract(amount);
        st.withdrawals.add(new Store.Withdrawal(st.next("withdrawal"), u.id, amount, u.alipayAccount, u.alipayName, "0", Store.now()));
        st.purseLogs.add(new Store.PurseLog(st.next("purse"), u.id, "1", "提现", "-" + amount, Store.now()));
        st.notice(u, "提现申请已提交", "您申请提现" + amount + "元至支付宝" + u.alipayAccount + "，请等待审核。");
        return ok("提现申请已提交");
    }

    private Object chat(String action) {
        User u = auth();
        Member mine = st.members.get(u.id);
        String role = mine == null ? "0" : mine.role;
        switch (action) {
            case "addMemberNoChatRoom": {
                String open = st.config.get("chat_open"), close = st.config.get("chat_close");
                String now = LocalTime.now().toString().substring(0, 5);
                boolean isOpen = now.compareTo(open) >= 0 && now.compareTo(close) < 0;
                if (isOpen && mine == null) {
                    mine = new Member();
                    mine.userId = u.id;
                    st.members.put(u.id, mine);
                }
                return ok(isOpen ? "加入成功" : "热聊未开放", obj("on_state", isOpen ? "0" : "1", "start_time", open,
                        "chatroom_id", cfg("chatroom_id"), "role", mine == null ? "0" : mine.role));
            }
            case "deleteMemberNoChatRoom":
                if (mine == null) throw new Fail("您不在聊天室中");
                if (!mine.role.equals("0")) throw new Fail("群主和管理员不能退出聊天室");
                st.members.remove(u.id);
                return ok("已退出聊天室");
            case "getChatroomsUsers": {
                int type = i("type");
                List<Member> l = new ArrayList<>(st.members.values());
                l.sort(Comparator.comparing(m -> m.role.equals("1") ? 0 : m.role.equals("2") ? 1 : 2));
                return ok("获取成功", members(filter(l, m -> type == 0 || m.role.equals("0") && (type == 1
                        || type == 3 && m.userId != u.id || type == 4 && !m.muted))));
            }
            case "getChatRoomsMutelist":
                return ok("获取成功", members(filter(new ArrayList<>(st.members.values()), m -> m.muted)));
            case "deleteChatRoomMember": {
                if (role.equals("0")) throw new Fail("无权操作");
                Member m = member(s("user_emchat_name"));
                if (!m.role.equals("0")) throw new Fail("不能移除群主或管理员");
                st.members.remove(m.userId);
                return ok("移除成功");
            }
            case "addChatRoomsMute", "removeChatRoomsMute": {
                if (role.equals("0")) throw new Fail("无权操作");
                boolean mute = action.startsWith("add");
                List<Member> l = new ArrayList<>();
                for (String name : s("user_emchat_name_str").split(",")) if (!name.isBlank()) l.add(member(name.trim()));
                if (l.isEmpty()) throw new Fail("请选择成员");
                for (Member m : l) if (mute && !m.role.equals("0")) throw new Fail("不能禁言群主或管理员");
                l.forEach(m -> m.muted = mute);
                return ok(mute ? "禁言成功" : "已解除禁言");
            }
            case "addChatroomAdminMember", "deleteChatRoomAdminMember": {
                if (!role.equals("1")) throw new Fail("只有群主可以设置管理员");
                boolean add = action.startsWith("add");
                Member m = member(s("user_emchat_name"));
                if (!m.role.equals(add ? "0" : "2")) throw new Fail(add ? "该成员已是管理员" : "该成员不是管理员");
                m.role = add ? "2" : "0";
                m.muted = false;
                return ok(add ? "设置管理员成功" : "已取消管理员");
            }
            default:
                return null;
        }
    }

    /** The HTML of a page the WebView opens: kind "article" or "notification". */
    String page(String kind, int id) {
        synchronized (st) {
            String title, body;
            if (kind.equals("article")) {
                Store.Article a = st.articles.get(id);
                if (a == null) return null;
                title = a.title();
                body = a.html();
            } else {
                Message m = st.messages.stream().filter(x -> x.id == id && x.type == 2).findFirst().orElse(null);
                if (m == null) return null;
                title = m.title;
                body = "<p style=\"color:#999\">" + m.addTime + "</p>" + m.content;
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        }
    }

    // ---- shaping ----

    private Map<String, Object> theme(Theme t, boolean imgArray, String ints) {
        User a = user(t.userId);
        Circle c = st.circles.get(t.circleId);
        int v = me == null ? 0 : me.id;
        return obj("theme_id", id(t.id), "id", id(t.id), "circle_id", id(c.id), "user_id", id(a.id), "user_emchat_name", a.emName,
                "nickname", a.nickname, "head_pic", a.headPic, "add_time", t.addTime, "theme_title", t.title, "content", t.content,
                "view_num", id(t.views), "like_num", id(st.themeLikes.to(t.id).size()),
                "comment_num", id(comments(x -> x.themeId == t.id).size()), "circle_class_name", c.title,
                "topic_img", imgArray ? t.images : String.join(",", t.images),
                "is_like", flag(st.themeLikes.has(v, t.id), ints.contains("is_like")),
                "is_follow", flag(st.follows.has(v, a.id), ints.contains("is_follow")),
                "is_collect", flag(st.collects.has(v, t.id), ints.contains("is_collect")),
                "is_top", flag(t.top, false), "is_original", flag(t.original, false), "is_super_user", a.isSuper,
                "is_supervise", flag(c.supervisorId == a.id, false), "txt_zan_bg_color", "#000000");
    }

    /** A comment; likeInt picks the int is_like of the comment-detail screen over the string of the post screen. */
    private Map<String, Object> comment(Comment c, boolean likeInt) {
        User a = user(c.userId);
        return obj("comment_id", id(c.id), "user_id", id(a.id), "head_pic", a.headPic, "nickname", a.nickname, "add_time", c.addTime,
                "content", c.content, "like_num", id(st.commentLikes.to(c.id).size()),
                "reply_num", id(comments(x -> x.rootId == c.id).size()),
                "is_like", flag(me != null && st.commentLikes.has(me.id, c.id), likeInt),
                "is_super_user", flag(me != null && isSuper(me), true), "is_super_comment", flag(isSuper(a), true),
                "landlord", st.themes.get(c.themeId).userId == a.id ? "楼主" : "");
    }

    /** A user's public profile, with the viewer's relation as ints. */
    private Map<String, Object> card(User u) {
        int likes = 0;
        for (int[] r : st.themeLikes.rows) if (st.themes.get(r[1]).userId == u.id && !st.themes.get(r[1]).deleted) likes++;
        return obj("user_id", id(u.id), "nickname", u.nickname, "head_pic", u.headPic, "motto", u.motto, "suffix_name", u.suffixName,
                "user_emchat_name", u.emName, "sex", u.sex, "is_super_user", u.isSuper,
                "fans_num", id(st.follows.to(u.id).size()), "follow_num", id(st.follows.of(u.id).size()), "like_num", id(likes),
                "is_follow", flag(follows(u), true), "is_black", flag(me != null && st.blacks.has(me.id, u.id), true));
    }

    private List<Map<String, Object>> users(List<Integer> ids) {
        return map(page(map(ids, st.users::get)), u -> obj("user_id", id(u.id), "head_pic", u.headPic, "nickname", u.nickname,
                "is_follow", flag(follows(u), false)));
    }

    private List<Map<String, Object>> members(List<Member> l) {
        return map(l, m -> {
            User u = user(m.userId);
            return obj("user_id", id(u.id), "user_emchat_name", u.emName, "nickname", u.nickname, "head_pic", u.headPic,
                    "role", m.role);
        });
    }

    private static Object flag(boolean b, boolean asInt) {
        return asInt ? (Object) (b ? 1 : 0) : b ? "1" : "0";
    }

    private static String id(int n) {
        return String.valueOf(n);
    }

    private static Map<String, Object> ok(String info) {
        return obj("status", 1, "info", info);
    }

    private static Map<String, Object> ok(String info, Object data) {
        return obj("status", 1, "info", info, "data", data);
    }

    // ---- queries ----

    private List<Theme> live() {
        List<Theme> l = new ArrayList<>();
        for (Theme t : st.themes.values()) if (!t.deleted) l.add(0, t);
        return l;
    }

    /** Live themes, newest first, without the authors the viewer has blocked. */
    private List<Theme> feed(Predicate<Theme> f) {
        return filter(live(), t -> f.test(t) && (me == null || !st.blacks.has(me.id, t.userId)));
    }

    private List<Theme> themes(List<Integer> ids) {
        return filter(map(ids, st.themes::get), t -> !t.deleted);
    }

    private List<Comment> comments(Predicate<Comment> f) {
        return filter(new ArrayList<>(st.comments.values()), f);
    }

    private List<Circle> circles(String type) {
        if (type.equals("0")) return me == null ? new ArrayList<>() : map(st.circleFollows.of(me.id), st.circles::get);
        return filter(new ArrayList<>(st.circles.values()), c -> type.isEmpty() || type.equals(id(c.categoryId)));
    }

    private List<Message> inbox(User u, int type) {
        List<Message> l = filter(st.messages, m -> m.type == type && (m.userId == u.id || m.userId == 0 && type == 2)
                && m.id > u.clearedUpTo[type]);
        Collections.reverse(l);
        return l;
    }

    private void dynamic(int to, Theme t, String what, String text) {
        if (to == me.id) return;
        Message m = st.message(to, 1);
        m.fromUserId = me.id;
        m.themeId = t.id;
        m.topContent = what;
        m.content = text;
    }

    private int posts(Circle c) {
        return filter(live(), t -> t.circleId == c.id).size();
    }

    private int newest(Circle c) {
        return filter(live(), t -> t.circleId == c.id).stream().mapToInt(t -> t.id).max().orElse(0);
    }

    private boolean isRead(Circle c) {
        return !follows(c) || newest(c) <= st.circleSeen.getOrDefault(me.id + ":" + c.id, 0);
    }

    private boolean follows(Circle c) {
        return me != null && st.circleFollows.has(me.id, c.id);
    }

    private boolean follows(User u) {
        return me != null && st.follows.has(me.id, u.id);
    }

    private static boolean isSuper(User u) {
        return u.isSuper.equals("1");
    }

    private List<Store.Ad> ads(int type) {
        return filter(st.ads, a -> a.type() == type);
    }

    private int page() {
        return Math.max(1, i("p"));
    }

    private <T> List<T> page(List<T> all) {
        int from = Math.min(all.size(), (page() - 1) * 10);
        return all.subList(from, Math.min(all.size(), from + 10));
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> f) {
        List<T> r = new ArrayList<>();
        for (T x : l) if (f.test(x)) r.add(x);
        return r;
    }

    private static <T, R> List<R> map(List<T> l, Function<T, R> f) {
        List<R> r = new ArrayList<>();
        for (T x : l) r.add(f.apply(x));
        return r;
    }

    // ---- lookups and checks (each fails with the reason the app toasts) ----

    private Map<String, Object> login(User u) {
        return obj("token", st.newToken(u), "user_id", id(u.id), "nickname", u.nickname, "head_pic", u.headPic,
                "user_emchat_name", u.emName, "user_emchat_password", u.emPassword, "is_super_user", u.isSuper,
                "mobile", u.mobile, "user_name", u.nickname);
    }

    private User auth() {
        if (me == null) throw new Fail("请先登录");
        return me;
    }

    private User unmuted() {
        User u = auth();
        if (u.banned(1)) throw new Fail("您已被禁言，暂时不能发布内容");
        return u;
    }

    private User admin() {
        if (!isSuper(auth())) throw new Fail("无权操作");
        return me;
    }

    private User user(int id) {
        User u = st.users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private User user(String id) {
        return user(num(id));
    }

    private Theme theme(String id) {
        Theme t = st.themes.get(num(id));
        if (t == null || t.deleted) throw new Fail("帖子不存在或已删除");
        return t;
    }

    private Comment comment(String id) {
        Comment c = st.comments.get(num(id));
        if (c == null) throw new Fail("评论不存在或已删除");
        return c;
    }

    private Circle circle(String id) {
        Circle c = st.circles.get(num(id));
        if (c == null) throw new Fail("圈子不存在");
        return c;
    }

    private Member member(String emName) {
        for (Member m : st.members.values()) if (user(m.userId).emName.equals(emName)) return m;
        throw new Fail("该用户不在聊天室中");
    }

    private String mobile() {
        String m = s("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return m;
    }

    private void code(String mobile, int type, String param) {
        if (!st.useCode(mobile, type, s(param))) throw new Fail("验证码错误或已失效");
    }

    private String cfg(String key) {
        return st.config.getOrDefault(key, "");
    }

    private String s(String name) {
        return raw(name).trim();
    }

    private String raw(String name) {
        return p.getOrDefault(name, "");
    }

    private String need(String name, String reason) {
        if (s(name).isEmpty()) throw new Fail(reason);
        return name.contains("password") || name.contains("Password") ? raw(name) : s(name);
    }

    private int i(String name) {
        return num(s(name));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
