/*
 * Fills the drawer list from an array of NavDrawerItem, reusing row views where the list offers
 * them. The icon is taken only from NavMenuItem entries. The enabled state comes from each item,
 * so the list lets through only the entries that say they are enabled.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.NavDrawerItem;
import in.wellenix.sellqwik.screens.utils.NavMenuItem;

/**
 * The drawer's rows: each entry's label, and its icon where it has one, in the given row layout.
 */
public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem> {

    private LayoutInflater inflater;
    private int layout;

    public NavDrawerAdapter(Context context, int layout, NavDrawerItem[] objects) {
        super(context, layout, objects);
        this.layout = layout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the old row's state, which is why the icon's visibility is set again
        // on both branches below.
        if (convertView == null) {
            convertView = inflater.inflate(layout, parent, false);
        }
        NavDrawerItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.navmenuitem_label)).setText(item.getLabel());
        ImageView icon = (ImageView) convertView.findViewById(R.id.navmenuitem_icon);
        // Entries that are not NavMenuItem, and NavMenuItem entries with icon 0, get a hidden
        // (GONE) icon.
        int iconId = item instanceof NavMenuItem ? ((NavMenuItem) item).getIcon() : 0;
        if (iconId != 0) {
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A single type is returned because every row uses the same layout, so any recycled row fits
     * any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // A disabled entry's row does not respond to taps.
        return getItem(position).isEnabled();
    }
}
