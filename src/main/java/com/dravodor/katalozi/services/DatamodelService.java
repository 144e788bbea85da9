/*
 * Keeps the catalogue database in step with a downloaded catalogue model and answers the app's
 * queries on that data. parseCataloguesJsonModel empties the stored tables and fills in-memory
 * staging sets with the model's entities, each linked back to its parent. insertCatalogues and
 * insertAllData then bulk-insert those sets. cleanDataLists empties them before the next parse,
 * because the sets otherwise keep growing. Other methods find catalogues for selected filters,
 * toggle favourite pages, keep the saved filter selection and work out how many days a catalogue
 * stays valid, all through the one shared instance.
 */
package com.dravodor.katalozi.services;

import android.content.Context;
import android.util.SparseArray;

import com.dravodor.katalozi.DBFlowDatabase;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.CatalogueFilter;
import com.dravodor.katalozi.model.CatalogueFilter_Table;
import com.dravodor.katalozi.model.Catalogue_Table;
import com.dravodor.katalozi.model.Category;
import com.dravodor.katalozi.model.Favourite;
import com.dravodor.katalozi.model.Favourite_Table;
import com.dravodor.katalozi.model.Filter;
import com.dravodor.katalozi.model.Filter_Table;
import com.dravodor.katalozi.model.JSONCataloguesModel;
import com.dravodor.katalozi.model.Page;
import com.dravodor.katalozi.model.PageProduct;
import com.dravodor.katalozi.model.Product;
import com.dravodor.katalozi.model.SelectedFilter;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.acra.ACRA;

public class DatamodelService {

	/**
	 * Single shared instance, so every caller uses the same staging sets below.
	 */
	private static final DatamodelService INSTANCE = new DatamodelService();

	/**
	 * Staging sets filled by parseCataloguesJsonModel and read by the insert methods; an entity
	 * added twice is kept once, as decided by its equals and hashCode.
	 */
	private final Set<Catalogue> catalogues = Sets.newHashSet();
	private final Set<Category> categories = Sets.newHashSet();
	private final Set<Filter> filters = Sets.newHashSet();
	private final Set<Product> products = Sets.newHashSet();
	private final Set<Page> pages = Sets.newHashSet();
	private final Set<PageProduct> pageProducts = Sets.newHashSet();
	private final Set<CatalogueFilter> catalogueFilters = Sets.newHashSet();

	public static DatamodelService getInstance() {
		return INSTANCE;
	}

	private DatamodelService() {
		super();
	}

	/**
	 * Returns null when no catalogue has this id.
	 */
	public Catalogue getCatalogue(final int catId) {
		return SQLite.select().from(Catalogue.class).where(Catalogue_Table.cat_id.eq(catId)).querySingle();
	}

    public List<Favourite> getFavorites() {
        return SQLite.select().from(Favourite.class).queryList();
    }

    public void removeAllSelectedFilters() {
        // Clears the saved filter selection; updateNewCatalogues calls this first so its save
        // replaces the selection rather than adding to it.
        Delete.table(SelectedFilter.class);
    }

