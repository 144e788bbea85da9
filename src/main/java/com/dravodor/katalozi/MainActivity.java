/*
 * Hosts the main three-tab pager and keeps a static catalogue list in step with the selected
 * filters. onCreate optionally marks new catalogues, loads the catalogues for the selected
 * filters, then builds a pager whose positions 0, 1 and 2 give the catalogue, companies and
 * favourites fragments. Once the options menu exists, InsertDataTask is started with the progress
 * menu item, and when it finishes the companies fragment is detached and reattached if an insert
 * was pending. filterCatalogues swaps the selected filters for a single one and refreshes the grid
 * adapter of any attached catalogue fragment.
 */
package com.dravodor.katalozi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.Filter;
import com.dravodor.katalozi.preferences.PrefsActivity;
import com.dravodor.katalozi.services.DatamodelService;
import com.dravodor.katalozi.services.InsertDataTask;
import com.dravodor.katalozi.tabswipe.CatalogueFragment;
import com.dravodor.katalozi.tabswipe.CompaniesFragment;
import com.dravodor.katalozi.tabswipe.FavoritesFragment;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;

/**
 * The main screen: catalogues, companies and favourites tabs. The catalogue list the grid shows
 * and the favourites map the favourites pager reads are held statically.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Static so fragments can read it through getCatalogues without a reference to this activity;
	 * each onCreate and each filterCatalogues call replaces it, and it is null until the first
	 * onCreate.
	 */
	private static List<Catalogue> catalogues;
	/**
	 * Written only through setFavMap; this class reads it back unchanged through getFavMap.
	 */
	private static HashMap<String, Integer> favMap;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if (getIntent().getBooleanExtra(Constants.SHOW_NEW, false)) {
			DatamodelService.getInstance().updateNewCatalogues();
		}
		// Runs after the optional updateNewCatalogues call, so that call has finished before the
		// selection is queried.
		catalogues = DatamodelService.getInstance().getSelectedCatalogues(DatamodelService.getInstance().getSelectedFilters());

		final int[] titles = {R.string.tab_catalogues, R.string.tab_companies, R.string.tab_favorites};
		viewPager = findViewById(R.id.pager_main);
		// With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab reaches the resumed
		// state; the other created tabs stay started.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 or 1 gives FavoritesFragment; getCount keeps positions
				// within 0 to 2.
				return position == 0 ? new CatalogueFragment() : position == 1 ? new CompaniesFragment() : new FavoritesFragment();
			}

			@Override
			public int getCount() {
				// The tab count comes from titles, so adding a tab needs both a title here and a
				// branch in getItem.
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return getString(titles[position]);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// The rest of the parsed data is inserted once the menu item that shows its progress exists.
		// When it inserts, the companies tab has read the filters before they were stored, so its
		// view is built again.
		final boolean inserting = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE).getBoolean(Constants.UPDATE_NEEDED, false);
		new InsertDataTask(this, menu.findItem(R.id.menu_data)) {
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				for (Fragment fragment : getSupportFragmentManager().getFragments()) {
					if (inserting && fragment instanceof CompaniesFragment) {
						// Detaching and then attaching in two immediate commits destroys and
						// recreates the fragment's view, so it builds again from the stored data.
						// The state-loss variant lets the commits go through even if the activity
						// has already saved its state.
						getSupportFragmentManager().beginTransaction().detach(fragment).commitNowAllowingStateLoss();
						getSupportFragmentManager().beginTransaction().attach(fragment).commitNowAllowingStateLoss();
					}
				}
			}
		}.execute();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, PrefsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Replaces the selected filters with the given one and shows its catalogues in the grid.
	 */
	public void filterCatalogues(Filter filter) {
		// Order matters: the old selection is cleared first so only the given filter stays
		// selected, and the static list is re-queried before the adapters are told to redraw.
		DatamodelService.getInstance().removeAllSelectedFilters();
		DatamodelService.getInstance().saveAllFilters(Lists.newArrayList(filter));
		catalogues = DatamodelService.getInstance().getSelectedCatalogues(DatamodelService.getInstance().getSelectedFilters());
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			// The adapter is null when the catalogue fragment's view has not been built yet; in
			// that case no refresh is sent.
			if (fragment instanceof CatalogueFragment && ((CatalogueFragment) fragment).getCustomGridAdapter() != null) {
				((CatalogueFragment) fragment).getCustomGridAdapter().notifyDataSetChanged();
			}
		}
	}

	public void switchTab(int position) {
		// Positions follow getItem: 0 catalogues, 1 companies, 2 favourites.
		viewPager.setCurrentItem(position);
	}

	public static List<Catalogue> getCatalogues() {
		return catalogues;
	}

	public static HashMap<String, Integer> getFavMap() {
		return favMap;
	}

	public static void setFavMap(HashMap<String, Integer> favMap) {
		MainActivity.favMap = favMap;
	}
}
