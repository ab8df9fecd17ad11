/*
 * ListView adapter that shows one text row per ItemResolution_down in the list it is given. Rows
 * are recycled through convertView. Each row's label is the item's video name if set, or else its
 * resolution.
 */
package com.mivora.videos.tube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivora.videos.tube.R;

import java.util.ArrayList;

public class vMat_SsQualityAdapter extends BaseAdapter {
	private Context mContext;

	private ArrayList<ItemResolution_down> quality_list;

	public vMat_SsQualityAdapter(Context c,
			ArrayList<ItemResolution_down> arrayList) {
		mContext = c;
		quality_list = arrayList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		if (quality_list != null)
			return quality_list.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (quality_list != null)
			return quality_list.get(position);
		else
			return 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A view is inflated only when there is none to reuse.
		if (view == null) {
			LayoutInflater inflatter = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflatter.inflate(R.layout.vmat_item_quality, null);
		}
		// When an item has neither a name nor a resolution, setText is not called, and a reused
		// view keeps the text it already had.
		TextView name = (TextView) view.findViewById(R.id.quality);

		// Prefer the video name, fall back to the resolution label
		if (quality_list.get(position).getNameVideo() != null) {
			name.setText(quality_list.get(position).getNameVideo());
		} else if (quality_list.get(position).getResolution() != null) {
			name.setText(quality_list.get(position).getResolution());
		}
		
		return view;
	}

}
