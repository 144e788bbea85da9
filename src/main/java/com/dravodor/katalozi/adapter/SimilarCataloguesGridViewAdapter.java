/*
 * Fills the similar-catalogues grid from the list given to the constructor, one cell per Catalogue
 * with its thumbnail and a label of name plus the text from DatamodelService.getDaysRemaining.
 * Thumbnails go through ImageService without a progress view, and the label is built as an HTML
 * fragment flattened to plain text.
 */
package com.dravodor.katalozi.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.katalozi.R;
import com.dravodor.katalozi.model.Catalogue;
import com.dravodor.katalozi.services.DatamodelService;
import com.dravodor.katalozi.services.ImageService;

import java.util.List;

import org.acra.ACRA;

/**
 * Adapter used in the catalogue view to show the similar catalogues.
 *
 */
public class SimilarCataloguesGridViewAdapter extends BaseAdapter {
    private int layoutResourceId;
    private Activity catalogueActivity;
    /**
     * Read for count, items and binding; the adapter keeps the reference it was given, so changes
     * the owner makes to that list show after notifyDataSetChanged.
     */
    private List<Catalogue> catalogues;

    public SimilarCataloguesGridViewAdapter(Activity catalogueActivity, int layoutResourceId, List<Catalogue> catalogues) {
        this.catalogues = catalogues;
        this.layoutResourceId = layoutResourceId;
        this.catalogueActivity = catalogueActivity;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // Only a new row is inflated and searched; a recycled row brings its ViewHolder back
        // through the tag.
        if (row == null) {
            LayoutInflater inflater = catalogueActivity.getLayoutInflater();

            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.similarCatalogueText);
            holder.image = (ImageView) row.findViewById(R.id.similarCatalogue);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // A null or empty list leaves the row unbound; a failing bind is reported to ACRA and the
        // row is returned with its earlier content.
        if (catalogues != null && !catalogues.isEmpty()) {
            try {
                Catalogue catalogue = catalogues.get(position);
                String thumb_url = catalogue.getImage();
                ImageService.displayImage(catalogueActivity, holder.image, thumb_url);
                // For a name X, "<b>X</b><br />" plus the remaining-days text parses to X, a line
                // break and that text; toString drops the bold styling.
                String description = fromHtml("<b>" + catalogue.getName() + "</b><br />"
                                                      + DatamodelService.getInstance()
                        .getDaysRemaining(catalogue, catalogueActivity)).toString();
                holder.imageTitle.setText(description);
            } catch (Exception e) {
                ACRA.getErrorReporter().handleException(e);
            }
        }

        return row;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    @Override
    public int getCount() {
        return catalogues.size();
    }

    @Override
    public Object getItem(int position) {
        return catalogues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    /**
     * To optimize this function if multiple same views are rendered, there is a holder for their values.
     */
    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
    }
}
