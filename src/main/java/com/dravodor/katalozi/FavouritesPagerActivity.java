/*
 * Pages through the user's favourite catalogue pages on top of ImagePagerActivity and keeps the
 * action bar and a toast in step with the page shown. A pager position indexes both the favourites
 * list and imageUrls. MainActivity's favourite map turns an image URL back into a catalogue id,
 * which is used both for sharing and for opening the whole catalogue in CatalogueActivity. The
 * start page comes from the extras, or from saved state after the activity is recreated. Scrolling
 * snaps to the neighbouring page once a drag passes a threshold.
 */
package com.dravodor.katalozi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.Favourite;
import com.dravodor.katalozi.services.DatamodelService;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;

/**
 * Activity used when viewing favorites
 */
public class FavouritesPagerActivity extends ImagePagerActivity implements ViewPager.OnPageChangeListener {

    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Holds the offset from the previous onPageScrolled call; comparing against it tells which way
     * the drag is moving.
     */
    private float mLastPositionOffset;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fav_photo_menu, menu);
        // Stores the menu and refreshes the title once the action bar menu exists.
        this.menu = menu;
        updateTitle(pagerPosition);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_catalogue:
                startactivity(pager.getCurrentItem());
                return true;
            case R.id.menu_share:
                // Sharing needs the favourite map. When the map is null, the item is still
                // reported as handled, but nothing is shared.
                if(MainActivity.getFavMap() !=null) {
                    HashMap<String, Integer> map = MainActivity.getFavMap();
                    Catalogue c = DatamodelService.getInstance().getCatalogue(map.get(imageUrls[pager.getCurrentItem()]));

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is the share label, then a blank line, then the catalogue's
                    // share URL.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n\n%s", getString(R.string.shareText), c.getShare_url()));
                    shareIntent.setType("text/plain");

                    FavouritesPagerActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.menu_share_dialog)));

                } return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved position overrides the extras, so the page survives recreation. A missing value
        // reads as 0.
        pagerPosition = bundle.getInt(Constants.PAGER_POSITION, 0);
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        pager.setCurrentItem(pagerPosition);
        updateTitle(pagerPosition);
        // The listener is added only after the first setCurrentItem, so the initial title comes
        // from the direct updateTitle call above.
        pager.addOnPageChangeListener(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records the page on screen so that onCreate can restore it.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    private void updateTitle(int position) {
        List<Favourite> mFavorites = DatamodelService.getInstance().getFavorites();
        // With no favourites, the title and subtitle are cleared instead of indexing into the
        // empty list.
        if(!mFavorites.isEmpty()){
            Catalogue c = DatamodelService.getInstance().getCatalogue(mFavorites.get(position).getCat_id());
            // Page numbers are zero-based, so the label shows one more; page number 3 is shown as
            // 4.
            String pageTitle = getString(R.string.lbl_page, mFavorites.get(position).getPageNumber() + 1);
            String extractName = Splitter.on(" ").split(c.getName()).iterator().next();
            String title = c.getCat_name().startsWith(extractName)?c.getCat_name():c.getName() +" - "+c.getCat_name();
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(DatamodelService.getInstance().getDaysRemaining(c,this));
            showPageToast(c.getName() +" - "+c.getCat_name() + ", " + pageTitle);
        } else {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setSubtitle("");
        }
    }


    private void showPageToast(String message){
        // Cancels the previous toast so that quick page changes replace the message instead of
        // queueing it.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Snaps the drag. At position 3, an offset rising from 0.30 to 0.40 passes 0.35 and jumps
        // to page 4. An offset falling from 0.70 to 0.60 drops below 0.65 and returns to page 3.
        // The offset is stored afterwards for the next comparison.
        if (positionOffset < mLastPositionOffset && positionOffset < 0.65) {
            pager.setCurrentItem(position);
        } else if (positionOffset > mLastPositionOffset && positionOffset > 0.35) {
            pager.setCurrentItem(position + 1);
        }
        mLastPositionOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int pagerPosition) {
        // Takes the pager's current item rather than the parameter, stores it in position, and
        // then calls resetZoom for the new page.
        position = pager.getCurrentItem();
        updateTitle(position);
        resetZoom();
    }

    /**
     * Defines which catalogue to open based on what catalogue is being viewed
     * and showing the selected index value
     *
     * @param position pager position of the favourite page being viewed
     */
    private void startactivity(int position) {
        Intent intent = new Intent(getApplicationContext(), CatalogueActivity.class);

        if (MainActivity.getFavMap() != null) {
            HashMap<String, Integer> map = MainActivity.getFavMap();
            // The catalogue is found through the favourite's image URL. The start page passed on
            // is that URL's index among the catalogue's big images, or -1 if the URL is not among
            // them.
            Catalogue c = DatamodelService.getInstance().getCatalogue(map.get(imageUrls[position]));

            if (c != null) {
                List<String> bigImages = Constants.getBigImages(c);
                String[] big_images = bigImages.toArray(new String[bigImages.size()]);
                //also set the similar for catalogues
                List<String> similarCats = Lists.newArrayList(c.getSimilar());
                String[] similar_cats = similarCats.toArray(new String[similarCats.size()]);
                intent.putExtra(Constants.IMAGES, big_images);
                intent.putExtra(Constants.CATALOGUE_ID, c.getCat_id());
                intent.putExtra(Constants.RESET_PAGER, true);
                intent.putExtra(Constants.PAGER_POSITION, bigImages.indexOf(imageUrls[position]));
                intent.putExtra(Constants.FROM_FAV, true);
                intent.putExtra(Constants.SIMILAR, similar_cats);
                // CatalogueActivity needs these extras, so it opens only when the catalogue is known.
                startActivity(intent);
            }
        }
    }


}
