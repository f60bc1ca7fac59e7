package com.zbar.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.example.businesshall.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.LoadingDialogManager;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.UpdateDialog;
import com.velnenia.widget.ConfirmDialog;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 扫一扫（设置页进入）：相机帧在解码线程中识别，网址经确认后打开（UrlOpenCallback），其它内容发往服务器
 * （QRCode.do），结果由 QrResultHandler 分发。
 */
public class CaptureActivity extends BaseActivity3 {

	/** 扫描到的二维码内容 */
	String code = "";
	/** 服务器返回的流水号 */
	String serialId = "";
	/** 关闭时是否回到主页面 */
	boolean isBack = false;
	UpdateDialog updateDialog;

	private CameraManager cameraManager;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private boolean scanning = false;
	private MediaPlayer mediaPlayer;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.capture_activity);
	}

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
		cameraManager = new CameraManager(this);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new FrameDecoder(decodeThread.getLooper(), this);
		restartScan();
	}

	/** 重新开始扫描 */
	void restartScan() {
		if (cameraManager == null || isFinishing()) {
			return;
		}
		scanning = true;
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
	}

	/** 离开扫描页；由其它入口带 isBack 打开时回到主页面 */
	void goBack() {
		if (isBack) {
			startActivity(new Intent(this, NewMainActivity.class));
		}
		finish();
	}

	@Override
	protected void processHandler(Message msg) {
		if (!scanning) {
			return;
		}
		if (msg.what == R.id.decode_succeeded) {
			scanning = false;
			cameraManager.stopPreview();
			playBeep();
			handleDecode(((Result) msg.obj).getText());
		} else if (msg.what == R.id.decode_failed) {
			// 未识别到二维码，继续取下一帧
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/** 网址先确认是否打开，其它内容提交服务器查询 */
	private void handleDecode(String text) {
		code = text;
		if (text.startsWith("http://") || text.startsWith("https://")) {
			ConfirmDialog dialog = new ConfirmDialog(this, "是否打开链接：" + text);
			dialog.listener = new UrlOpenCallback(this, dialog, text);
			dialog.setCancelable(false);
			dialog.show();
			dialog.findViewById(R.id.btn_quxiao).setOnClickListener(new DismissDialogClickListener(this, dialog));
			return;
		}
		LoadingDialogManager.instance.show(this);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		params.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		params.put("code", text);
		getHttpClient().postWithParams(this, AppConfig.baseUrl + "QRCode.do", new RequestParams(params),
				new QrResultHandler(this));
	}

	/** 虚拟网查询（OpVirtual.do action 7），结果由 VirtualServiceCallback 处理 */
	void VirtualNew() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "7");
		params.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		params.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		String vcode = CommonUtils.buildSignSource(context, "7");
		PrefsHelper.putString(context, "user", "OpVirtual.do", vcode);
		try {
			vcode = CryptoUtils.encrypt(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = AppConfig.baseUrl + "OpVirtual.do";
		request.showDialgFlag = true;
		request.jsonParse = new VirtualNewParse();
		request.requestParams = new RequestParams(params);
		buildData(request, new VirtualServiceCallback(this, this));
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
		scanning = false;
		if (cameraManager != null) {
			cameraManager.stopPreview();
		}
		if (decodeThread != null) {
			decodeThread.quit();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/** 解码线程上识别一帧（zxing），结果以 R.id.decode_succeeded / decode_failed 发回界面 */
	private static final class FrameDecoder extends Handler {
		private final CaptureActivity activity;
		private final MultiFormatReader reader = new MultiFormatReader();

		FrameDecoder(Looper looper, CaptureActivity activity) {
			super(looper);
			this.activity = activity;
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			reader.setHints(hints);
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what != R.id.decode) {
				return;
			}
			Result result = null;
			Rect rect = activity.cameraManager.getFramingRect();
			if (rect != null) {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj,
						message.arg1, message.arg2, rect.left, rect.top, rect.width(), rect.height(), false);
				try {
					result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				} catch (ReaderException re) {
					// 本帧无二维码
				} finally {
					reader.reset();
				}
			}
			if (result != null) {
				Message.obtain(activity.handler, R.id.decode_succeeded, result).sendToTarget();
			} else {
				Message.obtain(activity.handler, R.id.decode_failed).sendToTarget();
			}
		}
	}
}
