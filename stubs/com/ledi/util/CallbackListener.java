package com.ledi.util;

/*
 * 替身(stand-in)：游戏SDK的登录与初始化回调
 */
public interface CallbackListener {
	void loginReback(String ssoid, String uid, String username, String usertrueName, String channelId);

	boolean init(boolean result);

	void loginBackKey(boolean isloadRetLogin);
}
