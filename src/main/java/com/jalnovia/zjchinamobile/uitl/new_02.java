/*
 * Payment-choice screen that looks up its layout and views by resource name through MResource. The
 * button adds or removes an inflated payment section and then always returns result code 20 with a
 * "bookname" extra and closes. The radio group shows the credit-card section when the credit-card
 * option is picked and hides it for the debit-card option.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class new_02 extends Activity{
	LinearLayout item;
	/**
	 * 0 means the payment section is not shown, 1 means it has been added.
	 */
	int clicknum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout", "new_02"));
		Button button=(Button) findViewById( MResource.getIdByName(getApplication(), "id", "kuaijie_button"));
		RadioGroup checkbox=(RadioGroup) findViewById(MResource.getIdByName(getApplication(), "id", "radiogroup"));  
        button.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	LinearLayout lLinearLayout=(LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "yinhangka"));
        		// A new section is inflated on every click, even when the click removes the
        		// existing one.
        		item = (LinearLayout)View.inflate(getBaseContext(),MResource.getIdByName(getApplication(), "layout", "pay_part"), null);
        		// Toggles: the first click adds the section, the next removes every child of the
        		// container.
        		if (clicknum==0) {
        			lLinearLayout.addView(item);
        			clicknum=1;
				}else {
					lLinearLayout.removeAllViews();
					clicknum=0;
				}
            	// The caller receives result code 20 with extra "bookname" after every click,
            	// whichever way the toggle went.
            	Intent intent=new Intent();
        		intent.putExtra("bookname", "tianshi");
        		setResult(20,intent);
        		finish();
            }  
        });  
        checkbox.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) { 
            	// The checked id is compared with the credit-card button's id, looked up by name
            	// at each change.
            	if (checkedId==findViewById(MResource.getIdByName(getApplication(), "id", "xinyongka_radiobutton")).getId()) {
            		LinearLayout linearLayout=(LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "xinyonka_linearlayout"));
					linearLayout.setVisibility(View.VISIBLE);
				}else if (checkedId==findViewById(MResource.getIdByName(getApplication(), "id", "jiejika_radiobutton")).getId()) {
					LinearLayout linearLayout=(LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "xinyonka_linearlayout"));
					linearLayout.setVisibility(View.GONE);
				}
            	
            }  
        });
	}
}
