/*
 * Supplies one or two pages for a catalogue screen. Page 0 is a CataloguePagerFragment given the
 * catalogue id and its image URLs, and page 1 is a SimilarCatalogueFragment given the
 * similar-catalogue array. The second page exists only when that array has more than one entry.
 */
package com.dravodor.katalozi.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravodor.katalozi.CatalogueActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.tabswipe.CataloguePagerFragment;
import com.dravodor.katalozi.tabswipe.SimilarCatalogueFragment;

import java.util.Locale;

/**
 * {@link FragmentPagerAdapter} that contains the {@link SimilarCatalogueFragment} and
 * {@link CataloguePagerFragment}.
 *
 */
public class CataloguesSimilarPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Hold the most recently created fragment for each page; getItem overwrites them every time it
	 * builds a page.
	 */
	private CataloguePagerFragment catalogueFragment;
	private SimilarCatalogueFragment similarCatalogueFragment;
	private int cat_id;
	private CatalogueActivity catalogueActivity;
	private String[] images, similar;

	public CataloguesSimilarPagerAdapter(FragmentManager fm, CatalogueActivity catalogueActivity, String[] images,
										 int cat_id, String[] similar) {
		super(fm);
		this.images = images;
		this.cat_id = cat_id;
		this.catalogueActivity = catalogueActivity;
		this.similar = similar;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;

		// Each call builds a fresh fragment and hands it its data through arguments; positions
		// other than 0 and 1 get null.
		switch (position) {
			case 0:
				catalogueFragment = new CataloguePagerFragment();
				Bundle args1 = new Bundle(2);
				args1.putInt(Constants.SIMILAR_CAT_ID, cat_id);
				args1.putStringArray(Constants.SIMILAR_IMAGES_CAT, images);
				catalogueFragment.setArguments(args1);

				fragment = catalogueFragment;
				break;
			case 1:
				similarCatalogueFragment = new SimilarCatalogueFragment();
				Bundle args = new Bundle(1);
				args.putStringArray(Constants.SIMILAR_IMAGES, similar);

				similarCatalogueFragment.setArguments(args);

				fragment = similarCatalogueFragment;
				break;
			default:
				fragment = null;
				break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// Example: a similar array of length 1 gives 1, so only the catalogue page appears; a
		// length of 2 or more gives 2.
		return similar.length > 1 ? 2 : 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are upper-cased with the device's default locale.
		Locale l = Locale.getDefault();

		String title = null;
		switch (position) {
			case 0:
				title = catalogueActivity.getString(R.string.title_catalogs).toUpperCase(l);
				break;
			case 1:
				title = catalogueActivity.getString(R.string.similar_catalogue).toUpperCase(l);
				break;
			default:
				title = null;
				break;
		}

		return title;
	}
}
