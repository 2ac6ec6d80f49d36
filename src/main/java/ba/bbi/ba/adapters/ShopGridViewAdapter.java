/*
 * Backs a grid of shop logos built from a shared list of objects. getView inflates a new cell or
 * reuses a recycled one, keeping its child views in an ItemHolder stored as the view's tag, then
 * shows the shop's logo URL through the shared Volley image loader. Tapping a cell starts
 * DetailActivity with the shop's position, id and sub-category, plus the category currently
 * selected in the hosting MainActivity; that category's title is looked up in the local database
 * in the saved language.
 */
package ba.bbi.ba.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import ba.bbi.ba.App;
import ba.bbi.ba.DetailActivity;
import ba.bbi.ba.MainActivity;
import ba.bbi.ba.models.Shop;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

public class ShopGridViewAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to the list show up on the next getCount or
     * getView; getView and the click handler cast every element they read to Shop.
     */
    private ArrayList<Object> data;
    private Context context;

    /**
     * Requiring MainActivity rather than any Context is what lets the click handler cast context
     * back to MainActivity to read the selected category.
     */
    public ShopGridViewAdapter(MainActivity context, ArrayList<Object> data){
        this.data = data;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = convertView;
        ItemHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its
        // holder attached as the tag; a recycled view already carries its holder, which avoids
        // repeated findViewById lookups.
        if (item == null) {
            item = inflater.inflate(R.layout.shop_grid_item, parent, false);
            holder = new ItemHolder(item);
            if (item != null) {
                item.setTag(holder);
            }
        } else {
            holder = (ItemHolder) item.getTag();
        }

        //opens details activity
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detailIntent = new Intent(context, DetailActivity.class);
                detailIntent.putExtra("position", position);
                detailIntent.putExtra("id", ((Shop)data.get(position)).getId());
                // Uses the category selected in MainActivity at click time, not at bind time, with
                // its title in the language stored under "lng", defaulting to "bh".
                detailIntent.putExtra("category_string", Util.getInstance(context).getDatabaseHandler().getCategory(((MainActivity) context).getCategorySelected(), App.appPrefs.getString("lng", "bh")).getTitle());
                detailIntent.putExtra("category_id", ((MainActivity) context).getCategorySelected());
                detailIntent.putExtra("sub_category_id", ((Shop)data.get(position)).getParentSubCategory());
                context.startActivity(detailIntent);
            }
        });

        //load data
        holder.imageView.setImageUrl(((Shop)data.get(position)).getLogo(), VolleyService.getInstance(context).getImageLoader());
        // The same placeholder drawable is shown while the logo loads and when loading fails.
        holder.imageView.setDefaultImageResId(R.drawable.default_img);
        holder.imageView.setErrorImageResId(R.drawable.default_img);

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
        // Shops report their own id; any other element falls back to its index, so a non-Shop at
        // position 3 gets id 3.
        return data.get(i) instanceof Shop ? ((Shop) data.get(i)).getId() : i;
    }

    class ItemHolder {
        LinearLayout layout;
        AspectRatioImageView imageView;

        ItemHolder(View v) {
            layout = (LinearLayout) v.findViewById(R.id.shop_grid_item_layout);
            imageView = (AspectRatioImageView) v.findViewById(R.id.shop_grid_item_image);
        }
    }
}
