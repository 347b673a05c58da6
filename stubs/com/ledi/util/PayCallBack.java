package com.ledi.util;

/*
 * 替身(stand-in)：游戏SDK的支付回调，没有被调用的成员
 */
public interface PayCallBack {
}
