/*
 * Builds a title bar by inflating a shared layout into itself. When a TopBean is given, it sets
 * the title text, its alignment and the app-wide header colours read from BaseApplication. The
 * back button is visible only while ConstData.isZongCityTime is set, and the share button is
 * always hidden. Callers attach the back handler and change the title afterwards through the
 * public setters, which depend on initView having run in every constructor.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.bean.TopBean;
import com.evvitix.citytest.R;

public class DynamicTitleBarView_10020 extends MyBaseLinearLayout{

	private TextView title;
	private Button back;
	/**
	 * This loader is used for a header background image; it hides the base class field of the same
	 * name, which is created separately.
	 */
	public AsyncImageLoader asyncImageLoader;
	private TopBean topBean;
	public DynamicTitleBarView_10020(Context context)
	{
		super(context);
		asyncImageLoader = new AsyncImageLoader(context);
		initView(context);;
	}
	
	public DynamicTitleBarView_10020(Context context, TopBean topBean)
	{
		super(context);
		asyncImageLoader = new AsyncImageLoader(context);
		this.topBean = topBean;
		initView(context);;
	}
	
	public DynamicTitleBarView_10020(Context context, AttributeSet attrs) {           
	    super(context, attrs);
	    asyncImageLoader = new AsyncImageLoader(context);
	    initView(context);   
	  }
	
	private void initView(Context context){
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View titleV=layoutInflater.inflate(R.layout.common_titlebar_layout, this, true);
		title=(TextView) titleV.findViewById(R.id.title_bar_text);
		RelativeLayout layout = (RelativeLayout) titleV.findViewById(R.id.head_bg);
		// Without a TopBean, as with the context-only and XML constructors, the layout's default
		// title, alignment and colours stay.
		if (topBean!=null) {
			title.setText(topBean.getModule_Title());
			// Code 1 is left, 2 centre and 3 right; any other value keeps the gravity set by the
			// layout.
			switch (topBean.getModule_Align()) {
			case 1:
				title.setGravity(Gravity.LEFT);
				break;
			case 2:
				title.setGravity(Gravity.CENTER);
				break;
			case 3:
				title.setGravity(Gravity.RIGHT);
				break;
			default:
				break;
			}
			
			// Only the first six characters are read, as RRGGBB hex, so "FF8800AA" gives orange; a
			// non-hex character makes parseInt throw NumberFormatException.
			if(BaseApplication.headerFontColor!=null && BaseApplication.headerFontColor.length() >= 6)
			{
				int mRed = Integer.parseInt(BaseApplication.headerFontColor.substring(0, 2), 16);  
				int mGreen = Integer.parseInt(BaseApplication.headerFontColor.substring(2, 4), 16);  
				int mBlue = Integer.parseInt(BaseApplication.headerFontColor.substring(4, 6), 16);
				int color = Color.rgb(mRed, mGreen, mBlue);
				title.setTextColor(color);
			}
			
			// Exactly six characters are treated as a colour, and longer strings as an image
			// source for the header background. One to five characters give opaque black, and null
			// or empty leaves the layout's background.
			if (BaseApplication.headerColor != null && !BaseApplication.headerColor.equals("")) {
				if (BaseApplication.headerColor.length() == 6) {
					int mRed = Integer.parseInt(BaseApplication.headerColor.substring(0, 2), 16);  
					int mGreen = Integer.parseInt(BaseApplication.headerColor.substring(2, 4), 16);  
					int mBlue = Integer.parseInt(BaseApplication.headerColor.substring(4, 6), 16);
					int color = Color.rgb(mRed, mGreen, mBlue);
					layout.setBackgroundColor(color);
				}else if(BaseApplication.headerColor.length() >= 6){
					SystemUtil.setImage(context, BaseApplication.headerColor, layout, asyncImageLoader);
				}else {
					layout.setBackgroundColor(0xFF000000);
				}
			}
		}
		back=(Button) titleV.findViewById(R.id.title_bar_btn_back);
		// Replaces the back button's drawable whether or not a TopBean was given.
		back.setBackgroundResource(R.drawable.btn_change_city_titlebar);
		
		ImageButton shareBtn = (ImageButton) titleV.findViewById(R.id.title_btn_share);
		if (ConstData.isZongCityTime) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
		}
		shareBtn.setVisibility(View.GONE);
	}
	
	/**
	 * @Description 返回键监听事件
	 * @param onclicklistener
	 */
	public void setBackClickListener(View.OnClickListener onclicklistener)
	{
		// back is assigned in initView, which every constructor calls, so this can be called any
		// time after construction.
		back.setOnClickListener(onclicklistener);
	}
	
	/**
	 * @Description 设置标题内容
	 * @param str
	 */
	public void setTitleText(String str){
		title.setText(str);
	}
	public void setTitleText(int id){
		// Resolves a string resource id; an unknown id throws Resources.NotFoundException.
		title.setText(getResources().getString(id));
	}
	

	
}
