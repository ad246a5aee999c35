/*
 * Supplies comment rows to a ListView, each with a reply view whose click is handed to the
 * IRaplyComment callback given at construction. Row widgets are cached in a CommonCommentItem tag,
 * and getView refills the name, time, plain content and avatar on every bind. The adapter itself
 * is the single click listener for all reply views. The comment id travels from getView to onClick
 * through the reply view's tag.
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

import com.evvitix.autocitytime.common.model.CommonComment;
import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;

import java.util.List;

/**
 * 通用评论适配器
 */
public class NewsDetailsCommentAdapter2 extends BaseAdapter implements View.OnClickListener{
	protected static final String TAG = "NewsDetailsCommentAdapter";
	
	private List<CommonComment> commentList;//默认信息列表
	private LayoutInflater inflater;//布局加载器
	private AsyncImageLoader mAsyncImageLoader; //异步线程加载图片
	private ListView listView;
	//回复评论接口
	private IRaplyComment raplyComment;
	
	 /**
	  * Keeps the list and listView by reference. The context is used only to build the inflater
	  * and the image loader.
	  */
	 public NewsDetailsCommentAdapter2(
			Context context,
			List<CommonComment> commentList,
			ListView listView,
			IRaplyComment raplyComment,
			long inforId
			) {
		inflater = LayoutInflater.from(context);
		this.commentList=commentList;
		this.listView=listView;
		mAsyncImageLoader=new AsyncImageLoader(context);
		this.raplyComment=raplyComment;
	}
	
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonCommentItem item;
		if(convertView==null){
			item=new CommonCommentItem();
			convertView = inflater.inflate(R.layout.news_comment_list_item2, null);
			item.txtSendName=(TextView)convertView.findViewById(R.id.common_news_txt_details_comment2_sendName);
			item.txtSendTime=(TextView)convertView.findViewById(R.id.common_news_txt_details_comment2_sendTime);
			item.txtSendContent=(TextView)convertView.findViewById(R.id.common_news_txt_details_comment2_sendContent);
			item.imageSenderPhoto=(ImageView)convertView.findViewById(R.id.common_news_image_details_comment2_senderphoto);
			item.txtReply=(TextView)convertView.findViewById(R.id.common_news_txt_details_comment2_reply);
			convertView.setTag(item);
		}else{
			item=(CommonCommentItem)convertView.getTag();
		}

		CommonComment comment = commentList.get(position);
		if(null == comment.getcNick() || comment.getcNick().equals("")){
			item.txtSendName.setText("匿名");
		}
		else{
			item.txtSendName.setText(comment.getcNick());
		}
		// The comment id is stored on the reply view so that the shared onClick can tell rows
		// apart. It is rewritten on every bind, so a recycled row carries the id of its current
		// comment.
		item.txtReply.setTag(comment.getCid());
		item.txtReply.setOnClickListener(this);
		item.txtSendTime.setText(comment.getCommentTime());
		item.txtSendContent.setText(comment.getContent());

		String imgString = comment.getcAvatar(); 
		String imageUrl;
		// 设置图标
		if (imgString == null || imgString.length() == 0) {
			item.imageSenderPhoto.setImageResource(R.drawable.default_activity);
			item.imageSenderPhoto.setTag("");
		} else { 
			imageUrl = comment.getcAvatar(); 
			SystemUtil.setImage(R.drawable.default_activity, item.imageSenderPhoto, imageUrl, "images/infor/", mAsyncImageLoader, true, listView, null);
		}
		return convertView;
	}
	
	class CommonCommentItem{
		//评论人昵称
		 public TextView txtSendName;
		//评论时间
		public TextView txtSendTime;
		//评论内容
		public TextView txtSendContent;
		//评论用户头像
		public ImageView imageSenderPhoto;
		//回复
		public TextView txtReply;
	}

	/**
	 * Implemented by the host screen to start a reply to the comment with the given id.
	 */
	public interface IRaplyComment{
		/**
		 * 根据Id回复评论
		 * @param commentId 指定回复评论的id
		 */
		public void raplyCommentById(int commentId);
	}

	/**
	 * Parses back the tag set in getView. For example, tag "42" calls raplyCommentById(42).
	 * Integer.parseInt throws NumberFormatException if the tag text is not a decimal int.
	 */
	@Override
	public void onClick(View v) {
		//跳转到回复评论
		raplyComment.raplyCommentById(Integer.parseInt(v.getTag().toString()));
	}
}
