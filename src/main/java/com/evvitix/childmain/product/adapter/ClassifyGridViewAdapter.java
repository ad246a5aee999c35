/*
 * Fills grid cells with SubClassify entries, each cell showing the entry's type name and an image
 * fetched from the entry's URL, with R.drawable.default_activity passed as the default image.
 * getView reuses recycled cells through a ClassifyGirdViewItem holder kept in the view's tag, and
 * marks the name TextView with the entry's id.
 */
package com.evvitix.childmain.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.AsyncImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.product.model.SubClassify;
import com.evvitix.citytest.R;

import java.util.List;

public class ClassifyGridViewAdapter extends BaseAdapter {
    private static final String TAG = "ClassifyGridViewAdapter";
    Context mContext;

    List<SubClassify> subClassifies;

    LayoutInflater inflater;

    public ClassifyGridViewAdapter(Context context, List<SubClassify> subClassifies) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.subClassifies = subClassifies;
    }

    public int getCount() {
        return subClassifies.size();
    }

    public Object getItem(int position) {
        return subClassifies.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A cell is inflated and its two child views looked up only when no recycled view is offered.
     * A recycled cell already carries its holder in its tag, so both paths end with the same
     * holder and all of its fields are rebound.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        SubClassify subClassify = subClassifies.get(position);
        ClassifyGirdViewItem classifyGirdViewItem ;
        if (convertView == null) {
            convertView =inflater.inflate(R.layout.classify_gridview_item,null);
            classifyGirdViewItem=new ClassifyGirdViewItem();
            classifyGirdViewItem.txtName=(TextView) convertView.findViewById(R.id.txt_classify_grid_name);
            classifyGirdViewItem.imageView=(ImageView) convertView.findViewById(R.id.iv_classify_grid_image);
            convertView.setTag(classifyGirdViewItem);
        }else{
            classifyGirdViewItem=(ClassifyGirdViewItem) convertView.getTag();
        }
        // The id is stored as the name view's tag so that code holding that view can read which
        // entry it shows.
        classifyGirdViewItem.txtName.setTag(subClassify.getId());
        classifyGirdViewItem.txtName.setText(subClassify.getTypeName());

        // A new AsyncImageLoader is built on every bind, and the URL and the path segment
        // "images/infor/" go to SystemUtil.setImage together with the default drawable.
        SystemUtil.setImage(R.drawable.default_activity, classifyGirdViewItem.imageView,
                subClassify.getImgUrl(), "images/infor/", new AsyncImageLoader(mContext), true, null, null);

        return convertView;
    }

    class ClassifyGirdViewItem {
        ImageView imageView;

        TextView txtName;
    }

}
