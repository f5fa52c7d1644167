/*
 * Wraps a plain list of search term strings under the key data.
 */
package com.ixneren.dxkt.modules.discovery.domain;

import java.util.List;

/**
 * 热门搜索词
 */
public class HotSearchBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
