/*
 * Base activity for tabbed pages. Subclasses set layoutResId and the pager fields, and this class
 * inflates the layout, drops the adapter on destroy and maps the Home item to back navigation.
 * Each construction also stores the new object in the static instance field.
 */
package com.quademex.autobot.oad;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;

public class ViewPagerActivity extends FragmentActivity {
    protected static ViewPagerActivity instance = null;

    protected ViewPagerActivity$SectionsPagerAdapter pagerAdapter;
    protected int layoutResId;

    protected int tabCount;

    ViewPager viewPager;
    int selectedTab = 0;
    
    protected ViewPagerActivity() {
        super();
        Log.d("ViewPagerActivity", "construct");
        // instance always points at the most recently constructed activity, even after that one is
        // destroyed, since onDestroy leaves it set.
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("ViewPagerActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // layoutResId has to be set before this point.
        setContentView(layoutResId);
    }

    @Override
    public void onDestroy() {
        Log.d("ViewPagerActivity", "onDestroy");
        pagerAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("ViewPagerActivity", "onOptionsItemSelected");
        switch (item.getItemId()) {
        case android.R.id.home:
            // The Home or Up button acts like the back button
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * This listener is created during construction, with this activity passed in.
     */
    ActionBar.TabListener tabListener = new ViewPagerTabListener(this);
}
