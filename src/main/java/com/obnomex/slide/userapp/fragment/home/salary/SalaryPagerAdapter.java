/*
 * Supplies the intro pages for the salary pager: four pages when AppConfig.appVariant is 1 or 3,
 * otherwise one. Every position gets a new SalaryIntroFragment2 with its page type set before it
 * is returned, so the type is in place before the view is created.
 */
package com.obnomex.slide.userapp.fragment.home.salary;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.config.AppConfig;

public class SalaryPagerAdapter extends FragmentStatePagerAdapter {
    public SalaryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        if (AppConfig.appVariant == 1 || AppConfig.appVariant == 3) {
            return 4;
        } else {
            return 1;
        }
    }

    @Override
    public Fragment getItem(int position) {
        SalaryIntroFragment2 fragment = new SalaryIntroFragment2();
        // Positions 0 to 2 map to types 9001 to 9003. Position 3 gets no setPageType call, so its
        // page keeps the int default 0.
        switch (position) {
            case 0:
                fragment.setPageType(9001);
                break;
            case 1:
                fragment.setPageType(9002);
                break;
            case 2:
                fragment.setPageType(9003);
                break;
        }
        return fragment;
    }

    // Saved page state is restored, so the pages that the fragment manager restores are reused.
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }
}
