// Part of the server stand-in: verification codes, registration, login, password reset, phone and
// third-party account bindings, and the user's major. State in memory; users are server.users.
package com.ixneren.dxkt.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginRoutes implements StubServer.Routes {
    private static final String P = "port/passport_new/";
    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "QQ", "SinaWeibo");

    private final SecureRandom random = new SecureRandom();
    /** Codes sent, by kind + ":" + phone. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Third-party accounts bound to each uid: platform name to the platform's user id. */
    private final Map<Integer, Map<String, String>> bindings = new ConcurrentHashMap<>();
    private Users users;

    @Override
    public void register(StubServer server) {
        users = server.users;
        server.route(P + "get_verify", r -> users.byPhone(r.get("phone", "")) != null
                ? StubServer.fail("该手机号已注册") : send("register", r.get("phone")));
        server.route(P + "get_fast_login_verify", r -> registered(r) ? send("fast", r.get("phone"))
                : StubServer.fail("该手机号未注册"));
        server.route(P + "get_forget_verify", r -> registered(r) ? send("forget", r.get("phone"))
                : StubServer.fail("该手机号未注册"));
        server.route(P + "get_sharesdk_verify", r -> send("sharesdk", r.get("phone")));
        server.route(P + "registration", this::registration);
        server.route(P + "login", this::login);
        server.route(P + "fast_login", this::fastLogin);
        server.route(P + "change_forget_pwd", this::changeForgetPwd);
        server.route(P + "bind_phone", this::bindPhone);
        server.route(P + "get_bind_info", this::bindInfo);
        server.route(P + "bind_or_update", this::bindOrUpdate);
        server.route(P + "unbind", this::unbind);
        server.route(P + "set_user_major", this::setMajor);
    }

    private boolean registered(StubServer.Request r) {
        return users.byPhone(r.get("phone", "")) != null;
    }

    private Object send(String kind, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return StubServer.fail("请输入正确的手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(kind + ":" + phone, code);
        System.out.println("[sms] " + phone + ": 验证码 " + code);
        JsonObject data = new JsonObject();
        data.addProperty("verify", code);
        JsonObject reply = StubServer.ok(data);
        reply.addProperty("msg", "发送成功");
        return reply;
    }

    /** True once for the code last sent to the phone for this kind. */
    private boolean useCode(String kind, StubServer.Request r) {
        String key = kind + ":" + r.get("phone");
        String verify = r.get("verify");
        return verify != null && codes.remove(key, verify);
    }

    private Object registration(StubServer.Request r) {
        String pwd = r.get("pwd", "");
        if (pwd.length() < 6 || pwd.length() > 16) {
            return StubServer.fail("请输入6-16位密码");
        }
        if (!useCode("register", r)) {
            return StubServer.fail("验证码错误");
        }
        if (users.register(r.get("phone"), pwd) == null) {
            return StubServer.fail("该手机号已注册");
        }
        return message(StubServer.ok(null), "注册成功");
    }

    private Object login(StubServer.Request r) {
        JsonObject user = users.byPhone(r.get("phone", ""));
        if (user == null || !users.checkPassword(user, r.get("pwd"))) {
            return StubServer.fail("手机号或密码错误");
        }
        return loggedIn(user);
    }

    private Object fastLogin(StubServer.Request r) {
        JsonObject user = users.byPhone(r.get("phone", ""));
        if (user == null || !useCode("fast", r)) {
            return StubServer.fail("验证码错误");
        }
        return loggedIn(user);
    }

    private Object changeForgetPwd(StubServer.Request r) {
        JsonObject user = users.byPhone(r.get("phone", ""));
        String pwd = r.get("pwd", "");
        if (pwd.length() < 6 || pwd.length() > 16) {
            return StubServer.fail("请输入6-16位密码");
        }
        if (user == null || !useCode("forget", r)) {
            return StubServer.fail("验证码错误");
        }
        users.setPassword(user, pwd);
        return message(StubServer.ok(null), "密码修改成功");
    }

    /** The logged-in user (a third-party login) gets the phone and password; a guest gets a new account. */
    private Object bindPhone(StubServer.Request r) {
        String phone = r.get("phone", "");
        String pwd = r.get("pwd", "");
        if (pwd.length() < 6 || pwd.length() > 16) {
            return StubServer.fail("请输入6-16位密码");
        }
        if (users.byPhone(phone) != null) {
            return StubServer.fail("该手机号已注册");
        }
        if (!useCode("sharesdk", r)) {
            return StubServer.fail("验证码错误");
        }
        JsonObject user = users.byUid(r.getInt("uid", 0));
        if (user == null) {
            user = users.register(phone, pwd);
        } else {
            user.addProperty("phone", phone);
            users.setPassword(user, pwd);
        }
        // Either is bound to the platform sent as type; no platform user id is sent, so the phone stands in for it.
        bindings.computeIfAbsent(user.get("uid").getAsInt(), k -> new ConcurrentHashMap<>()).put(r.get("type", ""), phone);
        return message(loggedIn(user), "绑定成功");
    }

    private Object bindInfo(StubServer.Request r) {
        JsonObject user = users.byUid(r.getInt("uid", 0));
        if (user == null) {
            return StubServer.fail("请先登录");
        }
        JsonObject data = new JsonObject();
        Map<String, String> bound = bindings.getOrDefault(user.get("uid").getAsInt(), new ConcurrentHashMap<>());
        for (String platform : PLATFORMS) {
            data.addProperty(platform, bound.getOrDefault(platform, ""));
        }
        JsonObject userinfo = new JsonObject();
        userinfo.add("uname", user.get("uname"));
        userinfo.add("headimg", user.get("headimg"));
        data.add("userinfo", userinfo);
        return StubServer.ok(data);
    }

    private Object bindOrUpdate(StubServer.Request r) {
        JsonObject user = users.byUid(r.getInt("uid", 0));
        String type = r.get("type", "");
        String openid = r.get("openid", "");
        if (user == null) {
            return StubServer.fail("请先登录");
        }
        if (!PLATFORMS.contains(type) || openid.isEmpty()) {
            return StubServer.fail("授权信息不完整");
        }
        int uid = user.get("uid").getAsInt();
        for (Map.Entry<Integer, Map<String, String>> e : bindings.entrySet()) {
            if (e.getKey() != uid && openid.equals(e.getValue().get(type))) {
                return StubServer.fail("该账号已绑定其他用户");
            }
        }
        bindings.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(type, openid);
        return message(StubServer.ok(null), "绑定成功");
    }

    private Object unbind(StubServer.Request r) {
        Map<String, String> bound = bindings.get(r.getInt("uid", 0));
        if (bound == null || bound.remove(r.get("type", "")) == null) {
            return StubServer.fail("未绑定该账号");
        }
        return message(StubServer.ok(null), "解绑成功");
    }

    private Object setMajor(StubServer.Request r) {
        JsonObject user = users.byUid(r.getInt("uid", 0));
        String professional = r.get("professional", "");
        if (user == null || professional.isEmpty()) {
            return StubServer.fail(user == null ? "请先登录" : "请选择专业");
        }
        user.addProperty("professional", professional);
        return message(StubServer.ok(null), "修改成功");
    }

    private JsonObject loggedIn(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", users.newToken(user));
        data.addProperty("sess_id", UUID.randomUUID().toString().replace("-", ""));
        data.add("user", user.deepCopy());
        return message(StubServer.ok(data), "登录成功");
    }

    private static JsonObject message(JsonObject reply, String msg) {
        reply.addProperty("msg", msg);
        return reply;
    }
}
