/*
 * Receives a non-null list of questions related to a form's title.
 */
package com.torrato.www.activity.ui.ask;

import com.torrato.www.entry.AskListQuestion;

import java.util.ArrayList;

public interface FetchRelativeQuestionImpl {
    void onFetchRelativeQuestion(ArrayList<AskListQuestion> questions);
}
