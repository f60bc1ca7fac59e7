/*
 * Lists security questions for GestureSecurityChooseActivity and marks the one whose id equals the
 * activity's questionId with a dark background, blue text and a visible check image. The selection
 * is read from the activity on each bind, so a change shows only when rows are bound again.
 */
package com.velnenia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.activity.GestureSecurityChooseActivity;
import com.velnenia.model.PwdProtect.PwdProtectQuestion;
import com.velnenia.widget.ViewFinder;
import com.example.businesshall.R;

import java.util.List;

public final class SecurityQuestionAdapter extends BaseAdapter {
	private List<PwdProtectQuestion> questions;
	private GestureSecurityChooseActivity activity;
	public SecurityQuestionAdapter(List<PwdProtectQuestion> questions,GestureSecurityChooseActivity activity){
		this.questions = questions;
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// questions must be non-null.
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the question.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.question_item, parent,false);
		}
		ImageView cb = (ImageView) ViewFinder.findView(convertView, R.id.cb);
		TextView tv = (TextView) ViewFinder.findView(convertView, R.id.question_text);
		tv.setText(questions.get(position).getContent());
		if(activity.questionId == questions.get(position).getId()){
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.lowdark));
			tv.setTextColor(Color.parseColor("#40a3dc"));
			cb.setVisibility(View.VISIBLE);
		}else{
			// Both branches set background, text colour and check visibility, so a recycled row
			// never keeps another row's highlight.
			cb.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(activity.getResources().getColor(R.color.bgblack));
		}
		return convertView;
	}

}
