/*
 * Pages come straight from the list given at construction. FragmentPagerAdapter calls getItem only
 * for a page whose fragment its FragmentManager doesn't already hold. The list must therefore keep
 * its order and size while the pager uses it.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.LinkedList;

/**
 * Pager over a fixed list of fragments, one page each.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private final LinkedList<Fragment> fragmentsList;

	public MyFragmentPagerAdapter(FragmentManager fm, LinkedList<Fragment> fragmentsList) {
		super(fm);
		this.fragmentsList = fragmentsList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}
}
