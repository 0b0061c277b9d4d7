package in.wellenix.sellqwik.screens.utils;

import android.content.Context;

/**
 * A drawer entry that opens something: its id, label and the drawable named by icon.
 */
public class NavMenuItem implements NavDrawerItem {

    public static final int ITEM_TYPE = 1;

    private String id;
    private String label;
    private int icon;
    private boolean updateActionBarTitle;

    /**
     * icon is the name of a drawable of the app; 0 when there is no such drawable.
     */
    public static NavMenuItem create(String id, String label, String icon, boolean updateActionBarTitle, Context context) {
        NavMenuItem item = new NavMenuItem();
        item.id = id;
        item.label = label;
        item.icon = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
        item.updateActionBarTitle = updateActionBarTitle;
        return item;
    }

    @Override
    public int getType() {
        return ITEM_TYPE;
    }

    @Override
    public boolean updateActionBarTitle() {
        return updateActionBarTitle;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public int getIcon() {
        return icon;
    }
}
