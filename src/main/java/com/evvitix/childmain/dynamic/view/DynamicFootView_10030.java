/*
 * Builds a horizontal bottom tab bar with one inflated tab per FooterBean, each showing an icon
 * and a title. Tabs split the screen width equally. Selecting a tab recolours its text with the
 * highlight colour and loads its highlighted icon; every other tab gets the normal colour and its
 * normal icon back. The selected index goes to IBottomItemClick. The first tab is selected and
 * reported during construction. The listener must be a DynamicMainActivity, because its window
 * manager supplies the screen width.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.activity.DynamicMainActivity;
import com.evvitix.childmain.dynamic.bean.FooterBean;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部按钮
 * 
 */
public class DynamicFootView_10030 extends LinearLayout {

	private IBottomItemClick listener;
	private static final String TAG = "BottomView";
	private Context mContext;
	private AsyncNewImageLoader mAsyncNewImageLoader;
	/** 默认的颜色和点中的颜色字体 */
	private int Footer_font_color;
	private int footer_highlight_color;
	/**
	 * Normal icon address per tab index, used by setCurrentTab to restore tabs that lose
	 * selection; the highlighted address is kept only in each tab's click closure.
	 */
	private List<String> icoh_s = new ArrayList<String>();

	/**
	 * Inflated tab roots in display order; setCurrentTab walks them by index.
	 */
	private List<View> groups;

	private List<FooterBean> footerBeans;

	public DynamicFootView_10030(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public DynamicFootView_10030(Context context, List<FooterBean> footerBeans, IBottomItemClick listener,
			String FooterFontColor, String footerHighlightColor) {

		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL); // 横向添加数据

		// 得到颜色值
		this.Footer_font_color = getColor(FooterFontColor);
		this.footer_highlight_color = getColor(footerHighlightColor);

		if (groups == null) {
			groups = new ArrayList<View>();
		}
		this.listener = listener; // 接口 监听 并传值到主界面
		this.footerBeans = footerBeans;
		this.mContext = context;
		mAsyncNewImageLoader = new AsyncNewImageLoader(mContext);

		init();

	}

	/**
	 * 该方法将 传入的 颜色 16 进制 转为 Int 类型
	 * 
	 * @param bgColor
	 * @return
	 */
	private int getColor(String bgColor) {
		// bgColor must be non-null because it is trimmed before any check. Exactly six characters
		// are read as RRGGBB, so "FF0000" gives rgb(255,0,0). Any other length returns 0, and six
		// non-hex characters make parseInt throw.
		String s = bgColor.trim();
		int rgb1, rgb2, rgb3, color = 0;
		if (s != null && !s.equals("") && s.length() == 6) {
			rgb1 = Integer.parseInt(s.substring(0, 2), 16);
			rgb2 = Integer.parseInt(s.substring(2, 4), 16);
			rgb3 = Integer.parseInt(s.substring(4, 6), 16);
			color = Color.rgb(rgb1, rgb2, rgb3);
		}
		return color;
	}

	private void init() {

		// The AttributeSet constructor leaves footerBeans null, so that path builds no tabs and
		// never reaches the uninitialised groups list.
		if (footerBeans == null || footerBeans.size() == 0) {
			return;
		}

		int w = ((DynamicMainActivity) listener).getWindowManager().getDefaultDisplay().getWidth();
		// Equal share of the screen width per tab; for example 720 px with 4 tabs gives 180 px
		// each.
		w = w / footerBeans.size();
		for (int i = 0; i < footerBeans.size(); i++) {

			View view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_foot_10030, null); // 底部
																									// xml
																									// 中的主要按钮

			final FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_preferential);

			LinearLayout tab = (LinearLayout) view.findViewById(R.id.tab);

			android.widget.LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
			// Width and weight are applied only when the inflated tab has no layout params of its
			// own; params from the layout file are kept unchanged.
			if (params == null) {
				params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.width = w;
				params.weight = 1;
			}
			tab.setLayoutParams(params);

