/*
 * A reusable title bar that inflates its own layout into itself and exposes a title text view, a
 * back button, an image (share) button and a clickable title area. Both constructors call
 * initView, so the child views are resolved before any other method can run. Every public method
 * then forwards to one of those four cached children.
 */
package com.evvitix.header.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitix.citytest.R;

public class CommonTitleBar extends LinearLayout {
    private Context mContext;

    private TextView mTitle;
    private LinearLayout mTitleclickLayout;
    private ImageButton mShareButton;
    private Button mBackButton;

    /**
     * Used when the bar is declared in an XML layout; the attributes go to LinearLayout and the
     * children come from initView.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonTitleBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes this LinearLayout the parent of the layout's
     * contents, so the findViewById calls below search within this bar; findViewById returns null
     * for any id the layout lacks.
     */
    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater m = LayoutInflater.from(context);
        m.inflate(R.layout.common_titlebar_layout, this, true);

        mTitle = (TextView) findViewById(R.id.title_bar_text);
        mShareButton = (ImageButton) findViewById(R.id.title_btn_share);
        mBackButton = (Button) findViewById(R.id.title_bar_btn_back);
        mTitleclickLayout = (LinearLayout) findViewById(R.id.title_click_top);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public void hideImageButton() {
        mShareButton.setVisibility(View.GONE);
    }

    /**
     * Returns the same TextView as getTitleView.
     */
    public TextView getWidgetTextView() {
        return mTitle;
    }

    public void hideBackButton() {
        mBackButton.setVisibility(View.GONE);
    }

    public void showBackButton() {
        mBackButton.setVisibility(View.VISIBLE);
    }

    public ImageButton getImageButton() {
        return mShareButton;
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * Resolves the string resource through the context saved in initView; an unknown id makes
     * getString throw Resources.NotFoundException.
     */
    public void setTitleText(int strId) {
        String titleText = mContext.getResources().getString(strId);
        mTitle.setText(titleText);
    }

    public void setTitleText(String str) {
        mTitle.setText(str);
    }

    public void setImageButtonOnclick(OnClickListener l) {
        mShareButton.setOnClickListener(l);
    }

    /**
     * A view holds one click listener, so this method, setBackButtonClick and setwidget_Button all
     * replace each other, and the last call wins.
     */
    public void setBackButtonOnclick(OnClickListener l) {
        mBackButton.setOnClickListener(l);
    }

    /***
     * show shareBt and backBt
     */
    public void setShareAndBackVisibleWithTitle(String title) {
        mShareButton.setVisibility(View.VISIBLE);
        mBackButton.setVisibility(View.VISIBLE);
        mTitle.setText(title);
    }

    /***
     * show back button with title
     */
    public void showBackButtonWithTitle(int strId) {
        mBackButton.setVisibility(View.VISIBLE);
        String titleText = mContext.getResources().getString(strId);
        mTitle.setText(titleText);
    }

    /***
     * set Title click listener
     */
    public void setTitleLayoutClick(OnClickListener l) {
        mTitleclickLayout.setOnClickListener(l);
    }

    /***
     * set back button text
     */
    public void setBackButtonText(String strId) {
        mBackButton.setText(strId);
    }

    /***
     * set Back button click listener
     */
    public void setBackButtonClick(OnClickListener l) {
        mBackButton.setOnClickListener(l);
    }

    public void setwidget_Button(OnClickListener l) {
        mBackButton.setOnClickListener(l);
    }

    /***
     * set share button background
     */
    public void setImageButtonBG(Drawable id) {
        mShareButton.setBackgroundDrawable(id);
    }

    public void setImageButtonBG(int id) {
        mShareButton.setBackgroundResource(id);
    }

    /**
     * Sets the same back button background as setBackButtonBG.
     */
    public void setWidgetButtonBG(int id) {
        mBackButton.setBackgroundResource(id);
    }

    public void setBackButtonBG(int id) {
        mBackButton.setBackgroundResource(id);
    }

    /**
     * Hides the title text and appends the given view to the clickable title area; each call adds
     * another child, so calling it twice shows both views.
     */
    public void setTitleLayoutContent(View view) {
        mTitle.setVisibility(View.GONE);
        mTitleclickLayout.addView(view);
    }
}
