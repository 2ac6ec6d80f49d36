/*
 * Backs a grid of video articles, each cell showing a thumbnail, a date, a title and a colored
 * line. getView reuses recycled cells through an ItemHolder kept in the view's tag, loads the
 * video's image URL with the Volley image loader, formats the date with Util.dateParse and tints
 * the line with the color string given to the constructor. Tapping a cell opens DetailActivity for
 * that article under a fixed video category, whose title is read from the local database in the
 * language saved in preferences.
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
import ba.bbi.ba.models.VideoArticle;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * Adapter that loads and shows video items in a grid.
 */
public class VideoGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<Object> data;
    private Context context;
    /**
     * Passed to Color.parseColor on every bind, so it must be a format that method accepts, such
     * as "#1E88E5"; an unparsable string makes getView throw IllegalArgumentException.
     */
    private String color;

    /**
     *
     * @param context context used for inflating views and starting activities
     * @param data data for loading
     * @param color color of the line shown in each item
     */
    public VideoGridViewAdapter(Context context, ArrayList<Object> data, String color){
        this.data = data;
        this.color = color;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View item = convertView;
        ItemHolder holder;
        // Inflates a new cell only when nothing is recycled; a reused view already holds its
        // ItemHolder as the tag, so its child views are not looked up again.
        if (item == null) {
            item = inflater.inflate(R.layout.grid_item, parent, false);
            holder = new ItemHolder(item);
            if (item != null) {
                item.setTag(holder);
            }
        } else {
            holder = (ItemHolder) item.getTag();
        }

        // Set again on each bind so a recycled cell opens the article for its current position,
        // which the anonymous class captures as a final value.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detailIntent = new Intent(context, DetailActivity.class);
                detailIntent.putExtra("position", position);
                // The element at the clicked position must be a VideoArticle, or this cast throws
                // ClassCastException.
                detailIntent.putExtra("id", ((VideoArticle)data.get(position)).getId());
                // 105 is the category id used for video articles
                detailIntent.putExtra("category_string", Util.getInstance(context).getDatabaseHandler().getCategory(105, App.appPrefs.getString("lng", "bh")).getTitle());
                detailIntent.putExtra("category_id", 105);
                // No sub-category extra is added, so DetailActivity receives only the position,
                // the id and the two category values.
                context.startActivity(detailIntent);
            }
        });

        // The thumbnail comes from the article's video object, not from the article itself, and
        // the placeholder covers both loading and failure.
        holder.imageView.setImageUrl(((VideoArticle)data.get(position)).getVideo().getImage(), VolleyService.getInstance(context).getImageLoader());
        holder.imageView.setDefaultImageResId(R.drawable.default_img);
        holder.imageView.setErrorImageResId(R.drawable.default_img);
        holder.date.setText(Util.dateParse(((VideoArticle)data.get(position)).getDate()));
        holder.title.setText(((VideoArticle)data.get(position)).getTitle());
        // Parsed again on every bind rather than once in the constructor.
        holder.line.setBackgroundColor(Color.parseColor(color));
        return item;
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
    public long getItemId(int i) {
        // Video articles report their own id; any other element falls back to its index.
        return data.get(i) instanceof VideoArticle ? ((VideoArticle) data.get(i)).getId() : i;
    }

    /**
     * Keeps the five child views found once per inflated cell, so rebinding only sets their
     * content.
     */
    class ItemHolder {
        LinearLayout layout;
        AspectRatioImageView imageView;
        TextView date;
        TextView title;
        View line;

        ItemHolder(View v) {
            layout = (LinearLayout) v.findViewById(R.id.grid_item_layout);
            imageView = (AspectRatioImageView) v.findViewById(R.id.grid_item_image);
            date = (TextView) v.findViewById(R.id.grid_item_date);
            title = (TextView) v.findViewById(R.id.grid_item_title);
            line = v.findViewById(R.id.item_line);
        }
    }
}
