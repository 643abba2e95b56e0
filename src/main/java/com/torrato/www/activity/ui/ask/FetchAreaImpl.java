/*
 * Receives area lists filtered to entries with has_child "1"; onFetchAllCitys may receive null.
 */
package com.torrato.www.activity.ui.ask;

import com.torrato.www.entry.AskAreaOrLeader;

import java.util.ArrayList;

public interface FetchAreaImpl {
    void onFetchAllProvinces(ArrayList<AskAreaOrLeader> allProvince);
    void onFetchAllCitys(ArrayList<AskAreaOrLeader> allProvince);
}
