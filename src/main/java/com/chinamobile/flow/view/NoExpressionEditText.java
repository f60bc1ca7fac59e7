/*
 * Edit text that installs an emoji-removing filter and, when the XML sets android:maxLength above
 * zero, a length filter after it.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.velnenia.utils.LogUtils;
import com.custom.view.MyEditText;

/**
 * 过滤表情字符输入的输入框，并保留android:maxLength限制
 */
 
public class NoExpressionEditText extends MyEditText{
	int maxLength = -1;
	public NoExpressionEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}
	public NoExpressionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}
	private void applyAttributes(AttributeSet attrs) {
		if(attrs != null) {
			maxLength =  attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
		}
		LogUtils.debug("NoExpressionEditText.maxLength=" + maxLength);
		
		EmojiInputFilter emojiFilter = new EmojiInputFilter(this);
		// setFilters replaces the whole filter list, including any length filter the framework
		// built from maxLength, so one is added again; placed after the emoji filter, it counts
		// only the characters left after removal.
		if(maxLength > 0) {
			setFilters(new InputFilter[] {emojiFilter, new InputFilter.LengthFilter(maxLength)});
		}
		else {
			setFilters(new InputFilter[] {emojiFilter});
		}
	}
}
