/*
 * Lays out menu entries as a vertical stack of rows, each holding up to three cells with a
 * rhombus-shaped image and a title. Entries are grouped in threes, and rows alternate between a
 * left and a right item layout. Image size scales with the screen width. A remote logo is cached
 * under "images/infor/", and a missing logo falls back to a bundled default. Tapping a cell's
 * image passes its Menus_0_Info to IMeunStartIntent. init reads the activity's display, so the
 * list-taking constructor supplies the activity it needs.
 */
package com.evvitix.childmain.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.bean.Menus_0_Info;
import com.evvitix.citytest.R;
import com.evvitix.common.view.RhombusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 中间sv view (自己 改列表)
 */
public class DynamicMeunView_10001 extends MyBaseLinearLayout {

	private static final String TAG = "MeunView";

	/**
	 * Scale factor for cell images: 3 for screens about 480 px wide, 5 for about 720 px, otherwise
	 * 3.
	 */
	private int beiShu = 3; // 按屏幕宽度调整的图片缩放倍数
	private int width = -1, height = -1;
	/**
	 * Next insertion position, so rows are appended in group order.
	 */
	private int childIndex = 0;

	private Context mContext;
	private List<Menus_0_Info> menus_10001_Infos;

	private IMeunStartIntent listener;

	private Activity activity;

	public DynamicMeunView_10001(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		init();
	}

	public DynamicMeunView_10001(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public DynamicMeunView_10001(Context context, List<Menus_0_Info> menus_10001_Infos, Activity activity,
			IMeunStartIntent listener, String bgImageUrl, // 背景图路径
			String bgColor) { // 背景颜色
		super(context);
		this.mContext = context;
		this.menus_10001_Infos = menus_10001_Infos;
		this.activity = activity;
		this.listener = listener;
		init();
		setMyBackGroud(bgImageUrl, bgColor); // 设置背景颜色

	}

	/**
	 * 初始化
	 */
	private void init() {

		// Uses the activity field, which only the list-taking constructor sets before init runs.
		int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth(); // 得到屏幕的像素值

		SystemUtil.log(TAG, "displayWidth = " + displayWidth);

		if ((470 < displayWidth) && (displayWidth < 490)) { // 480 * 800
			beiShu = 3;
		} else if ((710 < displayWidth) && (displayWidth < 730)) // 720 * 1200
		{
			beiShu = 5;
		}

		setOrientation(LinearLayout.VERTICAL); // 竖着添加数据
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT)); // 自适应

		List<List<Menus_0_Info>> lists = new ArrayList<List<Menus_0_Info>>();
		List<Menus_0_Info> temp = new ArrayList<Menus_0_Info>();

		int i = 0;
		for (i = 0; i < menus_10001_Infos.size(); i++) {
			Menus_0_Info menus_10001_Info = menus_10001_Infos.get(i); // 取出一个信息类
			// 每三个加到一个list中去
			if (i % 3 == 0 && i != 0) {
				lists.add(temp);
				temp = new ArrayList<Menus_0_Info>();
				temp.add(menus_10001_Info);

			} else {
				temp.add(menus_10001_Info);
			}
		}

		// Always true once the loop ends, so the last group is added even when partial. An empty
		// menu list adds one empty group, which still inflates a row with no filled cells.
		if (i == menus_10001_Infos.size()) {
			lists.add(temp);
		}

