/*
 * Shows photo articles as grid cells with an image, date, title and a colored line, and opens
 * DetailActivity for category 104 on tap. It uses the same grid_item layout and view ids as the
 * news grid, but every entry is cast to Photo. Cells are recycled through an ItemHolder stored in
 * the view tag, and each bind sets the listener and contents again. The color string must be in a
 * form Color.parseColor accepts, such as "#336699", or binding throws IllegalArgumentException.
 */
package ba.bbi.ba.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ba.bbi.ba.App;
import ba.bbi.ba.DetailActivity;
import ba.bbi.ba.models.News;
import ba.bbi.ba.models.Photo;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * Adapter class for the photo grid view
 *
 */
public class PhotoGridViewAdapter extends BaseAdapter {

    /**
     * origin of context
     */
    private Context context;

    /**
     * data for adapter to display
     */
    private ArrayList<Object> data;

    /**
     * layout inflater
     */
    private LayoutInflater inflater;

    /**
     * hex color string
     */
    private String color;

    public PhotoGridViewAdapter(Context context, ArrayList<Object> news, String color) {
        this.data = news;
        this.color = color;
        this.context = context;
        // The inflater is fetched once here and reused for every new cell.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return data.size(); }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Only entries that are News give their own id; any other entry reports its position.
        return data.get(i) instanceof News ? ((News)data.get(i)).getId() : i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemHolder itemHolder;
        if(v == null) {
            // Inflating with the parent but without attaching it gives the cell the grid's layout
            // parameters while leaving the adding to the grid.
            v = inflater.inflate(R.layout.grid_item, parent, false);
            itemHolder = new ItemHolder(v);
            if (v != null)
                v.setTag(itemHolder);

        } else {
            itemHolder = (ItemHolder) v.getTag();
        }

        // Set again on every bind so a recycled cell opens the item it now shows, not the one it
        // showed before.
        itemHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(context, DetailActivity.class);
                detailIntent.putExtra("position", position);
                // Throws ClassCastException if the entry at this position is not a Photo.
                detailIntent.putExtra("id", ((Photo) data.get(position)).getId());
                // The category title comes from the local database for category 104, in the
                // language stored under "lng", defaulting to "bh".
                detailIntent.putExtra("category_string", Util.getInstance(context).getDatabaseHandler().
                        getCategory(104, App.appPrefs.getString("lng", "bh")).getTitle());
                detailIntent.putExtra("category_id", 104);
                context.startActivity(detailIntent);
            }
        });

        // Loads asynchronously through the shared Volley image loader; the default image shows
        // while it loads and if it fails.
        itemHolder.imageView.setImageUrl(((Photo) data.get(position)).getArticleImage(), VolleyService.getInstance(context).getImageLoader());
        itemHolder.imageView.setDefaultImageResId(R.drawable.default_img);
        itemHolder.imageView.setErrorImageResId(R.drawable.default_img);
        // Util.dateParse turns the photo's stored date into the text shown on the cell.
        itemHolder.date.setText(Util.dateParse(((Photo) data.get(position)).getDate()));
        itemHolder.title.setText(((Photo) data.get(position)).getTitle());
        // The color is parsed on every bind; an invalid string throws here.
        itemHolder.line.setBackgroundColor(Color.parseColor(color));

        return v;
    }

    /**
     * This is item holder class
     * which fields are set data from photos.
     */
    class ItemHolder {
        /**
         * Child views of one cell, looked up once when the cell is created.
         */
        LinearLayout layout;
        AspectRatioImageView imageView;
        TextView date;
        TextView title;
        View line;

        ItemHolder(View v){
            layout = (LinearLayout) v.findViewById(R.id.grid_item_layout);
            imageView = (AspectRatioImageView) v.findViewById(R.id.grid_item_image);
            date = (TextView) v.findViewById(R.id.grid_item_date);
            title = (TextView) v.findViewById(R.id.grid_item_title);
            line = v.findViewById(R.id.item_line);
        }
    }
}
