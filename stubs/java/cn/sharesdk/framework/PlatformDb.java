// Stand-in for ShareSDK's PlatformDb (not served): the authorised account of a platform. The local
// accounts have no picture, so the icon is empty.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String token;
    String userName;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return "";
    }
}
