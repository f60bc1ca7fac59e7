package com.velnenia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gesture screens rest on the view turning a stroke over the 3x3 grid into a list of cells. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockPatternViewTest {

	private LockPatternView view;
	private List<LockPatternView.Cell> detected;
	private int starts;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new LockPatternView(activity);
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		view.setOnPatternListener(new LockPatternView.PatternListener() {
			public void onPatternStart() {
				starts++;
			}

			public void onPatternCleared() {
			}

			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				detected = pattern;
			}
		});
	}

	/** Each cell is 100 px square; its centre is at 50 + 100 * index. */
	private void stroke(float[][] points) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.onTouchEvent(MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0));
		}
	}

	@Test
	public void strokeBecomesCellsInOrderAndSkippedMiddleCellIsAdded() {
		// Top-left, then straight to top-right (passing over top-middle), then down to bottom-right.
		stroke(new float[][] { { 50, 50 }, { 250, 50 }, { 250, 250 }, { 250, 250 } });

		assertEquals(1, starts);
		assertEquals("[(row=0,clmn=0), (row=0,clmn=1), (row=0,clmn=2), (row=1,clmn=2), (row=2,clmn=2)]",
				detected.toString());
		assertEquals(LockPatternView.Cell.of(0, 1), detected.get(1));
	}

	@Test
	public void strokeBetweenCellsGivesNoPatternAndClearForgetsTheLastOne() {
		stroke(new float[][] { { 0, 150 }, { 150, 0 }, { 300, 150 } });
		assertNull(detected);

		stroke(new float[][] { { 150, 150 }, { 50, 150 }, { 50, 150 } });
		assertEquals(2, detected.size());
		view.clearPattern();
		detected = null;
		// A cell already in the pattern is not added twice.
		stroke(new float[][] { { 150, 150 }, { 50, 150 }, { 150, 150 }, { 150, 150 } });
		assertEquals(2, detected.size());
	}
}
