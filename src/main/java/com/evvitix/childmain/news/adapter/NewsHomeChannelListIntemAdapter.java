/*
 * Feeds a news channel list in which each NewsInfor's show type picks a row layout: icon with
 * title and summary, title only, or title with three images. getItemViewType clamps the type, and
 * getViewTypeCount reports four. This way ListView hands back only a convertView built for the
 * same type, which makes it valid to cast the tag to HomeChannel and bind the fields that layout
 * filled. getView first builds or reuses the holder, then binds by type, and image loading goes
 * through setImage while honouring the wifi-only setting. Types 0 and anything out of range become
 * a blank View that is never bound.
 */
package com.evvitix.childmain.news.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.BaseApplication;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.news.mode.NewsInfor;
import com.evvitix.citytest.R;
import com.evvitix.common.view.CommonAdvertisementView;

import java.util.List;

/**
 * 频道列表适配器
 */
public class NewsHomeChannelListIntemAdapter extends BaseAdapter implements CommonAdvertisementView.AdvertisementOnclik {

	private static final String TAG = "HomeChannelListIntemAdapter";
	private List<NewsInfor> infors;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A single loader is shared by every setImage call of this adapter.
	 */
	private AsyncNewImageLoader mAsyncNewImageLoader;

	// 显示标题
	private static final int SHOW_TITLE = 2;
	// 显示标题简介
	private static final int SHOW_TITLE_JIANJIE = 1;
	// 显示标题图片
	private static final int SHOW_TITLE_IMGS = 3;
	/**
	 * 列表项类型数目
	 */
	private static final int VIEWTYPECOUNT = 4;

	LocalActivityManager manager = null;

	/**
	 * Keeps the list by reference, so changes to it appear only after the adapter is notified.
	 */
	public NewsHomeChannelListIntemAdapter(Context context, List<NewsInfor> infors) {
		super();
		this.context = context;
		mAsyncNewImageLoader = new AsyncNewImageLoader(context);
		inflater = LayoutInflater.from(context);
		this.infors = infors;

	}

	/**
	 * ListView requires the type to be within 0 to getViewTypeCount() - 1, that is 0 to 3, or row
	 * recycling breaks, so any other show type is returned as 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int showType = infors.get(position).getShowType();
		return showType >= 0 && showType < VIEWTYPECOUNT ? showType : 0;
	}

	@Override
	public int getViewTypeCount() {
		return VIEWTYPECOUNT;
	}

	@Override
	public int getCount() {
		return infors.size();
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

		// The type is read once and drives both the inflate switch and the bind switch, so the two
		// switches must handle the same cases.
		int type = getItemViewType(position);
		HomeChannel channel;
		NewsInfor controller = infors.get(position);
		// The holder is filled only with the views that exist in the chosen layout. It is tagged
		// on the row so that a recycled row of the same type reuses it.
		if (convertView == null) {
			channel = new HomeChannel();
			switch (type) {
			case SHOW_TITLE_JIANJIE:
				/************************************ 图标+标题+描述 ***************************************************************************************************/
				convertView = inflater.inflate(R.layout.news_news_list_item, null);
				channel.list_item_image = (ImageView) convertView.findViewById(R.id.list_item_image);
				channel.list_title_text = (TextView) convertView.findViewById(R.id.list_title_text);
				channel.list_abstract_text = (TextView) convertView.findViewById(R.id.list_abstract_text);
				channel.list_comments_text = (TextView) convertView.findViewById(R.id.list_comments_text);
				channel.list_news_id = (TextView) convertView.findViewById(R.id.news_id);
				channel.tv_source = (TextView) convertView.findViewById(R.id.tv_laiyuan);
				channel.tvFabuTime=(TextView)convertView.findViewById(R.id.tv_fabu_time);
				break;
			case SHOW_TITLE:
				/*************************************仅显示文字(标题相当于描述)***************************************************************************************************/
				convertView = inflater.inflate(R.layout.new_list_text_item, null);
				channel.list_news_id = (TextView) convertView.findViewById(R.id.news_id);
				channel.list_title_text = (TextView) convertView.findViewById(R.id.tv_new_list_title);
				channel.list_comments_text = (TextView) convertView.findViewById(R.id.list_comments_text);
				channel.tv_source = (TextView) convertView.findViewById(R.id.tv_laiyuan);
				channel.tvFabuTime=(TextView)convertView.findViewById(R.id.tv_fabu_time);
				break;
			case SHOW_TITLE_IMGS:
				convertView = inflater.inflate(R.layout.photo_list_item_small, null);
				channel.list_news_id = (TextView) convertView.findViewById(R.id.news_id);

