/*
 * Draws a pie-style menu: the children of the category named "Home" are read from the category
 * content provider, and each gets an equal slice around a dark centre disc showing the launcher
 * icon. The same query in getItems runs at three points: in the constructor to fix the slice
 * count, on every draw for the labels, and on every touch to find the tapped category. A touch is
 * turned into an angle by getAngle and getQuadrant, then into a slice index by getPosition.
 * onTouchEvent then opens either a listing of that category's child categories or a details screen
 * of its products.
 */
package in.wellenix.sellqwik.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.CursorLoader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.CategoryDetailsActivity;
import in.wellenix.sellqwik.screens.CategoryListingActivity;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.util.ArrayList;

public class CircleLayout extends View {
    /**
     * Cast from the constructor's Context, so the view must be built or inflated with an Activity
     * or the cast throws ClassCastException. It supplies the content resolver, the window manager
     * for screen metrics, and startActivity.
     */
    Activity context;
    private static final String TAG = "CircleLayout";

	private static final int START_DEGREE = 0;
	private static final int TOTAL_DEGREE = 360;
	private RectF mOvalRect = null;
	private Paint mPaint;
	private int mInnerRadius;
	private int mOuterRadius;
	/**
	 * The default is replaced in the constructor by the number of Home children.
	 */
	private int mItemCount = 6;
	private int mSweepAngle;
	private int[] mColors = { 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
			0xffffffff, 0xffffffff, };
	private String[] mTitles = { "APPT CENTER", "MEDS CABINET", "CHECK-IN",
			"MY TRACKERS", "MY ACCOUNTS", "MY ACCOUNTS", };
	private Bitmap mCenterIcon;
	ImageLoader loader ;
	public CircleLayout(Context context) {
		this(context, null);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);

	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = (Activity) context;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(2);

		// Item count comes from a provider query at construction time; HomeActivityCircle builds
		// the view only once Home's children are stored, as the next line needs at least one.
		mItemCount = getItems().size();
		// Integer division: 6 items give 60-degree slices, while 7 give 51, so those slices cover
		// 357 degrees.
		mSweepAngle = TOTAL_DEGREE / mItemCount; // calculate pie angle

		// Radius in pixels of the centre disc, and also the inner bound used to place labels
		// between it and the rim.
		mInnerRadius = 80;

		DisplayMetrics displaymetrics = new DisplayMetrics();

		this.context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


		// The pie radius comes from the screen width, not the view's own size: a 1080-pixel-wide
		// screen gives 540 - 30 = 510.
		mOuterRadius = (displaymetrics.widthPixels/ 2) - 30;

