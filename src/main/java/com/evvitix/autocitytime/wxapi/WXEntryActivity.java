/*
 * Weixin entry activity that reuses the share SDK's WeixinShareActivity, delegating handleIntent
 * unchanged to it.
 */
package com.evvitix.autocitytime.wxapi;

import com.baidu.cloudsdk.social.share.handler.WeixinShareActivity;

/**
 * Weixin Share Activity
 */

public class WXEntryActivity extends WeixinShareActivity {

    @Override
    protected boolean handleIntent() {

        return super.handleIntent();
    }

}
