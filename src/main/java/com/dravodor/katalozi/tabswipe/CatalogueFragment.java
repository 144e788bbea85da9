/*
 * Shows the catalogue grid inside a swipe-to-refresh layout, where a pull starts a SyncData run.
 * The adapter and click handling are set up only when the network is available; otherwise a toast
 * and an alert dialog explain the missing connection and the grid stays empty. A tap opens
 * CatalogueActivity with the tapped catalogue's big image list, similar ids, id and grid position.
 * Opening is refused while the background insert runs.
 */
package com.dravodor.katalozi.tabswipe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravodor.katalozi.CatalogueActivity;
import com.dravodor.katalozi.MainActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.adapter.CataloguesGridViewAdapter;
import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.services.SyncData;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Layout views are looked up in onActivityCreated from rootView, which onCreateView sets, so that
 * order is required.
 */
public class CatalogueFragment extends Fragment {

	private GridView gridView;
	private CataloguesGridViewAdapter customGridAdapter;
	private MultiSwipeRefreshLayout mSwipeRefreshLayout;
	private View rootView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		gridView = (GridView) rootView.findViewById(R.id.gridView);
		mSwipeRefreshLayout = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshData();
			}
		});

		// Without a connection customGridAdapter stays null, so getCustomGridAdapter returns null
		// to callers.
		if (Constants.isNetworkAvailable(getActivity())) {
			customGridAdapter = new CataloguesGridViewAdapter(getActivity(), R.layout.catalogue_row);
			gridView.setAdapter(customGridAdapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					startactivity(position);
				}
			});
		} else {
			showToast(getString(R.string.noConnection));
			new AlertDialog.Builder(getActivity()).setTitle(R.string.noConnection).setMessage(R.string.noConnectionInternet)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).setIcon(R.drawable.fail).show();
		}

		// The empty view is shown while the grid has no adapter or an empty one, which covers the
		// offline case.
		gridView.setEmptyView(rootView.findViewById(R.id.emptyCatalogueData));
		mSwipeRefreshLayout.setSwipeableChildren(R.id.gridView, R.id.emptyCatalogueData);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshData();
			}
		});

		// Three columns in landscape, two otherwise.
		if (Constants.isLandscape(getActivity())) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_catalogs, container, false);
		return rootView;

	}

	private void startactivity(int position) {
		// Opening is refused while InsertDataTask holds INSERTING_DATA_BACKGROUND at true.
		if (getActivity().getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE).getBoolean(Constants.INSERTING_DATA_BACKGROUND, false)) {
			showToast(getString(R.string.background_data_loading));
			return;
		}

		// position indexes MainActivity.getCatalogues() directly, so that list must be in the same
		// order as the grid's items.
		List<String> bigImages = Constants.getBigImages(MainActivity.getCatalogues().get(position));
		// The lists are copied into String[] because the images and similar ids are passed as
		// string-array extras.
		String[] bigImagesArr = new String[bigImages.size()];
		bigImagesArr = bigImages.toArray(bigImagesArr);

		List<String> similar = Lists.newArrayList(MainActivity.getCatalogues().get(position).getSimilar());
		String[] similarArr = new String[similar.size()];
		similarArr = similar.toArray(similarArr);

		Intent intent = new Intent(getActivity().getApplicationContext(), CatalogueActivity.class);

		intent.putExtra(Constants.IMAGES, bigImagesArr);
		intent.putExtra(Constants.SIMILAR, similarArr);
		intent.putExtra(Constants.CATALOGUE_ID, MainActivity.getCatalogues().get(position).getCat_id());
		// With RESET_PAGER true, CataloguePagerFragment starts on page 0 on its first start unless
		// opened from favourites; PAGER_POSITION carries the grid position.
		intent.putExtra(Constants.RESET_PAGER, true);
		intent.putExtra(Constants.PAGER_POSITION, position);

		startActivity(intent);

	}

	public CataloguesGridViewAdapter getCustomGridAdapter() {
		return customGridAdapter;
	}

	public GridView getGridView() {
		return gridView;
	}

	public void showToast(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
	}

	/**
	 * SyncData receives the layout so it can stop the spinner when done; the cast requires the
	 * host activity to be a MainActivity.
	 */
	private void refreshData() {
		new SyncData((MainActivity) getActivity(), mSwipeRefreshLayout).execute();
	}

}
