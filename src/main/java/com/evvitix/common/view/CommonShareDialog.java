/*
 * Builds a share dialog from the common_share_dialog layout, which must contain the four
 * RelativeLayout entries looked up by id, and gives each entry a click listener. The constructor
 * inflates the view, attaches it and wires the clicks in one pass, so the dialog is ready before
 * show. Tapping the more entry passes the stored context and ConstData.APP_NAME to
 * SystemUtil.shareApp.
 */
package com.evvitix.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

public class CommonShareDialog extends Dialog {

    LayoutInflater mInflater;
    Context mContext;

    RelativeLayout mShareSina;
    RelativeLayout mShareTencent;
    RelativeLayout mShareWeChat;
    RelativeLayout mShareMore;

    public CommonShareDialog(Context context, int theme) {
        super(context, R.style.share_dialog_style);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView(){
        // Inflated with a null root, so any layout params on the layout's root element are dropped
        // and the size comes only from the params given to addContentView below.
        View v = mInflater.inflate(R.layout.common_share_dialog,null);
        mShareSina = (RelativeLayout) v.findViewById(R.id.rl_share_sina);
        mShareTencent = (RelativeLayout) v.findViewById(R.id.rl_share_tencent);
        mShareWeChat = (RelativeLayout) v.findViewById(R.id.rl_share_wechat);
        mShareMore = (RelativeLayout)v.findViewById(R.id.rl_share_more);
        // 450 is a raw pixel width, so the dialog's physical width changes with screen density; -2
        // is ViewGroup.LayoutParams.WRAP_CONTENT for the height.
        addContentView(v,new ViewGroup.LayoutParams(450,-2));
        setOnClicks();
    }

    private void setOnClicks() {
        mShareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mShareTencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mShareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mShareMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.shareApp(mContext, ConstData.APP_NAME);
            }
        });
    }
}
