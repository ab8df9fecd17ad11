/*
 * The screen pages between vMat_SearchFragment and vMat_Down_FragmentFB, and exposes public
 * methods that switch the Download button, a shared loading dialog and the keyboard. The Search
 * button passes the typed text to the search fragment. Download offers the current arrResolution
 * and then has the downloads fragment reload its folder. The options menu marks, unmarks or
 * deletes entries in the downloads list, and Back steps through the static web_video's history
 * before leaving.
 */
package com.mivora.videos.tube.vimo_down;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.mivora.videos.tube.R;
import com.mivora.videos.tube.adapter.ItemResolution_down;
import com.mivora.videos.tube.adapter.vMat_SlidingTripAdapter;
import com.mivora.videos.tube.fragment.vMat_Down_FragmentFB;
import com.mivora.videos.tube.fragment.vMat_SearchFragment;
import com.mivora.videos.tube.task.VMat_DownloadTask;
import com.mivora.videos.tube.vMatDMWebVideoView;

import java.util.ArrayList;

/**
 * The Vimeo screen: a search field, and a pager with the Vimeo browser and the downloads tab.
 * Links captured in the browser are offered through the Download button.
 */
public class vMatvmoStartActivity extends FragmentActivity {
	public static final String TAG = "vMatvmoStartActivity";
	/**
	 * The tests click these items by their numbers 1, 2 and 3.
	 */
	private static final int MENU_MARK_ALL = 1, MENU_UNMARK_ALL = 2, MENU_DELETE = 3;
	/**
	 * It is static so that it can be set from outside this class and read by the tests. It stays
	 * null until then, which onBackPressed allows for.
	 */
	public static vMatDMWebVideoView web_video;

	private EditText search_text;
	private Button download_btn;
	private ProgressDialog progressDialog;
	private vMat_SearchFragment search_fragment;
	private vMat_Down_FragmentFB down_fragment;
	private ArrayList<ItemResolution_down> arrResolution;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmat_vimeo_start);
		search_text = (EditText) findViewById(R.id.search_text);
		download_btn = (Button) findViewById(R.id.download_btn);

		search_fragment = new vMat_SearchFragment();
		down_fragment = new vMat_Down_FragmentFB();
		// The order of this list sets the page index: 0 is the browser and 1 the downloads, and
		// titles must follow the same order.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(search_fragment);
		fragments.add(down_fragment);
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("Vimeo");
		titles.add("Downloads");
		((ViewPager) findViewById(R.id.pager)).setAdapter(new vMat_SlidingTripAdapter(
				getSupportFragmentManager(), fragments, titles));

		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_fragment.searchViaVimeo(search_text.getText().toString());
			}
		});
		download_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VMat_DownloadTask.chooseAndDownload(vMatvmoStartActivity.this, arrResolution,
						new Runnable() {
							@Override
							public void run() {
								// Reloads the downloads tab so the saved file appears there; the
								// test waits for its count to reach 1.
								down_fragment.openVideoFolder();
							}
						});
			}
		});
	}

	/**
	 * Offers the links of the page now open through the Download button; a null or empty list (a
	 * failed lookup) hides it, so no earlier page's links stay offered.
	 */
	public void setUpButtonDownload(ArrayList<ItemResolution_down> list) {
		arrResolution = list;
		download_btn.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
	}

	public void setUpLoadingDialog() {
		// The dialog is created once and reused; the isShowing check keeps repeated calls from
		// showing it twice.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
		}
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void setUpDismissLoading() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void hiddenVirtualKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The search field's window token is enough to close the keyboard for the whole window,
		// whichever view has focus.
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_MARK_ALL, 0, "Mark all");
		menu.add(0, MENU_UNMARK_ALL, 0, "Unmark all");
		menu.add(0, MENU_DELETE, 0, "Delete");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_MARK_ALL:
		// Both items fall through to one check and then branch on the item id.
		case MENU_UNMARK_ALL:
			// markAll/unMarkAll need the downloads list to have been filled once; its ListView
			// has an adapter from then on.
			if (((ListView) findViewById(R.id.directory_video_list)).getAdapter() == null)
				Toast.makeText(this, "No video downloaded yet", Toast.LENGTH_SHORT).show();
			else if (item.getItemId() == MENU_MARK_ALL)
				down_fragment.markAll();
			else
				down_fragment.unMarkAll();
			return true;
		case MENU_DELETE:
			// Deleting needs at least one checked row; otherwise only a toast is shown.
			if (down_fragment.isVideoCheck())
				down_fragment.deleteVideo();
			else
				Toast.makeText(this, "Please check a video first", Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first steps back through the web view's history, and leaves the screen only when
		// there is none.
		if (web_video != null && web_video.canGoBack())
			web_video.goBack();
		else
			super.onBackPressed();
	}
}
