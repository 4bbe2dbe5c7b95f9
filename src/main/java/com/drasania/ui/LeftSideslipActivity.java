/*
 * Builds the sliding side menu as a fragment. Each row tap resets every row icon, highlights the
 * tapped one, and then either opens a screen or toggles the menu. About a second after the view is
 * created, it fetches three things over async HTTP: the user's profile (name, avatar, VIP colour),
 * the notice title list and the notice count. These land in fields that later clicks read. An
 * avatar change runs in this order: the popup, then gallery or camera, then onActivityResult sets
 * picture, then a background thread compresses and uploads the file, and finally handler message 1
 * shows the result on the main thread.
 */
package com.drasania.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.sumeru.cpt001.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.drasania.application.MyApplication;
import com.drasania.customview.CircularImage;
import com.drasania.model.ApiResult;
import com.drasania.model.GGBiaoTi;
import com.drasania.model.GGshuliangModel;
import com.drasania.model.PersonModel;
import com.drasania.model.VipModel;
import com.drasania.utils.AsyncHttpClientUtils;
import com.drasania.utils.FileUpdata;
import com.drasania.utils.GsonUtils;
import com.drasania.utils.RemoveDupToastUtil;
import com.drasania.utils.ToastUtil;
import com.drasania.utils.UIHelp;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Shared state between callbacks lives in fields. The HTTP handlers write personModel and biaoti,
 * and the click listener reads them. The upload thread writes picture and result, and the handler
 * reads them.
 */
public class LeftSideslipActivity extends Fragment {

	private RelativeLayout leftss_rl1, leftss_rl9, leftss_rl2, leftss_rl4, leftss_rl3, leftss_rl5,
			 leftss_rl6, leftss_rl7,leftss_rl8;
	private SlidingMenu sm;
	private ImageView leftss_imgset, leftss_photo, leftss_icon_89_90,
			 leftss_icon_66, leftss_icon_64, leftss_icon_59,
			leftss_icon_9, leftss_icon_71, leftss_icon_53,leftss_icon_12,leftss_icon_94_95;
	private CircularImage tximg;
	private	View rootView;
	private TextView gonggao_zx_shuliang;
	private PersonModel personModel;
	private TextView mcname;
	private VipModel vipModel; 
	private ImageView leftss_vip_biao;
	private GGshuliangModel gGshuliangModel;
	private TextView about_back_normal;
	
	
	/**
	 * Folder on external storage where the camera writes icon.jpg. It is created with mkdirs in
	 * onStart and again in the delayed task from onCreateView.
	 */
	String iconPath = Environment.getExternalStorageDirectory()+"/MyIcon";
	public  File iconFile = new File(iconPath);
	
	private PopupWindow popupWindow;
	/**
	 * onActivityResult only tests PHOTO_REQUEST_CODE (gallery pick) and CAREMA_REQUEST_CODE
	 * (camera capture), so these two values decide which branch handles a returned picture.
	 */
	private static final int PHOTO_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE =200;
	private static final int CAREMA_REQUEST_CODE=200;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	
	//Apiresult
	private String result;
	/**
	 * Parsed upload reply. Its result "0" means the server accepted the picture, and any other
	 * value shows its error message.
	 */
	private ApiResult apiResult;
	
	//模型
	private List<VipModel.VipDataModel> dataList;
	private GGBiaoTi ggb;
	private List<GGBiaoTi.GGBiaoTis> datagg;
	private File picture; 
	/**
	 * Notice titles, with index 0 a fixed label and the fetched names after it. It stays null
	 * until the first title request succeeds, and until then the notice row refuses to open.
	 */
	private String[] biaoti;
	/**
	 * Runs on every start, so the profile is requested again each time the fragment becomes
	 * visible. That lets name, avatar and VIP colour pick up changes made on other screens.
	 */
	@Override
	public void onStart() {
		
		mcname=(TextView) rootView.findViewById(R.id.leftss_jiaoyi);
		
		super.onStart();
		
		//更改头像
		initPopWin();	
		iconFile.mkdirs();
		initManager();//左侧个人信息
	}
	
