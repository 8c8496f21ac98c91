/*
 * Requests the questionnaire detail and reports the result to the view. It also reads a list of
 * switches stored as JSON under "switch_dgd" in preferences.
 */
package com.dalvario.modules.dagongloan.loanmine.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.KeyedCallback;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.main.model.SwitchMy;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.loanmine.questionnaire.QuestionnaireView;
import com.dalvario.modules.dagongloan.model.Questionnaire;

import java.util.ArrayList;
import java.util.List;

public class QuestionnairePresenter extends BaseBiz2<Questionnaire> {
    private QuestionnaireView view;
    public QuestionnairePresenter(QuestionnaireView view){
        this.view = view;
    }

    /**加载问卷**/
    public void loadQuestionnaire(){
        RequestDetail(LoanApi.getQuestionnaireParam(), new KeyedCallback<Questionnaire>() {
            @Override
            public void onAdd(String key, Questionnaire questionnaire) {
                // onAdd and onErrorWithData both show the questionnaire, so an error response that
                // still carries data is displayed like a success.
                view.showQuestionnaire(questionnaire);
            }

            @Override
            public void onUpdate(String key, Questionnaire questionnaire) {

            }

            @Override
            public void onErrorWithData(int code, String msg, Questionnaire questionnaire) {
                view.showQuestionnaire(questionnaire);
            }

            @Override
            public void onError(int code, String msg) {
                view.showError(msg);
            }
        });
    }

    /**加载开关**/
    public List<SwitchMy> loadSwitches(){
        // When the preference is missing or empty, this new empty list is returned, so that path
        // yields a list rather than null.
        List<SwitchMy> list = new ArrayList<>();
        String sw = PreferenceStore.getInstance().get("switch_dgd","");
        if(!TextUtil.isEmpty(sw)){
            // The list is handed to parseList, and whatever parseList returns is returned
            // unchanged.
            return JsonUtil2.parseList(sw, SwitchMy.class, list);
        }

        return list;
    }
}
