/*
 * Feeds a grid of PreferentialType cells, each showing an image, a name and a type id. getCount
 * pads the count up to a multiple of 3. Positions past the real list get an empty, untagged cell.
 * The tag check in getView then makes sure an empty cell is never reused as a holder-backed row.
 */
package com.evvitix.childmain.preferential.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitix.autocitytime.common.util.AsyncNewImageLoader;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.childmain.preferential.mode.PreferentialType;
import com.evvitix.citytest.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdvertDesignOrderAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Replaced by the constructor argument. If that argument is null, getCount returns 0.
     */
    private List<PreferentialType> DesignOrders = new ArrayList<PreferentialType>();
    private AsyncNewImageLoader asyncImageLoader;

    /**
     * View holder stored as the cell's tag so recycled cells skip the findViewById lookups.
     */
    class DesCribe {
        public ImageView txtdesId;
        public TextView txtdesName;
        private TextView txttypeIndex;
    }

    public DynamicAdvertDesignOrderAdapter(Context context, List<PreferentialType> designOrderList) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.DesignOrders = designOrderList;
        asyncImageLoader = new AsyncNewImageLoader(context);
    }

    @Override
    public int getCount() {

        // pad the count up to a multiple of 3 so the grid rows are filled
        if(DesignOrders!=null){
            // Example: 4 items give 4 % 3 = 1, so the count is 6 and positions 4 and 5 are blank.
            if(DesignOrders.size()%3==0)
                return DesignOrders.size();
            else if(DesignOrders.size()%3==1)
                return DesignOrders.size()+2;
            else if(DesignOrders.size()%3==2)
                return DesignOrders.size()+1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PreferentialType at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position >= DesignOrders.size()){
            // Padding positions get a new cell with no tag and no data.
            return mInflater.inflate(R.layout.preferential_advert_cell, null);
        }
        PreferentialType orderForm = DesignOrders.get(position);
        DesCribe holder;
        // A recycled blank padding cell has a null tag, so it is inflated afresh instead of being
        // cast to a holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new DesCribe();
            convertView = mInflater.inflate(R.layout.preferential_advert_cell, null);
            holder.txtdesId = (ImageView) convertView.findViewById(R.id.iv_cell_image);
            holder.txtdesName = (TextView) convertView.findViewById(R.id.tv_cell_describe);
            holder.txttypeIndex = (TextView) convertView.findViewById(R.id.tv_cell_typeIndex);
            convertView.setTag(holder);

        } else {
            holder = (DesCribe) convertView.getTag();
        }
        if (orderForm != null) {
            SystemUtil.initImages(context, orderForm.getImgUrl(), holder.txtdesId, asyncImageLoader, false, R.drawable.default_activity);
            holder.txtdesName.setText(orderForm.getTypeName());
            // Concatenating with "" turns the numeric id into text for the TextView.
            holder.txttypeIndex.setText(orderForm.getTypeID() + "");
        }
        return convertView;
    }

}