			final TextView textView = (TextView) view.findViewById(R.id.txt_planet);
			final ImageView imageView = (ImageView) view.findViewById(R.id.img_planet);

			textView.setText(footerBeans.get(i).getTitle()); // 设置 title
																// 数据

			textView.setTextColor(Footer_font_color);

			final String ico = footerBeans.get(i).getIco();
			final String ico_h = footerBeans.get(i).getIco_h();
			icoh_s.add(ico);

			SystemUtil.initImages(mContext, ico, imageView, mAsyncNewImageLoader, false, R.drawable.menu_default_bg);

			final int position = i;
			frameLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener a tap does nothing, not even the local highlight.
					if (listener != null) {
						setCurrentTab(position, ico_h);
						listener.itemClick(frameLayout, imageView, textView, position); // 将不同的
																						// 值传入
																						// 以做判断
					}

				}
			});

			groups.add(view);
			addView(view);

			// At this point groups holds only the first tab, so setCurrentTab has just that tab to
			// update. The listener is told about index 0 before the remaining tabs exist.
			if (position == 0) {
				// 如果是第一个 初始化为选中的颜色
				setCurrentTab(0, ico_h);
				listener.itemClick(frameLayout, imageView, textView, 0); // 初始化的第一个
																			// 索引为

				setTextColor(frameLayout, imageView, textView, true, ico_h);
			}
		}

	}

	/**
	 * 设置当前的界面tab字体
	 * 
	 * @param currentTab 管理员点击，那个tab的索引
	 */
	private void setCurrentTab(int currentTab, String ico_h) {

		// Relies on each inflated root being a LinearLayout whose first child is a FrameLayout
		// holding the icon at child 0 and the text at child 1.
		for (int i = 0; i < groups.size(); i++) {
			if (i == currentTab) {
				// 选中的改变颜色，
				SystemUtil.log(TAG, "setCurrentTab当前选中==" + currentTab + "地址 " + ico_h);

				LinearLayout view = (LinearLayout) groups.get(currentTab);

				FrameLayout frameLayout = (FrameLayout) view.getChildAt(0);

				ImageView imageView = (ImageView) frameLayout.getChildAt(0);

				TextView textView = (TextView) frameLayout.getChildAt(1);

				setTextColor(frameLayout, imageView, textView, true, ico_h);

			} else if (i != currentTab) {
				// 当前的tab不变，那么变成不选中状态

				LinearLayout view = (LinearLayout) groups.get(i);

				FrameLayout frameLayout = (FrameLayout) view.getChildAt(0);

				ImageView imageView = (ImageView) frameLayout.getChildAt(0);

				TextView textView = (TextView) frameLayout.getChildAt(1);

				// Unselected tabs reload their normal icon from icoh_s, undoing any highlighted
				// icon from an earlier selection.
				setTextColor(frameLayout, imageView, textView, false, icoh_s.get(i));
			}
		}
	}

	/**
	 * 对选中的tab的设置
	 * 
	 * @param frameLayout FrameLayout的布局
	 * @param imageView 图片
	 * @param txtView tab文字
	 * @param isxuanzhong 布尔值，true状态选中false抬起（状态默认）
	 */
	private void setTextColor(FrameLayout frameLayout, ImageView imageView, TextView txtView, boolean isxuanzhong,
			String ico_h) {
		if (isxuanzhong) {
			SystemUtil.log(TAG, "setTextColor选中==" + ico_h);

			txtView.setTextColor(footer_highlight_color);
			// ico_h高亮图片
			SystemUtil.initImages(mContext, ico_h, imageView, mAsyncNewImageLoader, false, R.drawable.menu_default_bg);
			frameLayout.setSelected(true);
		} else {
			txtView.setTextColor(Footer_font_color);
			SystemUtil.initImages(mContext, ico_h, imageView, mAsyncNewImageLoader, false, R.drawable.menu_default_bg);
			frameLayout.setSelected(false);
		}

	}

	public interface IBottomItemClick {
		public void itemClick(FrameLayout frameLayout, ImageView imageView, TextView textView, int item);
	}
}
