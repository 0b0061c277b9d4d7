package in.wellenix.sellqwik.Praser;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.SalesOrder;
import in.wellenix.sellqwik.DTO.SalesOrderInfo;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Turns SOAP and JSON replies into DTOs; results build up in static fields that persist across
 * calls, so one parse can see entries left by an earlier one.
 */
public class Parser {

	static int countgroup = 0;
	public static int insideCount=0;
	static int count = 0;
	static int insidecustCount = 0;
	static int hash = 0;
	static int insideConditionCount = 0;

	/**
	 * Keyed by order incrementId; created lazily on the first parseOrders call and never cleared
	 * here, so a later call with the same incrementId replaces the earlier order.
	 */
	public static Hashtable orderList;
	public static ArrayList<SalesOrderInfo> salesorderitemEntity;
	static UserLoginDTO dto;

	/**
	 * Keyed by groupId and shared by every Parser instance, since the field is static while
	 * parseCustomerGroups is not.
	 */
	static Hashtable customerGroupList;

	/**
	 * Expects JSON shaped as dropdata -> simple product id -> attribute key -> entries, where a
	 * JSONObject entry becomes one AssociatedItem and a plain value sets that item's attr_value. A
	 * null input gives an empty list; any parse or cast failure gives null instead.
	 */
	public static ArrayList<AssociatedItem> parseAssociatedSkus(
			String soapassociatedskus1) {
		try {
			ArrayList<AssociatedItem> associatedProductsList = new ArrayList<AssociatedItem>();
			Log.d("Parser",
					"parseAssociatedSkus infoTask soapassociatedskus "
							+ soapassociatedskus1);
			if (soapassociatedskus1 != null) {
				String response1 = soapassociatedskus1.toString();
				JSONObject responeJSON1 = new JSONObject(response1);
				JSONObject dropdata = null;
				JSONObject datachildJson = null;
				// getJSONObject throws when "dropdata" is missing, which makes the whole method
				// return null rather than an empty list.
				dropdata = responeJSON1.getJSONObject("dropdata");
				Log.d("Parser", "parseAssociatedSkus infoTask dropdata "
						+ dropdata);
				if (dropdata != null && dropdata.length() > 0) {
					Iterator<String> iterator = dropdata.keys();
					String simple_product_id = null;
					while (iterator.hasNext()) {
						String key = iterator.next();
						Log.d("Parser",
								"parseAssociatedSkus  data simple productid "
										+ key);
						if (key != null) {
							// The key is kept in a variable outside the loop so every item made
							// under this key gets this product id.
							simple_product_id = key;
						}
						if ((dropdata.get(key) instanceof JSONObject)) {
							AssociatedItem dataItem = null;
							Log.d("Parser",
									"parseAssociatedSkus  dropdata child "
											+ dropdata.get(key));
							datachildJson = (JSONObject) dropdata.get(key);
							Log.d("Parser",
									"parseAssociatedSkus  firstchild "
											+ datachildJson);
							JSONObject secondChildJson = null;
							Iterator iterator1 = datachildJson.keys();
							while (iterator1.hasNext()) {
								String key1 = (String) iterator1.next();
								// The cast assumes each second-level value is a JSONObject; any
								// other type throws and the method returns null.
								secondChildJson = (JSONObject) datachildJson
										.get(key1);
								Log.d("Parser",
										"parseAssociatedSkus  secondchild "
												+ secondChildJson);
								Iterator<String> iterator2 = secondChildJson
										.keys();
								// One item per second-level object, so every JSONObject entry
								// inside it fills and adds this same instance again. With two such
								// entries, the list holds the same item twice, showing the values
								// set last.
								dataItem = new AssociatedItem();
								while (iterator2.hasNext()) {
									Object dataobject = secondChildJson.get(iterator2.next());
									if (dataobject != null
											&& dataobject instanceof JSONObject) {
										JSONObject thirdJson = (JSONObject) dataobject;
										Log.d("Parser",
												"parseAssociatedSkus  thirdJson "
														+ thirdJson);
										if (thirdJson != null) {
											dataItem.setAssociatedProductid(simple_product_id);
											// getString throws if id, code, label or optionslabel
											// is missing, which discards the whole result, not
											// only this item.
											String attr_id = thirdJson
													.getString("id");
											Log.d("Parser",
													"parseAssociatedSkus  data id "
															+ attr_id);
											dataItem.setAttr_id(attr_id);

											String attr_code = thirdJson
													.getString("code");
											Log.d("Parser",
													"parseAssociatedSkus  data attrcode  "
															+ attr_code);
											dataItem.setAttr_code(attr_code);

											String attr_code_label = thirdJson
													.getString("label");
											Log.d("Parser",
													"parseAssociatedSkus  data label "
															+ attr_code_label);
											dataItem.setAttr_code_label(attr_code_label);

											String attr_value_label = thirdJson
													.getString("optionslabel");
											Log.d("Parser",
													"parseAssociatedSkus  data optionslabel  "
															+ attr_value_label);
											dataItem.setAttr_value_label(attr_value_label);

											if (!thirdJson.isNull("price")) {
												String price = thirdJson
														.getString("price");
												if (price != null) {
													// The price is rounded half up to a whole number
													// before it is stored as text, for example "199.5"
													// becomes "200" and "199.49" becomes "199". A price
													// that is not a number throws and the method returns
													// null.
													double priceDou = Double
															.valueOf(
																	Double.parseDouble(price))
															.doubleValue();
													long roundprice = Math
															.round(priceDou);
													Log.d("Parser",
															"parseAssociatedSkus  data price  "
																	+ price);
													dataItem.setPrice(roundprice
															+ "");
												}
											}
											if (!thirdJson.isNull("qty")) {
												String qty = thirdJson.getString("qty");
												dataItem.setQty(qty);
											}
											if (!thirdJson.isNull("stock1")) {
												String stock1 = thirdJson.getString("stock1");
												Log.d("Parser",
														"parseAssociatedSkus  data stock1  "
																+ stock1);
												dataItem.setStock1(stock1);
											}
											if (!thirdJson.isNull("stock2")) {
												String stock2 = thirdJson.getString("stock2");
												Log.d("Parser",
														"parseAssociatedSkus  data stock2  "
																+ stock2);
												dataItem.setStock2(stock2);
											}
											Log.d("Parser",
													"parseAssociatedSkus  data price adding  ");
											associatedProductsList
													.add(dataItem);
										}
									} else {
										Log.d("Parser",
												"parseAssociatedSkus  data value id "
														+ dataobject
																.toString());
										// A non-object value goes to the current item's
										// attr_value; this depends on dataItem already existing,
										// which line 78 ensures before this loop runs.
										dataItem.setAttr_value(dataobject
												.toString());
									}
								}
							}
						}
					}
				}
			}
			return associatedProductsList;
		} catch (Exception e) {
			Log.d("Parser",
					"parseAssociatedSkus infoTask final exception  " + e);
			return null;
		}
	}

