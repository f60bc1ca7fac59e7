/*
 * ListView subclass that adds no behaviour of its own. Its three constructors forward unchanged to
 * the matching ListView constructors, so it can be declared in layouts like a plain ListView.
 */
package cn.zj.pay.chinamobile.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InnerListView extends ListView{

	
	public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
