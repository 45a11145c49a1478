/*
 * Supplies a fixed set of four tabs to a ViewPager. getCount reports the page count, getItem
 * creates the fragment for a position, and getPageTitle gives that position's tab label. Both
 * switches use positions 0 to 3 in the same order, so tab 0 pairs FragmentTab1 with "Players", and
 * so on.
 */
package com.example.abdulla.star11app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyPagerAdapter  extends FragmentPagerAdapter {
    /**
     * Must match the number of cases in both switches. Any position beyond 3 would get a null
     * fragment and an empty title.
     */
    private static int NUM_ITEMS = 4;

    public MyPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Returns total number of pages

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page

    @Override
    public Fragment getItem(int position) {

        // Stays null for any position without a case.
        Fragment fragment = null;

        switch (position) {
            case 0:
               fragment  = FragmentTab1.newInstance(0, "Page # 1");
                break;
            case 1:
                fragment = FragmentTab2.newInstance(1, "Page # 2");
                break;
            case 2:
                fragment = FragmentTab3.newInstance(2, "Page # 3");
                break;
            case 3:
                fragment = FragmentTab4.newInstance(3, "Page # 4");
                break;
        }
        return fragment;
    }

    // Returns the page title for the top indicator

    @Override
    public CharSequence getPageTitle(int position) {
        String tabLabel = "";
        switch (position) {
            case 0:
                tabLabel = "Players";
                break;
            case 1:
                tabLabel = "Records";
                break;
            case 2:
                tabLabel = "Monthly";
                break;
            case 3:
                tabLabel = "Gallery";
                break;
        }
        return tabLabel;
    }

}
