/*
 * Lists the user's favourite catalogue pages and opens a tapped one in FavouritesPagerActivity as
 * a set of full-size page images that can be swiped. The list comes from DatamodelService, and
 * each resume builds a new adapter and swaps in a fresh favourites query. On a tap, each favourite
 * becomes its catalogue's big-image URL for its page number, repeated URLs are dropped in order,
 * and the tapped entry's index among the remaining URLs becomes the pager's start. A map from
 * image URL to catalogue id is kept in a static field and passed to MainActivity before the
 * activity starts.
 */
package com.dravodor.katalozi.tabswipe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dravodor.katalozi.FavouritesPagerActivity;
import com.dravodor.katalozi.MainActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.adapter.FavoritesListViewAdapter;
import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.Favourite;
import com.dravodor.katalozi.services.DatamodelService;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FavoritesFragment extends Fragment {

    View rootView;
    /**
     * Static, so it is shared across instances and holds the map from the latest tap, from page
     * image URL to catalogue id.
     */
    static HashMap<String, Integer> favMap;
    ListView listView;
    /**
     * Read once when the fragment is created; refreshData replaces it, and onResume swaps a fresh
     * query into the adapter in any case.
     */
    List<Favourite> data = DatamodelService.getInstance().getFavorites();



    FavoritesListViewAdapter viewAdapter;


    public FavoritesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);

        if (Constants.isNetworkAvailable(getActivity())) {

            viewAdapter = new FavoritesListViewAdapter(getActivity(), R.layout.favorites_view, data);
            listView.setAdapter(viewAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    startactivity(position);

                }
            });
        } else {
            // No adapter is set offline, so the list can show its empty view.
            showToast(getString(R.string.noConnection));

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.noConnection)
                    .setMessage(R.string.noConnectionInternet)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(R.drawable.fail)
                    .show();
        }

        // Attached in both branches, so the placeholder shows for an empty favourites list as well
        // as offline.
        listView.setEmptyView(rootView.findViewById(R.id.emptyFavData));

        return rootView;
    }


    @Override
    public void onResume() {

        super.onResume();

        // rootView was set in onCreateView, which runs before onResume.
        listView = (ListView) rootView.findViewById(R.id.listView);
        // Replaces the adapter attached in onCreateView, and runs even offline, so after a resume
        // the list is filled whatever the network check said.
        viewAdapter = new FavoritesListViewAdapter(getActivity(),R.layout.favorites_view,data);
        listView.setAdapter(viewAdapter);
        // data can be stale, so the adapter is given the current favourites, which makes changes
        // made elsewhere show when the user returns.
        viewAdapter.swapItems(DatamodelService.getInstance().getFavorites());


    }

    private void startactivity(int position) {

        // LinkedHashSet keeps first-seen order and drops repeated URLs, so two favourites of the
        // same page give a single pager page.
        Set<String> imagesToPopulate = new LinkedHashSet<String>();
        // Queried again rather than taken from data, and the tapped position is used as an index
        // into this list, so the two must line up.
        List<Favourite> favorites = DatamodelService.getInstance().getFavorites();
        favMap = Maps.newLinkedHashMap();
        String tappedImg = null;
        for (Favourite favourite : favorites) {

            Catalogue catalogue = DatamodelService.getInstance().getCatalogue(favourite.getCat_id());
            // The favourite's page number is a zero-based index into the catalogue's big-image
            // list.
            String img = Iterables.get(Constants.getBigImages(catalogue), favourite.getPageNumber());
            imagesToPopulate.add(img);
            // Compares references, so only the exact object at the tapped position matches, not an
            // equal one.
            if (favourite == favorites.get(position)) {
                tappedImg = img;
            }
            // When a URL comes up again, its entry is overwritten by the latest favourite's
            // catalogue id.
            favMap.put(img,catalogue.getCat_id());

        }

        // Example: favourites whose URLs are u1, u2, u1 with row 2 tapped give imageUrls [u1, u2],
        // and the pager opens at index 0.
        String[] imageUrls = imagesToPopulate.toArray(new String[imagesToPopulate.size()]);
        // The tapped row's page among the URLs left once repeats are dropped.
        position = Arrays.asList(imageUrls).indexOf(tappedImg);

        Intent intent = new Intent(getActivity().getApplicationContext(), FavouritesPagerActivity.class);
        intent.putExtra(Constants.IMAGES, imageUrls);
        intent.putExtra(Constants.RESET_PAGER, true);
        intent.putExtra(Constants.PAGER_POSITION, position);
        // Passed to MainActivity before startActivity, so the map is in place when the pager
        // activity starts.
        MainActivity.setFavMap(favMap);
        startActivity(intent);

    }

    /**
     * Only replaces the field; the list on screen changes only when the next onResume builds a new
     * adapter.
     */
    public void refreshData() {

        this.data = DatamodelService.getInstance().getFavorites();
    }



    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }



}
