package com.velnenia.widget;

import com.velnenia.utils.LockPatternStorage;

import java.util.List;

/**
 * 手势图案的规则：最短长度与图案的字符串形式（与 LockPatternStorage 存储的一致）。
 */
public final class LockPatternUtils {
	public static final int MIN_LOCK_PATTERN_SIZE = 4;

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		return LockPatternStorage.cellsToString(pattern);
	}
}
