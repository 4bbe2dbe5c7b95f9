/*
 * Hosts a two-tab screen whose tabs swap fragments inside the shuoba_fl frame. onCreate
 * initialises push, starts the network-state service, binds the back and write buttons and calls
 * initview, which wires both tab labels and shows tab 0. Every tab switch goes through
 * setTabSelection. It hides the fragments already created and then adds or shows the chosen one,
 * so each fragment is built at most once and kept alive while hidden. The write button opens the
 * post editor only when an admin id is set; otherwise it opens the login screen.
 */
package com.drasania.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.sumeru.cpt001.R;
import com.drasania.application.MyApplication;
import com.drasania.service.NetworkStateService;

public class ShuoBaActivity extends FragmentActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private SBAllFragment allFragment;// 全部
    /**
     * Content of the second tab: a SayBarActivity instance added as a fragment, created lazily by
     * setTabSelection(1).
     */
    private SayBarActivity wjsFragment;
    private NewsFragment newsFragment;
    private TextView zx, sb;
    private FrameLayout shuoba_fl;
    private ImageView saybar_back;
    private ImageView write;

    /**
     * Millisecond timestamp compared with the current time in onClick to decide whether a tab
     * click is acted on.
     */
    long lastClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push is initialised with the application context rather than with the activity.
        JPushInterface.init(getApplicationContext());
        setContentView(R.layout.shuoba_activity);
        saybar_back = (ImageView) findViewById(R.id.saybar_back);
        write = (ImageView) findViewById(R.id.fabu_write);
        // 开启网络监测
        openNetWorkService();
        initview();
        saybar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null admin id the toast is shown and the login screen opens; any non-null
                // id goes straight to the post editor.
                if (MyApplication.getInstance().getAdminid() == null) {
                    Toast.makeText(ShuoBaActivity.this, ShuoBaActivity.this.getResources().getString(R.string.bm_qingxiandenglu), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ShuoBaActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ShuoBaActivity.this, WritePostActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    // 初始化布局元素
    private void initview() {
        shuoba_fl = (FrameLayout) findViewById(R.id.shuoba_fl);
        zx = (TextView) findViewById(R.id.sb_saybarexchange_all);
        sb = (TextView) findViewById(R.id.sb_saybarexchange_wjs);
        zx.setOnClickListener(this);
        sb.setOnClickListener(this);
        // Must be assigned before setTabSelection(0) below, which begins a transaction on it.
        fragmentManager = getFragmentManager();
        // 加载 选中状态
        setTabSelection(0);
    }

    @Override
    public void onClick(View v) {
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A click is handled only if more than 1000 ms separate it from lastClick. Ids other than
        // the two tabs fall through to default and change nothing.
        if (System.currentTimeMillis() - lastClick > 1000) {
            switch (v.getId()) {
                case R.id.sb_saybarexchange_all:
                    setTabSelection(0);
                    break;
                case R.id.sb_saybarexchange_wjs:
                    setTabSelection(1);
                    break;
                default:
                    break;
            }
        }
    }

    // 开启网络监测服务
    private void openNetWorkService() {
        Intent intent = new Intent(this, NetworkStateService.class);
        startService(intent);
    }

    // 头部 点击效果
    private void clearSelection() {
        zx.setBackgroundColor(Color.parseColor("#ffffff"));
        sb.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    // 切换页面
    public void setTabSelection(int index) {
        // Resets both tab backgrounds before the chosen tab gets the underline drawable.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first ensures only the selected fragment is visible after the commit.
        hideFragments(transaction);
        switch (index) {
            case 0:
                zx.setBackgroundResource(R.drawable.blue_line);
                zx.setTextColor(getResources().getColor(R.color.qianlanse));
                sb.setTextColor(getResources().getColor(R.color.color_black));
                if (allFragment == null) {
                    allFragment = new SBAllFragment();
                    transaction.add(R.id.shuoba_fl, allFragment);
                } else {
                    transaction.show(allFragment);
                }
                break;
            case 1:
                sb.setBackgroundResource(R.drawable.blue_line);
                sb.setTextColor(getResources().getColor(R.color.qianlanse));
                zx.setTextColor(getResources().getColor(R.color.color_black));
                if (wjsFragment == null) {
                    wjsFragment = new SayBarActivity();
                    transaction.add(R.id.shuoba_fl, wjsFragment);
                } else {
                    transaction.show(wjsFragment);
                }
                break;
            default:
                break;
        }
        // Commit is asynchronous: the fragments change on a later main-thread pass, not before
        // this method returns.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (allFragment != null) {
            transaction.hide(allFragment);
        }
        if (wjsFragment != null) {
            transaction.hide(wjsFragment);
        }
    }

    /**
     * A single reused toast, so rapid calls replace its text instead of queueing several toasts.
     */
    private Toast mToast;

    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling first dismisses a visible toast so it does not linger after the activity
        // closes.
        cancelToast();
        super.onBackPressed();
    }

}
