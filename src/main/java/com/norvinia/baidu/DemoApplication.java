/*
 * Initializes the Baidu game SDK with this Application when the app process creates it.
 */
package com.norvinia.baidu;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

/*
 * 游戏的Application，在onCreate()中初始化百度游戏SDK
 */
public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		BDGameSDK.initApplication(this);

	}
}
