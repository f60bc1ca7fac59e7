/*
 * Caches one card row's views so getView can rebind a recycled row without searching the layout
 * again.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

final class CardViewHolder {
    public ImageView icon;
    public TextView primaryText;
    public TextView secondaryText;
    public RadioButton radio;
    public ImageButton deleteButton;
}
