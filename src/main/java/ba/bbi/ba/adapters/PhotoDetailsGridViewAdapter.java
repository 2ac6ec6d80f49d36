/*
 * Shows a grid of photo URLs, each cell loading its image through the shared Volley image loader.
 * Cells are recycled with an ItemHolder kept in the view tag, and the click listener is set again
 * on every bind. Tapping a cell opens GalleryActivity with the full URL list and the tapped
 * position, so the gallery can start at that photo.
 */
package ba.bbi.ba.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import ba.bbi.ba.GalleryActivity;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * Adapter class for the photo details grid view
 *
 */
public class PhotoDetailsGridViewAdapter extends BaseAdapter {

    /**
     * origin of context
     */
    private Context context;

    /**
     * data for adapter to display
     */
    private ArrayList<String> data;

    /**
     * layout inflater
     */
    private LayoutInflater inflater;

    public PhotoDetailsGridViewAdapter(Context context, ArrayList<String> photoUrls) {
        this.data = photoUrls;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return data.size(); }

    @Override
    public Object getItem(int i) {
        // Returns the URL string at that position.
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell photos apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ItemHolder itemHolder;
        if(v == null) {
            v = inflater.inflate(R.layout.grid_item_photo, parent, false);
           // Looks up the cell's two views once; a recycled cell reads this holder back from its
           // tag.
           itemHolder = new ItemHolder(v);
            if (v != null)
                v.setTag(itemHolder);

        } else {
            itemHolder = (ItemHolder) v.getTag();
        }

        // Rebound on each call so a recycled cell opens the position it now shows.
        itemHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the application context but started through the
                // adapter's context.
                Intent galleryIntent = new Intent(context.getApplicationContext(), GalleryActivity.class);
                // ArrayList is Serializable, so the whole URL list travels in the intent as one
                // extra.
                galleryIntent.putExtra("urls", data);
                galleryIntent.putExtra("position", position);
                context.startActivity(galleryIntent);
            }
        });

        // The cell shows the default image while the URL loads and also if it fails.
        itemHolder.imageView.setImageUrl(data.get(position), VolleyService.getInstance(context).getImageLoader());
        itemHolder.imageView.setDefaultImageResId(R.drawable.default_img);
        itemHolder.imageView.setErrorImageResId(R.drawable.default_img);

        return v;
    }

    /**
     * This is item holder class
     * which fields are set data from photo urls.
     */
    class ItemHolder {
        /**
         * Cached child views of one grid cell.
         */
        LinearLayout layout;
        AspectRatioImageView imageView;

        ItemHolder(View v){
            layout = (LinearLayout) v.findViewById(R.id.grid_photo_item_layout);
            imageView = (AspectRatioImageView) v.findViewById(R.id.grid_photo_item_image);
        }
    }
}
