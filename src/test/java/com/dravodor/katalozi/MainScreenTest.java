/*
 * Drives MainActivity under Robolectric against the copied server data. The tests cover the tab
 * set-up, the background insert that follows the splash screen, filtering the catalogue grid by
 * company, listing, opening and removing favourites, the settings screen, and the path with no
 * network. stored runs a first start to completion, so a test can begin with a filled database and
 * the splash's intent. The favourites helper opens tab 2 and waits for rows, and loaded waits for
 * an image's progress view to go and reports the bitmap's size.
 */
package com.dravodor.katalozi;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.Filter;
import com.dravodor.katalozi.model.Page;
import com.dravodor.katalozi.preferences.PrefsActivity;
import com.dravodor.katalozi.preferences.PrefsFragment;
import com.dravodor.katalozi.services.DatamodelService;
import com.google.common.collect.ImmutableMap;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTestBase {

	/** Starts the app at SplashActivity; once InsertDataTask has stored the rest, closes it and returns MainActivity's intent. */
	private static Intent stored() {
		// The splash activity is set up in full, and the next intent it starts is the one for
		// MainActivity.
		Intent main = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, main).setup();
		// Reads with a default of true, so the wait ends only once false has been stored under
		// this key.
		await(() -> !appPreferences().getBoolean("insertDataInBackgroung", true));
		// Destroying this first activity still leaves the database and the static state filled for
		// a second MainActivity built from the same intent.
		first.pause().stop().destroy();
		return main;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits for the image of a row to load and returns the loaded bitmap's size. */
	private static String loaded(View row, int image, int progress) {
		// A progress view set to GONE signals that loading has finished; the image's drawable is
		// then expected to be a BitmapDrawable.
		await(() -> row.findViewById(progress).getVisibility() == View.GONE);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) row.findViewById(image)).getDrawable()).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	/** Opens the favourites tab and returns its list once it shows rows. */
	private static ListView favourites(MainActivity activity) {
		activity.switchTab(2);
		return await(() -> {
			ListView list = activity.findViewById(R.id.listView);
			// Returns null until the list exists and has laid out at least one row, which keeps
			// await polling.
			return list != null && list.getChildCount() > 0 ? list : null;
		});
	}

	@Test
	public void mainScreenShowsTabsAndCataloguesAndInsertsTheRest() {
		Intent main = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// A paused executor holds AsyncTask background work until runAll, so the screen can be
		// checked while InsertDataTask is still in progress.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ViewPager pager = activity.findViewById(R.id.pager_main);
		assertEquals(3, pager.getAdapter().getCount());
		// Joining the three titles with spaces checks all tab names in one assertion.
		assertEquals("Katalozi Kompanije Omiljeni", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));

		// While InsertDataTask runs: progress item shown, window untouchable, a tap only toasts.
		MenuItem progress = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(R.id.menu_data);
		assertTrue(progress.isVisible());
		assertEquals(FLAG_NOT_TOUCHABLE, activity.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE);
		// No filters are stored yet, because the background work has not run.
		assertTrue(SQLite.select().from(Filter.class).queryList().isEmpty());
		GridView grid = activity.findViewById(R.id.gridView);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(activity.getString(R.string.background_data_loading), ShadowToast.getTextOfLatestToast());
		// The tap during the insert starts no activity; the only response is the toast.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// runAll runs the queued background work; the await then idles the looper until
		// onPostExecute has hidden the progress item.
		background.runAll();
		await(() -> !progress.isVisible());
		assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_NOT_TOUCHABLE);
		// 4 filters and 11 pages are the counts in the served data.
		assertEquals(4, SQLite.select().from(Filter.class).queryList().size());
		assertEquals(11, SQLite.select().from(Page.class).queryList().size());

		// Expected grid order and bitmap sizes; position 3 repeats the first company. Each row's
		// text is the company name, a line break, and the remaining-days text, which may hold any
		// number of days.
		String[] names = {"Lipa Market", "Zora Shop", "Brdo Tehnika", "Lipa Market"};
		String[] sizes = {"20x30", "20x30", "25x35", "20x30"};
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertTrue(text(grid.getChildAt(i), R.id.text).matches(names[i] + "\nVaži još \\d+ dana"));
			assertEquals(sizes[i], loaded(grid.getChildAt(i), R.id.image, R.id.progress));
		}
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent viewer = nextStarted(activity);
		assertEquals(CatalogueActivity.class.getName(), viewer.getComponent().getClassName());
		String base = SERVER.baseUrl() + "images/";
		// The viewer gets the big image URL of each page of the clicked catalogue, in page order.
		assertArrayEquals(new String[] {base + "c2-p1-big.png", base + "c2-p2-big.png"}, viewer.getStringArrayExtra("com.dravodor.katalozi.IMAGES"));
	}

	@Test
	public void companiesTabFiltersTheGridToOneCompany() {
		// On the first start the companies are stored after the tab was built.
		MainActivity activity = StartFlowTest.startApp();
		ViewPager pager = activity.findViewById(R.id.pager_main);
		pager.setCurrentItem(1);
		// await returns the grid once findViewById stops returning null.
		GridView companies = await(() -> activity.findViewById(R.id.gridCompaniesView));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < companies.getAdapter().getCount(); i++) {
			names.add(((Filter) companies.getAdapter().getItem(i)).getName());
		}
		List<String> sorted = new ArrayList<>(names);
		// sort(null) uses natural String order, so the check does not depend on the order the
		// adapter uses.
		sorted.sort(null);
		assertEquals(Arrays.asList("Brdo Tehnika", "Lipa Market", "Zora Shop"), sorted);
		assertEquals("40x40", loaded(companies.getChildAt(0), R.id.imageCompany, R.id.progressCompany));

		int lipa = names.indexOf("Lipa Market");
		// Clicking a company moves the pager to tab 0, toasts the active filter, and leaves only
		// that company's catalogues, ids 1 and 4, in the static list.
		companies.performItemClick(companies.getChildAt(lipa), lipa, 0);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Filter aktivan: Lipa Market", ShadowToast.getTextOfLatestToast());
		List<Integer> ids = new ArrayList<>();
		for (Catalogue catalogue : MainActivity.getCatalogues()) {
			ids.add(catalogue.getCat_id());
		}
		assertEquals(Arrays.asList(1, 4), ids);
		GridView grid = activity.findViewById(R.id.gridView);
		// Waiting for exactly two rows confirms the grid adapter was told about the new list.
		await(() -> grid.getChildCount() == 2);
		assertTrue(text(grid.getChildAt(1), R.id.text).startsWith("Lipa Market\n"));
	}

	@Test
	public void favouritesTabListsRemovesAndOpensFavouritePages() {
		Intent main = stored();
		// addOrRemoveFavorite(1, 2) later shows as "Strana 3", so the page argument is a
		// zero-based index.
		DatamodelService.getInstance().addOrRemoveFavorite(1, 2);
		DatamodelService.getInstance().addOrRemoveFavorite(3, 0);
		// The activity is built after the favourites are added, so the tab reads them when it is
		// created.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ListView list = favourites(activity);
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(0);
		assertTrue((text(row, R.id.favoriteTitle) + "|" + text(row, R.id.favoriteSubTitle) + "|" + text(row, R.id.favoriteDescription) + "|"
				+ text(row, R.id.favoriteDuration)).matches("Lipa Market\\|Lipa akcija nedelje\\|Strana 3\\|Važi još \\d+ dana"));
		assertEquals("20x30", loaded(row, R.id.favoriteImage, R.id.favoriteProgress));

		// Clicking the second row opens FavouritesPagerActivity on every favourite's big image,
		// with PAGER_POSITION 1 for that row, and sets favMap from image URL to catalogue id.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent pages = nextStarted(activity);
		assertEquals(FavouritesPagerActivity.class.getName(), pages.getComponent().getClassName());
		String page3 = SERVER.baseUrl() + "images/c1-p3-big.png", brdo = SERVER.baseUrl() + "images/c3-p1-big.png";
		assertArrayEquals(new String[] {page3, brdo}, pages.getStringArrayExtra("com.dravodor.katalozi.IMAGES"));
		assertEquals(1, pages.getIntExtra("com.dravodor.dravodor.katalozi.PAGER_POSITION", -1));
		// The values 1 and 3 are the catalogue ids of the two favourites added above.
		assertEquals(ImmutableMap.of(page3, 1, brdo, 3), MainActivity.getFavMap());

		// row is the first row, captured before the click; removing it deletes its favourite at
		// once, and the list redraws down to one row.
		row.findViewById(R.id.favoriteRemove).performClick();
		assertEquals(1, DatamodelService.getInstance().getFavorites().size());
		await(() -> list.getChildCount() == 1);
		assertEquals("Brdo Tehnika", text(list.getChildAt(0), R.id.favoriteTitle));
	}

	@Test
	public void removeOnAScrolledRowDeletesThatRowsFavourite() {
		Intent main = stored();
		// Pages per catalogue 1 to 4; adding every page gives 3 + 2 + 4 + 2 = 11 favourites, at
		// list positions 0 to 10.
		int[] pages = {3, 2, 4, 2};
		for (int cat = 1; cat <= 4; cat++) {
			for (int page = 0; page < pages[cat - 1]; page++) {
				DatamodelService.getInstance().addOrRemoveFavorite(cat, page);
			}
		}
		ListView list = favourites(Robolectric.buildActivity(MainActivity.class, main).setup().get());
		View last = await(() -> {
			// Scrolls 100 pixels per poll until position 10, the last favourite, is visible; that
			// row is then the last child.
			list.scrollListBy(100);
			return list.getLastVisiblePosition() == 10 ? list.getChildAt(list.getChildCount() - 1) : null;
		});
		// The last favourite is catalogue 4's page index 1, shown as "Strana 2".
		assertEquals("Strana 2", text(last, R.id.favoriteDescription));
		last.findViewById(R.id.favoriteRemove).performClick();
		assertEquals(10, DatamodelService.getInstance().getFavorites().size());
		// Removing from the scrolled row leaves 10 favourites, and the one for catalogue 4, index
		// 1, is the one gone.
		assertNull(DatamodelService.getInstance().getFavoriteByCatalogAndPageNumber(4, 1));
	}

	@Test
	public void settingsShowVersionAndOpenEmailChooser() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, stored()).setup().get();
		// The click reaches onOptionsItemSelected, which starts PrefsActivity; that activity is
		// then built from the started intent.
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, nextStarted(activity)).setup().get();
		RecyclerView list = ((PrefsFragment) prefs.getSupportFragmentManager().findFragmentById(android.R.id.content)).getListView();
		// The first preference's summary shows the version; clicking the second opens a chooser
		// that wraps an ACTION_SENDTO mailto intent.
		assertEquals("3.0.5", text(list.getChildAt(0), android.R.id.summary));
		list.getChildAt(1).performClick();
		Intent chooser = nextStarted(prefs);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto", email.getData().getScheme());
	}

	@Test
	public void withoutNetworkEveryTabToastsAndShowsTheNoConnectionDialog() {
		Intent main = stored();
		// With no active network info, the device looks offline before the activity is built.
		shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The count is taken first because toasts from stored() are still counted.
		int toasts = ShadowToast.shownToastCount();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Moving to tab 2 makes the pager create the favourites fragment, so once the looper is
		// idle all three tabs have run.
		activity.switchTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		String none = activity.getString(R.string.noConnection);
		// Each tab adds one toast and one dialog, and every dialog is titled with the
		// no-connection text.
		assertEquals(toasts + 3, ShadowToast.shownToastCount());
		assertEquals(none, ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertTrue(dialog.isShowing());
			assertEquals(none, shadowOf((AlertDialog) dialog).getTitle());
		}
	}
}
