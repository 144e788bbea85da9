/*
 * Checks DatamodelService against four catalogues parsed from JSON with Jackson and stored through
 * DBFlow. The JSON's single quotes are turned into double quotes. A filter given as a bare number
 * is the filter with that filt_id, as the group comment lists. The first three catalogues end far
 * in the future, and catalogue 4 ended long ago. Each data test first calls load. The filters
 * passed to the service are read back from the database by id.
 */
package com.dravodor.katalozi.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.Favourite;
import com.dravodor.katalozi.model.Filter;
import com.dravodor.katalozi.model.Filter_Table;
import com.dravodor.katalozi.model.JSONCataloguesModel;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DatamodelServiceTest {

	// Groups: 0 {10}, 1 {31}, 3 {21, 22}. f10: c2 c1; f21: c2 c3; f22: c1 c4; f31: c3 c4. c4 has expired.
	private static final String JSON = """
		{'catalogues':[
		{'cat_id':2,'to':4102444800000,'pages':[{'page_id':1,'pageProducts':[{'pageProduct_id':1,'price':'9','product':{'product_id':1,'description':'Mleko'}}]}],
		 'catalogueFilters':[{'catfilt_id':1,'filter':{'filt_id':10,'name':'Najnoviji','category':{'group_id':0}}},
		  {'catfilt_id':2,'filter':{'filt_id':21,'category':{'group_id':3}}}]},
		{'cat_id':1,'to':4102444800000,'other':['x','y'],'similar':['3'],'pages':[{'page_id':2}],
		 'catalogueFilters':[{'catfilt_id':3,'filter':10},{'catfilt_id':4,'filter':{'filt_id':22,'category':{'group_id':3},'catalogueFilters':[4]}}]},
		{'cat_id':3,'to':4102444800000,'pages':[{'page_id':3}],
		 'catalogueFilters':[{'catfilt_id':5,'filter':21},{'catfilt_id':6,'filter':{'filt_id':31,'category':{'group_id':1}}}]},
		{'cat_id':4,'to':1000000000000,'pages':[{'page_id':4}],'catalogueFilters':[{'catfilt_id':7,'filter':22},{'catfilt_id':8,'filter':31}]}]}
		""".replace('\'', '"');

	/**
	 * The service is one shared instance, so its lists carry over between tests unless load clears
	 * them.
	 */
	private final DatamodelService service = DatamodelService.getInstance();

	private void load() throws Exception {
		// Clearing first stops catalogues from an earlier test adding to this one.
		service.cleanDataLists();
		service.parseCataloguesJsonModel(new ObjectMapper().readValue(JSON, JSONCataloguesModel.class));
		service.insertCatalogues();
		service.insertAllData();
	}

	private static Filter f(int id) {
		// Returns the stored filter row with that id, or null when there is none.
		return SQLite.select().from(Filter.class).where(Filter_Table.filt_id.eq(id)).querySingle();
	}

	private static List<Filter> fs(int... ids) {
		return Arrays.stream(ids).mapToObj(DatamodelServiceTest::f).collect(Collectors.toList());
	}

	private static Set<Integer> ids(Collection<Catalogue> catalogues) {
		// A TreeSet makes the comparisons ignore order and duplicates.
		return catalogues.stream().map(Catalogue::getCat_id).collect(Collectors.toCollection(TreeSet::new));
	}

	private static Set<Integer> set(Integer... ids) {
		return new TreeSet<>(Arrays.asList(ids));
	}

	@Test
	public void parsesStoresAndSelectsCatalogues() throws Exception {
		load();
		// null means no filter: all four come back in JSON order, including catalogue 4, which has
		// expired.
		List<Catalogue> all = service.getSelectedCatalogues(null);
		assertEquals(Arrays.asList(2, 1, 3, 4), all.stream().map(Catalogue::getCat_id).collect(Collectors.toList()));
		assertEquals("Mleko", all.get(0).getPages().get(0).getPageProducts().get(0).getProduct().getDescription());
		// stored without other/similar, read back as empty lists
		assertTrue(service.getCatalogue(2).getSimilar().isEmpty());
		assertEquals(Arrays.asList("x", "y"), service.getCatalogue(1).getOther());
		// Plain selection ORs all filters: 21 gives 2 and 3, and 31 gives 3 and 4, so {2, 3, 4}
		// with 3 counted once.
		List<Catalogue> any = service.getSelectedCatalogues(fs(21, 31));
		assertEquals(3, any.size());
		assertEquals(set(2, 3, 4), ids(any));
	}

	@Test
	public void searchAndsGroupsAndOrsWithinAGroupAndCounts() throws Exception {
		load();
		// Both filters are in group 3, so they are ORed: 21 gives {2, 3} and 22 gives {1, 4},
		// which makes all four.
		assertEquals(set(1, 2, 3, 4), ids(service.getSelectedCataloguesSearch(fs(21, 22))));
		// Groups 0 and 3 are ANDed: {2, 1} with {2, 3} leaves 2.
		assertEquals(set(2), ids(service.getSelectedCataloguesSearch(fs(10, 21))));
		// groups 0 and 1 share no catalogue, so group 3 cannot bring any back
		assertEquals(set(), ids(service.getSelectedCataloguesSearch(fs(10, 31, 21))));
		// With 3 passed, group 3's filter no longer narrows the result, so group 0's {1, 2}
		// remains.
		assertEquals(set(1, 2), ids(service.getSelectedCataloguesSearch(fs(10, 21), 3)));
		// Filter 10 is on two catalogues, and 21 and 22 together reach four different ones.
		assertEquals(2, service.getCatalougeForFiltersCount(f(10)));
		assertEquals(4, service.getCatalougeForFiltersCount(f(21), f(22)));
	}

	@Test
	public void selectedFiltersAreKeptUntilRemoved() throws Exception {
		load();
		// A second save adds to the first rather than replacing it, so filters 10 and 21 are both
		// kept.
		service.saveAllFilters(fs(10));
		service.saveAllFilters(Set.of(f(21)));
		List<Filter> selected = service.getSelectedFilters();
		assertEquals(set(10, 21), selected.stream().map(Filter::getFilt_id).collect(Collectors.toCollection(TreeSet::new)));
		// The same selection gives {1, 2, 3} when ORed but only {2} when its groups are ANDed.
		assertEquals(set(1, 2, 3), ids(service.getSelectedCatalogues(selected)));
		assertEquals(set(2), ids(service.getSelectedCataloguesSearch(selected)));
		service.removeAllSelectedFilters();
		assertTrue(service.getSelectedFilters().isEmpty());
	}

	@Test
	public void favouritesToggleAndRefreshDropsGoneAndExpired() throws Exception {
		load();
		// The call returns true when it adds the favourite and false when it removes the same
		// catalogue and page.
		assertTrue(service.addOrRemoveFavorite(2, 0));
		assertFalse(service.addOrRemoveFavorite(2, 0));
		assertTrue(service.getFavorites().isEmpty());
		service.addOrRemoveFavorite(2, 1);
		// Catalogue 4 has expired and catalogue 99 does not exist, so the refresh drops both and
		// keeps only catalogue 2, page 1.
		service.addOrRemoveFavorite(4, 0);
		service.addOrRemoveFavorite(99, 0);
		service.refreshFavourites();
		List<Favourite> left = service.getFavorites();
		assertEquals(1, left.size());
		assertEquals(2, left.get(0).getCat_id());
		assertEquals(1, left.get(0).getPageNumber());
	}

	@Test
	public void daysRemainingText() {
		Context c = RuntimeEnvironment.getApplication();
		// Past dates read as not valid, today as valid today, 1 day takes the singular word and 5
		// the plural.
		assertEquals(c.getString(R.string.lbl_not_valid), days(-7));
		assertEquals(c.getString(R.string.lbl_valid_today), days(0));
		assertEquals(c.getString(R.string.lbl_valid_to, 1) + " " + c.getString(R.string.lbl_day), days(1));
		assertEquals(c.getString(R.string.lbl_valid_to, 5) + " " + c.getString(R.string.lbl_days), days(5));
	}

	/** The text for a catalogue whose to date is noon, the given number of days from today. */
	private String days(int fromToday) {
		Calendar to = Calendar.getInstance();
		// Noon keeps the date well inside its day at any current hour, so the day difference is
		// exactly the given count.
		to.set(Calendar.HOUR_OF_DAY, 12);
		to.add(Calendar.DAY_OF_MONTH, fromToday);
		Catalogue catalogue = new Catalogue();
		catalogue.setTo(to.getTime());
		return service.getDaysRemaining(catalogue, RuntimeEnvironment.getApplication());
	}
}
