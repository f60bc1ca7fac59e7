/*
 * Caches one payment-method row's views so getView can rebind a recycled row directly.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

final class PayTypeViewHolder {
    public ImageView icon;
    public TextView title;
    public RadioButton radio;
}
