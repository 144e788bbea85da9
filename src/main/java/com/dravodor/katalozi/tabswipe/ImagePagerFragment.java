/*
 * Abstract base for screens that page through full-size catalogue images that can be zoomed, with
 * tappable product hotspots and a banner ad. onCreate reads image URLs and a catalogue id from the
 * fragment arguments, but onActivityCreated overwrites both from the host activity's intent extras
 * and loads the Catalogue when the id is non-zero. ImagePagerAdapter inflates one PhotoView per
 * URL, tags it with its position and its own PhotoViewAttacher, and builds hotspots only for the
 * page the pager currently shows. Hotspots go into the shared imageHotspots map together with the
 * page size, and the adapter, passed to every attacher as its Hotspot source, exposes both. The ad
 * view is paused, resumed and destroyed along with the fragment.
 */
package com.dravodor.katalozi.tabswipe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.PageProduct;
import com.dravodor.katalozi.services.DatamodelService;
import com.dravodor.katalozi.services.ImageService;
import com.dravodor.katalozi.viewpager.HackyViewPager;
import com.github.chrisbanes.photoview.Hotspot;
import com.github.chrisbanes.photoview.HotspotImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.collect.Maps;

import java.util.Map;

public abstract class ImagePagerFragment extends Fragment {

    private Toolbar toolbar;
    protected HackyViewPager pager;
    protected int pagerPosition;
    protected boolean resetPager;
    protected Bundle bundle;
    protected Catalogue catalogue;
    protected int cat_id;
    protected View rootView;
    protected Menu menu;
    /**
     * Both stay at 1 until handleHotspots copies in the size of a page that has products.
     */
    protected int pageWidth = 1;
    protected int pageHeight = 1;
    /**
     * Keyed by product id; handleHotspots clears and refills it, so it holds the hotspots of the
     * page it last handled.
     */
    protected Map<Integer, HotspotImageView> imageHotspots;
    private Toast mCurrentToast;
    protected Toast toast;
    protected String[] imageUrls;
    protected int position;
    protected int totalPics;
    /**
     * The attacher of the page last given to createHotspots; resetZoom refreshes it.
     */
    protected PhotoViewAttacher attacher;
    /**
     * Static, so all instances share it; it is set to true each time onActivityCreated runs.
     */
    protected static boolean firstStart;
    static final String PHOTO_TAP_TOAST_STRING = "Photo Tap! X: %.2f %% Y:%.2f %%";
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Needs fragment arguments to be set. Both values are overwritten in onActivityCreated
        // from the activity's intent, so these are only used until then.
        imageUrls = getArguments().getStringArray(Constants.SIMILAR_IMAGES_CAT);
        cat_id = getArguments().getInt(Constants.SIMILAR_CAT_ID);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView comes from onCreateView, which runs before onActivityCreated.
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // The intent must carry an IMAGES array, since its length is read below.
        bundle = getActivity().getIntent().getExtras();
        imageUrls = bundle.getStringArray(Constants.IMAGES);
        cat_id = bundle.getInt(Constants.CATALOGUE_ID);
        // 0 is what getInt returns when the extra is missing; in that case catalogue stays null on
        // the first run, and handleHotspots adds no hotspots.
        if (cat_id != 0) {
            catalogue = DatamodelService.getInstance().getCatalogue(cat_id);
        }

        totalPics = imageUrls.length;
        pager = (HackyViewPager) rootView.findViewById(R.id.pager);
        // pager is assigned first because instantiateItem reads pager.getCurrentItem() whenever a
        // page is created.
        ImagePagerAdapter adapter = new ImagePagerAdapter(imageUrls);
        pager.setAdapter(adapter);
        ((AppCompatActivity) getActivity()).setTitle("");
        firstStart = true;

        // The view found here is the one onPause, onResume and onDestroy call.
        mAdView = (AdView) rootView.findViewById(R.id.adView);

