/*
 * Holds the city-selection screen's views and its city list adapter. The constructor finds the
 * list, location row and city text views, then creates a LocalCityAdapter with the activity and
 * attaches it to the alphabet list at once. As a result, getAdapter returns the adapter the list
 * is already showing.
 */
package com.torrato.www.activity.act;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.LocalCityAdapter;
import com.torrato.www.activity.ui.SelectLocalCityActivity;
import com.torrato.www.activity.widget.AlphabetListView;

public class LocalCityAct {
    private AlphabetListView listView;
    private SelectLocalCityActivity context;
    private LinearLayout location;
    private TextView tvCity;
    private LocalCityAdapter adapter;
    private TextView select_city;

    public LocalCityAct(SelectLocalCityActivity context) {
        this.context = context;
        // setAdapter below is called on this view, so the layout must contain it.
        listView = (AlphabetListView) context.findViewById(R.id.sp10);
        location = (LinearLayout) context.findViewById(R.id.sp9);
        tvCity = (TextView) context.findViewById(R.id.clearCache);
        select_city = (TextView) context.findViewById(R.id.tv_clear);
        adapter = new LocalCityAdapter(context);
        listView.setAdapter(adapter);
    }

    public TextView getSelect_city() {
        return select_city;
    }

    public SelectLocalCityActivity getContext() {
        return context;
    }

    public AlphabetListView getListView() {
        return listView;
    }

    public LinearLayout getLocation() {
        return location;
    }

    public TextView getTvCity() {
        return tvCity;
    }

    public LocalCityAdapter getAdapter() {
        return adapter;
    }
}
