/*
 * Shows companies as a grid and, when one is tapped, applies it as a catalogue filter in
 * MainActivity and moves to the first tab. Rows come from the local Filter table, grouped by name
 * so each name appears once, and kept only where category_group_id is 3. If the network check
 * fails, no adapter is set, and a long toast and an alert dialog report the missing connection.
 */
package com.dravodor.katalozi.tabswipe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dravodor.katalozi.MainActivity;
import com.dravodor.katalozi.R;
import com.dravodor.katalozi.adapter.CompaniesGridViewAdapter;
import com.dravodor.katalozi.constants.Constants;
import com.dravodor.katalozi.model.Filter;
import com.dravodor.katalozi.model.Filter_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class CompaniesFragment extends Fragment {

    private GridView gridView;
    private CompaniesGridViewAdapter companiesGridViewAdapter;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_companies, container, false);
        gridView = (GridView) rootView.findViewById(R.id.gridCompaniesView);


        if (Constants.isNetworkAvailable(getActivity())) {

            List<Filter> companies = SQLite.select().from(Filter.class).groupBy(Filter_Table.name).having(Filter_Table.category_group_id.is(3)).queryList();
            // The adapter keeps the query result in its order, and filterCompany reads items back
            // from it by grid position, so a click relies on this adapter being set.
            companiesGridViewAdapter = new CompaniesGridViewAdapter((MainActivity) getActivity(), companies);
            gridView.setAdapter(companiesGridViewAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    filterCompany(position);
                }
            });

        } else {
            // This branch sets no adapter, so the grid has nothing to list and shows the empty
            // view attached below.
            showToast(getString(R.string.noConnection));

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.noConnection)
                    .setMessage(R.string.noConnectionInternet)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // The OK button only closes the dialog.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(R.drawable.fail)
                    .show();

        }

        // Set in both branches, so the placeholder appears both when the query returns no rows and
        // when no adapter was attached.
        gridView.setEmptyView(rootView.findViewById(R.id.emptyCatalogueData));

        return rootView;

    }

    private void filterCompany(int position) {

        // Uses companiesGridViewAdapter, which exists only after the network branch ran; the click
        // listener is registered only in that branch too. The filter is applied in the host
        // activity before it switches to tab 0, and both calls need the host to be a MainActivity,
        // or the cast throws ClassCastException.
        Filter filters = companiesGridViewAdapter.getItem(position);
        ((MainActivity) getActivity()).filterCatalogues(filters);
        ((MainActivity) getActivity()).switchTab(0);
        Toast.makeText(getActivity(), String.format("Filter aktivan: %s", filters.getName()), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {

        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

}