	/**
	 * Each row first calls chushihua to put all nine icons back to their normal drawable, then
	 * sets its own highlighted drawable, so only one row looks selected at a time.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case(R.id.leftss_rl1):
					   
					 //将原来的图标换回来
					 chushihua();
					 leftss_icon_66.setBackgroundResource(R.drawable.icon_51);
					 // This row opens no screen; it only opens or closes the sliding menu taken
					 // from MainActivitys.
					 sm.toggle();
					
				break;
			case(R.id.leftss_rl8):
				//将原来的图标换回来
				chushihua();
				leftss_icon_12.setBackgroundResource(R.drawable.icon_136);
				Intent intent8 = new Intent(getActivity(), VipActivity.class);
				startActivity(intent8);
				break;
			case(R.id.leftss_rl2):
				//将原来的图标换回来
				chushihua();
				leftss_icon_59.setBackgroundResource(R.drawable.icon_62);
				Intent intent = new Intent(getActivity(), EleTypeListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ss","ss");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case(R.id.leftss_rl9):
				//将原来的图标换回来
				
				chushihua();
				leftss_icon_9.setBackgroundResource(R.drawable.icon_149);
				Intent intent9 = new Intent(getActivity(), ShiPinLieBiaoActivity.class);
				startActivity(intent9);
				break;
			case(R.id.leftss_rl3):
				//获取标题
				
				btinitManager();
                
				 //将原来的图标换回来
				 chushihua(); 
				 // Passes zero to the same method the count handler feeds, so opening notices
				 // clears the count shown by the host.
				 MainActivitys.xianyin(0);
				 leftss_icon_53.setBackgroundResource(R.drawable.icon_56);
					
					Intent intent3 = new Intent(getActivity(), NoticeActivity.class);
					Bundle bundle3 = new Bundle();
					// The title request started above is asynchronous, so biaoti here still holds
					// the result of an earlier fetch. If none has arrived yet, the user gets a
					// network toast and no screen opens.
					if (biaoti==null) {
						Toast.makeText(getActivity(),getResources().getString(R.string.bm_wangluojiaochaqingchongshi), Toast.LENGTH_SHORT).show();
					}else {
						bundle3.putStringArray("biaoti",biaoti);
						bundle3.putString("qubie","1");
						intent3.putExtras(bundle3);
						startActivity(intent3);
					}
				break;
			case(R.id.leftss_rl4):
				 //将原来的图标换回来
				 chushihua();
				 leftss_icon_64.setBackgroundResource(R.drawable.icon_66);//硕吧图标
				 Intent intent4 = new Intent(getActivity(), ShuoBaActivity.class);
				 startActivity(intent4);
				break;
			case(R.id.leftss_rl5):
				 //将原来的图标换回来
				chushihua();
				leftss_icon_71.setBackgroundResource(R.drawable.icon_122);
				Intent intent5 = new Intent(getActivity(), TopNewsActivity.class);
				startActivity(intent5);				
				break;
			case(R.id.leftss_rl6):
				 //将原来的图标换回来
				 chushihua();
				 leftss_icon_89_90.setBackgroundResource(R.drawable.icon_91_93);
				 Intent intent6=new Intent(getActivity(),Push_SettingsActivity.class);
				 startActivity(intent6);
				
				break;
			case(R.id.leftss_rl7)://关于
				 //将原来的图标换回来
				 chushihua();
				 leftss_icon_94_95.setBackgroundResource(R.drawable.icon_96_98);
				 Intent intent7=new Intent(getActivity(),AboutActivity.class);
				 startActivity(intent7);
				
				break;
			case(R.id.leftss_imgset):
				//登录后进入个人中心，否则进入登录页
				   denglu();
				break;
			case(R.id.leftss_imgtouxiang):
				//登录后进入个人中心，否则进入登录页
				   denglu();
				break;
			case(R.id.leftss_photo):
				//完成上传头像功能
				if (MyApplication.getInstance().getAdminid()==null) {
					ToastUtil.myToast(getActivity(),getResources().getString( R.string.bm_qingxiandenglu));
					Intent intnt=new Intent(getActivity(),LoginActivity.class);
					startActivity(intnt);
					break;
				}
				  									  
				// The popup is anchored to a view looked up in the host activity, not in rootView,
				// and slides in at the bottom.
				popupWindow.showAtLocation((View) getActivity().findViewById(R.id.zuobian_hei), Gravity.BOTTOM, 0, 0);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Created while the fragment is constructed, so it handles messages on that thread's looper.
	 * Message 1 is sent only by getPicData after an upload finishes.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				// A null reply means the upload produced no response, which is shown as a
				// connection timeout.
				if(result==null){
					RemoveDupToastUtil.getInstance().showToast(getResources().getString( R.string.bm_lianjiechaoshi), getActivity().getApplicationContext());
				}
				else{
					apiResult=GsonUtils.parseJsonToBean(result, ApiResult.class);
					if(apiResult.getResult().equals("0")){
						BitmapFactory.Options option=new BitmapFactory.Options();
						// inSampleSize 1 decodes the file at full size, after the worker thread
						// has already run the compress step on it.
						option.inSampleSize=1;
						Bitmap bitmap=BitmapFactory.decodeFile(picture.getAbsolutePath(), option);	
						
						//上传成功后显示新头像
						if (MyApplication.getInstance().getAdminid()!=null) {
							
						   tximg.setScaleType(ImageView.ScaleType.CENTER_CROP);
							tximg.setImageBitmap(bitmap);
						}
						
						RemoveDupToastUtil.getInstance().showToast(getResources().getString( R.string.bm_tupianshangchuanchenggong), getActivity().getApplicationContext());
					}
					else {
						
						RemoveDupToastUtil.getInstance().showToast(apiResult.getErrormsg(), getActivity().getApplicationContext());
					}
				}
				
			
			}
		}
	};	
	
	/**
	 * Every button of the photo popup dismisses it before acting, so the popup never stays over
	 * the picker or camera screen.
	 */
	private View.OnClickListener photoListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.getpicture_picture://从相册中选取
				popupWindow.dismiss();
				
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);   
			
		        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");    
		            
		        // The gallery returns a content URI in the result intent, which onActivityResult
		        // turns into a file path through getPath.
		        startActivityForResult(intent1, PHOTO_REQUEST_CODE); 
				
				break;
			case R.id.getpicture_camera://使用相机拍摄
				popupWindow.dismiss();
				
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
                // The camera writes straight to MyIcon/icon.jpg, so onActivityResult rebuilds that
                // same File rather than reading image data from the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(iconFile, "icon.jpg")));
                startActivityForResult(intent, CAREMA_REQUEST_CODE); 				
                
				break;
			case R.id.getpicture_cancle://取消
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	private void denglu() {
		// String.valueOf turns a null id into the text "null", which is why that literal is
		// checked alongside the empty string.
		String adminid=String.valueOf(MyApplication.getInstance().getAdminid());
		
		  if("".equals(adminid)||adminid==""||"null".equals(adminid)){
		Intent intent=new Intent(getActivity(),LoginActivity.class);
		startActivity(intent);
	}else {
			
		//跳转到个人中心页面
		if (personModel==null) {//个人信息还没有取到
			Toast.makeText(getActivity(),getResources().getString(R.string.bm_wangluojiaochaqingchongshi), Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle bundle=new Bundle();
		Intent intent=new Intent(getActivity().getApplicationContext(),PersonActivity.class);
		bundle.putSerializable("person", personModel.getData());
		intent.putExtras(bundle);
		startActivity(intent);
		// The host activity is finished after the person screen opens, so returning from it does
		// not come back to this menu.
		getActivity().finish();
	}
	}
	
	/**
	 * Asynchronous fetch of notice categories. btMyHandler rebuilds biaoti when the reply arrives.
	 */
	private void btinitManager() {
		AsyncHttpClientUtils.get("http://www.portal.example/appjson/WjsService/WjsName.php", new btMyHandler());
		
	}
	
	//打开相册获取图片
		public void openAlbum(){
		// Opens any content picker for images under PICK_IMAGE_ACTIVITY_REQUEST_CODE.
		Intent intent=new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		this.startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);	
		
	}
	
	//控件图标初始化
	private void chushihua(){
		 // Restores each of the nine row icons to its unselected drawable. The click listener then
		 // overrides exactly one of them.
		 leftss_icon_66.setBackgroundResource(R.drawable.icon_49);//集锦预约
		 leftss_icon_59.setBackgroundResource(R.drawable.icon_59);//分类
		 leftss_icon_53.setBackgroundResource(R.drawable.icon_53);//公告
		 leftss_icon_64.setBackgroundResource(R.drawable.icon_64);//说吧
		 leftss_icon_12.setBackgroundResource(R.drawable.homemy);//会员中心
		 leftss_icon_71.setBackgroundResource(R.drawable.icon_126);//最新
		 leftss_icon_9.setBackgroundResource(R.drawable.icon_146);//最热
		 leftss_icon_89_90.setBackgroundResource(R.drawable.icon_89_90);//消息设置
		 leftss_icon_94_95.setBackgroundResource(R.drawable.icon_94_95);//关于
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 // The menu comes from a static field of MainActivitys, so the host must have created it
		 // before this fragment builds its view.
		 rootView=inflater.inflate(R.layout.leftsideslip, null);
		 sm=MainActivitys.slidingMenu;
		 leftss_rl1=(RelativeLayout) rootView.findViewById(R.id.leftss_rl1);
		 leftss_rl2=(RelativeLayout) rootView.findViewById(R.id.leftss_rl2);
		 leftss_rl3=(RelativeLayout) rootView.findViewById(R.id.leftss_rl3);
		 leftss_rl4=(RelativeLayout) rootView.findViewById(R.id.leftss_rl4);
		 leftss_rl5=(RelativeLayout) rootView.findViewById(R.id.leftss_rl5);
		 leftss_rl6=(RelativeLayout) rootView.findViewById(R.id.leftss_rl6);
		 leftss_rl7=(RelativeLayout) rootView.findViewById(R.id.leftss_rl7);
		 leftss_rl8=(RelativeLayout) rootView.findViewById(R.id.leftss_rl8);
		 leftss_rl9=(RelativeLayout) rootView.findViewById(R.id.leftss_rl9);
		 
		 leftss_imgset=(ImageView) rootView.findViewById(R.id.leftss_imgset);
		 leftss_photo=(ImageView) rootView.findViewById(R.id.leftss_photo);
		 leftss_icon_89_90=(ImageView) rootView.findViewById(R.id.leftss_icon_89_90);
		 leftss_icon_66 =(ImageView) rootView.findViewById(R.id.leftss_icon_66);
		 leftss_icon_64=(ImageView) rootView.findViewById(R.id.leftss_icon_64);
		 leftss_icon_59=(ImageView) rootView.findViewById(R.id.leftss_icon_59);
		 leftss_icon_9 =(ImageView) rootView.findViewById(R.id.leftss_icon_9);
		 leftss_icon_71 =(ImageView) rootView.findViewById(R.id.leftss_icon_71);
		 leftss_icon_53 =(ImageView) rootView.findViewById(R.id.leftss_icon_53);
		 leftss_icon_12=(ImageView) rootView.findViewById(R.id.leftss_icon_12);
		 tximg=(CircularImage) rootView.findViewById(R.id.leftss_imgtouxiang);
		 mcname=(TextView) rootView.findViewById(R.id.leftss_jiaoyi);
		 leftss_icon_94_95=(ImageView) rootView.findViewById(R.id.leftss_icon_94_95);
		 leftss_vip_biao=(ImageView) rootView.findViewById(R.id.leftss_vip_biao);
		 tximg=(CircularImage) rootView.findViewById(R.id.leftss_imgtouxiang);
		 gonggao_zx_shuliang= (TextView) rootView.findViewById(R.id.gonggao_zx_shuliang);
		 
		                                           
		 // After a one-second delay, this builds the popup, creates the icon folder and requests
		 // the titles and the notice count. The popup is therefore rebuilt here and again in each
		 // onStart.
		 new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initPopWin();	
				iconFile.mkdirs();
				btinitManager();//获取标题
				dongtaishuliang();//动态优惠的个数
			}
		}, 1000);
		 
		 leftss_rl1.setOnClickListener(listener);
		 leftss_rl2.setOnClickListener(listener);
		 leftss_rl8.setOnClickListener(listener);
		 leftss_rl9.setOnClickListener(listener);
		 leftss_rl3.setOnClickListener(listener);
		 leftss_rl4.setOnClickListener(listener);
		 leftss_rl5.setOnClickListener(listener);
		 leftss_rl6.setOnClickListener(listener);
		 leftss_rl7.setOnClickListener(listener);
		 leftss_imgset.setOnClickListener(listener);//设置
		 leftss_photo.setOnClickListener(listener);
		 tximg.setOnClickListener(listener);
		 
		 // Requests the profile after the same delay. onStart also requests it, so two profile
		 // requests can be in flight right after creation.
		 new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					initManager();//左侧个人信息
				}
			}, 1000);
			
		//集锦预约图标改变 
		leftss_icon_66.setBackgroundResource(R.drawable.icon_51);
		return rootView;
	}	
	
	/**
	 * Posts the logged-in user id from the application object. MyHandler fills the name, avatar
	 * and VIP marks from the reply.
	 */
	private void initManager() {
		
		//请求参数
		RequestParams params=new RequestParams();
		//设置参数
		params.put("userid", MyApplication.getInstance().getAdminid());
		//发送请求
		AsyncHttpClientUtils.post("http://www.portal.example/appjson/PersonalCenter/personinfomation.php?"
				, params,new MyHandler());
	}
	@Deprecated
	public void onFailure(Throwable error, String content) {
		
	}

	public void onFinish() {
		
	}

	class MyHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			// personModel is assigned before the checks, so it holds the parsed reply even when
			// the result is not "0" and no UI was updated.
			personModel=GsonUtils.parseJsonToBean(content, PersonModel.class);
			if (personModel != null && "0".equals(personModel.getResult())&&personModel.getData() != null) {
				//昵称
				String name=personModel.getData().getNickName();
				//设置头像
				ImageLoader.getInstance().displayImage(personModel.getData().getImageUrl(), tximg);
				
				// An empty or missing nickname falls back to the username.
				if(personModel.getData().getNickName()==null||"".equals(personModel.getData().getNickName())){
					
					mcname.setText(personModel.getData().getUsername().toString());            		
				}	           	
				else{
					
					mcname.setText(personModel.getData().getNickName().toString());
				}
				// VIP types "0", "1" and "2" each pick a name colour, and only "1" also shows the
				// VIP badge. Any other value leaves the name's default colour.
				if (MyApplication.getInstance().getvipType().equals("0")) {		
					  mcname.setTextColor(getResources().getColor(R.color.lanses));
            	}else if(MyApplication.getInstance().getvipType().equals("1")){
            		mcname.setTextColor(getResources().getColor(R.color.huangse));
            		leftss_vip_biao.setVisibility(View.VISIBLE);
            		leftss_vip_biao.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_icon));
            	}else if(MyApplication.getInstance().getvipType().equals("2")){
            		mcname.setTextColor(getResources().getColor(R.color.huangse));
            	}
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
	/**
	 * Handles the notice-count reply, where the result field carries the count as text. For
	 * example, "3" makes the badge visible with "3" and calls MainActivitys.xianyin(3). "0" leaves
	 * the badge as it was but still passes 0 to the host.
	 */
	class MyHandler1 extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			gGshuliangModel=GsonUtils.parseJsonToBean(content, GGshuliangModel.class);
			if(gGshuliangModel!=null){
				String data=gGshuliangModel.getResult();
					if (Integer.parseInt(data)>0) {
						//显示资讯数量
						gonggao_zx_shuliang.setVisibility(View.VISIBLE);
						gonggao_zx_shuliang.setText(data);
					}
					
					MainActivitys.xianyin(Integer.parseInt(data));
				
			}
		}
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	}
	
	/**
	 * Builds biaoti one slot larger than the category list. With four categories, the array has
	 * length 5: index 0 is the fixed label and indexes 1 to 4 are the names in reply order.
	 */
	class btMyHandler extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		@Deprecated
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			ggb=GsonUtils.parseJsonToBean(content, GGBiaoTi.class);
			datagg=ggb.getData();
			
			biaoti=new String[datagg.size()+1];
			biaoti[0]="全部";
			for (int i = 0; i < datagg.size(); i++) {
					biaoti[i+1]=datagg.get(i).getName().toString();
			}		
		}
	}
	
	
	
	
	/**
	 * Builds a new full-width popup each time it is called and replaces the previous one in
	 * popupWindow. Each call attaches the same photoListener to the camera, album and cancel
	 * entries.
	 */
	public void initPopWin() {
		final View photoView=LayoutInflater.from(this.getActivity().getApplicationContext())
		.inflate(R.layout.popview, null);
		TextView imgCamera=(TextView) photoView.findViewById(R.id.getpicture_camera);
		TextView imgPhone=(TextView) photoView.findViewById(R.id.getpicture_picture);
		TextView imgCancle=(TextView) photoView.findViewById(R.id.getpicture_cancle);
		
		photoView.setFocusable(true);//设置view获得焦点
		photoView.setFocusableInTouchMode(true);//设置是否触屏
		popupWindow=new PopupWindow(photoView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopWinAnima);
		popupWindow.setFocusable(true);//是否获取焦点
		// A background drawable is set so the focusable popup can be dismissed by touches outside
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		
		
		// Back closes the popup, and returning false lets the key event continue to other
		// handlers.
		photoView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//返回键关闭弹窗，事件不消费
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		
		imgCamera.setOnClickListener(photoListener);
		imgCancle.setOnClickListener(photoListener);
		imgPhone.setOnClickListener(photoListener);
	}
	
	/**
	 * The camera branch requires RESULT_OK. The gallery branch only requires a non-null intent and
	 * returns early when no file path can be resolved, so nothing is uploaded in that case.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAREMA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			picture=new File(iconFile, "icon.jpg");
            getPicData(data);
        }
		
		if(data!=null&&requestCode==PHOTO_REQUEST_CODE){
		
		
		Uri uri=data.getData();
		String path = getPath(uri, getActivity().getApplicationContext());
		if (path == null) {
			return;// 取不到图片的路径
		}
		picture=new File(path);	
			
			getPicData(data);
		}
	}

	/**
	 * Queries the media DATA column for the URI and reads it from the first row. It returns null
	 * when the provider has no such column.
	 */
	public static  String getPath(Uri uri, Context context) {  
  
        String[] proj = { MediaStore.MediaColumns.DATA };  
  
        ContentResolver cr = context.getContentResolver();  
  
        Cursor cursor = cr.query(uri, proj, null, null, null);  
  
        cursor.moveToFirst();  
  
        int actual_image_column_index = cursor  
  
                .getColumnIndex(MediaStore.MediaColumns.DATA);  
  
        return actual_image_column_index < 0 ? null : cursor.getString(actual_image_column_index);  
  
    }  
	/**
	 * Compression and upload run on a new thread because they do file and network work. A compress
	 * failure is only logged and the upload still proceeds. The reply is stored in result before
	 * message 1 is posted, so the handler always reads this upload's response.
	 */
	private void getPicData(Intent data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					UIHelp.compress(picture.getAbsolutePath(), 150, 200);
				} catch (IOException e) {
					e.printStackTrace();
				}
				result = FileUpdata.uploadFile(picture.getAbsoluteFile(), "http://www.portal.example/wenzhang/uploadPic.php?adminid="+MyApplication.getInstance().getAdminid(), "upfile");
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * Posts without parameters. MyHandler1 shows the count badge and forwards the number to the
	 * host activity.
	 */
	private void dongtaishuliang() {
		AsyncHttpClientUtils.post("http://www.portal.example//appjson/WjsService/Gonggao_dongtai.php"
				, new MyHandler1());	
		
	}
}
