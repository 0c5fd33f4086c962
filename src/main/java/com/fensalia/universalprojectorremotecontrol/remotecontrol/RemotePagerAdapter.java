/*
 * Feeds a pager one RemoteFragment per title, passing the index and the title, frequency, pattern
 * and device found at that position, plus the shared model. Titles set the page count and page
 * labels. Frequencies, patterns and devices are read at the same index, so each needs at least as
 * many entries as titles, or getItem throws IndexOutOfBoundsException.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class RemotePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<String> frequencies;
    private ArrayList<String> patterns;
    private String model;
    private ArrayList<String> devices;
    RemotePagerAdapter(FragmentManager fm, ArrayList<String> tit, ArrayList<String> fre,
                       ArrayList<String> pat, String mod, ArrayList<String> dev) {
        super(fm);
        this.titles = tit;
        this.patterns = pat;
        this.frequencies = fre;
        this.model = mod;
        this.devices = dev;
    }
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return RemoteFragment.newInstance(position, titles.get(position), frequencies.get(position),
                patterns.get(position), model, devices.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
