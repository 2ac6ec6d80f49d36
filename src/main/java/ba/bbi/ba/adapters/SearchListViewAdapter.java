/*
 * Lists search results, each entry a SearchItem, as rows with an image, a title and a line colored
 * for the result's category. Tapping a row loads the full record from the local database by
 * category and id, in the language stored under "lng", and asks SearchActivity to show the
 * matching detail fragment, so the context must be a SearchActivity. Rows are recycled through an
 * ItemViewHolder kept in the view tag.
 */
package ba.bbi.ba.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ba.bbi.ba.App;
import ba.bbi.ba.SearchActivity;
import ba.bbi.ba.fragments.EventDetailsFragment;
import ba.bbi.ba.fragments.NewsDetailsFragment;
import ba.bbi.ba.fragments.PhotoDetailsFragment;
import ba.bbi.ba.fragments.ShopDetailsFragment;
import ba.bbi.ba.fragments.VideoDetailsFragment;
import ba.bbi.ba.models.Event;
import ba.bbi.ba.models.News;
import ba.bbi.ba.models.Photo;
import ba.bbi.ba.models.SearchItem;
import ba.bbi.ba.models.Shop;
import ba.bbi.ba.models.VideoArticle;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * Adapter class for the search results list view
 *
 */
public class SearchListViewAdapter extends BaseAdapter {

    /**
     * data for adapter to display
     */
    private ArrayList<Object> results; //ListView items
    /**
     * origin of context
     */
    private Context context;

    public SearchListViewAdapter(Context context, ArrayList<Object> searchItems) {
        // The list is kept as given; every entry must be a SearchItem, since getView and the click
        // handler cast without checking.
        this.results = searchItems;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // The inflater is fetched on every call here rather than once in the constructor.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ItemViewHolder itemHolder;

        if(v == null) {
            v = inflater.inflate(R.layout.search_list_item, parent, false);
            itemHolder = new ItemViewHolder(v);
            // The tag set here is what the else branch reads when the row is recycled.
            if (v != null)
                v.setTag(itemHolder);
        } else {
            itemHolder = (ItemViewHolder) v.getTag();
        }

        // Set again on every bind because a recycled row may have shown another result; the
        // listener captures the current position.
        itemHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category ids choose the detail type: 102 news, 103 event, 104 photo, 105 video,
                // and anything else is treated as a shop. For example, a result with category 110
                // falls to the default case.
                switch(((SearchItem)results.get(position)).getCategoryId()){

                    case 102:
                        // Each case loads the record for the result's id in the current language,
                        // "bh" when none is set.
                        News news = Util.getInstance(context).getDatabaseHandler().
                                getSingleNews(((SearchItem)results.get(position)).getId(), App.appPrefs.getString("lng", "bh"));
                        ((SearchActivity) context).SwitchFragment(NewsDetailsFragment.newInstance(news), "");
                        break;

                    case 103:
                        Event event = Util.getInstance(context).getDatabaseHandler().
                                getSingleEvent(((SearchItem)results.get(position)).getId(), App.appPrefs.getString("lng", "bh"));
                        ((SearchActivity) context).SwitchFragment(EventDetailsFragment.newInstance(event), "");
                        break;

                    case 104:
                        Photo photo = Util.getInstance(context).getDatabaseHandler().
                                getSinglePhoto(((SearchItem)results.get(position)).getId(), App.appPrefs.getString("lng", "bh"));
                        ((SearchActivity) context).SwitchFragment(PhotoDetailsFragment.newInstance(photo), "");
                        break;

                    case 105:
                        VideoArticle video = Util.getInstance(context).getDatabaseHandler().
                                getSingleVideoArticle(((SearchItem)results.get(position)).getId(), App.appPrefs.getString("lng", "bh"));
                        ((SearchActivity) context).SwitchFragment(VideoDetailsFragment.newInstance(video), "");
                        break;

                    default:
                        // Every category not listed above is handled as a shop, and its category
                        // id is passed on to ShopDetailsFragment.
                        Shop shop = Util.getInstance(context).getDatabaseHandler().
                                getSingleShop(((SearchItem)results.get(position)).getId(), App.appPrefs.getString("lng", "bh"));
                        ((SearchActivity) context).SwitchFragment(ShopDetailsFragment.newInstance(shop,((SearchItem)results.get(position)).getCategoryId()), "");
                        break;
                }
            }
        });

        // The image loads through the shared Volley loader, with the default image shown while
        // loading and on failure.
        itemHolder.imageView.setImageUrl(((SearchItem)results.get(position)).getImageUrl(), VolleyService.getInstance(context).getImageLoader());
        itemHolder.imageView.setDefaultImageResId(R.drawable.default_img);
        itemHolder.imageView.setErrorImageResId(R.drawable.default_img);
        itemHolder.title.setText(((SearchItem)results.get(position)).getTitle());
        // Util.getColorString gives a color string for the result's category, which is parsed for
        // the row's line.
        itemHolder.view.setBackgroundColor(Color.parseColor(Util.getColorString(((SearchItem) results.get(position)).getCategoryId())));
        return v;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Results have no id of their own here, so the position is used.
        return i;
    }

    /**
     * ItemViewHolder, bind view with data
     */
    static class ItemViewHolder {

        LinearLayout layout;
        AspectRatioImageView imageView;
        TextView title;
        View view;

        ItemViewHolder(View v){
            layout = (LinearLayout) v.findViewById(R.id.search_layout);
            imageView = (AspectRatioImageView) v.findViewById(R.id.search_image_view);
            title = (TextView) v.findViewById(R.id.search_text_view);
            view = v.findViewById(R.id.search_cat_line);
        }
    }
}
