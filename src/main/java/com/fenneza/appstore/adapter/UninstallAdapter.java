/*
 * Lists installed apps with name, version name, file size and an uninstall button; the button
 * opens a confirm dialog tagged with that app's DownloadInfo, its left button uninstalls the app
 * and its right button only closes the dialog. It extends the com.mellario.adapter DownloadAdapter
 * but leaves bindDownload empty, so no download state is shown. A background resource set through
 * loadImageAt is applied to newly created rows.
 */
package com.fenneza.appstore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.adapter.holder.InfoHolder;
import com.fenneza.appstore.config.SdkConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.AppUtils;
import com.fenneza.appstore.util.DialogHelper;
import com.fenneza.appstore.util.TextHighlighter;
import com.fenneza.appstore.util.ToastUtil;
import com.mellario.adapter.DownloadAdapter;
import com.mellario.holder.ValueHolder;
import com.mellario.buried.StorageUtils;
import com.mellario.entry.DownloadInfo;

import java.util.List;

/**
 * 应用卸载列表
 *
 */
public class UninstallAdapter extends DownloadAdapter {
  private static final String TAG = UninstallAdapter.class.getSimpleName();
  /**
   * Replaced each time a dialog is shown, so the dialog buttons always dismiss the most recent
   * one.
   */
  private Dialog confirmDialog;

  public UninstallAdapter(Activity context, List<DownloadInfo> items) {
    super(context, items);
  }

  private void showUninstallDialog(DownloadInfo info) {
    Resources resources = context.getResources();
    String title = resources.getString(R.string.fenneza_app_uninstall);
    // Braces are stripped from the app name before it is placed in the question.
    String message = "确定要卸载“" + TextHighlighter.stripBraces(info.mAppName) + "”吗？";
    String okText = resources.getString(R.string.fenneza_confirm);
    String cancelText = resources.getString(R.string.fenneza_cancel);
    DialogHelper.DialogConfig config = new DialogHelper.DialogConfig(context, title, message, okText, cancelText);
    config.setClickListeners(this, this);
    // onClick expects the left button's tag to be this DownloadInfo.
    confirmDialog = DialogHelper.createConfirmDialogWithTag(config, info);
    confirmDialog.show();
  }

  /**
   * -1 means no custom background; only positive values are applied, and only to rows created
   * after loadImageAt is called.
   */
  public int backgroundRes = -1;

  @Override
  public View createItemView(int position, ViewGroup viewGroup, ValueHolder valueHolder) {
    View convertView = inflater.inflate(R.layout.fenneza_list_item_uninstall, null);
    if (backgroundRes > 0) {
      convertView.setBackgroundResource(backgroundRes);
    }
    InfoHolder holder = (InfoHolder) valueHolder;
    holder.iconImage = (ImageView) convertView.findViewById(R.id.list_item_icon_iv);
    holder.titleText = (TextView) convertView.findViewById(R.id.list_item_title_tv);
    holder.timeText = (TextView) convertView.findViewById(R.id.list_item_time_tv);
    holder.sizeText = (TextView) convertView.findViewById(R.id.list_item_size_tv);
    holder.uninstallButton = (TextView) convertView.findViewById(R.id.list_item_uninstall_btn);
    // The holder is the tag, so onClick reaches the row's DownloadInfo through its payload.
    holder.uninstallButton.setTag(holder);
    holder.uninstallButton.setOnClickListener(this);
    return convertView;
  }

  public void loadImageAt(int resId) {
    this.backgroundRes = resId;
  }

  @Override
  protected void bindViewHolder(ValueHolder valueHolder) {
    InfoHolder holder = (InfoHolder) valueHolder;
    DownloadInfo info = (DownloadInfo) holder.payload;
    TextHighlighter.setTextStripBraces(holder.titleText, info.mAppName);
    holder.timeText.setText(info.mVersionName);
    // File size is formatted with the pattern "0.00", i.e. two decimal places.
    holder.sizeText.setText(AppUtils.formatFileSize(info.mFileSize, "0.00"));
    // The listener is set again on every bind, so recycled rows keep routing to this adapter.
    holder.uninstallButton.setOnClickListener(this);
    super.bindViewHolder(valueHolder);
  }

  @Override
  protected void bindDownload(ValueHolder valueHolder, DownloadInfo info) {}

  @Override
  protected View getItemView(ValueHolder valueHolder) {
    return ((InfoHolder) valueHolder).iconImage;
  }

  @Override
  protected int getDefaultImageRes() {
    return SdkConfig.getIconDefaultResId();
  }

  @Override
  protected ValueHolder createViewHolder() {
    return new InfoHolder();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.list_item_uninstall_btn) {

      ValueHolder holder = (ValueHolder) view.getTag();
      DownloadInfo info = (DownloadInfo) holder.payload;

      showUninstallDialog(info);

    } else if (id == R.id.dialog_left_btn) {
      DownloadInfo info = (DownloadInfo) view.getTag();
      // If uninstalling throws, a toast says the app cannot be uninstalled; the dialog is
      // dismissed either way.
      try {
        StorageUtils.uninstallApp(context, info.mPackageName);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.showToastText("该应用无法卸载");
      }
      confirmDialog.dismiss();
    } else if (id == R.id.dialog_right_btn) {
      confirmDialog.dismiss();
    }
    // The superclass handler runs for every click, including dialog buttons.
    super.onClick(view);
  }

}
