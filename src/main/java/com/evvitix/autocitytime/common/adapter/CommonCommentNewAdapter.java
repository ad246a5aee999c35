/*
 * Binds CommonComment objects to rows that show the nickname, time, content with smiley spans, an
 * avatar and an optional attached picture. Images are fetched through setImage, unless the app
 * setting limits image loading to wifi and the device is not on wifi. In that case both image
 * views show the default head picture. Tapping the attached thumbnail opens ShowNewImagesActivity
 * with the large logo URL as the only image.
 */
package com.evvitix.autocitytime.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.activity.ShowNewImagesActivity;
import com.evvitix.autocitytime.common.biaoqing.SmileyParser;
import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

public class CommonCommentNewAdapter extends BaseAdapter {

	protected static final String TAG = "CommonCommentNewAdapter";

	private List<CommonComment> commentList = null;
	private Context mContext;
	private AsyncImageLoader mAsyncImageLoader;
	private SmileyParser mParser;

	public CommonCommentNewAdapter(Context mContext, List<CommonComment> commentList, ListView lv) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.commentList = commentList;
		mAsyncImageLoader = new AsyncImageLoader(mContext);
		// The SmileyParser is obtained once per adapter and reused for every row's content.
		mParser = SmileyParser.getInstance(mContext);
	}


	private LayoutInflater inflater;

	public int getCount() {
		return commentList.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The comment is read before the holder is resolved because the click listener below
		// captures its logo URL.
		CommonComment comment = commentList.get(position);

		CommonCommentItem item = null;
		if (convertView == null) {

			item = new CommonCommentItem();
			convertView = inflater.inflate(R.layout.common_comment_new_item, null);

			item.txtSendName = (TextView) convertView.findViewById(R.id.common_news_txt_details_comment_sendName);

			item.txtSendTime = (TextView) convertView.findViewById(R.id.common_news_txt_details_comment_sendTime);

			item.txtSendContent = (TextView) convertView.findViewById(R.id.common_news_txt_details_comment_sendContent);

			item.imageSenderPhoto = (ImageView) convertView.findViewById(R.id.common_news_image_details_comment_senderphoto);

			item.ivDeliverImgage = (ImageView) convertView.findViewById(R.id.ivDeliverImgage);

			item.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.rl_deliverImgageLayput);

			convertView.setTag(item);
		} else {
			item = (CommonCommentItem) convertView.getTag();
		}

		//评论人的名字
		if(comment.getcNick() != null && !comment.getcNick().equals("") ){
			item.txtSendName.setText(comment.getcNick());
		}else{
			item.txtSendName.setText("匿名");
		}
		//评论时间
		item.txtSendTime.setText(comment.getCommentTime());

		//评论文本的显示
		item.txtSendContent.setText(mParser.addSmileySpans(comment.getContent()));

		String imgString = comment.getcAvatar();//头像
		final String SmallImgUrl=comment.getSmallLogo();//小图
		final String logo=comment.getLogo();//大图

		//非wifi情况下是否加载图片
		if(BaseApplication.settingSystem.isWifiLoadImage()){
			if(SystemUtil.isWifi(mContext)){
				SystemUtil.log(TAG, "wifi加载图片");
				setImage(item, imgString, SmallImgUrl);
			}else{
				SystemUtil.log(TAG, "不是wifi，不加载图片");
				//设置默认图片
				item.imageSenderPhoto.setImageResource(R.drawable.head_sculpture_default);
				item.ivDeliverImgage.setImageResource(R.drawable.head_sculpture_default);
				// Only the avatar's tag is cleared to "" here; the attachment view keeps whatever
				// tag it had.
				item.imageSenderPhoto.setTag("");
			}
		}else{
			SystemUtil.log(TAG, "所有网络可以加载图片");
			setImage(item, imgString, SmallImgUrl);
		}

		// The container is hidden only when both URLs are non-null and empty. For example, a small
		// URL of "" with a null logo still leaves it visible.
		if (SmallImgUrl != null && logo != null && SmallImgUrl.equals("") && logo.equals("")) {//不存在附加图片
			item.relativeLayout.setVisibility(View.GONE);
		}else{
			item.relativeLayout.setVisibility(View.VISIBLE);
			// The listener is set again on every bind, replacing the one from the row's previous
			// position. It opens the large logo, not the small thumbnail.
			item.ivDeliverImgage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<String> images = new ArrayList<String>();
					images.add(logo);
					Intent intent = new Intent();
					// NEW_TASK is set because the activity is started from the adapter's stored
					// Context rather than from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(mContext, ShowNewImagesActivity.class);
					intent.putStringArrayListExtra("images",(ArrayList<String>)images);
					intent.putExtra("index", 0);// 从第0个开始
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * The avatar goes through the shared AsyncImageLoader, with images/infor/ and the default head
	 * picture as fallback. The small attached picture uses a new AsyncNewImageLoader on each call,
	 * with default_activity as its default.
	 */
	private void setImage(CommonCommentItem item, String imgString, final String SmallImgUrl) {
		SystemUtil.setImageUrlBitMap(mContext, imgString, item.imageSenderPhoto, mAsyncImageLoader,"images/infor/",R.drawable.head_sculpture_default);

		//设置附加的小图
		SystemUtil.initImages(mContext, SmallImgUrl, item.ivDeliverImgage, new AsyncNewImageLoader(mContext), false,R.drawable.default_activity);
	}

	class CommonCommentItem {
		/** 发送者名字 */
		public TextView txtSendName;
		/** 发送时间 */
		public TextView txtSendTime;
		/** 发送内容 */
		public TextView txtSendContent;
		/** 发送者头像 */
		public ImageView imageSenderPhoto;
		/** 上传的图片 */
		public ImageView ivDeliverImgage;
		/** 包含上传图片的容器 */
		private RelativeLayout relativeLayout;

	}

}
