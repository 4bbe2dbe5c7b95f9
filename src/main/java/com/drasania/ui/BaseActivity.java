package com.drasania.ui;

import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类：support-v4 的 FragmentActivity，子类可用 getSupportFragmentManager() 和 getFragmentManager()。
 */
public class BaseActivity extends FragmentActivity {
}
