/*
 * Feeds a four-column service grid in which each cell shows an icon loaded from a URL and a name,
 * all at a fixed row height. The cell count is padded so the grid has at least two full rows and
 * only whole rows. Cells past the end of the list are drawn blank.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.model.NewService;
import com.example.businesshall.R;

import java.util.List;

/**
 * @FileName: ServiceGridAdapter.java
 * @Description: 业务中心界面Grid适配器
 */
public final class ServiceGridAdapter extends BaseAdapter {


    private Context context;
    private List<NewService.NewServiceItem> services = null;
    private int rowHeight = 0;
    private String category = "";
    private LayoutInflater inflater;

    public ServiceGridAdapter(Context context, List<NewService.NewServiceItem> list, int rowHeight, String category) {
        this.context = context;
        services = list;
        this.rowHeight = rowHeight;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.category = category;
    }

    public int getCount() {
        // At least 8 cells, rounded up to a multiple of 4: 3 services give 8, 9 give ceil(2.25) *
        // 4 = 12, and 12 give 12.
        int len = services.size();
        if (len <= 8)
            len = 8;
        return (int) (Math.ceil(len / 4.0) * 4);
    }

    public Object getItem(int position) {
        // Only valid for positions inside the service list; the padding cells have no item behind
        // them.
        return services.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_server_queryitem, null);
        }
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.ll_item);
        // The row height from the constructor is applied on every bind, as new full-width
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        rl.setGravity(Gravity.CENTER);
        rl.setLayoutParams(lp);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_img1);
        TextView tv_tel = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_messages = (TextView) view.findViewById(R.id.red_point);
        try {
            // Padding cells clear the icon, the label and the red point, so a recycled view does
            // not keep an earlier service's content.
            if (position > services.size() - 1) {//小于标准行n*4列，图标单元空
                iv_icon.setBackgroundDrawable(null);
                tv_tel.setText("");
                tv_messages.setVisibility(View.INVISIBLE);
            } else {
                NewService.NewServiceItem item = services.get(position);
                String url = item.getImage();
                String serviceId = item.getName();
                // Loads the icon from the item's image URL through
                // ViewNavHelper.setViewBackground, passing R.drawable.app_icon, and the label
                // shows the item's name.
                ViewNavHelper.setViewBackground(iv_icon, url, R.drawable.app_icon);
                tv_tel.setText(serviceId);
            }
        } catch (Exception e) {
        }
        return view;
    }
}
