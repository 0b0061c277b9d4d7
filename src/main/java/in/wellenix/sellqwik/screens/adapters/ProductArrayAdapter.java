/*
 * Binds a list of products to rows whose layout is picked from configuration constants. Each row
 * can also order, share or mark the product as a favourite. getView inflates or reuses a row and
 * caches its child views in a Holder. It fills in name, description, stock, price and image, then
 * attaches click listeners. Listeners find their product again through the Holder kept in the
 * view's tag and its stored position. Favourites and quick-cart orders are written through the
 * content resolver, and other flows hand the item to another activity as an intent extra.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.FaDataInputActivity;
import in.wellenix.sellqwik.screens.LoginActivity;
import in.wellenix.sellqwik.screens.Order2Popup;
import in.wellenix.sellqwik.screens.OrderScreen1;
import in.wellenix.sellqwik.screens.ProductDetailsActivityWithPager;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its own list in data, so getCount, getItem and getView read that list rather than the one
 * passed to the base class.
 */
public class ProductArrayAdapter extends ArrayAdapter<ProductItem> {

    String TAG= ProductArrayAdapter.class.getName();
    Context context;
    /**
     * Source of rows for getCount and getItem; setItems can swap it for another list.
     */
    ArrayList<ProductItem> data;

    /**
     * Created with this adapter, so the loader can reach it when an image arrives.
     */
    ImageLoader loader;

    private LayoutInflater mInflater;

    /**
     * When true, rows use the download layouts, images are not loaded, and a row with a link opens
     * the share/open dialog.
     */
    private Boolean downloadsFlag;
    /**
     * Last favourite icon tapped; insertData swaps its drawable, so addItem must set it first.
     */
    View view;

    /**
     * Only the reference changes, and nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setItems(ArrayList<ProductItem> data) {
        this.data = data;
    }

    /**
     * R.layout.det_item_grid is only the base class's default resource, because getView inflates
     * its own layout for every row.
     */
    public ProductArrayAdapter(Context context,
                               ArrayList<ProductItem> data, Boolean dowFlag) {
        super(context, R.layout.det_item_grid, data);
        this.context = context;
        this.data = data;
        this.downloadsFlag = dowFlag;
        mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        loader= new ImageLoader(context, this);
    }
    @Override
    public int getCount() {
        // setItems replaces data, which the base adapter's own list does not follow
        return data.size();
    }

