package com.mbachina.version.bean;

/**
 * 排行榜的一条（学习排行页只用到这个类型）
 */
public class RankBean {
}
