/*
 * Animates a cup filling with water on a SurfaceView, drawn from a background thread.
 * setWaterPercent resets the waves and sets a target water level. WaveRunnable, started in
 * surfaceCreated and joined in surfaceDestroyed, repaints about every 30 ms: first the water rises
 * 30 px per frame to the target, then moving waves with a shrinking amplitude are drawn, along
 * with the cup image and the percent text. setWaterPercent and each frame lock the same runnable,
 * so a percent change cannot land mid-frame.
 */
package com.chinamobile.flow.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.velnenia.utils.LogUtils;
import com.chinamobile.flow.tool.ScreenSize;
import com.example.businesshall.R;

/**
 * 水波
 * 
 */
public class WaterWaveView extends SurfaceView implements
		SurfaceHolder.Callback {
	private int waterColor;
	private int cupColor;
	private Context context;
	private float maxHeight;
	private float cupWidth;
	private float cupHeight;
	private float viewHeight;
	private float viewWidth;
	private float waterLevel;
	private float targetLevel;
	private float waveWidth;
	private float paddingLeft;
	private float waveStep = 10f;
	private float amplitude;
	private boolean drawEnabled = true;
	private SurfaceHolder holder;
	private Paint paint;
	private float[] waves;
	private Bitmap cupBitmap;
	private WaveRunnable waveRunnable;
	private Thread waveThread;
	private boolean animating;
	private float angle;
	private int blackColor;
	private int waterPercent;

	public int getWaterPercent() {
		return waterPercent;
	}

	/**
	 * y grows downward, so less y means more water. With maxHeight 500 and percent 50, sp = 500 *
	 * 8 / 1000 * 50 = 200, giving a target of 300. Percent 100 stops at 100, a fifth of maxHeight.
	 * The fill restarts from maxHeight.
	 */
	public void setWaterPercent(int percent) {
		synchronized (waveRunnable) {
		waterPercent = percent;
		// Cleared waves restart on the next updateWaves at waveStep, 10 px, spaced 2 * waveWidth
		// apart.
		for (int i = 0; i < waves.length; i++) {
			waves[i] = 0;
		}
		float sp = maxHeight * 8 / 1000 * percent;
		int targetLevel = (int) (maxHeight - sp);
		this.targetLevel = targetLevel;

		LogUtils.debugWithTag("wave", "percent.height=" + maxHeight * 8 / 1000.0f);

		animating = true;
		drawEnabled = true;
		waterLevel = maxHeight;
		this.amplitude = 15f;

		System.out.println("height=" + this.targetLevel + ";percent=" + waterPercent);
		}
	}

	/**
	 * 每30毫秒绘制一帧水波
	 */
	private final class WaveRunnable implements Runnable {
		volatile boolean running = false;
		public final void run() {

			while (this.running) {
				// Held for the whole frame, so setWaterPercent cannot change the levels or the
				// waves while they are drawn.
				synchronized (this) {
					if ((drawEnabled)) {
						Canvas canvas = null;
						try {
							synchronized (holder) {
								canvas = holder.lockCanvas();
								canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
										Paint.ANTI_ALIAS_FLAG
												| Paint.FILTER_BITMAP_FLAG));
								canvas.drawColor(cupColor);
								float x = viewWidth / 2;
								canvas.save();
								angle = 360;
								canvas.rotate(angle, cupWidth / 2, x);
								paint.setColor(waterColor);
								// Until setWaterPercent first runs, animating is false and only
								// the cup image is drawn.
								if (!animating) {
									canvas.restore();
									if ((cupBitmap == null)
											|| (cupBitmap.isRecycled())) {
										createCupBitmap();
									}
									canvas.drawBitmap(cupBitmap, 0, 0, null);
									paint.setColor(0xffffffff);
								} else if (waterLevel > targetLevel) {
									RectF waterRect = new RectF(
											-(viewWidth - waveWidth) / 2f,
											waterLevel, viewWidth, viewHeight);
									canvas.drawRect(waterRect, paint);
									canvas.restore();
									if ((cupBitmap == null)
											|| (cupBitmap.isRecycled())) {
										createCupBitmap();
									}
									canvas.drawBitmap(cupBitmap, 0, 0, null);
									paint.setColor(0xffffffff);
									waterLevel -= 30;
								} else {
									waterLevel = targetLevel;
									RectF waterRect = new RectF(
											-(viewWidth - waveWidth) / 2f,
											waterLevel, viewWidth, viewHeight);
									canvas.drawRect(waterRect, paint);
									updateWaves();

									for (int i = 0, len = waves.length; i < len; i++) {
										float left = waves[i];

										if (left != 0) {
											// Each wave is a crest over waveWidth, filled with the
											// water color, followed by a trough over the next
											// waveWidth, filled with the cup color. Both are bent
											// by the current amplitude around targetLevel.
											Path path = new Path();
											path.moveTo(left, waterLevel);
											path.quadTo(controlX(left), targetLevel
													- amplitude, left + waveWidth,
													targetLevel);

											paint.setColor(waterColor);
											canvas.drawPath(path, paint);

											Path path2 = new Path();
											path2.moveTo(left + waveWidth,
													waterLevel);
											path2.quadTo(controlX(left
													+ waveWidth), targetLevel
													+ amplitude, left + waveWidth
													+ waveWidth, targetLevel);

											paint.setColor(cupColor);
											canvas.drawPath(path2, paint);
										}
									}

									canvas.restore();
									if ((cupBitmap == null)
											|| (cupBitmap.isRecycled())) {
										createCupBitmap();
									}
									canvas.drawBitmap(cupBitmap, 0, 0, null);
									paint.setColor(0xffffffff);
									// Text is centred within cupWidth less paddingLeft. With
									// cupWidth 300, paddingLeft 20 and a text 80 wide, x = (300 -
									// 80 - 20) / 2 = 100.
									paint.setTextSize(cupWidth / 12);

									String title = "剩余流量";
									float titleWidth = paint.measureText(title);
									canvas.drawText(title,
											(cupWidth - titleWidth - paddingLeft) / 2,
											cupHeight / 2, paint);

									String p = waterPercent + "%";
									paint.setTextSize(cupWidth / 10);

									float w = paint.measureText(p);
									canvas.drawText(p, (cupWidth - w - paddingLeft)
											/ 2, (3 * cupHeight / 4), paint);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Only a canvas that was actually locked is posted. Any exception in a
							// frame is printed, and the loop goes on.
							if (canvas != null) {
								holder.unlockCanvasAndPost(canvas);
							}
						}
					}
				}
				// Sleeping outside the lock lets setWaterPercent take it between frames.
				try {

					Thread.sleep(30L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public WaterWaveView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Places the control point halfway along a segment, so each arc peaks at its middle.
	 */
	private float controlX(float startX) {
		return startX + this.waveWidth / 2f;
	}

	private void init() {
		this.holder = getHolder();
		this.holder.addCallback(this);

		// Needs an Activity context, or the cast throws. The view size is taken from the whole
		// display, not from layout.
		WindowManager wm = ((Activity) this.context).getWindowManager();
		Display display = wm.getDefaultDisplay();
		ScreenSize.screenHeight = display.getHeight();
		ScreenSize.screenWidth = display.getWidth();

		int[] size = { ScreenSize.screenWidth, ScreenSize.screenHeight };
		this.viewWidth = size[0];
		this.viewHeight = size[1];

		this.waveRunnable = new WaveRunnable();
		this.paint = new Paint();
		this.paint.setAntiAlias(true);

		Resources res = getContext().getResources();
		this.waterColor = res.getColor(R.color.cup_water_color);
		this.blackColor = res.getColor(R.color.black);
		this.cupColor = res.getColor(R.color.cup_color);
		this.cupWidth = res.getDimension(R.dimen.flow_cup_width);
		this.cupHeight = res.getDimension(R.dimen.flow_cup_height);
		// For example, cupHeight 400 gives maxHeight 348, and cupWidth 300 gives waveWidth 48. A
		// 1920 px display height then gives 1920 / 96 = 20 wave slots.
		this.maxHeight = (int) (cupHeight * 0.87);
		this.waveWidth = (float) (cupWidth * 0.8 / 5.0);
		this.waves = new float[(int) (this.viewHeight / (2.0F * this.waveWidth))];
		setZOrderOnTop(true);
		// TRANSLUCENT, so with setZOrderOnTop the areas behind the drawing show through.
		this.holder.setFormat(PixelFormat.TRANSLUCENT);

		System.out.println("maxHeight=" + this.maxHeight);

		this.waterLevel = 0;
		this.waterLevel = -1.0F;
		this.amplitude = 15f;
		this.targetLevel = maxHeight;

		this.paddingLeft = res.getDimension(R.dimen.flow_cup_padding_left);
	}

	private void createCupBitmap() {
		// Scales the drawable to exactly cupWidth by cupHeight and recycles the decoded source.
		// The frame loop calls this whenever the cached bitmap is missing or recycled.
		Bitmap cup = BitmapFactory.decodeResource(getResources(), R.drawable.bg_cup2);
		this.cupBitmap = Bitmap.createBitmap((int) cupWidth, (int) cupHeight,
				Bitmap.Config.ARGB_8888);

		Matrix matrix = new Matrix();

		float scaleX = cupWidth / cup.getWidth();
		float scaleY = cupHeight / cup.getHeight();
		matrix.postScale(scaleX, scaleY);

		Canvas canvas = new Canvas(this.cupBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(cup, matrix, null);
		cup.recycle();
	}

	private void updateWaves() {
		// Positions are rebuilt from waves[0], so all waves move right together and stay 2 *
		// waveWidth apart. The amplitude loses a thirtieth per frame: 15 becomes 14.5, and after
		// 30 frames it is about 5.4.
		float left = this.waves[0] + this.waveStep;
		for (int i = 0, len = this.waves.length; i < len; i++) {
			this.waves[i] = left;
			left += this.waveWidth * 2;
		}

		this.amplitude -= this.amplitude / 30f;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// running is set before start so the loop does not exit at once. Each new surface gets a
		// fresh thread.
		this.waveRunnable.running = true;
		this.waveThread = new Thread(this.waveRunnable);
		this.waveThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing running ends the loop after the current frame and sleep, and join waits for
		// that before returning. An interrupt is restored, not lost.
		this.waveRunnable.running = false;
		try {
			this.waveThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