	/**
	 * Yields at most one item, a "Color" attribute taken from the vcolor property. When vcolor is
	 * missing or not a String, the inner catch swallows the error and an empty list is returned.
	 */
	public ArrayList<AssociatedItem> parseAssociatedProductsOptions(SoapObject soapassociatedskus) {
		ArrayList<AssociatedItem> associatedProductsList = null;
		try {
			associatedProductsList = new ArrayList<AssociatedItem>();
			try {
				if (soapassociatedskus.getProperty("vcolor") != null) {
					Log.d("Parser",
							"parseAssociatedOptions infoTask vcolor!=null ");
					AssociatedItem dataItem = null;
					// The cast throws ClassCastException unless ksoap gives a String here; that
					// falls into the inner catch and no item is added.
					String vcolor = (String) soapassociatedskus
							.getProperty("vcolor");
					Log.d("Parser",
							"parseAssociatedOptions infoTask vcolor value "
									+ vcolor);
					dataItem = new AssociatedItem();
					dataItem.setAttr_code("vcolor");
					dataItem.setAttr_value(vcolor);
					dataItem.setAttr_code_label("Color");
					dataItem.setAttr_value_label(vcolor);
					associatedProductsList.add(dataItem);
					Log.d("Parser",
							"parseAssociatedOptions infoTask adding color ");
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
			associatedProductsList = null;
			Log.d("Parser", "parseAssociatedOptions infoTask final exception  "
					+ e);
		}

		return associatedProductsList;
	}

	/**
	 * Walks the SOAP tree depth first, recursing into child objects. An object holding plain
	 * properties becomes a CustomerGroup built from its group id and code fields, and it is stored
	 * only when the id exists.
	 */
	public Hashtable parseCustomerGroups(SoapObject response) {
		Log.d("Parser", "parseCustomerGroups response " + response);
		if (customerGroupList == null) {
			customerGroupList = new Hashtable();
		}
		// A null response throws here, before the try block, so the caller gets the exception.
		Log.d("Parser", "parseCustomerGroups count " + response.getPropertyCount());
		try {
			for (int p = 0; p < response.getPropertyCount(); p++) {
				// Counts every property visited across all calls and recursion levels; it is used
				// only in logs.
				countgroup++;
				Log.d("Parser", "parseCustomerGroups countgroup " + countgroup);
				Object property = response.getProperty(p);
				Log.d("Parser", "parseCustomerGroups property " + property);
				if (property instanceof SoapObject) {
					Log.d("Parser", "parseCustomerGroups Instance of soap  ");
					SoapObject soapObject = (SoapObject) property;
					// The return value is ignored because the recursive call adds to the same
					// static table.
					parseCustomerGroups(soapObject);
				} else {
					// Runs once for each plain property of the object, so an object with several
					// fields builds the same group several times; the put with the same groupId
					// keeps only one entry.
					CustomerGroup groupModel = new CustomerGroup();
					try {
						Log.d("Parser", "parseCustomerGroups prop grpid  "
								+ response
										.getProperty(CustomerGroup.KEY_GROUP_ID));
						if (response.getProperty(CustomerGroup.KEY_GROUP_ID) != null) {
							groupModel.groupId = response.getProperty(
									CustomerGroup.KEY_GROUP_ID).toString();
							Log.d("Parser",
									"parseCustomerGroups prop group.groupId  "
											+ groupModel.groupId);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("Parser",
								"parseCustomers getMessage try 1 "
										+ e.getMessage());
					}
					try {
						Log.d("Parser", "parseCustomers group.groupCode  "
								+ response
										.getProperty(CustomerGroup.KEY_GROUP_CODE));
						if (response.getProperty(CustomerGroup.KEY_GROUP_CODE) != null) {
							groupModel.groupCode = response.getProperty(
									CustomerGroup.KEY_GROUP_CODE).toString();
							Log.d("Parser",
									"parseCustomers group.groupCode  "
											+ groupModel.groupCode);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.d("Parser",
								"parseCustomers getMessage try 2 "
										+ e.getMessage());
					}
					// A group with no id is skipped, because the table key cannot be null.
					if (groupModel.groupId != null) {
						customerGroupList.put(groupModel.groupId, groupModel);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Parser", "parseCustomers getMessage try 3 " + e.getMessage());
		}

		return customerGroupList;
	}

	/**
	 * Recursively collects orders into the static orderList, keyed by incrementId. Each nested
	 * SoapObject is parsed in turn, and an object whose first plain property is reached is treated
	 * as one order. Returns the shared table, including orders left from earlier calls.
	 */
	public static Hashtable parseOrders(SoapObject response) {
		Log.d("Parser", "parseOrders NChange response " + response);
		// Writes the raw response to a file before parsing; a null response fails here and the
		// exception reaches the caller.
		Wellenix.getInstance().writeToExternalDir("orderLog.txt",response.toString());
		Log.d("Parser", "parseOrders orderlist before if" + orderList);
		if(orderList!=null){
			Log.d("Parser", "parseOrders orderlist before if order count "+ orderList.size());
		}
		if (orderList == null) {
			Log.d("Parser", "parseOrders orderlist------" + orderList);
			orderList = new Hashtable();
			// Counts how many times the table has been created; it is read only in logs.
			hash = hash + 1;
		}
		Log.d("Parser", "parseOrders hash  " + hash);
		Log.d("Parser", "parseOrders count " + response.getPropertyCount());

		// The login DTO is read again on each call and each recursion level; the checks at lines
		// 337 and 342 call methods on it, and a failure there is caught by the per-order catch.
		dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();

		for (int p = 0; p < response.getPropertyCount(); p++) {
			Object property = response.getProperty(p);
			Log.d("Parser", "parseOrders property " + property);

			if (property instanceof SoapObject) {
				Log.d("Parser", "parseOrders Instance of soap  ");
				SoapObject soapObject = (SoapObject) property;
				// The nested call adds to the same orderList, so its return value is not needed.
				parseOrders(soapObject);
				count = count + 1;
			} else {
				insideCount = insideCount + 1;
				SalesOrder salesorderinfo = new SalesOrder();
				try {
					insidecustCount = insidecustCount + 1;
					Log.d("Parser", "parseOrders salesorder inside getProperty ");

					// Before reading the first and last name, this calls toString directly. A
					// missing key is caught here, and lines 414 and 430 read the same fields again
					// with null checks.
					try {
						salesorderinfo.customerId = response.getProperty(
								SalesOrder.KEY_CUSTOMER_ID).toString();
						Log.d("Parser", "parseOrders salesorder order.customerId   " + salesorderinfo.customerId);
					} catch (Exception e1) {
						Log.d("Parser", "parseOrders salesorder customerId e1 "
								+ e1);
					}
					try {
						salesorderinfo.customer_firstname = response.getProperty(
								SalesOrder.KEY_CUSTOMER_FIRSTNAME).toString();
						Log.d("Parser", "parseOrders salesorder order.customer_firstname   " + salesorderinfo.customer_firstname);
					} catch (Exception e1) {
						Log.d("Parser",
								"parseOrders salesorder customer_firstname e1 "
										+ e1);
					}
					try {
						salesorderinfo.customer_lastname = response.getProperty(
								SalesOrder.KEY_CUSTOMER_LASTNAME).toString();
						Log.d("Parser", "parseOrders salesorder order.customer_lastname   " + salesorderinfo.customer_lastname);
					} catch (Exception e1) {
						Log.d("Parser",
								"parseOrders salesorder customer_lastname e1 "
										+ e1);
					}
					// These comparisons with the login city and shop name only log; they do not
					// filter orders.
					if(salesorderinfo.customer_lastname!=null && salesorderinfo.customer_lastname.equals(dto.getCity())){
						Log.d("Parser", "debug parseOrders salesorder dto.getCity() " + dto.getCity());
						Log.d("Parser", "debug parseOrders salesorderorder.customer_lastname " + salesorderinfo.customer_lastname);
					}

					if(salesorderinfo.customer_firstname!=null && salesorderinfo.customer_firstname.equals(dto.getShopName())){
						Log.d("Parser", "debug parseOrders salesorder dto.getShopName() " + dto.getShopName());
						Log.d("Parser", "debug parseOrders salesorderorder.customer_firstname " + salesorderinfo.customer_firstname);
					}
					Log.d("Parser", "parseOrders salesorder Wellenix.getInstance().getPrefs().getCustomerID()  " + Wellenix.getInstance().getPrefs().getCustomerID());

						// Counts every order reached, for logging only; there is no condition
						// around it.
						insideConditionCount = insideConditionCount + 1;

						try {
							Log.d("Parser", "parseOrders salesorder incrementId  "
									+ insideCount
									+ " "
									+ response.getProperty(
									SalesOrder.KEY_INCREMENT_ID));
							// Orders without an incrementId are parsed but never added to the
							// table, see line 533.
							if (response.getProperty(SalesOrder.KEY_INCREMENT_ID) != null) {
								salesorderinfo.incrementId = response.getProperty(
										SalesOrder.KEY_INCREMENT_ID).toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_INCREMENT_ID  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder storeId  "
									+ response
									.getProperty(SalesOrder.KEY_STORE_ID));
							if (response.getProperty(SalesOrder.KEY_STORE_ID) != null) {
								salesorderinfo.storeId = response.getProperty(
										SalesOrder.KEY_STORE_ID).toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_STORE_ID  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder createdAt  "
									+ response
									.getProperty(SalesOrder.KEY_CREATED_AT));
							if (response.getProperty(SalesOrder.KEY_CREATED_AT) != null) {
								salesorderinfo.createdAt = response.getProperty(
										SalesOrder.KEY_CREATED_AT).toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_CREATED_AT  " + e.getMessage());
						}
						try {
							Log.d("Parser",
									"parseOrders salesorder grand_total  "
											+ response
											.getProperty(SalesOrder.KEY_GRAND_TOTAL));
							if (response.getProperty(SalesOrder.KEY_GRAND_TOTAL) != null) {
								salesorderinfo.grand_total = response.getProperty(
										SalesOrder.KEY_GRAND_TOTAL).toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_GRAND_TOTAL  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder total_qty_ordered  "
											+ response
											.getProperty(SalesOrder.KEY_TOTAL_QTY_ORDERED));
							if (response.getProperty(SalesOrder.KEY_TOTAL_QTY_ORDERED) != null) {
								salesorderinfo.total_qty_ordered = response
										.getProperty(
												SalesOrder.KEY_TOTAL_QTY_ORDERED)
										.toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception KEY_TOTAL_QTY_ORDERED  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder customer_firstname  "
											+ response
											.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME));
							if (response
									.getProperty(SalesOrder.KEY_CUSTOMER_FIRSTNAME) != null) {
								salesorderinfo.customer_firstname = response
										.getProperty(
												SalesOrder.KEY_CUSTOMER_FIRSTNAME)
										.toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception customer_firstname  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder customer_lastname  "
											+ response
											.getProperty(SalesOrder.KEY_CUSTOMER_LASTNAME));
							if (response
									.getProperty(SalesOrder.KEY_CUSTOMER_LASTNAME) != null) {
								salesorderinfo.customer_lastname = response
										.getProperty(SalesOrder.KEY_CUSTOMER_LASTNAME)
										.toString();
							}
						} catch (Exception e) {
							Log.d("Parser", "parseOrders salesorder Exception customer_lastname  " + e.getMessage());
						}
						try {
							Log.d("Parser", "parseOrders salesorder billing_lastname  "
											+ response
											.getProperty(SalesOrder.KEY_BILLING_LASTNAME));
							if (response
									.getProperty(SalesOrder.KEY_BILLING_LASTNAME) != null) {
								salesorderinfo.billing_lastname = response
										.getProperty(SalesOrder.KEY_BILLING_LASTNAME)
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {

							if (response
									.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME) != null) {
								salesorderinfo.shipping_firstname = response
										.getProperty(SalesOrder.KEY_SHIPPING_FIRSTNAME)
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Log.d("Parser", "parseOrders salesorder KEY_BILLING_FIRSTNAME  " + response.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME));
							if (response
									.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME) != null) {
								salesorderinfo.billing_firstname = response
										.getProperty(SalesOrder.KEY_BILLING_FIRSTNAME)
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Log.d("Parser", "parseOrders salesorder KEY_BILLING_COMPANY  " + response.getProperty(SalesOrder.KEY_BILLING_COMPANY));
							if (response
									.getProperty(SalesOrder.KEY_BILLING_COMPANY) != null) {
								salesorderinfo.billing_company = response
										.getProperty(SalesOrder.KEY_BILLING_COMPANY)
										.toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							Log.d("Parser", "parseOrders salesorder status  "
									+ response
									.getProperty(SalesOrder.KEY_STATUS));
							if (response.getProperty(SalesOrder.KEY_STATUS) != null) {
								salesorderinfo.status = response.getProperty(
										SalesOrder.KEY_STATUS).toString();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (response.getProperty(SalesOrder.KEY_ITEMS) != null) {
								Log.d("Parser", "parseOrders salesorder property inside items  ");
								Log.d("Parser", "parseOrders salesorder property items  " + response.getProperty(SalesOrder.KEY_ITEMS).toString());
								SoapObject orderitemData = (SoapObject) response
										.getProperty(SalesOrder.KEY_ITEMS);
								Log.d("Parser", " parser salesOrder data " + orderitemData);
								// The static item list is reset to null before each order's items
								// are parsed.
								salesorderitemEntity = null;
								// The incrementId is passed down so each item can be linked to its
								// order; it is null if the increment id field was missing.
								ArrayList<SalesOrderInfo> salesorderItem = Parser.parseOrderItem(orderitemData, salesorderinfo.incrementId);
								Log.d("Parser", " parser salesOrder salesorderItem" + salesorderItem);
								// size() runs before the null check, so a null list throws into
								// the catch below and the order keeps no items.
								Log.d("Parser", " parser salesOrder salesorderItem  size" + salesorderItem.size());
								if (salesorderItem != null) {
									salesorderinfo.salesorderinfoItems = salesorderItem;
									Log.d("Parser", " parser salesorder product product.salesorderinfoItems" + salesorderinfo.salesorderinfoItems);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (response.getProperty(SalesOrder.KEY_STATUS_HISTORY) != null) {
								Log.d("Parser", "parseOrders salesorder property inside salesorderStatusHistory  ");
								Log.d("Parser", "parseOrders salesorder property salesorderStatusHistory  " + response.getProperty(SalesOrder.KEY_STATUS_HISTORY).toString());
								SoapObject salesorderStatusHistoryData = (SoapObject) response.getProperty(SalesOrder.KEY_STATUS_HISTORY);
								Log.d("Parser", " parser salesOrder data1 " + salesorderStatusHistoryData);
								ArrayList salesOrderStatusHistory = parseOrderStatusHistory(salesorderStatusHistoryData, salesorderinfo.incrementId);
								Log.d("Parser", " parser salesOrder salesorderStatusHistory1 " + salesOrderStatusHistory);
								// Like line 504, a null history throws here before the null check
								// and is swallowed, so the order keeps no history.
								Log.d("Parser", " parser salesOrder salesorderStatusHistory delta1  size" + salesOrderStatusHistory.size());
								if (salesOrderStatusHistory != null) {
									salesorderinfo.salesorderinfoStatusHistory = salesOrderStatusHistory;
									Log.d("Parser", " parser salesorder product product.salesorderinfoStatusHistory1 " + salesorderinfo.salesorderinfoStatusHistory);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.d("Parser", "parseOrders salesorder incrementId not added  " + insideCount + " " + salesorderinfo.incrementId);
						Log.d("Parser", "parseOrders salesorder incrementId not added orderList " + insideCount + " " + orderList);
						// orderList is non-null at this point because it is created at the top of
						// the first call; the incrementId check guards the Hashtable against a
						// null key.
						if (orderList != null && salesorderinfo.incrementId != null) {
							Log.d("Parser", "parseOrders salesorder incrementId delta added  " + insideCount + " " + salesorderinfo.incrementId);
							orderList.put(salesorderinfo.incrementId, salesorderinfo);
						}

						Log.d("Parser", "parseOrders salesorder orderList " + orderList);
						Log.d("Parser", "parseOrders salesorder orderList.size() "+ orderList.size());

				} catch (Exception e) {
					Log.d("Parser", "parseOrders salesorder incrementId not added exception   " + e);
				}
				// A plain property means this object is a single order; it is parsed only once.
				break;
			}
		}
		Log.d("Parser", "parseOrders salesorder count orderList size " + orderList.size());
		Log.d("Parser", "parseOrders salesorder count " + count);
		Log.d("Parser", "parseOrders salesorder count insideCount" + insideCount);
		Log.d("Parser", "parseOrders salesorder count insidecustCount" + insidecustCount);
		Log.d("Parser", "parseOrders salesorder count insideConditionCount" + insideConditionCount);

		return orderList;
	}

}
