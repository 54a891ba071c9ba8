/*
 * Registers one handler per request path in the shared route table, and each handler filters or
 * looks up rows of the in-memory store, then wraps the result in the reply envelope, ten items per
 * page for listings. Rows are deep-copied before display fields such as prices, remaining days or
 * the favourite flag are added, so the stored rows change only where a claim, use, like, reward or
 * cancel updates counts, states or balances. Coupon claims and event sign-ups are tied to a "pay"
 * row by type (4 or 5) and record id. Coupon listings and event attendee counts take only records
 * whose pay row is marked paid, and cancelling an unpaid sign-up returns its ticket count to the
 * event and deletes both rows. Validity compares each end date as text against today's ISO date.
 * register must run after the store is loaded, since it builds the task HTML pages from the tasks
 * rows present at that moment.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static server.BackendServer.*;

/**
 * Catalogue routes of the backend stand-in: home feed, adverts, notices, coupons and tickets, free
 * offers, offline events and sign-ups, tasks and their pages, favourites and messages. Claims and
 * sign-ups that cost money add an unpaid row to table "pay".
 */
class AppRoutes {

    static final String JOIN = "/afx/app_offlineList_detail_join.do";
    /** Favourite kinds 1 task, 2 goods, 3 coupon, 4 offline: the "favorites" type, source table, id field, row layout. */
    static final int[] FAV_TYPE = {0, 1, 2, 4, 5};
    static final String[][] FAV_SRC = {null, {"tasks", "aid"}, {"goods", "gid"}, {"coupons", "clid"}, {"offline", "olid"}};
    static final int[] FAV_ITME = {0, 0, 3, 1, 2};

