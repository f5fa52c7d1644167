package com.ixneren.dxkt.component.callback;

/**
 * 排行榜数据回调（学习排行页只声明了这个字段）
 */
public interface RankListCallback {
}
