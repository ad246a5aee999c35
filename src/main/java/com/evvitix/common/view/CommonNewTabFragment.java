/*
 * A Fragment that pairs a FuViewPager of fragments with a row of radio buttons, one per tab title,
 * and a bar image that slides under the selected tab. onCreateView measures the screen and splits
 * its width evenly among the fragments. It sizes the buttons and the bar from that width and
 * computes the slide step. A button click and a page swipe both end in Animationchange, which
 * animates the bar from the old tab to the new one and sets the pager page.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.adapter.CommonFragentPagerAdapter;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 新的Tab标签栏
 * CurrIndex=所在位置 one=一个单位的滑动距离
 * radiowidth=主菜单每个按钮所占的宽度 offset=滑动条的初始化位置
 */
@SuppressWarnings("ALL")
@Deprecated
public class CommonNewTabFragment extends Fragment implements OnClickListener {
    TextView tv_bar_news, tv_bar_sport, tv_bar_play;//底部按钮
    List<Fragment> fragmentList;    //碎片列表
    RelativeLayout bottom_layout;//底部按钮展示
    ImageView img;

    private Context context;
    private ImageView line_below_button;//下拉img
    private FuViewPager viewPager;//ViewPager
    private RadioGroup radioGroup;
    private int bmpW;//滑动条图片宽度
    private int radiowidth;//每个按钮的宽度
    private int one;//底部按钮一个单位的长度
    private int offset = 0;//滑动条的初始化位置
    private int windowWidth;//屏的宽度
    private int currIndex = 0;//当前碎片的标记
    private List<String> tabStrings;

    /**
     * Both lists come in through the constructor and the fields hold the same list objects the
     * caller passed.
     */
    public CommonNewTabFragment(List<String> tabStrings, List<Fragment> fragmentList) {
        this.tabStrings = tabStrings;
        this.fragmentList = fragmentList;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        View view = inflater.inflate(R.layout.common_newtabfragment, container, false);
        tv_bar_news = (TextView) view.findViewById(R.id.tv_title_bar_news);
        tv_bar_sport = (TextView) view.findViewById(R.id.tv_title_bar_sport);
        tv_bar_play = (TextView) view.findViewById(R.id.tv_title_bar_play);
        line_below_button = (ImageView) view.findViewById(R.id.line_below_button);
        radioGroup = (RadioGroup) view.findViewById(R.id.main_radio);
        viewPager = (FuViewPager) view.findViewById(R.id.vPager);
        img = new ImageView(context);
        if (bottom_layout != null) {
            bottom_layout.addView(img);
        }
        // Must run before one is computed below, since that needs the bmpW and offset set by
        // initImageView.
        initImageView();
        viewPager.setAdapter(new CommonFragentPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        if (fragmentList != null && fragmentList.size() != 0) {
            // Example: a 1080px screen with 3 fragments gives tabs 360px wide; a null or empty
            // list leaves radiowidth at 0.
            radiowidth = windowWidth / fragmentList.size();
        }
        line_below_button.setLayoutParams(new LinearLayout.LayoutParams(radiowidth, LinearLayout.LayoutParams.WRAP_CONTENT));


        if (tabStrings != null && tabStrings.size() != 0) {
//            主菜单
            for (int i = 0; i < tabStrings.size(); i++) {


                // Each button is tagged with its title so onClick can find its index.
                RadioButton mRadioButton = new RadioButton(new ContextThemeWrapper(context, R.style.main_tab_bottom), null, 0);
                mRadioButton.setLayoutParams(new ViewGroup.LayoutParams(radiowidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                mRadioButton.setTag(tabStrings.get(i));
                mRadioButton.setGravity(Gravity.CENTER);
                mRadioButton.setText(tabStrings.get(i));
                mRadioButton.setOnClickListener(this);
                radioGroup.addView(mRadioButton);
            }
        }
        // offset*2 + bmpW equals one tab width, up to integer rounding, so the bar moves one tab
        // per index. Example: a 360px tab and a 200px bar give offset 80 and one 360.
        one = offset * 2 + bmpW;//位移长度
        return view;

    }

    private void initImageView() {
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.comon_chage).getWidth();
        // Divides by the fragment count, so the list must be non-null and non-empty here; the
        // offset centers the bar image inside the first tab.
        offset = (windowWidth / fragmentList.size() - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        line_below_button.setImageMatrix(matrix);
    }

    /**
     * 滑动动画效果
     *
     * @param index
     */
    public void Animationchange(int index) {
        // Built from the old currIndex before it is updated, so the bar slides from the previous
        // tab to the new one.
        Animation animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
        currIndex = index;
        // Keeps the bar at its end position after the 300ms animation.
        animation.setFillAfter(true);
        animation.setDuration(300);
        line_below_button.startAnimation(animation);
        // A page change fires onPageSelected, which calls this method again; currIndex already
        // equals index by then, so the bar stays put, and setting an unchanged page ends the
        // cycle.
        viewPager.setCurrentItem(index);

    }


    @Override
    public void onClick(View v) {
        String temp = (String) v.getTag();
        for (int i = 0; i < tabStrings.size(); i++) {
            // Titles are compared by text; if titles repeat, Animationchange runs for each match
            // and ends on the last one.
            if (temp.equals(tabStrings.get(i))) {
                Animationchange(i);
            }
        }
    }

    /**
     * ViewPager的滑动监听
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes go through Animationchange so the bar follows the pager.
            Log.e("info", "arg0 is:" + position + "  currIndex is:" + currIndex);
            // 切换动画
            Animationchange(position);


        }
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
