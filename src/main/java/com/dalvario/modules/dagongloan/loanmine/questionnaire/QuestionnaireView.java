/*
 * Callbacks through which QuestionnairePresenter shows a loaded questionnaire or an error message.
 */
package com.dalvario.modules.dagongloan.loanmine.questionnaire;

import com.dalvario.modules.dagongloan.model.Questionnaire;

public interface QuestionnaireView {
    void showQuestionnaire(Questionnaire questionnaire);
    void showError(String msg);
}
