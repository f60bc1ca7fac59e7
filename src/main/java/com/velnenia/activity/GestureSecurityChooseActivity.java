/*
 * Lets the user pick one security question from the shared list in
 * GestureSecurityCreateActivity.questions. The caller's current choice arrives as the
 * "question_id" extra. Tapping a row returns RESULT_OK with "question_text" and "question_id" and
 * finishes; the back button finishes without setting a result.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.SecurityQuestionAdapter;
import com.example.businesshall.R;

public class GestureSecurityChooseActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private View arrowView;
	/**
	 * Stays 0 when the intent has no extras, and is replaced by the id of the tapped row.
	 */
	public int questionId ;
	
	private SecurityQuestionAdapter adapter ;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_security_choose) ;

		Bundle b = super.getIntent().getExtras() ;
		if( b != null)
		{
			questionId = super.getIntent().getIntExtra("question_id",0) ;
		}
		
		arrowView = super.findViewById(R.id.tv_commonback);// 内容页滑动返回按钮
		arrowView.setOnClickListener(this);
		TextView tv = (TextView) super.findViewById(R.id.tv_commontitle) ;
		tv.setText("选择密保问题") ;
		
		ListView lv = (ListView) super.findViewById(R.id.questions) ;
		// The adapter reads the same static list that onItemClick indexes by position, so row
		// positions and list indexes line up.
		adapter = new SecurityQuestionAdapter(GestureSecurityCreateActivity.questions, GestureSecurityChooseActivity.this) ;
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter) ;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		questionId = GestureSecurityCreateActivity.questions.get(position).getId() ;
		adapter.notifyDataSetChanged() ;
		
		//建立一个新的intent，用于返回数据
		Intent intent = new Intent();
		//把你要返回的数据放到intent中
		
		intent.putExtra("question_text", GestureSecurityCreateActivity.questions.get(position).getContent());
		intent.putExtra("question_id", GestureSecurityCreateActivity.questions.get(position).getId());
		setResult(Activity.RESULT_OK, intent);
		finish() ;
	}
}
