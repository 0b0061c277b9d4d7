/*
 * Lists the distinct users who have favourite-category rows in the favourites provider, and opens
 * a details screen with that user's products when one is tapped. The name list and the UserInfo
 * list are filled in step, so one list position refers to the same user in both. A tap queries the
 * provider again for that user's rows and copies each row into a ProductItem. These items go to
 * FCategoryDetailsActivity along with the category item received in this activity's own intent.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.util.ArrayList;

public class UserList extends BaseActivity {
	ArrayList<String> data;
	ArrayList<UserInfo> infoList;
	ListView listView;
	/**
	 * Comes from the "data" extra of the starting intent and is only passed on to the details
	 * screen; it may be null.
	 */
	ProductItem categoryItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		listView = (ListView) findViewById(R.id.mylist);
		categoryItem = (ProductItem) getIntent().getSerializableExtra("data");
		Log.d("UserList", "UserList categoryItem " + categoryItem);
		data = new ArrayList<String>();
		infoList = new ArrayList<UserInfo>();
		Log.d("UserList", "UserList data " + data);

		// Selects only the user and email columns, in that order, from rows whose category id
		// equals CategoryItem.KEY_FAV.
		Cursor cc = getContentResolver().query(
				Constant.FAVPRODUCT_CONTENT_URI,
				new String[] { ProductItem.KEY_USER, ProductItem.KEY_EMAIL },
				ProductItem.KEY_CATID + "=?",
				new String[] { CategoryItem.KEY_FAV }, null);

		ArrayList<ProductItem> products = new ArrayList<ProductItem>();
		Log.d("UserList", "UserList data cc " + cc);

		if (cc != null && cc.getCount() > 0) {
			Log.d("UserList", "UserList data cc getcount " + cc.getCount());
			while (cc.moveToNext()) {
				// Column 0 is the user column because of the projection order above; rows with a
				// null user are skipped.
				String str = cc.getString(0);
				Log.d("UserList", "UserList data str " + str);

				if (str != null) {
					String email = cc.getString(cc
							.getColumnIndex(ProductItem.KEY_EMAIL));
					UserInfo userInfo = new UserInfo();
					userInfo.name = str;
					if (email != null) {
						userInfo.emailId = email;
					}
					Log.d("UserList",
							"UserList data email "
									+ cc.getString(cc
											.getColumnIndex(ProductItem.KEY_EMAIL)));

					// Removes duplicate names by exact, case-sensitive equality. Only the first
					// row for each user is kept, so a later row's email for the same name is
					// ignored.
					if (!data.contains(new String(str))) {
						data.add(str);
						infoList.add(userInfo);

					}

				}
			}

		}
		if (cc != null) {
			cc.close();
		}
		// The adapter shows the names; infoList stays aligned with data because both are only
		// added to together.
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, android.R.id.text1, data));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				startDetails(data.get(position), infoList.get(position));
			}
		});

	}

	public void startDetails(String name, UserInfo info) {
		// Fetches every column of the favourite-category rows for this one user name.
		Cursor c = getContentResolver().query(
				Constant.FAVPRODUCT_CONTENT_URI,
				null,
				ProductItem.KEY_CATID + "=? AND " + ProductItem.KEY_USER
						+ "=?", new String[] { CategoryItem.KEY_FAV, name },
				null);
		Log.d("UserList", "UserList selected user name  " + info.name);
		Log.d("UserList", "UserList selected user emailId  " + info.emailId);
		ArrayList<ProductItem> products = new ArrayList<ProductItem>();

		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				ProductItem item = new ProductItem();
				item.createdAt = c.getString(c
						.getColumnIndex(ProductItem.KEY_CREATED_AT));
				item.description = c.getString(c
						.getColumnIndex(ProductItem.KEY_DESCRIPTION));
				item.shortDescription = c.getString(c
						.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
				item.imageId = c.getString(c
						.getColumnIndex(ProductItem.KEY_IMAGE));
				item.name = c
						.getString(c.getColumnIndex(ProductItem.KEY_NAME));
				try {
					// If the price cannot be read as a double, the item gets 0.00 and the other
					// fields are still filled.
					item.price = c.getDouble(c
							.getColumnIndex(ProductItem.KEY_PRICE));
				} catch (Exception e) {
					item.price = 0.00;
					e.printStackTrace();
				}
				item.productId = c.getString(c
						.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
				item.updatedAt = c.getString(c
						.getColumnIndex(ProductItem.KEY_UPDATED_AT));
				item.type = c
						.getString(c.getColumnIndex(ProductItem.KEY_TYPE));
				item.isFav = c
						.getString(c.getColumnIndex(ProductItem.KEY_ISFAV));
				item.ins_time = c.getString(c
						.getColumnIndex(ProductItem.KEY_TIME));
				item.user = c.getString(c
						.getColumnIndex(ProductItem.KEY_USER));
				item.catId = c.getString(c
						.getColumnIndex(ProductItem.KEY_CATID));
				products.add(item);
			}

			// The details screen only opens when at least one row matched, so a tap on a user with
			// no rows does nothing visible.
			Intent intent = new Intent(this, FCategoryDetailsActivity.class);

			intent.putExtra("products", products);
			intent.putExtra("cat", categoryItem);
			intent.putExtra("name", name);
			if (info != null && info.emailId != null) {
				intent.putExtra("emailId", info.emailId);
			}

			startActivity(intent);
		}
		if (c != null) {
			c.close();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so this screen adds nothing to the options menu.
		return true;
	}

	private class UserInfo {
		String name;
		String emailId;
	}
}