    /**
     * Saves one SelectedFilter row per filter inside a single transaction; a null or empty list
     * saves nothing and leaves earlier rows in place.
     */
    public void saveAllFilters(final List<Filter> filters) {
        if(filters != null && filters.size() > 0) {
            FlowManager.getDatabase(DBFlowDatabase.class).executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    for(Filter filter:filters) {
                        SelectedFilter selectedFilter = new SelectedFilter();
                        selectedFilter.setFilter(filter);
                        selectedFilter.save();
                    }
                }
            });

        }
    }

    /**
     * Same as the list overload, for a set of filters.
     */
    public void saveAllFilters(final Set<Filter> selectedFilters) {
        if(selectedFilters != null && !selectedFilters.isEmpty()) {
            FlowManager.getDatabase(DBFlowDatabase.class).executeTransaction(new ITransaction() {
                @Override
                public void execute(DatabaseWrapper databaseWrapper) {
                    for(Filter filter:selectedFilters) {
                        SelectedFilter selectedFilter = new SelectedFilter();
                        selectedFilter.setFilter(filter);
                        selectedFilter.save();
                    }
                }
            });

        }
    }


    /**
     * A favourite is keyed by catalogue id and page number; returns null when that page is not a
     * favourite.
     */
    public Favourite getFavoriteByCatalogAndPageNumber(final int cat_id, final int pageNumber) {
		return SQLite.select().from(Favourite.class).where(Favourite_Table.cat_id.eq(cat_id)).and(Favourite_Table.pageNumber.eq(pageNumber)).querySingle();
	}
	/*
	 * method for parsing catalogues data model and putting it in data structure
	 * for batch inserting
	 */
	public void parseCataloguesJsonModel(final JSONCataloguesModel cataloguesJsonModel) {
		// A null model does nothing, so the stored tables keep their old rows.
		if (cataloguesJsonModel != null) {

			try {
				// All catalogue tables and the saved filter selection are emptied before the new
				// data is staged, so the later inserts never meet old rows.
				Delete.tables(SelectedFilter.class,
							  CatalogueFilter.class,
							  Filter.class,
							  Category.class,
							  Product.class,
							  PageProduct.class,
							  Page.class,
							  Catalogue.class);
				// Catalogues get sortField 1, 2, 3 and onward in the order the model lists them;
				// getSelectedCatalogues sorts by it when no filter is chosen.
				int sortField = 1;
				for (final Catalogue catalogue : cataloguesJsonModel.getCatalogues()) {
					catalogue.setSortField(sortField);
					for (final CatalogueFilter catalogueFilter : catalogue.getCatalogueFilters()) {

						// These back references give each child row its parent key when the staged
						// rows are inserted.
						catalogueFilter.setCatalogue(catalogue);

						final Filter filter = catalogueFilter.getFilter();
						final Category category = filter.getCategory();

						categories.add(category);
						filters.add(filter);
						catalogueFilters.add(catalogueFilter);
					}

					for (final Page page : catalogue.getPages()) {
						page.setCatalogue(catalogue);
						// A page whose product list is null is still staged, just with no
						// products.
						if (page.getPageProducts() != null) {
							for (final PageProduct pageProduct : page
									.getPageProducts()) {
								pageProduct.setPage(page);

								final Product product = pageProduct.getProduct();

								products.add(product);
								pageProducts.add(pageProduct);
							}
						}
						pages.add(page);
					}

					catalogues.add(catalogue);

					sortField++;
				}

			} catch (Exception e) {
				// A failure is reported and stops parsing; entities staged before it stay in the
				// sets.
				ACRA.getErrorReporter().handleException(e);
			}
		}
	}

	/*
	 * method for batch inserting parsed catalogues in data model
	 */
	public void insertCatalogues() {
		// Inserts only the staged catalogues; insertAllData inserts the other entity types.
		final DatabaseDefinition databaseDefinition = FlowManager
				.getDatabase(DBFlowDatabase.class);

		// Started as an asynchronous DBFlow transaction, so the rows may not yet be written when
		// this method returns.
		final Transaction catalogueTransaction = databaseDefinition
				.beginTransactionAsync(
						FastStoreModelTransaction.insertBuilder(
								FlowManager.getModelAdapter(Catalogue.class))
								.addAll(catalogues).build()).build();
		catalogueTransaction.execute();
	}



	public void insertAllData() {
		final DatabaseDefinition databaseDefinition = FlowManager
				.getDatabase(DBFlowDatabase.class);
		// Each entity type is inserted in its own asynchronous transaction, started in the order
		// written here.
		databaseDefinition.beginTransactionAsync(
				FastStoreModelTransaction.insertBuilder(
						FlowManager.getModelAdapter(Category.class))
						.addAll(categories).build()).build().execute();
		databaseDefinition.beginTransactionAsync(
				FastStoreModelTransaction.insertBuilder(
						FlowManager.getModelAdapter(CatalogueFilter.class))
						.addAll(catalogueFilters).build()).build().execute();
		databaseDefinition.beginTransactionAsync(
				FastStoreModelTransaction.insertBuilder(
						FlowManager.getModelAdapter(Filter.class))
						.addAll(filters).build()).build().execute();
		databaseDefinition.beginTransactionAsync(
				FastStoreModelTransaction.insertBuilder(
						FlowManager.getModelAdapter(Product.class))
						.addAll(products).build()).build().execute();
		databaseDefinition.beginTransactionAsync(
				FastStoreModelTransaction.insertBuilder(
						FlowManager.getModelAdapter(PageProduct.class))
						.addAll(pageProducts).build()).build().execute();

		databaseDefinition.beginTransactionAsync(
				FastStoreModelTransaction.insertBuilder(
						FlowManager.getModelAdapter(Page.class)).addAll(pages)
						.build()).build().execute();

		// Once the new data is queued, favourites whose catalogue is gone or expired are removed.
		refreshFavourites();
	}

	/**
	 * This method is used to query catalogues based on supplied filters in disjunction.
	 * @param selectedFilters
	 * @return List of {@link CatalogueFilter}
	 */
	public List<CatalogueFilter> getCatalougeForFiltersOr(final List<Filter> selectedFilters) {
		// Builds one WHERE clause: the first filter id opens it and each later id is joined with
		// OR, so filters 3 and 7 give filter id is 3 or filter id is 7; the clause is only created
		// inside the loop, so the list needs at least one filter.
		From<CatalogueFilter> from = SQLite.select().distinct().from(CatalogueFilter.class);
		boolean isFirst = true;
        Where<CatalogueFilter> where = null;
		for (Filter filter : selectedFilters) {
			if (isFirst) {
				isFirst = false;
				where = from.where(CatalogueFilter_Table.filter_filt_id.is(filter.getFilt_id()));
			} else {
				where.or(CatalogueFilter_Table.filter_filt_id.is(filter.getFilt_id()));
			}
		}
		return where.queryList();
	}

    /**
     * Counts distinct CatalogueFilter rows whose filter id matches any given filter, built with
     * the same OR chain as getCatalougeForFiltersOr, then narrows the long count to int.
     */
    public int getCatalougeForFiltersCount(Filter ... filters) {
        From<CatalogueFilter> from = SQLite.selectCountOf().distinct().from(CatalogueFilter.class);
        boolean isFirst = true;
        Where<CatalogueFilter> where = null;
        for (Filter filter : filters) {
            if (isFirst) {
                isFirst = false;
                where = from.where(CatalogueFilter_Table.filter_filt_id.eq(filter.getFilt_id()));
            } else {
                where.or(CatalogueFilter_Table.filter_filt_id.eq(filter.getFilt_id()));
            }
        }
        return Long.valueOf(where.count()).intValue();
    }

    /**
     * Toggles a page as a favourite: returns true when it was added and false when an existing
     * favourite was deleted.
     */
    public boolean addOrRemoveFavorite(final int cat_id, final int pageNumber) {
        Favourite favouriteFromDB = getFavoriteByCatalogAndPageNumber(cat_id, pageNumber);
        if (favouriteFromDB == null) {
            final Favourite favourite = new Favourite();
            favourite.setCat_id(cat_id);
            favourite.setPageNumber(pageNumber);
            favourite.save();
            return true;
        } else {
            favouriteFromDB.delete();
            return false;
        }
	}

	/**
	 * Returns the link row between one catalogue and one filter, or null if they are not linked.
	 */
	private CatalogueFilter getCatalougeFilterForCatalogueAndFilter(final Catalogue catalogue, final Filter filter) {
		return SQLite.select().distinct().from(CatalogueFilter.class)
				.where(CatalogueFilter_Table.filter_filt_id.eq(filter.getFilt_id()))
				.and(CatalogueFilter_Table.catalogue_cat_id.is(catalogue.getCat_id()))
				.querySingle();
	}

	public List<Catalogue> getSelectedCatalogues(List<Filter> selectedFilters) {
		// With no filters chosen, every catalogue is returned in ascending sortField order.
		if (selectedFilters != null && !selectedFilters.isEmpty()) {
			final List<CatalogueFilter> catalougeFilters = getCatalougeForFiltersOr(selectedFilters);
			// A LinkedHashSet keeps catalogues in the order their link rows came back and drops
			// repeats when a catalogue is linked to several chosen filters.
			Set<Catalogue> selectedCatalogues = new LinkedHashSet<Catalogue>();

			for (CatalogueFilter catalogueFilter : catalougeFilters) {
				for (Filter filter : selectedFilters) {
					// Unboxed ids are compared, so equal ids held in different Integer objects
					// still match.
					if (filter.getFilt_id().intValue() == catalogueFilter.getFilter()
							.getFilt_id().intValue()) {
						selectedCatalogues.add(catalogueFilter.getCatalogue());
					}
				}
			}
			return new ArrayList<Catalogue>(selectedCatalogues);
		}

		return SQLite
				.select()
				.from(Catalogue.class)
				.orderBy(Catalogue_Table.sortField, true).queryList();
	}

    public List<Catalogue> getSelectedCataloguesSearch(final List<Filter> selectedFilters) {
        return getSelectedCataloguesSearch(selectedFilters, -1);
    }

    /**
     * Filters are grouped by their category's group id. Within a group a catalogue needs any one
     * of the filters; across groups it needs one from each. With A and B in group 1 and C in group
     * 2, the result is the catalogues having A or B that also have C.
     */
    public List<Catalogue> getSelectedCataloguesSearch(final List<Filter> selectedFilters, int currentGroupSelectedId) {
        SparseArray<Set<Filter>> groupedFilters = new SparseArray<Set<Filter>>();
        int group;
        //Business logic for groupedFilters
        //filters from one category apply OR clause
        //filters from different categories apply AND clause
        for(Filter filter:selectedFilters) {
            group = filter.getCategory().getGroup_id();
            if(groupedFilters.get(group) != null) {
                groupedFilters.get(group).add(filter);
            } else {
                Set<Filter> filters = new HashSet<Filter>();
                filters.add(filter);
                groupedFilters.put(group, filters);
            }
        }

        //Exclude from filtering filters from currentGroupSelectedId in order to get compact results on UI
        groupedFilters.remove(currentGroupSelectedId);

        // The group named by currentGroupSelectedId was dropped above, and the default -1 drops a
        // group only if one has that id; when no group remains the loop does not run and the list
        // is empty.
        List<Catalogue> catalogues = null;
        Set<Catalogue> resultSet = new HashSet<Catalogue>();
        for (int i = 0; i < groupedFilters.size(); i++) {
            catalogues = getSelectedCatalogues(Lists.newArrayList(groupedFilters.valueAt(i)));

            // The first group seeds the result and each later group intersects it.
            if(i > 0) {
                resultSet.retainAll(catalogues);
            } else {
                resultSet.addAll(catalogues);
            }


        }

        // The list follows HashSet order, not sortField order.
        return new ArrayList<Catalogue>(resultSet);
    }

    /**
     * Returns the filters of the saved selection rows, or an empty list if none are saved.
     */
    public List<Filter> getSelectedFilters() {
        List<SelectedFilter> selectedFilters = SQLite.select().from(SelectedFilter.class).queryList();
        List<Filter> filters = Lists.newArrayList();
        for(SelectedFilter selectedFilter:selectedFilters) {
            filters.add(selectedFilter.getFilter());
        }
        return filters;
    }

    //filter used on New Catalogues
    public void updateNewCatalogues() {
        // Replaces the saved selection with the filters matching this name in category group 0.
        removeAllSelectedFilters();
        final List<Filter> filters = SQLite.select().from(Filter.class).where(Filter_Table.name.eq("Najnoviji")).and(Filter_Table.category_group_id.is(0)).queryList();
        saveAllFilters(filters);
    }

    public int getNewCataloguesSize() {
        return Long.valueOf(SQLite.select().from(Filter.class).where(Filter_Table.filt_id.eq(10)).and(Filter_Table.category_group_id.is(0)).count()).intValue();
    }


    /**
     * Deletes each favourite whose catalogue no longer exists or whose to date is before the
     * current moment, in one asynchronous transaction; exceptions thrown while starting it are
     * reported, not rethrown.
     */
    public void refreshFavourites() {

        final Transaction favouriteTransaction = FlowManager
                .getDatabase(DBFlowDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        Catalogue catalogue;
                        Date date;
                        for(final Favourite favourite:getFavorites()) {
                            catalogue = getCatalogue(favourite.getCat_id());
                            if(catalogue == null ) {
                                favourite.delete();
                            }else{
                                date = Calendar.getInstance().getTime();
                                if(catalogue.getTo().before(date)) {
                                    favourite.delete();
                                }
                            }
                        }

                    }
                }).build();
        try{
            favouriteTransaction.execute();
        } catch(Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }
    }

    /**
     * Turns getValidDays into a label: a negative count gives the not-valid label, 0 the
     * valid-today label, 1 the count with the singular day word, and larger counts the plural
     * word.
     */
    public String getDaysRemaining(final Catalogue catalogue, final Context context) {
        final int diff = getValidDays(catalogue);

        if(diff < 0) {
            return context.getString(R.string.lbl_not_valid);
        }

        return diff == 0 ? context.getString(R.string.lbl_valid_today) : (diff == 1 ? (context.getString(R.string.lbl_valid_to, diff) + " " + context.getString(R.string.lbl_day)) : context.getString(R.string.lbl_valid_to, diff) + " " + context.getString(R.string.lbl_days));

    }

    /**
     * Counts whole days from today's midnight to the catalogue's to date: to at today's midnight
     * gives 0, tomorrow's midnight gives 1 and yesterday's gives -1.
     */
    public int getValidDays(final Catalogue catalogue) {
        // Formatting the current time with this day-only pattern and parsing it back drops the
        // time of day.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        final Calendar cal = Calendar.getInstance();
        Date dateTo = null, dateNow = null;
        try {
            dateTo = catalogue.getTo();
            // today truncated to midnight
            dateNow = sdf.parse(sdf.format(cal.getTime()));

        } catch (ParseException e) {
            ACRA.getErrorReporter().handleException(e);
            // A parse failure is reported and returns -1, which getDaysRemaining shows as not
            // valid.
            return -1;
        }

        // The zone offsets turn the difference into local time, so a daylight-saving change in
        // between does not cost a day.
        final long diff = dateTo.getTime() - dateNow.getTime()
                + cal.getTimeZone().getOffset(dateTo.getTime()) - cal.getTimeZone().getOffset(dateNow.getTime());

        // Integer division drops any part of a day, so a difference of 36 hours gives 1.
        return (int) (diff / (24 * 60 * 60 * 1000));
    }

    /**
     * Empties the staging sets; needed before a new parse, since parseCataloguesJsonModel only
     * adds to them.
     */
    public void cleanDataLists() {
        catalogues.clear();
        categories.clear();
        filters.clear();
        products.clear();
        pages.clear();
        pageProducts.clear();
        catalogueFilters.clear();
    }
}
