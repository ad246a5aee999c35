/*
 * Runs the app's main screen: it checks connectivity, probes up to three server addresses for a
 * reachable one, fetches a home-menu configuration as a DynamicIndexBean and builds a paged set of
 * fragments with a matching bottom bar from it. Control flows onCreate to initViews, which calls
 * findView and then isIpVisit; the probe's success leads to loadData and, for the first non-null
 * bean, to init, which calls addFragment and addFooter. Much of the state is static in ConstData
 * (app id, district name, page titles, back flags) and is shared with other screens. The activity
 * also handles city-change results by restarting itself, and photo capture, album picks and avatar
 * upload through onActivityResult.
 */
package com.evvitix.childmain.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.autil.AutoInitData;
import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.activity.ChangeCityActivity;
import com.evvitix.autocitytime.common.model.ErrorInfo;
import com.evvitix.autocitytime.common.model.UserAccount;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.CommonSetviceUpdateTask;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.FileUtil;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.autocitytime.download.DownLoadingMainFragment;
import com.evvitix.childmain.brand.fragment.BrandMainFragment;
import com.evvitix.childmain.dynamic.adapter.FragmentViewPagerAdapter;
import com.evvitix.childmain.dynamic.bean.DynamicIndexBean;
import com.evvitix.childmain.dynamic.bean.FooterBean;
import com.evvitix.childmain.dynamic.fragment.DynamicIndexFragment;
import com.evvitix.childmain.dynamic.fragment.ImageListFragment;
import com.evvitix.childmain.dynamic.fragment.VedioListFragment;
import com.evvitix.childmain.dynamic.service.SoEasyDynamicService;
import com.evvitix.childmain.dynamic.view.DynamicFootView_10030;
import com.evvitix.childmain.news.framgent.NewsChannelMainFragment;
import com.evvitix.childmain.preferential.fragment.PreferentialMainNewFragment;
import com.evvitix.childmain.product.fragment.ClassifyFragment;
import com.evvitix.childmain.product.fragment.ProductMainFragment;
import com.evvitix.childmain.receiver.UpdateBroadcastReceiver;
import com.evvitix.childmain.setting.fragment.SettingNewFragment;
import com.evvitix.childmain.setting.fragment.ShoppingCarNewFragment;
import com.evvitix.childmain.setting.service.UserService;
import com.evvitix.childmain.timeflow.TimeFlowDeliverActivity;
import com.evvitix.childmain.timeflow.fragment.TimeFlowMainFragment;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CustomViewPager;
import com.evvitix.common.view.UserInfoActivityDialog;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as its own footer listener through IBottomItemClick, so a tap on the bottom bar arrives
 * in itemClick and switches the pager page.
 */
