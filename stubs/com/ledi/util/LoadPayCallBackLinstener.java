package com.ledi.util;

/*
 * 替身(stand-in)：游戏SDK的登录返回与充值返回回调
 */
public interface LoadPayCallBackLinstener {
	void isloadBack(boolean isloadBack);

	void isPayBack(boolean isPayBack);
}
