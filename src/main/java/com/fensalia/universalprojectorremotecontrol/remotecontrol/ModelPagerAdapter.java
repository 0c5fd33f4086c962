/*
 * Feeds a pager one PowerSetupFragment per title, passing the page index, that page's title,
 * frequency and pattern, the shared model and device, and the total page count. The three lists
 * are read at the same index, so frequencies and patterns need at least as many entries as titles,
 * or getItem throws IndexOutOfBoundsException.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ModelPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<String> frequencies;
    private ArrayList<String> patterns;
    private String model;
    private String device;
    ModelPagerAdapter(FragmentManager fm, ArrayList<String> tit, ArrayList<String> fre,
                      ArrayList<String> pat, String mod, String dev) {
        super(fm);
        this.titles = tit;
        this.frequencies = fre;
        this.patterns = pat;
        this.model = mod;
        this.device = dev;
    }
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PowerSetupFragment.newInstance(position, titles.get(position), frequencies.get(position),
                patterns.get(position), model, device,titles.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
