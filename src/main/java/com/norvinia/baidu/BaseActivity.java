package com.norvinia.baidu;

import android.app.Activity;

/*
 * 应用自己的Activity基类
 */
public class BaseActivity extends Activity {
}
