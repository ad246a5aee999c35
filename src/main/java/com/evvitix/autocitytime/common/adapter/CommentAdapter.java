/*
 * Binds a list of CommonComment objects to common_comment_list_item rows, showing the sender name,
 * comment time and content. Views are looked up once per inflated row and kept in a
 * NewsCommentItem stored as the row tag. A missing nickname is shown as "匿名".
 */
package com.evvitix.autocitytime.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.citytest.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	protected static final String TAG = "NewsDetailsCommentAdapter";

	private List<CommonComment> commentList = null;

	public CommentAdapter(Context mContext, List<CommonComment> commentList, ListView lv) {
		inflater = LayoutInflater.from(mContext);
		this.commentList = commentList;
	}


	private LayoutInflater inflater;

	public int getCount() {
		// The list given to the constructor is used directly, so any later changes to it show
		// after notifyDataSetChanged.
		return commentList.size();
	}

	public Object getItem(int position) {
		// getItem returns the position, not the comment; callers must index the list themselves.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		NewsCommentItem item = null;
		// A holder is built only when a new row is inflated. Recycled rows reuse the holder
		// through getTag.
		if (convertView == null) {

			item = new NewsCommentItem();
			convertView = inflater.inflate(R.layout.common_comment_list_item, null);

			item.txtSendName = (TextView) convertView.findViewById(R.id.common_news_txt_details_comment_sendName);

			item.txtSendTime = (TextView) convertView.findViewById(R.id.common_news_txt_details_comment_sendTime);

			item.txtSendContent = (TextView) convertView.findViewById(R.id.common_news_txt_details_comment_sendContent);

			item.imageSenderPhoto = (ImageView) convertView.findViewById(R.id.common_news_image_details_comment_senderphoto);

			convertView.setTag(item);
		} else {
			item = (NewsCommentItem) convertView.getTag();
		}
		CommonComment comment = commentList.get(position);

		// A null nickname and an empty one are both shown as "匿名". The null check comes first so
		// equals is never called on null.
		if(comment.getcNick() != null && !comment.getcNick().equals("") ){
			item.txtSendName.setText(comment.getcNick());
		}else{
			item.txtSendName.setText("匿名");
		}
		item.txtSendTime.setText(comment.getCommentTime());
		item.txtSendContent.setText(comment.getContent());
		return convertView;
	}

	class NewsCommentItem {
		/** 发送者名字 */
		public TextView txtSendName;
		/** 发送时间 */
		public TextView txtSendTime;
		/** 发送内容 */
		public TextView txtSendContent;
		/** 发送者头像 */
		public ImageView imageSenderPhoto;

	}

}
