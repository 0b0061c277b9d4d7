/*
 * Fragment that inflates the layout whose resource id was stored in its arguments by newInstance;
 * it adds no other behavior.
 */
package in.wellenix.sellqwik.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ProductTourFragment extends Fragment {
    static final String LAYOUT_ID = "layoutid";

    public static ProductTourFragment newInstance(int layoutResId) {
        ProductTourFragment cardTourFragment = new ProductTourFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutResId);
        cardTourFragment.setArguments(args);
        return cardTourFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When no layout id was stored, getInt returns -1, which is not a valid layout resource,
        // so inflating it fails.
        ViewGroup root = (ViewGroup) inflater.inflate(
              getArguments().getInt(LAYOUT_ID, -1),
              container, false);

        return root;
    }
}
