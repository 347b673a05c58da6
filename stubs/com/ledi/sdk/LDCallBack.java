package com.ledi.sdk;

import android.app.Activity;

/*
 * 替身(stand-in)：游戏SDK的悬浮窗与会话检查不重建，只保存监听
 */
public class LDCallBack {
	public static LDWindowChangeAccountListener changeAccountListener;
	public static LostSessionListener lostSessionListener;

	public interface LDWindowChangeAccountListener {
		void changeAccount();
	}

	public interface LostSessionListener {
		void restartGame();
	}

	public static void suspendWindowChangeAccountListener(Activity activity, LDWindowChangeAccountListener listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(Activity activity, LostSessionListener listener) {
		lostSessionListener = listener;
	}
}
