/*
 * Shows a company's detail screen. The company passed in the launching Intent fills the header,
 * and four tabs below share one pull-to-refresh list. onClick sets the lable field and resets
 * currentPage, then selectTab fires that tab's first request. onItemClick, onLoad and onRefresh
 * all dispatch on that same field. First pages arrive through MyAnnHandler or MyEleHandler, which
 * replace the list adapter, while MyNextAnnoHandler appends later pages to the shared infodataList
 * and advances currentPage.
 */
package com.drasania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasania.adapter.EleDiskAdapter;
import com.drasania.adapter.InformationAdapter;
import com.drasania.customview.InformationModel;
import com.drasania.customview.PullToRefreshLayout;
import com.drasania.customview.PullableListView;
import com.drasania.customview.PullableScrollView;
import com.drasania.model.EleDiskModel;
import com.drasania.model.VipHomeModel;
import com.drasania.model.VipModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.UIHelp;

import java.util.ArrayList;
import java.util.List;


public class VipDeActivityss extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {

    private ImageView companyiv, back;
    private TextView companyName, comapnyAdd, companyContent, phone, call,
            register, share, anno, info, analysis, hot, commtent;
    private RatingBar ratingBar;
    private ProgressView progressView;
    /**
     * Set once from the launching Intent in getModelData and read by the click, item and share
     * paths; it is null until onCreate has run getModelData.
     */
    private VipModel.VipDataModel modelData;
    private PullableListView listView;
    /**
     * currentPage is the next page number to request for tabs 0 and 2, and lable is the selected
     * tab index, 0 to 3, that every list callback dispatches on; onClick sets both, selectTab sets
     * neither.
     */
    private int currentPage = 1, lable = 0;
    private PullableScrollView scrollview;
    private VipHomeModel.VipHomeDataModel data;
    private InformationAdapter infoadapter;
    /**
     * Rows for tabs 0 and 2. Each MyAnnHandler success replaces it, MyNextAnnoHandler grows it,
     * and onItemClick indexes it by list position.
     */
    private List<InformationModel.InfoDataModel> infodataList;
    private EleDiskAdapter eleadapter;
    private List<EleDiskModel.eledisk> eledataList;
    /**
     * The last response parsed by either announcement handler; onItemClick reads its url, so the
     * url comes from the most recent page loaded.
     */
    private InformationModel informationModel;
    private PullToRefreshLayout refreshLayout;
    private String yewuname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viphome);
        initview();
        // Must follow initview, which assigns the views that getModelData writes into.
        getModelData();
        // Created before selectTab: tabs 0 to 2 start a request whose onStart calls
        // progressView.show.
        progressView = new ProgressView(this, "\ufffd\ufffd\ufffd\u06bb\ufffd\u0221\ufffd\ufffd\ufffd\ufffd....");
        // The lable field starts at 0, matching this tab, so the list callbacks dispatch correctly
        // before onClick has ever run.
        selectTab(0);
    }

    private void getModelData() {
        // Precondition: the launching Intent carries a VipModel.VipDataModel under "data". Without
        // it modelData is null and the next line throws.
        modelData = (VipModel.VipDataModel) getIntent().getSerializableExtra(
                "data");
        ImageLoader.getInstance().displayImage(modelData.getImageurl(),
                companyiv);
        companyName.setText(modelData.getCompanyname());
        comapnyAdd.setText(modelData.getCompanyAddress());
        companyContent.setText(modelData.getCompanyContent());
        // The score arrives as a string. Float.parseFloat throws NumberFormatException on
        // non-numeric text and NullPointerException on null, and either one aborts onCreate.
        ratingBar.setRating(Float.parseFloat(modelData.getCompanyScore()));
        phone.setText(modelData.getCompanyPhone());
        call.setText("\ufffd\ufffd\u03f5\ufffd\u7ef0");
    }

    private void initview() {
        companyiv = (ImageView) findViewById(R.id.viphome_iv);
        companyName = (TextView) findViewById(R.id.viphome_name);
        comapnyAdd = (TextView) findViewById(R.id.viphome_address);
        ratingBar = (RatingBar) findViewById(R.id.viphome_rating);
        companyContent = (TextView) findViewById(R.id.viphome_content);
        phone = (TextView) findViewById(R.id.viphome_phone);
        call = (TextView) findViewById(R.id.viphome_call);
        register = (TextView) findViewById(R.id.viphome_register);
        back = (ImageView) findViewById(R.id.vipde_back);
        share = (TextView) findViewById(R.id.vipde_share);
        anno = (TextView) findViewById(R.id.viphome_anno);
        info = (TextView) findViewById(R.id.viphome_info);
        analysis = (TextView) findViewById(R.id.viphome_analysis);
        hot = (TextView) findViewById(R.id.viphome_hot);
        commtent = (TextView) findViewById(R.id.viphome_commtent);
        listView = (PullableListView) findViewById(R.id.viphome_listView);
        listView.setOnItemClickListener(this);
        listView.setOnLoadListener(this);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshview);
        refreshLayout.setOnRefreshListener(this);
        scrollview = (PullableScrollView) findViewById(R.id.scrollView);
        scrollview.setListView(listView);
        scrollview.smoothScrollBy(0, 0);
        call.setOnClickListener(this);
        register.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        anno.setOnClickListener(this);
        info.setOnClickListener(this);
        analysis.setOnClickListener(this);
        hot.setOnClickListener(this);
        commtent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vipde_back:
                finish();
                break;

            case R.id.vipde_share:
                // silent is true and platform is null, so showShare sets no platform. The shared
                // link carries the company id as its query value.
                showShare(true, null, modelData.getCompanyname(),
                        "http://www.portal.example/moblietest/shangjia.php?Id="
                                + modelData.getId());
                break;

            case R.id.viphome_commtent:
                startActivity(new Intent(getApplicationContext(),
                        VipCoActivity.class).putExtra("vipId",
                        modelData.getId() + "").putExtra("companyName",
                        modelData.getCompanyname()));
                break;

            case R.id.viphome_call:
                // Dials the number as displayed, which getModelData copied from the company's
                // phone.
                UIHelp.callUtils(this, phone.getText().toString());
                break;

            case R.id.viphome_register:
                startActivity(new Intent(getApplicationContext(),
                        VipRegisterActivity.class).putExtra("id",
                        modelData.getId() + "").putExtra("phone",
                        modelData.getCompanyPhone()));
                break;

            case R.id.viphome_anno:
                // Each tab resets paging to the first page and sets lable before calling
                // selectTab, because selectTab's parameter shadows the field and never updates it.
                currentPage = 1;
                lable = 0;
                selectTab(0);
                break;

            case R.id.viphome_info:
                currentPage = 1;
                lable = 1;
                selectTab(1);
                break;

            case R.id.viphome_analysis:
                currentPage = 1;
                lable = 2;
                selectTab(2);
                break;

            case R.id.viphome_hot:
                currentPage = 1;
                lable = 3;
                selectTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // For tabs 0 and 2, position indexes infodataList directly, so those rows must come from
        // the announcement handlers' list. Tab 3 has no adapter, so it falls to default and does
        // nothing.
        switch (lable) {
            case 0:
                // Tab 0 rows open InfoDeActivity with num "2" and key "wjs". The id extra is the
                // row's getWjs value turned into a string.
                Intent intent = new Intent(this, InfoDeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", infodataList.get(position));
                bundle.putString("type", "2");
                bundle.putString("phone", modelData.getCompanyPhone());
                bundle.putString("vipId", modelData.getId() + "");
                bundle.putString("url", informationModel.getUrl());
                bundle.putString("num", "2");
                bundle.putString("id", infodataList.get(position).getWjs()
                        + "");
                bundle.putString("key", "wjs");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case 1:
                // Tab 1 passes the raw row position as an int extra, not a model.
                startActivity(new Intent(getApplicationContext(),
                        EleTypeListActivity.class).putExtra("type", position));
                break;

            case 2:
                // Differs from tab 0 only in num "1", key "news" and the extra companyName.
                Intent inte = new Intent(this, InfoDeActivity.class);
                Bundle bu = new Bundle();
                bu.putSerializable("data", infodataList.get(position));
                bu.putString("type", "2");
                bu.putString("phone", modelData.getCompanyPhone());
                bu.putString("vipId", modelData.getId() + "");
                bu.putString("companyName", modelData.getCompanyname());
                bu.putString("url", informationModel.getUrl());
                bu.putString("num", "1");
                bu.putString("id", infodataList.get(position).getWjs()
                        + "");
                bu.putString("key", "news");
                inte.putExtras(bu);
                startActivity(inte);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad(PullableListView pullableListView) {
        // Load-more at the bottom of the list. Tabs 0 and 2 request page currentPage through
        // MyNextAnnoHandler. Tabs 1 and 3 have no paging and end the load at once.
        switch (lable) {
            case 0:
                initNextAnnoManager();
                break;

            case 1:
                listView.finishLoading(2);
                break;

            case 2:
                initNextAnaManager();
                break;
            case 3:
                listView.finishLoading(2);
                initHotManager();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same request as initAnaManager, but the page is appended rather than replacing the
     * list. Example: after the first page succeeds currentPage is 2, so this asks for pagenow=2,
     * and on success currentPage moves to 3.
     */
    private void initNextAnaManager() {
        RequestParams params = new RequestParams();
        params.put("class_fe", "1");
        params.put("pagenow", currentPage + "");
        AsyncHttpClientUtils.get(
                "http://www.portal.example/androidJson/zi_xun/ZiXun.php?"
                        + params.toString(), new MyNextAnnoHandler());
    }

    /**
     * Paging counterpart of initAnnoManager, with the same query built from the current page.
     */
    private void initNextAnnoManager() {
        RequestParams params = new RequestParams();
        params.put("pagenow", currentPage + "");
        params.put("wjs", "0");
        AsyncHttpClientUtils.get(
                "http://www.portal.example/appjson/WjsService/wjs_gg.php?"
                        + params.toString(), new MyNextAnnoHandler());
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Pull-to-refresh reloads from the top. Tabs 0 and 2 reset currentPage to 1 first, and tab
        // 1 refetches its unpaged list. Tab 3 sends no request, so it finishes the refresh itself
        // with code 0.
        switch (lable) {
            case 0:
                currentPage = 1;
                initAnnoManager();
                break;

            case 1:
                initInfoManager();
                break;

            case 2:
                currentPage = 1;
                initAnaManager();
                break;
            case 3:
                initHotManager();
                refreshLayout.refreshFinish(0);
                break;
            default:
                break;
        }
    }

    /**
     * Repaints the tab backgrounds, color_bg for the chosen tab and color_white for the rest, then
     * fires that tab's first-page request. Callers must set currentPage and the lable field
     * beforehand.
     */
    public void selectTab(int lable) {
        switch (lable) {
            case 0:
                anno.setBackgroundColor(getResources().getColor(R.color.color_bg));
                info.setBackgroundColor(getResources().getColor(R.color.color_white));
                analysis.setBackgroundColor(getResources().getColor(R.color.color_white));
                hot.setBackgroundColor(getResources().getColor(R.color.color_white));
                initAnnoManager();
                break;

            case 1:
                anno.setBackgroundColor(getResources().getColor(R.color.color_white));
                info.setBackgroundColor(getResources().getColor(R.color.color_bg));
                analysis.setBackgroundColor(getResources().getColor(R.color.color_white));
                hot.setBackgroundColor(getResources().getColor(R.color.color_white));
                initInfoManager();
                break;

            case 2:
                anno.setBackgroundColor(getResources().getColor(R.color.color_white));
                info.setBackgroundColor(getResources().getColor(R.color.color_white));
                analysis.setBackgroundColor(getResources().getColor(R.color.color_bg));
                hot.setBackgroundColor(getResources().getColor(R.color.color_white));
                initAnaManager();
                break;
            case 3:
                anno.setBackgroundColor(getResources().getColor(R.color.color_white));
                info.setBackgroundColor(getResources().getColor(R.color.color_white));
                analysis.setBackgroundColor(getResources().getColor(R.color.color_white));
                hot.setBackgroundColor(getResources().getColor(R.color.color_bg));
                initHotManager();
                break;
            default:
                break;
        }
    }

    private void initHotManager() {
        // The hot tab has no data source; clearing the adapter leaves the list empty.
        listView.setAdapter(null);
    }

    private void initAnaManager() {
        // First page for tab 2. The 1 given to MyAnnHandler is passed on to InformationAdapter as
        // its index.
        RequestParams params = new RequestParams();
        params.put("class_fe", "1");
        params.put("pagenow", currentPage + "");
        AsyncHttpClientUtils.get(
                "http://www.portal.example/androidJson/zi_xun/ZiXun.php?"
                        + params.toString(), new MyAnnHandler(1));
    }

    private void initInfoManager() {
        // Tab 1 fetches one unpaged list, which MyEleHandler handles.
        AsyncHttpClientUtils.get(
                "http://www.portal.example/appjson/First/WjsFirst.php",
                new MyEleHandler());
    }

    private void initAnnoManager() {
        // First page for tab 0. wjs is fixed at "0" and the handler index is 2.
        RequestParams params = new RequestParams();
        params.put("pagenow", currentPage + "");
        params.put("wjs", "0");
        AsyncHttpClientUtils.get(
                "http://www.portal.example/appjson/WjsService/wjs_gg.php?"
                        + params.toString(), new MyAnnHandler(2));
    }

    /**
     * Builds a OnekeyShare dialog for the company. The title doubles as the text, url fills the
     * title, main and site links, and the company image is attached. platform is applied only when
     * it is non-null, and the dialog is shown with the application context.
     */
    private void showShare(boolean silent, String platform, String title,
                           String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.icon, "e\u0376");
        oks.setAddress("12345678901");
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(title);
        oks.setImageUrl(modelData.getImageurl());
        oks.setUrl(url);
        oks.setComment("\ufffd\ufffd\ufffd\ufffd");
        oks.setSite(getApplicationContext().getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.show(getApplicationContext());
    }

    /**
     * Handles first-page responses for tabs 0 and 2. The progress dialog opens in onStart and
     * closes in onFinish, which the library runs after either success or failure. index is handed
     * to each new InformationAdapter.
     */
    class MyAnnHandler extends AsyncHttpResponseHandler {

        private int index;

        public MyAnnHandler(int index) {
            this.index = index;
        }

        @Override
        public void onStart() {
            super.onStart();
            progressView.show();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            infodataList = new ArrayList<InformationModel.InfoDataModel>();
            refreshLayout.refreshFinish(0);
            informationModel = GsonUtils.parseJsonToBean(content,
                    InformationModel.class);

            // infodataList is replaced by the parsed data. If that is null, the old adapter stays
            // and currentPage does not advance, and MyNextAnnoHandler drops later pages because
            // the list is null.
            infodataList = informationModel.getData();

            if (infodataList != null) {
                // Moving currentPage from 1 to 2 here is what makes the next onLoad request page
                // two.
                currentPage++;
                infoadapter = new InformationAdapter(getApplicationContext(),
                        infodataList, index);
                listView.setAdapter(infoadapter);
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            refreshLayout.refreshFinish(1);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            progressView.cancel();
        }
    }

    /**
     * Handles tab 1's single list. A null data field shows a toast through RemoveDupToastUtil and
     * leaves the current adapter in place; otherwise a new EleDiskAdapter replaces it. It never
     * touches currentPage, since tab 1 is not paged.
     */
    class MyEleHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            progressView.show();
            super.onStart();
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            refreshLayout.refreshFinish(0);
            eledataList = GsonUtils.parseJsonToBean(content, EleDiskModel.class).getData();
            if (eledataList == null) {
                RemoveDupToastUtil.getInstance().showToast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", VipDeActivityss.this);
            } else {
                listView.setAdapter(eleadapter = new EleDiskAdapter(VipDeActivityss.this, eledataList));
            }
        }


        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            refreshLayout.refreshFinish(1);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            progressView.cancel();
        }

    }

    /**
     * Appends the next page to the list built by MyAnnHandler. infodataList and infoadapter must
     * already exist from an earlier first-page success; without them the page is dropped. No
     * progress dialog is shown, so paging does not block the screen.
     */
    class MyNextAnnoHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        @Deprecated
        public void onSuccess(String content) {
            super.onSuccess(content);
            // Ends the load indicator before parsing, so it stops even when nothing gets appended.
            listView.finishLoading(3);
            informationModel = GsonUtils.parseJsonToBean(content, InformationModel.class);
            List<InformationModel.InfoDataModel> nextDataList = informationModel.getData();
            // currentPage advances only when a page is appended. An empty page, or one arriving
            // before any first page, is requested again with the same number on the next load.
            if (nextDataList != null && infodataList != null) {
                infodataList.addAll(nextDataList);
                // addAll grows infodataList, the list passed to InformationAdapter on the first
                // page, and notifyDataSetChanged asks the adapter to redraw.
                infoadapter.notifyDataSetChanged();
                currentPage++;
            }
        }

        @Override
        @Deprecated
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Failure only ends the load indicator. currentPage stays the same, so the next load
            // asks for this page again.
            listView.finishLoading(3);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }
}
