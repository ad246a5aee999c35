/*
 * Builds a four-slot menu panel. It inflates a fixed layout and collects each slot's background
 * image, icon and title by id. When given at least four menu entries, it styles each slot through
 * the base class's isShowYinYing and sends a tap on the slot background to the supplied listener.
 * The full constructor stores the context, entries and listener before init runs, because init
 * reads all three, and then applies the panel background through setMyBackGroud.
 */
package com.evvitix.childmain.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.childmain.dynamic.bean.Menus_0_Info;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicMeunView_10015 extends MyBaseLinearLayout{
	/**
	 * Menu entries for the four slots; only the first four are shown.
	 */
	private List<Menus_0_Info> menus_0_Infos;
	private Context mContext;
	private List<ImageView> bgImages = new ArrayList<ImageView>();
	private List<ImageView> iconImages = new ArrayList<ImageView>();
	private List<TextView> titleViews = new ArrayList<TextView>();
	private IDynamicMeunView listener;

	/**
	 * This constructor and the XML one never call init, so nothing is inflated and mContext and
	 * listener stay null.
	 */
	public DynamicMeunView_10015(Context context)
	{
		super(context);
	}
	
	public DynamicMeunView_10015(Context context, AttributeSet attrs) {           
	    super(context, attrs);         
	   
	  }   
	public DynamicMeunView_10015(Context context, List<Menus_0_Info> infos,
			IDynamicMeunView listener, String F_Image, String F_BGColor) {
		super(context);
		mContext = context;
		this.menus_0_Infos = infos;
		this.listener = listener;
		init();
		setMyBackGroud(F_Image, F_BGColor);
	}
	
	private void init()
	{
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		layoutInflater.inflate(R.layout.dynamic_meun_view_10015, this);
		
		bgImages.add((ImageView) findViewById(R.id.iv_meun_10015_bg_1));
		bgImages.add((ImageView) findViewById(R.id.iv_meun_10015_bg_2));
		bgImages.add((ImageView) findViewById(R.id.iv_meun_10015_bg_3));
		bgImages.add((ImageView) findViewById(R.id.iv_meun_10015_bg_4));
		
		iconImages.add((ImageView) findViewById(R.id.iv_meun_10015_icon_1));
		iconImages.add((ImageView) findViewById(R.id.iv_meun_10015_icon_2));
		iconImages.add((ImageView) findViewById(R.id.iv_meun_10015_icon_3));
		iconImages.add((ImageView) findViewById(R.id.iv_meun_10015_icon_4));
		
		
		titleViews.add((TextView) findViewById(R.id.txt_meun_10015_1));
		titleViews.add((TextView) findViewById(R.id.txt_meun_10015_2));
		titleViews.add((TextView) findViewById(R.id.txt_meun_10015_3));
		titleViews.add((TextView) findViewById(R.id.txt_meun_10015_4));
		
		// A null list or one with fewer than four entries skips every slot, so the layout keeps
		// its default content.
		if (menus_0_Infos!=null && menus_0_Infos.size() >= 4) {
			int index = 0;
			for(final Menus_0_Info menus_0_Info : menus_0_Infos)
			{
				// Stops after the fourth slot, so with six entries the fifth and sixth are
				// ignored.
				if (index >= bgImages.size()) {
					break;
				}
				iconImages.get(index).setScaleType(ImageView.ScaleType.CENTER_CROP);
				bgImages.get(index).setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				// Passes 2 as the alignment code, which centres the title. The entry's logo serves
				// as the background image for styles 2 and 3, and its color tints the background
				// in style 1.
				isShowYinYing(mContext, menus_0_Info.getBtnStyle(), menus_0_Info.getTitle(), 2, titleViews.get(index), iconImages.get(index), menus_0_Info.getIco(), bgImages.get(index), menus_0_Info.getColor(), menus_0_Info.getLogo(), null);
				
				// Each handler captures its own final entry, so tapping the third slot reports the
				// third entry; with a null listener a tap does nothing.
				bgImages.get(index).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.clickMeun(menus_0_Info);
						}
					}
				});
				
				index++;
			}
		}
	}
}
