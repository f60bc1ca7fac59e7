/*
 * A custom Android gauge view that shows how much of a data allowance remains. onDraw recomputes
 * the geometry from the view's size on every frame. It then draws a 240-degree gray track, a
 * gradient progress arc, a thin outer arc flanked by "E" and "F" tick lines, the 20% to 80%
 * labels, and centre text. The five-argument setGnSurplus starts a background thread that counts
 * currentS up to the target in 33 ms steps, and each step triggers a redraw. onDraw formats
 * currentS with getUnitData into GB, MB or KB text.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

public class TasksCompletedView extends View {

	// 画最外层的大圆环
	private Paint mOuterRingPaint;// 外圆画笔
	// 画进度百分比
	private Paint mTextPaint;

	// 画外圆的线条
	private Paint mLine1RingPaint;// 左边画笔
	private Paint mLine2RingPaint;// 右边画笔

	// 画运营商已使用的部分
	private Paint mRingPaint;// 圆环画笔
	// 画背景默认灰色圆环
	private Paint mBgRingPaint;

	private Paint mFontPaint;// 字体画笔
	private Paint mFontFlowPaint;// 国内通用流量字体画笔
	private Paint mFontPercentPaint;// 20%等百分比显示

	private float mRingRadius; // 圆环半径,最外环半径
	private float mOuterRingRadius;// 外圆半径
	/**
	 * Always half of mRingRadius once onDraw has run, so the gap angle at the bottom of the gauge
	 * comes out as asin(0.5), which is 30 degrees.
	 */
	private float mCenterHeight;// 中位线到最外层进度圆顶部的距离
	private float mOuterCenterHeight;// 中位线到外圆顶部的距离
	private float mStrokeWidth; // 圆环的宽度
	private Context context;

	// 总进度
	private final int mTotalProgress = 100;
	// 当前进度
	private int mProgress = 1;
	/**
	 * Recomputed at the start of every onDraw; both stay 0 until the first draw.
	 */
	private int mXCenter;
	private int mYCenter;
	/**
	 * 空余量
	 */
	float mTotalSurplus;

	/**
	 * 字体高度
	 */
	private float mTxtHeight;

	/**
	 * 国内流量包的标志，为0时显示剩余的国内通用流量，否则显示未办理流量包
	 */
	private int gnFlag;

	private String gnSurplus;

	private String unit;

	/**
	 * 剩余量，动画的目标值
	 */
	private float mSurplus;

	/**
	 * SweepGradient spreads these colors evenly clockwise from 3 o'clock; the first and last
	 * entries are equal, so there is no colour jump where the gradient wraps. Index 2 and the last
	 * entry also colour the left and right tick lines.
	 */
	static int[] COLORS = { 0xFF7EDEF6, 0xFF7EDEF6, 0xFFF85858, 0xFFF37658,
			0xFFD9E857, 0xFFCCF859, 0xFFB3F975, 0xFF7EDEF6 };

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 13dp at
		// density 1.5 is 19.5, which becomes 20.
		return (int) (dpValue * scale + 0.5f);
	}
	
    /**
     * 传入float 取两位小数的方法
     *
     * @param surplus
     * @return
     */
    private String[] getFloatStringArray2(float surplus) {
        // Locale.US keeps the decimal separator a dot, so the split always yields the integer part
        // and exactly two decimals, e.g. 1.9073 becomes ["1","91"].
        String surplusData = String.format(Locale.US, "%.2f", surplus);
        return surplusData.split("\\.");
    }

	/**
	 * 将文件单位转化为GB、MB或者KB
	 * 
	 * @param surplus
	 * @return
	 */
	private String[] getUnitData(int surplus) {
		String[] unit = new String[2];
		// Input is treated as KB: 2000000 gives 1953 > 1000, so it becomes 2000000/1048576 =
		// "1.91" GB; 500 stays "500.00" KB; 2048 falls to the MB branch as "2.00". Values from
		// 1000 to 1023 show as "0.98" to "1.00" MB.
		if (surplus / (1024f) > 1000) {
            String[] surplusDate = getFloatStringArray2(surplus / (1024f) / (1024f));
            unit[0] = surplusDate[0]+"."+surplusDate[1];
			unit[1] = "1";// 单位为GB
		} else if(surplus <1000){
            String[] surplusDate = getFloatStringArray2(surplus);
            unit[0] = surplusDate[0]+"."+surplusDate[1];
            unit[1] = "3"; // 单位为KB
		}else {
            String[] surplusDate = getFloatStringArray2(surplus / (1024f));
            unit[0] = surplusDate[0]+"."+surplusDate[1];
			unit[1] = "2";// 单位为MB
		}
		return unit;
	}

	/**
	 * The value onDraw actually displays; the animation thread writes it under the view's lock
	 * while onDraw reads it without locking, hence volatile.
	 */
	volatile int currentS = 0;
	/**
	 * Generation counter; each animation thread keeps the value current when it started and stops
	 * once a newer call has bumped it.
	 */
	private int mAnimId;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initAttrs must run first because the paints built in initVariable read mStrokeWidth and
		// context.
		initAttrs(context, attrs);
		initVariable();
	}

	// 初始化属性,这里只有圆环宽度
	private void initAttrs(Context context, AttributeSet attrs) {
		this.context = context;
		mStrokeWidth = dip2px(context, 13);
	}

	// 变量
	private void initVariable() {
		// 圆环画笔
		mRingPaint = new Paint();
		mRingPaint.setAntiAlias(true);// 设置抗锯齿
		mRingPaint.setStrokeCap(Cap.ROUND); // 笔触类型 幼圆？
		mRingPaint.setStyle(Style.STROKE);// 设置画笔风格，空心或者实心
		mRingPaint.setStrokeWidth(mStrokeWidth);// 设置空心的边框宽度

		// 外圆画笔
		mOuterRingPaint = new Paint();
		mOuterRingPaint.setAntiAlias(true);
		mOuterRingPaint.setStrokeWidth(2);
		mOuterRingPaint.setStyle(Style.STROKE);

		// 背景灰色圆环画笔
		mBgRingPaint = new Paint();
		mBgRingPaint.setAntiAlias(true);
		mBgRingPaint.setColor(0xFFE3E3E3);
		mBgRingPaint.setStrokeCap(Cap.ROUND); // 笔触类型
		mBgRingPaint.setStyle(Style.STROKE);
		mBgRingPaint.setStrokeWidth(mStrokeWidth);

		// 圆环内进度百分比画笔
		mTextPaint = new Paint();
		mTextPaint.setStyle(Style.FILL);
		mTextPaint.setColor(COLORS[COLORS.length - 1]);
		mTextPaint.setStrokeWidth(2);
		mTextPaint.setTextSize(sp2px(context, 15));
		mTextPaint.setTextAlign(Align.CENTER);

		// 第一圈动画左边切线
		mLine1RingPaint = new Paint();
		// 左边画笔
		mLine1RingPaint.setStyle(Style.STROKE);
		mLine1RingPaint.setColor(COLORS[2]);
		mLine1RingPaint.setStrokeWidth(dip2px(context, 2));
		// 第一圈动画右边切线
		mLine2RingPaint = new Paint();
		// 右边画笔
		mLine2RingPaint.setStyle(Style.STROKE);
		mLine2RingPaint.setColor(COLORS[COLORS.length - 1]);
		mLine2RingPaint.setStrokeWidth(dip2px(context, 2));

		// 外圆文字画笔
		mFontPaint = new Paint();
		mFontPaint.setStyle(Style.FILL);
		mFontPaint.setAntiAlias(true);
		mFontPaint.setColor(Color.GRAY);
		mFontPaint.setTextSize(sp2px(context, 15));
		mFontPaint.setTextAlign(Align.CENTER);
		// 获取字体的高度int类型,后面往下多偏移字体高度，防止与横线挨着太近
		FontMetrics fontMetrics = mFontPaint.getFontMetrics();
		// Full line height, rounded up, used in the prompt branch to place the second line below
		// the first.
		mTxtHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		// 大流量文字画笔

		mFontFlowPaint = new Paint();
		mFontFlowPaint.setStyle(Style.FILL);
		mFontFlowPaint.setAntiAlias(true);
		mFontFlowPaint.setColor(Color.BLACK);
		mFontFlowPaint.setTextAlign(Align.CENTER);

		mFontPercentPaint = new Paint();
		mFontPercentPaint.setStyle(Style.FILL);
		mFontPercentPaint.setAntiAlias(true);
		mFontPercentPaint.setColor(Color.GRAY);
		mFontPercentPaint.setTextSize(sp2px(context, 15));
		mFontPercentPaint.setTextAlign(Align.CENTER);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * These getters report values from the most recent onDraw and return 0 before the view has
	 * drawn.
	 */
	public float getmOuterCenterHeight() {
		return mOuterCenterHeight;
	}

	public int getmXCenter() {
		return mXCenter;
	}

	public int getmYCenter() {
		return mYCenter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 获取控件的宽高
		int width = getWidth();
		int height = getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// On these screens the ring is narrower, e.g. width 720 at density 1.5 gives 720/3.6 − 60
		// = 140 px instead of 720/3 − 60 = 180 px.
		if (metrics.density == 1.5 && metrics.heightPixels < 1280
				&& metrics.heightPixels > 1180) {
			mRingRadius = width / (3.6f) - dip2px(context, 40); // 默认圆环的半径
		} else {
			mRingRadius = width / (3.0f) - dip2px(context, 40);
		}
		mXCenter = width / 2;
		// The centre sits low in the view: half a radius, one stroke width and 20dp above the
		// bottom edge, leaving the open bottom of the gauge for the tick labels.
		mYCenter = (int) ((height - mRingRadius * (0.5f)) - mStrokeWidth)
				- dip2px(context, 20);
		mOuterRingRadius = mRingRadius + dip2px(context, 20);

		mCenterHeight = (float) (mRingRadius * 0.5);
		mOuterCenterHeight = mCenterHeight + mStrokeWidth / 2;// 外圆和第一圆圆心Y坐标距离

		// 色环颜色渲染
		SweepGradient sweepGradient = new SweepGradient(mXCenter, mYCenter,
				COLORS, null);
		// The shader is rebuilt every frame because the centre it is anchored to can move with the
		// view size; ring and outer ring share it.
		mRingPaint.setShader(sweepGradient);
		mOuterRingPaint.setShader(sweepGradient);

		/*** 动画和流量的分割圆配置 **/
		if (mProgress > 0) {
			// 画背景默认灰色圆环
			RectF oval2 = new RectF();
			// Reached only when mProgress is positive; at 0 or below nothing at all is drawn.
			oval2.left = mXCenter - mRingRadius;
			oval2.top = mYCenter - mRingRadius;
			oval2.right = mXCenter + mRingRadius;
			oval2.bottom = mYCenter + mRingRadius;

			// With mCenterHeight = r/2 this is 30°, so arcs start at −210° (lower left) and sweep
			// 240° to 30° (lower right); progress 50 gives a 120° sweep ending at the top.
			float angle = (float) Math.toDegrees(Math.asin(mCenterHeight
					/ mRingRadius));// 圆心中位线与最外环切点夹角
			// 画默认的灰色圆环，
			canvas.drawArc(oval2, -180 - angle, 180 + 2 * angle, false,
					mBgRingPaint);
			// 画进度圆环
			canvas.drawArc(oval2, -180 - angle, (180 + 2 * angle)
					* (mProgress / (float) mTotalProgress), false, mRingPaint);// 画进度圆环
			// 画外圆
			RectF oval3 = new RectF();
			oval3.left = mXCenter - mOuterRingRadius;
			oval3.top = mYCenter - mOuterRingRadius;
			oval3.right = mXCenter + mOuterRingRadius;
			oval3.bottom = mYCenter + mOuterRingRadius;

			// The outer arc's ends lie on the horizontal line mOuterCenterHeight below the centre,
			// at ±startX, which is where the tick lines attach.
			double asin = Math.asin(mOuterCenterHeight / mOuterRingRadius);
			float angle2 = (float) Math.toDegrees(asin);
			float startX = (float) (mOuterRingRadius * Math.cos(asin));
			// Each tick line runs 40 px outward from an outer arc end; the E and F letters are
			// centred 20 px along them and 1.3 stroke widths lower.
			canvas.drawLine(mXCenter - startX, mYCenter + mOuterCenterHeight,
					mXCenter - startX - 40, mYCenter + mOuterCenterHeight,
					mLine1RingPaint);
			canvas.drawLine(mXCenter + startX, mYCenter + mOuterCenterHeight,
					mXCenter + startX + 40, mYCenter + mOuterCenterHeight,
					mLine2RingPaint);
			canvas.drawText("E",
					mXCenter - startX - 40 + 20F, mYCenter
							+ mOuterCenterHeight + mStrokeWidth * 1.3f,
					mFontPaint);
			canvas.drawText("F",
					mXCenter + startX + 20F, mYCenter
							+ mOuterCenterHeight + mStrokeWidth * 1.3f,
					mFontPaint);
			canvas.drawArc(oval3, -180 - angle2, 180 + 2 * angle2, false,
					mOuterRingPaint);

			// ************** 以下为动画圆圈内文字设置**************
			if (gnFlag == 00) {// 显示剩余的国内通用流量
				// 画剩余
				canvas.drawText("剩余", mXCenter,
						mYCenter, mFontPaint);// 画剩余
				// 画国内通用流量,向下偏移正中心一小段Y轴距离
				canvas.drawText("国内通用流量", mXCenter,
						mYCenter + mOuterCenterHeight, mFontPaint);// 画国内通用流量
				// Set to 22sp every frame because the same paint is dropped to 15sp for the unit
				// text below.
				mFontFlowPaint.setTextSize(sp2px(context, 22F));

				// gnSurplus only gates whether anything is shown; the number itself comes from the
				// animated currentS.
				if (gnSurplus != null && !"".equals(gnSurplus)) {
					String[] unitStrArray = getUnitData(currentS);
					String unitStr = "";
					if ("1".equals(unitStrArray[1])) {
						unitStr = "GB";
					} else if ("2".equals(unitStrArray[1])) {
						unitStr = "MB";
					} else if ("3".equals(unitStrArray[1])) {
						unitStr = "KB";
					}

					canvas.drawText(unitStrArray[0] +" ", mXCenter,
							mYCenter + mOuterCenterHeight / 2F,
							mFontFlowPaint);
					
					mFontFlowPaint.setTextSize(sp2px(context, 15F));
					// The unit is placed right of centre by the number's width measured with the
					// 15sp mTextPaint, plus 2dp.
					canvas.drawText(unitStr, mXCenter 
							+ mTextPaint.measureText(unitStrArray[0] + "")
							+ dip2px(context, 2), mYCenter
							+ mOuterCenterHeight / 2F, mFontFlowPaint);
				}
			} else {
				// Any gnFlag other than 0 shows this two-line prompt instead of a remaining
				// amount.
				canvas.drawText("您未办理流量包", mXCenter, mYCenter
						+ mStrokeWidth, mFontPaint);
				canvas.drawText("去办理", mXCenter, mYCenter
						+ mStrokeWidth + mTxtHeight, mTextPaint);

				canvas.drawLine(mXCenter - mTextPaint.measureText("去办理") / 2,
						mYCenter + mStrokeWidth + mTxtHeight + dip2px(context, 2),
						mXCenter + mTextPaint.measureText("去办理") / 2,
						mYCenter + mStrokeWidth + mTxtHeight + dip2px(context, 2),
						mLine2RingPaint);
			}
			// 240/5 = 48°, the arc span of each 20% step.
			float sweepAngle = (180 + 2 * angle) / 5;
			float sina20 = (float) Math.sin((float) Math.toRadians(sweepAngle
					- angle));
			float cos20 = (float) Math.cos((float) Math.toRadians(sweepAngle
					- angle));

			// The label radius is inset by a width-dependent amount, e.g. a 1080 px wide screen
			// insets by dip2px(15).
			float yOffset20 = sina20
					* (mRingRadius - mStrokeWidth - dip2px(context,
							metrics.widthPixels / 72));
			float xOffset20 = cos20
					* (mRingRadius - mStrokeWidth - dip2px(context,
							metrics.widthPixels / 72));

			// 48 − 30 = 18° above horizontal, so the 20% label sits left and slightly up; 80%
			// mirrors it to the right.
			canvas.drawText("20%", mXCenter - xOffset20, mYCenter - yOffset20
					+ mStrokeWidth, mFontPercentPaint);
			canvas.drawText("80%", mXCenter + xOffset20, mYCenter - yOffset20
					+ mStrokeWidth, mFontPercentPaint);

			// 96 − 30 = 66° above horizontal for the 40% and 60% labels.
			float sin40 = (float) Math.sin((float) Math.toRadians(2
					* sweepAngle - angle));
			float cos40 = (float) Math.cos((float) Math.toRadians(sweepAngle
					* 2 - angle));

			float yOffset40 = sin40
					* (mRingRadius - mStrokeWidth - dip2px(context, 2));
			float xOffset40 = cos40
					* (mRingRadius - mStrokeWidth - dip2px(context, 2));

			// These sit near the top, so each is nudged a further 10 px outward.
			canvas.drawText("40%", mXCenter - xOffset40 - 10, mYCenter
					- yOffset40 + mStrokeWidth, mFontPercentPaint);
			canvas.drawText("60%", mXCenter + xOffset40 + 10, mYCenter
					- yOffset40 + mStrokeWidth, mFontPercentPaint);

		}
	}

	/**
	 * Uses invalidate, so call this on the UI thread.
	 */
	public void setGnFlag(int gnFlag) {
		this.gnFlag = gnFlag;
		invalidate();
	}

	/**
	 * 这个是仪表盘流量的耗费动画
	 * 
	 * @param gnFlag
	 * @param gnSurplus
	 * @param unit
	 */
	public void setGnSurplus(final int gnFlag, final int TotalSurplus,
			String gnSurplus, String unit, final int surplus) {
		// Every call restarts the count from zero and starts another thread; an earlier one stops
		// at its next tick.
		final int animId;
		// Resetting and bumping the id under the view's lock keeps an older thread from adding to
		// the new count between the two steps.
		synchronized (this) {
			currentS = 0;
			animId = ++mAnimId;
		}
		this.gnFlag = gnFlag;
		this.mTotalSurplus = TotalSurplus;
		this.gnSurplus = gnSurplus;
		this.unit = unit;
		this.mSurplus = surplus;
		new Thread(new Runnable() {

			boolean isRun = true;

			@Override
			public void run() {
				while (isRun) {
					try {
						// Each 33ms tick adds a hundredth of the total (at least 1), so counting
						// through the full total takes about 100 ticks, or roughly 3.3 s.
						float v = Math.max(1F, mTotalSurplus / 100F);// 每份流量
						Thread.sleep(33);// 初始睡眠33毫秒
						synchronized (TasksCompletedView.this) {
							if (animId != mAnimId) {
								break;
							}
							// E.g. total 5000 and target 2000 give v = 50, reaching 2000 in 40
							// ticks; fractions of v are truncated.
							currentS = (int) (v + currentS);
							// postInvalidate because this runs off the UI thread.
							postInvalidate();
							// Clamping stops the count exactly at the target; a target of 0 or
							// less is reached on the first tick.
							if (currentS >= surplus) {
								currentS = surplus;
								isRun = false;
							}
						}
					} catch (InterruptedException e) {
						// An interrupt does not stop the loop; the thread keeps going until the
						// target is reached or it is superseded.
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Updates the text state without touching the animation; currentS keeps its value and
	 * invalidate requires the UI thread.
	 */
	public void setGnSurplus(int gnFlag, String gnSurplus, String unit) {
		this.gnFlag = gnFlag;
		this.gnSurplus = gnSurplus;
		this.unit = unit;
		invalidate();
	}

	public void setProgress(int progress) {
		this.mProgress = progress;
		// postInvalidate lets progress be set from any thread.
		postInvalidate();
	}

}
