/*
 * Builds a district-selection title bar. It inflates its own layout and, when a TopBean is given,
 * applies the bean's title and alignment and the app-wide header colours from BaseApplication. It
 * keeps the layout's left button as a general-purpose widget whose text and click handler callers
 * set afterwards. These setters depend on initView having run in every constructor.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.bean.TopBean;
import com.evvitix.citytest.R;

public class SelelctDistrictDynamicTitleBarView extends MyBaseLinearLayout{

	private TextView title;
	private Button widget_Button;
	private TopBean topBean;
	public SelelctDistrictDynamicTitleBarView(Context context)
	{
		super(context);
		initView(context);
	}
	
	public SelelctDistrictDynamicTitleBarView(Context context, TopBean topBean)
	{
		super(context);
		this.topBean = topBean;
		initView(context);
	}
	
	public SelelctDistrictDynamicTitleBarView(Context context, AttributeSet attrs) {           
	    super(context, attrs);
	    initView(context);   
	  }
	
	private void initView(Context context){
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View titleV= layoutInflater.inflate(R.layout.district_titlebar_layout, this, true);
		title=(TextView) titleV.findViewById(R.id.title_bar_text);
		// inflate with attachToRoot returns this view, so searching this view finds the same
		// button as searching titleV.
		widget_Button = (Button) findViewById(R.id.title_bar_btn_back);
		RelativeLayout layout = (RelativeLayout) titleV.findViewById(R.id.head_bg);
		if (topBean!=null) {
			title.setText(topBean.getModule_Title());
			// Code 1 is left, 2 centre and 3 right; other values keep the layout's gravity.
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
			
			// Only the first six characters are parsed as RRGGBB; a non-hex character throws
			// NumberFormatException.
			if(BaseApplication.headerFontColor!=null && BaseApplication.headerFontColor.length() >= 6)
			{
				int mRed = Integer.parseInt(BaseApplication.headerFontColor.substring(0, 2), 16);  
				int mGreen = Integer.parseInt(BaseApplication.headerFontColor.substring(2, 4), 16);  
				int mBlue = Integer.parseInt(BaseApplication.headerFontColor.substring(4, 6), 16);
				int color = Color.rgb(mRed, mGreen, mBlue);
				title.setTextColor(color);
			}
			
			// Exactly six characters are treated as a colour. For a longer string, the image comes
			// from the bean's Module_bg rather than from headerColor itself, and one to five
			// characters give black.
			if (BaseApplication.headerColor!=null && !BaseApplication.headerColor.equals("")) {
				if (BaseApplication.headerColor.length() == 6) {
					int mRed = Integer.parseInt(BaseApplication.headerColor.substring(0, 2), 16);  
					int mGreen = Integer.parseInt(BaseApplication.headerColor.substring(2, 4), 16);  
					int mBlue = Integer.parseInt(BaseApplication.headerColor.substring(4, 6), 16);
					int color = Color.rgb(mRed, mGreen, mBlue);
					layout.setBackgroundColor(color);
				}else if(BaseApplication.headerColor.length() >= 6){
					SystemUtil.setImage(context, topBean.getModule_bg(), layout, asyncImageLoader);
				}else {
					layout.setBackgroundColor(0xFF000000);
				}
			}
		}
	}
	
	/**
	 * @Description 设置标题内容
	 * @param str
	 */
	public void setTitleText(String str){
		title.setText(str);
	}
	public void setTitleText(int id){
		title.setText(getResources().getString(id));
	}
	
	/*
	 * 设置widgetButton
	 */
	public void setwidget_Button(View.OnClickListener onclicklistener)
	{
		// widget_Button is found in initView, so handlers can be attached right after
		// construction.
		widget_Button.setOnClickListener(onclicklistener);
	}
	public void set_widgetButtonText(String str)
	{
		// Replaces the button label.
		widget_Button.setText(str);
	}
}
