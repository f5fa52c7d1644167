/*
 * Immutable RxBus message holding one login flag; saveUser posts it with true after storing the
 * user.
 */
package com.ixneren.dxkt.modules.login.domain;

/**
 * 登录状态变化，经 RxBus 发给各页面
 */
public class LoginStateEvent {
    private final boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
