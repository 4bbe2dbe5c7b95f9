/*
 * Shows a pull-to-refresh list of market entries fetched over HTTP, with a search box and a retry
 * button. onCreateView builds dataList, wires up the views, shows a loading dialog and starts the
 * first request. Pull-to-refresh, the retry button and becoming visible to the user each call
 * getData again. Every reply goes to a MyHandler, which cancels the dialog, updates the list
 * header and the retry button, and on success passes the body to processData. processData refills
 * dataList in place, so the adapter that wraps it shows the new rows. Tapping the search icon or a
 * row opens EleTypeListActivity with different extras.
 */
package com.drasania.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.drasania.adapter.EleDiskAdapter;
import com.drasania.customview.XListView;
import com.drasania.model.EleDiskModel;
import com.drasania.ui.EleTypeListActivity;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.LogUtil;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情中心
 */

public class FragmentHangqingZhongxin extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        XListView.XListViewListener {
    /**
     * Set in onCreate from getActivity(), before onCreateView uses it for the dialog and the
     * adapter.
     */
    public Context context;
    View rootView;
    private EditText search;
    private ImageView img_sousuo;
    private XListView listView;
    private EleDiskAdapter myAdapter;
    /**
     * Created once in onCreateView and shared with myAdapter. It is only cleared and refilled,
     * never replaced, so the adapter keeps pointing at the same list.
     */
    private List<EleDiskModel.eledisk> dataList;
    /**
     * Holds the dialog from the latest showProgressView1 call; the handler cancels whichever
     * dialog this field holds when a reply arrives.
     */
    private ProgressView progressView;
    private Button dianji_jiazai;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_eledisk, container, false);
        // Must exist before initview runs, because initview hands this list to the adapter.
        dataList = new ArrayList<EleDiskModel.eledisk>();
        initview();
        showProgressView1();
        initData();
        return rootView;
    }

    private void initview() {
        search = (EditText) rootView.findViewById(R.id.srk_yuan);
        img_sousuo = (ImageView) rootView.findViewById(R.id.img_sousuo);
        listView = (XListView) rootView.findViewById(R.id.eledisk_listview);
        dianji_jiazai = (Button) rootView.findViewById(R.id.dianji_jiazai);
        img_sousuo.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setRefreshTime();
        // Only pull-down refresh is turned on, which is why onLoadMore has no body.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        dianji_jiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressView1();
                getData();
            }
        });
        myAdapter = new EleDiskAdapter(context, dataList);
        listView.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sousuo:
                Intent intent2 = new Intent(context, EleTypeListActivity.class);
                Bundle bundle = new Bundle();
                // Sends two extras: a fixed flag and the trimmed search text. A blank or
                // whitespace-only box still opens the activity, with an empty string.
                bundle.putString("sousuo", "sousuo");
                bundle.putString("tiaojian", search.getText().toString().trim());
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentItem = new Intent(context, EleTypeListActivity.class); // 新建一个Intent
        // position is shifted down by one before indexing dataList, so a tap at position 1 reads
        // dataList.get(0).
        intentItem.putExtra("wjs", String.valueOf(dataList.get(position - 1).getWjs()));
        intentItem.putExtra("type", Integer.valueOf(dataList.get(position - 1).getWjsid()));
        startActivity(intentItem); // 启动Activity
        myAdapter.notifyDataSetChanged();
    }

    private void showProgressView1() {
        // Each call builds a new dialog and overwrites progressView. The dialog is cancelable, so
        // the user can dismiss it before the reply arrives.
        progressView = new ProgressView(context, getResources().getString(R.string.loaddata));
        progressView.setCancelable(true);
        progressView.show();
    }

    private void initData() {
        getData();
    }

    private void getData() {
        AsyncHttpClientUtils.get("http://www.market-data.example/appjson/First/WjsFirst.php", new MyHandler());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Starts a fetch each time the fragment becomes visible to the user, without showing the
        // loading dialog.
        if (isVisibleToUser) {
            getData();
        }
    }

    public void processData(String resultString) {
        // A null or empty body leaves the current rows on screen unchanged.
        if (!TextUtils.isEmpty(resultString)) {
            EleDiskModel eleDiskModel = GsonUtils.parseJsonToBean(resultString, EleDiskModel.class);
            // 每次请求返回完整列表，先清空旧数据
            dataList.clear();
            // Copies each parsed item into the shared list, so the list holds exactly the latest
            // reply; e.g. a reply of 12 items replaces 20 old rows with those 12.
            for (int i = 0; i < eleDiskModel.getData().size(); i++) {
                dataList.add(eleDiskModel.getData().get(i));
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Handles the replies to every request made by getData, using the String-based callbacks of
     * the loopj client.
     */
    class MyHandler extends AsyncHttpResponseHandler {
        @Override
        @Deprecated
        public void onSuccess(String content) {
            super.onSuccess(content);
            // The dialog is cancelled before the isAdded check, so it closes even when the
            // fragment is gone.
            progressView.cancel();
            // A reply after the user left the screen has no screen to show it on
            if (!isAdded()) {
                return;
            }
            // Records a new refresh time and ends the header's refreshing state with the success
            // text. The retry button is hidden because data arrived.
            listView.setRefreshTime();
            listView.stopRefreshResult(getResources().getString(R.string.refresh_succeed), 500);
            dianji_jiazai.setVisibility(View.GONE);
            LogUtil.e("行情中心服务器json数据", content);
            processData(content);
        }

        @Override
        @Deprecated
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            progressView.cancel();
            if (!isAdded()) {
                return;
            }
            // On failure the refresh time is not updated. A toast reports the failed connection,
            // and the retry button returns so the user can fetch again.
            listView.stopRefreshResult(getResources().getString(R.string.refresh_fail), 500);
            RemoveDupToastUtil.getInstance().showToast(getResources().getString(R.string.bm_lianjieshibai), getActivity());
            dianji_jiazai.setVisibility(View.VISIBLE);
        }
    }
}
