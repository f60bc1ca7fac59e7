package com.velnenia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码视图：3x3 的点阵，手指划过的点依次连成图案，抬起时交给 PatternListener。
 */
public class LockPatternView extends View {

	/** 点阵中的一个点，row 和 column 都在 0..2 之间。 */
	public static class Cell implements Parcelable {
		public static final Parcelable.Creator CREATOR = new CellCreator();

		private static final Cell[][] cells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					cells[i][j] = new Cell(i, j);
				}
			}
		}

		public int row;
		public int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		Cell(Parcel in, byte unused) {
			this.row = in.readInt();
			this.column = in.readInt();
		}

		/** 同一个位置总是返回同一个对象，所以图案列表可以直接比较。 */
		public static synchronized Cell of(int row, int column) {
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in 0..2");
			}
			return cells[row][column];
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(row);
			dest.writeInt(column);
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** Correct 与 Animate 用正常颜色画，Wrong 用红色画。 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface PatternListener {
		void onPatternStart();

		void onPatternCleared();

		default void onPatternCellAdded(List<Cell> pattern) {
		}

		void onPatternDetected(List<Cell> pattern);
	}

	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		final String pattern;
		final int displayMode;

		SavedState(Parcelable superState, String pattern, int displayMode) {
			super(superState);
			this.pattern = pattern;
			this.displayMode = displayMode;
		}

		SavedState(Parcel in, byte unused) {
			super(in);
			this.pattern = in.readString();
			this.displayMode = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(pattern);
			dest.writeInt(displayMode);
		}
	}

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] selected = new boolean[3][3];

	private PatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean tactileFeedbackEnabled = false;
	private boolean inProgress = false;
	private float lastX = -1;
	private float lastY = -1;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		this.tactileFeedbackEnabled = enabled;
	}

	public void setDisplayMode(DisplayMode mode) {
		this.displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				selected[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
	}

	/** 点击位置落在某个点的圆内时返回该点，否则返回 null。 */
	private Cell hitCell(float x, float y) {
		float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - centerX(column);
				float dy = y - centerY(row);
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(row, column);
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			// 划过两点正中的点（例如从左上到右上经过上中）时，中间点也算入图案。
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				int midRow = last.row + dRow / 2;
				int midColumn = last.column + dColumn / 2;
				if (!selected[midRow][midColumn]) {
					appendCell(Cell.of(midRow, midColumn));
				}
			}
		}
		appendCell(cell);
	}

	private void appendCell(Cell cell) {
		selected[cell.row][cell.column] = true;
		pattern.add(cell);
		if (tactileFeedbackEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	private void detectAndAdd(float x, float y) {
		Cell cell = hitCell(x, y);
		if (cell != null && !selected[cell.row][cell.column]) {
			addCell(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			inProgress = true;
			detectAndAdd(x, y);
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternStart();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (inProgress) {
				boolean wasEmpty = pattern.isEmpty();
				for (int i = 0; i < event.getHistorySize(); i++) {
					detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				detectAndAdd(x, y);
				if (wasEmpty && !pattern.isEmpty() && listener != null) {
					listener.onPatternStart();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (inProgress) {
				inProgress = false;
				if (!pattern.isEmpty() && listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
		int lineColor = displayMode == DisplayMode.Wrong ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x88, 0xE5);

		pathPaint.setColor(lineColor);
		pathPaint.setStrokeWidth(radius * 0.25f);
		path.rewind();
		for (int i = 0; i < pattern.size(); i++) {
			Cell cell = pattern.get(i);
			if (i == 0) {
				path.moveTo(centerX(cell.column), centerY(cell.row));
			} else {
				path.lineTo(centerX(cell.column), centerY(cell.row));
			}
		}
		if (inProgress && !pattern.isEmpty()) {
			path.lineTo(lastX, lastY);
		}
		canvas.drawPath(path, pathPaint);

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float cx = centerX(column);
				float cy = centerY(row);
				circlePaint.setStyle(Paint.Style.STROKE);
				circlePaint.setStrokeWidth(radius * 0.08f);
				circlePaint.setColor(selected[row][column] ? lineColor : Color.GRAY);
				canvas.drawCircle(cx, cy, radius, circlePaint);
				if (selected[row][column]) {
					circlePaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, radius * 0.3f, circlePaint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 点阵保持正方形。
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		byte[] bytes = new byte[pattern.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (pattern.get(i).row * 3 + pattern.get(i).column);
		}
		return new SavedState(super.onSaveInstanceState(), new String(bytes), displayMode.ordinal());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		clearPattern();
		byte[] bytes = ss.pattern == null ? new byte[0] : ss.pattern.getBytes();
		for (byte b : bytes) {
			Cell cell = Cell.of(b / 3, b % 3);
			selected[cell.row][cell.column] = true;
			pattern.add(cell);
		}
		displayMode = DisplayMode.values()[ss.displayMode];
	}
}
