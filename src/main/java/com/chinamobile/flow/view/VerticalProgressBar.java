/*
 * Progress bar shown vertically: the base class measures, sizes and draws as if horizontal with
 * width and height swapped, and the canvas is then rotated.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar
{
    public VerticalProgressBar(Context context)
    {
	super(context);
    }
    
    public VerticalProgressBar(Context context, AttributeSet attrs)
    {
	super(context, attrs);
    }
    
    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle)
    {

	super(context, attrs, defStyle);
    }
    
    protected synchronized void onDraw(Canvas c)
    {
	// Rotating and then translating maps the base drawing's x to screen y = height - x, so x 0
	// lands on the bottom edge and progress fills upward.
	c.rotate(-90);
	c.translate(-getHeight(), 0);
	
	super.onDraw(c);
    }
    
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
	super.onSizeChanged(h, w, oldw, oldh);
    }
    
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
	super.onMeasure(heightMeasureSpec, widthMeasureSpec);
	setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
