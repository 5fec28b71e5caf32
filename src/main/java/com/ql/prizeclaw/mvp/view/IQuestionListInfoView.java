/*
 * View contract that receives the list of QuestionInfo items to display.
 */
package com.ql.prizeclaw.mvp.view;

import com.ql.prizeclaw.commen.base.IBaseView;
import com.ql.prizeclaw.mvp.model.entiy.QuestionInfo;

import java.util.List;

public interface IQuestionListInfoView extends IBaseView {
    void showQuestionList(List<QuestionInfo> mQuestions);
}
