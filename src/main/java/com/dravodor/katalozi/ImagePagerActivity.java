/*
 * Shows a swipeable sequence of images whose URLs arrive in the IMAGES extra of the starting
 * intent. onCreate sets up the toolbar with an up arrow and an empty title, reads the URL array
 * and hands it to ImagePagerAdapter on the HackyViewPager. The adapter inflates one page layout
 * per position on demand and asks ImageService to load that position's URL at full size, passing
 * the page's own spinner along with the image view.
 */
package com.dravodor.katalozi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.services.ImageService;
import com.dravodor.katalozi.viewpager.HackyViewPager;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Activity twin of ImagePagerFragment: a full-size image pager for pages that have no catalogue
 * and so no hotspots.
 */
public class ImagePagerActivity extends AppCompatActivity {

    protected HackyViewPager pager;
    protected Bundle bundle;
    protected String[] imageUrls;
    protected int pagerPosition;
    protected int position;
    protected Menu menu;
    protected Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The IMAGES extra is required; a missing array fails in the adapter's getCount.
        bundle = getIntent().getExtras();
        imageUrls = bundle.getStringArray(Constants.IMAGES);

        pager = (HackyViewPager) findViewById(R.id.pager);
        // The adapter keeps a reference to this same array, so its length sets the page count.
        pager.setAdapter(new ImagePagerAdapter(imageUrls));
    }

    /**
     * The pages have no zoom and no hotspots, so there is nothing to reset.
     */
    protected void resetZoom() {
    }

    /**
     * Each page is a plain inflated view, and instantiateItem returns that view itself as the page
     * key; this is why isViewFromObject compares the two directly and destroyItem can cast the key
     * back to a View and remove it from the container.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private String[] images;
        private LayoutInflater inflater;

        ImagePagerAdapter(String[] images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false so inflate returns the page layout itself rather than the
            // container; the layout is added to the container explicitly below, at MATCH_PARENT in
            // both directions.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photoImage);
            // FIT_CENTER scales the whole image to fit inside the view while keeping its
            // proportions, so no part of the page is cropped.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            // position indexes straight into images; the pager only asks for positions from 0 to
            // getCount() - 1.
            ImageService.displayImageFullSize(ImagePagerActivity.this, imageView, images[position], spinner, null);
            view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
