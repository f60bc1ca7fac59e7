package com.google.zxing.client.android;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import com.example.businesshall.R;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.velnenia.base.BaseActivity3;
import com.velnenia.config.AppConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.login.ResponseHandler;
import com.velnenia.utils.LoadingDialogManager;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.UpdateDialog;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描二维码：相机帧在解码线程中解码（BarcodeDecodeHandler），扫到的内容发往服务器（QRCode.do），
 * 结果由 QrCodeResultHandler 分发。com.zbar.lib.CaptureActivity（设置页的扫一扫）在此之上换用自己的结果处理。
 */
public class CaptureActivity extends BaseActivity3 implements View.OnClickListener {

	/** 扫描到的二维码内容 */
	public String code = "";
	/** 服务器返回的流水号 */
	public String serialId = "";
	public UpdateDialog updateDialog;
	CameraManager cameraManager;

	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private boolean scanning = false;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.capture_activity);
	}

	@Override
	public void initView() {
		findViewById(R.id.capture_back).setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		cameraManager = new CameraManager(this);
		startDecodeThread(DecodeHints.getHintsFromIntent(getIntent()));
		restartScan();
	}

	/** 重新开始扫描 */
	public void restartScan() {
		if (cameraManager == null || isFinishing()) {
			return;
		}
		scanning = true;
		cameraManager.startPreview();
		cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
	}

	/** 解码线程：其 Looper 上的 BarcodeDecodeHandler 接收 R.id.decode / R.id.quit */
	private void startDecodeThread(final Map<DecodeHintType, Object> hints) {
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		final CountDownLatch ready = new CountDownLatch(1);
		new Handler(decodeThread.getLooper()).post(new Runnable() {
			@Override
			public void run() {
				decodeHandler = new BarcodeDecodeHandler(CaptureActivity.this, hints);
				ready.countDown();
			}
		});
		try {
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	protected void processHandler(Message msg) {
		if (!scanning) {
			return;
		}
		if (msg.what == R.id.decode_succeeded) {
			scanning = false;
			cameraManager.stopPreview();
			handleDecode(((Result) msg.obj).getText());
		} else if (msg.what == R.id.decode_failed) {
			// 未识别到二维码，继续取下一帧
			cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
		}
	}

	/** 将扫描内容提交服务器查询 */
	protected void handleDecode(String text) {
		code = text;
		LoadingDialogManager.instance.show(this);
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", PrefsHelper.getString2(this, "user", "userName", ""));
		params.put("session", PrefsHelper.getString2(this, "user", "session", ""));
		params.put("code", text);
		getHttpClient().postWithParams(this, AppConfig.baseUrl + "QRCode.do", new RequestParams(params),
				resultHandler());
	}

	/** 查询结果的处理者 */
	protected ResponseHandler resultHandler() {
		return new QrCodeResultHandler(this);
	}

	/** 虚拟网查询（OpVirtual.do action 7），结果由 VirtualServiceCallback 处理 */
	void VirtualNew() {
		VirtualNew(new VirtualServiceCallback(this, this));
	}

	/** 二维码信息获取失败的提示 */
	void checkVersion() {
		updateDialog = new UpdateDialog(this, "error", new UpdateDialogClickListener(this));
		updateDialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.capture_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		scanning = false;
		if (cameraManager != null) {
			cameraManager.stopPreview();
		}
		if (decodeHandler != null) {
			Message.obtain(decodeHandler, R.id.quit).sendToTarget();
		}
		super.onDestroy();
	}
}
