/*
 * Handles the reply to opening a virtual network for VirtualActivity. A reminded reply with data
 * starts VirtualBanliActivity with the network name and id, the member record list, the phone
 * number given at construction, and the activity's code and serial id. Other replies toast their
 * message unless the remind type is "1".
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualService;
import com.velnenia.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 开通虚拟网数据Callback
 */
final class VirtualServiceCallback2 extends BaseActivity3.DataCallback {

    final VirtualActivity activity;

    /**
     * A number supplied by the caller and passed on unchanged as vpmn_phone.
     */
    private final String vpmnPhone;

    VirtualServiceCallback2(VirtualActivity activity, BaseActivity3 context, String vpmnPhone) {
        context.super();
        this.activity = activity;
        this.vpmnPhone = vpmnPhone;
    }

    @Override
    public final void processData(Object data, boolean refreshRemind) throws Exception {
        VirtualService responseData = (VirtualService) data;
        if (refreshRemind) {
            if (responseData != null) {
                Intent it = new Intent(activity, VirtualBanliActivity.class);
                List<VirtualService.VirtualNetRecordItem> list = responseData.getList();
                String name = responseData.getVpmn_name();
                String id = responseData.getVpmn_id();
                it.putExtra("vpmn_name", name);
                it.putExtra("vpmn_id", id);
                // The cast throws ClassCastException if the list's runtime class is not
                // Serializable.
                it.putExtra("list", (Serializable) list);
                it.putExtra("vpmn_phone", vpmnPhone);
                // Code and serial id are read from the activity when the reply arrives, not when
                // the callback is built.
                it.putExtra("code", activity.code);
                it.putExtra("serialid", activity.serialId);
                activity.startActivity(it);
            }
        } else {
            // Remind type "1" suppresses the toast. A null msg prints as "null" because of the
            // string concatenation.
            if (responseData.getRemindType() == null || !"1".equals(responseData.getRemindType())) {
                ToastUtil.showToastText(activity, "" + responseData.getMsg(), false);
            }
        }
    }
}
