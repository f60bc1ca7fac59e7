/*
 * Drives the two-step gesture creation in CreateGesturePasswordActivity from LockPatternView
 * events. In Introduction or ChoiceTooShort, a pattern of at least four cells is copied into
 * chosenPattern and the stage moves to NeedToConfirm. A shorter pattern sets ChoiceTooShort. In
 * NeedToConfirm or ConfirmWrong, a pattern equal to chosenPattern moves to ChoiceConfirmed and is
 * saved, while any other pattern gives ConfirmWrong. Any other stage throws IllegalStateException.
 */
package com.velnenia.activity;

import com.velnenia.activity.CreateGesturePasswordActivity.Stage;
import com.velnenia.widget.LockPatternView.Cell;
import com.velnenia.widget.LockPatternView.PatternListener;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

final class CreatePatternListener implements PatternListener {
    final CreateGesturePasswordActivity activity;

    CreatePatternListener(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPatternStart() {
        // Removes any pending resetRunnable from patternView, so a scheduled clear cannot wipe the
        // pattern now being drawn.
        this.activity.patternView.removeCallbacks(this.activity.resetRunnable);
        this.activity.headerText.setText(R.string.lockpattern_recording_inprogress);
    }

    @Override
    public final void onPatternDetected(List<Cell> pattern) {
        // A null pattern is ignored and leaves the stage unchanged.
        if (pattern != null) {
            if (this.activity.stage == Stage.NeedToConfirm || this.activity.stage == Stage.ConfirmWrong) {
                if (this.activity.chosenPattern == null) {
                    throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                } else if (this.activity.chosenPattern.equals(pattern)) {
                    this.activity.updateStage(Stage.ChoiceConfirmed);
                    CreateGesturePasswordActivity.savePattern(this.activity);
                    return;
                } else {
                    this.activity.updateStage(Stage.ConfirmWrong);
                    return;
                }
            } else if (this.activity.stage == Stage.Introduction || this.activity.stage == Stage.ChoiceTooShort) {
                if (pattern.size() < 4) {
                    this.activity.updateStage(Stage.ChoiceTooShort);
                    return;
                } else {
                    // Stored as a copy, so chosenPattern does not share the list object passed in.
                    this.activity.chosenPattern = new ArrayList(pattern);
                    this.activity.updateStage(Stage.FirstChoiceValid);
                    // FirstChoiceValid is passed through at once, and the screen settles in
                    // NeedToConfirm waiting for the second drawing.
                    this.activity.updateStage(Stage.NeedToConfirm);
                    return;
                }
            } else {
                throw new IllegalStateException("Unexpected stage " + this.activity.stage + " when " + "entering the pattern.");
            }
        }
    }

    @Override
    public final void onPatternCleared() {
        // Drops the pending reset when the view clears the pattern itself, so the clear does not
        // run twice.
        this.activity.patternView.removeCallbacks(this.activity.resetRunnable);
    }
}
