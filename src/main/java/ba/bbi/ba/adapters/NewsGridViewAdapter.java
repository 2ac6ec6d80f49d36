/*
 * Shows news items as grid cells, each with an image, date, title and a colored line, and opens
 * DetailActivity for category 102 when a cell is tapped. Cells are recycled: a new cell gets an
 * ItemHolder stored in its tag, and a reused cell reads the holder back, so views are looked up
 * once per cell. getView casts every entry to News, so the list must hold only News items even
 * though getItemId accepts others. The color string must be in a form Color.parseColor accepts,
 * such as "#336699", or binding throws IllegalArgumentException.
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
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * Adapter class for the news grid view
 *
 */
public class NewsGridViewAdapter extends BaseAdapter {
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

    @Override
    public long getItemId(int i) {
        // Only News entries give their own id; any other entry reports its position.
        return data.get(i) instanceof News ? ((News)data.get(i)).getId() : i;
    }

    public NewsGridViewAdapter(Context context, ArrayList<Object> news, String color) {
        this.data = news;
        this.color = color;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is a cell the grid is recycling, or null when a new one is needed.
        View v = convertView;
        ItemHolder itemHolder;
        if(v == null) {
            v = inflater.inflate(R.layout.grid_item, parent, false);
            itemHolder = new ItemHolder(v);
            // The tag written here is what the else branch reads back when this cell is recycled.
            if (v != null)
                v.setTag(itemHolder);

        } else {
            itemHolder = (ItemHolder) v.getTag();
        }

        // Set again on every bind because a recycled cell may have shown another position; the
        // listener captures the position being bound now.
        itemHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(context, DetailActivity.class);
                // Only the position, id and category are sent; unlike the home slider, no
                // home_news flag is added.
                detailIntent.putExtra("position", position);
                detailIntent.putExtra("id", ((News) data.get(position)).getId());
                // The category title is looked up from the local database for category 102, in the
                // language stored under "lng", defaulting to "bh".
                detailIntent.putExtra("category_string", Util.getInstance(context).getDatabaseHandler().
                        getCategory(102, App.appPrefs.getString("lng", "bh")).getTitle());
                detailIntent.putExtra("category_id", 102);
                context.startActivity(detailIntent);
            }
        });

        itemHolder.imageView.setImageUrl(((News) data.get(position)).getArticleImage(), VolleyService.getInstance(context).getImageLoader());
        itemHolder.imageView.setDefaultImageResId(R.drawable.default_img);
        itemHolder.imageView.setErrorImageResId(R.drawable.default_img);
        itemHolder.date.setText(Util.dateParse(((News) data.get(position)).getDate()));
        itemHolder.title.setText(((News) data.get(position)).getTitle());
        // The color is parsed again on every bind; an invalid string throws here.
        itemHolder.line.setBackgroundColor(Color.parseColor(color));

        return v;
    }

    /**
     * This is item holder class
     * which fields are set data from news.
     */
    class ItemHolder {
        /**
         * Caches the cell's child views so binding does not search the layout each time.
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
