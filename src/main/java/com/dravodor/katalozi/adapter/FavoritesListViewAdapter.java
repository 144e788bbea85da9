/*
 * Lists favourite pages, one row per Favourite. Each row looks up the favourite's catalogue in
 * DatamodelService and shows the catalogue's name and cat_name, the saved page's thumbnail, a
 * one-based page label and the text from getDaysRemaining. A remove button deletes the favourite
 * and reloads the list, and swapItems replaces the data and refreshes the view.
 */
package com.dravodor.katalozi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.model.Favourite;
import com.dravodor.katalozi.services.DatamodelService;
import com.dravodor.katalozi.services.ImageService;

import java.util.List;

/**
 * Adapter used in the favorite views to show the {@link Catalogue}.
 *
 */
public class FavoritesListViewAdapter extends BaseAdapter {
    private int layoutResourceId;
    /**
     * Favourites in display order; the position given to getView indexes straight into this list,
     * and swapItems replaces it wholesale.
     */
    private List<Favourite> data;

    private Activity mainActivity;

    public FavoritesListViewAdapter(Activity mainActivity, int layoutResourceId, List<Favourite> data) {
        this.mainActivity = mainActivity;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // Only a new row is inflated and searched; a recycled row brings its ViewHolder back
        // through the tag.
        if (row == null) {
            LayoutInflater inflater = mainActivity.getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.title = (TextView) row.findViewById(R.id.favoriteTitle);
            holder.subTitle = (TextView) row.findViewById(R.id.favoriteSubTitle);
            holder.validTo = (TextView) row.findViewById(R.id.favoriteDuration);
            holder.description = (TextView) row.findViewById(R.id.favoriteDescription);
            holder.image = (ImageView) row.findViewById(R.id.favoriteImage);

            holder.imageButton = (ImageButton) row.findViewById(R.id.favoriteRemove);

            holder.progressBar = (ProgressBar) row.findViewById(R.id.favoriteProgress);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The listener is attached on every bind, so a recycled row deletes the favourite it now
        // shows. Deleting reloads the favourites from DatamodelService and swaps them in, which
        // redraws the list.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.get(position)
                        .delete();
                swapItems(DatamodelService.getInstance()
                        .getFavorites());
            }
        });

        if (data != null && !data.isEmpty()) {
            // The catalogue is found by the favourite's cat_id; when none comes back, the
            // favourite is deleted and the row gets no new content.
            Favourite fav = data.get(position);
            Catalogue cat = DatamodelService.getInstance()
                    .getCatalogue(fav.getCat_id());

            // Any exception while binding is swallowed and the row is returned as it is.
            try {
                if (cat != null) {
                    String image = "";

                    if (fav != null) {
                        // Picks the thumbnail: a page number above 0 selects that page, 0 or less
                        // selects the first page, and an index past the end falls back to the
                        // first page. Example: pageNumber 7 on a 5-page catalogue throws, so page
                        // 0's small image is used. With no pages, image stays an empty string.
                        if (cat.getPages() != null && !cat.getPages()
                                .isEmpty()) {
                            try {
                                if (fav.getPageNumber() > 0) {
                                    image = cat.getPages()
                                            .get(fav.getPageNumber())
                                            .getSmall_image();
                                } else {
                                    image = cat.getPages()
                                            .get(0)
                                            .getSmall_image();
                                }
                            } catch (IndexOutOfBoundsException except) {
                                image = cat.getPages()
                                        .get(0)
                                        .getSmall_image();
                            }
                        }
                    }

                    ImageService.displayImage(mainActivity, holder.image, image, holder.progressBar);

                    holder.title.setText(cat.getName());
                    holder.subTitle.setText(cat.getCat_name());
                    // Page numbers index the pages list from 0 and are shown from 1, so pageNumber
                    // 0 reads as page 1.
                    holder.description.setText(mainActivity.getString(R.string.lbl_page, fav.getPageNumber() + 1));
                    holder.validTo.setText(DatamodelService.getInstance()
                                                   .getDaysRemaining(cat, mainActivity));
                } else if (fav != null) {
                    fav.delete();
                }
            } catch (Exception e) {
            }
        }

        return row;
    }

    /**
     * Swap the items in the data with new items.
     *
     * @param data the new data.
     */
    public void swapItems(List<Favourite> data) {
        // Replaces the list reference rather than its contents; notifyDataSetChanged then makes
        // the list view ask again for the count and the rows.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * To optimize this function if multiple same views are rendered, there is a holder for their values.
     */
    static class ViewHolder {
        TextView title;
        TextView subTitle;
        TextView description;
        TextView validTo;

        ImageView image;
        ImageButton imageButton;

        ProgressBar progressBar;
    }
}
