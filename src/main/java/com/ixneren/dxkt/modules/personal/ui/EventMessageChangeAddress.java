/*
 * Immutable event that carries one string, which is set once in the constructor.
 */
package com.ixneren.dxkt.modules.personal.ui;

/**
 * 选好地区后发给修改地址页，msg 形如 "地区名#省id@市id@区id"
 */
public class EventMessageChangeAddress {
    private String msg;

    public EventMessageChangeAddress(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
