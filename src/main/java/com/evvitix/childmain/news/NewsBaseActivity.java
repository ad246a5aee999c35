/*
 * Gives news screens a shared title bar and loading dialog. onCreate builds the dialog and, when
 * there is no connection, only warns with a toast. A subclass then calls findBaseTopView after its
 * own setContentView to bind the back and share buttons and hide either one. The listener setters
 * read the fields that call fills, so they must come after it.
 */
package com.evvitix.childmain.news;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;
import com.evvitix.common.view.LoadingDialog;

/**
 * 新闻模块的基础Activity，提供标题栏的返回、分享按钮以及加载对话框
 */

public class NewsBaseActivity extends BaseActivity 
{

	// 返回按钮
	protected Button blackBtn; 
	// 分享按钮
	protected ImageButton shareBtn;
	protected LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		 
		dialog=new LoadingDialog(this);

		if (!SystemUtil.isConnectInternet(this))
		{
			SystemUtil.showToast(this, "您的网络出错了!");
		}
	}
 
	/**
	 * Needs a layout that holds all three title-bar ids. A button is hidden only when its flag is
	 * false, so true leaves it as the layout set it.
	 */
	protected void findBaseTopView(boolean isBlackBtnShow, boolean isShareBtnShow)
	{
		blackBtn = (Button) findViewById(R.id.title_bar_btn_back);
		shareBtn = (ImageButton) findViewById(R.id.title_btn_share);

		TextView title=(TextView)findViewById(R.id.title_bar_text);
		setHeaderBackGroud(title, R.id.head_bg);
		
		initTopView(isBlackBtnShow, isShareBtnShow);
	}

	protected void initTopView(boolean isBlackBtnShow, boolean isShareBtnShow)
	{
		if (!isBlackBtnShow) // 不显示
		{
			blackBtn.setVisibility(View.GONE);
		}

		if (!isShareBtnShow)
		{
			shareBtn.setVisibility(View.GONE);
		}
	}

	protected void showDiaLog()
	{
		dialog.show();
	}

	protected void hideDiaLog()
	{
		dialog.dismiss();
	}

	protected void setBlackBtnListener(View.OnClickListener clickListener)
	{
		blackBtn.setOnClickListener(clickListener);
	}

	protected void setShareBtnListener(View.OnClickListener clickListener)
	{
		shareBtn.setOnClickListener(clickListener);
	}

}
