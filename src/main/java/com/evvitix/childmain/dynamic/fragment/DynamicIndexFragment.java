/*
 * Builds a configurable home page from a FooterBean passed in the fragment arguments: a header
 * bar, then advert carousels and menu grids ordered by the bean's sort list, each followed by a
 * transparent spacer. onCreateView reads the arguments, and onActivityCreated then runs initTop,
 * initView and addView in that order; initView fills the view lists and addView takes from them by
 * index. Taps on adverts and menu items come back through the implemented callback interfaces and
 * are turned into Intents by flag number. Advert auto-scrolling starts in onResume, stops in
 * onPause and onStop, and all held views are dropped in onDestroyView.
 */
package com.evvitix.childmain.dynamic.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.model.MenusMode;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.autocitytime.download.DownLoadingMainActivity;
import com.evvitix.childmain.brand.BrandNewActivity;
import com.evvitix.childmain.dynamic.activity.ImageListNewActivity;
import com.evvitix.childmain.dynamic.activity.MessageBoardActivity;
import com.evvitix.childmain.dynamic.activity.SoEasyDetailsActivity;
import com.evvitix.childmain.dynamic.activity.VedioDetaileActivity;
import com.evvitix.childmain.dynamic.activity.VedioListNewActivity;
import com.evvitix.childmain.dynamic.bean.Ads_0_Info;
import com.evvitix.childmain.dynamic.bean.FooterBean;
import com.evvitix.childmain.dynamic.bean.FooterMiddleBean;
import com.evvitix.childmain.dynamic.bean.Menus_0_Info;
import com.evvitix.childmain.dynamic.bean.TopBean;
import com.evvitix.childmain.dynamic.service.SoEasyDynamicService;
import com.evvitix.childmain.dynamic.view.DynamicAdsView_10014;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10001;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10002;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10003;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10004;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10005;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10007;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10008;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10009;
import com.evvitix.childmain.dynamic.view.DynamicMeunView_10015;
import com.evvitix.childmain.dynamic.view.DynamicTitleBarView_10020;
import com.evvitix.childmain.dynamic.view.IDynamicMeunView;
import com.evvitix.childmain.dynamic.view.SelelctDistrictDynamicTitleBarView;
import com.evvitix.childmain.news.NewsDetailsNewActivity;
import com.evvitix.childmain.news.NoHeadNewsChannelActivity;
import com.evvitix.childmain.preferential.PreferentialDetailActivity;
import com.evvitix.childmain.preferential.PreferentialNewActivity;
import com.evvitix.childmain.preferential.SelelctDistrictActivity;
import com.evvitix.childmain.product.ClassifyNewActivity;
import com.evvitix.childmain.product.ProductDetailsActivity;
import com.evvitix.childmain.product.ProductNewActivity;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.childmain.setting.ChildSettingNewActivtiy;
import com.evvitix.childmain.setting.CommonLoginNewActivtiy;
import com.evvitix.childmain.setting.HistoryOrderActivity;
import com.evvitix.childmain.setting.SettingAbout;
import com.evvitix.childmain.setting.ShoppingCarNewActivity;
import com.evvitix.citytest.R;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself as the click callback to the advert views and to the menu views, so every tap on
 * the page ends in setAdvertisement, clickMeun or startIntent below.
 */
public class DynamicIndexFragment extends Fragment implements DynamicAdsView_10014.AdvertisementOnclik,DynamicMeunView_10001.IMeunStartIntent,IDynamicMeunView{
	// 首页的布局
	private List<LinearLayout> adsViewList,meunViewList,nullLayoutList;
	/**
	 * titleBarView is added to mHeaderContainer, not to the scrolling module container.
	 * linnerMainfragment receives the page background image in addView.
	 */
	private LinearLayout titleBarView,linnerMainfragment; 
	/**
	 * Holds only the menu view built most recently in initView; the full set is in meunViewList.
	 */
	private LinearLayout meunView;
	// 排序的数据
	private List<String> sortList;
	// 属性
	private Map<Integer, DynamicAdsView_10014> dynamicAdsView_10014maps;
	/**
	 * Next key for dynamicAdsView_10014maps. Keys go 0, 1, 2… with no gaps, which lets stopAds and
	 * startAds walk the map with an int from 0 to size-1.
	 */
	private int dynamicAdsViewID = 0;

