/*
 * Serves the app's account requests from the backend's shared tables alone, so a new user, a
 * used-up code or a sign-in is seen at once by the next request and by the test. Nothing reaches a
 * phone, WeChat or Alipay: each check is made against those tables.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Random;

import static server.BackendServer.*;

/**
 * Accounts of the backend stand-in: SMS codes, login, register, WeChat login, phone/Alipay binding,
 * sign-in, agreement and version check. SMS codes are printed to the console and kept in table "smscodes".
 */
class AccountRoutes {

    static final int SIGN_GOLD = 10;
    static final Random RANDOM = new Random();
    /** How long an SMS code stays valid. */
    static final long CODE_MILLIS = 10 * 60 * 1000;

    static void register() {
        route(path(1), req -> {
            String phone = req.str("phone");
            if (!isPhone(phone)) {
                return fail("手机号码格式不正确");
            }
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            JsonObject row = find("smscodes", "phone", phone);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("phone", phone);
                table("smscodes").add(row);
            }
            row.addProperty("code", code);
            row.addProperty("time", System.currentTimeMillis());
            // Printed, not texted to a phone: a test reads the code off the console or, as
            // AppDriver.smsCode does, from the smscodes table.
            System.out.println("SMS code for " + phone + ": " + code);
            return reply(1, "验证码已发送");
        });
        // 2 验证码登录 / 3 密码登录
        route(path(2), req -> {
            JsonObject u = find("users", "uphone", req.str("phone"));
            if (!isPhone(req.str("phone")) || u == null) {
                return fail("该手机号还未注册");
            }
            if ("pwd".equals(req.str("type"))) {
                String pwd = u.get("upassword").getAsString();
                if (pwd.isEmpty() || !pwd.equals(req.str("password"))) {
                    return fail("密码错误");
                }
            } else if (!checkCode(req.str("phone"), req.str("code"))) {
                return fail("验证码错误");
            }
            return ok("登录成功", userBean(u));
        });
        // 4 注册（成功为 code 0）/ 5 重置密码
        route(path(4), req -> {
            String phone = req.str("phone");
            String pwd = req.str("password");
            JsonObject u = find("users", "uphone", phone);
            if (req.num("type") == 0) {
                if (!isPhone(phone)) {
                    return reply(2, "手机号码格式不正确");
                }
                if (u != null) {
                    return reply(2, "该手机号已注册");
                }
                if (pwd == null || pwd.length() < 6) {
                    return reply(2, "密码不能小于6位");
                }
                if (!checkCode(phone, req.str("code"))) {
                    return reply(2, "验证码错误");
                }
                u = newUser(phone, pwd, "用户" + phone.substring(7));
                JsonObject r = reply(0, "注册成功");
                r.add("data", userBean(u));
                return r;
            }
            if (!isPhone(phone) || u == null) {
                return fail("该手机号还未注册");
            }
            if (pwd == null || pwd.length() < 6) {
                return fail("密码不能小于6位");
            }
            if (!checkCode(phone, req.str("code"))) {
                return fail("验证码错误");
            }
            u.addProperty("upassword", pwd);
            return ok("密码修改成功", null);
        });
        route(path(54), req -> {
            String code = req.str("code");
            if (code == null || code.isEmpty()) {
                return fail("微信授权失败");
            }
            if (find("wxlogins", "code", code) != null) {
                return fail("授权码已使用，请重新授权");
            }
            // Any code not seen before logs in as a brand-new user with no phone and no password.
            // Unlike a real WeChat login, the code is never exchanged with WeChat, so each new
            // code gives a new account.
            JsonObject u = newUser("", "", null);
            u.addProperty("uname", "微信用户" + u.get("uid").getAsInt());
            JsonObject w = new JsonObject();
            w.addProperty("code", code);
            w.addProperty("uid", u.get("uid").getAsInt());
            table("wxlogins").add(w);
            return ok("登录成功", userBean(u));
        });
        route(path(31), req -> {
            JsonObject u = req.user();
            String phone = req.str("uphone");
            if (u == null) {
                return fail("请先登录");
            }
            if (!isPhone(phone)) {
                return fail("手机号码格式不正确");
            }
            JsonObject other = find("users", "uphone", phone);
            if (other != null && other != u) {
                return fail("该手机号已被使用");
            }
            if (!checkCode(phone, req.str("code"))) {
                return fail("验证码错误");
            }
            u.addProperty("uphone", phone);
            return ok("修改手机号成功", null);
        });
        route(path(32), req -> {
            JsonObject u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            if (!checkCode(req.str("ualipay"), req.str("code"))) {
                return fail("验证码错误");
            }
            u.addProperty("ualipay", req.str("ualipay"));
            return ok("绑定支付宝成功", null);
        });
        route(path(33), req -> {
            JsonObject u = req.user();
            if (u == null) {
                return fail("用户不存在");
            }
            for (String f : new String[]{"uname", "usex", "uage", "uprofession"}) {
                if (req.str(f) != null) {
                    u.addProperty(f, req.str(f));
                }
            }
            return ok("保存成功", userBean(u));
        });
        route(path(16), req -> {
            JsonObject u = req.user();
            if (u == null) {
                return fail("请先登录");
            }
            String today = LocalDate.now().toString();
            for (JsonElement e : table("signs")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("uid").getAsInt() == u.get("uid").getAsInt() && s.get("date").getAsString().equals(today)) {
                    return fail("今天已经签到过了");
                }
            }
            JsonObject s = new JsonObject();
            s.addProperty("uid", u.get("uid").getAsInt());
            s.addProperty("date", today);
            table("signs").add(s);
            u.addProperty("ugold", u.get("ugold").getAsDouble() + SIGN_GOLD);
            return ok("签到成功，获得" + SIGN_GOLD + "金币", null);
        });
        route(path(48), req -> ok(store.get("agreement")));
        route(path(87), req -> req.num("version") >= store.get("version").getAsInt()
                ? reply(1, "已是最新版本") : fail("发现新版本，请升级"));
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Whether the code is the one last sent to the phone and not expired; a matching code is used up. */
    static boolean checkCode(String phone, String code) {
        JsonObject row = find("smscodes", "phone", phone);
        if (row == null || code == null || !row.get("code").getAsString().equals(code)
                || row.has("time") && System.currentTimeMillis() - row.get("time").getAsLong() > CODE_MILLIS) {
            return false;
        }
        table("smscodes").remove(row);
        return true;
    }

    static JsonObject newUser(String phone, String pwd, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", nextId("users", "uid"));
        u.addProperty("uphone", phone);
        u.addProperty("upassword", pwd);
        u.addProperty("uname", name);
        u.addProperty("uheadimg", img("head"));
        for (String f : new String[]{"usex", "uage", "uprofession", "ualipay"}) {
            u.addProperty(f, "");
        }
        u.addProperty("uqr", img("qr"));
        u.addProperty("uflash", 0);
        for (String f : new String[]{"ucash", "sumincome", "umealincome", "ugold", "uwithdraw"}) {
            u.add(f, new JsonPrimitive(0.0));
        }
        table("users").add(u);
        return u;
    }

    /** The user as UserData.UserBean reads it (no password, no money). */
    static JsonObject userBean(JsonObject u) {
        JsonObject b = new JsonObject();
        for (String f : new String[]{"uid", "uheadimg", "uname", "uqr", "uage", "uprofession", "usex", "ualipay", "uflash"}) {
            if (u.has(f)) {
                b.add(f, u.get(f));
            }
        }
        return b;
    }
}