public class DynamicMainActivity extends BaseActivity
		implements
			DynamicFootView_10030.IBottomItemClick
{

	private static final String TAG = "DynamicMainActivity";
	private LinearLayout mBottomContainer;
	private LinearLayout mainContainer;
	private Context mContext;
	private LocationClient mLocClient;
	/**
	 * Request code for every ChangeCityActivity launch here; onActivityResult restarts this
	 * activity when a non-zero cityAppId comes back under it.
	 */
	private static final int changeCityRequestCode = 1919;
	private DynamicIndexBean dynamicIndexBean;
	private CustomViewPager customViewPager;
	/**
	 * Matched in onActivityResult, where a successful result starts a square crop of
	 * FileUtil.HEAD_IMAGE_URI.
	 */
	private final int CAMERA_WITH_DATA = 3023;
	/**
	 * Matched in onActivityResult, where a successful result calls uploadImg.
	 */
	private final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Avatar bitmap built by uploadImg and read by its background task; it is recycled before each
	 * rebuild and again in onDestroy.
	 */
	private Bitmap upbitmap;
	private LinearLayout headContainerLayout;
	private FragmentViewPagerAdapter fragmentPagerAdapter;
	/**
	 * Pager pages in footer order, so page index equals footer position. The city-change path
	 * clears it and sets it to null, which onDestroy checks.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Assigned only when the footer configuration has an entry with flag 23; uploadImg's success
	 * path uses it to show the new avatar.
	 */
	private SettingNewFragment settingNewFragment;
	private UserInfoActivityDialog userinfodialog;
	/**
	 * Display width in pixels from onCreate, handed to several fragments as the "widthPixels"
	 * argument.
	 */
	private int widthPixels;
	private FrameLayout sys_meihuaing;
	/**
	 * Footer entries that get no page, filled by addFragment and set to null once they have been
	 * removed.
	 */
	List<FooterBean> deleteFooterBeans = new ArrayList<FooterBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mContext = this;

		// Requests a collection, then sets the runtime's minimum heap size to 8 * 1024 * 1024 =
		// 8,388,608 bytes.
		System.gc();
		int newSize = 8 * 1024 * 1024;
		VMRuntime.getRuntime().setMinimumHeapSize(newSize);

		// AppID赋值
		Bundle bundle = getIntent().getExtras();
		// A "cityAppId" extra overrides both the working and the final app id; without it the
		// static values from earlier runs stay in place.
		if (bundle != null && bundle.containsKey("cityAppId"))
		{
			ConstData.APP_ID = bundle.getInt("cityAppId");
			ConstData.APP_ID_FINAL = bundle.getInt("cityAppId");
		}

		// 初始化参数
		if (BaseApplication.getScreenWidth() == 0 || BaseApplication.getScreenHeight() == 0)
		{
			// The application-wide screen size is filled only while either dimension is still
			// zero, so it is measured once per process.
			Display display = getWindowManager().getDefaultDisplay();
			BaseApplication.setScreenHeight(display.getHeight());
			BaseApplication.setScreenWidth(display.getWidth());
		}

		String AbsolutePath = getApplicationContext().getFilesDir().getAbsolutePath();
		// Passes the parent of the files directory with its trailing slash, so
		// "/data/data/app/files" becomes "/data/data/app/".
		new FileUtil(AbsolutePath.substring(0, AbsolutePath.lastIndexOf("/") + 1));
		// The startup image is shown only when the file exists and decodes; otherwise
		// layout_gajibg keeps the visibility set in the layout.
		if (FileUtil.isExists("images/index/index.+"))
		{ // 存在本地开机图
			FrameLayout gaji_Background = (FrameLayout) findViewById(R.id.layout_gajibg);
			ImageView gaji_Background_image = (ImageView) findViewById(R.id.iv_jibg);
			Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getRootPath()
					+ "images/index/index.+");
			if (bitmap != null)
			{
				gaji_Background_image.setImageBitmap(bitmap);
				gaji_Background.setVisibility(View.VISIBLE);
			} else
			{
				Log.e("DynamicMainActivity", "开机图 bitmap = null，路径不正确或图片不存在");
			}
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;

		// When offline, sys_meihuaing turns into a retry target: each tap checks connectivity
		// again and runs initViews once a connection exists.
		if (!SystemUtil.isConnectInternet(this))
		{
			SystemUtil.showToast(mContext, getString(R.string.index_network_error_click_reload));
			findViewById(R.id.sys_meihuaing).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!SystemUtil.isConnectInternet(mContext))
					{
						SystemUtil.showToast(mContext, getString(R.string.index_network_error_click_reload));
					} else
					{
						initViews();
					}
				}
			});
		} else
		{
			initViews();
		}
	}

	private void initViews()
	{
		// AutoInitData is constructed only when the app id is 0 or the service root is missing;
		// the new object is not kept.
		if (ConstData.APP_ID == 0 || ConstData.WEBSERVECE_ROOT == null)
		{
			new AutoInitData();
		}
		// For this final app id, the working id and district name come from getAppId when present,
		// and a receiver callback keeps them updated from later broadcasts, also storing them
		// through setAppId.
		if (ConstData.APP_ID_FINAL == 775)
		{
			// 商家报名推送刷新APPID
			LongChengAppInfo infoapp = getAppId();
			// A zero id or an empty name leaves the current static value unchanged.
			if (infoapp.appId != 0)
			{
				ConstData.APP_ID = infoapp.appId;
			}
			if (infoapp.appName != null && !infoapp.appName.equals(""))
			{
				ConstData.APP_DISTRICT_NAME = infoapp.appName;
			}

			UpdateBroadcastReceiver.setIUpdateData(new UpdateBroadcastReceiver.IUpdateData()
			{
				@Override
				public void updateData(int appId, String appName)
				{
					setAppId(appId, appName);
					ConstData.APP_ID = appId;
					ConstData.APP_DISTRICT_NAME = appName;
				}
			});
		}

		// findView must run before anything reaches init, because init adds the pager to
		// mainContainer and hides sys_meihuaing.
		findView();

		isIpVisit();
	}

	/**
	 * Probes ConstData.ipItems[0], [1] and [2] in that order on a background thread by appending
	 * ":8090/GetDomain.asmx"; the first reachable address is returned and the rest are not tried.
	 * If none answers, the user gets a network error toast and the activity finishes.
	 */
	private void isIpVisit()
	{
		new AsyncTask<Void, Void, String>()
		{

			@Override
			protected String doInBackground(Void... paramArrayOfParams)
			{

				String iptemp = null;
				if (SystemUtil.isConnByHttp(ConstData.ipItems[0] + ":8090/GetDomain.asmx"))
				{
					iptemp = ConstData.ipItems[0];
				} else if (SystemUtil.isConnByHttp(ConstData.ipItems[1]
						+ ":8090/GetDomain.asmx"))
				{
					iptemp = ConstData.ipItems[1];
				} else if (SystemUtil.isConnByHttp(ConstData.ipItems[2]
						+ ":8090/GetDomain.asmx"))
				{
					iptemp = ConstData.ipItems[2];
				}
				return iptemp;
			}

			@Override
			protected void onPostExecute(String result)
			{
				if (result != null)
				{
					SystemUtil.log(TAG, "可用IP地址" + result + ":8080/v1/");
					SystemUtil.log(TAG, "ConstData.ShareUrl" + ConstData.ShareUrl);
					SystemUtil.log(TAG, "ConstData.WEBSERVECE_ROOT" + ConstData.WEBSERVECE_ROOT);
					// The chosen address is only logged here; loading starts only when ShareUrl
					// and WEBSERVECE_ROOT are both non-empty, and otherwise nothing further
					// happens.
					if (!ConstData.ShareUrl.equals("") && !ConstData.WEBSERVECE_ROOT.equals(""))
					{
						loadData();
					}
				} else
				{
					SystemUtil.showToast(mContext, getString(R.string.index_network_error));
					finish();
				}
			}

		}.execute();
	}

	/**
	 * 查找界面控件
	 */
	private void findView()
	{
		// Looks up the containers that init and setRlFootBg use; the head container is hidden
		// whenever the layout has one.
		headContainerLayout = (LinearLayout) findViewById(R.id.ll_main_head_container);
		mBottomContainer = (LinearLayout) findViewById(R.id.ll_indexpage_bottom_container);
		mainContainer = (LinearLayout) findViewById(R.id.ll_container);
		if (headContainerLayout != null)
		{
			headContainerLayout.setVisibility(View.GONE);
		}
		sys_meihuaing = (FrameLayout) findViewById(R.id.sys_meihuaing);
	}

	/**
	 * 设置底部栏的背景
	 * 
	 * @param rgb
	 *            六位十六进制颜色
	 * @param local
	 *            背景图片地址
	 */
	public void setRlFootBg(String rgb, String local)
	{
		// An image location takes precedence over the colour. It is cached under "images/infor/"
		// plus the text after the last slash, so "a/b/foot.png" becomes "images/infor/foot.png",
		// and the drawable is applied once it has loaded.
		if (local != null)
		{
			new AsyncImageLoader(mContext).loadDrawable(local, "images/infor/"
					+ local.substring(local.lastIndexOf("/") + 1), new AsyncImageLoader.ImageCallback()
			{
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl)
				{
					if (mBottomContainer != null)
					{
						mBottomContainer.setBackgroundDrawable(imageDrawable);
					}
				}
			}, null);
		} else
		{
			if (rgb != null)
			{
				int red, green, blue;
				String bgColor = rgb.trim();
				String strRed, strGreen, strBlue;
				// After trimming, the colour must be exactly six characters; any other length
				// leaves the background unchanged.
				if (bgColor == null || "".equals(bgColor) || bgColor.length() != 6)
				{
					return;
				}
				// Two hex digits per channel: "FF8000" gives red 255, green 128 and blue 0.
				strRed = rgb.substring(0, 2);
				strGreen = rgb.substring(2, 4);
				strBlue = rgb.substring(4, 6);
				red = Integer.parseInt(strRed, 16);
				green = Integer.parseInt(strGreen, 16);
				blue = Integer.parseInt(strBlue, 16);
				int color = Color.rgb(red, green, blue);

				if (mBottomContainer != null)
				{
					mBottomContainer.setBackgroundColor(color);
				}
			}

		}
	}

	/**
	 * Requires a non-null dynamicIndexBean and a completed findView. It adds the pager, applies
	 * the footer and header styling, builds the pages and then starts location updates and the
	 * common service update check.
	 */
	protected void init()
	{
		// viewpager 容器
		View customView = LayoutInflater.from(this).inflate(R.layout.custom_view_pager, null);
		customViewPager = (CustomViewPager) customView.findViewById(R.id.vp_main);

		mainContainer.addView(customView);
		if (dynamicIndexBean.getControl_bg() != null)
		{
			String local = null;
			String rgb = null;
			// Values of six characters or fewer are treated as a hex colour and longer ones as an
			// image location, so "336699" colours the bar while "img/foot.png" loads an image.
			if (dynamicIndexBean.getControl_bg().length() <= 6)
			{
				rgb = dynamicIndexBean.getControl_bg();
			} else
			{
				local = dynamicIndexBean.getControl_bg();
			}
			setRlFootBg(rgb, local);
		}

		// 标题栏背景色
		if (dynamicIndexBean.getHeader_bg() != null
				&& !dynamicIndexBean.getHeader_bg().equals(""))
		{
			setHeaderColor(dynamicIndexBean.getHeader_bg(),
					dynamicIndexBean.getHead_font_color());
		}

		// Runs whether or not a header colour was configured above.
		getHeaderColor();

		// 判断加载混合样式 还是底部样式
		if (dynamicIndexBean.getMiddleBean() != null
				&& dynamicIndexBean.getMiddleBean().getMiddleBeans() != null
				&& dynamicIndexBean.getMiddleBean().getMiddleBeans().size() != 0)
		{ // 动态混合
			FooterBean mixtureFootBean = new FooterBean();
			mixtureFootBean.setMiddleBeans(dynamicIndexBean.getMiddleBean()
					.getMiddleBeans());
			mixtureFootBean.setSortList(dynamicIndexBean.getMiddleBean().getSortList());
			Fragment dynamicIndexFragment = new DynamicIndexFragment();
			Bundle args = new Bundle();
			args.putSerializable("FooterBean", mixtureFootBean);
			dynamicIndexFragment.setArguments(args);
			fragments.add(dynamicIndexFragment);
			// 设置背景图
			SystemUtil.setImage(mContext, dynamicIndexBean.getPage_bg(), mainContainer,
					asyncImageLoader);
			mBottomContainer.setVisibility(View.GONE);
		} else if (dynamicIndexBean.getFooterBeans() != null
				&& dynamicIndexBean.getFooterBeans().size() != 0)
		{ // 加载底部

			addFragment();
			addFooter(dynamicIndexBean.getFooterBeans(),
					dynamicIndexBean.getFooter_font_color(),
					dynamicIndexBean.getFooter_highlight_color());
		} else
		{
			System.gc();
			SystemUtil.showToast(mContext, "该地区尚未开通");
			// The app id is reset to 373 only when ConstData.isZongCityTime is set.
			if (ConstData.isZongCityTime)
			{
				setAppID(373);
			}
			Intent intent = new Intent(mContext, ChangeCityActivity.class);
			intent.putExtra("isDynamicComing", true);
			intent.putExtra("isShowBack", true);
			startActivityForResult(intent, changeCityRequestCode);
		}

		// The adapter is built in all three branches, so in the city-selection branch the pager
		// starts with whatever fragments holds.
		fragmentPagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), customViewPager, fragments);
		customViewPager.setAdapter(fragmentPagerAdapter);
		// Opens page 0 without a scroll animation.
		customViewPager.setCurrentItem(0, false);
		// 隐藏梅花瓣
		sys_meihuaing.setVisibility(View.GONE);

		// The location client is the application's shared one; options are applied before start,
		// and onDestroy stops it.
		mLocClient = ((BaseApplication) getApplication()).mLocationClient;
		// 初始化定位
		if (mLocClient != null)
		{
			setLocationOption(mLocClient);
			mLocClient.start();
		} else
		{
			Log.e(TAG, "定位服务Client is null ！！");
		}

		// 检测公共服务更新
		CommonSetviceUpdateTask setviceUpdateTask = new CommonSetviceUpdateTask(this, false);
		setviceUpdateTask.execute();
	}

	/**
	 * 按底部栏配置创建各页 fragment
	 */
	private void addFragment()
	{
		// Builds one pager page per footer entry, in footer order. itemClick passes the footer
		// position straight to the pager, so page index and footer index must stay equal. Entries
		// with flag 0 or with a flag that has no case here get neither a page nor a footer item.
		if (dynamicIndexBean != null)
		{
			List<FooterBean> footlist = dynamicIndexBean.getFooterBeans();
			if (footlist != null)
			{
				// Example: footer flags [1, 0, 22, 99] give the pages PreferentialMainNewFragment
				// and DynamicIndexFragment, and the footer list becomes [1, 22], so footer
				// position 1 opens the DynamicIndexFragment page.
				for (int i = 0; i < footlist.size(); i++)
				{

					FooterBean footerBean = dynamicIndexBean.getFooterBeans().get(i);
					int falg = footerBean.getFlag();
					if (falg == 0)
					{
						deleteFooterBeans.add(footerBean);
					} else
					{
						switch (falg)
						{
							case 1 :
							{
								// Most cases write their entry's title and a false show-back flag
								// into ConstData before creating the fragment.
								ConstData.Title_PreferentialMain = footerBean.getTitle();

								ConstData.isShowBackPreferentialMain = false;
								Fragment quoteMainFragment1 = new PreferentialMainNewFragment();

								fragments.add(quoteMainFragment1);
							}
								break;
							case 2 :
							{
								ConstData.Title_Product = footerBean.getTitle();
								ConstData.isShowBackProduct = false;
								Bundle productMainArgs = new Bundle();
								productMainArgs.putInt("widthPixels", widthPixels);
								Fragment productMainFragment = new ProductMainFragment();
								productMainFragment.setArguments(productMainArgs);
								fragments.add(productMainFragment);
							}
								break;
							case 4 :
							{
								ConstData.Title_NewsList = footerBean.getTitle();

								ConstData.isShowBackNewsList = false;
								Bundle args6 = new Bundle();
								args6.putInt("widthPixels", widthPixels);
								Fragment newsListFragment = new NewsChannelMainFragment();
								newsListFragment.setArguments(args6);

								fragments.add(newsListFragment);
							}
								break;
							case 9 :
							{
								Fragment switchMainFragment = new VedioListFragment();
								ConstData.Title_VedioList = footerBean.getTitle();

								ConstData.isShowBackVedioList = false;

								fragments.add(switchMainFragment);
							}
								break;
							case 8 :
							{
								Fragment switchMainFragment = new ImageListFragment();
								ConstData.Title_ImageList = footerBean.getTitle();

								ConstData.isShowBackImageList = false;

								fragments.add(switchMainFragment);
							}
								break;
							case 22 :
							{
								// The back button of this page opens city selection instead of
								// leaving.
								Fragment dynamicIndexFragment = new DynamicIndexFragment();
								// 返回键打开切换城市
								((DynamicIndexFragment) dynamicIndexFragment)
										.setBackClickListener(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												startChangeCityActivity();
											}
										});
								Bundle args = new Bundle();
								args.putSerializable("FooterBean", footerBean);
								args.putInt("widthPixels", widthPixels);
								dynamicIndexFragment.setArguments(args);
								fragments.add(dynamicIndexFragment);
							}
								break;
							case 23 :
							{

								ConstData.Title_More = footerBean.getTitle();
								ConstData.isShowBackMore = false;
								Fragment settingNewFragment = new SettingNewFragment();
								// 修改用户头像
								((SettingNewFragment) settingNewFragment)
										.setIUpdateHeadClickListenerClickListener(new SettingNewFragment.IIUpdateHeadClickListenerClickListener()
										{
											@Override
											public void updateHead()
											{
												// One dialog is created on first use and reused for
												// every later head-image click.
												if (userinfodialog == null)
												{
													userinfodialog = new UserInfoActivityDialog(mContext);
												}
												userinfodialog.show();
											}

											// 点击定位
											@Override
											public void clickDingWei()
											{
												startChangeCityActivity();
											}
										});
								// Kept in a field so that uploadImg can hand the new avatar to
								// this page.
								this.settingNewFragment = (SettingNewFragment) settingNewFragment;
								fragments.add(settingNewFragment);
							}
								break;
							case 14 :
							{

								ConstData.Title_ShopCar = footerBean.getTitle();
								
								ConstData.isShowBack = false;
								Fragment shoppingCarFragment = new ShoppingCarNewFragment();
								fragments.add(shoppingCarFragment);

							}
								break;
							case 29 :
							{
								ConstData.Title_Classify = footerBean.getTitle();

								ConstData.isShowBackClassify = false;

								Fragment classifyFragment = new ClassifyFragment();

								fragments.add(classifyFragment);
							}
								break;

							case 32 :
							{
								ConstData.isShowBackBrand = false;
								Bundle args5 = new Bundle();
								args5.putInt("widthPixels", widthPixels);
								Fragment brandMainFragment = new BrandMainFragment();
								brandMainFragment.setArguments(args5);

								fragments.add(brandMainFragment);
							}
								break;

							case 33 :
							{
								Fragment downLoadMainFragment = new DownLoadingMainFragment();
								fragments.add(downLoadMainFragment);
							}
								break;

							case 35 : // 公众报时光机
							{
								Fragment timeFlowFragment = new TimeFlowMainFragment();
								((TimeFlowMainFragment) timeFlowFragment)
										.setDeliverClickListener(new TimeFlowMainFragment.IDeliverClickListener()
										{
											@Override
											public void openCamera(PopupWindow popupWindow)
											{
												// Both choices dismiss the popup first. The album
												// pick uses request code 11, which onActivityResult
												// sends to TimeFlowDeliverActivity.
												popupWindow.dismiss();
												takePhoto();
											}

											@Override
											public void openPhotoAlbum(PopupWindow popupWindow)
											{
												popupWindow.dismiss();
												Intent intent = new Intent(Intent.ACTION_PICK, null);
												intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
												startActivityForResult(intent, 11);
											}
										});
								fragments.add(timeFlowFragment);
							}
								break;
							default :
								deleteFooterBeans.add(footerBean);
								break;
						}
					}
				}

				if (deleteFooterBeans != null && deleteFooterBeans.size() > 0)
				{
					// Flag-0 and unknown-flag entries are collected during the loop and removed only
					// afterwards, because removing inside the index loop would skip the entry after
					// each removal. The list is set to null after its first use.
					for (FooterBean deleteFooterBean : deleteFooterBeans)
					{
						dynamicIndexBean.getFooterBeans().remove(deleteFooterBean);
					}
					deleteFooterBeans.clear();
					deleteFooterBeans = null;
				}
			}
		}
	}

	/**
	 * 启动切换城市页面
	 */
	private void startChangeCityActivity()
	{
		// Uses the same extras as the fallback in init, and its result comes back under
		// changeCityRequestCode.
		Intent intent = new Intent(mContext, ChangeCityActivity.class);
		intent.putExtra("isDynamicComing", true);
		intent.putExtra("isShowBack", true);
		startActivityForResult(intent, changeCityRequestCode);
	}

	/**
	 * Helper method for taking a photo. Picture is taken using the standard
	 * camera app. The target file path is passed to the camera app via an
	 * {@link Intent} extra and also stored in the "photoUri" preferences for
	 * later retrieval.
	 */
	private void takePhoto()
	{
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = null;
		try
		{
			f = createImageFile();
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// When createImageFile throws, no output extra is set and the stored path keeps its
		// previous value, but the camera is still started.
		if (f != null)
		{
			SharedPreferences sp = this.getSharedPreferences("photoUri", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			String fs = f.getAbsolutePath();
			ed.putString("photoUri", fs);
			// commit writes synchronously, so the path is stored before the camera app runs and is
			// there when the PHOTOGRAPH result is read.
			ed.commit();
		}

		startActivityForResult(takePictureIntent, ConstData.PHOTOGRAPH);
	}

	/**
	 * Helper method for building a time-based file name in the album
	 * directory.
	 * 
	 * @return The file for the new picture.
	 * @throws IOException
	 */
	private File createImageFile() throws IOException
	{
		// 文件名使用当前时间TIMESTAMP
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The stamp has 15 characters (8 date digits, an underscore, 6 time digits), giving
		// 19-character names; two shots in the same second get the same name.
		String imageFileName = timeStamp + ".jpg";
		// 保存的目录
		return new File(FileUtil.getAlbumDir(), imageFileName);
	}

	/**
	 * 加载本地数据
	 */
	private void loadLocalData()
	{
		// Reads the stored menu configuration on a background thread. Only when no bean is set yet
		// does it adopt the result, run init and then call loadData, whose result is then ignored
		// because the bean is already set.
		new AsyncTask<Void, Integer, DynamicIndexBean>()
		{

			@Override
			protected DynamicIndexBean doInBackground(Void... params)
			{
				return SoEasyDynamicService.getAppDynamicHomeMenusForLoacl();
			}

			@Override
			protected void onPostExecute(DynamicIndexBean result)
			{
				if (result != null)
				{
					if (dynamicIndexBean == null)
					{
						dynamicIndexBean = result;
						init();

						loadData();
					}
				}

			}

		}.execute();
	}

	/**
	 * 加载网络数据
	 */
	private void loadData()
	{
		new AsyncTask<Void, Integer, DynamicIndexBean>()
		{

			// Set only when the service call throws, which tells a failed request apart from an
			// empty (null) answer.
			private boolean loadFailed;

			@Override
			protected DynamicIndexBean doInBackground(Void... params)
			{
				DynamicIndexBean result = null;
				try
				{
					result = SoEasyDynamicService.getAppDynamicHomeMenus(SystemUtil.getVerCode(DynamicMainActivity.this.mContext));
				} catch (Exception e)
				{
					loadFailed = true;
					e.printStackTrace();
					SystemUtil.log(TAG, "解析json出现错误！");
				}
				return result;
			}

			@Override
			protected void onPostExecute(DynamicIndexBean result)
			{
				if (result != null)
				{
					publishProgress(100);
					// The first non-null bean wins; a later result never rebuilds the pages.
					if (dynamicIndexBean == null)
					{
						dynamicIndexBean = result;
						init();
					}
				} else if (loadFailed)
				{
					SystemUtil.showToast(mContext, getString(R.string.index_network_error));
					finish();
				} else
				{
					SystemUtil.showToast(mContext, "该地区尚未开通");
					if (ConstData.isZongCityTime)
					{
						setAppID(373);
					}
					finish();
				}
			}

		}.execute();
	}

	/**
	 * 动态设置底部 View
	 */
	private void addFooter(List<FooterBean> footer, String footer_font_color,
			String footer_highlight_color)
	{
		DynamicFootView_10030 ldfw;

		// Receives the footer list after addFragment has removed entries without pages, so footer
		// items and pager pages line up.
		ldfw = new DynamicFootView_10030(mContext, footer, this, footer_font_color,
				footer_highlight_color);
		if (mBottomContainer != null)
		{
			mBottomContainer.addView(ldfw);
		}
	}

	@Override
	public void itemClick(FrameLayout fl, ImageView iv, TextView tv, int pos)
	{
		// The footer position is used directly as the pager index, with no animation.
		customViewPager.setCurrentItem(pos, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case changeCityRequestCode : { // 如果从切换城市页面回到本页面
				// A missing result or a zero cityAppId keeps the current city and this activity.
				if (data != null)
				{
					int cityAppId = data.getIntExtra("cityAppId", 0);
					if (cityAppId != 0)
					{
						ConstData.APP_ID_FINAL = cityAppId;
						ConstData.APP_ID = cityAppId;
						setAppID(cityAppId);

						// Visible fragments get onDestroy, the list is emptied and set to null,
						// the pager's views are removed, and receiver callbacks are cleared before
						// a fresh instance starts and this one finishes.
						if (fragments != null)
						{
							for (Fragment f : fragments)
							{
								if (f.isVisible())
								{
									f.onDestroy();
								}
							}

							fragments.clear();
							fragments = null;
						}

						if (customViewPager != null)
						{
							customViewPager.removeAllViews();
							customViewPager = null;
						}
						
						UpdateBroadcastReceiver.clearAllIUpdateData();
						System.gc();

						Intent intent = new Intent(mContext, DynamicMainActivity.class);
						startActivity(intent);
						finish();

					}
					break;
				} else
				{
					break;
				}
			}

			case CAMERA_WITH_DATA : {
				if (resultCode == RESULT_OK)
				{
					// 调用剪切功能
					int width = BaseApplication.getScreenWidth();
					SystemUtil.cropImageUri(this, FileUtil.HEAD_IMAGE_URI, width, width, 1);
					break;
				} else
				{
					break;
				}
			}
			case PHOTO_PICKED_WITH_DATA : {
				if (resultCode == RESULT_OK)
				{
					uploadImg();
					break;
				} else
				{
					break;
				}
			}
			// Request code 1 calls uploadImg for any result code.
			case 1 : {
				uploadImg();
				break;
			}
			// Request code PHOTOGRAPH is the camera launch from takePhoto. The saved path is added
			// to the gallery and handed to TimeFlowDeliverActivity with status 10.
			case ConstData.PHOTOGRAPH : {
				if (resultCode == RESULT_OK)
				{
					// The photo needs mounted external storage; an empty stored path does nothing.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						SharedPreferences shared = getSharedPreferences("photoUri",
								Context.MODE_PRIVATE);
						String getFilePath = shared.getString("photoUri", "");
						if (getFilePath != null && !getFilePath.equals(""))
						{
							SystemUtil.galleryAddPic(this, getFilePath);
							Intent intent = new Intent(this, TimeFlowDeliverActivity.class);
							intent.putExtra("url", getFilePath);
							intent.putExtra("status", 10);
							startActivity(intent);
						}

					} else
					{
						SystemUtil.showToast(mContext, "对不起，请先插入SD卡");
					}
				}
				break;
			}
			case 11 : { // 打开相册的值

				// A cancelled pick returns no data and is skipped; a chosen image is resolved to a
				// file path and sent with status 11 instead of the camera's 10.
				if (data != null)
				{
					Uri originalUri = data.getData();

					String localFileUrl = SystemUtil.getIntentDataFilePath(this, originalUri);
					Intent intent = new Intent(this, TimeFlowDeliverActivity.class);
					intent.putExtra("url", localFileUrl);
					intent.putExtra("status", 11);
					startActivity(intent);
				}
			}
				break;
			default :
				break;
		}

	}

	private void uploadImg()
	{
		// Nothing happens while FileUtil.HEAD_IMAGE_URI is null.
		if (FileUtil.HEAD_IMAGE_URI != null)
		{
			if (upbitmap != null && !upbitmap.isRecycled())
			{
				upbitmap.recycle();
				upbitmap = null;
			}

			String path2 = FileUtil.getSDPath() + "/temp.jpg";
			File f = new File(path2);
			// When temp.jpg exists on the SD path, it is decoded through fitSizeImg and rotated by
			// the angle that readPictureDegree reports, so 90 degrees swaps width and height.
			// Otherwise the bitmap is decoded from HEAD_IMAGE_URI.
			if (f != null && f.exists()) // 针对
											// 魅族MX3、三星（I9500
											// android
											// 4.1.2、I89
											// 00）裁剪时，只有图片，
											// 无法解析成方片
			{
				int degree = SystemUtil.readPictureDegree(path2);
				Bitmap orginalbitmap = SystemUtil.fitSizeImg(path2);
				Matrix m = new Matrix();
				m.setRotate(degree);
				upbitmap = Bitmap.createBitmap(orginalbitmap, 0, 0,
						orginalbitmap.getWidth(), orginalbitmap.getHeight(), m, true);
			} else
			{
				upbitmap = SystemUtil.decodeUriAsBitmap(this, FileUtil.HEAD_IMAGE_URI);
			}

			// Without a connection the bitmap is kept but nothing is uploaded.
			if (SystemUtil.isConnectInternet(mContext))
			{
				AsyncTask<Void, Void, ErrorInfo> mAsyncTask = new AsyncTask<Void, Void, ErrorInfo>()
				{
					@Override
					protected void onPreExecute()
					{
						super.onPreExecute();
						SystemUtil.showToast(mContext, "图片上传中...");
					}

					@Override
					protected ErrorInfo doInBackground(Void... params)
					{
						ErrorInfo result = null;
						try
						{
							// A null bitmap is sent as an empty string. The two caught exception
							// types end with a null result, so onPostExecute shows nothing.
							String img_stream = "";
							if (upbitmap != null)
							{
								img_stream = SystemUtil.inputStreamBitmap(upbitmap);
							}

							result = UserService.updateUserAvatar(img_stream,
									BaseApplication.userAccount.getuId());
						} catch (PackageManager.NameNotFoundException e)
						{
							e.printStackTrace();
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPostExecute(ErrorInfo result)
					{
						if (result != null)
						{
							// On success the new bitmap goes to the settings page, and the
							// returned value becomes the account's avatar, which writeUserInfo
							// then stores.
							if (result.IsTrue())
							{
								settingNewFragment.setHeadImageView(upbitmap);

								UserAccount account = BaseApplication.userAccount;
								if (account != null)
								{
									account.setAvatar(result.getValue());
									writeUserInfo(account);
								}
							} else
							{
								SystemUtil.showToast(mContext, result.getErrMessage());
							}
						}

					}
				};
				mAsyncTask.execute();
			} else
			{
				SystemUtil.showToast(mContext, getString(R.string.internet_not_connect));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			long currentTime = System.currentTimeMillis();

			SystemUtil.DoubleClickExitForCityTime(this, currentTime, 2000, "再按一次退出程序");

			// Back is consumed. Back exits only on a second press within 2000 ms.
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy()
	{
		// Stops the shared location client that init started.
		if (mLocClient != null)
			mLocClient.stop();

		// 回收在activity中的bitmap，即资源回收
		if (upbitmap != null)
		{
			upbitmap.recycle();
			upbitmap = null;
		}

		// The city-change path clears the update callbacks itself before restarting.
		if (fragments != null)
		{
			UpdateBroadcastReceiver.clearAllIUpdateData();
		}

		super.onDestroy();
	}
}
