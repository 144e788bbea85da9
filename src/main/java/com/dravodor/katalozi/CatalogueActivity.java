/*
 * Hosts a two-page pager for one catalogue. The adapter gets the catalogue's image URLs, its id
 * and its similar catalogues from the launching intent's extras, and each page selection rewrites
 * the action bar. Page 0 shows the catalogue's title and days remaining; page 1 shows a fixed
 * similar-catalogues title and may show an interstitial ad that was loaded earlier. The ad loads
 * asynchronously in onCreate, so page 1 can only show it after the load callback has stored it,
 * and a flag in shared preferences stops it from showing on later launches.
 */
package com.dravodor.katalozi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dravodor.katalozi.adapter.CataloguesSimilarPagerAdapter;
import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.services.DatamodelService;
import com.dravodor.katalozi.viewpager.HackyViewPager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.common.base.Splitter;

/**
 * Shows a catalogue and its similar catalogues in a {@link HackyViewPager} and
 * updates the action bar title for the selected page.
 */
public class CatalogueActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    protected int pagerPosition;
    private String[] imageUrls;
    private String[] similarCatalogues;
    /**
     * Mirrors the INTERSTITIAL_SHOWN preference so the ad shows at most once. It is read in
     * onCreate and set in the same step that writes the preference.
     */
    private boolean interstitialShown;
    private HackyViewPager mViewPager;
    protected Bundle bundle;
    private int cat_id;
    private CataloguesSimilarPagerAdapter mAdapter;
    private SharedPreferences settings;
    protected Menu menu;
    private InterstitialAd mInterstitial;
    /**
     * Becomes true the first time page 1 is selected and is never reset here. Other code reads it
     * through isFromSimilar().
     */
    private boolean isFromSimilar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.catalogue_pager);

        // The extras must be present, because bundle is dereferenced straight away. If the image
        // or similar arrays are missing, they read as null.
        bundle = getIntent().getExtras();
        settings = getSharedPreferences(Constants.PREFERENCES, MODE_PRIVATE);
        imageUrls = bundle.getStringArray(Constants.IMAGES);
        similarCatalogues = bundle.getStringArray(Constants.SIMILAR);
        interstitialShown = settings.getBoolean(Constants.INTERSTITIAL_SHOWN, false);
        // A missing id reads as 0.
        cat_id = bundle.getInt(Constants.CATALOGUE_ID);
        mViewPager = (HackyViewPager) findViewById(R.id.pagerCatalogue);
        mViewPager.addOnPageChangeListener(this);

        //Here we load the interstitial ad for later use, if available
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, and a failed load never calls onAdLoaded. In either case
        // mInterstitial is null until a load succeeds, which is why updateTitle checks it before
        // showing.
        InterstitialAd.load(this, getString(R.string.admob_publisher_id_interstitial),adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitial = interstitialAd;
            }
        });

        //Set the pagerAdapter on the viewpager
        mAdapter = new CataloguesSimilarPagerAdapter(getSupportFragmentManager(),this,imageUrls,cat_id,similarCatalogues);
        mViewPager.setAdapter(mAdapter);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) button acts like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
       updateTitle(position);
    }


    private void updateTitle(int position) {
        // Title rule: for the name "Alpha Store", the first word is "Alpha". If cat_name is "Alpha
        // weekly", it starts with that word, so the title is just "Alpha weekly". If cat_name is
        // "Weekly deals", the title becomes "Alpha Store - Weekly deals".
        if(position ==0){
            Catalogue c = DatamodelService.getInstance().getCatalogue(cat_id);
            String extractName = Splitter.on(" ").split(c.getName()).iterator().next();
            String title = c.getCat_name().startsWith(extractName)?c.getCat_name():c.getName() +" - "+c.getCat_name();
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(DatamodelService.getInstance().getDaysRemaining(c,this));
        }else if(position ==1) {
            //show the interstitial once, after the counter has reached 30
            if(mInterstitial !=null && !interstitialShown && imageUrls !=null) {
                // The counter defaults to 1 when it is unset and is only read here. The ad shows
                // once the counter is 30 or more. commit writes the flag synchronously, so a
                // restart sees it.
                int counter = settings.getInt(Constants.INTERSTITIAL_COUNTER, 1);
                if (counter >= 30) {
                    mInterstitial.show(this);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(Constants.INTERSTITIAL_SHOWN, true);
                    editor.commit();
                    interstitialShown = true;
                }
            }
            getSupportActionBar().setTitle(getString(R.string.similar_catalogue));
            getSupportActionBar().setSubtitle(null);
            isFromSimilar =true;
        }
    }


    public boolean isFromSimilar() {
        return isFromSimilar;
    }

    /**
     * Lets other code that holds this activity reach its pager.
     */
    public HackyViewPager getRootViewPager(){
        return mViewPager;
    }

    public String getCatalogueSting(){
        return "004310662";
    }

}
