/*
 * Shows a list of Product objects in rows inflated from product_item, filling each row's name and
 * description. getView inflates a row only when it is given no recycled view, and caches that
 * row's child views in a Holder stored as its tag.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.Product;
import in.wellenix.sellqwik.iskconworld.R;

import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<Product> {

    private LayoutInflater mInflater;

    public CustomArrayAdapter(Context context, ArrayList<Product> products) {
        super(context, R.layout.product_item, products);
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        Holder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.product_item, parent, false);

            holder = new Holder();

            holder.txtName = (TextView) view.findViewById(R.id.product_name);
            holder.txtDesc = (TextView) view.findViewById(R.id.product_desc);
            holder.img = (ImageView) view.findViewById(R.id.product_icon);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Both texts are set on every call, so a recycled row never keeps the previous product's
        // name or description.
        holder.txtName.setText(getItem(pos).getProductName());
        holder.txtDesc.setText(getItem(pos).getProductDesc());

        return view;
    }

    private static class Holder {
        public TextView txtName;
        public TextView txtDesc;
        public ImageView img;
    }
}
