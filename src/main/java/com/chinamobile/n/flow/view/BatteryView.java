/*
 * Draws a horizontal battery gauge whose fill shows a usage progress, with a ten-step ruler above
 * it and a month timeline below it whose marker slides from day 1 toward today. initVariable
 * derives every size from the screen metrics once, at construction, and onDraw recomputes the
 * geometry from the view width on each pass. setProgress sets the battery fill and redraws.
 * dayStart runs a background thread that steps mDayProgress up to 100 and posts a redraw after
 * each step, animating the today marker.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;

public class BatteryView extends View {
    private Context context;
    private float bothSideBlank = 0;// 电池两边的空白边
    private float batteryHeadWidth = 0;// 电池头的宽度
    private float batteryHeight = 0;// 电池的高度
    private float batteryPadding = 0;// 电池边框到图形的距离
    private float mProgress; // 已经达到的进度
    private float mTotalProgress = 100f; // 总进度
    private float mDayProgress;// 当月流量进度
    private float mDayTotalProgress = 100f; // 当月流量最大值
    private float dayFontSize = 0;// 字体大小
    private float dayFontPadding = 0;// 字体的内间距
    String flowMax = "";
    String flowMin = "";

    private Paint paintOuter, paintInnerBg, paintInnerTop, paintDays, paintDaysLine, paintRulerTop; // 画笔

    private float mWidth, // view的宽
            mHeight, // view的高
            roundInner, // 内心电池的圆角大小
            roundOuter, // 外心电池的圆角大小
    batteryWidth;// 电池的长度

    /**
     * Both constructors call initVariable, which casts context to Activity, so the view must be
     * created with an Activity context or a ClassCastException is thrown.
     */
    public BatteryView(Context context) {
        super(context);

        this.context = context;
        initVariable();
    }

    public BatteryView(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);
        this.context = context;
        initVariable();
    }

    /**
     * Draws the terminal to the left of the body as a right vertical edge, a shorter left edge and
     * two quarter arcs of radius smallRound joining them, spanning 30% to 70% of the body height.
     * With batteryHeadWidth 33.2 and batteryHeight 199.2, smallRound is 23.24, the head is 79.68
     * tall and the straight left edge is 79.68 − 2 × 23.24 = 33.2 long.
     */
    private void drawBatteryHead(Canvas canvas, RectF rectF) {
        float smallRound = batteryHeadWidth * 0.7f;

        RectF headRectF = new RectF();
        headRectF.left = bothSideBlank;
        headRectF.top = rectF.top + batteryHeight * 0.3f;
        headRectF.right = bothSideBlank + smallRound;
        headRectF.bottom = rectF.top + batteryHeight * 0.7f;

        canvas.drawLine(headRectF.right, headRectF.top, headRectF.right, headRectF.bottom, paintOuter);
        canvas.drawLine(headRectF.left, headRectF.top + smallRound, headRectF.left, headRectF.bottom - smallRound, paintOuter);

        RectF arcLeftTop = new RectF();
        arcLeftTop.left = headRectF.left;
        arcLeftTop.top = headRectF.top;
        arcLeftTop.right = headRectF.left + smallRound * 2;
        arcLeftTop.bottom = headRectF.top + smallRound * 2;

        // The arc starting at -180 with a sweep of 90 runs from the left edge up to x = left +
        // smallRound, which is headRectF.right, so it meets the right edge line; the bottom arc
        // mirrors it from 90 to 180.
        canvas.drawArc(arcLeftTop, -180, 90, false, paintOuter);

        RectF arcLeftBottom = new RectF();
        arcLeftBottom.left = headRectF.left;
        arcLeftBottom.top = headRectF.bottom - smallRound * 2;
        arcLeftBottom.right = headRectF.left + smallRound * 2;
        arcLeftBottom.bottom = headRectF.bottom;

        canvas.drawArc(arcLeftBottom, 90, 90, false, paintOuter);
    }

    /**
     * Sizes are fractions of the screen: scaled by 0.83 at density 2.5, or at density 2.0 with
     * height under 1280; by 0.66 at density 1.5 with height between 1180 and 1280; unscaled
     * otherwise.
     */
    private void initVariable() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int width = dm.widthPixels;
        float height = dm.heightPixels;
        if (2.5 == density) {
            // mHeight comes from the screen height, not the view's, and onDraw uses it only to
            // choose the body's top offset.
            mHeight = dm.heightPixels * 0.83f;
            // Each division is an integer one before the float factor: a 1080 × 1920 screen at
            // density 2.5 gives batteryHeight 240 × 0.83 = 199.2, bothSideBlank 51 × 0.83 ≈ 42.3,
            // batteryHeadWidth 40 × 0.83 = 33.2 and batteryPadding 11 × 0.83 ≈ 9.1.
            batteryHeight = dm.heightPixels / 8 * 0.83f;
            bothSideBlank = dm.widthPixels / 21 * 0.83f;
            batteryHeadWidth = dm.widthPixels / 27 * 0.83f;
            batteryPadding = dm.widthPixels / 98 * 0.83f;
            dayFontSize = dm.widthPixels / 27 * 0.83f;
            dayFontPadding = dm.widthPixels / 30 * 0.83f;
        } else {
            mHeight = dm.heightPixels;
            batteryHeight = dm.heightPixels / 8;
            bothSideBlank = dm.widthPixels / 21;
            batteryHeadWidth = dm.widthPixels / 27;
            batteryPadding = dm.widthPixels / 98;
            dayFontSize = dm.widthPixels / 27;
            dayFontPadding = dm.widthPixels / 30;
            if (height < 1280) {
                if (density == 2.0) {
                    mHeight = dm.heightPixels * 0.83f;
                    batteryHeight = dm.heightPixels / 8 * 0.83f;
                    bothSideBlank = dm.widthPixels / 21 * 0.83f;
                    batteryHeadWidth = dm.widthPixels / 27 * 0.83f;
                    batteryPadding = dm.widthPixels / 98 * 0.83f;
                    dayFontSize = dm.widthPixels / 27 * 0.83f;
                    dayFontPadding = dm.widthPixels / 30 * 0.83f;
                } else if (density == 1.5 && height > 1180) {
                    mHeight = dm.heightPixels * 0.66f;
                    batteryHeight = dm.heightPixels / 8 * 0.66f;
                    bothSideBlank = dm.widthPixels / 21 * 0.66f;
                    batteryHeadWidth = dm.widthPixels / 27 * 0.66f;
                    batteryPadding = dm.widthPixels / 98 * 0.66f;
                    dayFontSize = dm.widthPixels / 27 * 0.66f;
                    dayFontPadding = dm.widthPixels / 30 * 0.66f;
                }
            }
        }

        // ======画外层电池框的画笔
        paintOuter = new Paint();
        paintOuter.setStyle(Style.STROKE);
        paintOuter.setAntiAlias(false);
        paintOuter.setColor(0xffe2e2e2); // #E2E2E2
        paintOuter.setStrokeWidth(4);
        // ======画展示的进度条画笔
        paintInnerBg = new Paint();
        paintInnerBg.setStyle(Style.FILL);
        paintInnerBg.setAntiAlias(true);
        paintInnerBg.setColor(0xff58abf8); // #58ABF8
        paintInnerBg.setTextSize(dayFontSize);
        paintInnerBg.setTextAlign(Paint.Align.CENTER);
        // ======画展示的进度条画笔
        paintInnerTop = new Paint();
        paintInnerTop.setStyle(Style.FILL);
        paintInnerTop.setAntiAlias(true);
        // This paint shares the frame's grey, so the progress overlay drawn with it covers the
        // blue inner fill from the left.
        paintInnerTop.setColor(0xffe2e2e2); // #E2E2E2
        // ======画展示的日期画笔
        paintDays = new Paint();
        paintDays.setStyle(Style.FILL);
        paintDays.setAntiAlias(true);
        paintDays.setColor(0xff666666); // #666666
        paintDays.setStrokeWidth(4);
        paintDays.setTextSize(dayFontSize);
        paintDays.setTextAlign(Paint.Align.CENTER);

        // ======画展示的今日日期线画笔
        paintDaysLine = new Paint();
        paintDaysLine.setStyle(Style.FILL);
        paintDaysLine.setAntiAlias(true);
        paintDaysLine.setColor(0xff999999); // #999999
        paintDaysLine.setStrokeWidth(4);
        paintDaysLine.setTextSize(dayFontSize);
        paintDaysLine.setTextAlign(Paint.Align.CENTER);

        // ======画展示的尺子画笔

        paintRulerTop = new Paint();
        paintRulerTop.setStyle(Style.FILL);
        paintRulerTop.setAntiAlias(true);
        paintRulerTop.setColor(Color.GRAY);
    }

    /**
     * <p>
     * Description: 日期的进度显示
     * </p>
     */
    public void dayStart() {
        // 手动实现进度
        new Thread(new ProgressRunable()).start();
    }

    /**
     * Raises mDayProgress by 1 every 20 ms until it reaches mDayTotalProgress, so a run from 0
     * takes 100 steps, about 2 seconds. Once the value has reached 100, a later run exits at once.
     */
    class ProgressRunable implements Runnable {

        @Override
        public void run() {

            // mDayTotalProgress starts at 100, so this loop runs even if dayStart is called
            // before the first draw.
            while (mDayProgress < mDayTotalProgress) {
                mDayProgress += 1;
                try {
                    Thread.sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // postInvalidate is the View redraw request that may be called off the UI thread;
                // onDraw then reads the new mDayProgress.
                postInvalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();

        // The body leaves bothSideBlank on each side plus the head's width on the left: a width of
        // 1080 with blank 42.33 and head 33.2 gives 1080 − 84.66 − 33.2 ≈ 962.1.
        batteryWidth = mWidth - bothSideBlank * 2 - batteryHeadWidth;

        canvas.drawColor(0xffffffff);

        RectF rectF = new RectF();
        rectF.left = bothSideBlank + batteryHeadWidth;
        // When mHeight is over 1200 the body starts 7 paddings down, otherwise 11, leaving space
        // for the ruler drawn above it.
        if (mHeight > 1200) {
            rectF.top = batteryPadding * 7;
        } else {
            rectF.top = batteryPadding * 11;
        }
        rectF.right = rectF.left + batteryWidth;
        rectF.bottom = rectF.top + batteryHeight;

        roundOuter = batteryHeight * 0.1f;
        roundInner = roundOuter - batteryPadding;

        // 画外心电池
        canvas.drawRoundRect(rectF, roundOuter, roundOuter, paintOuter);
        // 画尺子
        float rulerTop = rectF.top - 10;
        // rulerBottom is 5 px smaller in y, so the ticks rise upward from a baseline 10 px above
        // the body.
        float rulerBottom = rulerTop - 5;
        float rulerLeft = rectF.left;
        float rulerRight = rectF.right;
        canvas.drawLine(rulerLeft, rulerTop, rulerRight, rulerTop, paintRulerTop);
        float rulerSpace = (rulerRight - rulerLeft) / 10;
        // Eleven ticks, i from 0 to 10, mark both ends and every tenth of the body width.
        for (int i = 0; i < 11; i++) {
            canvas.drawLine(rulerLeft + i * rulerSpace, rulerTop, rulerLeft + i * rulerSpace,
                    rulerBottom, paintRulerTop);
        }

        // 画时间跨度线条
        float lineY = rectF.bottom + dayFontSize + dayFontPadding + dayFontPadding;
        canvas.drawLine(rectF.left, lineY, rectF.right, lineY, paintDaysLine);
        canvas.drawCircle(rectF.left, lineY, 7, paintDaysLine);
        canvas.drawCircle(rectF.right, lineY, 7, paintDaysLine);
        // 计算当前时间所画圆点位置
        Calendar c = Calendar.getInstance();
        int maxDay = c.getActualMaximum(Calendar.DATE); // 获取当月天数
        int currentDay = c.get(Calendar.DAY_OF_MONTH); // 获取当前天数
        // Today's x puts day 1 at the left end and the last day at the right end; on day 16 of a
        // 31-day month it is left + batteryWidth × 15 / 30, halfway along. maxDay − 1 is at least
        // 27, so the division never hits zero.
        float nRight = rectF.left + (batteryWidth * (currentDay - 1) / (maxDay - 1));
        mDayTotalProgress = 100f;
        String dayEnd = maxDay + "日";
        canvas.drawText("01日", rectF.left, lineY - dayFontPadding, paintDays);
        canvas.drawText(dayEnd, rectF.right, lineY - dayFontPadding, paintDays);

        // The marker covers mDayProgress / 100 of the distance to today's x and reaches today when
        // the animation hits 100; before dayStart runs, mDayProgress is 0 and no marker is drawn.
        float nLeft = (nRight - rectF.left) * (mDayProgress / 100);
        if (mDayProgress > 0) {
            canvas.drawCircle(rectF.left + nLeft, lineY, 10, paintInnerBg);
            canvas.drawText("今日", rectF.left + nLeft, lineY + dayFontSize + dayFontPadding, paintInnerBg);
        }
        drawBatteryHead(canvas, rectF);

        RectF innerRectF = new RectF();
        innerRectF.left = rectF.left + batteryPadding;
        innerRectF.top = rectF.top + batteryPadding;
        innerRectF.right = rectF.right - batteryPadding;
        innerRectF.bottom = rectF.bottom - batteryPadding;

        // 画电池底色
        canvas.drawRoundRect(innerRectF, roundInner, roundInner, paintInnerBg);
        if (mProgress > 0) {
            RectF batteryRectF = new RectF();
            batteryRectF.left = innerRectF.left;
            batteryRectF.top = innerRectF.top;
            // The right edge is innerRectF.left plus the inner width times mProgress /
            // mTotalProgress, so setProgress(40) covers 40% of the inner width, and a progress of
            // 0 or less draws no overlay.
            batteryRectF.right = rectF.left + batteryPadding
                    + (batteryWidth - batteryPadding - batteryPadding)
                    * (mProgress / mTotalProgress);
            batteryRectF.bottom = innerRectF.bottom;
            // 画电池进度
            canvas.drawRoundRect(batteryRectF, roundInner, roundInner, paintInnerTop);
        }

    }

    /**
     * The int becomes a percentage of mTotalProgress (100), and because the redraw is posted this
     * may be called from any thread.
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        postInvalidate();
    }

    /**
     * 设置当前本月的流量
     */
    public void setflow(String max, String min) {
        flowMax = max;
        flowMin = min;
        postInvalidate();
    }
}