		for (int j = 0; j < lists.size(); j++) {

			// Even-numbered rows use the left layout and odd-numbered rows the right one, giving
			// the zigzag pattern.
			if (j % 2 == 0) {
				View view2 = LayoutInflater.from(mContext).inflate(R.layout.dynamic_left_item, null);
				loadImageView(lists, j, view2);
				addView(view2, childIndex++);

			} else {
				View view1 = LayoutInflater.from(mContext).inflate(R.layout.dynamic_right_item, null);
				loadImageView(lists, j, view1);
				addView(view1, childIndex++);
			}
		}

	}

	/**
	 * 把一组（最多三个）菜单填入对应的格子
	 */
	private void loadImageView(List<List<Menus_0_Info>> lists, int j, View view2) {
		// k is a 1-based position, so groups of at most three map onto the three cell ids.
		// Positions past the group's size are not touched and keep whatever the layout defines.
		for (int k = 1; k <= lists.get(j).size(); k++) {
			final Menus_0_Info menusMode = lists.get(j).get(k - 1);

			if (menusMode == null) {
				continue;
			}
			switch (k) {
			case 1:
				RelativeLayout rl_left1 = (RelativeLayout) view2.findViewById(R.id.rl_left1);

				rl_left1.setVisibility(RelativeLayout.VISIBLE);

				final RhombusView essenceImg1View = (RhombusView) view2.findViewById(R.id.essenceImg1);
				TextView meun_text_1 = (TextView) view2.findViewById(R.id.tv_describe1);

				setMeunImage(essenceImg1View, menusMode.getLogo(), menusMode.getFlag());

				essenceImg1View.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setStartIntent(menusMode);

					}
				});

				meun_text_1.setText(menusMode.getTitle());
				break;

			case 2:
				RelativeLayout rl_left2 = (RelativeLayout) view2.findViewById(R.id.rl_left2);
				rl_left2.setVisibility(RelativeLayout.VISIBLE);
				final RhombusView essenceImg2View = (RhombusView) view2.findViewById(R.id.essenceImg2);
				TextView meun_text_2 = (TextView) view2.findViewById(R.id.tv_describe2);
				setMeunImage(essenceImg2View, menusMode.getLogo(), menusMode.getFlag());

				essenceImg2View.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setStartIntent(menusMode);

					}
				});

				meun_text_2.setText(menusMode.getTitle());
				break;

			case 3:
				RelativeLayout rl_left3 = (RelativeLayout) view2.findViewById(R.id.rl_left3);
				rl_left3.setVisibility(RelativeLayout.VISIBLE);
				final RhombusView essenceImg3View = (RhombusView) view2.findViewById(R.id.essenceImg3);
				TextView meun_text_3 = (TextView) view2.findViewById(R.id.tv_describe3);

				setMeunImage(essenceImg3View, menusMode.getLogo(), menusMode.getFlag());
				essenceImg3View.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setStartIntent(menusMode);

					}
				});

				meun_text_3.setText(menusMode.getTitle());
				break;
			}
		}
	}

	/**
	 * 设置几宫格的图片
	 */

	private void setMeunImage(final RhombusView rhombusView, String imageUrl, final int flag) {
		// With beiShu 5 the cell is 200 by 170. The bitmap is scaled to a width-by-width square
		// and handed over with both sizes.
		width = beiShu * 40;
		height = beiShu * 34;
		if (imageUrl != null && !imageUrl.equals("")) {
			// A file name without a '.' is used whole. For example
			// ".../icon.png" is cached as "icon.+".
			int nameStart = imageUrl.lastIndexOf("/") + 1;
			int nameEnd = imageUrl.lastIndexOf(".");
			String filePath = imageUrl.substring(nameStart, nameEnd < nameStart ? imageUrl.length() : nameEnd) + ".+";
			// Uses the loader inherited from MyBaseLinearLayout. The result arrives only through
			// the callback, since the returned drawable is not read here.
			asyncImageLoader.loadDrawable(imageUrl, /* 线上地址 */
					"images/infor/" + filePath, /* 本地地址 */
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							Bitmap bitmap = ((BitmapDrawable) imageDrawable).getBitmap();

							Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width, width, true);

							rhombusView.setBitmap(bitmap2, width, height, false); // 设置图片

							if (bitmap2 != null) {
								bitmap2.recycle();
							}
							System.gc();
						}

					}, null);
		} else {
			setMeunLocalImage(rhombusView, flag);
		}
	}

	/**
	 * 设置本地图片
	 */
	private void setMeunLocalImage(RhombusView rhombusView, int flag) {
		Bitmap bitmap = null;

		if (bitmap == null) {
			bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.meun_defualt)) // 默认图
					.getBitmap();
		}

		// The default drawable is scaled to the same square as downloaded logos, using the width
		// and height just set by setMeunImage.
		bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);

		rhombusView.setBitmap(bitmap, width, height, true); // 设置本地图
	}

	/**
	 * 接口实现 切换到指定页
	 */
	public interface IMeunStartIntent {
		public void startIntent(Menus_0_Info menusInfo);
	}

	private void setStartIntent(Menus_0_Info menusMode) {
		// Taps are silently ignored when no listener was passed.
		if (listener != null) {
			listener.startIntent(menusMode);
		}

	}

}
