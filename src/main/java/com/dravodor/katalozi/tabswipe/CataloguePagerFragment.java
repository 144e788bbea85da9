/*
 * Page viewer for a single catalogue, driving fields it inherits from ImagePagerFragment such as
 * pager, imageUrls, catalogue, bundle, menu, toast, totalPics and cat_id. onActivityCreated picks
 * the starting page from the arguments or the saved state. Each page change updates the action bar
 * subtitle, the favourite icon, hotspots and zoom, and allows paging of the outer view pager only
 * on the last page. The options menu toggles a favourite per page and shares the catalogue link.
 * While no interstitial has been shown, each setPage call also bumps a counter in preferences.
 */
package com.dravodor.katalozi.tabswipe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dravodor.katalozi.CatalogueActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.services.DatamodelService;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;

public class CataloguePagerFragment extends ImagePagerFragment implements ViewPager.OnPageChangeListener  {

	private SharedPreferences settings;
	private boolean pagerStarted;
	private boolean interstitialShown;
	private static final String STATE_POSITION = "STATE_POSITION";
	private static final String PAGER_STARTED = "PAGER_STARTED";
	private boolean fromFav;
	private float mLastPositionOffset;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.photo_menu, menu);
		this.menu = menu;

		//iniciraj page na zadnjoj strani ako je katalog donesen iz sličnih
		if (getActivity() instanceof CatalogueActivity && ((CatalogueActivity) getActivity()).isFromSimilar()) {
			// When reached from the similar-catalogue list the pager opens on the last page, e.g.
			// 10 images give position 9; with no images the position is left unchanged.
			pagerPosition = imageUrls.length > 0 ? (imageUrls.length - 1) : pagerPosition;
		}

		refreshFavouriteButton(pagerPosition);
		setPage(pagerPosition, true);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		settings = getActivity().getSharedPreferences(Constants.PREFERENCES, Context.MODE_PRIVATE);
		interstitialShown = settings.getBoolean(Constants.INTERSTITIAL_SHOWN, false);

		// catName is the first space-separated word of the name. If cat_name already starts with
		// it, cat_name alone is the title; otherwise the title is "name - cat_name". E.g. name
		// "Shop North" with cat_name "Shop weekly" gives "Shop weekly".
		String catName = Iterables.get(Splitter.on(" ").split(catalogue.getName()), 0);
		String title = catalogue.getCat_name().startsWith(catName) ? catalogue.getCat_name() : catalogue.getName() + " - " + catalogue.getCat_name();

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
		((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(
				DatamodelService.getInstance().getDaysRemaining(catalogue, getActivity()) + ", " + (pagerPosition + 1) + "/" + imageUrls.length);

		if (savedInstanceState != null) {
			pagerStarted = savedInstanceState.getBoolean(PAGER_STARTED);
		}

		resetPager = bundle.getBoolean(Constants.RESET_PAGER, false);
		fromFav = bundle.getBoolean(Constants.FROM_FAV, false);
		// The argument position is kept when no reset is asked, when restoring saved state
		// (PAGER_STARTED is saved true), or when opened from favourites, and a saved position then
		// overrides it. Only a fresh start with a reset request begins at 0.
		if (!resetPager || pagerStarted || fromFav) {
			pagerPosition = bundle.getInt(Constants.PAGER_POSITION, 0);
			if (savedInstanceState != null) {
				pagerPosition = savedInstanceState.getInt(STATE_POSITION);
			}
		} else {
			pagerPosition = 0;
		}

		// The listener is added after this initial jump, so onPageSelected does not fire for it.
		pager.setCurrentItem(pagerPosition);
		pager.addOnPageChangeListener(this);

		((CatalogueActivity) getActivity()).getRootViewPager().setPagingDisabled(pagerPosition != totalPics - 1);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case (R.id.menu_fav):

			// Read from the pager at click time, so the favourite is toggled for the page
			// currently on screen.
			position = pager.getCurrentItem();

			// true means the page became a favourite, false that it was removed.
			boolean add = DatamodelService.getInstance().addOrRemoveFavorite(cat_id, position);

			if (add) {
				// favorite is being added
				if (toast != null)
					toast.cancel();
				item.setIcon(R.drawable.fav);
				toast = Toast.makeText(getActivity(), getString(R.string.fav_added), Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// favorite is being removed
				if (toast != null)
					toast.cancel();
				item.setIcon(R.drawable.fav_dark);
				toast = Toast.makeText(getActivity(), getString(R.string.fav_removed), Toast.LENGTH_SHORT);
				toast.show();
			}
			return true;
		case (R.id.menu_share): {

			Intent myIntent = new Intent();
			myIntent.setAction(Intent.ACTION_SEND);
			myIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n\n%s", getString(R.string.shareText), catalogue.getShare_url()));
			myIntent.setType("text/plain");
			startActivity(Intent.createChooser(myIntent, getResources().getText(R.string.menu_share_dialog)));
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// PAGER_STARTED is always saved as true, so a restored fragment keeps its saved page
		// instead of resetting to 0.
		outState.putBoolean(PAGER_STARTED, true);
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		((CatalogueActivity) getActivity()).getRootViewPager().setPagingDisabled(position != totalPics - 1);
		
		// The current item is read back from the pager. The page then gets its subtitle, favourite
		// icon, hotspots and zoom reset, in that order.
		this.position = pager.getCurrentItem();
		setPage(this.position, true);
		refreshFavouriteButton(this.position);
		createHotspots(this.position);

		resetZoom();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Snaps the pager once a drag crosses a threshold, using mLastPositionOffset for the
		// direction. Moving back below 0.65 jumps to position, and moving forward above 0.35 jumps
		// to position + 1. E.g. an offset rising from 0.30 to 0.40 selects the next page.
		if (positionOffset < mLastPositionOffset && positionOffset < .65) {
			pager.setCurrentItem(position);
		} else if (positionOffset > mLastPositionOffset && positionOffset > .35) {
			pager.setCurrentItem(position + 1);
		}
		mLastPositionOffset = positionOffset;
	}

	private void refreshFavouriteButton(final int position) {
		// menu stays null until onCreateOptionsMenu has run, so earlier calls leave the icon
		// untouched.
		if (DatamodelService.getInstance().getFavoriteByCatalogAndPageNumber(cat_id, position) != null) {
			if (menu != null)
				menu.findItem(R.id.menu_fav).setIcon(R.drawable.fav);
		} else {
			if (menu != null)
				menu.findItem(R.id.menu_fav).setIcon(R.drawable.fav_dark);
		}

	}

	private void setPage(final int position, boolean showMessage) {
		// The counter defaults to 1, so the first stored value is 2. It grows only while
		// INTERSTITIAL_SHOWN was false when the fragment was created.
		if (!interstitialShown) {
			int counter = settings.getInt(Constants.INTERSTITIAL_COUNTER, 1) + 1;

			SharedPreferences.Editor editor = settings.edit();

			editor.putInt(Constants.INTERSTITIAL_COUNTER, counter);
			editor.commit();
		}

		((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(
				Html.fromHtml(DatamodelService.getInstance().getDaysRemaining(catalogue, getActivity()) + ", " + "<b>" + (position + 1) + "/" + totalPics + "</b>"));

		// The subtitle shows a bold 1-based "n/total", e.g. position 0 of 12 gives "1/12". Only
		// the first page of a multi-page catalogue shows a toast; the single-page, last-page and
		// middle cases just cancel a toast still showing.
		if (position == totalPics - 1 && totalPics == 1) {
			// there is only one page
			if (showMessage && toast != null) {
				toast.cancel();
			}
		} else if (position == 0 && totalPics > 0) {
			if (showMessage) {
				// first page
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(getActivity(), getString(R.string.firstPage), Toast.LENGTH_SHORT);
				toast.show();
			}
		} else if (position == totalPics - 1 && totalPics > 0) {
			// last page
			if (showMessage && toast != null) {
				toast.cancel();
			}
		} else {
			if (showMessage && toast != null) {
				toast.cancel();
			}
		}
	}
	
}
