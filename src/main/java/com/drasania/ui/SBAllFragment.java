/*
 * Shows a paged list of posts loaded over HTTP, with a header row that holds a nested merchant
 * list. onCreateView inflates the layout, wires the reload button, sets up both lists and requests
 * the first page. initPostManager and initNextPostManager call the same endpoint with curPage:
 * MyPostHandler replaces the list and adapter, while MyNextPostHandler appends to the list that
 * adapter already holds. All handlers share curPage and postModel. curPage goes back to 1 on
 * refresh and goes up after each page that has data, and postModel keeps the last parsed response,
 * which onLoadMore checks. onResume reads the shared Contents.status to choose between a redraw
 * and a full reload.
 */
package com.drasania.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.drasania.adapter.PostAdapter;
import com.drasania.adapter.SayBarInfoAdapter;
import com.drasania.customview.InformationModel;
import com.drasania.customview.MyListView;
import com.drasania.customview.XListView;
import com.drasania.impl.OnArticleSelectedListener;
import com.drasania.model.PostModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.Contents;
import com.drasania.utils.GsonUtils;

import java.util.List;

public class SBAllFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.XListViewListener {

	
	private MyListView allListView;  //全部商家
	private List<InformationModel.InfoDataModel> dataList; //全部商家数据
	private InformationModel informationModel; //全部商家Model
	private SayBarInfoAdapter infoAdapter;  //全部商家适配器
	
	private List<PostModel.PostDataModel> postDataList; //帖子数据
	private XListView  postListView; //帖子列表
	private PostAdapter postAdapter;  //帖子适配器
	private PostModel postModel; //贴子Model
	
	/**
	 * Page number for the next request, counted from 1. After page 1 loads with data it holds 2.
	 */
	private int curPage = 1; //当前页
	/**
	 * onItemClick reads the id extra through this listener's activity.
	 */
	private OnArticleSelectedListener callBack;  //监听接口
	
	
	
