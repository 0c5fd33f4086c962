/*
 * Feeds a pager one PowerFragment per title, passing the page index, that position's title,
 * frequency and pattern, the shared model and device, and the total page count. Titles fix the
 * page count and labels. Frequencies and patterns must be at least as long as titles, or getItem
 * throws IndexOutOfBoundsException.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TitledPagerAdapter extends FragmentPagerAdapter {

     /**
      * Package-private, so other classes in this package can read it directly.
      */
     ArrayList<String> titles;
    private ArrayList<String> frequencies;
    private ArrayList<String> patterns;
    private String model;
    private String device;
    TitledPagerAdapter(FragmentManager fm, ArrayList<String> tit, ArrayList<String> fre,
                       ArrayList<String> pat, String mod,String dev) {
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
        return PowerFragment.newInstance(position, titles.get(position), frequencies.get(position),
                patterns.get(position), model,device,titles.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
