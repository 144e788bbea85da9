/*
 * Fills a grid with one cell per catalogue, reading the list from MainActivity.getCatalogues() on
 * every call instead of holding a copy, so count, items and cells follow whatever that static
 * method returns at the moment. Each cell shows a thumbnail loaded through ImageService and a
 * two-line label of the name and the text from DatamodelService.getDaysRemaining.
 */
package com.dravodor.katalozi.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravodor.katalozi.MainActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.services.DatamodelService;
import com.dravodor.katalozi.services.ImageService;

import java.util.List;

import org.acra.ACRA;

/**
 * This {@link BaseAdapter} is used to show the catalogues in the gridview.
 *
 */
public class CataloguesGridViewAdapter extends BaseAdapter {
	/**
	 * Layout inflated for each new cell; it must contain the text, image and progress views looked
	 * up in getView.
	 */
	private int layoutResourceId;
	private Activity mainActivity;

	public CataloguesGridViewAdapter(Activity mainActivity, int layoutResourceId) {
		this.layoutResourceId = layoutResourceId;
		this.mainActivity = mainActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		// Only a new row is inflated and searched; a recycled row brings its ViewHolder back
		// through the tag, so findViewById runs once per row.
		if (row == null) {
			LayoutInflater inflater = mainActivity.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.imageTitle = (TextView) row.findViewById(R.id.text);
			holder.image = (ImageView) row.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) row.findViewById(R.id.progress);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		List<Catalogue> catalogs = MainActivity.getCatalogues();

		// With no catalogues the row is returned unbound. A failure while binding one position is
		// reported to ACRA, and the row is returned with whatever it showed before.
		if (catalogs != null && !catalogs.isEmpty()) {
			try {
				Catalogue catalogue = catalogs.get(position);
				String thumb_url = catalogue.getImage();
				ImageService.displayImage(mainActivity, holder.image, thumb_url, holder.progressBar);
				// The HTML is parsed to a Spanned and then turned into a plain String, so the <br
				// /> becomes a line break and the bold tag leaves only its text.
				String description = fromHtml("<b>" + catalogue.getName() + "</b><br />"
						+ DatamodelService.getInstance().getDaysRemaining(catalogue, mainActivity)).toString();
				holder.imageTitle.setText(description);
			} catch (Exception e) {
				ACRA.getErrorReporter().handleException(e);
			}
		}

		return row;
	}

	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
		Spanned result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			result = Html.fromHtml(html);
		}
		return result;
	}

	@Override
	public int getCount() {
		return MainActivity.getCatalogues().size();
	}

	@Override
	public Object getItem(int position) {
		return MainActivity.getCatalogues().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView imageTitle;
		ImageView image;
		ProgressBar progressBar;
	}
}
