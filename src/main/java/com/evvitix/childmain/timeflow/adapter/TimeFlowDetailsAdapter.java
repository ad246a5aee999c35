/*
 * Binds a list of comment beans to list rows, one row per comment with avatar, user name, text and
 * time. getView reuses recycled rows through a holder kept in the view tag, then fills each shown
 * field from the bean at that position. Comment text always goes through the shared SmileyParser
 * for emoticon spans, and when it holds an @ the part from the first @ up to the first colon is
 * tinted first. Avatars load through SystemUtil with the one AsyncNewImageLoader this adapter
 * owns.
 */
package com.evvitix.childmain.timeflow.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.biaoqing.SmileyParser;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.timeflow.mode.ShareCommentBean;
import com.evvitix.citytest.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeFlowDetailsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so getCount and getView see later changes to the caller's
     * list once the list view is refreshed.
     */
    private List<ShareCommentBean> shareCommentBeans;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * One loader per adapter, shared by every row for avatar downloads.
     */
    private AsyncNewImageLoader asyncNewImageLoader;

    private SmileyParser mParser;

    public TimeFlowDetailsAdapter(Context context, List<ShareCommentBean> shareCommentBeans) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.shareCommentBeans = shareCommentBeans;
        asyncNewImageLoader = new AsyncNewImageLoader(context);

        mParser = SmileyParser.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return shareCommentBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return shareCommentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever the list is reordered or
        // items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ShareCommentBean shareCommentBean = shareCommentBeans.get(position);
        TimeFlowCommentItem commentItem;
        // No recycled row yet, so a new one is inflated and its child views are looked up once and
        // cached in a holder. Later binds of the same row skip findViewById.
        if (view == null) {
            commentItem = new TimeFlowCommentItem();
            view = inflater.inflate(R.layout.time_flow_details_comment_item, null);
            commentItem.headImg = (ImageView)view.findViewById(R.id.iv_time_flow_headimg);
            commentItem.userName = (TextView)view.findViewById(R.id.txt_time_flow_comment_item_username);
            commentItem.content = (TextView)view.findViewById(R.id.txt_time_flow_comment_item_content);
            commentItem.createTime = (TextView)view.findViewById(R.id.txt_time_flow_comment_item_createTime);
            commentItem.huifu = (TextView)view.findViewById(R.id.txt_time_flow_comment_item_huifu);
            view.setTag(commentItem);
        } else {
            commentItem = (TimeFlowCommentItem)view.getTag();
        }

        commentItem.userName.setText(shareCommentBean.getShareUserBean().getUser_name());

        ForegroundColorSpan textSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.huifu_color));
        SpannableStringBuilder ssb = new SpannableStringBuilder(shareCommentBean.getContent());
        String setTime = shareCommentBean.getContent();
        if (setTime.contains("@")) {
            // Both indexes are first occurrences. For "@Ann:thanks", start is 0 and end is 4, so
            // "@Ann" is tinted. With no colon, end is -1, and a colon before the @ also gives end
            // < start. In both cases no tint is added, but the text is still shown.
            int start = shareCommentBean.getContent().indexOf("@");
            int end = shareCommentBean.getContent().indexOf(":");
            // highlight the "@name" part of a reply, which ends at the colon
            if (end > start) {
                ssb.setSpan(textSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The builder carrying the color span is handed to the smiley parser, rather than the
            // plain string.
            commentItem.content.setText(mParser.addSmileySpans(ssb));

        } else {
            // Text without an @ needs no tint, so the raw string is parsed directly.
            commentItem.content.setText(mParser.addSmileySpans(setTime));
        }

        commentItem.createTime.setText(shareCommentBean.getComment_time());

        SystemUtil.initImagesToRound(mContext, shareCommentBean.getShareUserBean().getAvatar(), commentItem.headImg, asyncNewImageLoader, false, R.drawable.time_flow_header_bg_2);

        return view;
    }

    //抽取出来的过滤内容出来设置为可点击
    private void setKeyworkClickable(TextView textView, SpannableString spannableString, Pattern pattern, ClickableSpan what) {

        // The search runs on the plain text of the spannable. For each match, the given clickable
        // span is attached over the matched text and the text view is set again.
        Matcher matcher = pattern.matcher(spannableString.toString());
        while (matcher.find()) {
            String key = matcher.group();
            // A pattern that can match nothing yields zero-length matches, and a zero-width span
            // has nothing to click, so those are skipped.
            if ("".equals(key)) {
                continue;
            }
            int start = spannableString.toString().indexOf(key);
            int end = start + key.length();
            setClickTextView(textView, spannableString, start, end, what);
        }
    }

    private void setClickTextView(TextView textView, SpannableString spannableString, int start, int end, ClickableSpan what) {
        spannableString.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod, taps on the text view would not reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());  //设置可点击文本
    }

    /**
     * Holder stored in each row's tag so a recycled view brings its child views with it.
     */
    class TimeFlowCommentItem {
        ImageView headImg;
        TextView userName;
        TextView content;
        TextView createTime;
        TextView huifu;
    }
}
