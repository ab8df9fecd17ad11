/*
 * List adapter for vMat_SsItemVideoDirectory rows, each with a thumbnail, a name and a checkbox.
 * Tapping a row starts vimoVmatVideoStream with the item's data as the "video_url" extra. Tapping
 * the checkbox flips it and writes 1 or 0 back into the item. Because getView reapplies the flag
 * from the item each time, the checked state follows the data and not the recycled view. The list
 * is held by reference, so changes made here are seen by whoever passed it in.
 */
package com.mivora.videos.tube.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivora.videos.tube.R;
import com.mivora.videos.tube.vimo_down.vMatvmoStartActivity;
import com.mivora.videos.tube.vimo_down.vimoVmatVideoStream;

import java.util.ArrayList;

public class vMat_VideoDirectoryAdapter extends BaseAdapter {

	private Context mContext;
	public static final int DELETE_ID = 3;
	public static final int SHARE_ID = 2;

	private ArrayList<vMat_SsItemVideoDirectory> dir_list;
	/**
	 * Used to start the stream screen; mContext is used only for inflating rows.
	 */
	private vMatvmoStartActivity mainActivity;

	public vMat_VideoDirectoryAdapter(vMatvmoStartActivity activity,
			Context context, ArrayList<vMat_SsItemVideoDirectory> arrayList) {
		mContext = context;
		dir_list = arrayList;
		this.mainActivity = activity;
	}

	@Override
	public int getCount() {
		if (dir_list != null)
			return dir_list.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (dir_list != null)
			return dir_list.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Child views are looked up once per inflated row and kept in a ViewHolder tag, so reused
		// rows skip findViewById.
		if (convertView == null) {
			LayoutInflater inflatter = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflatter.inflate(R.layout.vmat_video_directory,
					null);
			holder = new ViewHolder();
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.video_layout_item);
			holder.img = (ImageView) convertView
					.findViewById(R.id.directorytypeimage);
			holder.name = (TextView) convertView
					.findViewById(R.id.directorytypename);
			holder.checkedTextView = (CheckedTextView) convertView
					.findViewById(R.id.directorytypecheckbox);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.img.setImageBitmap(dir_list.get(position).getBitmap());
		holder.name.setText(dir_list.get(position).getName());

		// Listeners are set again on every bind so that they capture this call's position, not the
		// position the reused view was first built for.
		holder.rowLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mainActivity,vimoVmatVideoStream.class);
				i.putExtra("video_url", dir_list.get(position).getData());
				mainActivity.startActivity(i);
			}
		});
		// The check state is restored from the item, because a reused view may still show another
		// row's state.
		if (dir_list.get(position).getCheck() == 1) {
			holder.checkedTextView.setChecked(true);
		} else {
			holder.checkedTextView.setChecked(false);
		}
		holder.checkedTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The box and the item are flipped together, so the next bind of this position
				// shows the same state.
				if (holder.checkedTextView.isChecked() == false) {
					Log.e(vMatvmoStartActivity.TAG, "CheckTextView");
					holder.checkedTextView.setChecked(true);
					dir_list.get(position).setCheck(1);
				} else {
					Log.e(vMatvmoStartActivity.TAG, "CheckTextViewNot");
					holder.checkedTextView.setChecked(false);
					dir_list.get(position).setCheck(0);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views; stored as the row's tag.
	 */
	static class ViewHolder {
		ImageView img;
		TextView name;
		RelativeLayout rowLayout;
		CheckedTextView checkedTextView;
	}
}
