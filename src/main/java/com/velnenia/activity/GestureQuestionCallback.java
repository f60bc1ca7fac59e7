/*
 * Fills in the security question on CheckGestureSecurityActivity from a password-protection reply.
 * The static question list on GestureSecurityCreateActivity is loaded from the reply only while it
 * is empty. The user's saved question id is then matched against that list to set the question
 * text. If nothing matched, the first listed question becomes both the text and the index. A
 * failed reply changes nothing.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.model.PwdProtect;

final class GestureQuestionCallback extends BaseActivity3.DataCallback {

    final CheckGestureSecurityActivity activity;

    GestureQuestionCallback(CheckGestureSecurityActivity activity, BaseActivity3 baseActivity)
    {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(Object result, boolean success)
        throws Exception
    {
        PwdProtect pwdProtect = (PwdProtect)result;
        if(success)
        {
            // The shared list is filled only when empty, so later replies neither add duplicates
            // nor replace questions already loaded.
            if(GestureSecurityCreateActivity.questions.size() <= 0)
            {
                for(PwdProtect.PwdProtectQuestion pwdprotectquestion : pwdProtect.getData().getQuestions())
                    GestureSecurityCreateActivity.questions.add(pwdprotectquestion);
            }
            activity.questionIndex = pwdProtect.getData().getMyQuestion();
            for(PwdProtect.PwdProtectQuestion question : GestureSecurityCreateActivity.questions)
            {
                if(question.getId() == activity.questionIndex)
                    activity.questionText.setText(question.getContent());
            }

            // The empty-text test doubles as a "no match" check and relies on the text view being
            // empty before this callback. Example: if myQuestion is 5 and no listed question has
            // id 5, the first question's content and id are used.
            if(activity.questionText.getText().length() == 0)
            {
                activity.questionText.setText(GestureSecurityCreateActivity.questions.get(0).getContent());
                activity.questionIndex = GestureSecurityCreateActivity.questions.get(0).getId();
            }
        } 
    }
}