		// Decoded once here; onDraw rescales it to 108x108 and keeps the result.
		mCenterIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		// Used in onDraw to look up slice images by their image id.
		loader= new ImageLoader(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        Log.d(TAG,"onDraw ");
		int canvasWidth = getWidth();
		int canvasHeight = getHeight();
        // Re-queried on every draw, so labels follow the provider's current rows, while the slice
        // count stays as fixed in the constructor.
        ArrayList<ProductItem> items = getItems();
		// The bounding square is computed on the first draw only, centred in the view; later size
		// changes do not move it.
		if (mOvalRect == null) {
			mOvalRect = new RectF(canvasWidth / 2 - mOuterRadius,
					canvasHeight / 2 - mOuterRadius, canvasWidth / 2
							+ mOuterRadius, canvasHeight / 2 + mOuterRadius);
		}

		for (int i = 0; i < mItemCount; i++) {
			// Canvas arcs run clockwise from the positive x axis, so slice i spans startAngle to
			// startAngle + mSweepAngle clockwise.
			int startAngle = START_DEGREE + mSweepAngle * i;
			// Each slice is filled with translucent white, then outlined in pink with the same
			// arc; colour and style are reset for each pass because the paint is shared.
			mPaint.setARGB(200, 255, 255, 255);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawArc(mOvalRect, startAngle, mSweepAngle, true, mPaint);

			mPaint.setARGB(255, 242, 189, 215);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(mOvalRect, startAngle, mSweepAngle, true, mPaint);

			// The label anchor sits at the slice's middle angle, halfway between the inner and
			// outer radius. With radii 510 and 80 the distance is 295 (integer division). For
			// slice 0 of 6 the mid-angle is 30 degrees, giving halfX 255 and halfY 147, with
			// positive y pointing downward on the canvas.
			int halfX = (int) ((mOuterRadius + mInnerRadius) / 2 * Math
					.cos(Math.toRadians(startAngle + (mSweepAngle / 2))));
			int halfY = (int) ((mOuterRadius + mInnerRadius) / 2 * Math
					.sin(Math.toRadians(startAngle + (mSweepAngle / 2))));

            Log.d(TAG,"Circle onTouchEvent startAngle  " + startAngle);
            Log.d(TAG,"Circle onTouchEvent mSweepAngle  " + mSweepAngle);
            Log.d(TAG,"Circle onTouchEvent COS  " + Math.cos(Math.toRadians((mSweepAngle/2)+startAngle)));
            Log.d(TAG,"Circle onTouchEvent SIN  " + Math.sin(Math.toRadians((mSweepAngle/2)+startAngle)));

			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.FILL);
            Log.d(TAG,"onDraw items " + items);

            // Index i assumes the list still holds at least mItemCount entries, as it did when the
            // count was taken.
            if(items!=null&&items.size()>0) {
                ProductItem item = items.get(i);
                Log.d(TAG,"onDraw item at "+i +item.name);

                // Looks the image up in the loader by id; when it is not available, the loader is
                // asked to DisplayImage it with no target view.
                if(item.imageId!=null){
                    Bitmap img = loader.getBitmap(item.imageId);
                    Log.d(TAG,"onDraw items img id"+item.imageId);
                    Log.d(TAG,"onDraw items img "+img);
                    if(img== null){
                       loader.DisplayImage(item.imageId, null);
                    }
                    if(img!=null){
                        img = Bitmap.createScaledBitmap(img, 50, 50, true);
                    }
                }
                Log.d(TAG,"onDraw items img id "+item.imageId);
                if(item.name!=null){
                    Log.d(TAG,"onDraw item name "+item.name);

                    Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);
                    // getDimension returns the text_size resource already converted to pixels.
                    float buttonNameSize = 	getResources().getDimension(R.dimen.text_size);

                    mPaint.setTextSize(buttonNameSize);
                    mPaint.setTypeface(tf);

                    // The text is shifted left by half the centre icon's width plus 20, and
                    // vertically by its height minus 100. The offset therefore depends on the
                    // icon's size: its resource size on the first draw, 108 after that.
                    canvas.drawText(item.name, canvasWidth / 2
                            + halfX  - mCenterIcon.getWidth() / 2 - 20, canvasHeight / 2
                            + halfY + mCenterIcon.getHeight() - 100, mPaint);
                }
                Log.d(TAG,"onDraw items name "+item.name);

            }
		}

		// The centre disc is drawn after the slices so it covers their inner points: a dark fill,
		// then the same pink outline.
		mPaint.setARGB(255, 32, 32, 32);
		mPaint.setStyle(Paint.Style.FILL);
		float circleX = canvasWidth / 2;
		float circleY = canvasHeight / 2;
		canvas.drawCircle(circleX, circleY, mInnerRadius, mPaint);
		mPaint.setARGB(255, 242, 189, 215);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(circleX, circleY, mInnerRadius, mPaint);

		if (mCenterIcon != null) {
			// The scaled copy replaces the field, so every later draw rescales 108 to 108.
			mCenterIcon = Bitmap.createScaledBitmap(mCenterIcon, 108, 108,
					true);
			canvas.drawBitmap(mCenterIcon, canvasWidth / 2
					- mCenterIcon.getWidth() / 2, canvasHeight / 2
					- mCenterIcon.getHeight() / 2, null);
		}

		super.onDraw(canvas);
	}

    /**
     * Runs two synchronous provider queries. The first finds rows named "Home", in position order,
     * and takes the category id of the first one. The second fetches every row whose parent id is
     * that id, also in position order. Each child becomes a ProductItem marked as a subcategory,
     * with its own category id as productId and its parent as catId. Returns an empty list when no
     * Home row or no child exists; both cursors are closed before returning.
     */
    public ArrayList<ProductItem> getItems() {
        ArrayList<ProductItem> subcats = new ArrayList<>();
        Cursor  cursor = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI,null, CategoryItem.KEY_NAME +"=?",new String[]{"Home"},CategoryItem.KEY_POSTION+" ASC");
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            String cat = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
            Cursor  subcatCursor = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI,null, CategoryItem.KEY_PARENTID +"=?",new String[]{cat},CategoryItem.KEY_POSTION+" ASC");
            Log.d(TAG, "onCreate HomeActivity cursor home " + subcatCursor);
            if(subcatCursor!=null&&subcatCursor.getCount()>0){
                // A fresh cursor starts before the first row, so moveToNext visits each row once.
                while (subcatCursor.moveToNext()){
                    ProductItem item = new ProductItem();
                    item.isSubCat = true;
                    item.productId = subcatCursor.getString(subcatCursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    item.name = subcatCursor.getString(subcatCursor.getColumnIndex(CategoryItem.KEY_NAME));
                    item.catId = subcatCursor.getString(subcatCursor.getColumnIndex(CategoryItem.KEY_PARENTID));
                    item.imageId = subcatCursor.getString(subcatCursor.getColumnIndex(CategoryItem.KEY_IMAGE));
                    subcats.add(item);
                }

            }
            if (subcatCursor != null) subcatCursor.close();
        }
        if (cursor != null) cursor.close();


        return subcats;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Log.d(TAG, "Circle onTouchEvent context  " + context);

        context.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		if (action == MotionEvent.ACTION_DOWN) {
			// The slice index under the finger; the item list is re-read and indexed with it, so
			// it must still hold at least position + 1 entries.
			int position = getPosition(x, y);
            Log.d(TAG, "Circle onTouchEvent position  " + position);

            ArrayList<ProductItem> subcats =  getItems();
            ProductItem category = subcats.get(position);
            Log.d(TAG, "Circle onTouchEvent category.name  " + category.name);

            // Children of the tapped category, using the same column mapping as getItems.
            Cursor cursor = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,CategoryItem.KEY_PARENTID + "=?",new String[]{category.productId}, CategoryItem.KEY_POSTION + " ASC");
            Log.d(TAG, "onCreate HomeActivity cursor home " + cursor);
            ArrayList<ProductItem> categories = new ArrayList<>();
            // With children, a listing screen gets them plus the category id and name; without
            // children, the category's products are loaded instead.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ProductItem item = new ProductItem();
                    item.isSubCat = true;
                    item.productId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    item.name = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_NAME));
                    item.catId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_PARENTID));
                    item.imageId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_IMAGE));
                    categories.add(item);
                }
                Intent i = new Intent(context, CategoryListingActivity.class);
                i.putExtra("subcats",categories);
                i.putExtra("id",category.productId);
                i.putExtra("name",category.name);
                context.startActivity(i);
            }else {

                // loadInBackground is called directly, so the product query runs on the thread
                // handling the touch.
                CursorLoader load = new CursorLoader(context, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{category.productId}, ProductItem.KEY_POSITION + " ASC");
                ArrayList<ProductItem> products = new ArrayList<>();
                Cursor prod = load.loadInBackground();
                if (prod != null && prod.getCount() > 0) {
                    while (prod.moveToNext()) {

	                    ProductItem product = new ProductItem();
                        product.createdAt = prod.getString(prod.getColumnIndex(ProductItem.KEY_CREATED_AT));
                        product.description = prod.getString(prod.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                        product.shortDescription = prod.getString(prod.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                        product.imageId = prod.getString(prod.getColumnIndex(ProductItem.KEY_IMAGE));
                        product.name = prod.getString(prod.getColumnIndex(ProductItem.KEY_NAME));
                        // A price the cursor cannot read as a double is logged and set to 0.0, so
                        // the product is still listed.
                        try {
	                        product.price = prod.getDouble(prod.getColumnIndex(ProductItem.KEY_PRICE));
                        }catch (Exception e){
	                        product.price = 0.0;
	                        e.printStackTrace();
                        }
                        product.productId = prod.getString(prod.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                        product.updatedAt = prod.getString(prod.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                        product.type = prod.getString(prod.getColumnIndex(ProductItem.KEY_TYPE));
                        product.isFav = prod.getString(prod.getColumnIndex(ProductItem.KEY_ISFAV));
                        product.user = prod.getString(prod.getColumnIndex(ProductItem.KEY_USER));
                        product.email = prod.getString(prod.getColumnIndex(ProductItem.KEY_EMAIL));
                        product.ins_time = prod.getString(prod.getColumnIndex(ProductItem.KEY_TIME));
                        product.catId = prod.getString(prod.getColumnIndex(ProductItem.KEY_CATID));
                        products.add(product);
                    }
                }
                if (prod != null) prod.close();
                // Started even when the product list is empty.
                Intent i = new Intent(context, CategoryDetailsActivity.class);
                i.putExtra("products",products);
                i.putExtra("cat",category);
                context.startActivity(i);
            }
            // Closes the category cursor after either branch.
            if (cursor != null) cursor.close();


		}
		return super.onTouchEvent(event);
	}

	// maps a touch point to the index of the pie slice under it
	private int getPosition(double x, double y) {
		double angle = getAngle(x, y);
		int iangle = new Double(angle).intValue();
        Log.d(TAG, "perfect iangle " + iangle);
        int area = TOTAL_DEGREE / mItemCount;
        Log.d(TAG, "perfect area " + area);
        // getAngle measures counter-clockwise, while slices are drawn clockwise, so the angle is
        // reversed. For example, 30 degrees gives (360 - 30) / 60 = 5, the slice drawn from 300 to
        // 360. An angle of exactly 0 gives 6, which min clamps to the last index.
        int position = Math.min((TOTAL_DEGREE - iangle) / area, mItemCount - 1);
        Log.d(TAG, "perfect position " + position);
		return position;

	}

	// angle in degrees, counter-clockwise from the positive x axis, with the view centre as origin
	private double getAngle(double x, double y) {
		DisplayMetrics displaymetrics = new DisplayMetrics();

		context.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
        int widthPixels = displaymetrics.widthPixels;

		// Half the screen width, without the 30 px inset; the field set in the constructor is kept.
		int outerRadius = widthPixels / 2;
		int height = outerRadius;

		Log.d(TAG, "perfect x widthPixels " + widthPixels);
		Log.d(TAG, "perfect x this.getWidth() " + getWidth());
		Log.d(TAG, "perfect x actual " + x);
		Log.d(TAG, "perfect x widthPixels / 2 " + widthPixels / 2);
		// x becomes an offset from the view's own centre, whereas the pie radius was taken from
		// the screen width.
		x = (x - getWidth() / 2);

		Log.d(TAG, "perfect x modified x " + x);

		// Screen y grows downward; subtracting from the height flips it, so y is positive above
		// the centre.
		y = (getHeight() - y) - (getHeight() / 2d);
		Log.d(TAG, "perfect y modified y " + y);

		double angle = 0d;

		// asin only yields -90 to 90, so the quadrant picks the branch. Up and left with asin 45
		// gives 180 - 45 = 135; down and left with asin -45 gives 225; down and right with asin
		// -45 gives 315. At the exact centre hypot is 0, so 0/0 yields NaN, which getPosition's
		// intValue turns into 0.
		switch (getQuadrant(x, y)) {
		case 1:
			angle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            Log.d(TAG, "perfect angle " + angle);

			break;
		case 2:
			angle = 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            Log.d(TAG, "perfect angle " + angle);

			break;
		case 3:
			angle = 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
            Log.d(TAG, "perfect angle " + angle);

			break;
		case 4:
			angle = 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            Log.d(TAG, "perfect angle " + angle);
			break;
		default:
			break;
		}
		return angle;
	}

	private static int getQuadrant(double x, double y) {

		// Points on an axis go to the positive side: x = 0 counts as right, and y = 0 as above.
		if (x >= 0) {
			int quadrant = y >= 0 ? 1 : 4;
            Log.d(TAG, "perfect getQ returning first " + quadrant);

			return quadrant;
		} else {
			int quadrant = y >= 0 ? 2 : 3;
            Log.d(TAG, "perfect getQ returning second " + quadrant);

			return quadrant;
		}
		
	}
}
