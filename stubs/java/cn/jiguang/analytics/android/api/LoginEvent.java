// Stand-in for JAnalytics' LoginEvent (not served): an event the app reports.
package cn.jiguang.analytics.android.api;

public class LoginEvent {
    public LoginEvent(String method, boolean success) {
    }
}
