package com.fenneza.appstore.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Names from the server mark the matched words in braces, as in "{abc}def". These helpers show
 * such a name without the braces, plainly or with the marked words coloured.
 */
public final class TextHighlighter {

	private static final int HIGHLIGHT_COLOR = Color.rgb(0xF5, 0x6B, 0x00);

	private TextHighlighter() {
	}

	public static String stripBraces(String text) {
		return text == null ? "" : text.replace("{", "").replace("}", "");
	}

	public static void setTextStripBraces(TextView view, String text) {
		view.setText(stripBraces(text));
	}

	public static void setTextWithHighlight(TextView view, String text) {
		if (text == null) {
			view.setText("");
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int start = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '{') {
				start = builder.length();
			} else if (c == '}') {
				if (start >= 0 && builder.length() > start) {
					builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, builder.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				start = -1;
			} else {
				builder.append(c);
			}
		}
		view.setText(builder);
	}
}
