/*
 * A TextView that rotates its canvas 45 degrees clockwise about the point (20, 20) before normal
 * text drawing, so the text appears tilted while the view's measured size is unchanged.
 */
package com.chinamobile.n.flow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context) {
        super(context);
    }
    
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 以(20,20)为中心将文字旋转45度
        canvas.rotate(45, 20, 20);
        super.onDraw(canvas);
    }
}
