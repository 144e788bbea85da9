/*
 * Shows the company filters in a grid, one logo per Filter, loaded through ImageService with a
 * progress bar in each cell. The list passed in is kept as given and read for count, items and
 * cells.
 */
package com.dravodor.katalozi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dravodor.katalozi.MainActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.model.Filter;
import com.dravodor.katalozi.services.ImageService;

import java.util.List;

/**
 * This adapter is used in the filter view to show the companies.
 *
 */
public class CompaniesGridViewAdapter extends BaseAdapter {

	private MainActivity mainActivity;
	private List<Filter> companies;

	public CompaniesGridViewAdapter(MainActivity mainActivity, List<Filter> useCompanies) {
		this.mainActivity = mainActivity;
        this.companies = useCompanies;
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Filter getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		String companyImage = "" + companies.get(position).getImage();

		// A recycled row reuses the views stored in its tag; only a new row is inflated from
		// grid_companies_row and searched with findViewById.
		if (row == null) {
			LayoutInflater inflater = mainActivity.getLayoutInflater();
			row = inflater.inflate(R.layout.grid_companies_row, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) row.findViewById(R.id.imageCompany);
			holder.progressBar = (ProgressBar) row.findViewById(R.id.progressCompany);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Runs for new and recycled rows alike, so a reused cell is pointed at the logo of its new
		// position.
		ImageService.displayImage(mainActivity, holder.imageView, companyImage, holder.progressBar);

		return row;
	}

	/**
	 * To optimize this function if multiple same views are rendered, there is a
     * holder for their values.
	 */
	static class ViewHolder {
		ImageView imageView;
		ProgressBar progressBar;
	}

}
