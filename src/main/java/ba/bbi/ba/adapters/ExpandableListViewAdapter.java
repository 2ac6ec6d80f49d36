/*
 * Drives a drawer's expandable category list, with one group per category and one child per
 * subcategory, each tinted with its category color. Tapping a group that has subcategories expands
 * it, and the expand listener then collapses the group previously recorded in previousItem.
 * Tapping a leaf group or any child calls MainActivity.switchCategoryFragment with the ids as
 * strings and closes the drawer. setSelectedSubCategory stores the tapped child's positions and
 * redraws the list so getChildView can highlight that row.
 */
package ba.bbi.ba.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ba.bbi.ba.MainActivity;
import ba.bbi.ba.models.Category;
import ba.bbi.ba.models.SubCategory;
import ba.bbicentar.android.R;

import java.util.ArrayList;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private MainActivity context;
    private ArrayList<Category> categories;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView expandableListView;
    /**
     * -1 means no group is recorded as expanded. It is updated by the expand listener and reset by
     * taps on groups without children.
     */
    private int previousItem = -1;
    /**
     * Both positions default to 0, so child 0 of group 0 is highlighted until
     * setSelectedSubCategory is first called.
     */
    private int selectedSubCategory;
    private int selectedCategory;

    public static final String TAG = ExpandableListViewAdapter.class.getSimpleName();

    public ExpandableListViewAdapter(Context context, ArrayList<Category> categories, DrawerLayout mDrawerLayout, final ExpandableListView expandableListView) {
        super();
        this.context = (MainActivity)context;
        this.categories = categories;
        this.mDrawerLayout = mDrawerLayout;
        this.expandableListView = expandableListView;

        this.expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a newly recorded group collapses the old one. A repeat expand of the
                // recorded group collapses it instead and clears the record, so the repeat acts as
                // a toggle.
                if (groupPosition != previousItem) {
                    expandableListView.collapseGroup(previousItem);
                    previousItem = groupPosition;
                } else {
                    expandableListView.collapseGroup(groupPosition);
                    previousItem = -1;
                }
            }
        });
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null subcategory list counts as zero children. That hides the indicator and makes a
        // group tap switch category directly.
        return (categories.get(groupPosition).getSubCategories() != null ) ? categories.get(groupPosition).getSubCategories().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View itemView,
                             ViewGroup viewGroup) {
        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_* attributes on the layout's root are ignored.
            itemView = inflater.inflate(R.layout.group_layout, null);

            if (itemView != null) {
                GroupViewHolder viewHolder = new GroupViewHolder();
                viewHolder.text = (TextView) itemView.findViewById(R.id.category);
                viewHolder.color = itemView.findViewById(R.id.itemColor);
                viewHolder.indicator = (ImageView) itemView
                        .findViewById(R.id.indicator);

                itemView.setTag(viewHolder);
            }
        }

        GroupViewHolder holder = null;

        if (itemView != null) {
            holder = (GroupViewHolder) itemView.getTag();
        }

        if (holder != null) {
            holder.color.setBackgroundColor(Color.parseColor(categories.get(groupPosition).getColor()));
            holder.text.setText(categories.get(groupPosition).getTitle());

            if (getChildrenCount(groupPosition) == 0) {
                holder.indicator.setVisibility(View.INVISIBLE);
            } else {
                holder.indicator.setVisibility(View.VISIBLE);

                // Index 1 applies state_expanded so a state-list indicator shows its expanded
                // image; index 0 applies the plain state.
                int index = (isExpanded) ? 1 : 0;

                Drawable drawable = holder.indicator.getDrawable();

                if (drawable != null) {
                    drawable.setState(GROUP_STATE_SETS[index]);
                }
            }

            // setOnClickListener below makes the view clickable again, so taps go to
            // GroupClickListener instead of the list's own group handling.
            itemView.setClickable(false);
            // The child count is captured at bind time and decides whether a tap expands the group
            // or switches category.
            itemView.setOnClickListener(new GroupClickListener(categories.get(groupPosition).getId(), getChildrenCount(groupPosition), groupPosition));
        }

        return itemView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View itemView,
                             ViewGroup viewGroup) {
        final ArrayList<SubCategory> subCategories = categories.get(groupPosition).getSubCategories();

        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.child_layout, null);

            if (itemView != null) {
                ChildViewHolder viewHolder = new ChildViewHolder();
                viewHolder.text = (TextView) itemView.findViewById(R.id.child_textview);
                viewHolder.container = (RelativeLayout) itemView.findViewById(R.id.child_container);

                itemView.setTag(viewHolder);
            }
        }

        ChildViewHolder holder = null;
        if (itemView != null) {
            holder = (ChildViewHolder) itemView.getTag();
            holder.text.setText(subCategories.get(childPosition).getTitle());
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
            // Every bind resets the category color first, so a recycled row that was highlighted
            // does not stay gray.
            holder.container.setBackgroundColor(Color.parseColor(categories.get(groupPosition).getColor()));

            itemView.setOnClickListener(new ChildClickListener(categories.get(groupPosition).getId(), categories.get(groupPosition).getSubCategories().get(childPosition).getId(), groupPosition, childPosition));
        }

            // After child 2 of group 1 is tapped, only that row turns gray with dark gray text.
            if((selectedCategory == groupPosition) && (childPosition == selectedSubCategory) && holder != null) {
                holder.container.setBackgroundColor(context.getResources().getColor(R.color.gray));
                holder.text.setTextColor(context.getResources().getColor(R.color.gray_dark));
            }

        return itemView;
    }

    static class GroupViewHolder {
        public TextView text;
        public View color;
        public ImageView indicator;
    }

    static class ChildViewHolder {
        public TextView text;
        public RelativeLayout container;
    }

    /**
     * GROUP_STATE_SETS is indexed by the expanded flag from getGroupView.
     */
    private static final int[] EMPTY_STATE_SET = new int[0];
    private static final int[] GROUP_EXPANDED_STATE_SET = {android.R.attr.state_expanded};
    private static final int[][] GROUP_STATE_SETS = {
            EMPTY_STATE_SET, // 0
            GROUP_EXPANDED_STATE_SET // 1
    };

    @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Records the selection before switching, so the redraw triggered by
         * setSelectedSubCategory highlights the tapped row. It then shows the matching category
         * and closes the drawer.
         */
        public class ChildClickListener implements View.OnClickListener {

            int catId;
            int subCatId;
            int childPosition;
            int groupPosition;


            public ChildClickListener(int catId, int subCatId, int groupPosition, int childPosition) {
                super();
                this.catId = catId;
                this.subCatId = subCatId;
                this.childPosition = childPosition;
                this.groupPosition = groupPosition;
            }

            public void onClick(View view) {
                setSelectedSubCategory(groupPosition, childPosition);
                context.switchCategoryFragment(String.valueOf(catId), String.valueOf(subCatId));
                mDrawerLayout.closeDrawer(expandableListView);
                Log.d(TAG, "No children.");
            }
        }

    public class GroupClickListener implements View.OnClickListener {

        int id;
        int childSize;
        int groupPosition;

        public GroupClickListener(int id, int childSize, int groupPosition) {
            super();
            this.id = id;
            this.childSize = childSize;
            this.groupPosition = groupPosition;
        }

        /**
         * With childSize 3 the group expands. With 0 it switches with subcategory "-1", collapses
         * the recorded group and clears previousItem.
         */
        public void onClick(View view) {
            if (childSize > 0) {
                expandableListView.expandGroup(groupPosition);
            } else {
                context.switchCategoryFragment(String.valueOf(id), String.valueOf(-1));

                expandableListView.collapseGroup(previousItem);
                previousItem = -1;

                mDrawerLayout.closeDrawer(expandableListView);
                Log.d(TAG, "No children.");
            }
        }
    }

    /**
     * Takes list positions, not category ids. notifyDataSetChanged rebinds the visible rows so the
     * highlight moves.
     */
    public void setSelectedSubCategory(int cat, int subCat) {
        Log.d(TAG, "setSelectedCategory");
        selectedSubCategory = subCat;
        selectedCategory = cat;
        notifyDataSetChanged();
    }
}
