package com.chinamobile.flow.view;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Strips the listed characters from typed or pasted text.
 */
final class EmojiInputFilter implements InputFilter {
	final NoExpressionEditText editText;
	
	EmojiInputFilter(NoExpressionEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		// Drop emoji surrogate leads and listed symbol characters together with the following char
		StringBuffer fsb = new StringBuffer();
		for(int i = start; i < end; i++) {
			char codePoint = source.charAt(i);
			if(codePoint == 55356 || codePoint == 55357 || 
					   codePoint == 10060 || codePoint == 9749 || 
					   codePoint == 9917 || codePoint == 10067 ||
					   codePoint == 10024 || codePoint == 11088 ||
					   codePoint == 9889 || codePoint == 9729 ||
					   codePoint == 11093 || codePoint == 9924) {
				// The extra i++ also drops the next char, even when the match is not a surrogate
				// lead.
				i++;
				continue;
			}
			fsb.append(codePoint);
		}
		// Spanned input gets the spans within the filtered length copied onto the result. Plain input returns
		// the buffer. Either way the returned value always replaces the source.
		if (source instanceof Spanned) {
			SpannableString sp = new SpannableString(fsb);
			TextUtils.copySpansFrom((Spanned) source, start, start + fsb.length(), null, sp, 0);
			return sp;
		} else {
			return fsb;
		}
	}
	
}
