/*
 * Exercises the catalogue viewer. open taps a grid cell in a started MainActivity and builds
 * CatalogueActivity from the Intent that the tap started. The tests then move the inner page pager
 * and the outer root pager, fire menu items, and read back titles, subtitles, toasts, icons and
 * shared text. Favourites, similar catalogues and product hotspots all come from the data SERVER
 * serves.
 */
package com.dravodor.katalozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.Page;
import com.dravodor.katalozi.model.PageProduct;
import com.dravodor.katalozi.services.DatamodelService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ViewerTest extends AppTestBase {

	/**
	 * Set by open, so a test can go back to this MainActivity's tabs after the viewer has
	 * finished.
	 */
	private MainActivity main;

	/** Starts the app, lets InsertDataTask finish and opens the viewer from a tap on a grid cell. */
	private CatalogueActivity open(int cell) {
		main = StartFlowTest.startApp();
		GridView grid = await(() -> {
			GridView g = main.findViewById(R.id.gridView);
			return g != null && g.getChildCount() > cell ? g : null;
		});
		// The cell index serves as both position and id; the Intent the tap starts is then
		// replayed into a built CatalogueActivity.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return Robolectric.buildActivity(CatalogueActivity.class, nextStarted(main)).setup().get();
	}

	/** The PhotoView of a catalogue page, once ImageLoader has loaded it. */
	private static ImageView photo(Activity a, int page) {
		return await(() -> {
			// Page views are tagged with their index, so this finds a page among the views the
			// pager has created, and null is returned until its drawable is set.
			ImageView p = a.findViewById(R.id.pager).findViewWithTag(page);
			return p != null && p.getDrawable() != null ? p : null;
		});
	}

	private static ViewPager pages(Activity a) {
		return a.findViewById(R.id.pager);
	}

	private static void menu(Activity a, int id) {
		// The real menu item, so that the icon the fragment sets on it can be read back.
		shadowOf(a).getOptionsMenu().performIdentifierAction(id, 0);
		// Idling lets the work the action posts finish before icons, toasts or started activities
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int favIcon(Activity a) {
		// getCreatedFromResId tells which drawable resource the icon was made from, so fav can be
		// told from fav_dark.
		return shadowOf(shadowOf(a).getOptionsMenu().findItem(R.id.menu_fav).getIcon()).getCreatedFromResId();
	}

	private static String shared(Activity a) {
		// Sharing starts a chooser, and the text is in the EXTRA_TEXT of the Intent it wraps.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private static boolean locked(ViewPager pager) {
		// A pager that turns down the touch-down returns false, so locked means the outer pager
		// will not take swipes.
		return !pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	private static String subtitle(CatalogueActivity a, Catalogue c, String counter) {
		// The subtitle is the days-remaining text, a comma and the page counter; the title is
		// returned because it differs by how the viewer was opened.
		assertEquals(DatamodelService.getInstance().getDaysRemaining(c, a) + ", " + counter, a.getSupportActionBar().getSubtitle().toString());
		return a.getSupportActionBar().getTitle().toString();
	}

	@Test
	public void gridTapShowsPagesFullSizeWithTitleCounterAndLockedOuterPager() {
		CatalogueActivity a = open(0);
		Catalogue c = MainActivity.getCatalogues().get(0);
		// the big page image is 40 px wide, its thumbnail 20
		assertEquals(40, ((BitmapDrawable) photo(a, 0).getDrawable()).getBitmap().getWidth());
		// Opening at page 0 gives the counter 1/3 and the firstPage toast.
		assertEquals(c.getCat_name(), subtitle(a, c, "1/3"));
		assertEquals(a.getString(R.string.firstPage), ShadowToast.getTextOfLatestToast());
		// The outer pager stays locked until the last page, 3/3, is shown, so only a swipe past
		// the end reaches the next outer item.
		assertTrue(locked(a.getRootViewPager()));
		pages(a).setCurrentItem(1);
		assertTrue(locked(a.getRootViewPager()));
		pages(a).setCurrentItem(2);
		assertEquals(40, ((BitmapDrawable) photo(a, 2).getDrawable()).getBitmap().getWidth());
		subtitle(a, c, "3/3");
		assertFalse(locked(a.getRootViewPager()));
	}

	@Test
	public void menuTogglesFavouriteOfShownPageAndSharesLink() {
		CatalogueActivity a = open(0);
		pages(a).setCurrentItem(1);
		// Page 1 is shown, so the stored favourite has page number 1, and the icon follows the
		// shown page: fav_dark on page 0, fav again on page 1.
		menu(a, R.id.menu_fav);
		assertEquals(R.drawable.fav, favIcon(a));
		assertEquals(a.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
		assertEquals(1, DatamodelService.getInstance().getFavorites().size());
		assertEquals(1, DatamodelService.getInstance().getFavorites().get(0).getPageNumber());
		pages(a).setCurrentItem(0);
		assertEquals(R.drawable.fav_dark, favIcon(a));
		pages(a).setCurrentItem(1);
		assertEquals(R.drawable.fav, favIcon(a));
		menu(a, R.id.menu_fav);
		assertEquals(R.drawable.fav_dark, favIcon(a));
		assertEquals(a.getString(R.string.fav_removed), ShadowToast.getTextOfLatestToast());
		assertTrue(DatamodelService.getInstance().getFavorites().isEmpty());
		menu(a, R.id.menu_share);
		// The link is SERVER's base URL, share/ and the catalogue id 1.
		assertEquals(a.getString(R.string.shareText) + "\n\n" + SERVER.baseUrl() + "share/1", shared(a));
	}

	@Test
	public void similarPageListsCataloguesShowsInterstitialOnceAndReopensViewer() {
		CatalogueActivity a = open(0);
		pages(a).setCurrentItem(2);
		ViewPager outer = a.getRootViewPager();
		// The outer pager's second item is the similar catalogues page, which sets its own title.
		outer.setCurrentItem(1);
		assertEquals(a.getString(R.string.similar_catalogue), a.getSupportActionBar().getTitle());
		// Two similar catalogues are listed, catalogue 2 first, and the first cell's image is
		// awaited before going on.
		GridView grid = await(() -> {
			GridView g = a.findViewById(R.id.similarGridview);
			return g != null && g.getChildCount() == 2 ? g : null;
		});
		Catalogue zora = DatamodelService.getInstance().getCatalogue(2);
		assertEquals(zora.getName() + "\n" + DatamodelService.getInstance().getDaysRemaining(zora, a),
				((TextView) grid.getChildAt(0).findViewById(R.id.similarCatalogueText)).getText().toString());
		await(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.similarCatalogue)).getDrawable());
		// below 30 pages seen: no interstitial; from 30 on: once, remembered
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		outer.setCurrentItem(0);
		// The counter is written straight to the preferences to reach 30 without paging 30 times;
		// the two later visits must then log only one InterstitialAd.
		appPreferences().edit().putInt("INTERSTITIAL_COUNTER", 30).commit();
		outer.setCurrentItem(1);
		outer.setCurrentItem(0);
		outer.setCurrentItem(1);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertTrue(appPreferences().getBoolean("INTERSTITIAL_SHOWN", false));

		// Tapping the second similar cell, catalogue 3, finishes this viewer and starts a new one
		// at page 0 of 4, titled name - cat_name.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(a.isFinishing());
		CatalogueActivity b = Robolectric.buildActivity(CatalogueActivity.class, nextStarted(a)).setup().get();
		Catalogue brdo = DatamodelService.getInstance().getCatalogue(3);
		assertEquals(brdo.getName() + " - " + brdo.getCat_name(), subtitle(b, brdo, "1/4"));
		assertEquals(0, pages(b).getCurrentItem());
		photo(b, 0);
	}

	@Test
	public void productHotspotsSitOnPageImageAndOpenProductDialog() {
		CatalogueActivity a = open(0);
		Catalogue c = MainActivity.getCatalogues().get(0);
		// page by page, as a user swipes: pages 0 and 2 hold three products, page 1 none
		int placed = 0;
		for (int p = 0; p < 3; p++) {
			// Each page is built when it is shown; the idle after loading lets the layout listener
			// place that page's hotspots before they are read.
			pages(a).setCurrentItem(p);
			ImageView image = photo(a, p);
			shadowOf(Looper.getMainLooper()).idle();
			// The drawable's bounds mapped through the image matrix give the rectangle where the
			// page is drawn inside the ImageView.
			RectF shown = new RectF(image.getDrawable().getBounds());
			image.getImageMatrix().mapRect(shown);
			Page page = c.getPages().get(p);
			for (PageProduct pp : page.getPageProducts()) {
				// Hotspot view ids are the product id plus 99, so the hotspot of product 1 has id
				// 100.
				View hotspot = a.findViewById(pp.getProduct().getProduct_id() + 99);
				assertEquals(View.VISIBLE, hotspot.getVisibility());
				assertEquals(image.getParent(), hotspot.getParent());
				// Expected x is the image's left, plus the drawn rectangle's left, plus the
				// product x scaled by drawn width over page width; x 10 on a page 40 wide drawn 80
				// wide lands 20 px in. A slack of 1 px covers float rounding.
				assertEquals(image.getLeft() + shown.left + pp.getX() * shown.width() / page.getWidth(), hotspot.getX(), 1);
				assertEquals(image.getTop() + shown.top + pp.getY() * shown.height() / page.getHeight(), hotspot.getY(), 1);
				placed++;
			}
		}
		assertEquals(3, placed);
		pages(a).setCurrentItem(0);
		// Product 1's hotspot sits on page 0, so that page is brought back before it is clicked.
		a.findViewById(100).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog texts carry the Opis and Cena prefixes, and the price keeps its decimal
		// comma.
		assertEquals("Opis: Jogurt 1 l", ((TextView) dialog.findViewById(R.id.productDescription)).getText().toString());
		assertEquals("Cena: 129,99", ((TextView) dialog.findViewById(R.id.productPrice)).getText().toString());
		await(() -> ((ImageView) dialog.findViewById(R.id.productImage)).getDrawable());
	}

	@Test
	public void favouritesRowOpensPagerThatOpensCatalogueAtPageAndShares() {
		CatalogueActivity a = open(0);
		// Pages 0 and 2 become favourites, so the favourites list shows two rows, and the second
		// row is page 2.
		menu(a, R.id.menu_fav);
		pages(a).setCurrentItem(2);
		menu(a, R.id.menu_fav);
		a.finish();
		// Tab index 2 is the favourites list.
		main.switchTab(2);
		ListView list = await(() -> {
			ListView l = main.findViewById(R.id.listView);
			return l != null && l.getChildCount() == 2 ? l : null;
		});
		list.performItemClick(list.getChildAt(1), 1, 1);
		FavouritesPagerActivity f = Robolectric.buildActivity(FavouritesPagerActivity.class, nextStarted(main)).setup().get();
		Catalogue c = MainActivity.getCatalogues().get(0);
		assertEquals(c.getCat_name(), f.getSupportActionBar().getTitle());
		// The toast names page index 2 as page 3.
		assertEquals(c.getName() + " - " + c.getCat_name() + ", " + f.getString(R.string.lbl_page, 3), ShadowToast.getTextOfLatestToast());
		// The pager holds both favourites and starts on the tapped one, index 1.
		assertEquals(2, pages(f).getAdapter().getCount());
		assertEquals(1, pages(f).getCurrentItem());
		await(() -> pages(f).getChildCount() == 2
				&& ((ImageView) pages(f).getChildAt(0).findViewById(R.id.photoImage)).getDrawable() != null
				&& ((ImageView) pages(f).getChildAt(1).findViewById(R.id.photoImage)).getDrawable() != null);

		// menu_catalogue opens the whole catalogue at the favourite's page, index 2, which is the
		// last page, so the new viewer's outer pager is unlocked.
		menu(f, R.id.menu_catalogue);
		CatalogueActivity b = Robolectric.buildActivity(CatalogueActivity.class, shadowOf(f).getNextStartedActivity()).setup().get();
		assertEquals(2, pages(b).getCurrentItem());
		assertEquals(c.getCat_name(), subtitle(b, c, "3/3"));
		assertFalse(locked(b.getRootViewPager()));
		menu(f, R.id.menu_share);
		assertEquals(f.getString(R.string.shareText) + "\n\n" + SERVER.baseUrl() + "share/1", shared(f));
		// Without the favourites map the catalogue is unknown, so nothing opens.
		MainActivity.setFavMap(null);
		// With the favourites map set to null, the catalogue action starts nothing.
		menu(f, R.id.menu_catalogue);
		assertNull(shadowOf(f).getNextStartedActivity());
	}
}
