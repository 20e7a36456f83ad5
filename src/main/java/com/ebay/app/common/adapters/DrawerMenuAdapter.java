/*
 * Turns a list of drawer menu items into list rows and keeps only the enabled ones, both at
 * construction and when setMenuItems replaces the list and notifies observers. getView inflates a
 * drawer_item row only when there is no recycled view, and stores a view holder in the row's tag
 * so later binds reuse the looked-up subviews. The holder's bind sets the title and icon,
 * highlights the row whose item class name appears in the hosting activity's class name, and shows
 * a numeric badge, an icon badge or no badge. getBadgeCount adds up the counts of every item whose
 * badge style is not NONE.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.common.models.DrawerMenuItem;
import notification.CountFormatter;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Holds only enabled items, and is always a fresh list built by filterEnabled rather than the
     * caller's list.
     */
    private List<DrawerMenuItem> menuItems;

    public DrawerMenuAdapter(@NonNull Activity context, List<DrawerMenuItem> menuItems) {
        this.activity = context;
        this.menuItems = filterEnabled(menuItems);
    }

    private int getColor(int id) {
        return ContextCompat.getColor(activity, id);
    }

    private LayoutInflater getLayoutInflater() {
        return activity.getLayoutInflater();
    }

    /**
     * Builds a new list, so the caller's list is never changed; a null argument throws
     * NullPointerException in the for-each loop.
     */
    private List<DrawerMenuItem> filterEnabled(List<DrawerMenuItem> items) {
        // Filter out our disabled menu items since they don't need to show in the drawer
        List<DrawerMenuItem> enabledItems = new ArrayList<>();
        for (DrawerMenuItem menuItem : items) {
            if (menuItem.isEnabled()) {
                enabledItems.add(menuItem);
            }
        }

        return enabledItems;
    }


    /**
     * Linear search that compares the string resource id with mTitle and returns the first match.
     * Returns null when nothing matches, which includes disabled items, because those were
     * filtered out.
     */
    public DrawerMenuItem findItemByTitle(int titleId) {
        for (DrawerMenuItem item : menuItems) {
            if (titleId == item.mTitle) {
                return item;
            }
        }
        return null;
    }

    /**
     * Will get the count of the entire set of menu items that have visible badge styles
     *
     * @return the sum of the count of the menu items.
     */
    public int getBadgeCount() {
        int count = 0;
        for (DrawerMenuItem item : menuItems) {
            // ICON-styled items also add to the sum. For example, NUMERIC with count 3, ICON with
            // count 2 and NONE with count 5 give 5.
            if (item.mBadgeStyle != DrawerMenuItem.BadgeType.NONE) {
                count += item.mCount;
            }
        }

        return count;
    }

    @Override
    public int getCount() {
        if (menuItems != null) {
            return menuItems.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable after setMenuItems swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DrawerMenuItem item = menuItems.get(position);

        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.drawer_item, parent, false);
            // The tag carries the holder, so findViewById runs once for each inflated row, not on
            // every bind.
            convertView.setTag(new DrawerItemViewHolder(convertView));
        }

        DrawerItemViewHolder holder = (DrawerItemViewHolder)convertView.getTag();
        holder.bind(item);

        return convertView;
    }

    public void setMenuItems(List<DrawerMenuItem> menuItems) {
        this.menuItems = filterEnabled(menuItems);
        notifyDataSetChanged();
    }

    private class DrawerItemViewHolder {
        private View rowView;
        private TextView titleView;
        private TextView badgeTextView;
        private ImageView iconView;
        private ImageView badgeIconView;

        public DrawerItemViewHolder(View rowView) {
            this.rowView = rowView;
            this.titleView = (TextView) rowView.findViewById(R.id.title);
            this.iconView = (ImageView) rowView.findViewById(R.id.icon);
            this.badgeTextView = (TextView) rowView.findViewById(R.id.drawer_numeric_badge);
            this.badgeIconView = (ImageView) rowView.findViewById(R.id.drawer_icon_badge);
        }

        private DrawerMenuItem.BadgeType getBadgeType(DrawerMenuItem item) {
            // A count of zero or less hides the badge, whatever style the item asks for.
            return item.mCount > 0 ? item.mBadgeStyle : DrawerMenuItem.BadgeType.NONE;
        }

        private boolean isSelected(DrawerMenuItem item) {
            // Substring match on fully qualified names, so an item class com.x.Home also matches
            // an activity named com.x.HomeActivity.
            return activity.getClass().getName().contains(item.getItemClass().getName());
        }

        public void bind(DrawerMenuItem item) {
            titleView.setText(item.mTitle);

            // A resource id above zero means there is an icon. Otherwise INVISIBLE keeps the
            // icon's space, so titles stay aligned, and the drawable is cleared so a recycled row
            // shows no stale image.
            if (item.mDrawable > 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(item.mDrawable);
            } else {
                iconView.setVisibility(View.INVISIBLE);
                iconView.setImageDrawable(null);
            }

            // Both branches set the title colour, the icon tint and the background, because a
            // recycled row may still carry the other state's colours.
            if (isSelected(item)) {
                int titleColorSelected = getColor(R.color.primaryDark);
                titleView.setTextColor(titleColorSelected);
                iconView.setColorFilter(titleColorSelected);
                rowView.setBackgroundColor(getColor(R.color.menuItemSelectedBackground));
            } else {
                titleView.setTextColor(getColor(R.color.textSecondaryLightBackground));
                iconView.setColorFilter(getColor(R.color.iconEnabledLightBackground));
                rowView.setBackgroundColor(getColor(android.R.color.transparent));
            }

            // Every case sets the visibility of both badge views for the same recycling reason.
            switch (getBadgeType(item)) {
                case NUMERIC:
                    badgeTextView.setText(CountFormatter.formatCount(item.mCount));
                    badgeTextView.setVisibility(View.VISIBLE);
                    badgeIconView.setVisibility(View.GONE);
                    break;
                case ICON:
                    badgeTextView.setVisibility(View.GONE);
                    badgeIconView.setVisibility(View.VISIBLE);
                    break;
                default:
                    badgeTextView.setVisibility(View.GONE);
                    badgeIconView.setVisibility(View.GONE);
            }
        }
    }
}
