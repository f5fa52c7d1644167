/*
 * Immutable EventBus message carrying a code string and a login flag; LoginActivity.saveUser posts
 * it with "500" and true.
 */
package com.ixneren.dxkt.modules.login.domain;

/**
 * 登录状态变化，经 EventBus 发给主页面
 */
public class EventBusMainActivityLoginState {
    private final String code;
    private final boolean login;

    public EventBusMainActivityLoginState(String code, boolean login) {
        this.code = code;
        this.login = login;
    }
}
