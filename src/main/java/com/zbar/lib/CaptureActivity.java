package com.zbar.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.businesshall.R;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.UpdateDialog;
import com.velnenia.widget.ConfirmDialog;

/**
 * 扫一扫（设置页进入）：相机与解码同 com.google.zxing.client.android.CaptureActivity；识别后响一声，
 * 网址经确认后打开（UrlOpenCallback），其它内容发往服务器（QRCode.do），结果由 QrResultHandler 分发。
 */
public class CaptureActivity extends com.google.zxing.client.android.CaptureActivity {

	/** 关闭时是否回到主页面 */
	boolean isBack = false;

	private MediaPlayer mediaPlayer;

	@Override
	public void listener() {
		findViewById(R.id.capture_back).setOnClickListener(new CaptureButtonListener(this));
	}

	@Override
	public void logicDispose() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isBack = extras.getBoolean("isBack");
		}
		initBeep();
		super.logicDispose();
	}

	/** 离开扫描页；由其它入口带 isBack 打开时回到主页面 */
	void goBack() {
		if (isBack) {
			startActivity(new Intent(this, NewMainActivity.class));
		}
		finish();
	}

	/** 网址先确认是否打开，其它内容提交服务器查询 */
	@Override
	protected void handleDecode(String text) {
		playBeep();
		if (text.startsWith("http://") || text.startsWith("https://")) {
			code = text;
			ConfirmDialog dialog = new ConfirmDialog(this, "是否打开链接：" + text);
			dialog.listener = new UrlOpenCallback(this, dialog, text);
			dialog.setCancelable(false);
			dialog.show();
			dialog.findViewById(R.id.btn_quxiao).setOnClickListener(new DismissDialogClickListener(this, dialog));
			return;
		}
		super.handleDecode(text);
	}

	@Override
	protected ResponseHandler resultHandler() {
		return new QrResultHandler(this);
	}

	/** 虚拟网查询（OpVirtual.do action 7），结果由 VirtualServiceCallback 处理 */
	void VirtualNew() {
		VirtualNew(new VirtualServiceCallback(this, this));
	}

	/** 二维码信息获取失败的提示；关闭后继续扫描 */
	void checkVersion() {
		updateDialog = new UpdateDialog(this, "error", new UpdateDialogClickListener(this));
		updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				restartScan();
			}
		});
		updateDialog.show();
	}

	private void initBeep() {
		try {
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this));
			mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			file.close();
			mediaPlayer.prepare();
		} catch (Exception e) {
			mediaPlayer = null;
		}
	}

	private void playBeep() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.start();
			} catch (Exception e) {
				// 无声
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
}
