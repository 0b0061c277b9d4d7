/*
 * Declares five accessors an implementer supplies: type, title flag, label, id, enabled state.
 */
package in.wellenix.sellqwik.screens.utils;

public interface NavDrawerItem {

    int getType();

    boolean updateActionBarTitle();

    String getLabel();

    String getId();

    boolean isEnabled();

}
