package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * RxBus 消息：试看若干秒后，免费小节需要0元下单
 */
public class PlayAfterSecondsEvent {
}
package com.ixneren.dxkt.modules.mycourse.domain;

/**
 * RxBus：0元小节试看数秒后，由播放页自动0元购买
 */
public class PlayAfterSecondsEvent {
}
