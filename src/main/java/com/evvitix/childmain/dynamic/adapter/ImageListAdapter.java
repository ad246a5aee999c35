/*
 * Backs a plain list of ImageBean rows, each showing the item's name, add time and icon. Rows are
 * reused through the ImageListItem holder stored in each view's tag. The icon is set by passing
 * the item's ico path, a shared AsyncNewImageLoader and the default_activity drawable to
 * SystemUtil.initImages. The list is held by reference rather than copied into the adapter.
 * Changes the caller makes to it show after the adapter is notified. Unlike the grid adapter, it
 * never asks for more data.
 */
package com.evvitix.childmain.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.dynamic.bean.ImageBean;
import com.evvitix.citytest.R;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageBean> imageBeans;
    private LayoutInflater inflater;
    private AsyncNewImageLoader mAsyncNewImageLoader;

    public ImageListAdapter(Context context,List<ImageBean> galleryImageBeans)
    {
        this.mContext = context;
        this.imageBeans = galleryImageBeans;
        inflater = LayoutInflater.from(context);
        // One loader per adapter is shared by every row's icon request.
        mAsyncNewImageLoader =  new AsyncNewImageLoader(context);
    }
    @Override
    public int getCount() {
        return imageBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return imageBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are only stable while the list order does not
        // change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ImageBean item = imageBeans.get(i);
        ImageListItem mItem;
        // A new row is inflated and its three views looked up once; recycled rows take the holder
        // from their tag.
        if(view == null)
        {
            mItem = new ImageListItem();
            view = inflater.inflate(R.layout.image_list_item, null);
            mItem.txtTitle = (TextView) view.findViewById(R.id.txt_iamge_list_item_title);
            mItem.txtTime = (TextView) view.findViewById(R.id.txt_iamge_list_item_time);
            mItem.imageLogo = (ImageView) view.findViewById(R.id.iv_iamge_list_item_logo);
            view.setTag(mItem);
        }else {
            mItem = (ImageListItem) view.getTag() ;
        }
        // Text is set on every bind, so a recycled row never keeps the previous item's title or
        // time.
        mItem.txtTitle.setText(item.getName());
        mItem.txtTime.setText(item.getAddtime());
        //设置logo
        SystemUtil.initImages(mContext, item.getIco(),mItem.imageLogo,
                mAsyncNewImageLoader, false, R.drawable.default_activity);
        return view;
    }
    class ImageListItem
    {
        //列表项标题
        TextView txtTitle;
        //列表项发表时间
        TextView txtTime;
        //列表项图片
        ImageView imageLogo;
    }
}
