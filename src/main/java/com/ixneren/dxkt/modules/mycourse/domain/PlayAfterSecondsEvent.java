package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * RxBus 消息：试看若干秒后，免费小节需要0元下单
 */
public class PlayAfterSecondsEvent {
}
