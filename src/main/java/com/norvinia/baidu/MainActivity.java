/*
 * Hosts a full-screen portrait WebView game page that opens only after the Operate SDK reports a
 * login. onCreate registers account and session listeners, builds the callbacks and calls
 * Operate.init. A successful init callback calls Operate.startMain, and loginReback stores the
 * session id, uid and user name, then loads the page through webView_url when a uid is present.
 * webView_url sets a cookie carrying the user name and installs a client that watches resource
 * loads for payment URLs, parses their query values with getSubUtil and hands them to
 * Operate.payMoney. The back key routes to Operate.finishGame, whose quit listener ends the
 * activity.
 */
package com.norvinia.baidu;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ledi.sdk.LDCallBack;
import com.ledi.sdk.LDCallBack.LDWindowChangeAccountListener;
import com.ledi.sdk.LDCallBack.LostSessionListener;
import com.ledi.util.CallbackListener;
import com.ledi.util.LoadPayCallBackLinstener;
import com.ledi.util.Operate;
import com.ledi.util.Operate.QuitListener;
import com.ledi.util.PayCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity {
	private WebView webview;
	private CallbackListener callback;
	public String sessionId;

	private LDWindowChangeAccountListener changeAccount;
	private LostSessionListener lostSessionListener;

	public String uid;

	private String web_url;
	public boolean isload = true;
	/**
	 * gid and qid are both 0 here; both are built into web_url, and gid is also passed to
	 * Operate.init as a string.
	 */
	private int gid = 0;
	private int qid = 0;
	private Operate.QuitListener mQuitListener;
	public String userName;
	private LoadPayCallBackLinstener mPayCallBackLinstener;
	private PayCallBack mpaycallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//强制为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		webview = findViewById(R.id.webviews);

		// Built once in onCreate, so with both ids at 0 this ends in gid=0&qid=0&apptype=android;
		// it is loaded only at the end of webView_url.
		web_url = "https://api.gameportal.example/waplogin2/login?gid=" + gid + "&qid="
				+ qid + "&apptype=android";

		changeAccount = new LDWindowChangeAccountListener() {
			@Override
			public void changeAccount() {
			}
		};
		// Both SDK listeners are registered with empty bodies, so account changes and lost
		// sessions reported through them trigger no action in this activity.
		LDCallBack.suspendWindowChangeAccountListener(this, changeAccount);
		lostSessionListener = new LostSessionListener() {

			@Override
			public void restartGame() {
			}
		};
		LDCallBack.setSessionInvalidListener(this, lostSessionListener);

		callback = new CallbackListener() {
			@Override
			public void loginReback(String ssoid, String uids, String username,
					String usertrueName, String channelId) {
				sessionId = ssoid;
				uid = uids;
				userName = username;
				Toast.makeText(getApplication(), "加载中...", Toast.LENGTH_SHORT).show();
				// The session fields are updated on every callback, but the page is loaded only
				// when a uid is supplied; a null uid leaves the WebView unloaded.
				if (uids != null) {
					webView_url();
				}
			}

			@Override
			public boolean init(boolean result) {
				// The main SDK flow starts only after a successful init; on failure a toast is
				// shown, and the result is returned unchanged either way.
				if(result){
					Operate.startMain(MainActivity.this);
				}else{
					Toast.makeText(getApplication(), "初始化失败", Toast.LENGTH_SHORT).show();
				}

				return result;
			}

			@Override
			public void loginBackKey(boolean isloadRetLogin) {

			}
		};

		mPayCallBackLinstener = new LoadPayCallBackLinstener() {

			@Override
			public void isloadBack(boolean isloadBack) {
				Toast.makeText(getApplicationContext(), "登录返回", Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void isPayBack(boolean isPayBack) {
				Toast.makeText(getApplicationContext(), "充值返回", Toast.LENGTH_SHORT)
						.show();

			}
		};

		// Must run after callback and mPayCallBackLinstener are assigned, since both are handed to
		// the SDK here.
		Operate.init(this, gid + "", "暗影之怒", "com.datangzhenlong.baidu",
				"com.datangzhenlong.baidu.MainActivity", callback,
				mPayCallBackLinstener);
		// onKeyDown passes this listener to Operate.finishGame, and its callback closes the
		// activity whatever flag it receives.
		mQuitListener = new QuitListener() {

			@Override
			public void isComeForum(boolean isComeForum) {
				finish();
			}
		};
	}

	@Override
	public void finish() {
		super.finish();
		// After the normal finish the whole process is terminated, so closing this activity ends
		// the app.
		System.exit(0);
	}

	@SuppressLint("JavascriptInterface")
	private void webView_url() {
		WebCookie.configWebView(this, webview, false);
		// 同步cookie
		String url = "https://api.gameportal.example/";
		// The cookie carries the user name from loginReback, so this method must run after that
		// callback has set userName.
		String cookie = "app_channel_user=" + userName;
		WebCookie.synCookies(this, url, cookie);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		webview.setWebViewClient(new WebViewClient() {

			@Override
			@SuppressLint("NewApi")
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag = false;

				if (url == null) {
					Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT)
							.show();
				}
				// Non-HTTP schemes go to another app through a browsable VIEW intent and return
				// false, and a missing handler is silently ignored; HTTP and HTTPS URLs load in
				// this WebView and return true.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				} else {
					view.loadUrl(url);
					flag = true;
				}

				return flag;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				if (!TextUtils.isEmpty(url) && url.contains("https://api.gameportal.example/wappay")) {

					// 取出支付地址中各参数的值
					List<String> values = getSubUtil(url, "=(.*?)&");
					// With fewer than six captured values, no payment is started.
					if (values.size() < 6) {
						return;
					}

					String money = null;
					String uname = null;
					String serv = null;
					String name = "奇天";

					String remark = null;
					String cpk = null;
					// serv and money must be decimal integers or Integer.parseInt throws
					// NumberFormatException; serv also forms the item title, so serv 5 gives 奇天5服.
					money = values.get(0);
					uname = values.get(1);
					serv = values.get(2);
					remark = values.get(3);
					cpk = values.get(4);

					// Closes the page's payment dialog (payWindow if defined, otherwise every
					// layer) before the native payment starts.
					view.loadUrl("javascript:if(typeof payWindow != 'undefined'){layer.close(payWindow);}else{layer.closeAll();}");

					// 发起支付
					Operate.payMoney(name
							+ Integer.parseInt(serv) + "服"                      //服务名称
							, MainActivity.this,   							 //当前的activity                                        
							Integer.parseInt(serv),                              //服务器id
							Integer.parseInt(money),
							cpk,
							uname,                                               //用户名                        
							"元宝",                                                             //货币名称
							mpaycallBack);
					
				}
			}
		});
		// WebChromeClient才是用来辅助WebView处理JavaScript的对象，它主要处理解析，渲染网页等浏览器做的事情
		webview.setWebChromeClient(new WebChromeClient());

		webview.loadUrl(web_url);

	}

	/**
	 * Collects group 1 of each successive non-overlapping match, in order; rgex must define at
	 * least one capturing group, and text with no match yields an empty list.
	 */
	public static List<String> getSubUtil(String text, String rgex) {
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile(rgex);
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			list.add(m.group(1));

		}

		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			Operate.finishGame(this, mQuitListener);
		}

		// The back key is always consumed after asking Operate.finishGame to handle quitting; any
		// other key falls through to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
