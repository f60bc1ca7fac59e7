// Stand-in for the scanner's camera (the device camera that the scan screens' CameraManager drives).
// There is no camera here: each preview frame is read from the image file named by the system
// property camera.image (e.g. -Dcamera.image=/path/qr.png), read again for every frame, turned into
// an NV21 preview frame (its luminance plane, neutral chroma) and handed to the asking handler as
// Message(what, width, height, data), one frame per frame interval, as a camera preview delivers
// them. Without the property or with an unreadable file, no frame comes.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public final class CameraManager {
	/** Time between two preview frames, in milliseconds. */
	private static final long FRAME_INTERVAL = 300;

	private boolean previewing;
	private int frameWidth;
	private int frameHeight;

	public CameraManager(Context context) {
	}

	public void startPreview() {
		previewing = true;
	}

	public void stopPreview() {
		previewing = false;
	}

	/** Sends the next preview frame to handler as message what, if the preview runs and an image is set. */
	public void requestPreviewFrame(Handler handler, int what) {
		if (!previewing || handler == null) {
			return;
		}
		byte[] frame = readFrame();
		if (frame != null) {
			handler.sendMessageDelayed(handler.obtainMessage(what, frameWidth, frameHeight, frame), FRAME_INTERVAL);
		}
	}

	/** The part of the frame to decode: the whole frame once one has been taken, else null. */
	public Rect getFramingRect() {
		if (frameWidth == 0 || frameHeight == 0) {
			return null;
		}
		return new Rect(0, 0, frameWidth, frameHeight);
	}

	private byte[] readFrame() {
		String path = System.getProperty("camera.image");
		if (path == null || path.length() == 0) {
			return null;
		}
		BufferedImage image;
		try {
			image = ImageIO.read(new File(path));
		} catch (Exception e) {
			return null;
		}
		if (image == null) {
			return null;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		byte[] data = new byte[width * height * 3 / 2 + width];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = image.getRGB(x, y);
				int r = (rgb >> 16) & 0xff;
				int g = (rgb >> 8) & 0xff;
				int b = rgb & 0xff;
				data[y * width + x] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
			}
		}
		for (int i = width * height; i < data.length; i++) {
			data[i] = (byte) 128;
		}
		frameWidth = width;
		frameHeight = height;
		return data;
	}
}