	private ProgressBar  load_progressBar; //进度条
	/**
	 * Shown again after every response, whether it succeeds or fails. Tapping it starts over from
	 * page 1.
	 */
	private Button dianji_jiazai; //点击加载
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_all, container, false);
		
		//进度条
		load_progressBar = (ProgressBar) view.findViewById(R.id.load_progressBar);
		//点击加载
		dianji_jiazai = (Button) view.findViewById(R.id.dianji_jiazai);
		 
		
		dianji_jiazai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets curPage to 1 and requests again, so the reply replaces the list instead
				// of adding to it.
				onRefresh(); 
				
			} 
		});
		
		// Stays visible until MyPostHandler parses a non-null response and hides it.
		load_progressBar.setVisibility(View.VISIBLE);
		
		// Must run before initPostManager, because the response handlers use postListView.
		initview(view);//初始化组件
		
		initPostManager(); //帖子管家
		
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Status 1 only redraws the current data without a request. Status 2 reloads from page 1
		// and then sets the status back to 1, so the next resume does not reload again.
		if (Contents.status == 1) {
			if (postAdapter != null) {
				postAdapter.notifyDataSetChanged();
			}
		} else if (Contents.status == 2) {
			onRefresh();
			Contents.status = 1;
		}
	}
	
	/**
	 * 初始化组件
	 * @param view
	 */
	private void initview(View view) {
		
		postListView = (XListView) view.findViewById(R.id.fragment_post_listview);  // 帖子列表
		// The header is inflated without a parent and added as the first row of the post list.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.allfragment_headview, null);
		postListView.addHeaderView(headView);
		// The merchant list sits inside the header, so it is looked up in headView and not in the
		// fragment view.
		allListView = (MyListView) headView.findViewById(R.id.fragment_all_listview);    //全部列表
		allListView.setOnItemClickListener(this); //Item点击监听 
		
		// Both lists use the same listener. onItemClick tells them apart by parent id, and clicks
		// on the post list fall through to default.
		postListView.setOnItemClickListener(this);  
		postListView.setPullLoadEnable(true);
		postListView.setPullRefreshEnable(true);
		postListView.setPULL_LOAD_MORE_DELTA(10);
		postListView.setOFFSET_RADIO(3);
		postListView.setXListViewListener(this);
		
	}
	
	private void initPostManager(){
		RequestParams params = new RequestParams();
        params.put("pagenow",curPage + "");
        // RequestParams' string form, such as pagenow=1, is appended after the "?" as the query
        // string.
        AsyncHttpClientUtils.get("http://www.service-host.example/appjson/shuoba/Newest.php?" + params, new MyPostHandler());
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		switch (parent.getId()) {
		case R.id.fragment_all_listview:
			Intent intent = new Intent(getActivity(), InfoDeActivity.class);
			Bundle extras = new Bundle();
			// The merchant list has no header, so position 0 is the first entry of dataList.
			extras.putSerializable("data", dataList.get(position));
			extras.putString("type", "1");
			extras.putString("url", informationModel.getUrl());
			extras.putString("num","2");
			extras.putString("id", callBack.getActivity().modelData.getId() + "");
			extras.putString("key", "wjs");
			intent.putExtras(extras);
			getActivity().startActivity(intent);
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Parses the merchant response and builds a new adapter only when its data list is non-null.
	 * Otherwise the previous adapter stays.
	 */
	class MyAllHandler extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			
		} 
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			informationModel = GsonUtils.parseJsonToBean(content, InformationModel.class);
			dataList = informationModel.getData();
			if (dataList != null) {
				infoAdapter = new SayBarInfoAdapter(getActivity(), dataList);
				allListView.setAdapter(infoAdapter);
				
			}
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			
			super.onFailure(error, content);
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	 class MyPostHandler extends AsyncHttpResponseHandler {
			
			@Override
			public void onStart() {
				super.onStart();
				
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The footer is stopped and the refresh time recorded before parsing, so these
				// happen even when the parse gives null.
				postListView.stopLoadMore();
				postListView.setRefreshTime();
				postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
				if (postModel != null) {
					postListView.stopRefreshResult(getResources()
							.getString(R.string.refresh_succeed), 500);
					load_progressBar.setVisibility(View.GONE);
					postDataList = postModel.getData();
					if (postDataList != null ){
						// The paging footer is turned off on the last page. For example, with
						// pages=1 and curPage=1 it is turned off, and curPage becomes 2.
						if(curPage==postModel.getPages()){
	                         postListView.setPullLoadEnable(false);
	
	                    }else{
	                         postListView.setPullLoadEnable(true);
	
	                    }
	                    curPage ++;
						
						 // MyNextPostHandler later appends to postDataList, which this adapter
						 // holds, so further pages show up through notifyDataSetChanged.
						 postAdapter = new PostAdapter(getActivity(), postDataList);
						 postListView.setAdapter(postAdapter);
	                } else{
	                    // A response without a data list clears the list view.
	                    postListView.setAdapter(null);
	                }
				} 
				
				
				    dianji_jiazai.setVisibility(View.VISIBLE);
				 
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// Stops both the refresh and load-more indicators, since either kind of request
				// may end here.
				dianji_jiazai.setVisibility(View.VISIBLE);
				super.onFailure(error, content);
				postListView.stopRefresh();
				postListView.stopLoadMore();
				
			}
			
			@Override
			public void onFinish() {
				
				dianji_jiazai.setVisibility(View.VISIBLE);
				super.onFinish();
			}
		}
	 @Override
    public void onRefresh() {
         curPage = 1;
         initPostManager();

    }

    @Override
    public void onLoadMore() {

         // Before any page has parsed there is no page count to compare with, so only the footer
         // is stopped.
         if(postModel == null){
              postListView.stopLoadMore();
              return;
         }
         // With pages=3 and curPage=3, page 3 is requested and curPage then becomes 4. The next
         // pull goes to the else branch and turns paging off.
         if(curPage <= postModel.getPages()){
              initNextPostManager();
         }else{
              postListView.setPullLoadEnable(false);
         }

    }
    /**
     * Same request as initPostManager, but its handler appends instead of replacing.
     */
    private void initNextPostManager(){
 		RequestParams params = new RequestParams();
         params.put("pagenow",curPage + "");
         AsyncHttpClientUtils.get("http://www.service-host.example/appjson/shuoba/Newest.php?" + params, new MyNextPostHandler());
 	}
   
    class MyNextPostHandler extends AsyncHttpResponseHandler {
		
		@Override
		public void onStart() {
			super.onStart();
			
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			postListView.stopRefresh();
			postListView.setRefreshTime();
			// postModel is overwritten, so getPages() reflects the latest response.
			postModel = GsonUtils.parseJsonToBean(content, PostModel.class);
			if (postModel != null) {
				postListView.stopLoadMoreResult("加载成功",2000);
				List<PostModel.PostDataModel> nextdataList = postModel.getData();
				if (nextdataList != null ){
					// Appends to the list created by MyPostHandler and redraws it. onLoadMore only
					// gets here after postModel was set by an earlier parse.
					postDataList .addAll(nextdataList);
					postAdapter.notifyDataSetChanged();
					if(curPage==postModel.getPages()){
                        postListView.setPullLoadEnable(false);
                   }else{
                        postListView.setPullLoadEnable(true);

                   }
                    curPage ++;
				}
			}else {
				// A null parse shows a failure message and brings the reload button back.
				postListView.stopRefreshResult("加载失败",2000);
				dianji_jiazai.setVisibility(View.VISIBLE);
			}
			
			 
			
			
		   dianji_jiazai.setVisibility(View.VISIBLE);
			
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			dianji_jiazai.setVisibility(View.VISIBLE);
			super.onFailure(error, content);
			postListView.stopRefresh();
			postListView.stopLoadMore();
		}
		
		@Override
		public void onFinish() {
			
			dianji_jiazai.setVisibility(View.VISIBLE);
			super.onFinish();
		}
	} 
}
