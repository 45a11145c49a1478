package com.example.abdulla.star11app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * Launcher activity: the four tabs in a pager inside the main container, which Player_Details
 * replaces.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager vpPager = (ViewPager) findViewById(R.id.vpPager);
        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        // With the four tabs the limit is 3, so no page is destroyed for being off screen.
        vpPager.setAdapter(adapterViewPager);
        // Keeps every page, so a tab's view and its loaded rows stay while the user moves around.
        vpPager.setOffscreenPageLimit(adapterViewPager.getCount() - 1);
    }
}
