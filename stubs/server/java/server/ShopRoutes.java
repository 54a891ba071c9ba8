package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static server.BackendServer.*;

/**
 * Routes of the backend stand-in for the goods shop, the flash shop, carts, goods and flash orders,
 * addresses, payments, membership, income and withdrawals.
 */
class ShopRoutes {

    private static final String[] GOODS = {"gid", "stock", "gimg", "gname", "gnowprice", "gpreprice"};
    private static final String[] ADDRESS = {"uaid", "uaname", "uaphone", "uaprovince", "uacity", "uadetail", "uaposition"};
    private static final String[] FLASH = {"fid", "fname", "fimg", "fpreprice", "fnowprice"};
    private static final String[] DISCOUNT = {"dlid", "dlstarttime", "dlendtime", "dlname", "dlimg", "dlprice", "dlsubtitle"};
    private static final double[] MEMBER_PRICE = {8, 18, 60};
    private static final int[] MEMBER_MONTHS = {1, 3, 12};

    static void register() {
        // ---- goods ----
        route(path(62), req -> ok(table("goodstypes")));
        route(path(63), req -> pageReply(pickAll(rows("goods", "gtid", req.num("gtid")), GOODS), req.num("index")));
        route(path(77), ShopRoutes::searchGoods);
        route(path(64), ShopRoutes::goodsDetail);
        route(path(66), req -> pageReply(pickAll(newestFirst(rows("assess", "gid", req.num("gid"))),
                "uname", "gacontent", "gatime", "uheadimg", "gaimg"), req.num("index")));
        route(path(78), ShopRoutes::collect);
        // ---- cart ----
        route(path(67), ShopRoutes::addToCart);
        route(path(71), ShopRoutes::cartList);
        route(path(72), req -> {
            int n = 0;
            for (int id : ids(req.str("gscid"))) {
                n += table("carts").remove(find("carts", "gscid", id)) ? 1 : 0;
            }
            return n > 0 ? ok("删除成功", null) : fail("删除失败");
        });
        // ---- addresses ----
        route(path(57), req -> {
            JsonArray list = new JsonArray();
            for (int def = 1; def >= 0; def--) {
                for (JsonElement e : rows("addresses", "uid", req.num("uid"))) {
                    if ((num(e.getAsJsonObject(), "uadefault") == 1 ? 1 : 0) == def) {
                        list.add(pick(e.getAsJsonObject(), ADDRESS));
                    }
                }
            }
            return ok(list);
        });
        route(path(58), ShopRoutes::addAddress);
        route(path(59), req -> {
            JsonObject a = find("addresses", "uaid", req.num("uaid"));
            if (a == null) {
                return fail("地址不存在");
            }
            for (String f : ADDRESS) {
                if (!f.equals("uaid") && req.str(f) != null) {
                    a.addProperty(f, req.str(f));
                }
            }
            return ok("编辑成功", null);
        });
        route(path(60), req -> {
            JsonObject a = find("addresses", "uaid", req.num("uaid"));
            if (a == null) {
                return fail("地址不存在");
            }
            table("addresses").remove(a);
            JsonArray rest = rows("addresses", "uid", num(a, "uid"));
            if (num(a, "uadefault") == 1 && rest.size() > 0) {
                rest.get(0).getAsJsonObject().addProperty("uadefault", 1);
            }
            return ok("删除成功", null);
        });
        route(path(61), req -> {
            JsonObject a = find("addresses", "uaid", req.num("uaid"));
            if (a == null || num(a, "uid") != req.num("uid")) {
                return fail("地址不存在");
            }
            for (JsonElement e : rows("addresses", "uid", req.num("uid"))) {
                e.getAsJsonObject().addProperty("uadefault", e == a ? 1 : 0);
            }
            return ok("设置默认地址成功", null);
        });
        route(path(69), req -> {
            JsonObject a = null;
            for (JsonElement e : rows("addresses", "uid", req.num("uid"))) {
                if (a == null || num(e.getAsJsonObject(), "uadefault") == 1) {
                    a = e.getAsJsonObject();
                }
            }
            return a == null ? fail("请添加收货地址") : ok(pick(a, "uaid", "uaname", "uaphone", "uaprovince", "uacity", "uadetail"));
        });
        // ---- goods orders ----
        route("/app_goods_pay.do", ShopRoutes::goodsPay);
        route(path(68), ShopRoutes::myOrders);
        route(path(70), req -> {
            JsonObject o = find("goodsorders", "goid", req.num("goid"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (gostate(o) == 0) {
                JsonObject g = find("goods", "gid", num(o, "gid"));
                g.addProperty("stock", num(g, "stock") + num(o, "gonum"));
            }
            table("goodsorders").remove(o);
            return ok("取消订单成功", null);
        });
        route(path(73), req -> changeOrder(req, 3, 2));
        route(path(74), req -> changeOrder(req, 5, 1, 2, 3, 4));
        route(path(75), req -> changeOrder(req, 8, 5));
        route(path(76), ShopRoutes::review);
        // ---- flash shop ----
        route(path(79), req -> ok(table("flashtypes")));
        route(path(80), req -> pageReply(pickAll(rows("flash", "ftid", req.num("ftid")), FLASH), req.num("index")));
        route(path(91), req -> {
            String key = String.valueOf(req.str("keyword")).trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : table("flash")) {
                if (!key.isEmpty() && str(e.getAsJsonObject(), "fname").contains(key)) {
                    found.add(e.getAsJsonObject());
                }
            }
            sortByPrice(found, req.num("type"), "fpreprice");
            JsonArray all = new JsonArray();
            for (JsonObject o : found) {
                all.add(pick(o, FLASH));
            }
            return pageReply(all, req.num("index"));
        });
        route(path(81), req -> {
            JsonObject f = find("flash", "fid", req.num("fid"));
            if (f == null) {
                JsonObject r = fail("商品不存在");
                r.add("data", obj("fname", "", "fimg2", "", "fdetail", "", "fpreprice", 0, "fnowprice", 0));
                return r;
            }
            return ok(pick(f, "fname", "fimg2", "fdetail", "fpreprice", "fnowprice"));
        });
        route(path(82), ShopRoutes::flashOrder);
        route(path(83), ShopRoutes::myFlashOrders);
        route(path(84), req -> {
            JsonObject o = find("flashorders", "foid", req.num("foid"));
            if (o == null || flag(o, "received")) {
                return fail("订单不存在或已收货");
            }
            if (!paid(str(o, "foorder"))) {
                return fail("订单未支付");
            }
            o.addProperty("received", true);
            return ok("确认收货成功", null);
        });
        // ---- payment ----
        route(path(45), req -> {
            JsonObject p = payRow(req);
            return p == null || flag(p, "paid") ? fail("订单不存在或已支付") : ok(obj("alipay", alipay(p)));
        });
        route(path(49), req -> {
            JsonObject p = payRow(req);
            return p == null || flag(p, "paid") ? fail("订单不存在或已支付") : ok(obj("wxpay", wxpay(p)));
        });
        route(path(50), ShopRoutes::payByCommission);
        // ---- membership ----
        route(path(88), req -> {
            JsonObject p = memberPay(req);
            return p == null ? fail("请选择会员套餐") : ok(obj("alipay", alipay(p)));
        });
        route(path(89), req -> {
            JsonObject p = memberPay(req);
            return p == null ? fail("请选择会员套餐") : ok(obj("wxpay", wxpay(p)));
        });
        route(path(90), req -> {
            String expire = req.user() == null ? null : memberExpire(req.num("uid"));
            if (expire == null || expire.compareTo(now().substring(0, 10)) < 0) {
                return fail("您还不是会员");
            }
            JsonObject r = reply(1, "成功");
            r.addProperty("data", expire);
            return r;
        });
        // ---- income ----
        route(path(44), ShopRoutes::income);
        route(path(46), ShopRoutes::withdraw);
        route(path(47), req -> {
            JsonObject u = req.user();
            if (u == null) {
                return fail("用户不存在");
            }
            return ok(obj("uwithdraw", dbl(u, "uwithdraw"), "drawList", pickAll(newestFirst(rows("withdrawals", "uid",
                    num(u, "uid"))), "uwcash", "uwordernum", "uwdate", "uwstatus")));
        });
        route(path(85), req -> {
            JsonArray list = discounts(req.num("uid"), Double.MAX_VALUE);
            return list.size() == 0 ? fail("暂无优惠券") : ok(list);
        });
        route(path(86), req -> {
            JsonArray list = discounts(req.num("uid"), parse(req.str("price")));
            return list.size() == 0 ? fail("暂无可用优惠券") : ok(list);
        });
    }

    // ---- goods ----

    static JsonObject searchGoods(Req req) {
        String key = String.valueOf(req.str("keywords")).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : table("goods")) {
            if (!key.isEmpty() && str(e.getAsJsonObject(), "gname").contains(key)) {
                found.add(e.getAsJsonObject());
            }
        }
        int type = req.num("type");
        if (type == 2) {
            found.sort(Comparator.comparingInt((JsonObject o) -> num(o, "gmonthsold")).reversed());
        } else {
            sortByPrice(found, type, "gnowprice");
        }
        JsonArray all = new JsonArray();
        for (JsonObject o : found) {
            all.add(pick(o, GOODS));
        }
        return pageReply(all, req.num("index"));
    }

