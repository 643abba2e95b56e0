/*
 * Receives leader lists, or one located leader together with the province and district names used
 * to find it.
 */
package com.torrato.www.activity.ui.ask;

import com.torrato.www.entry.AskAreaOrLeader;

import java.util.ArrayList;

public interface FetchLeaderIImpl {
    void onFetchLeaders(ArrayList<AskAreaOrLeader> leaders);
    void onFetchLeadersByLocation(String parent,String city,AskAreaOrLeader leader);
}
