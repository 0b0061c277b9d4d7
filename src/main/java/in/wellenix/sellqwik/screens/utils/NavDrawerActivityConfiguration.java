/*
 * Holds the settings BaseActivity reads when it builds its navigation drawer, as plain fields
 * filled through setters before the drawer is set up.
 */
package in.wellenix.sellqwik.screens.utils;

import android.widget.BaseAdapter;

/**
 * What BaseActivity builds its navigation drawer from: the layout ids, the entries and their
 * adapter, the shadow and the open/close descriptions.
 */
public class NavDrawerActivityConfiguration {

    /**
     * The drawer container's layout id and the left drawer view's id inside it; both are 0 until
     * set.
     */
    private int drawerLayoutId;
    private int leftDrawerId;
    private int[] actionMenuItemsToHideWhenDrawerOpen;
    private NavDrawerItem[] navItems;
    /**
     * drawerShadow, drawerOpenDesc and drawerCloseDesc hold resource ids and stay 0 when no setter
     * is called.
     */
    private int drawerShadow;
    private int drawerOpenDesc;
    private int drawerCloseDesc;
    private BaseAdapter baseAdapter;

    public int getDrawerLayoutId() {
        return drawerLayoutId;
    }

    public void setDrawerLayoutId(int drawerLayoutId) {
        this.drawerLayoutId = drawerLayoutId;
    }

    public int getLeftDrawerId() {
        return leftDrawerId;
    }

    public void setLeftDrawerId(int leftDrawerId) {
        this.leftDrawerId = leftDrawerId;
    }

    public int[] getActionMenuItemsToHideWhenDrawerOpen() {
        return actionMenuItemsToHideWhenDrawerOpen;
    }

    public NavDrawerItem[] getNavItems() {
        return navItems;
    }

    /**
     * Keeps the array reference as given, so later changes to the array show through getNavItems.
     */
    public void setNavItems(NavDrawerItem[] navItems) {
        this.navItems = navItems;
    }

    public int getDrawerShadow() {
        return drawerShadow;
    }

    public void setDrawerShadow(int drawerShadow) {
        this.drawerShadow = drawerShadow;
    }

    public int getDrawerOpenDesc() {
        return drawerOpenDesc;
    }

    public void setDrawerOpenDesc(int drawerOpenDesc) {
        this.drawerOpenDesc = drawerOpenDesc;
    }

    public int getDrawerCloseDesc() {
        return drawerCloseDesc;
    }

    public void setDrawerCloseDesc(int drawerCloseDesc) {
        this.drawerCloseDesc = drawerCloseDesc;
    }

    public BaseAdapter getBaseAdapter() {
        return baseAdapter;
    }

    /**
     * The adapter that supplies the drawer's rows; nothing here ties it to navItems, so the two
     * must be kept matching.
     */
    public void setBaseAdapter(BaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }
}
