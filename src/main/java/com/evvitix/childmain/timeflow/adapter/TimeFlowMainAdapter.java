/*
 * Binds a feed of shared posts to list rows and passes taps back through a TimeFlowItemListener.
 * getView reuses recycled rows through a holder kept in the view tag, then fills time, location
 * name, emoticon-parsed text, capped comment and like counts, user name and round avatar from the
 * bean at that position. Only the first photo of a post is shown, sized from that photo's own
 * width and height against half the screen width, which is read once in the constructor. Every
 * visual that depends on the post is set on each bind, so a reused row does not keep the previous
 * post's image or like state.
 */
package com.evvitix.childmain.timeflow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.biaoqing.SmileyParser;
import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.timeflow.mode.ShareListBean;
import com.evvitix.childmain.timeflow.mode.SharePhotosBean;
import com.evvitix.citytest.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class TimeFlowMainAdapter extends BaseAdapter {
    private static final String TAG = "TimeFlowMainAdapter";

    /**
     * Held by reference, not copied; getCount and getView read it on every call.
     */
    private List<ShareListBean> shareListBeans;
    private Context mContext;
    private LayoutInflater inflater;

    private AsyncNewImageLoader asyncNewImageLoader;

    /**
     * Measured once in the constructor; the width sets the largest size of a post photo.
     */
    private int screenWidth;
    private int screenHeight;

    private TimeFlowItemListener flowItemListener;

    private SmileyParser mParser;

    /**
     * Each callback gets the adapter position of the tapped row. The adapter itself changes no
     * data on a tap, so the listener must update the beans and refresh the list.
     */
    public interface TimeFlowItemListener {
        void clickContent(int position);

        void clickImageContent(int position);

        void clickComment(int position);

        void clickZan(int position);

        void clickShare(int position);

        void clickHeaderImage(int position);
    }

    /**
     * Precondition: the context must be a BaseActivity, because its window manager supplies the
     * screen size. Any other Context fails the cast with a ClassCastException here.
     */
    public TimeFlowMainAdapter(Context context, List<ShareListBean> shareListBeans, TimeFlowItemListener flowItemListener) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.shareListBeans = shareListBeans;
        asyncNewImageLoader = new AsyncNewImageLoader(context);

        // May be null; each click handler checks it before calling.
        this.flowItemListener = flowItemListener;
        mParser = SmileyParser.getInstance(mContext);

        Display display = ((BaseActivity) mContext).getWindowManager()
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    @Override
    public int getCount() {
        return shareListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return shareListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ShareListBean shareListBean = shareListBeans.get(position);
        TimeFlowItem timeFlowItem;
        // No recycled row yet, so a new one is inflated and its child views are cached in a holder
        // stored as the view's tag.
        if (view == null) {
            timeFlowItem = new TimeFlowItem();
            view = inflater.inflate(R.layout.time_flow_main_item, null);
            timeFlowItem.createTime = (TextView) view.findViewById(R.id.txt_time_flow_createtime);
            timeFlowItem.title = (TextView) view.findViewById(R.id.txt_time_flow_title);
            timeFlowItem.username = (TextView) view.findViewById(R.id.txt_time_flow_username);
            timeFlowItem.content = (TextView) view.findViewById(R.id.txt_time_flow_item_content);
            timeFlowItem.commentNumber = (TextView) view.findViewById(R.id.txt_time_flow_commentnumber);
            timeFlowItem.zanNumber = (TextView) view.findViewById(R.id.txt_time_flow_zannumber);
            timeFlowItem.ivContent = (ImageView) view.findViewById(R.id.iv_time_flow_item_content);
            timeFlowItem.headImg = (ImageView) view.findViewById(R.id.iv_time_flow_headimg);
            timeFlowItem.llComment = (LinearLayout) view.findViewById(R.id.ll_time_flow_item_comment);
            timeFlowItem.llZan = (LinearLayout) view.findViewById(R.id.ll_time_flow_item_zan);
            timeFlowItem.llShare = (LinearLayout) view.findViewById(R.id.ll_time_flow_item_share);
            timeFlowItem.ivZanNumber = (ImageView) view.findViewById(R.id.iv_time_flow_zannumber);

            view.setTag(timeFlowItem);
        } else {
            timeFlowItem = (TimeFlowItem) view.getTag();
        }

        timeFlowItem.createTime.setText(shareListBean.getCreatetime());
        timeFlowItem.title.setText(shareListBean.getShareLocationBean().getName());
        timeFlowItem.content.setText(mParser.addSmileySpans(shareListBean.getContent()));
        // The number is set first and then may be overwritten. A count of 0 or less shows a fixed
        // label instead, and 10000 or more shows "9999+". For example, 42 prints "42" and 12345
        // prints "9999+".
        timeFlowItem.commentNumber.setText(shareListBean.getComment_count() + "");
        if (shareListBean.getComment_count() <= 0) {
            timeFlowItem.commentNumber.setText("评论");
        }
        if (shareListBean.getComment_count() >= 10000) {
            timeFlowItem.commentNumber.setText("9999+");
        }
        // Likes use the same capping as comments, with their own label for zero.
        timeFlowItem.zanNumber.setText(shareListBean.getFavour_count() + "");
        if (shareListBean.getFavour_count() <= 0) {
            timeFlowItem.zanNumber.setText("赞");
        }
        if (shareListBean.getFavour_count() >= 10000) {
            timeFlowItem.zanNumber.setText("9999+");
        }
        timeFlowItem.username.setText(shareListBean.getShareUserBean().getUser_name());

        SystemUtil.initImagesToRound(mContext, shareListBean.getShareUserBean().getAvatar(), timeFlowItem.headImg, asyncNewImageLoader, false, R.drawable.time_flow_header_bg_2);

        // The image is hidden first so that a recycled row from a post with photos shows nothing
        // when this post's photo list is null or empty.
        timeFlowItem.ivContent.setVisibility(View.GONE);
        if (shareListBean.getSharePhotosBeans() != null) {
            if (shareListBean.getSharePhotosBeans().size() > 0) {
                timeFlowItem.ivContent.setVisibility(View.VISIBLE);
                //设置图片高
                int maxWidth = screenWidth / 2;//动态计算大图的最大尺寸，目前为屏幕宽度的一半
                int width = shareListBean.getSharePhotosBeans().get(0).getWidth();
                int height = shareListBean.getSharePhotosBeans().get(0).getHeight();
                int imageWidth;
                int imangeHeight;
                // Above a 1.2:1 ratio the width is pinned to maxWidth; at or below it the height
                // is pinned. With maxWidth 540, a 1600x900 photo becomes 540x303, and a 600x800
                // photo becomes 405x540. A 1200x1000 photo is exactly 1.2, so it takes the height
                // branch and becomes 648x540, wider than maxWidth.
                if ((double) width / height > 1.2) {
                    imageWidth = maxWidth;
                    // Multiplying before dividing keeps integer precision. Dividing first would
                    // cut height/width to 0 or 1 before scaling.
                    imangeHeight = height * imageWidth / width;
                } else {
                    imangeHeight = maxWidth;
                    imageWidth = width * imangeHeight / height;
                }

                ViewGroup.LayoutParams para = timeFlowItem.ivContent.getLayoutParams();
                // A view with no layout params gets a plain new one. Otherwise the existing object
                // is edited in place, which keeps whatever params subclass the parent layout gave
                // it.
                if (para == null) {
                    para = new ViewGroup.LayoutParams(imageWidth, imangeHeight);
                } else {
                    para.width = imageWidth;
                    para.height = imangeHeight;
                }
                timeFlowItem.ivContent.setLayoutParams(para);
                // Only the first photo's small URL is loaded, with a default drawable passed as
                // the placeholder.
                SystemUtil.initImages(mContext, shareListBean.getSharePhotosBeans().get(0).getImg_url_small(), timeFlowItem.ivContent, asyncNewImageLoader, false,
                        R.drawable.default_activity);
            }
        }

        // Listeners are replaced on every bind. Each one captures this call's final position, so a
        // recycled row reports the item it now shows.
        timeFlowItem.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowItemListener != null) {
                    flowItemListener.clickContent(position);
                }
            }
        });

        timeFlowItem.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowItemListener != null) {
                    flowItemListener.clickImageContent(position);
                }
            }
        });

        timeFlowItem.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flowItemListener != null) {
                    flowItemListener.clickComment(position);
                }
            }
        });

        timeFlowItem.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowItemListener != null) {
                    flowItemListener.clickZan(position);
                }
            }
        });

        timeFlowItem.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flowItemListener != null) {
                    flowItemListener.clickShare(position);
                }
            }
        });

        timeFlowItem.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flowItemListener != null) {
                    flowItemListener.clickHeaderImage(position);
                }
            }
        });

        // Taps on the time text report the same callback as taps on the avatar.
        timeFlowItem.createTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flowItemListener != null) {
                    flowItemListener.clickHeaderImage(position);
                }
            }
        });

        // Both branches set the icon and the text color, so a recycled row never keeps the
        // previous post's like look.
        if (shareListBean.isIs_favour()) {
            timeFlowItem.ivZanNumber.setBackgroundResource(R.drawable.time_flow_list_zan_p);
            // A liked post uses a fixed literal color, while the unliked color comes from a
            // resource.
            timeFlowItem.zanNumber.setTextColor(Color.parseColor("#df7d47"));
        } else {
            timeFlowItem.ivZanNumber.setBackgroundResource(R.drawable.time_flow_list_zan);
            timeFlowItem.zanNumber.setTextColor(mContext.getResources().getColor(R.color.time_flow_txt));
        }

        return view;
    }

    /**
     * Holder cached in each row's tag; the three layouts are the tap areas for comment, like and
     * share.
     */
    class TimeFlowItem {
        TextView createTime;
        TextView title;
        TextView username;
        TextView content;
        TextView commentNumber;
        TextView zanNumber;

        ImageView ivContent;
        ImageView headImg;

        LinearLayout llComment;
        LinearLayout llZan;
        LinearLayout llShare;

        ImageView ivZanNumber;
    }
}