				channel.photo_title_text = (TextView) convertView.findViewById(R.id.photo_title_text);
				channel.left_image = (ImageView) convertView.findViewById(R.id.left_image);
				channel.mid_image = (ImageView) convertView.findViewById(R.id.mid_image);
				channel.right_image = (ImageView) convertView.findViewById(R.id.right_image);
				channel.tv_source = (TextView) convertView.findViewById(R.id.tv_laiyuan);
				channel.list_comments_text = (TextView) convertView.findViewById(R.id.list_comments_text);
				channel.tvFabuTime=(TextView)convertView.findViewById(R.id.tv_fabu_time);
				break;
			default:
				// Type 0, including any out-of-range type clamped to 0, gets an empty plain View
				// carrying an empty holder. The default branch of the bind switch leaves that view
				// untouched.
				convertView = new View(context);
				break;
			}

			convertView.setTag(channel);
		} else {
			channel = (HomeChannel) convertView.getTag();
		}
		switch (type) {
		case SHOW_TITLE_JIANJIE:
			// A null entry leaves the row's views as they were, so a recycled row would keep its
			// previous contents.
			if(controller!=null){
				
				String imgString = controller.getImgUrl(); 
				// A null settingSystem is treated as having no wifi restriction, so the image
				// loads on any network.
				if(BaseApplication.settingSystem!=null){
					if (BaseApplication.settingSystem.isWifiLoadImage()) {
						// 仅wifi下加载图片
						if (SystemUtil.isWifi(context)) {
							setImage(imgString, channel.list_item_image);
						}else{
                            // Off wifi under the wifi-only setting, the placeholder replaces any
                            // image a recycled row still shows.
                            channel.list_item_image.setImageResource(R.drawable.default_activity);
                            channel.list_item_image.setTag(null);
						}

					} else {
						setImage(imgString, channel.list_item_image);
					}

				}else{
					setImage(imgString, channel.list_item_image);
				}
				channel.list_title_text.setText(controller.getTitle());
				// The description is run through getFromHtmlString so that HTML markup in the
				// summary is shown as formatted text.
				channel.list_abstract_text.setText(SystemUtil.getFromHtmlString(controller.getDescription()));
				// Appending an empty string turns the count into a String, so setText shows it as
				// text.
				channel.list_comments_text.setText(controller.getReplyNums() + "");
				channel.list_news_id.setText(controller.getInforID() + "");
				channel.tv_source.setText(controller.getSource());
				channel.tvFabuTime.setText(controller.getCreateTime());
			}
			break;
		case SHOW_TITLE:
			if(controller!=null){
				channel.list_news_id.setText(controller.getInforID() + "");
				channel.list_title_text.setText(controller.getTitle());
				channel.list_comments_text.setText(controller.getReplyNums() + "");
				channel.tv_source.setText(controller.getSource());
				channel.tvFabuTime.setText(controller.getCreateTime());

			}
			break;
		case SHOW_TITLE_IMGS:
			if(controller!=null){
				// Images are set only when the list holds exactly three entries. With any other
				// count, the three image views get the placeholder.
				if(controller.getImgList()!=null && controller.getImgList().size()==3){
					// Follows the same wifi rules as the single-icon row. For example, with
					// wifi-only on and a mobile connection, all three views get the placeholder
					// and an empty tag.
					if(BaseApplication.settingSystem!=null){
						if (BaseApplication.settingSystem.isWifiLoadImage()) {
							// 仅wifi下加载图片
							if (SystemUtil.isWifi(context)) {
								setImage(controller.getImgList().get(0), channel.left_image);
								setImage(controller.getImgList().get(1), channel.mid_image);
								setImage(controller.getImgList().get(2), channel.right_image);
							}else{
								channel.left_image.setImageResource(R.drawable.default_activity);
								channel.mid_image.setImageResource(R.drawable.default_activity);
								channel.right_image.setImageResource(R.drawable.default_activity);
								channel.left_image.setTag("");
								channel.mid_image.setTag("");
								channel.right_image.setTag("");
							}
						} else {
							setImage(controller.getImgList().get(0), channel.left_image);
							setImage(controller.getImgList().get(1), channel.mid_image);
							setImage(controller.getImgList().get(2), channel.right_image);
						}
						
					}else{
						setImage(controller.getImgList().get(0), channel.left_image);
						setImage(controller.getImgList().get(1), channel.mid_image);
						setImage(controller.getImgList().get(2), channel.right_image);
					}
					
				}else{
					// A null URL takes the empty branch of setImage, giving each view the
					// placeholder and an empty tag.
					setImage(null, channel.left_image);
					setImage(null, channel.mid_image);
					setImage(null, channel.right_image);
				}
				// The id, title, source, count and time are bound whether or not the images were
				// loaded.
				channel.list_news_id.setText(controller.getInforID() + "");
				channel.photo_title_text.setText(controller.getTitle());
				channel.tv_source.setText(controller.getSource());
				channel.list_comments_text.setText(controller.getReplyNums() + "");
				channel.tvFabuTime.setText(controller.getCreateTime());
			}
			break;
		default:
			break;
		}

		return convertView;
	}
	/**
	 * A null or empty URL shows default_activity and sets the tag to an empty string. Otherwise
	 * SystemUtil.initImages loads the URL through the shared loader, with default_activity passed
	 * as its drawable argument.
	 */
	void setImage(String imgString,ImageView imageView){
		// 设置图标
        if (imgString == null || imgString.length() == 0) { 
        	imageView.setImageResource(R.drawable.default_activity);
        	imageView.setTag("");
        } else {  	 
        	SystemUtil.initImages(context, imgString, imageView, mAsyncNewImageLoader, false,R.drawable.default_activity); 
        }
	}
	/**
	 * One holder class serves all three layouts. Only the fields found for the row's type are set;
	 * a SHOW_TITLE row, for instance, has no list_item_image or photo_title_text. Each bind case
	 * must therefore touch only the fields its inflate case assigned.
	 */
	class HomeChannel {
		 //标题
		 private TextView list_title_text;
		//内容摘要
		 private TextView list_abstract_text;
		//新闻ID
		private TextView list_news_id;
		//发布时间
		private TextView tvFabuTime;
		//评论数
		private TextView list_comments_text;
		//来源
		private TextView tv_source;
		//图标
		private ImageView list_item_image;
		//图片新闻
		 private TextView photo_title_text;
		//图片新闻左侧图标
		 private ImageView left_image;
		//图片新闻中间图标
		 private ImageView mid_image;
		//图片新闻右侧图标
		 private ImageView right_image;
	}

	@Override
	public void setAdvertisement(View v) {
		
	}
}
