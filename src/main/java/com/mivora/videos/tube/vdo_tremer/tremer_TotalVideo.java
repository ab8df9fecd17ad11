/*
 * Lists the files in the VideoTrim folder on external storage whose names start with "trimvideo",
 * as a grid of thumbnails with names. If the folder exists, LoadVedio scans it in the background
 * and fills f_list and Global.video_paths in the same order. It then builds AlbumAdapter on
 * f_list. Tapping a cell sets Global.player_path, player_index and user_paused and opens
 * VideoPlayer_vTremer. The back button, the back key and a tap each finish this screen and show
 * the interstitial ad if it has loaded. The banner is loaded only when a network is connected.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivora.videos.tube.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class tremer_TotalVideo extends Activity {
    // Declare Variable
    GridView vGrid;
    TextView header_title;
    Button b_back;

    Context context;
    /**
     * Set in doInBackground just before getFileListfromSDCard reads it. It is a separate variable
     * from the local File declared in onCreate.
     */
    private File file;
    /**
     * Holds the same list object as f_list, because getFileListfromSDCard returns f_list.
     */
    private List<String> file_names;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;
    LinearLayout adView_layout;
    /**
     * Replaced with a new list on each call to getFileListfromSDCard. The adapter is given this
     * exact list, not a copy.
     */
    List<String> f_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.totalvideos_activity_tremer);
        InterstitialAdmob();
        context=this;
        adView_layout=(LinearLayout)findViewById(R.id.ad_view);
        vGrid = (GridView) findViewById(R.id.trimmerVideogrid);
        header_title=(TextView)findViewById(R.id.title);
        header_title.setText("My Videos");
        b_back =(Button)findViewById(R.id.back);
        // Opens the main screen and finishes this one, then shows the interstitial only if it has
        // loaded.
        b_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,vMat_tremer_main.class);
                finish();
                startActivity(i);
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });
        // Locate the Directory in sdcard
        File file = new File(Environment.getExternalStorageDirectory()
                + "/VideoTrim");
        // The scan runs only if the folder exists and is a directory. Otherwise a toast appears
        // and the grid never gets an adapter.
        if (file.exists() && file.isDirectory()) {
            new LoadVedio().execute();

        } else {
            Toast.makeText(getApplicationContext(), "No Video Found",Toast.LENGTH_LONG).show();
        }

        if(isNetworkAvailable())
        {
            adView_layout.setVisibility(View.VISIBLE);
            adView=(AdView)findViewById(R.id.adview);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);
        }

    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Shows the file names in name, which is the list passed in, one grid cell per name.
     */
    class AlbumAdapter extends BaseAdapter {
        private LayoutInflater infalter;
        Context mContext;
        List<String> name = new ArrayList<String>();

        public AlbumAdapter(Activity act, List<String> image) {
            mContext = act;
            name = image;
            infalter = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        }

        @SuppressWarnings("null")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and does not reuse convertView. The thumbnail is
            // therefore decoded again from the file each time a cell is drawn.
            View view = infalter.inflate(R.layout.totalvideo_item_row_tremer, null);
            ViewHolder holder = new ViewHolder();
            holder.ivVideoThumb = (ImageView) view.findViewById(R.id.thumbnail);
            holder.tvVideoName = (TextView) view.findViewById(R.id.filename);
            view.setTag(holder);
            // createVideoThumbnail returns null when it cannot decode the file, and that leaves
            // the image empty.
            holder.ivVideoThumb.setImageBitmap(ThumbnailUtils
                    .createVideoThumbnail("/sdcard/VideoTrim/"
                            + name.get(position), MediaStore.Video.Thumbnails.MICRO_KIND));
            holder.tvVideoName.setText(name.get(position));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playerIntent = new Intent(
                            mContext,
                            VideoPlayer_vTremer.class);
                    String videoPath = Environment.getExternalStorageDirectory()
                            + "/VideoTrim/" + name.get(position);
                    // The player fields in Global are set before the player activity is started.
                    Global.user_paused=0;
                    Global.player_path=videoPath;
                    // position is the index in this adapter's list, which matches the order of
                    // Global.video_paths.
                    Global.player_index=position;
                    finish();
                    mContext.startActivity(playerIntent);
                    // This is the same field as the outer activity's ad. It is shown only if it
                    // has loaded.
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            return name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            ImageView ivVideoThumb;
            TextView tvVideoName;
        }
    }

    /**
     * Returns an empty list if external storage is not mounted or the folder is not a directory.
     * In those cases Global.video_paths keeps its earlier contents. Only names starting with
     * "trimvideo" are kept, in the order listFiles gives them. For example, a folder with
     * trimvideo1.mp4 and clip.mp4 gives f_list ["trimvideo1.mp4"] and one matching full path in
     * Global.video_paths.
     */
    private List<String> getFileListfromSDCard() {
        File files[];
        String fState = Environment.getExternalStorageState();
        f_list = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(fState)) {

            if (file.isDirectory()) {
                // listFiles() returns null if the folder cannot be read; that lists no video.
                files = file.listFiles();
                int noOfFiles = files == null ? 0 : files.length;

                // Global.video_paths is cleared and refilled with full paths in the same order as
                // f_list.
                Global.video_paths.clear();
                for (int index = 0; index < noOfFiles; index++) {
                    File f = files[index];
                    if (f.getName().startsWith("trimvideo")) {
                        f_list.add(f.getName());
                            Global.video_paths.add(Environment
                                    .getExternalStorageDirectory() + "/VideoTrim/" +
                                    f.getName());

                    }
                }

            }
        }
        return f_list;
    }
    /**
     * Creates the interstitial and starts its first load. A close listener reloads it after each
     * dismissal, so a later navigation can show another ad.
     */
    public void InterstitialAdmob(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Global.ADMOB_ID);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Begin loading your interstitial.
        requestNewInterstitial();
    }
    protected void  requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Calls super first, which already finishes the activity. It then starts the main screen and
     * shows the interstitial if one has loaded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i=new Intent(context,vMat_tremer_main.class);
        finish();
        startActivity(i);
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }

    }

    /**
     * The dialog is shown on the UI thread before the scan and dismissed after it, and the adapter
     * is attached only once f_list is complete.
     */
    class LoadVedio extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Boolean doInBackground(String... params) {
            // Must be assigned here, because getFileListfromSDCard reads the file field and
            // nothing earlier sets it.
            file = new File(Environment.getExternalStorageDirectory()
                    + "/VideoTrim/");
            file_names = getFileListfromSDCard();

            // The result is never read in onPostExecute, so returning null has no effect.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Passes f_list itself to the adapter, so the adapter and this activity share one
            // list.
            vGrid.setAdapter(new AlbumAdapter(tremer_TotalVideo.this,
                    f_list));

        }
    }
}
