// Part of the server stand-in: the registered users, kept in memory.
package com.ixneren.dxkt.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Users {
    private final AtomicInteger nextUid = new AtomicInteger(1000);
    private final Map<Integer, JsonObject> byUid = new ConcurrentHashMap<>();
    private final Map<Integer, String> passwords = new ConcurrentHashMap<>();

    /** Registers a phone number; null when it is taken. */
    public synchronized JsonObject register(String phone, String password) {
        if (byPhone(phone) != null) {
            return null;
        }
        int uid = nextUid.incrementAndGet();
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("uname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("phone", phone);
        user.addProperty("email", "");
        user.addProperty("headimg", "");
        user.addProperty("professional", "");
        user.addProperty("intention_college", "");
        user.addProperty("ctime", System.currentTimeMillis() / 1000);
        byUid.put(uid, user);
        passwords.put(uid, password);
        return user;
    }

    public JsonObject byPhone(String phone) {
        for (JsonObject user : byUid.values()) {
            if (user.get("phone").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public JsonObject byUid(int uid) {
        return byUid.get(uid);
    }

    /** The user for a uid or token parameter, or null. */
    public JsonObject byUidOrToken(String uidOrToken) {
        if (uidOrToken == null) {
            return null;
        }
        for (JsonObject user : byUid.values()) {
            if (uidOrToken.equals(user.get("uid").getAsString())
                    || (user.has("token") && uidOrToken.equals(user.get("token").getAsString()))) {
                return user;
            }
        }
        return null;
    }

    public boolean checkPassword(JsonObject user, String password) {
        return password != null && password.equals(passwords.get(user.get("uid").getAsInt()));
    }

    public void setPassword(JsonObject user, String password) {
        passwords.put(user.get("uid").getAsInt(), password);
    }

    /** A new session token for the user. */
    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return token;
    }
}
