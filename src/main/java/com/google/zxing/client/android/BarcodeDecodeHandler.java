/*
 * Runs on the decode thread and handles two messages: a quit message that stops it, and a decode
 * message that carries a preview frame with its width and height. Each frame is cropped to the
 * camera's framing rectangle and decoded with one reused MultiFormatReader. The result goes to the
 * activity's handler. A success carries a JPEG thumbnail and its scale factor, and anything else
 * sends a bare failure message.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.example.businesshall.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 在解码线程中处理解码消息
 */

final class BarcodeDecodeHandler extends Handler {

	private static final String TAG = BarcodeDecodeHandler.class.getSimpleName();

	private final CaptureActivity activity;
	/**
	 * Hints are set once in the constructor, and the reader is reset after every frame, so one
	 * instance serves all frames.
	 */
	private final MultiFormatReader reader;
	/**
	 * Cleared only by the quit message; once false, every later message is dropped, including
	 * decode requests still queued.
	 */
	private boolean running = true;

	BarcodeDecodeHandler(CaptureActivity activity,
			Map<DecodeHintType, Object> hints) {
		reader = new MultiFormatReader();
		reader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
		case R.id.quit:
			running = false;
			// Looper.myLooper() is the looper of the thread now running this handler, so this ends
			// the decode thread's message loop.
			Looper.myLooper().quit();
			break;
		case R.id.decode:
			// The message must carry the raw frame in obj, the frame width in arg1 and the frame
			// height in arg2.
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		}
	}

	/**
	 * 完成二维码的解码 
	 */
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;

		// 根据取景框裁剪出待解码区域
		Rect rect = activity.cameraManager.getFramingRect();
		PlanarYUVLuminanceSource source = null;
		// With no framing rectangle nothing is decoded, and the code falls through to send
		// decode_failed.
		if (null == rect) {
			source = null;
		} else {
			// The crop is taken in frame coordinates, and the rectangle must fit inside width by
			// height or PlanarYUVLuminanceSource throws; false means no horizontal mirroring.
			source = new PlanarYUVLuminanceSource(data, width, height, rect.left,
					rect.top, rect.width(), rect.height(), false);
		}
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				// 尚未配置时先以默认提示初始化 (decodeWithState does this itself)
				rawResult = reader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// continue
			} finally {
				// Runs after both a hit and a ReaderException, so the next frame starts from clean
				// reader state.
				reader.reset();
			}
		}

		// Read once; if it is null the result is dropped and nothing is sent.
		Handler handler = activity.handler;
		if (rawResult != null) {
			// 送入日志
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode in " + (end - start) + " ms");
			if (handler != null) {
				Message message = Message.obtain(handler,
						R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();
				// renderThumbnail gives ARGB pixels at half the crop size, which is why both sizes
				// below are halved.
				int[] pixels = source.renderThumbnail();
				int thumbnailWidth = source.getWidth() / 2;
				int thumbnailHeight = source.getHeight() / 2;

				// The pixel array must hold at least thumbnailWidth * thumbnailHeight ints, since the stride
				// equals thumbnailWidth.
				Bitmap barcode = Bitmap.createBitmap(pixels, 0,
						thumbnailWidth, thumbnailWidth, thumbnailHeight, Bitmap.Config.ARGB_8888);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 50 keeps the JPEG bytes placed in the bundle small.
				barcode.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				bundle.putByteArray("barcode_bitmap", baos.toByteArray());
				// For example 600 gives thumbnailWidth 300 and factor 0.5; an odd value such as 601 gives
				// 300 / 601, slightly under 0.5.
				bundle.putFloat("barcode_scaled_factor", (float) thumbnailWidth /
								source.getWidth());
				message.setData(bundle);
				message.sendToTarget();
			}
		} else {
			if (handler != null) {
				Message message = Message.obtain(handler,
						R.id.decode_failed);
				// A failure carries no data, only the message id.
				message.sendToTarget();
			}
		}
	}

}