    /** Search type 3 lists by price upwards, 4 downwards; other types keep the order. */
    static void sortByPrice(List<JsonObject> rows, int type, String price) {
        if (type == 3 || type == 4) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> dbl(o, price));
            rows.sort(type == 3 ? byPrice : byPrice.reversed());
        }
    }

    static JsonObject goodsDetail(Req req) {
        JsonObject g = find("goods", "gid", req.num("gid"));
        if (g == null) {
            JsonArray spec = new JsonArray();
            spec.add(obj("gsid", 0, "gsprice", 0, "gsname", ""));
            JsonObject r = fail("商品不存在");
            r.add("data", obj("gname", "", "smname", "", "gimg2", "", "gdetail", "", "fightGroupsImg", "", "spec", spec));
            return r;
        }
        JsonObject d = pick(g, "gid", "gmonthsold", "stock", "gname", "smname", "gimg2", "gdetail", "fightGroupsImg",
                "gnowprice", "gpreprice", "gcommission1");
        d.addProperty("iscolt", favorite(req.num("uid"), num(g, "gid")) == null ? 0 : 1);
        d.add("spec", pickAll(rows("specs", "gid", num(g, "gid")), "gsid", "gsprice", "gsname"));
        return ok(d);
    }

    static JsonObject favorite(int uid, int id) {
        for (JsonElement e : table("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "uid") == uid && num(f, "type") == 2 && num(f, "id") == id) {
                return f;
            }
        }
        return null;
    }

    static JsonObject collect(Req req) {
        if (req.user() == null) {
            return fail("请先登录");
        }
        int want = req.num("iscolt") == 1 ? 1 : 0;
        for (int id : ids(req.str("taskid"))) {
            JsonObject f = favorite(req.num("uid"), id);
            if (want == 1 && f == null) {
                table("favorites").add(obj("uid", req.num("uid"), "type", 2, "id", id));
            } else if (want == 0 && f != null) {
                table("favorites").remove(f);
            }
        }
        return ok(want == 1 ? "收藏成功" : "取消收藏", obj("iscolt", want));
    }

    // ---- cart ----

    static JsonObject addToCart(Req req) {
        JsonObject g = find("goods", "gid", req.num("gid"));
        JsonObject s = find("specs", "gsid", req.num("gsid"));
        int n = req.num("gscnum");
        if (req.user() == null) {
            return fail("请先登录");
        }
        if (g == null || s == null || num(s, "gid") != num(g, "gid") || n < 1) {
            return fail("请选择商品规格！");
        }
        JsonObject c = null;
        for (JsonElement e : rows("carts", "uid", req.num("uid"))) {
            if (num(e.getAsJsonObject(), "gsid") == num(s, "gsid")) {
                c = e.getAsJsonObject();
            }
        }
        int total = n + (c == null ? 0 : num(c, "gscnum"));
        if (total > num(g, "stock")) {
            return fail("抱歉！该商品库存不足！");
        }
        if (c == null) {
            table("carts").add(obj("gscid", nextId("carts", "gscid"), "uid", req.num("uid"), "gid", num(g, "gid"),
                    "gsid", num(s, "gsid"), "gscnum", total));
        } else {
            c.addProperty("gscnum", total);
        }
        return ok("添加购物车成功", null);
    }

    static JsonObject cartList(Req req) {
        JsonArray all = new JsonArray();
        for (JsonElement e : newestFirst(rows("carts", "uid", req.num("uid")))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject g = find("goods", "gid", num(c, "gid"));
            JsonObject s = find("specs", "gsid", num(c, "gsid"));
            JsonObject b = pick(c, "gid", "gsid", "gscid", "gscnum");
            b.addProperty("gsold", num(g, "gmonthsold"));
            b.add("gimg", g.get("gimg"));
            b.add("gname", g.get("gname"));
            b.add("gcommission1", g.get("gcommission1"));
            b.add("gsname", s.get("gsname"));
            b.add("gsprice", s.get("gsprice"));
            all.add(b);
        }
        return pageReply(all, req.num("index"));
    }

    // ---- goods orders ----

    /** The direct POST of ShopSubmitActivity: a JSON ShopConfirmData; one order a line, one pay row. */
    static JsonObject goodsPay(Req req) {
        JsonObject body;
        try {
            body = JsonParser.parseString(req.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("参数错误");
        }
        int uid = num(body, "uid");
        JsonObject addr = find("addresses", "uaid", num(body, "uaid"));
        JsonArray items = body.has("goods") ? body.getAsJsonArray("goods") : new JsonArray();
        if (find("users", "uid", uid) == null) {
            return fail("请先登录");
        }
        if (addr == null || num(addr, "uid") != uid) {
            return fail("请添加地址！");
        }
        if (items.size() == 0) {
            return fail("请选择商品！");
        }
        double sum = 0;
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject g = find("goods", "gid", num(i, "gid"));
            JsonObject s = find("specs", "gsid", num(i, "gsid"));
            if (g == null || s == null || num(s, "gid") != num(g, "gid") || num(i, "gonum") < 1) {
                return fail("商品不存在");
            }
            if (num(g, "stock") < num(i, "gonum")) {
                return fail("抱歉！" + str(g, "gname") + "库存不足！");
            }
            sum += dbl(s, "gsprice") * num(i, "gonum");
        }
        String order = payOrder();
        StringBuilder ref = new StringBuilder();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject g = find("goods", "gid", num(i, "gid"));
            double price = dbl(find("specs", "gsid", num(i, "gsid")), "gsprice");
            int goid = nextId("goodsorders", "goid");
            table("goodsorders").add(obj("goid", goid, "uid", uid, "gid", num(i, "gid"), "gsid", num(i, "gsid"),
                    "gonum", num(i, "gonum"), "gsprice", price, "goprice", money(price * num(i, "gonum")),
                    "goorder", order, "gostate", "unpaid", "uaid", num(addr, "uaid"), "gowords", str(body, "gowords"),
                    "gotime", now()));
            g.addProperty("stock", num(g, "stock") - num(i, "gonum"));
            g.addProperty("gmonthsold", num(g, "gmonthsold") + num(i, "gonum"));
            for (JsonElement c : rows("carts", "uid", uid)) {
                if (num(c.getAsJsonObject(), "gsid") == num(i, "gsid")) {
                    table("carts").remove(c);
                }
            }
            JsonObject d = find("discounts", "dlid", num(i, "dlid"));
            if (d != null && num(d, "uid") == uid) {
                d.addProperty("used", true);
            }
            ref.append(ref.length() == 0 ? "" : ",").append(goid);
        }
        // goprice of each line is the whole total the client shows (postage and coupon included)
        double total = dbl(items.get(0).getAsJsonObject(), "goprice");
        addPay(order, 3, uid, total > 0 ? total : money(sum), ref.toString());
        return ok("下单成功", obj("goid", order));
    }

    static int gostate(JsonObject o) {
        return o.get("gostate").getAsJsonPrimitive().isNumber() ? num(o, "gostate") : paid(str(o, "goorder")) ? 1 : 0;
    }

    static JsonObject myOrders(Req req) {
        int type = req.num("type");
        JsonArray all = new JsonArray();
        for (JsonElement e : newestFirst(rows("goodsorders", "uid", req.num("uid")))) {
            JsonObject o = e.getAsJsonObject();
            int state = gostate(o);
            if (type == 5 || state == type || (type == 6 && state >= 5)) {
                JsonObject g = find("goods", "gid", num(o, "gid"));
                JsonObject b = pick(o, "goid", "gid", "gonum", "goprice", "gsprice", "goorder");
                b.addProperty("gostate", state);
                b.add("gimg", g.get("gimg"));
                b.add("gname", g.get("gname"));
                all.add(b);
            }
        }
        return pageReply(all, req.num("index"));
    }

    /** Moves a goods order to state {@code to} when it is in one of the states {@code from}. */
    static JsonObject changeOrder(Req req, int to, int... from) {
        JsonObject o = find("goodsorders", "goid", req.num("goid"));
        if (o != null) {
            int state = gostate(o);
            for (int f : from) {
                if (state == f) {
                    o.addProperty("gostate", to);
                    return ok("申请成功", null);
                }
            }
        }
        return fail("订单状态已变更");
    }

    static JsonObject review(Req req) {
        JsonObject u = req.user();
        JsonObject o = find("goodsorders", "goid", req.num("goid"));
        String content = req.str("content") == null ? "" : req.str("content").trim();
        if (u == null || o == null || num(o, "uid") != num(u, "uid") || gostate(o) != 3) {
            return fail("该订单不能评价");
        }
        if (content.isEmpty()) {
            return fail("请您发表宝贵意见！");
        }
        int gaid = nextId("assess", "gaid");
        StringBuilder imgs = new StringBuilder();
        for (byte[] f : req.files.values()) {
            if (f.length > 0) {
                String name = "review" + gaid + "_" + UPLOADS.size() + ".png";
                UPLOADS.put(name, f);
                imgs.append(imgs.length() == 0 ? "" : ",").append("http://api.example/img/").append(name);
            }
        }
        table("assess").add(obj("gaid", gaid, "gid", num(o, "gid"), "uid", num(u, "uid"), "uname", str(u, "uname"),
                "uheadimg", str(u, "uheadimg"), "gacontent", content, "gaimg", imgs.toString(), "gatime", now()));
        o.addProperty("gostate", 4);
        return ok("评价成功", null);
    }

    // ---- flash orders ----

    static JsonObject flashOrder(Req req) {
        JsonObject addr = find("addresses", "uaid", req.num("uaid"));
        if (req.user() == null) {
            return fail("请先登录");
        }
        if (addr == null || num(addr, "uid") != req.num("uid")) {
            return fail("请添加地址！");
        }
        int[] fids = ids(req.str("fid"));
        int[] nums = ids(req.str("fonum"));
        if (fids.length == 0 || fids.length != nums.length) {
            return fail("请选择商品！");
        }
        JsonArray items = new JsonArray();
        for (int i = 0; i < fids.length; i++) {
            if (find("flash", "fid", fids[i]) == null || nums[i] < 1) {
                return fail("商品不存在");
            }
            items.add(obj("fid", fids[i], "fonum", nums[i]));
        }
        String order = payOrder();
        int foid = nextId("flashorders", "foid");
        double price = parse(req.str("foprice"));
        table("flashorders").add(obj("foid", foid, "uid", req.num("uid"), "uaid", req.num("uaid"), "foorder", order,
                "foprice", price, "fotime", now(), "fowords", req.str("fowords"), "items", items, "received", false));
        addPay(order, 6, req.num("uid"), price, String.valueOf(foid));
        return ok("下单成功", obj("foorder", order));
    }

    static JsonObject myFlashOrders(Req req) {
        int type = req.num("type");
        JsonArray all = new JsonArray();
        for (JsonElement e : newestFirst(rows("flashorders", "uid", req.num("uid")))) {
            JsonObject o = e.getAsJsonObject();
            int t = flag(o, "received") ? 2 : 1;
            if (t == type) {
                JsonObject b = pick(o, "foid", "foorder", "foprice", "fotime");
                b.addProperty("type", t);
                JsonArray flash = new JsonArray();
                for (JsonElement i : o.getAsJsonArray("items")) {
                    JsonObject f = pick(find("flash", "fid", num(i.getAsJsonObject(), "fid")), "fname", "fimg", "fpreprice");
                    f.add("fonum", i.getAsJsonObject().get("fonum"));
                    flash.add(f);
                }
                b.add("flash", flash);
                all.add(b);
            }
        }
        return pageReply(all, req.num("index"));
    }

    // ---- payment ----

    /** The pay row named by order (a goods order may be named by its goid), owned by uid. */
    static JsonObject payRow(Req req) {
        String order = req.str("order");
        JsonObject p = find("pay", "order", order);
        if (p == null && String.valueOf(req.str("type")).startsWith("3")) {
            JsonObject o = find("goodsorders", "goid", order);
            p = o == null ? null : find("pay", "order", str(o, "goorder"));
        }
        return p == null || num(p, "uid") != req.num("uid") ? null : p;
    }

    static JsonObject payByCommission(Req req) {
        JsonObject p = payRow(req);
        JsonObject u = req.user();
        if (p == null || u == null || flag(p, "paid")) {
            return fail("订单不存在或已支付");
        }
        double price = dbl(p, "price");
        if (dbl(u, "ucash") < price) {
            return fail("佣金不足");
        }
        u.addProperty("ucash", money(dbl(u, "ucash") - price));
        p.addProperty("paid", true);
        addBill(num(u, "uid"), price, "佣金支付", 0);
        return ok("支付成功", null);
    }

    static String payOrder() {
        return "AFX" + System.currentTimeMillis() + table("pay").size();
    }

    static void addPay(String order, int type, int uid, double price, String ref) {
        table("pay").add(obj("order", order, "type", type, "uid", uid, "price", money(price), "paid", false, "ref", ref));
    }

    static boolean paid(String order) {
        JsonObject p = find("pay", "order", order);
        return p != null && flag(p, "paid");
    }

    /**
     * The returned order string is unsigned and puts out_trade_no and total_amount at the top
     * level. An order string from the real Alipay app-pay service carries these inside
     * biz_content, together with charset, sign_type, timestamp, version and a sign, so a real
     * Alipay client would reject this one.
     */
    static String alipay(JsonObject p) {
        return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + str(p, "order")
                + "&total_amount=" + String.format("%.2f", dbl(p, "price"));
    }

    /**
     * The sign is an uppercase MD5 over only noncestr, prepayid and timestamp, with no merchant
     * key. WeChat Pay's app-pay sign also covers appid, partnerid and package and appends the
     * merchant key before hashing, so a real WeChat client would not accept this reply.
     */
    static JsonObject wxpay(JsonObject p) {
        String nonce = Long.toHexString(new Random().nextLong());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + str(p, "order");
        String sign;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("noncestr=" + nonce + "&prepayid=" + prepay
                    + "&timestamp=" + time).getBytes(StandardCharsets.UTF_8));
            sign = String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return obj("prepayid", prepay, "noncestr", nonce, "timestamp", time, "sign", sign);
    }

    /** A membership purchase: plan type "1" month, "2" quarter, "3" year; a pay row of type 7. */
    static JsonObject memberPay(Req req) {
        int plan = req.num("type");
        if (req.user() == null || plan < 1 || plan > 3) {
            return null;
        }
        String order = payOrder();
        addPay(order, 7, req.num("uid"), MEMBER_PRICE[plan - 1], String.valueOf(MEMBER_MONTHS[plan - 1]));
        JsonObject p = find("pay", "order", order);
        p.addProperty("time", now());
        return p;
    }

    /** The membership expiry (yyyy-MM-dd): each paid plan adds its months from its date or the previous expiry; null if none. */
    static String memberExpire(int uid) {
        LocalDate end = null;
        for (JsonElement e : rows("pay", "uid", uid)) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "type") == 7 && flag(p, "paid")) {
                LocalDate from = LocalDate.parse(str(p, "time").substring(0, 10));
                end = (end == null || end.isBefore(from) ? from : end).plusMonths(num(p, "ref"));
            }
        }
        return end == null ? null : end.toString();
    }

    // ---- income ----

    static JsonObject income(Req req) {
        JsonObject u = req.user();
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"uwithdraw", "sumincome", "umealincome", "ucash", "ugold"}) {
            d.addProperty(f, dbl(u, f));
        }
        d.add("mbr", pickAll(newestFirst(rows("bills", "uid", num(u, "uid"))), "money", "billdate", "title", "type"));
        return ok(d);
    }

    static JsonObject withdraw(Req req) {
        JsonObject u = req.user();
        double cash = parse(req.str("cash"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!(cash > 0)) {
            return fail("请输入提现金额！");
        }
        if (cash > dbl(u, "ucash")) {
            return fail("佣金不足！");
        }
        u.addProperty("ucash", money(dbl(u, "ucash") - cash));
        u.addProperty("uwithdraw", money(dbl(u, "uwithdraw") + cash));
        table("withdrawals").add(obj("uwid", nextId("withdrawals", "uwid"), "uid", num(u, "uid"), "uwcash", cash,
                "uwordernum", "W" + System.currentTimeMillis(), "uwdate", now(), "uwstatus", 0, "account", req.str("account")));
        addBill(num(u, "uid"), cash, "提现", 0);
        return ok("提现申请已提交", null);
    }

    static void addBill(int uid, double money, String title, int type) {
        table("bills").add(obj("uid", uid, "money", money, "billdate", now(), "title", title, "type", type));
    }

    /** A user's unused discounts whose minimum spend is at most {@code price}. */
    static JsonArray discounts(int uid, double price) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rows("discounts", "uid", uid)) {
            JsonObject d = e.getAsJsonObject();
            if (!flag(d, "used") && dbl(d, "dlmin") <= price
                    && str(d, "dlendtime").compareTo(now().substring(0, 10)) >= 0) {
                list.add(pick(d, DISCOUNT));
            }
        }
        return list;
    }

    // ---- addresses ----

    static JsonObject addAddress(Req req) {
        if (req.user() == null) {
            return fail("请先登录");
        }
        if (blank(req.str("uaname")) || blank(req.str("uaphone")) || blank(req.str("uadetail"))) {
            return fail("请填写完整的地址信息");
        }
        JsonObject a = obj("uaid", nextId("addresses", "uaid"), "uid", req.num("uid"),
                "uadefault", rows("addresses", "uid", req.num("uid")).size() == 0 ? 1 : 0);
        for (String f : ADDRESS) {
            if (!f.equals("uaid")) {
                a.addProperty(f, req.str(f));
            }
        }
        table("addresses").add(a);
        return ok("添加地址成功", null);
    }

    // ---- small helpers ----

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }


    /** The rows of a table whose field equals the value (as text). */
    static JsonArray rows(String table, String field, Object value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonArray newestFirst(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            out.add(rows.get(i));
        }
        return out;
    }

    static JsonObject pick(JsonObject src, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            if (src.has(f)) {
                o.add(f, src.get(f));
            }
        }
        return o;
    }

    static JsonArray pickAll(JsonArray rows, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            out.add(pick(e.getAsJsonObject(), fields));
        }
        return out;
    }




    static boolean flag(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() && o.get(f).getAsBoolean();
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The ids of a comma list such as "12,15," (blank and non-numeric parts are skipped). */
    static int[] ids(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String s : String.valueOf(csv).split(",")) {
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        int[] a = new int[out.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = out.get(i);
        }
        return a;
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

}
