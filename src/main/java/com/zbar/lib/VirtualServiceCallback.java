/*
 * Receives the virtual-service lookup result and moves the capture activity to the matching
 * screen, finishing the capture activity in each branch. A successful lookup with an empty
 * short_no, and any unsuccessful one, go to VirtualActivity with code, serial id and back flag. A
 * successful lookup with a short_no goes to VirtualNewActivity, which also receives the service's
 * fields.
 */
package com.zbar.lib;

import android.content.Intent;

import com.velnenia.activity.VirtualActivity;
import com.velnenia.activity.VirtualNewActivity;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.VirtualNewService;
import com.velnenia.utils.LogUtils;

final class VirtualServiceCallback
  extends BaseActivity3.DataCallback
{
  final CaptureActivity activity;
  
  VirtualServiceCallback(CaptureActivity activity, BaseActivity3 baseActivity)
  {
    // DataCallback is an inner class of BaseActivity3, so its constructor needs an enclosing
    // instance, supplied here by the qualified super call.
    baseActivity.super();
    this.activity = activity;
  }
  
  @Override
  public final void processData(Object data, boolean success)
    throws Exception
  {
    // The cast runs before success is checked, so data must be a VirtualNewService or null; on
    // success it must be non-null because its short_no is read.
    VirtualNewService service = (VirtualNewService)data;
    if (success)
    {
      if (service.getShort_no().equals(""))
      {
        Intent virtualIntent = new Intent(this.activity, VirtualActivity.class);
        virtualIntent.putExtra("code", this.activity.code);
        virtualIntent.putExtra("serialid", this.activity.serialId);
        virtualIntent.putExtra("isBack", this.activity.isBack);
        this.activity.startActivity(virtualIntent);
        this.activity.finish();
        return;
      }
      Intent virtualNewIntent = new Intent(this.activity, VirtualNewActivity.class);
      virtualNewIntent.putExtra("short_no", service.getShort_no());
      virtualNewIntent.putExtra("Vpmn_id", service.getVpmn_id());
      virtualNewIntent.putExtra("vpmn_name", service.getVpmn_name());
      virtualNewIntent.putExtra("billid", service.getBillid());
      virtualNewIntent.putExtra("rent_time", service.getRent_time());
      virtualNewIntent.putExtra("fee", service.getFee());
      virtualNewIntent.putExtra("city_no", service.getCity_no());
      // is_white is passed in its string form, while the other service fields go in as their
      // getters return them.
      virtualNewIntent.putExtra("is_white", String.valueOf(service.getIs_white()));
      virtualNewIntent.putExtra("validcount", service.getValidcount());
      virtualNewIntent.putExtra("flag", "0");
      virtualNewIntent.putExtra("code", this.activity.code);
      virtualNewIntent.putExtra("serialid", this.activity.serialId);
      virtualNewIntent.putExtra("isBack", this.activity.isBack);
      LogUtils.debugWithTag("输出内容为", "<<<<<<<<" + service.getVpmn_name());
      this.activity.startActivity(virtualNewIntent);
      this.activity.finish();
      return;
    }
    Intent fallbackIntent = new Intent(this.activity, VirtualActivity.class);
    fallbackIntent.putExtra("code", this.activity.code);
    fallbackIntent.putExtra("serialid", this.activity.serialId);
    fallbackIntent.putExtra("isBack", this.activity.isBack);
    this.activity.startActivity(fallbackIntent);
    this.activity.finish();
  }
}
