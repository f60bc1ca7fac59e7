/*
 * Confirm action for a dialog that offers to open a scanned URL. On confirm it closes the dialog,
 * then either opens the URL in the app, split into path and query, or restarts scanning. hasOrigin
 * decides which, and any exception is only logged.
 */
package com.zbar.lib;

import com.velnenia.config.AppConfig;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.utils.LogUtils;
import com.velnenia.widget.ConfirmDialog;

public final class UrlOpenCallback
  implements ConfirmDialog.ConfirmListener
{
  final CaptureActivity activity;
  private final ConfirmDialog dialog;
  private final String url;
  
  public UrlOpenCallback(CaptureActivity activity, ConfirmDialog dialog, String url)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.url = url;
  }
  
  @Override
  public final void onConfirm()
  {
    try
    {
      this.dialog.dismiss();
      LogUtils.debugWithTag("客户端", "open " + this.url);
      // Only known hosts (or the mode flag) are opened in the app; anything else resumes scanning
      if ((hasOrigin(this.url, "http://app.m.region.carrier.example")) || (hasOrigin(this.url, "http://app-hd.region.carrier.example")) || (hasOrigin(this.url, "http://wap.hotline.example")) || (hasOrigin(this.url, "http://wap.region.hotline.example")) || (1 == AppConfig.debugMode) || (hasOrigin(this.url, "http://www.region.hotline.example")))
      {
        this.dialog.dismiss();
        String path = this.url;
        String query = null;
        if (path.contains("?"))
        {
          path = this.url.substring(0, this.url.indexOf("?"));
          query = this.url.substring(1 + this.url.indexOf("?"));
        }
        ViewNavHelper.dispatchJumpWithBack(this.activity, "1", "2", "", "", path, "", query, this.activity.isBack);
        return;
      }
      this.dialog.dismiss();
      this.activity.restartScan();
      return;
    }
    catch (Exception e)
    {
      LogUtils.error("" + e.toString());
    }
  }
  
  /**
   * True when url starts with origin and the next character ends the host: end of string, '/',
   * '?', '#', or a ':' port whose digits are skipped first. So "...example:8080/x" passes, while
   * "...exampleX/" fails on 'X'.
   */
  private static boolean hasOrigin(String url, String origin)
  {
    if (!url.startsWith(origin)) {
      return false;
    }
    int i = origin.length();
    if ((i < url.length()) && (url.charAt(i) == ':'))
    {
      i++;
      while ((i < url.length()) && (Character.isDigit(url.charAt(i)))) {
        i++;
      }
    }
    return (i == url.length()) || ("/?#".indexOf(url.charAt(i)) >= 0);
  }
}
