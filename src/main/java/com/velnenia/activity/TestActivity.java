/*
 * Lets the user view and change three upload times, each kept as a count of seconds in the
 * "HeartBeat" preferences. It also sets a last-upload timestamp and clears two guide flags. The
 * field t picks which slot (0, 1 or 2) the reset button writes, and the choose button cycles it.
 * initView loads all three slots and shows them as HH:mm:ss through setTime. Reset reads the hour,
 * minute and second fields, converts them to seconds, stores the result and refreshes the matching
 * text view.
 */
package com.velnenia.activity;

import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.utils.PrefsHelper;
import com.example.businesshall.R;

public class TestActivity extends BaseActivity3 implements View.OnClickListener
{

	private Button setButton;
	private Button ChooseButton;
    private Button resetButton;
    private Button lastUploadButton;
    /**
     * Selected slot: 0, 1 or 2 stand for UploadTime1, UploadTime2 and UploadTime3. The choose
     * button cycles it, and its label names the slot now selected.
     */
    private int t=0;
    private int inputHour,inputMinute,inputSecond;
    private int uploadTime1,uploadTime2,uploadTime3;

    private int hour,minute,second;
    private String uploadTimeStr1,uploadTimeStr2,uploadTimeStr3;
    private TextView timeTextView1;
    private TextView timeTextView2;
    private TextView timeTextView3;
    private EditText hourEdit;
    private EditText minuteEdit;
    private EditText secondEdit;
    

   
    @Override
	public void setupViewLayout() {
		this.setContentView(R.layout.activity_text);
		
	}

	@Override
	public void logicDispose() {
		
	}

	@Override
	public void initView() {
		timeTextView1=(TextView) findViewById(R.id.time1);
		timeTextView2=(TextView) findViewById(R.id.time2);
		timeTextView3=(TextView) findViewById(R.id.time3);
		setButton=(Button) findViewById(R.id.set);
		ChooseButton=(Button) findViewById(R.id.Choose_time);
		resetButton=(Button) findViewById(R.id.reset);
		lastUploadButton=(Button) findViewById(R.id.btn_setLastUploadTime);
		hourEdit=(EditText) findViewById(R.id.set_time1);
	 	minuteEdit=(EditText) findViewById(R.id.set_time2);
	 	secondEdit=(EditText) findViewById(R.id.set_time3);
	 	
	 	 uploadTime1 = PrefsHelper.getInt(context, "HeartBeat","UploadTime1", 0);
	 	 uploadTime2 = PrefsHelper.getInt(context, "HeartBeat","UploadTime2", 0);
	 	 uploadTime3 = PrefsHelper.getInt(context, "HeartBeat","UploadTime3", 0);
		     
	 	uploadTimeStr1=setTime(uploadTime1);
	 	uploadTimeStr2=setTime(uploadTime2);
	 	uploadTimeStr3=setTime(uploadTime3);
		timeTextView1.setText(uploadTimeStr1);
		timeTextView2.setText(uploadTimeStr2);
		timeTextView3.setText(uploadTimeStr3);
		
	}

	@Override
	public void listener() {
		ChooseButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        lastUploadButton.setOnClickListener(this);
	}

	// Formats a number of seconds as HH:mm:ss
	private String setTime(int uploadTime){
		  // Also stores the parts in the hour, minute and second fields. Hours are not wrapped at
		  // 24, so 90000 seconds gives 25:00:00, and 3909 gives 01:05:09.
		  hour=uploadTime/3600;
        minute=(uploadTime%3600)/60;
        second=(uploadTime%3600)%60;
        String timeStr="";
        if(hour<10)
        {
            timeStr=timeStr+""+"0"+hour+":";
        }
        else
        {
            timeStr=timeStr+""+hour+":";
        }
        if(minute<10)
        {
            timeStr=timeStr+"0"+minute+":";
        }
        else
        {
            timeStr=timeStr+""+minute+":";
        }

        if(second<10)
        {
            timeStr=timeStr+"0"+second;
        }
        else
        {
            timeStr=timeStr+""+second;
        }
        return timeStr;
     
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.set:
			// Both ViewAdaptation flags are set to false; nothing in this activity sets them back
			// to true.
			PrefsHelper.putBoolean(context, "ViewAdaptation","showguide", false);
			PrefsHelper.putBoolean(context, "ViewAdaptation","showarrow", false);
			 break;
		case R.id.Choose_time:
			// Cycles 0 to 1 to 2 and back to 0; the label shows the slot the next reset will
			// write.
			if(t==0){
				t++;
				ChooseButton.setText("时间二");
			}
			else if(t==1){
				t++;
				ChooseButton.setText("时间三");
			}
			else{
				t=0;
				ChooseButton.setText("时间一");
			}
			break;
		case R.id.reset:
			try {
			// The three branches differ only in the slot they write. For example, 1, 5 and 9 in
			// the fields give 1*3600 + 5*60 + 9 = 3909 seconds, shown as 01:05:09. Values are not
			// range-checked, so 90 in the minute field is accepted and adds 5400 seconds.
			if(t==0){
				 String hou=hourEdit.getText().toString();
				 String minu=minuteEdit.getText().toString();
				 String sec=secondEdit.getText().toString(); 
				 inputHour=Integer.parseInt(hou);
				inputMinute=Integer.parseInt(minu);
				inputSecond=Integer.parseInt(sec);
				uploadTime1 = inputHour *3600 + inputMinute* 60 + inputSecond;
				PrefsHelper.putInt(context, "HeartBeat","UploadTime1", uploadTime1);
				uploadTimeStr1=setTime(uploadTime1);
				timeTextView1.setText(uploadTimeStr1);
			}
			else if(t==1){
				 String hou=hourEdit.getText().toString();
				 String minu=minuteEdit.getText().toString();
				 String sec=secondEdit.getText().toString();	
				 inputHour=Integer.parseInt(hou);
				inputMinute=Integer.parseInt(minu);
				inputSecond=Integer.parseInt(sec);
				uploadTime2 = inputHour *3600 + inputMinute* 60 + inputSecond;
				PrefsHelper.putInt(context, "HeartBeat","UploadTime2", uploadTime2);
				uploadTimeStr2=setTime(uploadTime2);
				 timeTextView2.setText(uploadTimeStr2);
			}
			else {
				 String hou=hourEdit.getText().toString();
				 String minu=minuteEdit.getText().toString();
				 String sec=secondEdit.getText().toString();	
				 inputHour=Integer.parseInt(hou);
				inputMinute=Integer.parseInt(minu);
				inputSecond=Integer.parseInt(sec);
				uploadTime3 = inputHour *3600 + inputMinute* 60 + inputSecond;
				PrefsHelper.putInt(context, "HeartBeat","UploadTime3", uploadTime3);
				uploadTimeStr3=setTime(uploadTime3);
				timeTextView3.setText(uploadTimeStr3);
			}
			} catch (NumberFormatException e) {
				// Nothing is stored when a field is empty or not a number.
			}
			break;
		case R.id.btn_setLastUploadTime:
        	// Builds a time one day before now by lowering the day of the month by one. normalize
        	// turns day 0 into the last day of the previous month and returns milliseconds since
        	// the epoch, which are stored as LastUploadTime. The local t here hides the slot field
        	// t.
        	Time t = new Time();
    		t.setToNow();
    		Time time = new Time();
    		time.set(t.second, t.minute, t.hour, t.monthDay - 1, t.month, t.year);
    		PrefsHelper.putLong(this,"HeartBeat", "LastUploadTime", time.normalize(false)); 
	        break;
		}

	

	}

}
