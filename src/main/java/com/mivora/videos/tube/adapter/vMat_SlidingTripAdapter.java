/*
 * Page adapter that pairs the fragments passed to its superclass with a parallel list of tab
 * titles.
 */
package com.mivora.videos.tube.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ypyproductions.abtractclass.fragment.DBFragmentAdapter;

import java.util.ArrayList;

public class vMat_SlidingTripAdapter extends DBFragmentAdapter {
	private ArrayList<String> list_titles;
	public vMat_SlidingTripAdapter(FragmentManager fm,
			ArrayList<Fragment> listFragments,ArrayList<String> mListTitles) {
		super(fm, listFragments);
		this.list_titles = mListTitles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A title is used only for an index inside a non-empty list; otherwise the superclass
		// decides, so a missing or short title list is tolerated.
		if(list_titles!=null&&list_titles.size()>0&&position<list_titles.size()&&position>=0){
			return list_titles.get(position);
		}
		return super.getPageTitle(position);
	}
}
