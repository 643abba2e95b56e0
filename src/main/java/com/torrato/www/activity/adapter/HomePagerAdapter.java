/*
 * Builds one home-screen page fragment per TopChannel. The category id picks the fragment class,
 * and the channel's fields go into its argument Bundle. notify swaps in a new channel list;
 * because getItemPosition reports POSITION_NONE, every existing page is then dropped and built
 * again. The fragments map follows the pages that currently exist, keyed by position: getItem adds
 * to it and destroyItem removes from it.
 */
package com.torrato.www.activity.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torrato.www.activity.fragment.AskListFragment;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.activity.fragment.HomeNewsFragment;
import com.torrato.www.activity.fragment.PaperFragment;
import com.torrato.www.entry.TopChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled by getItem and emptied by destroyItem, so it holds only pages that have been created
     * and not yet destroyed.
     */
    private HashMap<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();
    private List<TopChannel> channels;
    private FragmentManager fm;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
        channels = new ArrayList<TopChannel>();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every page as stale after notifyDataSetChanged, so a reordered or
        // changed channel list always gets new fragments.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call, and it replaces any earlier entry for the same
        // position in the map.
        BaseFragment fragment = getFragment(channels.get(position), position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    public void notify(List<TopChannel> channels) {
        // Stores the caller's list itself, not a copy.
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        return obj;
    }

    public BaseFragment getFragment(TopChannel item, int position) {
        BaseFragment fragment;
        // Category id "6" gets a PaperFragment, "4" gets an AskListFragment, and any other id,
        // null included, gets a HomeNewsFragment. All three receive the same arguments from
        // addParams.
        if ("6".equals(item.getCategory_id())) {
            fragment = new PaperFragment();
            Bundle bundle = addParams(item, position, item.getCategory_id());
            ((PaperFragment) fragment).setArguments(bundle);
        } else if ("4".equals(item.getCategory_id())) {
            AskListFragment askListFragment = new AskListFragment();
            Bundle bundle = addParams(item, position, item.getCategory_id());
            askListFragment.setArguments(bundle);
            fragment = askListFragment;
        } else {
            HomeNewsFragment newsFragment = new HomeNewsFragment();
            Bundle bundle = addParams(item, position, item.getCategory_id());
            newsFragment.setArguments(bundle);
            fragment = newsFragment;
        }
        return fragment;
    }

    private Bundle addParams(TopChannel item, int position, final String id) {
        Bundle bundle = new Bundle();
        // The keys are built from the category id, so id "6" gives pDir "pDir6" and key "tagId6".
        bundle.putString("pDir", "pDir" + item.getCategory_id());
        bundle.putString("key", "tagId" + item.getCategory_id());
        bundle.putString("eName", item.getEnglish_name());
        bundle.putString("name", item.getName());
        bundle.putString("categoryid", item.getCategory_id());
        bundle.putString("categorytype", item.getCategory_type());
        bundle.putString("systype", item.getSys_type());
        bundle.putString("sinceid", "");
        return bundle;
    }

    public HashMap<Integer, BaseFragment> getFragments() {
        return fragments;
    }
}
