/*
 * Caches one bound-card row's views so getView can rebind a recycled row without looking them up
 * again.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

final class BoundCardViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public ImageView icon;
    public RadioButton radio;
    public ImageButton deleteButton;
}
