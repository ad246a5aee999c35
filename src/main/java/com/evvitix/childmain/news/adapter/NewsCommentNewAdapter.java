/*
 * Supplies one row per comment to a ListView, filling in the nickname, the time, the content with
 * smiley spans and the avatar. getView either inflates a new row or reuses a recycled one. The
 * row's widgets are looked up once and kept in a CommonCommentItem stored as the row's tag, so a
 * reused row skips the findViewById calls. The comment list is kept by reference, so a change to
 * it shows only after the adapter is told the data changed. Whether the avatar is fetched depends
 * on the wifi-only setting in BaseApplication and on the current network.
 */
package com.evvitix.childmain.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.biaoqing.SmileyParser;
import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 评论详情
 */
public class NewsCommentNewAdapter extends BaseAdapter {
    // 默认信息列表
    private List<CommonComment> commentList;
    private LayoutInflater inflater;

    private Context mContext;
    private SmileyParser mParser;
    protected static final String TAG = "CommonCommentNewAdapter";
    /**
     * 异步线程加载图片
     */
    private AsyncImageLoader mAsyncImageLoader;


    /**
     * Creates the inflater, image loader and smiley parser once per adapter so that every getView
     * call reuses them.
     */
    public NewsCommentNewAdapter(Context context, List<CommonComment> commentList,
            ListView listView) {
        super();
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.commentList = commentList;
        mAsyncImageLoader = new AsyncImageLoader(context);
        mParser = SmileyParser.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the comment, so callers must index commentList
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonCommentItem item;
        CommonComment comment = commentList.get(position);
        // A null convertView means there is no row to recycle. The holder is built and attached
        // with setTag so that later calls can take the else branch and fetch it back.
        if (convertView == null) {
            item = new CommonCommentItem();
            convertView = inflater.inflate(R.layout.news_comment_new_item, null);
            item.txtSendName = (TextView) convertView
                    .findViewById(R.id.common_news_txt_details_comment_sendName);
            item.txtSendTime = (TextView) convertView
                    .findViewById(R.id.common_news_txt_details_comment_sendTime);
            item.txtSendContent = (TextView) convertView
                    .findViewById(R.id.common_news_txt_details_comment_sendContent);
            item.imageSenderPhoto = (ImageView) convertView
                    .findViewById(R.id.common_news_image_details_comment_senderphoto);
            convertView.setTag(item);
        } else {
            item = (CommonCommentItem) convertView.getTag();
        }
        // A null or empty nickname falls back to the anonymous label, so a recycled row never
        // keeps the previous comment's name.
        if(null == comment.getcNick() || comment.getcNick().equals("")){
        	item.txtSendName.setText("匿名");
        }
        else{
        	 item.txtSendName.setText(comment.getcNick());
        }
        item.txtSendTime.setText(comment.getCommentTime());
        // The content is passed through addSmileySpans so that smiley codes show as images rather
        // than as raw text.
        item.txtSendContent.setText(mParser.addSmileySpans(comment.getContent()));
        String imgString = comment.getcAvatar();
        String SmallImgUrl=comment.getSmallLogo();
        // With wifi-only loading on, the avatar is fetched only on wifi. On any other network the
        // default head image replaces whatever a recycled row was showing.
        if(BaseApplication.settingSystem.isWifiLoadImage()){
        	if(SystemUtil.isWifi(mContext)){
        		 SystemUtil.log(TAG, "wifi加载图片");
        		 setImage(item, imgString,SmallImgUrl);
            }else{
            	SystemUtil.log(TAG, "不是wifi，不加载图片");
            	item.imageSenderPhoto.setImageResource(R.drawable.head_sculpture_default);
            	item.imageSenderPhoto.setTag("");
            }
        }else{
        	// With the wifi-only setting off, avatars load on any network.
        	SystemUtil.log(TAG, "所有网络可以加载图片");
        	setImage(item, imgString,SmallImgUrl);
        }
        return convertView;
    }
    
	
	 /**
	  * Delegates to SystemUtil.setImageUrlBitMap with the shared loader, the "images/infor/"
	  * folder argument and the default head drawable.
	  */
	 private void setImage(CommonCommentItem item,String imgString,String SmallImgUrl){
        	SystemUtil.setImageUrlBitMap(mContext, imgString, item.imageSenderPhoto, mAsyncImageLoader, "images/infor/", R.drawable.head_sculpture_default);
   }

    /**
     * item显示单元
     */
    class CommonCommentItem {
        // 评论人昵称
        public TextView txtSendName;
        // 评论时间
        public TextView txtSendTime;
        // 评论内容
        public TextView txtSendContent;
        // 评论用户头像
        public ImageView imageSenderPhoto;
    }

}