    /**
     * Reads from data, matching getCount, so positions coming from getView and from click
     * listeners index the same list.
     */
    @Override
    public ProductItem getItem(int position) {
        Log.d("" ,"adapterTest inside class getItem "+data);
        return data.get(position);
    }
    /**
     * Turns automatic notification back on after a refresh, so later add, remove or insert calls
     * on the base adapter redraw the list again.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setNotifyOnChange(true);
        Log.d("" ,"adapterTest inside class notifyDataSetChanged ");
    }
    /**
     * Rows are recycled, so every branch below that shows a view has a matching branch that hides
     * it or resets it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("" ,"adapterTest inside getView "+ getCount());

        // Captured as final so the row click listener can use it for the link dialog and the login
        // redirect.
        final ProductItem itm = getItem(position);
        Log.d("" ,"adapterTest inside itm "+itm + downloadsFlag + itm.discountprice);
        Holder holder = null;
        // A new row is built only when there is no recycled view; otherwise the Holder cached in
        // its tag is reused.
        if (convertView == null) {
            // Layout choice, for example with CATEGORY_ITEM_CONTAINER 1 and downloadsFlag false,
            // the row uses det_item_grid; any value other than 0, 1 or 2 falls through to
            // det_item_grid_case3.
            if (Constant.CATEGORY_ITEM_CONTAINER == 2 || downloadsFlag)  {
                if(Constant.EXPLICIT_GRID_DOWONLOAD){
                    convertView = mInflater.inflate(R.layout.det_item_grid_case3,
                            parent, false);
                }else {
                    convertView = mInflater.inflate(R.layout.list_item_forlist_custom,
                            parent, false);
                }
            } else if (Constant.CATEGORY_ITEM_CONTAINER == 0) {
                convertView = mInflater.inflate(R.layout.list_item_forlist,
                        parent, false);
            } else if (Constant.CATEGORY_ITEM_CONTAINER == 1){
                convertView = mInflater.inflate(R.layout.det_item_grid, parent,
                        false);
            }else {
                convertView = mInflater.inflate(R.layout.det_item_grid_case3,
                        parent, false);
            }
            // Not every layout has every id, so findViewById may return null, which is why the
            // code checks each field before it uses it.
            holder = new Holder();
            holder.txtName = (TextView) convertView.findViewById(R.id.text1);
            // The font is loaded from assets each time a new row is inflated, but only for that
            // one app name.
            if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/MONTSERRAT-ULTRALIGHT.OTF");
                holder.txtName.setTypeface(font);
            }
            holder.txtDesc = (TextView) convertView.findViewById(R.id.text2);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.price);
            holder.priceDisc = (TextView) convertView.findViewById(R.id.priceDisc);
            holder.txtStock = (TextView) convertView.findViewById(R.id.stock);
            holder.dashLine = convertView.findViewById(R.id.dashLine);

            holder.favourite = (ImageView) convertView.findViewById(R.id.favourite);
            holder.buttonShare = (ImageView) convertView.findViewById(R.id.buttonShare);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            Log.d("" ,"ProductArrayAdapterImage holder.img"+holder.img);
            // Storing the Holder as the tag of each button lets a click listener get back the
            // row's current position with v.getTag().
            final Holder finalHolder = holder;
            if (holder.buttonShare != null) {
                holder.buttonShare.setTag(finalHolder);
            }
            if (holder.favourite != null) {
                holder.favourite.setTag(finalHolder);
            }
            // The order and share buttons and the linear1 container are looked up only when
            // CONTAINER is 0, so in other modes these Holder fields stay null.
            if (Constant.CONTAINER == 0) {
                holder.lineartext = (LinearLayout) convertView.findViewById(R.id.linear1);
                holder.orderButton = (Button) convertView.findViewById(R.id.btnOrder);
                holder.shareButton = (Button) convertView.findViewById(R.id.btnShare);

                if (holder.orderButton != null) {
                    holder.orderButton.setTag(finalHolder);
                }

                if (holder.shareButton != null) {
                    holder.shareButton.setTag(finalHolder);
                }

            }
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            // Relies on every inflated row having had its tag set to a Holder in the branch above.
            holder = (Holder) convertView.getTag();
        }
        // When the stock check is off, txtStock is never written, so it keeps whatever the layout
        // or a recycled row holds.
        if(Constant.ENABLE_STOCK_QTY_CHECK) {
            if (holder.txtStock != null) {
                Log.d("", "itm" + itm);
                Log.d("", "itm qty" + itm.qty);
                // A quantity of 0 or less shows the out-of-stock text in red; for example qty 5
                // shows "Stock = 5" in green.
                if (itm.qty <= 0) {
                    holder.txtStock.setTextColor(context.getResources().getColor(R.color.red_text_color));
                    holder.txtStock.setText(R.string.out_of_stock);
                } else {
                    holder.txtStock.setTextColor(context.getResources().getColor(R.color.green_text_color));
                    holder.txtStock.setText("Stock = " + itm.qty);
                }
            }
        }

        Log.d("" ,"prd itm "+itm);
        Log.d("" ,"itm.qty"+itm.qty+itm.discountprice );
        Log.d("" ,"getItem adpater itm.associatedItemList "+itm.associatedItemList );
        // Updated on every bind, so a recycled row's listeners act on the product now shown, not
        // the one it was built for.
        holder.pos = position;
        // When the product has no name, the product id is shown in its place.
        if (itm.name != null) {
            Log.d("" ,"Holder produtarray"+itm.name);
            holder.txtName.setText(itm.name);
        } else {
            Log.d("" ,"Holder produtarray itm.productId"+itm.productId);
            holder.txtName.setText(itm.productId);
        }
        // Even when there is a short description, it is shown only if
        // ENABLE_PRODUCT_LIST_SHORT_DESC is set.
        if (itm.shortDescription != null) {
            holder.txtDesc.setText(itm.shortDescription);
            if(Constant.ENABLE_PRODUCT_LIST_SHORT_DESC){
                holder.txtDesc.setVisibility(TextView.VISIBLE);
            }else{
                holder.txtDesc.setVisibility(TextView.GONE);
            }
        } else {
            if(holder.txtDesc  != null){
                holder.txtDesc.setVisibility(TextView.GONE);
            }
        }
        if (Constant.CONTAINER == 0) {
            if (holder.lineartext != null) {
                holder.lineartext.setTag(holder);
            }
        }

        // The price is shown only when it is above zero and either display is on for logged-in
        // users and the user is logged in, or display is on for everyone.
        if (((Constant.ENABLE_PRODUCTS_PRICE_DISPLAY_FOR_LOGIN) && (Wellenix.getInstance().getPrefs().getIsLogin())
            || Constant.ENABLE_PRODUCTS_PRICE_DISPLAY_FOR_NON_LOGIN) && (itm.price > 0.0)){
            if(holder.txtPrice != null) {
                holder.txtPrice.setVisibility(TextView.VISIBLE);
                // This app name shows mrp instead of price. %.2f gives two decimals in the
                // device's default locale, so a value of 12.5 becomes the currency symbol followed
                // by 12.50.
                if(Constant.APP_NAME.equalsIgnoreCase("Edental")){
                    holder.txtPrice.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f",itm.mrp));
                }else {
                    holder.txtPrice.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", itm.price));
                }
                Double dprice =  0.0;
                try {
                    dprice =  itm.discountprice;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A discount price above zero, with the dash-line setting allowed for the current
                // login state, shows both prices with the original in red; for example a price of
                // 100 and a discount of 80 show 100.00 in red beside 80.00.
                if((((Constant.ENABLE_PRODUCTS_DISCOUNT_DASHLINE_FOR_LOGIN) && (Wellenix.getInstance().getPrefs().getIsLogin())) ||
                        (Constant.ENABLE_PRODUCTS_DISCOUNT_DASHLINE_FOR_NON_LOGIN))
                        && holder.priceDisc != null && holder.dashLine != null && itm!= null && itm.discountprice > 0.0) {
                    holder.priceDisc.setVisibility(View.VISIBLE);
                    holder.dashLine.setVisibility(View.VISIBLE);
                    holder.txtPrice.setTextColor(Color.RED);
                    holder.priceDisc.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", dprice));
                }else{
                    // Resets the colour to black and hides the discount views so a recycled row
                    // from a discounted product does not keep them.
                    if (holder.priceDisc != null && holder.dashLine != null) {
                        holder.txtPrice.setTextColor(Color.BLACK);
                        holder.priceDisc.setVisibility(View.GONE);
                        holder.dashLine.setVisibility(View.GONE);
                    }
                }

            }
        }else{
            // The branch above shows it again, so a recycled view that hid its price shows the
            // next row's price.
            if(holder.txtPrice != null) {
                holder.txtPrice.setVisibility(TextView.GONE);
            }
        }

        Log.d("" ," ProductArrayAdapterImage itm.link"+itm.link );
        // Rows with a link hide the order button unless EXPLICIT_GRID_DOWONLOAD is set; other rows
        // show it, so a recycled view shows it again for a row without a link.
        if (itm != null && itm.link != null && !Constant.EXPLICIT_GRID_DOWONLOAD && holder != null
                && holder.orderButton != null) {
            holder.orderButton.setVisibility(View.GONE);
        } else if (holder.orderButton != null) {
            holder.orderButton.setVisibility(View.VISIBLE);
        }

        Log.d("" ,"itm.price"+itm.price );
        if (itm != null ) {
            Log.d("" ," ProductArrayAdapterImage itm.imageId"+itm.imageId );
        }

        // Images are fetched by id through the shared loader and are not requested for download
        // rows.
        if (itm.imageId != null && !downloadsFlag) {
            loader.DisplayImage(itm.imageId, holder.img);
        }

        if (holder.orderButton != null) {
            Log.d("CatDeatails", "order holder.orderButton " + holder.orderButton);
            Log.d("CatDeatails", "order holder.orderButton.isShown " + holder.orderButton.isShown());
            Log.d("CatDeatails", "order button isShown " );
            // Listeners are attached on every bind and each call replaces the earlier one, so each
            // view keeps only one click handler.
            holder.orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("CatDeatails", "order button onClick called " );
                    // The Holder comes from the button's tag rather than the enclosing getView, so
                    // the position read is the one from the latest bind.
                    Holder holder = (Holder) v.getTag();
                    Log.d("CatDeatails", "order button onClick holder " + holder);
                    ProductItem itm = getItem(holder.pos);
                    Log.d("CatDeatails", "order button onClick item " + itm);
                    if (itm != null) {
                        Log.d("CatDeatails", "order button onClick item name " + itm.name);
                        placeOrder(itm);
                    }
                }
            });
        }
        if (holder.shareButton != null) {

            // The share button and the buttonShare icon do the same thing: look up the product by
            // the Holder's position and pass it to Wellenix.share.
            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("CatDeatails", "share button onClick called " );
                    Holder holder = (Holder) v.getTag();
                    Log.d("CatDeatails", "share button onClick holder " + holder);
                    ProductItem itm = getItem(holder.pos);
                    Log.d("CatDeatails", "order button onClick item " + itm);
                    if (itm != null) {
                        try {
                            Log.d("CatDeatails", "order button onClick item itm.name" + itm.name);
                            Log.d("CatDeatails", "order button onClick item itm.price" + itm.price);
                            Log.d("CatDeatails", "order button onClick item itm.shortDescription" + itm.shortDescription);
                            Log.d("CatDeatails", "order button onClick item itm.description" + itm.description);
                        }catch (Exception e){
                            Log.d("CatDeatails", "order button onClick item exception e" + e);
                        }

                        Wellenix.getInstance().share(context, itm, false, null);
                    }
                }
            });
        }

        // A final copy is needed because the anonymous listener below logs it, and a local that is
        // reassigned cannot be captured.
        final Holder finalHolder1 = holder;
        if (holder != null && holder.buttonShare != null) {

            holder.buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("CatDeatails", "share buttonShare onClick called " + String.valueOf(finalHolder1) + "=" + finalHolder1.pos);
                    Holder holder = (Holder) v.getTag();
                    Log.d("CatDeatails", "share buttonShare onClick holder " + holder);
                    ProductItem itm = getItem(holder.pos);
                    Log.d("CatDeatails", "order buttonShare onClick item " + itm);
                    if (itm != null) {
                        try {
                            Log.d("CatDeatails", "order buttonShare onClick item itm.name" + itm.name);
                            Log.d("CatDeatails", "order buttonShare onClick item itm.price" + itm.price);
                            Log.d("CatDeatails", "order buttonShare onClick item itm.shortDescription" + itm.shortDescription);
                            Log.d("CatDeatails", "order buttonShare onClick item itm.description" + itm.description);
                        }catch (Exception e){
                            Log.d("CatDeatails", "order buttonShare onClick item exception e" + e);
                        }
                        Log.d("CatDeatails", "share buttonShare onClick itm " + itm);
                        Wellenix.getInstance().share(context, itm, false, null);
                    }
                }
            });
        }
        if (holder != null && holder.favourite != null) {

            // Toggles the favourite state, refreshes the counts, then redraws the options menu so
            // the favourite count changes; the casts need the context to be an ActionBarActivity.
            holder.favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Holder holder = (Holder) v.getTag();
                    Log.d("CatDeatails", "share buttonShare onClick holder " + holder);
                    final ProductItem itm = getItem(holder.pos);
                    Log.d("CatDeatails", "order buttonShare onClick item " + itm);
                    addItem(v, itm);
                    Wellenix.getInstance().updateCounts();
                    ((Activity) context).invalidateOptionsMenu();
                    ((ActionBarActivity) context).supportInvalidateOptionsMenu();
                }
            });
        }

        // A tap on a row goes one of three ways: the link dialog, a login redirect for one app
        // when logged out, or the product details screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("CatDeatails", "convertView  onClick itm " + String.valueOf(itm));
                if(itm != null) {
                    Log.d("CatDeatails", "convertView  onClick itm link " + itm.link);
                }
                // The link dialog appears only when the product has a link, the link feature is
                // on, and the adapter is in download mode.
                if (itm != null && itm.link != null && Constant.ENABLE_PRODUCTS_ITEM_LINK && downloadsFlag) {
                    final CharSequence[] actions = {"SHARE", "OPEN"};

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Pick a PDF or SHARE");
                    // Picking an action compares its label: OPEN views the link's URI and SHARE
                    // sends the link as text.
                    builder.setItems(actions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String s = actions[which].toString();
                            Log.d(TAG, "Rest get File which "+dialog+which+s);
                            // == compares references. It matches here because s comes from the
                            // same string literals in the actions array.
                            if (s != null && s == "OPEN") {
                                Log.d("CatDeatails", "convertView  onClick itm link inside "+itm.link);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(itm.link));
                                context.startActivity(intent);
                            }else if (s != null && s == "SHARE") {
                                try {
                                    // Any exception while building or starting the share chooser
                                    // is caught and ignored, so a failure leaves the dialog closed
                                    // with no message.
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    // The second setType replaces the first, so the share intent
                                    // goes out with the type application/pdf and the link in
                                    // EXTRA_TEXT.
                                    shareIntent.setType("application/pdf");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, itm.link);
                                    context.startActivity(Intent.createChooser(shareIntent, "choose one"));
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                    builder.show();
                }else if(Constant.APP_NAME.equalsIgnoreCase("J Blues") && Constant.ENABLE_VIEW_MORE_PRODUCTS && !Wellenix.getInstance().getPrefs().getIsLogin()){
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(mIntent);
                    ((Activity) context).finish();
                }
                else{
                    Log.d("CatDeatails", "convertView  onClick ");
                    Log.d("CatDeatails", "convertView  onClick v.getTag() " + v.getTag());
                    // Reads the row's position from the Holder in the view's tag, which gives the
                    // same product as the captured itm.
                    Holder holder = (Holder) v.getTag();
                    Log.d("CatDeatails", "convertView  onClick holder " + holder);
                    Log.d("CatDeatails", "convertView  onClick holder.pos " + holder.pos);
                    ProductItem itm = getItem(holder.pos);
                    Log.d("CatDeatails", "search itm.productId " + itm.productId);
                    Log.d("CatDeatails", "search itm.catId " + itm.catId);
                    Log.d("CatDeatails", "search itm.link " + itm.link);
                    Log.d("CatDeatails", "search itm.linklabel " + itm.link_label);
                    Log.d("CatDeatails", "search itm.qty " + itm.qty);
                    Log.d("CatDeatails", "order ProductDetailsActivityWithPager ");
                        // The whole ProductItem travels as the "item" extra to the paged details
                        // screen.
                        Intent mIntent = new Intent(context,
                                ProductDetailsActivityWithPager.class);
                        mIntent.putExtra("item", itm);
                        context.startActivity(mIntent);
                }
            }
        });
        return  convertView;
    }

    /**
     * Toggles the favourite state. A product whose isFav is "true", compared without regard to
     * case, is removed; any other value, including null, counts as not a favourite and starts an
     * add.
     */
    protected void addItem(View view, ProductItem itm) {
        if(itm != null) {
            this.view = view;
            Log.d(TAG, "addItem itm.isFav " + itm.isFav);
            // Removal deletes the row from the favourites table, sets isFav to "false" on the
            // product table, then updates the in-memory item so the next tap adds it again.
            if (itm.isFav != null && itm.isFav.equalsIgnoreCase("true")) {
                context.getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI,
                        ProductItem.KEY_PRODUCT_ID + "=?",
                        new String[]{itm.productId});

                ContentValues values = new ContentValues();
                values.put(ProductItem.KEY_ISFAV, "false");
                context.getContentResolver()
                        .update(Constant.PRODUCT_CONTENT_URI, values,
                                ProductItem.KEY_PRODUCT_ID + "=?",
                                new String[]{itm.productId});
                itm.isFav = "false";
                Toast.makeText(context, "Product removed from Favourite",
                        Toast.LENGTH_LONG).show();
                ((ImageView) view).setImageResource(R.drawable.star);
            } else {
                // With FAV_TYPE 0 any product can be added; with other types a stored favourite
                // user with a person name is needed first.
                if(Constant.FAV_TYPE == 0) {
                    Log.d(TAG, "addItem productItem.isFav adding  ");
                    insertData(itm);
                }else if(Wellenix.getInstance().getPrefs().getFavUserDTO()!= null
                        && Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson() != null ){

                    insertData(itm);
                }
                else{
                    Intent i = new Intent(context,FaDataInputActivity.class);
                }

            }
        }
    }

    /**
     * Writes a copy of the product into the favourites table, then marks the product row as a
     * favourite, keeping the two tables in step.
     */
    private void insertData(ProductItem itm) {
        final String email = Wellenix.getInstance().getPrefs().getFavUserDTO().getEmail();
        final String person = Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson();
            ContentValues values = new ContentValues();
            values.put(ProductItem.KEY_PRODUCT_ID, itm.productId);
            values.put(ProductItem.KEY_TYPE, itm.type);
            values.put(ProductItem.KEY_SKU, itm.sku);
            // The copy is filed under the favourites category id instead of the product's own
            // category.
            values.put(ProductItem.KEY_CATID, CategoryItem.KEY_FAV);
            values.put(ProductItem.KEY_NAME, itm.name);
            values.put(ProductItem.KEY_DESCRIPTION,
                    itm.description);
            values.put(ProductItem.KEY_SHORTDESCRIPTION,
                    itm.shortDescription);
            values.put(ProductItem.KEY_PRICE, itm.price);
            values.put(ProductItem.KEY_IMAGE, itm.imageId);
            values.put(ProductItem.KEY_IMAGE2, itm.imageId2);
            values.put(ProductItem.KEY_QTY, itm.qty);
            Log.d(TAG, "ProductItem  productItem.qty " + itm.qty);
            Log.d(TAG, "addItem productItem.isFav insertdata  ");
            values.put(ProductItem.KEY_ISFAV, "true");
            // Only FAV_TYPE 1 ties a favourite to the stored user's name and email, in both the
            // favourites row and the product row.
            if(Constant.FAV_TYPE==1){
                values.put(ProductItem.KEY_USER, person);
                values.put(ProductItem.KEY_EMAIL, email);
            }
        // The favourites table gets its row before the product row is updated.
        context.getContentResolver().insert(Constant.FAVPRODUCT_CONTENT_URI, values);


        ContentValues newSelValues = new ContentValues();
        newSelValues.put(ProductItem.KEY_ISFAV, "true");
        if(Constant.FAV_TYPE==1){
            newSelValues.put(ProductItem.KEY_USER, person);
            newSelValues.put(ProductItem.KEY_EMAIL, email);
        }
        context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI,
                newSelValues,
                ProductItem.KEY_PRODUCT_ID + "=?",
                new String[] { itm.productId });
        // Setting isFav on the item keeps the in-memory list in step with the database, so the
        // next tap on this row removes the favourite.
        itm.isFav = "true";
        Toast.makeText(context, "Product added in Favourite",
                Toast.LENGTH_LONG).show();
        ((ImageView) view).setImageResource(R.drawable.star_activ);

        // Sends a fav_inserted analytics event with the product name; with FAV_TYPE 1 it also adds
        // the customer's name, email and mobile number.
        Map<String, String> articleParams = new HashMap<String, String>();
        if(Constant.FAV_TYPE == 1) {
            itm.user = person;
            itm.email = email;
            articleParams.put("customer_name", person);
            articleParams.put("customer_email", email);
            articleParams.put("customer_mobile_no",  Wellenix.getInstance().getPrefs().getFavUserDTO().getContactno());
        }
        articleParams.put("product_name", itm.name);
        FlurryAgent.logEvent("fav_inserted", articleParams);
    }

    /**
     * Takes one of four paths: a login screen when orders need login, a direct quick-cart entry,
     * the configurable-product screen, or the order popup.
     */
    public void placeOrder(ProductItem item) {
        Log.d("CatDetails", "placeOrder " + item);
        Log.d("CatDetails", "placeOrder isLogin " + Wellenix.getInstance().getPrefs().getIsLogin());
        // Logged-out users go to LoginActivity with the item and request code 100, so the host
        // activity receives the result; this needs the context to be a FragmentActivity.
        if ((Constant.ENABLE_LOGIN_FOR_ORDER) &&
                (!Wellenix.getInstance().getPrefs().getIsLogin())) {
            {
                Intent i = new Intent(context, LoginActivity.class);
                i.putExtra("item", item);
                ((FragmentActivity) context).startActivityForResult(i, 100);
            }
        } else {
            // Quick cart upserts one row per product id into the selected-orders table and stores
            // the current time in milliseconds.
            if (Constant.ENABLE_ORDER_QUICK_CART) {
                ContentValues values = new ContentValues();
                long time = System.currentTimeMillis();
                values.put("time", time);
                values.put("pid", item.productId);
                // The query checks if this product id is already in the cart, so a repeat tap
                // updates its time instead of adding a second row.
                Cursor cSelValues = context.getContentResolver().query(
                        Constant.ORDER_SELECTED_URI, new String[]{"pid"},
                        "pid =? ", new String[]{item.productId}, null);
                if (cSelValues != null && cSelValues.getCount() > 0) {
                    context.getContentResolver()
                            .update(Constant.ORDER_SELECTED_URI, values,
                                    "pid =? ",
                                    new String[]{item.productId});
                    Log.d(TAG, "Productdetail order onOrder updated ");
                } else {
                    context.getContentResolver().insert(
                            Constant.ORDER_SELECTED_URI, values);
                }
                // The cursor is closed only after it has been used to pick between update and
                // insert.
                if (cSelValues != null) {
                    cSelValues.close();
                }
                Log.d(TAG, "Productdetail order onOrder Inserted ");
                // Counts are recalculated and the options menu is redrawn so the cart badge shows
                // the new entry.
                Wellenix.getInstance().updateCounts();
                ((Activity) context).invalidateOptionsMenu();
                ((ActionBarActivity) context).supportInvalidateOptionsMenu();
                Toast.makeText(context, "Product added to cart ", Toast.LENGTH_LONG)
                        .show();
            }else if (item.type != null && item.type
                    .equals("configurable")) {
                // Configurable products go to OrderScreen1, which is started without a request
                // code.
                Log.d("CatDetails", "placeOrder PRODUCT_TYPE_CONFIGURABLE ");
                Intent mIntent = new Intent(context,
                        OrderScreen1.class);
                mIntent.putExtra("item", item);
                context.startActivity(mIntent);
            } else {
                // Every other product opens Order2Popup for a result with request code 101, after
                // the counts and menu are refreshed.
                Log.d("CatDetails", "placeOrder calling OrderPopup ");
                Wellenix.getInstance().updateCounts();
                ((Activity) context).invalidateOptionsMenu();
                Log.d("CatDetails", "placeOrder not PRODUCT_TYPE_CONFIGURABLE ");
                Intent i = new Intent(context, Order2Popup.class);
                i.putExtra("item", item);
                ((FragmentActivity) context).startActivityForResult(i, 101);
            }
        }
    }

    /**
     * Per-row cache of child views so a recycled row skips findViewById. A field is null when the
     * inflated layout lacks its id.
     */
    class Holder {
        public TextView txtName;
        public TextView txtDesc;
        public TextView txtPrice;
        public TextView priceDisc;
        public TextView txtStock;
        public ImageView img;
        public LinearLayout lineartext;
        public Button orderButton;
        public Button shareButton;
        public ImageView favourite;
        public ImageView buttonShare;
        public View dashLine;
        /**
         * Position of the product this row was last bound to; getView sets it and the click
         * listeners read it.
         */
        int pos;
    }
}
