/*
 * Base layout for the dynamic views. It holds a context and an image loader and offers two styling
 * helpers that subclasses call during setup. setMyBackGroud fills the layout itself with an image
 * or a plain colour. isShowYinYing styles one menu slot's title, icon, background and optional
 * mask according to a button style code. Both helpers pass image sources to SystemUtil.setImage
 * together with this class's loader.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;

public class MyBaseLinearLayout extends LinearLayout{

	private static final String TAG = "MyBaseLinearLayout";
	private Context mContext;
	public AsyncImageLoader asyncImageLoader;
	
	public MyBaseLinearLayout(Context context)
	{
		super(context);
		mContext = context;
		asyncImageLoader = new AsyncImageLoader(mContext);
	}
	
	public MyBaseLinearLayout(Context context, AttributeSet attrs) {           
	    super(context, attrs);
	    mContext = context;
		asyncImageLoader = new AsyncImageLoader(mContext);
	  }
	
	/**
	 * Trims both inputs, and an image takes priority over a colour. (" bg.png ", "FF0000") loads
	 * the image, (null, "FF0000") gives red, and a colour that is not exactly six hex digits
	 * leaves the background unchanged.
	 */
	void setMyBackGroud(String F_Image, String F_BGColor)
	{
		if (F_Image != null) {
			F_Image = F_Image.trim();
		}
		if (F_BGColor != null) {
			F_BGColor = F_BGColor.trim();
		}
		if (F_Image!=null && !F_Image.equals("")) {
			SystemUtil.setImage(mContext, F_Image, this, asyncImageLoader);
		}
		else if (F_BGColor!=null && !F_BGColor.equals("") && F_BGColor.length() == 6 && F_BGColor.matches("[0-9a-fA-F]{6}")) {
			// Each pair of hex digits becomes one channel, so "1A2B3C" gives red 26, green 43 and
			// blue 60, fully opaque.
			int mRed = Integer.parseInt(F_BGColor.substring(0, 2), 16);  
			int mGreen = Integer.parseInt(F_BGColor.substring(2, 4), 16);  
			int mBlue = Integer.parseInt(F_BGColor.substring(4, 6), 16);
			int color = Color.rgb(mRed, mGreen, mBlue);
			this.setBackgroundColor(color);
		}
	}
	
	/**
	 * 根据按钮样式设置标题、图标和背景
	 */
	public void isShowYinYing(Context mContext ,int btnStyle, String title, int truexls ,TextView txtView, ImageView icon_Bg, String iconImgUrl, View bg_Img, String titleColor, String bgImage, View maskBgView){
		if (txtView!=null) {
			txtView.setText(title);
			txtView.setGravity(Gravity.CENTER_VERTICAL);
			txtView.setTextColor(0xFFFFFFFF);
			
			// 除111以外一律居中
			if (truexls != 111) {
				truexls = 2;
			}
			
			switch (truexls) {
			case 1:
				MarginLayoutParams lp;
				ViewGroup.LayoutParams mParams = txtView.getLayoutParams();
				if(mParams == null)
				{
					mParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				lp = (MarginLayoutParams) mParams;
				lp.leftMargin = 10;
				txtView.setGravity(Gravity.LEFT);
				txtView.setGravity(Gravity.CENTER_VERTICAL);
				break;
			case 2:
				txtView.setGravity(Gravity.CENTER);
				break;
			case 3:
				MarginLayoutParams lp2;
				ViewGroup.LayoutParams mParams2 = txtView.getLayoutParams();
				if(mParams2 == null)
				{
					mParams2 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				lp2 = (MarginLayoutParams) mParams2;
				lp2.rightMargin = 10;
				txtView.setGravity(Gravity.RIGHT);
				txtView.setGravity(Gravity.CENTER_VERTICAL);
				break;
			case 111:
				txtView.setGravity(Gravity.LEFT);
				txtView.setGravity(Gravity.CENTER_VERTICAL);
				break;
				
			default:
				break;
			}
		}
		
		// A style other than 1, 2 or 3 changes nothing beyond the title.
		switch(btnStyle)
		{
		case 1://图标形式
			SystemUtil.log(TAG, "bgColor = " + titleColor);
			if (titleColor!=null && titleColor.length() == 6 && titleColor.matches("[0-9a-fA-F]{6}")) {//线框没有颜色就是透明
				int mRed = Integer.parseInt(titleColor.substring(0, 2), 16);  
				int mGreen = Integer.parseInt(titleColor.substring(2, 4), 16);  
				int mBlue = Integer.parseInt(titleColor.substring(4, 6), 16);
				int color = Color.rgb(mRed, mGreen, mBlue);
				bg_Img.setBackgroundColor(color);
			}
			// The icon is loaded only for a non-empty URL; otherwise it keeps the layout's
			// drawable.
			if (icon_Bg!=null && iconImgUrl!=null && !iconImgUrl.equals("")) {
				SystemUtil.setImage(mContext, iconImgUrl, icon_Bg, asyncImageLoader);
			}
			if(maskBgView != null )
			{
				maskBgView.setVisibility(View.GONE);
			}
			
			break;
		// Style 2 shows the background image, makes the mask visible and hides the icon, and the
		// title stays visible.
		case 2://背景圖
			if (bg_Img!=null  
					&& bgImage!=null 
					&& !bgImage.equals("")) {
				SystemUtil.setImage(mContext, bgImage, bg_Img, asyncImageLoader);
			}
			if(maskBgView != null )
			{
				maskBgView.setVisibility(View.VISIBLE);
			}
			
			if(icon_Bg!=null)
			{
				icon_Bg.setVisibility(View.GONE);
			}
			
			break;
			
		// Style 3 keeps only the background image visible and hides the title, the mask and the
		// icon.
		case 3:
			if (bg_Img!=null ) {
				if (bgImage!=null && !bgImage.equals("")) {
					SystemUtil.setImage(mContext, bgImage, bg_Img, asyncImageLoader);
				}
				bg_Img.setVisibility(View.VISIBLE);
			}
				
			if(txtView != null )
			{
				txtView.setVisibility(View.GONE);
			}
			
			if(maskBgView != null )
			{
				maskBgView.setVisibility(View.GONE);
			}
			
			if(icon_Bg!=null)
			{
				icon_Bg.setVisibility(View.GONE);
			}
			
			break;
		}
	}
	
	
}
