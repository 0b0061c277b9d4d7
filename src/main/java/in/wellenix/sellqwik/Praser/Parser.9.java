package in.wellenix.sellqwik.Praser;

import in.wellenix.sellqwik.DTO.CatIdsItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.SalesComment;
import in.wellenix.sellqwik.DTO.SalesOrder;
import in.wellenix.sellqwik.DTO.SalesOrderInfo;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Hashtable;
import org.ksoap2.serialization.SoapObject;

/*
 * Static caches and parsing methods that turn SOAP responses into order,
 * order item and category id objects.
 */
public class Parser {


	/**
	 * Shared across calls. parseOrderInfo sets it to null before each order, and parseOrderItem
	 * fills it.
	 */
	public static ArrayList<SalesOrderInfo> salesorderitemEntity;


	/**
	 * Orders collected by parseOrderInfo, keyed by customer id, customer first name or shipping
	 * address id. The table grows across calls.
	 */
	public static Hashtable salesInfoorderList;
	public static ArrayList<SalesComment> salesorderstatushistoryEntity;
	/**
	 * Category ids added by parseCatIds. The list grows across calls because nothing here clears
	 * it.
	 */
	public static ArrayList<CatIdsItem> catIdsitemEntity;
	/**
	 * Builds one SalesOrder from an order SOAP object and stores it in the shared
	 * salesInfoorderList, which is created on first use and is never cleared here. Each field is
	 * read in its own try block, so a missing or failing field leaves that field unset and the
	 * remaining fields are still read. The return value is the whole shared table, not just this
	 * order.
	 */
	public static Hashtable parseOrderInfo(SoapObject object) {

		Log.d("Parser","parseOrdersInfo response2 " + object);
		Log.d("Parser","parseOrdersInfo salesInfoorderList before if" + salesInfoorderList);
		if (salesInfoorderList == null) {
			Log.d("Parser","parseOrdersInfo salesInfoorderList------" + salesInfoorderList);
			salesInfoorderList = new Hashtable();
		}

		Log.d("Parser","parseOrdersInfo count " +object.getPropertyCount());
		SalesOrder order = new SalesOrder();

		try {
			Log.d("Parser","parseOrdersInfo customer KEY_CUSTOMER_ID  " +object.getProperty(Customer.KEY_CUSTOMER_ID) );

			Log.d("Parser","parseOrdersInfo customer salesorder KEY_CUSTOMER_ID  " +object.getProperty(SalesOrder.KEY_CUSTOMER_ID) );
			// The value is read again after the null check, and toString is stored, so the id is
			// always kept as text.
			if (object.getProperty(SalesOrder.KEY_CUSTOMER_ID) != null) {
				Log.d("Parser","parseOrdersInfo customer inside getProperty ");
				order.customerId = object.getProperty(SalesOrder.KEY_CUSTOMER_ID).toString();
				Log.d("Parser","parseOrdersInfo customer order.customerId   " +order.customerId );
			}
		}catch (Exception e) {
			Log.d("Parser","parseOrdersInfo customer order.customerId exception   " +e.getMessage() );
		}

		try {
			Log.d("Parser","parseOrdersInfo incrementId  " +object.getProperty(SalesOrder.KEY_INCREMENT_ID) );
			if (object.getProperty(SalesOrder.KEY_INCREMENT_ID) != null) {
				order.incrementId = object.getProperty(SalesOrder.KEY_INCREMENT_ID).toString();
				Log.d("Parser","parseOrdersInfo incrementId if  incrementId " +order.incrementId);
			}
		}catch (Exception e1) {e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrdersInfo storeId  " +object.getProperty(SalesOrder.KEY_STORE_ID) );
			if (object.getProperty(SalesOrder.KEY_STORE_ID) != null) {
				order.storeId = object.getProperty(SalesOrder.KEY_STORE_ID).toString();
				Log.d("Parser","parseOrdersInfo incrementId if storeId " +order.storeId);
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo createdAt  " +object.getProperty(SalesOrder.KEY_CREATED_AT) );
			if (object.getProperty(SalesOrder.KEY_CREATED_AT) != null) {
				order.createdAt = object.getProperty(SalesOrder.KEY_CREATED_AT).toString();
				Log.d("Parser","parseOrdersInfo incrementId if createdAt " +order.createdAt);
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo grand_total  " +object.getProperty(SalesOrder.KEY_GRAND_TOTAL) );
			if (object.getProperty(SalesOrder.KEY_GRAND_TOTAL) != null) {
				// Totals and quantities are stored as the server's text and are not parsed into
				// numbers here.
				order.grand_total = object.getProperty(SalesOrder.KEY_GRAND_TOTAL).toString();
				Log.d("Parser","parseOrdersInfo incrementId if grand_total " +order.grand_total);
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			if (object.getProperty(SalesOrder.KEY_TOTAL_QTY_ORDERED) != null) {
				order.total_qty_ordered = object.getProperty(SalesOrder.KEY_TOTAL_QTY_ORDERED).toString();
				Log.d("Parser","parseOrdersInfo incrementId if total_qty_ordered " +order.total_qty_ordered);
			}
		}catch (Exception e1) {e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrdersInfo salesorder customer_firstname  " +object.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME));
			if (object.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME) != null) {
				order.customer_firstname = object.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME).toString();
				Log.d("Parser","parseOrdersInfo incrementId if customer_firstname " +order.customer_firstname);
			}
		}catch (Exception e1) {
			Log.d("Parser","parseOrdersInfo salesorder Exception customer_firstname  " +e1.getMessage());
		}

		try {
			Log.d("Parser","parseOrdersInfo salesorder status  " +object.getProperty(SalesOrder.KEY_STATUS));
			if (object.getProperty(SalesOrder.KEY_STATUS) != null) {
				order.status = object.getProperty(SalesOrder.KEY_STATUS).toString();
				Log.d("Parser","parseOrdersInfo incrementId if status " +order.status);
			}
		}catch (Exception e1) {e1.printStackTrace();}


		try {
			Log.d("Parser","parseOrdersInfo salesorder shipping_firstname  " +object.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME ));
			if (object.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME) != null) {
				order.shipping_firstname = object.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME).toString();
				Log.d("Parser","parseOrdersInfo incrementId if shipping_firstname " +order.shipping_firstname);
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo salesorder shipping_address id  " +object.getProperty(SalesOrder.KEY_SHIPPING_ADDRESS_ID));
			if (object.getProperty(SalesOrder.KEY_SHIPPING_ADDRESS_ID) != null) {
				order.shipping_address_id = object.getProperty(SalesOrder.KEY_SHIPPING_ADDRESS_ID).toString();
			}
		}catch (Exception e1) {Log.d("Parser","parseOrdersInfo salesorder catch shipping_address id  " +e1.getMessage()); e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo billing_name  " +object.getProperty(SalesOrder.KEY_BILLING_NAME));
			if (object.getProperty(SalesOrder.KEY_BILLING_NAME) != null) {
				order.billing_name = object.getProperty(SalesOrder.KEY_BILLING_NAME).toString();
			}
		}catch (Exception e1) {Log.d("Parser","parseOrdersInfo salesorder catch billing name " +e1.getMessage()); e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrders billing_address_id  " +object.getProperty(SalesOrder.KEY_BILLING_ADDRESS_ID) );
			if (object.getProperty(SalesOrder.KEY_BILLING_ADDRESS_ID) != null) {
				order.billing_address_id = object.getProperty(SalesOrder.KEY_BILLING_ADDRESS_ID).toString();
			}
		}catch (Exception e1) {e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrders KEY_BILLING_FIRSTNAME  " +object.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME) );
			if (object.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME) != null) {
				order.billing_firstname = object.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME).toString();
			}
		}catch (Exception e1) {e1.printStackTrace();}

		try {
			Log.d("Parser","parseOrders KEY_BILLING_LASTNAME  " +object.getProperty(SalesOrder.KEY_BILLING_LASTNAME) );
			if (object.getProperty(SalesOrder.KEY_BILLING_LASTNAME) != null) {
				order.billing_lastname = object.getProperty(SalesOrder.KEY_BILLING_LASTNAME).toString();
			}
		}catch (Exception e1) {e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo property inside key_items " +object.getProperty(SalesOrder.KEY_ITEMS) );
			if (object.getProperty(SalesOrder.KEY_ITEMS) != null) {
				Log.d("Parser","parseOrdersInfo property inside items  ");
				Log.d("Parser","parseOrdersInfo property items  " +object.getProperty(SalesOrder.KEY_ITEMS).toString() );

				// This assumes that the items property is a SoapObject. A different type throws
				// ClassCastException, which is caught below, and the order is then stored without
				// items.
				SoapObject data = (SoapObject) object.getProperty(SalesOrder.KEY_ITEMS);
				Log.d("Parser"," parser parseOrdersInfo serverSku1 data " +order.incrementId + " " + data);
				// reset the shared item cache so only this order's items are collected
				salesorderitemEntity = null;
				ArrayList<SalesOrderInfo> salesorderItem = parseOrderItem(data, order.incrementId);
				Log.d("Parser"," parser parseOrdersInfo salesorderItem" + salesorderItem);
				Log.d("Parser"," parser parseOrdersInfo salesorderItem  size" + salesorderItem.size());
				if ((salesorderItem != null) && (salesorderItem.size()>0)) {
					// An empty item list leaves salesorderinfoItems unset instead of setting it to
					// an empty list.
					order.salesorderinfoItems = salesorderItem;
					Log.d("Parser"," parser product product.salesorderinfoItems " +order.incrementId + " " + order.salesorderinfoItems);
				}
			}
		}catch (Exception e1) {
			Log.d("Parser","parseOrdersInfo property catch key_items " +e1.getMessage() );
			e1.printStackTrace();}
		try {
			Log.d("Parser","parseOrdersInfo property inside key_history " +object.getProperty(SalesOrder.KEY_STATUS_HISTORY) );
			if (object.getProperty(SalesOrder.KEY_STATUS_HISTORY) != null) {
				Log.d("Parser","parseOrdersInfo salesorder property inside status_history  ");
				Log.d("Parser","parseOrdersInfo salesorder property status_history  " +object.getProperty(SalesOrder.KEY_STATUS_HISTORY).toString() );

				// This assumes that the status history property is a SoapObject. A different type
				// is caught below, and the order is then stored without history.
				SoapObject data1 = (SoapObject) object.getProperty(SalesOrder.KEY_STATUS_HISTORY);
				Log.d("Parser"," parseOrdersInfo salesOrder data1 " +data1);
				// The shared history list is cleared before each order, just like the item list
				// above.
				salesorderstatushistoryEntity = null;
				ArrayList<SalesComment> salesorderStatusHistory = parseOrderStatusHistory(data1, order.incrementId);
				Log.d("Parser"," parseOrdersInfo salesOrder salesorderStatusHistory" + salesorderStatusHistory);
				Log.d("Parser"," parseOrdersInfo salesOrder delta salesorderStatusHistory  size" + salesorderStatusHistory.size());
				if (salesorderStatusHistory != null) {
					order.salesorderinfoStatusHistory = salesorderStatusHistory;
					Log.d("Parser"," parser salesorder product product.salesorderinfoStatusHistory " + order.incrementId +" " + order.salesorderinfoStatusHistory);
				}
			}
		}catch (Exception e2) {
			Log.d("Parser","parseOrders property catch key_history " +e2.getMessage() );
			e2.printStackTrace();
		}
		Log.d("Parser","parseOrdersInfo firtsname storeId " +order.storeId);
		Log.d("Parser","parseOrdersInfo firtsname incrementId " +order.incrementId);
		Log.d("Parser","parseOrdersInfo firtsname shipping_name " +order.shipping_name);
		Log.d("Parser","parseOrdersInfo firtsname custid " +order.customerId);
		Log.d("Parser","parseOrdersInfo firtsname billing_name " +order.billing_name);
		Log.d("Parser","parseOrdersInfo firtsname shipping_address_id " +order.shipping_address_id);
		Log.d("Parser","parseOrdersInfo firtsname billing_firstname " +order.billing_firstname);

		Log.d("Parser","parseOrdersInfo firtsname grand_total " +order.grand_total);
		Log.d("Parser","parseOrdersInfo firtsname total_qty_ordered " +order.total_qty_ordered);


		// key the order by the first identifying value that is present
		if (salesInfoorderList != null )
			if (order.customerId != null) {
				// Hashtable does not accept null keys, so each key is checked for null before use.
				// A second order with the same key replaces the first one in the table.
				salesInfoorderList.put(order.customerId, order);
			} else if (order.customer_firstname != null) {
				// The first name is used as the key only when there is no customer id. Orders
				// keyed by different fields can sit side by side in the same table.
				salesInfoorderList.put(order.customer_firstname, order);
			} else if (order.shipping_address_id != null) {
				// An order with no customer id, first name or shipping address id is not stored,
				// but the table is still returned.
				salesInfoorderList.put(order.shipping_address_id, order);
			}

		Log.d("Parser","parseOrders salesInfoorderList "  + salesInfoorderList);


		Log.d("Parser","parseOrders salesInfoorderList.size() "  + salesInfoorderList.size());
		return salesInfoorderList;

	}


	/**
	 * Adds one CatIdsItem for each non-null property of the response to the static
	 * catIdsitemEntity and returns that list. The list is created only when it is null and is
	 * never cleared here, so repeated calls add to the ids already collected. productID is only
	 * written to the log.
	 */
	public static  ArrayList<CatIdsItem> parseCatIds(SoapObject reponse, String productID) {
		Log.d("Parser","parseCatIds productId " + productID);
		if (catIdsitemEntity == null) {
			catIdsitemEntity = new ArrayList<CatIdsItem>();
		}

		CatIdsItem catEntity;
		Log.d("onCreate", "parseCatIds  inside parseCatIds " + reponse);
		if (reponse != null) {
			Log.d("onCreate", "parseCatIds catIdsItems inside reponse.getPropertyCount() " + reponse.getPropertyCount());
		}
		try {
			// If the response is null, the first call to getPropertyCount throws. The outer catch
			// then returns the list unchanged.
			for (int i = 0; i < reponse.getPropertyCount(); i++) {
				Log.d("Parser","parseCatIds catIdsItems property " + reponse.getProperty(i));
				Log.d("onCreate", "response catIdsItems reponse.getProperty(i) " + reponse.getProperty(i) );
				if (reponse.getProperty(i) != null) {
					catEntity = new CatIdsItem();

					try {
						Log.d("onCreate", "response catIdsItems reponse.getProperty(i) string " + reponse.getProperty(i).toString() );
						if (reponse.getProperty(i) != null) {
							catEntity.item_id = reponse.getProperty(i).toString();
							Log.d("onCreate", "response catIdsItems catEntity.item_id = " + catEntity.item_id + "productID  = " + productID);
						}
					}catch (Exception e){

					}
					Log.d("Parser","parseCatIds catEntity " + catEntity + "going to loop = " + catEntity.item_id);
					// The entity is added even if reading its id failed, in which case item_id
					// keeps its default value.
					catIdsitemEntity.add(catEntity);
				}
			}
		} catch(Exception e){
			Log.d("","" + e);
		}

		Log.d("Parser","parseOrderItem catIdsitemEntity " + catIdsitemEntity);
		if (catIdsitemEntity != null) {
			Log.d("Parser", "parseOrderItem catIdsitemEntity size " + catIdsitemEntity.size());
		}
		return catIdsitemEntity;
	}


	/**
	 * Collects order items from a SOAP tree into the static salesorderitemEntity and returns that
	 * same list. The list is only created when it is null and is never cleared here, so items from
	 * earlier calls remain in it. parseOrderInfo sets it to null before each order for this
	 * reason.
	 */
	public static ArrayList<SalesOrderInfo> parseOrderItem(SoapObject soap, String orderid){
		Log.d("Parser","parseOrderItem incrementId " + orderid);

		if (salesorderitemEntity == null) {
			salesorderitemEntity = new ArrayList<SalesOrderInfo>();
		}

		SalesOrderInfo orderEntity;
		Log.d("onCreate", "parseOrderItem inside parseOrderItem " + soap);
		Log.d("onCreate", "parseOrderItem inside reponse.getPropertyCount() " + soap.getPropertyCount());
		try {
			// Child SoapObjects are treated as item containers and parsed by recursion. The first
			// plain property shows that this object is a single item, so its fields are read by
			// key from soap itself.
			for (int i = 0; i < soap.getPropertyCount(); i++) {
				Object property = soap.getProperty(i);
				Log.d("Parser","parseOrderItem property " + property);
				if (property instanceof SoapObject) {
					Log.d("Parser","parseOrderItem Instance of soap  ");
					SoapObject soapObject = (SoapObject) property;
					// nested items add themselves to the shared list
					parseOrderItem(soapObject, orderid);
				} else {
					Log.d("onCreate", "parseOrderItem else ");
					// Only items with a price above zero are kept. For example, a price of 0.0 or
					// -5 adds nothing. A price that is not a number throws here, and the outer
					// catch then ends the loop for this object; items added before that remain in
					// the list.
					if (soap.getProperty(SalesOrderInfo.KEY_PRICE) != null && Double.parseDouble(soap.getProperty(SalesOrderInfo.KEY_PRICE).toString()) > 0 ) {
						Log.d("onCreate", "parseOrderItem else if inside ");
						orderEntity = new SalesOrderInfo();
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_ITEM_ID) != null) {
								Log.d("onCreate", "response orderEntity.itemId ");
								orderEntity.itemId = soap.getProperty(SalesOrderInfo.KEY_ITEM_ID).toString();
								Log.d("onCreate", "response orderEntity.itemId " + orderEntity.itemId);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_ORDER_ID) != null) {
								Log.d("onCreate", "response orderEntity.orderId ");
								orderEntity.orderId = soap.getProperty(SalesOrderInfo.KEY_ORDER_ID).toString();
								Log.d("onCreate", "response orderEntity.orderId " + orderEntity.orderId);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_IMAGEID) != null) {
								Log.d("onCreate", "response orderEntity.imageid ");
								orderEntity.imageid = soap.getProperty(SalesOrderInfo.KEY_IMAGEID).toString();
								Log.d("onCreate", "response orderEntity.imageid " + orderEntity.imageid);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_PRICE) != null) {
								Log.d("onCreate", "response orderEntity.price ");
								orderEntity.price = soap.getProperty(SalesOrderInfo.KEY_PRICE).toString();
								Log.d("onCreate", "response orderEntity.price serverSku1 " + orderEntity.price);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_QTY_ORDERED) != null) {
								Log.d("onCreate", "response orderEntity.qtyOrdered ");
								orderEntity.qtyOrdered = soap.getProperty(SalesOrderInfo.KEY_QTY_ORDERED).toString();
								Log.d("onCreate", "response orderEntity.qtyOrdered " + orderEntity.qtyOrdered);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_SKU) != null) {
								Log.d("onCreate", "response orderEntity.sku ");
								orderEntity.sku = soap.getProperty(SalesOrderInfo.KEY_SKU).toString();
								Log.d("onCreate", "response orderEntity.sku serverSku1 " + orderid + " " + orderEntity.sku);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_PRODUCT_ID) != null) {
								Log.d("onCreate", "response orderEntity.productId ");
								orderEntity.productId = soap.getProperty(SalesOrderInfo.KEY_PRODUCT_ID).toString();
								Log.d("onCreate", "response orderEntity.productId " + orderEntity.productId);
							}
						}catch (Exception e){

						}
						try {
							if (soap.getProperty(SalesOrderInfo.KEY_INCREMENT_ID) != null) {
								Log.d("onCreate", "response orderEntity.incrementId ");
								orderEntity.incrementId = soap.getProperty(SalesOrderInfo.KEY_INCREMENT_ID).toString();
								Log.d("onCreate", "response orderEntity.incrementId " + orderEntity.incrementId);
							}
						}catch (Exception e){
							Log.d("onCreate", "response orderEntity.e.getMessage() " + e.getMessage());
						}
						Log.d("Parser","parseOrderItem orderEntity " + orderEntity);
						// A field that was absent or failed to read stays at its default in
						// orderEntity, and the item is still added.
						salesorderitemEntity.add(orderEntity);
					}
					// a plain property means this object is a single item; it is read once
					break;
				}
			}
		} catch(Exception e){
			Log.d("","" + e);
		}


		Log.d("Parser","parseOrderItem salesorderitemEntity " + salesorderitemEntity);
		if (salesorderitemEntity != null) {
			Log.d("Parser", "parseOrderItem salesorderitemEntity size " + salesorderitemEntity.size());
		}

		return salesorderitemEntity;
	}

}
