/*
 * Receives the domain list and the type list taken from one shared response.
 */
package com.torrato.www.activity.ui.ask;

import com.torrato.www.entry.AskField;

import java.util.ArrayList;

public interface FetchFieldAndTypeImpl {
    void onFetchField(ArrayList<AskField> fields);
    void onFetchType(ArrayList<AskField> fields);
}
