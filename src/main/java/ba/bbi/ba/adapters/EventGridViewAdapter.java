/*
 * Binds a list of events to grid cells showing an image, the start date and the title above a
 * colored line. Tapping a cell opens DetailActivity for that event. getView reuses recycled cells
 * through an ItemHolder stored as the view tag, and every bind sets a fresh click listener for the
 * cell's current position.
 */
package ba.bbi.ba.adapters;

import android.app.Activity;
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
import ba.bbi.ba.MainActivity;
import ba.bbi.ba.models.Event;
import ba.bbi.ba.models.News;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * Every element of data must be an Event, or binding throws ClassCastException.
 */
public class EventGridViewAdapter extends BaseAdapter{
	
	private MainActivity context;
	private LayoutInflater inflater;	
	private ArrayList<Object> data;
	/**
	 * Passed to Color.parseColor on every bind, so it must be a form such as "#RRGGBB"; a string
	 * it cannot parse throws IllegalArgumentException.
	 */
	private String color;
	
	public EventGridViewAdapter (MainActivity context, ArrayList<Object> data, String color) {
		this.data = data;
		this.color = color;
		this.context = context;		
		this.inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View item = convertView;
		final ItemHolder holder;

		if(item == null) {
			
			item = inflater.inflate(R.layout.grid_item, parent, false);
			holder = new ItemHolder(item);
			
			if(item != null)
				item.setTag(holder);
		} else {
			holder = (ItemHolder) item.getTag();
		}

		
		// A recycled cell can show a different position, so the listener is rebuilt on each bind
		// to capture the current one.
		holder.layout.setOnClickListener(new View.OnClickListener() {									
			
			@Override
			public void onClick(View v) {
			Intent detailIntent = new Intent(context, DetailActivity.class);
				detailIntent.putExtra("position", position);
				detailIntent.putExtra("id", ((Event)data.get(position)).getId());
				// The category title is read for id 103 in the language stored under "lng", with
				// "bh" as the default.
				detailIntent.putExtra("category_string", Util.getInstance(context).getDatabaseHandler().getCategory(103,  App.appPrefs.getString("lng", "bh")).getTitle());
				// 103 is the same number that DetailsPagerAdapter maps to EventDetailsFragment.
				detailIntent.putExtra("category_id", 103);
				context.startActivity(detailIntent);
				
			}
		});
		
		holder.imageView.setImageUrl(((Event) data.get(position)).getArticleImage(), VolleyService.getInstance(context).getImageLoader());
		holder.imageView.setDefaultImageResId(R.drawable.default_img);
		holder.imageView.setErrorImageResId(R.drawable.default_img);
		
		holder.date.setText(Util.dateParse(((Event) data.get(position)).getStartDate()));
		holder.title.setText(((Event) data.get(position)).getTitle());
		holder.line.setBackgroundColor(Color.parseColor(color));
		return item;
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
		// Only elements that are News report their own id; any other element reports its position.
		return (data.get(position) instanceof News) ? ((News) data.get(position)).getId() : position;
	}
	
	/**
	 * Holds each cell's view lookups, done once at inflation, so rebinding a recycled cell skips
	 * findViewById.
	 */
	class ItemHolder {
		LinearLayout layout;
		AspectRatioImageView imageView;
		TextView date;
		TextView title;
		View line;
		
		ItemHolder(View v) {
			this. layout = (LinearLayout) v.findViewById(R.id.grid_item_layout);
			this.imageView = (AspectRatioImageView) v.findViewById(R.id.grid_item_image);
			this.date = (TextView) v.findViewById(R.id.grid_item_date);
			this.title = (TextView) v.findViewById(R.id.grid_item_title);  
			this.line = v.findViewById(R.id.item_line); 
		}
	}
}
