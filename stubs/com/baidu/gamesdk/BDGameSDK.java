package com.baidu.gamesdk;

import android.app.Application;

/*
 * 替身(stand-in)：游戏SDK不重建，只保存交给它的Application
 */
public class BDGameSDK {
	public static Application application;

	public static void initApplication(Application app) {
		application = app;
	}
}