        mAdView.bringToFront();

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ac_image_pager, container, false);
           return rootView;
    }

    /**
     * The ad is paused before the fragment's own pause, resumed after super.onResume, and
     * destroyed before super.onDestroy.
     */
    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

   @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
    }

    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }


    /**
     * attacher stays null until createHotspots has handled a page, so resetZoom does nothing
     * before that.
     */
    protected void resetZoom() {
        if (attacher != null) {
            attacher.update();
        }
    }

    /**
     * Does nothing when the pager holds no page for that position.
     */
    protected void createHotspots(int position) {

        // The pager holds several pages; the shown one is found by its PhotoView's position tag.
        View photo = pager.findViewWithTag(position);
        // The PhotoView's parent is the container hotspot views are added to, and it must be a
        // RelativeLayout.
        RelativeLayout layout = photo != null ? (RelativeLayout) photo.getParent() : null;
        if (layout != null) {
            handleHotspots(layout, position);
            // The attacher was stored under the R.id.photoImage key in instantiateItem; it is
            // refreshed only after the hotspots and page size for this position are in place.
            attacher = (PhotoViewAttacher) photo.getTag(R.id.photoImage);
            attacher.update();
        }
    }

    private void handleHotspots(View view, int position) {
        // Clearing before each page means hotspots of an earlier page never stay in the map.
        if (imageHotspots != null) {
            imageHotspots.clear();
        } else {
            imageHotspots = Maps.newHashMap();
        }

        try {
            // Only a loaded catalogue whose page at this index lists products gets hotspots; the
            // image position is used directly as the page index, so the two orders must match.
            if (catalogue != null && catalogue.getPages().get(position).getPageProducts() != null && !catalogue.getPages().get(position).getPageProducts().isEmpty()) {
                for (PageProduct pp : this.catalogue.getPages().get(position).getPageProducts()) {

                    //find existing views if they are already created
                    HotspotImageView iv = (HotspotImageView) view.findViewById(pp.getProduct().getProduct_id() + 99);
                    // A hotspot view uses product id plus 99 as both view id and tag, so product 5
                    // gives id and tag 104; the search runs through the page's id, then its tag,
                    // then the whole activity.
                    if (iv == null) {
                        iv = (HotspotImageView) view.findViewWithTag(pp.getProduct().getProduct_id() + 99);
                    }
                    if (iv == null) {
                        iv = (HotspotImageView) getActivity().findViewById(pp.getProduct().getProduct_id() + 99);
                    }
                    //no views exists?
                    if (iv == null) {
                        // A 15 dp square in pixels: at density 2.0 that is 30 px.
                        final int sizePx = (int) (15 * getActivity().getApplicationContext().getResources().getDisplayMetrics().density);
                        iv = new HotspotImageView(getActivity().getApplicationContext());
                        iv.setImageResource(R.drawable.info);
                        iv.setId(pp.getProduct().getProduct_id() + 99);
                        iv.setTag(pp.getProduct().getProduct_id() + 99);
                        // The layout params below give only the size; the product's coordinates
                        // are kept on the view itself.
                        iv.setxPosition(pp.getX());
                        iv.setyPosition(pp.getY());
                        iv.setDescription(pp.getProduct().getDescription());
                        iv.setProduct_id(pp.getProduct().getProduct_id());

                        ((RelativeLayout) view).addView(iv, new ViewGroup.LayoutParams(sizePx, sizePx));

                        final Animation topInAnimation =
                                AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.pulse_animation);
                        iv.startAnimation(topInAnimation);

                        // The listener keeps its own pp, so each dialog shows that product's
                        // description, price and image.
                        iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                View dialog = inflater.inflate(R.layout.dialog_product, null);
                                builder.setView(dialog);
                                builder.setNeutralButton(getString(R.string.button_close), new DialogInterface.OnClickListener() {


                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Closing the dialog is all the button does.
                                        dialog.cancel();
                                    }
                                });

                                // This local iv is the dialog's product image, not the hotspot
                                // view of the same name.
                                ImageView iv = (ImageView) dialog.findViewById(R.id.productImage);
                                TextView desc = (TextView) dialog.findViewById(R.id.productDescription);
                                TextView price = (TextView) dialog.findViewById(R.id.productPrice);

                                price.setTextColor(Color.RED);
                                desc.setText("Opis: " + pp.getProduct().getDescription());
                                price.setText("Cena: " + pp.getPrice());
                                ImageService.displayImage(getActivity(), iv, pp.getProduct().getImage_url());

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        });

                    }
                    // Every hotspot, whether new or found, is hidden here; nothing in this class
                    // makes it visible again.
                    iv.setVisibility(View.INVISIBLE);
                    this.imageHotspots.put(pp.getProduct().getProduct_id(), iv);
                }

                // The size is taken only for pages with products, so any other page keeps the size
                // of the last page that had some.
                if (this.catalogue != null) {
                    this.pageWidth = this.catalogue.getPages().get(position).getWidth();
                    this.pageHeight = this.catalogue.getPages().get(position).getHeight();
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Creates one page per image URL, and also serves as the Hotspot source given to each page's
     * PhotoViewAttacher, reading the fragment's hotspot map and page size.
     */
    protected class ImagePagerAdapter extends PagerAdapter implements Hotspot {

        private String[] images;
        private LayoutInflater inflater;
        private int currentPos = -1;

        ImagePagerAdapter(String[] images) {
            this.images = images;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes exactly the layout that instantiateItem returned, since isViewFromObject
            // uses that view as the page's key object.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photoImage);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            PhotoViewAttacher pageAttacher = new PhotoViewAttacher(imageView, this);
            imageView.setTag(R.id.photoImage, pageAttacher);
            ImageService.displayImageFullSize(getActivity(), imageView, images[position], spinner, pageAttacher);
            // createHotspots finds this page through the position tag; the attacher is stored
            // under the R.id.photoImage key, so the two tags coexist.
            imageView.setTag(position);
            view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the page being shown builds hotspots when it is created, not the neighbouring
            // pages the pager creates in advance; the call follows addView so findViewWithTag can
            // reach the new page.
            if (position == pager.getCurrentItem()) {
                createHotspots(position);
            }

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view.equals(object);
        }

        /**
         * No pager state is saved: saveState returns null and this ignores its input, so pages are
         * rebuilt from images.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {

            return null;
        }

        /**
         * Returns the fragment's live map, not a copy, so it reflects the latest handleHotspots
         * call.
         */
        @Override
        public Map<Integer, HotspotImageView> getImageHotspots() {
            return imageHotspots;
        }

        @Override
        public int getPageWidth() {
            return pageWidth;
        }

        @Override
        public int getPageHeight() {
            return pageHeight;
        }


    }

}