	// 布局
	private LinearLayout mContainer;
	/**
	 * Filled by initTop with either the district-selecting bar or the Header_10020 bar, or left
	 * empty when neither applies.
	 */
	private LinearLayout mHeaderContainer;

	// Footer
	private FooterBean footerBean;

	/**
	 * The hosting activity. addView, setPreBackGroud and the "Ads" and "Menus" handling cast it,
	 * or getActivity(), to BaseActivity.
	 */
	private Context mContext;

	/**
	 * Leading spacer built on the first pass of initView's loop. addView inserts it at the top and
	 * then sets this field to null so it goes in only once.
	 */
	private LinearLayout topLayout;
	/**
	 * Shared by every advert view. startAds sets it true and stopAds sets it back to false, so a
	 * view is only started while it is false.
	 */
	private boolean isStartAutoAds;
	/**
	 * Screen width handed in through the arguments. It is forwarded unchanged to the product and
	 * preferential list screens.
	 */
	private int widthPixels;
	/**
	 * The last advert view built by initView. reLoadAdsData refreshes this one view when district
	 * data arrives.
	 */
	DynamicAdsView_10014 dynamicAdsView_10014;
	private static final String TAG = "DynamicIndexFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with attachToRoot false because the fragment manager attaches the
		// returned view itself.
		View view = inflater.inflate(R.layout.dynamic_fragment_index, container,
				false);
		mContext = this.getActivity();
		mContainer = (LinearLayout) view.findViewById(R.id.ll_indexpage_container);
		mHeaderContainer = (LinearLayout) view
				.findViewById(R.id.ll_indexpage_head_container);
		linnerMainfragment = (LinearLayout) view.findViewById(R.id.linner_mainfragment);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing keys leave footerBean null and widthPixels 0. A null footerBean makes
			// initTop and initView add nothing and makes addView close the host.
			footerBean = (FooterBean) bundle
					.getSerializable("FooterBean");
			widthPixels=bundle.getInt("widthPixels");
		}
		if(footerBean==null);
		if (footerBean != null) {
			if (footerBean.getSortList() != null
					&& footerBean.getSortList().size() != 0){
				// The sort list is copied only when it is non-empty, so sortList stays null for an
				// empty list. addView treats null as "no data".
				sortList = new ArrayList<String>(footerBean.getSortList());
			}
			if(sortList!=null);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initTop may start reLoadAdsData, whose result reads dynamicAdsView_10014.
		// That field is set by initView, and addView needs the lists that initView fills.
		initTop();
		initView();
		addView();
	}
	
	private void initTop(){
		if (footerBean != null) {
			if (footerBean.getTopBean() != null) {
				TopBean topBean = footerBean.getTopBean();
				//如果支持选择区域，则加载的区域标题栏
				if(ConstData.DISTRICT_TYPEID==null||ConstData.DISTRICT_TYPEID.length==0||ConstData.isZongCityTime){
					if (topBean.getModule_id().equals("Header_10020")) {
						titleBarView = new DynamicTitleBarView_10020(mContext, topBean);
						// The change-city listener is attached only if setBackClickListener was
						// called before onActivityCreated; setting it later leaves this bar
						// without it.
						if(changeCityClickListener!=null)((DynamicTitleBarView_10020)titleBarView).setBackClickListener(changeCityClickListener);
					}
				}else{
					titleBarView=new SelelctDistrictDynamicTitleBarView(mContext, topBean);
					SelelctDistrictDynamicTitleBarView selelctDistrict=(SelelctDistrictDynamicTitleBarView)titleBarView; 
					// Starts with the first configured district name. The stored APP_DISTRICT_NAME
					// replaces it below when one is present.
					selelctDistrict.set_widgetButtonText(ConstData.DISTRICT_NAME[0]);
					selelctDistrict.setwidget_Button(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(mContext, SelelctDistrictActivity.class);				
							intent.putExtra("APP_ID", ConstData.APP_ID);
							mContext.startActivity(intent);
						}
					});
					// Registers a callback on UpdateBroadcastReceiver. When it fires, it writes
					// the chosen app id and district name into ConstData, relabels the button, and
					// reloads the adverts for that id. It returns early once titleBarView has been
					// cleared in onDestroyView.
					UpdateBroadcastReceiver .setIUpdateData(new UpdateBroadcastReceiver.IUpdateData() {
						@Override
						public void updateData(int appId, String appName) {
							ConstData.APP_ID=appId;
							ConstData.APP_DISTRICT_NAME=appName;
							if(titleBarView==null)return;
							((SelelctDistrictDynamicTitleBarView)titleBarView).set_widgetButtonText(appName);
							reLoadAdsData(appId);
						}
					});
					if(ConstData.APP_DISTRICT_NAME!=null&&!ConstData.APP_DISTRICT_NAME.equals("")){
						selelctDistrict.set_widgetButtonText(ConstData.APP_DISTRICT_NAME);
						// Restores a district chosen earlier and fetches its adverts right away.
						// The background result is applied on the main thread after
						// onActivityCreated returns, so by then initView has assigned
						// dynamicAdsView_10014.
						reLoadAdsData(ConstData.APP_ID);
					}
				}
			}
		}
		if (titleBarView != null) {
			mHeaderContainer.addView(titleBarView);
		}
	}
	
	View.OnClickListener changeCityClickListener;
	/**
	 * Must be called before onActivityCreated to take effect, because initTop reads the field only
	 * once.
	 */
	public void setBackClickListener(View.OnClickListener clickListener){
		this.changeCityClickListener=clickListener;
	}
	
	private void reLoadAdsData(int appId){
		// Fetches the home adverts for the given app id off the main thread, then applies them to
		// dynamicAdsView_10014 in onPostExecute. An empty or null result leaves the current
		// adverts as they are.
		new AsyncTask<Integer, Void, List<Ads_0_Info>>(){

			@Override
			protected List<Ads_0_Info> doInBackground(Integer... params) {
				return SoEasyDynamicService.getDynamicHomeAds(params[0]);
			}
			@Override
			protected void onPostExecute(List<Ads_0_Info> ads_0_Infos) {
				// 没有广告模块或布局已销毁时不刷新
				if(ads_0_Infos!=null&&ads_0_Infos.size()>0&&dynamicAdsView_10014!=null){
					// Re-shows the default image and title background, which initView hides for a
					// module that started with no adverts, then rewires the listeners before
					// loading the new list.
					dynamicAdsView_10014.showDefaultImgView();
					dynamicAdsView_10014.showTitleBg();
					dynamicAdsView_10014.setOnPageChangeListener();
					dynamicAdsView_10014.setAdvertisementOnclik(DynamicIndexFragment.this);
					dynamicAdsView_10014.notifyDataSetChanged(ads_0_Infos);
				}
			}
		}.execute(appId);
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		if (adsViewList == null)
			adsViewList = new ArrayList<LinearLayout>();
		if (meunViewList == null)
			meunViewList = new ArrayList<LinearLayout>();
		if (nullLayoutList == null)
			nullLayoutList = new ArrayList<LinearLayout>();
		if(dynamicAdsView_10014maps==null)
			dynamicAdsView_10014maps=new HashMap<Integer, DynamicAdsView_10014>();
		
		
		// Spacer height in pixels depends on the raw display width. A 480-wide screen falls in
		// 471–489 and gets 13, a 720-wide screen falls in 711–729 and gets 16, and any other width
		// gets 15.
		Display display=this.getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth=display.getWidth();
		int umber=15;
		if(470<screenWidth&&screenWidth<490){//480
			umber=13;
		}else if(710<screenWidth&&screenWidth<730){
			umber=16;
		}

		// 获取数据源
		List<FooterMiddleBean> footerMiddleBeans = footerBean==null?null:footerBean.getMiddleBeans();
		// With no middle modules, the lists stay empty and topLayout stays null, so addView
		// inserts nothing from them.
		if(footerMiddleBeans==null||footerMiddleBeans.size()==0)return;
		boolean  isAddLayout=false;
		boolean  isFirstAddLayout=false;
		for (FooterMiddleBean footerMiddleBean : footerMiddleBeans) {
			//处理第一个空布局
			if(!isFirstAddLayout){
				topLayout=new LinearLayout(mContext);
				
				topLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, umber));
				topLayout.setBackgroundColor(Color.TRANSPARENT);
				isFirstAddLayout=true;
			}
			
			// 处理的是广告模块
			if (footerMiddleBean.getModule_id().equals("Ads_10014")) {
				
				DynamicAdsView_10014 adsView = new DynamicAdsView_10014(mContext);
				adsView.setOnPageChangeListener();
				adsView.setAdvertisementOnclik(this);
				// A module with adverts gets its data and optional title colour or image. A module
				// without adverts keeps an empty view with the default image and title hidden, so
				// reLoadAdsData can fill it later.
				if(footerMiddleBean.getAds_0_Infos()!=null&&footerMiddleBean.getAds_0_Infos().size()!=0){
					adsView.notifyDataSetChanged(footerMiddleBean.getAds_0_Infos());
					if(footerMiddleBean.getModule_bgColor()!=null&&footerMiddleBean.getModule_bgColor()!=""){
						adsView.setRlAdsTitleBg(footerMiddleBean.getModule_bgColor(), null);
					}
					if(footerMiddleBean.getModule_bg()!=null&&footerMiddleBean.getModule_bg()!=""){
						adsView.setRlAdsTitleBg(null, footerMiddleBean.getModule_bg());
					}
				}else{
					adsView.hideDefaultImgView();
					adsView.hideTitleBg();
				}
				dynamicAdsView_10014=adsView;
				adsViewList.add(adsView);
				// Every advert view is also keyed by build order so the start and stop loops can
				// reach each carousel.
				dynamicAdsView_10014maps.put(dynamicAdsViewID, adsView);
				dynamicAdsViewID++;
				isAddLayout=true;
			}

			// 多模块
			else if (footerMiddleBean.getModule_id().equals("Menus_10001")) {
				// 网格
				meunView = new DynamicMeunView_10001(mContext, footerMiddleBean.getMenus_0_Infos(), this.getActivity(),
						this,footerMiddleBean.getModule_bg(),footerMiddleBean.getModule_bgColor());
				meunView.setTag("Menus_10001");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}else if (footerMiddleBean.getModule_id().equals("Menus_10002")) {
				// 网格
				meunView = new DynamicMeunView_10002(mContext, footerMiddleBean.getMenus_0_Infos(), this,footerMiddleBean.getModule_bg(),footerMiddleBean.getModule_bgColor());
				meunView.setTag("Menus_10002");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}else if (footerMiddleBean.getModule_id().equals("Menus_10003")) {
				// 网格
				meunView = new DynamicMeunView_10003(mContext, footerMiddleBean.getMenus_0_Infos(), this,footerMiddleBean.getModule_bg(),footerMiddleBean.getModule_bgColor(),10003);
				meunView.setTag("Menus_10003");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}else if (footerMiddleBean.getModule_id().equals("Menus_10004")) {
				meunView = new DynamicMeunView_10004(mContext, footerMiddleBean.getMenus_0_Infos(), this,footerMiddleBean.getModule_bg(),footerMiddleBean.getModule_bgColor());
				meunView.setTag("Menus_10004");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}else if (footerMiddleBean.getModule_id().equals("Menus_10005")) {
				// 网格
				meunView = new DynamicMeunView_10005(mContext, footerMiddleBean.getMenus_0_Infos(), this,footerMiddleBean.getModule_bg(),footerMiddleBean.getModule_bgColor());
				meunView.setTag("Menus_10005");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}else if (footerMiddleBean.getModule_id().equals("Menus_10007")) {
				// 网格
				meunView = new DynamicMeunView_10007(mContext, footerMiddleBean.getMenus_0_Infos(), this,footerMiddleBean.getModule_bg(),footerMiddleBean.getModule_bgColor());
				meunView.setTag("Menus_10007");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}else if (footerMiddleBean.getModule_id().equals("Menus_10008")) {
				// 网格
				meunView = new DynamicMeunView_10008(mContext, footerMiddleBean.getMenus_0_Infos(), this,footerMiddleBean.getModule_bg(),footerMiddleBean.getModule_bgColor(),10008);
				meunView.setTag("Menus_10008");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}else if (footerMiddleBean.getModule_id().equals("Menus_10009")) {
				 //9宫格
				meunView = new DynamicMeunView_10009(mContext, footerMiddleBean.getMenus_0_Infos());
				meunView.setTag("Menus_10009");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}else if (footerMiddleBean.getModule_id().equals("Menus_10015")) {
				meunView = new DynamicMeunView_10015(mContext, footerMiddleBean.getMenus_0_Infos(), this,footerMiddleBean.getModule_bg(),footerMiddleBean.getModule_bgColor());
				meunView.setTag("Menus_10015");
				meunViewList.add(meunView);	
				isAddLayout=true;
			}
			
			// One spacer is queued for each recognised module. As a result nullLayoutList has as
			// many entries as adsViewList and meunViewList together.
			if(isAddLayout){
				// 插入一个空间布局，用来分隔广告和菜单
				LinearLayout layout = new LinearLayout(mContext);
				layout.setTag("isNullLayout");
				
				layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, umber));
				layout.setBackgroundColor(Color.TRANSPARENT);
				
				nullLayoutList.add(layout);
				isAddLayout=false;
			}
			
			
		}
	}

	/**
	 * 根据排序添加菜单布局
	 */
	private void addView() {
		// Each kind of view has its own read index, because sortList says only "Ads" or "Menus"
		// and the next unused view of that kind is taken each time. position is the next child
		// slot in mContainer.
		boolean isLoadMeun = false;
		
		int position=0;
		int adsIndex=0;
		int menuIndex=0;
		int nullLayoutIndex=0;
		
		if(sortList==null||sortList.size()==0) {
			// With no sort order the page cannot be laid out, so the user sees a toast and the
			// host activity is closed.
			SystemUtil.showToast(mContext, "没有数据!");
			((BaseActivity)mContext).finish();
			return;
		}
		// 是否获取到排序信息
		if (sortList != null && sortList.size() != 0) {
			// Example: sortList ["Ads", "Menus"] with one advert module and one menu module gives,
			// in mContainer, the top spacer, the advert, a spacer, the menu, and a spacer. Sort
			// entries beyond the built views insert only spacers until those run out.
			for (String sort : sortList) {
				if(topLayout!=null){
					mContainer.addView(topLayout, position++);
					topLayout=null;
				}
				// 排序广告
				if (sort.equals("Ads")) {
					// 先添加广告
					if(adsIndex<adsViewList.size()){
						mContainer.addView(adsViewList.get(adsIndex), position++);
						adsIndex++;
					}
				}
				// 排序多模块
				else if (sort.equals("Menus")) {
					// 避免出现多模块
					if (!isLoadMeun){ 
						if(meunViewList.size()!=0&&menuIndex<meunViewList.size()){
							mContainer.addView(meunViewList.get(menuIndex), position++);
							menuIndex++;
						}
					}
				}
				
				//这上面是为了调整一行设置各个的位置，如果发现界面出现有错乱的时候，优先考虑是不是这里弄错啦
				//在这里加空布局
				if (nullLayoutIndex<nullLayoutList.size()){
					// A spacer is taken after every sort entry, even one that added no module, as
					// long as spacers remain.
					mContainer.addView(nullLayoutList.get(nullLayoutIndex++),position++);//顺便加一个空布局
				}
			}
		}
		// The page background image is applied to the outer layout only after all modules are
		// placed.
		if(footerBean!=null&&footerBean.getPage_bg()!=null&&!footerBean.getPage_bg().equals("")){
			setPreBackGroud(linnerMainfragment, footerBean.getPage_bg());
		}
	}
	void setPreBackGroud(View view,String bgImageUrl){
		if(bgImageUrl!=null&&!bgImageUrl.equals(""))
			SystemUtil.setImage(mContext, bgImageUrl, view, ((BaseActivity)getActivity()).asyncImageLoader);
	}
	@Override
	public void clickMeun(Menus_0_Info menusMode) {
		startActivity(menusMode);
	}

	@Override
	public void startIntent(Menus_0_Info menusMode) {
		startActivity(menusMode);
	}
	
	  @Override
	public void setAdvertisement(View view) {
		  // The advert's data travels as the tapped view's tag. A tag of null does nothing, and
		  // flags other than 4, 1 and 6 are ignored.
		  Ads_0_Info ads_10000_Info=(Ads_0_Info) view.getTag();
			if(ads_10000_Info!=null){
				switch (ads_10000_Info.getFlag()) {
				case 4:
					Intent intent=new Intent(mContext, SoEasyDetailsActivity.class);
					intent.putExtra("InfoId", ads_10000_Info.getInforID());
					intent.putExtra("flag", 4);
					intent.putExtra("titleName", "资讯详情");
					startActivity(intent);
					break;
				case 1:
					Intent intent1=new Intent(mContext, PreferentialDetailActivity.class);
					intent1.putExtra("activity_id", ads_10000_Info.getInforID());
					startActivity(intent1);
					break;
				case 6:
					Intent intent2=new Intent(mContext, VedioDetaileActivity.class);
					intent2.putExtra("id", ads_10000_Info.getInforID());
					startActivity(intent2);
					break;
				default:
					break;
				}
			}
	}

		  
	/**
	 * 按钮跳转方法
	 * 
	 * @param menus_0_Info
	 */
	private void startActivity(Menus_0_Info menus_0_Info) {
		Intent intent = null;
		MenusMode menusMode=new MenusMode();
		menusMode.setId(menus_0_Info.getTypeID());
		menusMode.setName(menus_0_Info.getTitle());
		menusMode.setFlag(menus_0_Info.getFlag());
		menusMode.setUrlSite(menus_0_Info.getUrlSite());
		// Flag 0 means the item has no action. Flags 7, 13, 20 and 28 also leave intent null and
		// so open nothing.
		if (menusMode.getFlag() == 0) {
            /**什么也不做*/	
		}else{
			switch (menusMode.getFlag()) {
			case 7:
				break;
			case 13:
				break;

			case 19:// 资讯
				intent = new Intent(mContext, NewsDetailsNewActivity.class);
				// For these menu items the type id is used as the article id.
				intent.putExtra("newsInforId", menusMode.getId());// 动态资讯返回的是typeId
				intent.putExtra("flag", 4);
				intent.putExtra("titleName", menusMode.getName());
				break;
										
			case 2:// 产品
				intent = new Intent(mContext, ProductNewActivity.class);
				intent.putExtra("typeId", menusMode.getId());
				intent.putExtra("activityTitle", menusMode.getName());
				intent.putExtra("isclassify", true);
				intent.putExtra("widthPixels", widthPixels);
				break;
			case 29:// 产品分类
				intent = new Intent(mContext, ClassifyNewActivity.class);
				break;
				
			case 4:// 资讯分类
				intent = new Intent(mContext, NoHeadNewsChannelActivity.class);
				intent.putExtra("title", menusMode.getName());
				intent.putExtra("TypeID", menusMode.getId());
				intent.putExtra("isShowBack", true);
				break;
	
			case 1:// 优惠
				intent = new Intent(mContext, PreferentialNewActivity.class);
				intent.putExtra("typeId", menusMode.getId());
				intent.putExtra("title", menusMode.getName());
				intent.putExtra("widthPixels", widthPixels);
				break;
				
			case 9:// 视频
				intent = new Intent(mContext, VedioListNewActivity.class);
				intent.putExtra("titleName", menusMode.getName());
				break;
			
			case 8:// 美图
				intent = new Intent(mContext, ImageListNewActivity.class);
				intent.putExtra("titleName", menusMode.getName());
				break;

			case 32:// 品牌
				intent = new Intent(mContext, BrandNewActivity.class);
				break;
				
			case 3:// 资讯单篇
				intent = new Intent(mContext, SoEasyDetailsActivity.class);
				intent.putExtra("InfoId", menusMode.getId());// 动态资讯返回的是typeId
				intent.putExtra("flag", 3);
				intent.putExtra("titleName", menusMode.getName());
				break;

			case 6:
				intent = new Intent(mContext, SoEasyDetailsActivity.class);
				intent.putExtra("InfoId", menusMode.getId());
				intent.putExtra("flag", menusMode.getFlag());
				intent.putExtra("titleName", menusMode.getName());
				break;
				
			case 25:
				intent = new Intent(mContext, ProductDetailsActivity.class);
				intent.putExtra("product_id", menusMode.getId());
				break;
				
			case 24:
				intent = new Intent(mContext, PreferentialDetailActivity.class);
				intent.putExtra("activity_id", menusMode.getId());
				break;
				
			case 5:
				intent = new Intent(mContext, MessageBoardActivity.class);
				intent.putExtra("titleName", menusMode.getName());
				break;
				
			case 26:// 历史订单
				// History needs a signed-in user. A null account or a uId of 0 opens the login
				// screen instead, and the method returns before the common launch step.
				if(BaseApplication.userAccount==null||BaseApplication.userAccount.getuId()==0){
					Intent intent1 = new Intent(mContext,
							CommonLoginNewActivtiy.class);
					startActivity(intent1);
					return;
				}else
					intent = new Intent(mContext, HistoryOrderActivity.class);
				break;

			case 23:
				intent = new Intent(mContext, ChildSettingNewActivtiy.class);
				intent.putExtra("isShowBack", true);
				break;
			case 21:
				intent = new Intent(mContext, SettingAbout.class);
				intent.putExtra("title",menusMode.getName());
				intent.putExtra("url",menusMode.getUrlSite());
				intent.putExtra("id",menusMode.getId());
				// The about page needs a URL. When urlSite is null or blank, intent is reset to
				// null so nothing opens.
				if(menusMode.getUrlSite()==null||menusMode.getUrlSite().trim().equals(""))
					intent=null;
				break;
				
			case 14:
				intent = new Intent(mContext, ShoppingCarNewActivity.class);
				intent.putExtra("isShowBack", true);
				break;
				 
			case 20:
				break;
			case 28:
				break;
			case 33:
				intent = new Intent(mContext, DownLoadingMainActivity.class);
				intent.putExtra("titleName", menusMode.getName());
				intent.putExtra("isShowBack", true);
				break;
				
			case 16:// 扫码
				intent = new Intent(mContext, CaptureActivity.class);
				break;
			default:	
				// Any flag not listed here gets a toast telling the user that a newer version
				// supports it.
				SystemUtil.showToast(mContext, "下载最新版才有该功能!");
				break;
			}
			// Only cases that built an Intent reach this launch. The login redirect for flag 26
			// has already started its own activity and returned.
			if (intent != null)
				startActivity(intent);
			}
	}

	/**
	 * Stops the auto-scrolling of every advert view and resets isStartAutoAds. An empty or null
	 * map does nothing.
	 */
	public void stopAds(){
		if(dynamicAdsView_10014maps==null||dynamicAdsView_10014maps.size()==0)
			return;
		for(int i=0;i<dynamicAdsView_10014maps.size();i++){
		   DynamicAdsView_10014 dynamicAdsView=	dynamicAdsView_10014maps.get(i);
			if(dynamicAdsView!=null&&dynamicAdsView_10014maps.containsKey(i)){
				isStartAutoAds=false;
				dynamicAdsView.ExecutorServiceStop();
			}
		}
	}
	/**
	 * Starts auto-scrolling only for advert views that have page images. Because isStartAutoAds is
	 * set true at the first start, later views in the same pass are skipped until stopAds resets
	 * the flag.
	 */
	public void startAds(){
		if(dynamicAdsView_10014maps==null||dynamicAdsView_10014maps.size()==0)
			return;
		for(int i=0;i<dynamicAdsView_10014maps.size();i++){
		   DynamicAdsView_10014 dynamicAdsView=	dynamicAdsView_10014maps.get(i);
			if(dynamicAdsView!=null&&dynamicAdsView_10014maps.containsKey(i)){
				if(dynamicAdsView!=null&&dynamicAdsView.getImg_pageViewsSize()!=0){
					if(dynamicAdsView!=null&&dynamicAdsView.getImg_pageViewsSize()!=0){
						if(!isStartAutoAds){
							isStartAutoAds=true;
							dynamicAdsView.ExecutorServiceStart();
						}
					}
				}
			}
		}
	}
	@Override
	public void onResume() {
		// Scrolling resumes whenever the fragment returns to the foreground. It is halted again in
		// both onPause and onStop.
		startAds();
		super.onResume();
	}
	@Override
	public void onStop() {
		stopAds();
		super.onStop();
	}
	@Override
	public void onPause() {
		stopAds();
		super.onPause();
	}
	/**
	 * Drops every view, list and the context so the destroyed layout is not held. If the view is
	 * created again, initView builds fresh lists because their null checks then pass.
	 */
	@Override
	public void onDestroyView() {
		
		mContainer=null;
		mHeaderContainer = null;
		
		mContext=null;
		footerBean=null;
		if(sortList!=null){
			sortList.clear();
			sortList=null;
		}
		adsViewList.clear();
		adsViewList=null;
		meunViewList.clear();
		meunViewList=null;
		nullLayoutList.clear();
		nullLayoutList=null;
		
		dynamicAdsView_10014maps.clear();
		dynamicAdsView_10014maps=null;
		// The map key counter goes back to 0 so a rebuilt page's keys again start at 0, as the
		// start and stop loops expect.
		dynamicAdsViewID=0;
		meunView=null;
		titleBarView=null;
		linnerMainfragment=null;
		
		topLayout=null;
		dynamicAdsView_10014=null;
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
}
