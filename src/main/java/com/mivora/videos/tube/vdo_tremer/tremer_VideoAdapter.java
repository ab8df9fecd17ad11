/*
 * Adapts a list of VideoBean_vTremer to rows showing a thumbnail, name, formatted size and
 * duration. The thumbnail for each row comes from a separate bitmap list at the same index. The
 * constructor copies the video entries into its own list but keeps the bitmap list it was given.
 * Tapping a row stores the video's name and path in Global and opens vTremerViewVideo with the
 * path, the position and isfrommain set to false.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivora.videos.tube.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class tremer_VideoAdapter extends BaseAdapter{
	
	ArrayList<VideoBean_vTremer> video_list = new ArrayList<VideoBean_vTremer>();
	ArrayList<Bitmap> bitmap=new ArrayList<Bitmap>();
	Context context;
	int layout;

	private LayoutInflater infalter;
	public tremer_VideoAdapter(Context context, ArrayList<VideoBean_vTremer> video_list,
			int layout,ArrayList<Bitmap> bitmaps) {
		this.context=context;
		
		bitmap=bitmaps;
		this.layout = layout;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Only the entries are copied, so later changes to the caller's video_list do not change
		// what this adapter shows.
		this.video_list.addAll(video_list);
		Log.d("videosize",""+this.video_list.size());
		
	}

	@Override
	public int getCount() {
		return video_list.size();
	}

	@Override
	public Object getItem(int position) {
		return video_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, and convertView is never reused.
		View view = infalter.inflate(R.layout.tremer_vdo_itm, null);
		ViewHolder holder = new ViewHolder();
		holder.ivVideoThumb = (ImageView) view.findViewById(R.id.thumbnail);
		holder.tvVideoName = (TextView) view.findViewById(R.id.tv_title_video);
		holder.tvvediosize=(TextView)view.findViewById(R.id.videosize);
		holder.tvvedioduration=(TextView)view.findViewById(R.id.vedio_dur);
		view.setTag(holder);
		
		// bitmap needs at least as many entries as video_list, or this throws
		// IndexOutOfBoundsException. A null entry leaves the image blank.
		holder.ivVideoThumb.setImageBitmap(bitmap.get(position));
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent trimIntent = new Intent(
						context,vTremerViewVideo.class);
					trimIntent.putExtra("videofilename",video_list.get(position).v_path);
					Global.name=video_list.get(position).v_name;
					Global.video_path=video_list.get(position).v_path;
					trimIntent.putExtra("position",position);
					trimIntent.putExtra("isfrommain",false);
					context.startActivity(trimIntent );
			}
		});
		
		holder.tvVideoName.setText(video_list.get(position).v_name);
		// v_size must be a number string. A null or non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		holder.tvvediosize.setText(""+getFileSize(Long.parseLong(video_list.get(position).v_size)));
		holder.tvvedioduration.setText(video_list.get(position).duration);
		return view;
	}
	private class ViewHolder {
		ImageView ivVideoThumb;
		TextView tvVideoName;
		TextView tvvedioduration;
		TextView tvvediosize;
	}
	/**
	 * Removes the entry from this adapter's own copy of the videos and also from the shared bitmap
	 * list. The caller's bitmap list therefore shrinks as well, but its video list does not.
	 */
	public void removeItem(int position)
	{
		// The thumbnail goes with its video, so the later ones stay in line.
		video_list.remove(position);
		bitmap.remove(position);
		
		this.notifyDataSetChanged();
	}
	/**
	 * The unit is picked by the base-1024 logarithm, and sizes of zero or less return "0". For
	 * example, 1536 gives log1024 ≈ 1.06, so one group, and 1536 / 1024 = 1.5, which prints "1.5
	 * KB". A size of 500 gives zero groups and prints "500 B".
	 */
	public static String getFileSize(long size) {
        if (size <= 0L) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size /
                Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
	
}
