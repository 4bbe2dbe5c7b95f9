/*
 * Lets the user choose which exchanges to receive push messages for. It loads the exchange list
 * from a service into WenJiaoSuoAdapter, together with the saved set of chosen type values.
 * selectOption updates that set when a row's choice changes, and setTags saves it and passes it
 * through mHandler to JPushInterface as the device's tag set. The tag callback retries after a
 * minute on a timeout while a network is connected.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.WenJiaoSuoAdapter;
import com.drasania.model.WenJiaoSuoModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.ExampleUtil;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.ProgressView;
import com.drasania.utils.ToastUtil;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class Push_SettingsActivity extends Activity {
	
	private static final String TAG = "Push_SettingsActivity";
	private TextView push_back_normal;
	private ListView listView ;
	
	
	
	private SharedPreferences sharedPreferences;
	private ProgressView progressView;//等待加载进度条
	private WenJiaoSuoModel apiResult ;//文交所实体类
	private WenJiaoSuoAdapter wenjiaosuo ;
	
	/**
	 * Chosen type values; loaded from preferences in onCreate and handed to the adapter, so both
	 * work from the same selection.
	 */
	Set<String> values ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_settings);
		
	     sharedPreferences = getSharedPreferences("GetDevice", Activity.MODE_PRIVATE);
	     
	     progressView = new ProgressView(Push_SettingsActivity.this,getResources().getString(R.string.bm_zhengzaijiazai));
	     progressView.setCancelable(false);
	     
	     // The stored set is copied into a new HashSet because the set returned by getStringSet
	     // must not be modified.
	     values = new HashSet<String>(sharedPreferences.getStringSet("values",new HashSet<String>()));
	     
		initView();
	}

	/**
	 * findViewById
	 */
	private void initView() {
		// title - back
		push_back_normal = (TextView)findViewById(R.id.push_back_normal);
		push_back_normal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Push_SettingsActivity.this.finish();
			}
		});
		
		// listView
		listView = (ListView) findViewById(R.id.listViews);
		
		getAllWjs();
	}
	
	/***************** 推送文交所入口 ***************************************************/
	
	
	/**
	 * 获取所有文交所列表
	 */
	public void getAllWjs(){
		RequestParams params = new RequestParams();
		progressView.show();
		AsyncHttpClientUtils.post("http://www.quotes.example/appjson/WjsService/WjsService.php", params, new MyHandler());
		
	}
	
	class MyHandler extends AsyncHttpResponseHandler{

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			progressView.cancel();
			apiResult = GsonUtils.parseJsonToBean(content, WenJiaoSuoModel.class);
			// The list is shown only when the result is "0"; any other result leaves the list
			// empty, while onFinish still closes the progress view.
			if(apiResult.getResult().equals("0")){
				
				wenjiaosuo = new WenJiaoSuoAdapter(Push_SettingsActivity.this, apiResult.getData(),values);
				listView.setAdapter(wenjiaosuo);
			}
			
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			
		}

		@Override
		public void onFinish() {
			super.onFinish();
			progressView.dismiss();
		}
		
	}
	
	/**
	 * 获取 listview 的选择状态，调用推送 接口
	 * @param position
	 * @param selectState
	 */
	public void selectOption(int position ,boolean selectState){
		
		Log.e("=====",position+"   selectState=="+selectState);
		
		// position indexes apiResult's data, so the list must have loaded and the adapter's rows
		// must match it in order.
		WenJiaoSuoModel.WenJiaoSuo item = apiResult.getData().get(position);
		
		// A change is sent only when the new state differs from the set; selecting a type already
		// present, or clearing one that is absent, does nothing.
		if (values.contains(item.getType())) {
			
			if (!selectState) {
				
				values.remove(item.getType());
				setTags();
				
			}
		
		}else{
			
			if (selectState ) {
			
				values.add(item.getType());
				setTags();
				
			}
			
		}
		
	}
	
	
	// Sends tag updates to JPush
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    // The alias argument is null and the tags are the full chosen set, so each
                    // call replaces the device's whole tag set.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;
                
            // On a timeout the same tags are posted back to mHandler after 60,000 ms, but only
            // while a network is connected.
            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                Log.i(TAG, logs);
                if (ExampleUtil.isConnected(getApplicationContext())) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                } else {
                    Log.i(TAG, "No network");
                }
                break;
            
            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
            }
            
            // Every result, success or failure, is also shown as a toast.
            ToastUtil.myToast(getApplicationContext(), logs);
        }
        
    };

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    
    private void setTags(){
    	
    	// A LinkedHashSet keeps the tags in the order they were read from values.
    	Set<String> tagSet = new LinkedHashSet<String>();
    	
    	for (String sTagItme : values) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
            	// One invalid tag cancels the whole update, so nothing is saved or sent, although
            	// values has already been changed in memory.
            	return ;
            }
            tagSet.add(sTagItme);
    	} 
    	
    	SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putStringSet("values", values);
		// commit() writes synchronously before the tags are sent, so the stored choice is updated
		// even if the push call later fails.
		editor.commit();
		
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	
     }
	
}