    static void register() {
        route(path(7), AppRoutes::home);
        // 55 启动页广告（type=0，单个对象）/ 27 轮播
        route(path(27), req -> {
            if ("0".equals(req.str("type"))) {
                JsonObject a = find("adverts", "adplace", 0);
                return a == null ? fail("暂无广告") : ok(obj("adimg", a.get("adimg")));
            }
            return listReply(rows("adverts", a -> num(a, "adplace") == 1));
        });
        route(path(39), req -> listReply(rows("notices", n -> str(n, "type").equals(req.str("type")))));
        route(path(53), req -> listReply(rows("coupons", c -> valid(c, "clendtime")
                && str(c, "clname").contains(String.valueOf(req.str("name"))))));

        // ---- coupons and tickets ----
        route(path(14), req -> listReply(table("coupontypes")));
        route(path(15), req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : rows("coupons", c -> valid(c, "clendtime") && num(c, "cmid") == req.num("cmid")
                    && match(c, "city", req.str("city")))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("cmname", find("coupontypes", "cmid", num(c, "cmid")).get("cmname"));
                all.add(c);
            }
            return pageReply(all, req.num("index"));
        });
        route(path(8), req -> {
            JsonObject c = find("coupons", "clid", req.num("id"));
            if (c == null) {
                return fail("优惠券不存在");
            }
            c = c.deepCopy();
            c.add("climg2", c.get("climg"));
            c.addProperty("clremainingday", remaining(str(c, "clendtime")));
            c.addProperty("iscolt", fav(req.num("uid"), 4, req.num("id")) == null ? 0 : 1);
            return ok(c);
        });
        route(path(9), req -> {
            JsonObject c = find("coupons", "clid", req.num("id"));
            if (req.user() == null) {
                return fail("请先登录");
            }
            if (c == null || !valid(c, "clendtime")) {
                return fail("优惠券不存在或已过期");
            }
            if (num(c, "clshengyu") <= 0) {
                return fail("已经抢光了");
            }
            c.addProperty("clshengyu", num(c, "clshengyu") - 1);
            int crid = nextId("couponrecords", "crid");
            String order = newPay(4, req.num("uid"), dbl(c, "clnowprice"), crid);
            table("couponrecords").add(obj("crid", crid, "clid", num(c, "clid"), "uid", req.num("uid"),
                    "crstate", "unused", "order", order));
            return ok("领取成功", obj("order", order));
        });
        route(path(10), req -> {
            JsonArray all = new JsonArray();
            for (JsonObject r : mine("couponrecords", req.num("uid"))) {
                JsonObject c = find("coupons", "clid", num(r, "clid"));
                String state = state(r, "crstate", c, "clendtime");
                if (paid(4, num(r, "crid")) && state.equals(req.str("type"))) {
                    c = c.deepCopy();
                    c.add("crid", r.get("crid"));
                    c.addProperty("crstate", state);
                    all.add(c);
                }
            }
            return pageReply(all, req.num("index"));
        });
        route(path(17), req -> {
            JsonObject r = find("couponrecords", "crid", req.num("id"));
            if (r == null) {
                return fail("券不存在");
            }
            JsonObject c = find("coupons", "clid", num(r, "clid")).deepCopy();
            c.add("climg2", c.get("climg"));
            c.add("crid", r.get("crid"));
            return ok(c);
        });
        route(path(18), req -> {
            JsonObject r = find("couponrecords", "crid", req.num("id"));
            if (r == null || num(r, "uid") != req.num("uid") || !paid(4, num(r, "crid"))) {
                return fail("券不存在");
            }
            if (!"unused".equals(state(r, "crstate", find("coupons", "clid", num(r, "clid")), "clendtime"))) {
                return fail("该券已使用或已过期");
            }
            r.addProperty("crstate", "used");
            return ok("使用成功", null);
        });
        route(path(13), req -> {
            int uid = req.num("uid");
            int on = req.num("iscolt") == 1 ? 1 : 0;
            if (req.user() == null) {
                return fail("请先登录");
            }
            JsonObject f = fav(uid, req.num("type"), req.num("taskid"));
            if (on == 1 && f == null) {
                table("favorites").add(obj("uid", uid, "type", req.num("type"), "id", req.num("taskid")));
            } else if (on == 0 && f != null) {
                table("favorites").remove(f);
            }
            return ok(on == 1 ? "收藏成功" : "取消收藏", obj("iscolt", on));
        });

        // ---- free offers (tlid never overlaps a task aid, as both are collected with type 1) ----
        route(path(28), req -> listReply(table("freetypes")));
        route(path(29), req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : rows("free", f -> valid(f, "tlendtime") && num(f, "tmid") == req.num("tmid") && here(f, req))) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.add("tmname", find("freetypes", "tmid", num(f, "tmid")).get("tmname"));
                all.add(f);
            }
            return pageReply(all, req.num("index"));
        });
        route(path(30), req -> {
            JsonObject f = find("free", "tlid", req.num("id"));
            if (f == null) {
                return fail("活动不存在");
            }
            f = freeDetail(f);
            f.addProperty("iscolt", fav(req.num("uid"), 1, req.num("id")) == null ? 0 : 1);
            return ok(f);
        });
        route(path(37), req -> {
            JsonObject f = find("free", "tlid", req.num("id"));
            int uid = req.num("uid");
            if (req.user() == null) {
                return fail("请先登录");
            }
            if (f == null || !valid(f, "tlendtime")) {
                return fail("活动不存在或已结束");
            }
            for (JsonObject r : mine("freerecords", uid)) {
                if (num(r, "tlid") == num(f, "tlid")) {
                    return fail("您已经领取过了");
                }
            }
            if (num(f, "tlshengyu") <= 0) {
                return fail("已经领完了");
            }
            f.addProperty("tlshengyu", num(f, "tlshengyu") - 1);
            table("freerecords").add(obj("trid", nextId("freerecords", "trid"), "tlid", num(f, "tlid"), "uid", uid,
                    "trstate", "unused"));
            return ok("领取成功", null);
        });
        route(path(34), req -> {
            JsonArray all = new JsonArray();
            for (JsonObject r : mine("freerecords", req.num("uid"))) {
                JsonObject f = find("free", "tlid", num(r, "tlid"));
                String state = state(r, "trstate", f, "tlendtime");
                if (state.equals(req.str("type"))) {
                    f = f.deepCopy();
                    f.add("trid", r.get("trid"));
                    f.addProperty("trstate", state);
                    all.add(f);
                }
            }
            return pageReply(all, req.num("index"));
        });
        route(path(35), req -> {
            JsonObject r = find("freerecords", "trid", req.num("id"));
            if (r == null) {
                return fail("券不存在");
            }
            JsonObject f = freeDetail(find("free", "tlid", num(r, "tlid")));
            f.add("trid", r.get("trid"));
            return ok(f);
        });
        route(path(36), req -> {
            JsonObject r = find("freerecords", "trid", req.num("id"));
            if (r == null || num(r, "uid") != req.num("uid")
                    || !"unused".equals(state(r, "trstate", find("free", "tlid", num(r, "tlid")), "tlendtime"))) {
                return fail("该券已使用或已过期");
            }
            r.addProperty("trstate", "used");
            return ok("使用成功", null);
        });

        // ---- offline events ----
        route(path(19), req -> listReply(table("offlinetypes")));
        route(path(20), req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : rows("offline", o -> valid(o, "olendtime") && num(o, "omid") == req.num("omid") && here(o, req))) {
                all.add(offline(e.getAsJsonObject()));
            }
            return pageReply(all, req.num("index"));
        });
        route(path(21), req -> {
            JsonObject o = find("offline", "olid", req.num("id"));
            if (o == null) {
                return fail("活动不存在");
            }
            JsonArray joinus = new JsonArray();
            List<Integer> uids = new ArrayList<>();
            int received = 0;
            for (JsonElement e : rows("offlinerecords", r -> num(r, "olid") == req.num("id") && paid(5, num(r, "orid")))) {
                JsonObject r = e.getAsJsonObject();
                for (JsonElement t : r.getAsJsonArray("ticket")) {
                    received += num(t.getAsJsonObject(), "otnum");
                }
                JsonObject u = find("users", "uid", num(r, "uid"));
                if (u != null && !uids.contains(num(r, "uid"))) {
                    uids.add(num(r, "uid"));
                    joinus.add(obj("uname", u.get("uname"), "uheadimg", u.get("uheadimg")));
                }
            }
            o = offline(o);
            o.add("olimg2", o.get("olimg"));
            o.addProperty("olreceived", received);
            o.add("joinus", joinus);
            o.addProperty("iscolt", fav(req.num("uid"), 5, req.num("id")) == null ? 0 : 1);
            return ok(o);
        });
        route(path(22), req -> {
            JsonObject o = find("offline", "olid", req.num("id"));
            JsonObject r = o == null ? fail("活动不存在") : ok(null);
            r.add("data", o == null ? new JsonArray() : o.get("tickets"));
            return r;
        });
        route(path(23), AppRoutes::join);
        route(JOIN, AppRoutes::join);
        route(path(24), req -> {
            JsonArray all = new JsonArray();
            for (JsonObject r : mine("offlinerecords", req.num("uid"))) {
                JsonObject b = myOffline(r);
                if ("all".equals(req.str("type")) || str(b, "type").equals(req.str("type"))) {
                    all.add(b);
                }
            }
            return pageReply(all, req.num("index"));
        });
        route(path(25), req -> {
            JsonObject r = find("offlinerecords", "orid", req.num("id"));
            return r == null ? fail("订单不存在") : ok(myOffline(r));
        });
        route(path(26), req -> {
            JsonObject r = find("offlinerecords", "orid", req.num("id"));
            if (r == null || !"unused".equals(str(myOffline(r), "type"))) {
                return fail("该票不可使用");
            }
            r.addProperty("orused", "1");
            return ok("使用成功", null);
        });
        route(path(52), req -> {
            JsonObject r = find("offlinerecords", "orid", req.num("orid"));
            if (r == null || paid(5, num(r, "orid"))) {
                return fail("订单不存在或已支付");
            }
            JsonObject o = find("offline", "olid", num(r, "olid"));
            int n = 0;
            for (JsonElement t : r.getAsJsonArray("ticket")) {
                n += num(t.getAsJsonObject(), "otnum");
            }
            o.addProperty("olshengyu", num(o, "olshengyu") + n);
            table("pay").remove(payRow(5, num(r, "orid")));
            table("offlinerecords").remove(r);
            return ok("取消订单成功", null);
        });

        // ---- tasks ----
        route(path(6), req -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : rows("tasks", t -> running(t) && aimed(t, "tssex", req.str("sex"))
                    && aimed(t, "tsage", req.str("age")) && aimed(t, "tshangye", req.str("hy"))
                    && (str(t, "city").isEmpty() || match(t, "city", req.str("area"))))) {
                all.add(task(e.getAsJsonObject()));
            }
            return pageReply(all, req.num("page"));
        });
        // 11 任务详情 / 42 分享链接
        route(path(11), req -> {
            JsonObject t = find("tasks", "aid", req.num("aid"));
            if (t == null) {
                JsonObject r = fail("任务不存在");
                r.add("data", obj("addr", ""));
                return r;
            }
            return ok(obj("addr", pageUrl(t), "aecoverimg", t.get("aecoverimg"), "aetitle", t.get("aetitle"),
                    "cash", str(t, "aereward"), "iscolt", fav(req.num("uid"), 1, req.num("aid")) == null ? 0 : 1,
                    "status", earned(req.num("uid"), req.num("aid")) == null ? 0 : 1));
        });
        route(path(12), req -> {
            JsonObject t = find("tasks", "aid", req.num("aid"));
            if (t == null) {
                return fail("任务不存在");
            }
            t.addProperty("aethumb", num(t, "aethumb") + 1);
            return ok(obj("iscolt", 1));
        });
        route(path(38), req -> {
            JsonObject t = find("tasks", "aid", req.num("aid"));
            JsonObject u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (t == null || !running(t)) {
                return fail("任务不存在或已结束");
            }
            if (earned(req.num("uid"), req.num("aid")) != null) {
                return fail("您已经领取过了");
            }
            double cash = dbl(t, "aereward");
            table("taskcash").add(obj("uid", req.num("uid"), "aid", req.num("aid"), "cash", cash));
            u.addProperty("ucash", Math.round((dbl(u, "ucash") + cash) * 100) / 100.0);
            u.addProperty("sumincome", Math.round((dbl(u, "sumincome") + cash) * 100) / 100.0);
            table("bills").add(obj("uid", req.num("uid"), "money", cash, "billdate", now(), "title",
                    "任务奖励：" + str(t, "aetitle"), "type", 1));
            return ok("领取成功，获得" + str(t, "aereward") + "金币", null);
        });
        route(path(43), req -> {
            JsonArray all = new JsonArray();
            for (JsonObject c : mine("taskcash", req.num("uid"))) {
                JsonObject t = find("tasks", "aid", num(c, "aid"));
                if (req.num("type") == 0 || req.num("type") == (running(t) ? 1 : -1)) {
                    all.add(obj("aid", t.get("aid"), "aetitle", t.get("aetitle"), "aepbdate", t.get("aepbdate"),
                            "aecoverimg", t.get("aecoverimg"), "aestatus", running(t) ? "进行中" : "已结束",
                            "aesubstatus", "已领取" + str(c, "cash") + "金币"));
                }
            }
            return pageReply(all, req.num("page"));
        });
        for (JsonElement e : table("tasks")) {
            JsonObject t = e.getAsJsonObject();
            PAGES.put(pageUrl(t).substring("http://api.example".length()), "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + str(t, "aetitle") + "</title></head><body>"
                    + "<h3>" + str(t, "aetitle") + "</h3><img src=\"" + str(t, "aecoverimg") + "\" width=\"100%\"><p>"
                    + str(t, "aedesc") + "</p>"
                    + (t.has("aelink") ? "<a href=\"http://api.example/task/" + str(t, "aelink") + "\">查看详情</a>" : "") + "</body></html>");
        }

        // ---- favourites and messages ----
        route(path(40), req -> listReply(table("favoritetypes")));
        route(path(41), req -> {
            int kind = req.num("type");
            if (kind < 1 || kind > 4) {
                return fail("没有这类收藏");
            }
            JsonArray all = new JsonArray();
            for (JsonObject f : mine("favorites", req.num("uid"))) {
                JsonObject row = num(f, "type") == FAV_TYPE[kind] ? find(FAV_SRC[kind][0], FAV_SRC[kind][1], num(f, "id")) : null;
                if (row != null) {
                    row = kind == 1 ? task(row) : kind == 4 ? offline(row) : row.deepCopy();
                    row.addProperty("itme", FAV_ITME[kind]);
                    row.addProperty("type", kind);
                    all.add(row);
                }
            }
            JsonArray p = page(all, req.num("page"), 10);
            return p == null ? fail("没有更多了") : ok(obj("type", kind, "coltlist", p));
        });
        route(path(51), req -> {
            JsonArray all = new JsonArray();
            for (JsonObject m : mine("messages", req.num("uid"))) {
                all.add(m);
            }
            return listReply(all);
        });
    }

    /** Home feed: tasks, coupons and offline events of the place, interleaved. */
    static JsonObject home(Req req) {
        JsonArray[] kinds = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonElement e : rows("tasks", t -> running(t) && (str(t, "city").isEmpty() || match(t, "city", req.str("city"))))) {
            JsonObject t = task(e.getAsJsonObject());
            if (num(t, "item") == 2) {
                String img = str(t, "aecoverimg");
                t.addProperty("aecoverimg", img + "," + img + "," + img);
            }
            t.addProperty("type", 1);
            kinds[0].add(t);
        }
        for (JsonElement e : rows("coupons", c -> valid(c, "clendtime") && here(c, req))) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("item", 3);
            c.addProperty("type", 4);
            kinds[1].add(c);
        }
        for (JsonElement e : rows("offline", o -> valid(o, "olendtime") && here(o, req))) {
            JsonObject o = offline(e.getAsJsonObject());
            o.addProperty("item", 4);
            o.addProperty("type", 5);
            kinds[2].add(o);
        }
        JsonArray all = new JsonArray();
        for (int n = 0; n < Math.max(kinds[0].size(), Math.max(kinds[1].size(), kinds[2].size())); n++) {
            for (JsonArray k : kinds) {
                if (n < k.size()) {
                    all.add(k.get(n));
                }
            }
        }
        return pageReply(all, req.num("index"));
    }

    /** Sign-up for an offline event: JSON body {olid, uid, orname, orphone, ticket:[{otid, otnum}]}. */
    static JsonObject join(Req req) {
        JsonObject b;
        try {
            b = JsonParser.parseString(req.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("报名信息有误");
        }
        JsonObject o = find("offline", "olid", num(b, "olid"));
        if (find("users", "uid", num(b, "uid")) == null) {
            return fail("请先登录");
        }
        if (o == null || !valid(o, "olendtime")) {
            return fail("活动不存在或已结束");
        }
        JsonArray tickets = new JsonArray();
        int n = 0;
        double sum = 0;
        for (JsonElement e : b.has("ticket") ? b.getAsJsonArray("ticket") : new JsonArray()) {
            int num = num(e.getAsJsonObject(), "otnum");
            JsonObject t = null;
            for (JsonElement k : o.getAsJsonArray("tickets")) {
                t = num(k.getAsJsonObject(), "otid") == num(e.getAsJsonObject(), "otid") ? k.getAsJsonObject().deepCopy() : t;
            }
            if (num > 0 && t != null) {
                t.addProperty("otnum", num);
                tickets.add(t);
                n += num;
                sum += dbl(t, "otprice") * num;
            }
        }
        if (n == 0) {
            return fail("请选择票种和票数");
        }
        if (num(o, "olshengyu") < n) {
            return fail("票已售完，暂时无票");
        }
        o.addProperty("olshengyu", num(o, "olshengyu") - n);
        int orid = nextId("offlinerecords", "orid");
        sum = Math.round(sum * 100) / 100.0;
        String order = newPay(5, num(b, "uid"), sum, orid);
        table("offlinerecords").add(obj("orid", orid, "olid", num(o, "olid"), "uid", num(b, "uid"), "orname", str(b, "orname"),
                "orphone", str(b, "orphone"), "ticket", tickets, "sum", sum, "ororder", order, "orused", "0"));
        return ok("报名成功", obj("orid", orid, "order", order));
    }

    /** A sign-up as MyOfflineBean / MyOfflineDetailBean read it, with its state in "type". */
    static JsonObject myOffline(JsonObject r) {
        JsonObject b = r.deepCopy();
        JsonObject o = find("offline", "olid", num(r, "olid"));
        for (String f : new String[]{"olname", "olimg", "oladdress", "olstarttime", "olendtime"}) {
            b.add(f, o.get(f));
        }
        boolean paid = paid(5, num(r, "orid"));
        b.addProperty("orpaid", paid ? "1" : "0");
        b.addProperty("type", !paid ? "unpaid" : "0".equals(str(r, "orused")) ? "unused" : "used");
        return b;
    }

    static JsonObject task(JsonObject t) {
        JsonObject o = t.deepCopy();
        o.addProperty("advlinkurl", str(t, "aereward"));
        o.addProperty("imgsum", num(t, "item") == 2 ? 3 : 1);
        return o;
    }

    static JsonObject offline(JsonObject row) {
        JsonObject o = row.deepCopy();
        double min = Double.MAX_VALUE;
        for (JsonElement t : row.getAsJsonArray("tickets")) {
            min = Math.min(min, dbl(t.getAsJsonObject(), "otprice"));
        }
        o.addProperty("otprice", min);
        o.addProperty("minprice", String.valueOf(min));
        return o;
    }

    static JsonObject freeDetail(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.add("tlimg2", f.get("tlimg"));
        o.addProperty("tlremainingday", remaining(str(f, "tlendtime")));
        return o;
    }

    static String pageUrl(JsonObject t) {
        return "http://api.example/task/" + str(t, "aid") + ".html";
    }

    // ---- store helpers ----

    static JsonObject listReply(JsonArray list) {
        return list.size() == 0 ? fail("暂无数据") : ok(list);
    }

    static JsonArray rows(String table, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** A user's rows of a table, newest first. */
    static List<JsonObject> mine(String table, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (num(e.getAsJsonObject(), "uid") == uid) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }





    /** A place parameter matches when absent, "0", or naming the same place ("浙江" and "浙江省"). */
    static boolean match(JsonObject row, String field, String want) {
        String v = str(row, field);
        return want == null || want.isEmpty() || "0".equals(want) || !v.isEmpty() && (v.contains(want) || want.contains(v));
    }

    static boolean here(JsonObject row, Req req) {
        return match(row, "province", req.str("province")) && match(row, "city", req.str("city"))
                && match(row, "area", req.str("area"));
    }

    /** A task aimed at everyone (no value) or at the user's value; a user with no value ("0") sees all. */
    static boolean aimed(JsonObject t, String field, String want) {
        return str(t, field).isEmpty() || want == null || "0".equals(want) || str(t, field).equals(want);
    }

    static boolean running(JsonObject t) {
        return num(t, "aestate") == 1;
    }

    static String today() {
        return LocalDate.now().toString();
    }


    static boolean valid(JsonObject row, String endField) {
        return str(row, endField).compareTo(today()) >= 0;
    }

    static String remaining(String end) {
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end.substring(0, 10)));
        return days < 0 ? "已过期" : "剩余" + days + "天";
    }

    /** used, overdue (past the end date) or unused. */
    static String state(JsonObject record, String field, JsonObject row, String endField) {
        return "used".equals(str(record, field)) ? "used" : valid(row, endField) ? "unused" : "overdue";
    }

    static JsonObject fav(int uid, int type, int id) {
        for (JsonObject f : mine("favorites", uid)) {
            if (num(f, "type") == type && num(f, "id") == id) {
                return f;
            }
        }
        return null;
    }

    static JsonObject earned(int uid, int aid) {
        for (JsonObject c : mine("taskcash", uid)) {
            if (num(c, "aid") == aid) {
                return c;
            }
        }
        return null;
    }

    static String newPay(int type, int uid, double price, int ref) {
        String order = "AFX" + System.currentTimeMillis() + table("pay").size();
        table("pay").add(obj("order", order, "type", type, "uid", uid, "price", price, "paid", false, "ref", ref));
        return order;
    }

    static JsonObject payRow(int type, int ref) {
        for (JsonElement e : table("pay")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "type") == type && str(p, "ref").equals(String.valueOf(ref))) {
                return p;
            }
        }
        return null;
    }

    static boolean paid(int type, int ref) {
        JsonObject p = payRow(type, ref);
        return p != null && p.get("paid").getAsBoolean();
    }
}
