/*
 * Draws a horizontal data-usage bar. percentStart turns a current amount into a percentage of a
 * maximum and builds its text label. percentStartDo turns a second, target amount into a
 * percentage of that same maximum, so it must run after percentStart. It then starts a thread that
 * grows progress toward the gap between the two percentages, and onDraw reads these shared fields
 * on each redraw. When the target is larger, onDraw adds an extension bar after the current one;
 * when it is smaller, it lays a reduction bar over the current one. percentStop clears the target
 * and stops the animation.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

public class FlowPercentView extends View {
    
    /**
     * Percent 0..100 of currentFlow over totalFlow, computed by float division in percentStart.
     */
    private float mProgress=0;//流量进度
    /**
     * Target as a percentage of theBiggestF; 0 means no target, and onDraw then draws only the
     * current bar and its marker.
     */
    private float totalProgress = 0;//总进度
    /**
     * Animated length in percentage points, grown from 0 toward aimProgress by ProgressRunable and
     * read by onDraw; percentStop sets it back to 0.
     */
    private float progress = 0;
    /**
     * Absolute gap between totalProgress and mProgress, the point where the animation stops.
     */
    private float aimProgress = 0;

    private Thread runable = null;
    private Context context;
    //当前流量Paint
    private Paint paintCurrent;
    //当前流量value Paint
    private Paint paintCurrentText;
    //增加流量Paint
    private Paint paintAdd;
    //减少流量Paint
    private Paint paintReduce;
    //进度条宽度
    private float percentWidth;
    private float percentPadding;
    //进度条画笔粗细的标准单位
    private float standardUnit;
    /**
     * Raw amounts kept by percentStart; percentStartDo reads them to compute its percentage and
     * label.
     */
    private float currentF;
    private float theBiggestF;
    

    private Paint paintPointIn,paintPointOut,paintMidPoint;

    private String currentS, choseS;
    
    
    public FlowPercentView(Context context) {
        super(context);
        this.context = context;
         initVariable();
    }
    
    public FlowPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initVariable();
    }
    
    /**
     * 保留小数点后两位，并分离出小数点前与后
     * @param number
     * @return
     */
    private String[] getFloatStringArray2(float number){
        // Locale.US keeps the separator a dot, so the split yields the integer part and the
        // two-digit fraction part.
        return String.format(Locale.US,"%.2f",number)
                .split("\\.");
    }
    
    /**
     * 获取流量单位 进行转换并返回
     * status: [1,GB],[2,MB],[3,KB]
     */
    private String getUnit(String amount){
      // Examples: "2048000" gives 2000 after one division, which is above 1000, so 1.953 becomes
      // "1.95GB"; "5000" gives "4.88MB"; "512" gives "512.00KB".
      float value=Float.parseFloat(amount);
      String[] strS;
      String status;
      //GB
      if((value/1024)>1000){
          strS=getFloatStringArray2(value/1024/1024);
          status="1";
      } 
      //KB
      else if(value<1000){
          strS=getFloatStringArray2(value);
          status="3";
      }
      //MB
      else{
          strS=getFloatStringArray2(value/1024);
          status="2";
      }
      if("1".equals(status)){
          amount=strS[0]+"."+strS[1]+"GB";
      } else if("2".equals(status)){
          amount=strS[0]+"."+strS[1]+"MB";
      }else if("3".equals(status)){
          amount=strS[0]+"."+strS[1]+"KB";
      }
      return amount;
    }
    
    /**
     * 初始化基本参数值
     */
    private void initVariable(){
        // The cast requires the view to be created with an Activity context.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context ).getWindowManager().getDefaultDisplay()
            .getMetrics(displayMetrics);
        //进度条的宽度
        percentWidth = displayMetrics.widthPixels * 0.85f;
        percentPadding = displayMetrics.widthPixels * 0.1f;
        // On a 1080 px wide screen, percentWidth is 918 and standardUnit is 32.4, so the text size
        // is about 38.9. Bars span 3 to 4 units vertically.
        standardUnit = percentPadding * 0.3f;
        //当前流量text Paint
        paintCurrentText = new Paint();
        paintCurrentText.setStyle(Paint.Style.FILL);
        paintCurrentText.setAntiAlias(true);
        paintCurrentText.setTextSize(standardUnit * 1.2f);
        paintCurrentText.setColor(0xff40a4dc);
        //当前流量Paint
        paintCurrent = new Paint();
        paintCurrent.setStyle(Paint.Style.FILL);
        paintCurrent.setAntiAlias(true);
        paintCurrent.setTextSize(standardUnit * 1.2f);
        paintCurrent.setColor(0xffcce7fd);
        //增加流量Paint
        paintAdd = new Paint();
        paintAdd.setStyle(Paint.Style.FILL);
        paintAdd.setAntiAlias(true);
        paintAdd.setTextSize(standardUnit * 1.2f);
        paintAdd.setColor(0xff93d468);
        //减少流量Paint
        paintReduce = new Paint();
        paintReduce.setStyle(Paint.Style.FILL);
        paintReduce.setAntiAlias(true);
        paintReduce.setTextSize(standardUnit * 1.2f);
        paintReduce.setColor(0xfffe783d);
        
        //内圆Paint
        paintPointIn = new Paint();
        paintPointIn.setStyle(Paint.Style.FILL);
        paintPointIn.setStrokeWidth(standardUnit * 0.2f);
        paintPointIn.setAntiAlias(true);
        paintPointIn.setColor(0xff40a4dc);
        //外圆Paint
        paintPointOut = new Paint();
        paintPointOut.setStyle(Paint.Style.STROKE);
        paintPointOut.setStrokeWidth(standardUnit * 0.2f);
        paintPointOut.setAntiAlias(true);
        paintPointOut.setColor(0xff40a4dc);
        //中间圆
        paintMidPoint = new Paint();
        paintMidPoint.setStyle(Paint.Style.FILL);
        paintMidPoint.setStrokeWidth(standardUnit * 0.3f);
        paintMidPoint.setAntiAlias(true);
        paintMidPoint.setColor(0xffffffff);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFFFFFFF);
        //本月流量增加
        if(totalProgress!=0&&totalProgress>mProgress){
            //画增长条
            RectF rectF=new RectF();
            // Past 2 percent, the bar starts one percent left of the current bar's end,
            // overlapping the current bar, which is drawn later on top. Example: width 918,
            // mProgress 40 and progress 10 give left 358.02 and right 459.
            if(mProgress>2){
                rectF.left = (percentWidth*(mProgress-1)/100);
            } else {
                rectF.left = (percentWidth*mProgress/100);
            }
            rectF.top = 3*standardUnit;
            rectF.right = (percentWidth*(mProgress+progress)/100);
            if(rectF.right>percentWidth*0.95f){
                rectF.right=percentWidth*0.95f;
            }
            rectF.bottom = 4*standardUnit;
            canvas.drawRoundRect(rectF, standardUnit * 0.3f, standardUnit * 0.3f, paintAdd);
            //增加流量文字位置
            float rCX=percentWidth*mProgress/200+ (percentWidth*progress/100);
            if(rCX>(percentWidth*0.75f)){
                rCX=percentWidth*0.75f;
            }
            canvas.drawText("增加"+choseS,rCX,6 * standardUnit, paintAdd);
            //中点摆放位置访问控制
            float cX=(percentWidth*(mProgress+progress)/100);
            // The marker is kept between 3.3% and 95% of the width, the same range as the current
            // bar's end.
            if(cX<(percentWidth*0.033f)){
                cX = (percentWidth*0.033f);
            }
            if(cX>(percentWidth*0.95f)){
                cX=percentWidth*0.95f;
            }
            // The marker is a white filled disc, a stroked ring of the same radius, and a smaller
            // filled dot.
            canvas.drawCircle(cX, 3.5f * standardUnit, 0.8f * standardUnit, paintMidPoint);
            canvas.drawCircle(cX, 3.5f * standardUnit, 0.8f * standardUnit, paintPointOut);
            canvas.drawCircle(cX, 3.5f * standardUnit, 0.35f * standardUnit, paintPointIn);   
        }
        //画当期流量
        float cx= (percentWidth*mProgress/100);
        if(cx<(percentWidth*0.033f)){
            cx = (percentWidth*0.033f);
        }
        if(cx>(percentWidth*0.95f)){
            cx=percentWidth*0.95f;;
        }
        // Drawn after the increase bar, so it covers that bar's one-percent overlap.
        RectF rectF2=new RectF();
        rectF2.left = 0;
        rectF2.top = 3 * standardUnit;
        rectF2.right = cx;
        rectF2.bottom = 4 * standardUnit;
        canvas.drawRoundRect(rectF2, standardUnit * 0.3f, standardUnit * 0.3f, paintCurrent);
        
        canvas.drawText("当前"+currentS, 0.05f*percentWidth, 2.2f * standardUnit,paintCurrentText);
        // With no target set, or a target equal to the current amount, the marker sits at the end
        // of the current bar.
        if(totalProgress==0||totalProgress==mProgress){
            canvas.drawCircle(cx, 3.5f * standardUnit, 0.8f * standardUnit, paintMidPoint);
            canvas.drawCircle(cx, 3.5f * standardUnit, 0.8f * standardUnit, paintPointOut);
            canvas.drawCircle(cx, 3.5f * standardUnit, 0.35f * standardUnit, paintPointIn); 
        }
        
        //本月流量减少
        if(totalProgress!=0&&totalProgress<mProgress){
            //画减少流量增长条
            RectF rectF3=new RectF();
            // Drawn after the current bar, so it covers the current bar from mProgress minus
            // progress up to mProgress.
            rectF3.left = (percentWidth*(mProgress-progress)/100);
            rectF3.top = 3 * standardUnit;
            rectF3.right = (percentWidth*mProgress/100);
            rectF3.bottom = 4 * standardUnit;
            canvas.drawRoundRect(rectF3, standardUnit * 0.5f, standardUnit * 0.5f, paintReduce);
            //画圆点
            float cl = (percentWidth*(mProgress-progress)/100);
            if(cl<(percentWidth*0.033f)){
                cl = (percentWidth*0.033f);
            }
            if(cl>(percentWidth*0.95f)){
                cl=percentWidth*0.95f;
            }
            canvas.drawCircle(cl, 3.5f * standardUnit, 0.8f * standardUnit, paintMidPoint);
            canvas.drawCircle(cl, 3.5f * standardUnit, 0.8f * standardUnit, paintPointOut);
            canvas.drawCircle(cl, 3.5f * standardUnit, 0.35f * standardUnit, paintPointIn);
            //减少流量
            float rCx=cl;
            if(rCx>(percentWidth*0.75f)){
                rCx=0.75f*percentWidth;
            }
            canvas.drawText("减少"+choseS,rCx,6 * standardUnit, paintReduce);
        }
    }
    
    //开始当前流量画进度条
    public void percentStart(long currentFlow,long totalFlow){
        this.currentF=currentFlow;
        this.theBiggestF=totalFlow;
        // totalFlow of 0 gives Infinity or NaN here instead of throwing.
        this.mProgress=((100f * currentFlow) / totalFlow);
        //当前流量为0时显示未订购流量包
        if (0 != currentFlow) {
        	// String.valueOf of a long gives plain digits, which getUnit parses as a float.
        	currentS = getUnit(String.valueOf(currentFlow));
		} else {
			currentS = "未订购流量包";
		}
        this.postInvalidate();
    }
    
    //开始总流量画进度条
    public void percentStartDo(long totalQuota){
      // 100 * totalQuota is multiplied as a long before the float division. Example: maximum
      // 1024000, current 512000 and quota 768000 give 75 against 50, so aimProgress is 25.
      this.totalProgress=(100 * totalQuota) / theBiggestF;
      this.aimProgress=Math.abs(totalProgress-mProgress);
      // currentF is a float, so the difference is formatted like "256000.0", possibly in E
      // notation; parseFloat accepts both. Here it becomes "250.00MB".
      choseS=getUnit(String.valueOf(Math.abs(totalQuota-currentF))+"");
      // progress is not reset here, so a new run continues from the previous value unless
      // percentStop was called first.
      runable = new Thread(new ProgressRunable());
      runable.start();
    }
    
    //结束画进度条
    public void percentStop(){
        // progress is zeroed before the interrupt so the running loop finds 0 on its next pass and
        // exits.
        totalProgress=0;
        progress = 0;
        this.postInvalidate();
        if (runable != null) {
            runable.interrupt();
            runable = null;
        }
    }
    
    class ProgressRunable implements Runnable {
        private boolean isF = true;
        private boolean isRun = true;

        @Override
        public void run() {
            while(isRun){
                // The first pass skips the zero check, because progress normally starts at 0.
                if (isF) {
                    isF=false;
                } else {
                    if (0 == progress) {
                        isRun = false;
                        break;
                    }
                }
                // Each step adds 0.05 points, so an aimProgress of 25 takes about 500 steps, each
                // followed by a sleep of at least 1 ms and a redraw.
                progress += 0.05;
                if (progress >= aimProgress) {
                    isRun = false;
                }
                try {
                    // An interrupt only prints the trace; the loop ends through the zero check on
                    // progress or by reaching aimProgress.
                    Thread.sleep(1);
                 } catch (Exception e) {
                    e.printStackTrace();
                }
                postInvalidate();
            }
        }
    }
}
