/*
 * Robolectric tests drive MainActivity through the dialogs that Operate opens. The helpers type a
 * name into the newest dialog and press its buttons. Each test then checks toasts, the player
 * cookie, loaded URLs, started intents and how the back key exits. Because the helpers always act
 * on the most recent AlertDialog, each step depends on the dialog the step before it left on
 * screen.
 */
package com.norvinia.baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.baidu.gamesdk.BDGameSDK;
import com.ledi.util.Operate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own freshly
	 * created, started and resumed activity and its own WebView lookup.
	 */
	private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private WebView webView = activity.findViewById(R.id.webviews);

	/**
	 * The dialog's button handler runs through the main looper, so idling it makes the listener,
	 * and any toast or dialog it opens, finish before the caller asserts; the clicked dialog is
	 * returned so its message can still be read.
	 */
	private static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * The login dialog uses a bare EditText as its view, so the name is typed straight into it
	 * before pressing the login button.
	 */
	private static void signIn(String name) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
		click(AlertDialog.BUTTON_POSITIVE);
	}

	private static String cookie() {
		// Returns every cookie the manager holds for the game host root, which is where sign-in
		// stores app_channel_user.
		return CookieManager.getInstance().getCookie("https://api.gameportal.example/");
	}

	@Test
	public void startOpensLoginAndInitFailureToasts() {
		// Setup must already have passed the app's DemoApplication to BDGameSDK.initApplication.
		assertTrue(BDGameSDK.application instanceof DemoApplication);
		assertNotNull(webView);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录", shadowOf(login).getTitle());

		// An empty gameId makes Operate.init report init(false) to the activity's callback, which
		// must toast the failure and open no new login dialog.
		Operate.init(activity, "", "暗影之怒", null, null, Operate.callback, null);
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		assertSame(login, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void signInLoadsGameWithPlayersCookie() {
		// An empty name only toasts and reopens the login dialog, so the next signIn types into
		// that new dialog.
		signIn("");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		signIn("alice");
		assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
		assertEquals("app_channel_user=alice", cookie());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertFalse(webView.getSettings().getAllowFileAccess());
		// The login URL is compared literally, query string included.
		assertEquals("https://api.gameportal.example/waplogin2/login?gid=0&qid=0&apptype=android",
				shadowOf(webView).getLastLoadedUrl());

		// Signing in again as bob must overwrite the same cookie name rather than add a second
		// cookie.
		Operate.startMain(activity);
		signIn("bob");
		assertEquals("app_channel_user=bob", cookie());
		Operate.startMain(activity);
		// The return button reaches loadPayCallBack.isloadBack(true), which the activity answers
		// with a toast.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("登录返回", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksOpenInWebViewOrOutside() {
		signIn("alice");
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Links on the game host return true and load in the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://api.gameportal.example/news"));
		assertEquals("https://api.gameportal.example/news", shadowOf(webView).getLastLoadedUrl());
		// Other schemes return false and are handed to an ACTION_VIEW intent.
		assertFalse(client.shouldOverrideUrlLoading(webView, "tel:10086"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("tel:10086", intent.getDataString());
		// With checkActivities(true), startActivity throws when no activity resolves the intent,
		// so this weixin link checks that the client still returns false instead of crashing.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(client.shouldOverrideUrlLoading(webView, "weixin://pay"));
	}

	@Test
	public void payResourceOpensUnpaidPayScreen() {
		signIn("alice");
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The wappay query feeds payMoney, and the WebView is also given a script URL that closes
		// payWindow.
		client.onLoadResource(webView, "https://api.gameportal.example/wappay?money=10&uname=alice&serv=3&remark=r&cpk=c1&data=d&t=1");
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("layer.close(payWindow)"));
		AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
		// The title is built from serv=3, and the message from money=10, the currency name and
		// uname.
		assertEquals("奇天3服", shadowOf(pay).getTitle());
		assertEquals("10元宝 alice 未支付", shadowOf(pay).getMessage());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("充值返回", ShadowToast.getTextOfLatestToast());

		// A wappay URL missing the other parameters, and a plain image resource, must open no new
		// dialog.
		client.onLoadResource(webView, "https://api.gameportal.example/wappay?money=10&t=1");
		client.onLoadResource(webView, "https://api.gameportal.example/img/logo.png");
		assertSame(pay, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backKeyAsksThenQuits() {
		// The first back press opens the quit dialog; cancelling it must leave the activity
		// running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("退出游戏?", shadowOf(click(AlertDialog.BUTTON_NEGATIVE)).getMessage());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// System.exit would stop the test JVM, so this manager allows every permission except
		// exit, which becomes an exception carrying the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(AlertDialog.BUTTON_POSITIVE);
			fail("System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Cleared in finally so later tests run without the manager.
			System.setSecurityManager(null);
		}
		// The activity must already have called finish() before exiting, because the exception
		// stops the rest of the handler.
		assertTrue(activity.isFinishing());
	}
}
