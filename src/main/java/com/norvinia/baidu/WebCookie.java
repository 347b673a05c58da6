/*
 * Static helpers around the shared CookieManager: one enables cookies and sets a WebView's
 * third-party cookie policy, the other stores a cookie for a URL and writes it out.
 */
package com.norvinia.baidu;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebView;

/*
 * WebView的cookie设置与同步
 */
public class WebCookie {

	public static void configWebView(Context context, WebView webView, boolean acceptThirdPartyCookies) {
		CookieManager cookieManager = CookieManager.getInstance();
		// This switch is process-wide, so it applies to every WebView in the app, not just the one
		// passed in.
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(webView, acceptThirdPartyCookies);
	}

	public static void synCookies(Context context, String url, String cookie) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(url, cookie);
		// flush writes the new cookie to persistent storage so it is not kept only in memory.
		cookieManager.flush();
	}
}
