// Replacement of the outside fragment library's pager adapter: one page for each fragment of the
// given list.
package com.ypyproductions.abtractclass.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class DBFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> listFragments;

	public DBFragmentAdapter(FragmentManager fm, ArrayList<Fragment> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}
}
