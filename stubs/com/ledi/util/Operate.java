package com.ledi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.util.UUID;

/*
 * 替身(stand-in)：游戏SDK的登录、支付、退出界面不重建，用AlertDialog代替；支付总是未支付
 */
public class Operate {
	public static CallbackListener callback;
	public static LoadPayCallBackLinstener loadPayCallBack;

	public interface QuitListener {
		void isComeForum(boolean isComeForum);
	}

	public static void init(Activity activity, String gameId, String gameName, String packageName,
			String activityName, CallbackListener callbackListener, LoadPayCallBackLinstener loadPayListener) {
		callback = callbackListener;
		loadPayCallBack = loadPayListener;
		callback.init(!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(gameName));
	}

	public static void startMain(final Activity activity) {
		final EditText account = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("登录").setView(account)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString();
						if (TextUtils.isEmpty(name)) {
							Toast.makeText(activity, "请输入账号", Toast.LENGTH_SHORT).show();
							startMain(activity);
						} else {
							callback.loginReback(UUID.randomUUID().toString(),
									String.valueOf(name.hashCode() & Integer.MAX_VALUE), name, name, "0");
						}
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadPayCallBack.isloadBack(true);
					}
				}).show();
	}

	public static void payMoney(String productName, Activity activity, int serverId, int money, String cpk,
			String userName, String currencyName, PayCallBack payCallBack) {
		new AlertDialog.Builder(activity).setTitle(productName)
				.setMessage(money + currencyName + " " + userName + " 未支付")
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadPayCallBack.isPayBack(false);
					}
				}).show();
	}

	public static void finishGame(Activity activity, final QuitListener listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.isComeForum(false);
					}
				}).setNegativeButton("取消", null).show();
	}
}
