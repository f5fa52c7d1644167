// Stand-in for JAnalytics' RegisterEvent (not served): an event the app reports.
package cn.jiguang.analytics.android.api;

public class RegisterEvent {
    public RegisterEvent(String method, boolean success) {
    }
}
