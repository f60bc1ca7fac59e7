/*
 * Fills the gesture security screen from the password-protection response. Questions go into the
 * static GestureSecurityCreateActivity.questions. The screen then either preselects the first
 * question for a new choice or shows the saved question and answer read-only for confirmation. A
 * failed parse changes nothing.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.PwdProtect;

import java.util.List;

final class PwdProtectCallback extends BaseActivity3.DataCallback {

    final GestureSecurityCreateActivity activity;

    PwdProtectCallback(GestureSecurityCreateActivity activity, BaseActivity3 context) {
        context.super();
        this.activity = activity;
    }

    @Override
    public void processData(Object result, boolean parseOK) throws Exception {
        PwdProtect bean = (PwdProtect) result;
        if (parseOK) {
            List<PwdProtect.PwdProtectQuestion> questions = bean.getData().getQuestions();
            // Filled only while the static list is empty, so later responses don't append
            // duplicates; being static, it keeps its entries across activity instances.
            if (GestureSecurityCreateActivity.questions.size() <= 0) {
                for (PwdProtect.PwdProtectQuestion question : questions) {
                    GestureSecurityCreateActivity.questions.add(question);
                }
            }
            // New-setup path: taken when there is no saved answer (empty or null) or the type is
            // "change_security". It preselects question 0 and shows the chooser and arrow.
            if ("".equals(bean.getData().getMyStarAnswer())
                    || bean.getData().getMyStarAnswer() == null
                    || "change_security".equals(activity.type)) {
                activity.questionText.setText(GestureSecurityCreateActivity.questions.get(0).getContent());
                activity.questionId = GestureSecurityCreateActivity.questions.get(0).getId();
                activity.chooseView.setVisibility(View.VISIBLE);
                activity.arrowView.setVisibility(View.VISIBLE);
            } else {
                for (PwdProtect.PwdProtectQuestion question : GestureSecurityCreateActivity.questions) {
                    // Matches the saved question by id with ==; if none matches, questionText and
                    // questionId keep their earlier values.
                    if (question.getId() == bean.getData().getMyQuestion()) {
                        activity.questionText.setText(question.getContent());
                        activity.questionId = question.getId();
                    }
                }
                activity.titleView.setText("确认密保问题");
                activity.answerEdit.setText(bean.getData().getMyStarAnswer());
                // A null key listener makes the answer field read-only while it still shows the
                // saved answer.
                activity.answerEdit.setKeyListener(null);
                activity.hintText.setText("请确认您的密保问题及答案");
                activity.chooseView.setVisibility(View.INVISIBLE);
                activity.verified = true;
                activity.arrowView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
