/*
 * Shows a grid of catalogues listed as similar and, when one is tapped, restarts the host activity
 * on that catalogue. The ids come as strings in the fragment arguments and are resolved through
 * DatamodelService in onCreate; the grid and a banner ad are set up in onActivityCreated on the
 * view from onCreateView. A tap reuses the current activity's intent, replaces its image URLs,
 * similar ids, catalogue id and pager settings, finishes the activity and starts it again with
 * that intent.
 */
package com.dravodor.katalozi.tabswipe;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.adapter.SimilarCataloguesGridViewAdapter;
import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.services.DatamodelService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.common.collect.Lists;

import java.util.List;

public class SimilarCatalogueFragment extends Fragment {

    private List<Catalogue> similar;
    private GridView gridView;
    private SimilarCataloguesGridViewAdapter customGridAdapter;
    private AdView mAdView;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a SIMILAR_IMAGES array of numeric ids; a non-numeric id makes
        // Integer.valueOf throw NumberFormatException.
        this.similar = Lists.newArrayList();
		String[] similarIds = getArguments().getStringArray(Constants.SIMILAR_IMAGES);
        for (String id : similarIds) {

            // The list follows the order of the id array, and the adapter is given this same list.
            this.similar.add(DatamodelService.getInstance().getCatalogue(Integer.valueOf(id)));
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        gridView = (GridView) rootView.findViewById(R.id.similarGridview);
        customGridAdapter = new SimilarCataloguesGridViewAdapter(getActivity(), R.layout.similar_catalogues_grid, this.similar);
        gridView.setAdapter(customGridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter and the similar list are the same list, so the grid position indexes
                // both.
                startactivity(similar.get(position));
            }
        });

        mAdView = (AdView) rootView.findViewById(R.id.adView);
        mAdView.bringToFront();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.similar_catalogues, container, false);
        return rootView;
    }

    private void startactivity(Catalogue catalogue) {

        // If the catalogue is null, the tap does nothing.
        if(catalogue != null) {

            List<String> bigImages = Constants.getBigImages(catalogue);
            String[] imageUrls = bigImages.toArray(new String[bigImages.size()]);
            List<String> similarIds = Lists.newArrayList(catalogue.getSimilar());
            String[] similar = similarIds.toArray(new String[similarIds.size()]);

            // The existing intent is reused, so any extras not overwritten below carry over to the
            // new activity.
            Intent intent = getActivity().getIntent();
            // The current screen is finished first, so the restarted one replaces it rather than
            // stacking on top.
            getActivity().finish();
            intent.putExtra(Constants.IMAGES, imageUrls);
            intent.putExtra(Constants.SIMILAR, similar);
            intent.putExtra(Constants.CATALOGUE_ID, catalogue.getCat_id());
            intent.putExtra(Constants.RESET_PAGER, true);
            // The restarted screen opens at pager position 0 for the new catalogue's images.
            intent.putExtra(Constants.PAGER_POSITION, 0);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the fragment's own pause and destroyed before super.onDestroy,
        // and it is resumed after super.onResume.
        mAdView.pause();
        super.onPause();
    }

    /** Called when the fragment resumes */
    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
    }

    /** Called before the fragment is destroyed */
    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }
}
