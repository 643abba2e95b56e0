/*
 * Inflates the government intro layout and applies StyleManager's current item background and
 * title text colour. This matches day or night mode at creation time only; nothing here restyles
 * it later.
 */
package com.torrato.www.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;

/**
 * 政务中心的“简介”页
 */
public class GovIntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gov_intro_layout, container, false);
        StyleManager.getInstance().setItemBackground(view);
        StyleManager.getInstance().setItemTitleTextColor((TextView) view.findViewById(R.id.gov_intro_text));
        return view;
    }
}
