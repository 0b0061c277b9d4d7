/*
 * Wraps subclass screens in a shared navigation drawer. onCreate builds the drawer's category list
 * from the category content provider and sets up the action bar; the overridden setContentView
 * then nests the subclass layout inside drawer_layout, wires the drawer buttons to their screens
 * and attaches the list adapter and toggle built from that list, so it must run after
 * super.onCreate. Row visibility comes from Constant flags plus login state, group name,
 * store-view value and check-in flag from Wellenix preferences; handlers write some of these, and
 * onStart, onResume and refreshBaseView reapply them. GCM registration starts in onCreate and is
 * torn down in onDestroy.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.gcm.ServerUtilities;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.NavDrawerAdapter;
import in.wellenix.sellqwik.screens.sales.CustomerCallActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.screens.utils.NavDrawerActivityConfiguration;
import in.wellenix.sellqwik.screens.utils.NavDrawerItem;
import in.wellenix.sellqwik.screens.utils.NavMenuItem;
import in.wellenix.sellqwik.service.SampleAlarmReceiver;
import in.wellenix.sellqwik.util.PopulateData;

import java.util.ArrayList;
import java.util.HashMap;

import static in.wellenix.sellqwik.gcm.CommonUtilities.DISPLAY_MESSAGE_ACTION;
import static in.wellenix.sellqwik.gcm.CommonUtilities.EXTRA_MESSAGE;
import static in.wellenix.sellqwik.gcm.CommonUtilities.SENDER_ID;
import static in.wellenix.sellqwik.gcm.CommonUtilities.SERVER_URL;

/**
 * Abstract because concrete screens supply the content layout; subclasses may override
 * getDrawerIcon, initDrawerShadow, getNavDrawerConfiguration and onNavItemSelected to change the
 * drawer. A subclass must call super.onCreate before setContentView(int), since setContentView
 * reads navConf. It must also call setContentView(int) before onStart, because onStart, onResume
 * and refreshBaseView use the views that method looks up.
 */
public abstract class BaseActivity extends ActionBarActivity {

    private static final String Admin = null;
    protected static final String TAG = "BaseActivity";

    /**
     * Built near the end of setContentView. onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected all forward to it, so each of them needs setContentView(int) to have
     * run first.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    /**
     * Both start as the activity title in onCreate. The toggle shows mDrawerTitle while the drawer
     * is open and mTitle once it closes. setTitle replaces mTitle and shows it at once, so a title
     * set while the drawer is open also appears again after closing.
     */
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    /**
     * Drawer configuration returned by getNavDrawerConfiguration in onCreate. setContentView takes
     * the list adapter, shadow drawable and open/close descriptions from it, and selectItem and
     * onPrepareOptionsMenu read it later, so it must be non-null before setContentView(int) runs.
     */
    private NavDrawerActivityConfiguration navConf;
    /**
     * The drawer buttons, rows and divider views declared below are assigned in setContentView
     * from fullLayout and stay null until then. Most features have a LinearLayout row, its Button
     * and a separate divider View, and the visibility code switches the three together so no
     * orphan divider is left in the drawer.
     */
    Button instantOrder;
    Button btnLogout;
    Button btnLogin;
    Button btnEnquiry;
    Button replacementOrdersBtn;
    Button btndirectpayment;
    Button tracker;
    Button dailyReportBtn;
    Button btnDisclaimer;
    Button btnPurposeOfApp;
    Button btnDistributorship;
    Button btnCustomerData;
    Button btnAddDoctor;
    Button btnMagento;
    Button btnWhatIconsAre;
    Button btnHowToUseApp;
    Button btnDedicated;
    Button btnSetting;
    Button btnadmin;
    Button btnbranch;
    Button dealerLocator;
    Button btnLegal;
    Button btnPag;
    Button btnAbout;
    Button btnMakeDealer;
    Button offerBbutton;
    Button btncheckin;
    Button btncheckout;
    Button slider_Btn;
    Button cust_care_no;
    Button btncontactus;
    Button add_customer;
    /**
     * Static, so one flag is shared by all instances in the process rather than kept per activity.
     * MyAlertDialogFragment sets it when its dialog is built and clears it on OK or cancel, and
     * CLEAR_DIALOG_FLAG clears it for other dialogs closed with Back.
     */
    public static boolean isDialogDisplayed = false;
    /** Clears isDialogDisplayed when a dialog that sets it is closed with Back. */
    public static final DialogInterface.OnCancelListener CLEAR_DIALOG_FLAG = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            isDialogDisplayed = false;
        }
    };
    Button notify_section;
    Button report_complaints_btn;
    Button faqBtn;
    Button register_company;
    Button btnrequestAdmin;
    Button btnfav;
    Button btnAllCategories;
    Button btnNews;
    Button btnorderhistory;
    Button homeBtn;
    Button btnstockcheck;
    Button btnstoreLocate;
    Button btnShare;
    Button btnB2C, btnB2B;
    Button downloadsAsFilters;
    Button reportCollection;
    Button feedbackBtn;
    Button btnExpenseReporting;
    View checkOutView, checkInView, viewB2C, viewB2B;
    /**
     * Static holder for the background server-registration task started by notification() or
     * register(). onPostExecute clears it when the task finishes, and onDestroy of any
     * BaseActivity cancels whatever task is held, because the field is shared across instances.
     */
    static AsyncTask<Void, Void, Void> mRegisterTask;

    private ArrayList<String> catIds = new ArrayList<String>();
    /**
     * Drawer categories kept in the same order as the drawer list items. getNavDrawerConfiguration
     * appends to both in the same step, so index i here is the row at position i, which
     * onNavItemSelected relies on when it calls categories.get(position).
     */
    ArrayList<ProductItem> categories = new ArrayList<ProductItem>();
    /**
     * Filled by the drawer category buttons' click handler just before it starts
     * CategoryListingActivity; a new list is created on each click rather than reused.
     */
    ArrayList<CategoryItem> categoryItems2;
    /**
     * Reused for each category row while the drawer is built. Each button receives its own
     * CategoryItem through setTag before the next row replaces this field, and the click handler
     * reads the tag rather than this field, so each button opens the category it was built for.
     */
    CategoryItem clickItem;
    /**
     * fullLayout is the root inflated from drawer_layout and becomes the window content;
     * actContent is its content_frame, into which the subclass layout is inflated. Both are
     * protected so subclasses can reach the wrapper views.
     */
    protected LinearLayout fullLayout;
    protected FrameLayout actContent;
    LinearLayout linearDownloadsAsFilters;
    LinearLayout linearOrderHistory, linearTracker, linearMagento;
    LinearLayout linearNotifySection, linearMakeDealer;
    LinearLayout linearlogin, linearCustomerCare, linearadmin, linearPag;
    LinearLayout linearlogout, linearaddDoctorDetails;
    LinearLayout addCustomerLayout;
    LinearLayout linearcheckin;
    LinearLayout linearcheckout;
    LinearLayout linearDealer, dailyReportLayout;
    LinearLayout instantOrderNow, linearstockcheck, linearRegisterCompany, linearExpenseReporting;
    LinearLayout linearqualifydoctor, feedbackLayout, replacementOrders,
            slideDrawer, linearB2C, linearB2B, lineardeliveryscreen,
            categoryItemsContainer, report_complaints, subscribeForOffer;
    LinearLayout faq_layout, reportCollectionLayout;
    LinearLayout linearsalesDoctor, lineardirectpayment;

    RelativeLayout drawerContainer;
    /**
     * Registered for DISPLAY_MESSAGE_ACTION only by register(). onDestroy unregisters it inside a
     * try, so an activity that never called register() passes through without the failure
     * escaping.
     */
    private static final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);
                }
            };


    View instantOrderLayout, viewLocator, regiterView, feedbackView;
    View trackerView, dailyReportView, downlaod_dynamic, add_customer_view,
            dealer_view, pag_view, replacement_view,
            viewdirectpayment, viewstockcheck, magento_view;

    View orderhistoryView, viewExpenseReport;

    /**
     * System layout inflater, set at the start of setContentView and used both for the subclass
     * layout and for the drawer category rows.
     */
    LayoutInflater inflater;
    SampleAlarmReceiver alarm = new SampleAlarmReceiver();


    /**
     * Replaces the normal content setup: the subclass layout goes inside content_frame of the
     * shared drawer layout, then the whole drawer tree is installed. The rest of the method looks
     * up drawer widgets, applies visibility rules, attaches click handlers and finally builds the
     * drawer list and toggle from navConf, ending with refreshBaseView so its rules take the last
     * word for the views it touches.
     */
    @Override
    public void setContentView(int layoutResID) {
        fullLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.drawer_layout, null);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.actContent = (FrameLayout) fullLayout
                .findViewById(R.id.content_frame);
        try {
            // Attached to actContent with attachToRoot true, so the subclass layout takes
            // content_frame's layout params. A failing inflate is only printed; the drawer still
            // appears with an empty content frame, and lookups of the subclass's own views then
            // find nothing.
            inflater.inflate(layoutResID, actContent, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The combined tree is installed through super.setContentView(View). The drawer lookups
        // that follow search fullLayout directly rather than the window.
        super.setContentView(fullLayout);

        mDrawerLayout = (DrawerLayout) fullLayout
                .findViewById(R.id.drawer_layout);
        // The left_drawer list holds the category rows; onPrepareOptionsMenu and onKeyDown test
        // isDrawerOpen on this list.
        mDrawerList = (ListView) fullLayout.findViewById(R.id.left_drawer);
        btnSetting = (Button) fullLayout.findViewById(R.id.btnSetting);
        btnLogin = (Button) fullLayout.findViewById(R.id.btnLogin);
        btnbranch = (Button) fullLayout.findViewById(R.id.btnBranch);
        btnstoreLocate = (Button) fullLayout.findViewById(R.id.btnstoreLocate);
        instantOrder = (Button) fullLayout.findViewById(R.id.instant_order);
        linearOrderHistory = (LinearLayout) fullLayout.findViewById(R.id.order_history);
        categoryItemsContainer = (LinearLayout) fullLayout.findViewById(R.id.categoryItemsContainer);
        orderhistoryView = fullLayout.findViewById(R.id.orderhistoryView);
        btnorderhistory = (Button) fullLayout.findViewById(R.id.orderhistory);
        btncontactus = (Button) fullLayout.findViewById(R.id.btncontactus);
        btnAllCategories = (Button) fullLayout.findViewById(R.id.btnAllCategories);
        homeBtn = (Button) fullLayout.findViewById(R.id.homeBtn);
        btnNews = (Button) fullLayout.findViewById(R.id.btnNews);
        btnShare = (Button) fullLayout.findViewById(R.id.btnShare1);
        btnrequestAdmin = (Button) fullLayout.findViewById(R.id.btnRequestForAdmin);
        btnfav = (Button) fullLayout.findViewById(R.id.btnfav);
        btnB2B = (Button) fullLayout.findViewById(R.id.btnB2B);
        btnB2C = (Button) fullLayout.findViewById(R.id.btnB2C);
        downlaod_dynamic = fullLayout.findViewById(R.id.downlaod_dynamic);
        linearTracker = (LinearLayout) fullLayout.findViewById(R.id.linearTracker);
        trackerView = fullLayout.findViewById(R.id.trackerView);
        tracker = (Button) fullLayout.findViewById(R.id.tracker);
        dailyReportLayout = (LinearLayout) fullLayout.findViewById(R.id.dailyReportLayout);
        dailyReportView = fullLayout.findViewById(R.id.dailyReportView);
        dailyReportBtn = (Button) fullLayout.findViewById(R.id.dailyReportBtn);
        lineardirectpayment = (LinearLayout) fullLayout.findViewById(R.id.lineardirectpayment);
        viewdirectpayment = fullLayout.findViewById(R.id.viewdirectpayment);
        btndirectpayment = (Button) fullLayout.findViewById(R.id.btndirectpayment);
        linearadmin = (LinearLayout) fullLayout.findViewById(R.id.linearadmin);
        linearstockcheck = (LinearLayout) fullLayout.findViewById(R.id.linearstockcheck);
        viewstockcheck = fullLayout.findViewById(R.id.viewstockcheck);
        btnstockcheck = (Button) fullLayout.findViewById(R.id.btnstockcheck);
        btnEnquiry = (Button) fullLayout.findViewById(R.id.btnEnquiry);
        btnCustomerData = (Button) fullLayout.findViewById(R.id.btnCustomerData);
        addCustomerLayout = (LinearLayout) fullLayout.findViewById(R.id.addCustomerLayout);
        add_customer_view = fullLayout.findViewById(R.id.add_customer_view);
        add_customer = (Button) fullLayout.findViewById(R.id.add_customer);
        btnDisclaimer = (Button) fullLayout.findViewById(R.id.btnDisclaimer);
        btnDistributorship = (Button) fullLayout.findViewById(R.id.btnDistributorship);
        btnDedicated = (Button) fullLayout.findViewById(R.id.btnDedicated);
        btnAddDoctor = (Button) fullLayout.findViewById(R.id.btnAddDoctor);
        btnHowToUseApp = (Button) fullLayout.findViewById(R.id.btnHowToUseApp);
        btnWhatIconsAre = (Button) fullLayout.findViewById(R.id.btnWhatIconsAre);
        btnPurposeOfApp = (Button) fullLayout.findViewById(R.id.btnPurposeOfApp);

        // Loaded once per setContentView call and applied to most drawer buttons below.
        // btnSetting, btnbranch, btnPage, btnUrl, btnadmin and btnLegal never get it and keep the
        // layout's font.
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/Candarab.ttf");
        // Hide tracker
        if (Wellenix.getInstance().getPrefs().getIsLogin()) {

            if (Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin") || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Directors"))) {

                if (!Constant.EXPLICIT_TRACKER_DISABLE) {
                    linearTracker.setVisibility(View.GONE);
                    tracker.setVisibility(View.GONE);
                    trackerView.setVisibility(View.GONE);
                } else {
                    linearTracker.setVisibility(View.GONE);
                    tracker.setVisibility(View.GONE);
                    trackerView.setVisibility(View.GONE);
                }

            } else {
                linearTracker.setVisibility(View.GONE);
                tracker.setVisibility(View.GONE);
                trackerView.setVisibility(View.GONE);
            }
        } else {
            linearTracker.setVisibility(View.GONE);
            tracker.setVisibility(View.GONE);
            trackerView.setVisibility(View.GONE);
        }

        linearDownloadsAsFilters = (LinearLayout) fullLayout.findViewById(R.id.linearDownloadsAsFilters);
        dealerLocator = (Button) fullLayout.findViewById(R.id.dealer_locator);
        linearDealer = (LinearLayout) fullLayout.findViewById(R.id.linearDealer);
        feedbackLayout = (LinearLayout) fullLayout.findViewById(R.id.feedbackLayout);
        feedbackView = fullLayout.findViewById(R.id.feedbackView);
        feedbackBtn = (Button) fullLayout.findViewById(R.id.feedbackBtn);
        linearPag = (LinearLayout) fullLayout.findViewById(R.id.linearPag);
        btnPag = (Button) fullLayout.findViewById(R.id.btnPag);
        pag_view = fullLayout.findViewById(R.id.pag_view);
        linearMakeDealer = (LinearLayout) fullLayout.findViewById(R.id.linearMakeDealer);
        btnMakeDealer = (Button) fullLayout.findViewById(R.id.btnMakeDealer);
        dealer_view = fullLayout.findViewById(R.id.dealer_view);
        linearMagento = (LinearLayout) fullLayout.findViewById(R.id.linearMagento);
        btnMagento = (Button) fullLayout.findViewById(R.id.btnMagento);
        magento_view = fullLayout.findViewById(R.id.magento_view);
        // The next four blocks depend only on compile-time Constant flags, with no login or group
        // check: each flag shows or hides its views together. Direct payment toggles only its row
        // and divider; its button follows the row.
        if (Constant.ENABLE_MAGENTO_RESEARCH) {
            linearMagento.setVisibility(View.VISIBLE);
            btnMagento.setVisibility(View.VISIBLE);
            magento_view.setVisibility(View.VISIBLE);
        } else {
            linearMagento.setVisibility(View.GONE);
            btnMagento.setVisibility(View.GONE);
            magento_view.setVisibility(View.GONE);
        }

        if (Constant.ENABLE_PAG_STUDIO) {
            linearPag.setVisibility(View.VISIBLE);
            btnPag.setVisibility(View.VISIBLE);
            pag_view.setVisibility(View.VISIBLE);
        } else {
            linearPag.setVisibility(View.GONE);
            btnPag.setVisibility(View.GONE);
            pag_view.setVisibility(View.GONE);
        }
        if (Constant.ENABLE_BE_OUR_DEALER) {
            linearMakeDealer.setVisibility(View.VISIBLE);
            btnMakeDealer.setVisibility(View.VISIBLE);
            dealer_view.setVisibility(View.VISIBLE);
        } else {
            linearMakeDealer.setVisibility(View.GONE);
            btnMakeDealer.setVisibility(View.GONE);
            dealer_view.setVisibility(View.GONE);
        }
        if (Constant.ENABLE_DIRECT_PAYMENT) {
            lineardirectpayment.setVisibility(View.VISIBLE);
            viewdirectpayment.setVisibility(View.VISIBLE);
        } else {
            lineardirectpayment.setVisibility(View.GONE);
            viewdirectpayment.setVisibility(View.GONE);
        }
        if (Constant.ENABLE_CATEGORIES_IN_DRAWER_LAYOUT) {
            // Builds one drawer button per child of a fixed parent category id, read from the
            // category content provider. Nothing is added when the cursor is null or empty, and
            // categoryItemsContainer then keeps its layout-defined visibility.
            String selection1 = CategoryItem.KEY_PARENTID + "=?";
            String[] selectionargs = new String[]{"327"};
            Cursor cc2 = getContentResolver().query(
                    Constant.CATEGORY_CONTENT_URI, null, selection1,
                    selectionargs, null);

            if (cc2 != null && cc2.getCount() > 0) {
                while (cc2.moveToNext()) {
                    // Each row inflates its own drawer_layout_item without a parent, so the row is
                    // free to be added to categoryItemsContainer afterwards.
                    LinearLayout categoryLayout = (LinearLayout) inflater.inflate(R.layout.drawer_layout_item, null);
                    Button catButton = (Button) categoryLayout.findViewById(R.id.btnDrawerItem);
                    catButton.setTypeface(face);
                    clickItem = new CategoryItem();
                    clickItem.name = cc2.getString(cc2
                            .getColumnIndex(CategoryItem.KEY_NAME));
                    clickItem.category_id = cc2.getString(cc2
                            .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    catButton.setTag(clickItem);
                    // A separate PopulateData is captured by each button's handler.
                    final PopulateData populateData = new PopulateData();
                    catButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // On click the tag, not the shared clickItem field, names the
                            // category. Its children are loaded by parent id, sorted by position
                            // ascending, into a new categoryItems2 list that goes to
                            // CategoryListingActivity with the id and name. For example, a tag
                            // with category_id "41" queries the rows whose parent id equals "41".
                            if (v != null) {
                                if (v.getTag() != null) {
                                    CategoryItem item = (CategoryItem) v.getTag();
                                    categoryItems2 = new ArrayList<CategoryItem>();
                                    String selection = CategoryItem.KEY_PARENTID + " = ?";
                                    String sortOrder = CategoryItem.KEY_POSTION + " ASC";
                                    String[] selargs = new String[]{item.category_id};
                                    populateData.populateCategories(BaseActivity.this, selection, selargs, sortOrder, categoryItems2);
                                    Intent intent = new Intent(BaseActivity.this, CategoryListingActivity.class);
                                    intent.putExtra("subcats", categoryItems2);
                                    intent.putExtra("id", item.category_id);
                                    intent.putExtra("name", item.name);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    // A row whose name column is null still gets a button and handler, but they
                    // are never added; the container turns visible as soon as the first named row
                    // is added.
                    if (clickItem.name != null) {
                        categoryItemsContainer.setVisibility(View.VISIBLE);
                        catButton.setText(clickItem.name);
                        categoryItemsContainer.addView(categoryLayout);
                    }
                }
            }
        } else {
            categoryItemsContainer.setVisibility(View.GONE);
        }

        /* Feedback Screen */
        if (Constant.ENABLE_FEEDBACK) {
            // Feedback needs the flag, a login and a group of Distributors, Salesman or Super
            // Stockist, compared case-insensitively. A group stored as "salesman" therefore shows
            // the row, while a null group or "Retailer" hides it.
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Distributors") || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman") || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Super Stockist"))) {
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackView.setVisibility(View.VISIBLE);
                feedbackBtn.setVisibility((View.VISIBLE));
            } else {
                feedbackLayout.setVisibility(View.GONE);
                feedbackView.setVisibility(View.GONE);
                feedbackBtn.setVisibility((View.GONE));
            }
        } else {
            feedbackLayout.setVisibility(View.GONE);
            feedbackView.setVisibility(View.GONE);
            feedbackBtn.setVisibility((View.GONE));
        }

        if (Constant.ENABLE_STOCKCHECK) {
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null) {
                linearstockcheck.setVisibility(View.GONE);
                btnstockcheck.setVisibility(View.GONE);
                viewstockcheck.setVisibility(View.GONE);
            } else {
                linearstockcheck.setVisibility(View.GONE);
                btnstockcheck.setVisibility(View.GONE);
                viewstockcheck.setVisibility(View.GONE);
            }
        }
        // Order history precedence: ENABLE_ORDERHISTORY_FOR_NON_LOGIN shows it to everyone;
        // otherwise ENABLE_ORDERHISTORY shows it only with a login and a non-null group; with both
        // off it is hidden. refreshBaseView, which runs at the end of this method and on each
        // resume, applies this same rule again.
        if (Constant.ENABLE_ORDERHISTORY_FOR_NON_LOGIN) {
            linearOrderHistory.setVisibility(View.VISIBLE);
            orderhistoryView.setVisibility(View.VISIBLE);
            btnorderhistory.setVisibility(View.VISIBLE);
        } else if (Constant.ENABLE_ORDERHISTORY) {

            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null) {
                linearOrderHistory.setVisibility(View.VISIBLE);
                orderhistoryView.setVisibility(View.VISIBLE);
                btnorderhistory.setVisibility(View.VISIBLE);
            } else {
                linearOrderHistory.setVisibility(View.GONE);
                orderhistoryView.setVisibility(View.GONE);
                btnorderhistory.setVisibility(View.GONE);
            }
        } else {
            linearOrderHistory.setVisibility(View.GONE);
            orderhistoryView.setVisibility(View.GONE);
            btnorderhistory.setVisibility(View.GONE);

        }

        // The admin row follows only the stored admin preference, with no flag or group check.
        if (Wellenix.getInstance().getPrefs().getAdmin()) {
            linearadmin.setVisibility(View.VISIBLE);
        } else {
            linearadmin.setVisibility(View.GONE);
        }

        if (Constant.ENABLE_STOREVIEW) //
        {
            if (Wellenix.getInstance().getPrefs().getstoreView() != null && (Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("5"))) {
                linearOrderHistory.setVisibility(View.VISIBLE);
                orderhistoryView.setVisibility(View.VISIBLE);
                btnorderhistory.setVisibility(View.VISIBLE);
            } else {
                linearOrderHistory.setVisibility(View.GONE);
                orderhistoryView.setVisibility(View.GONE);
                btnorderhistory.setVisibility(View.GONE);
            }
        }
        viewLocator = fullLayout.findViewById(R.id.viewLocator);
        // With the flag on, the dealer locator shows for a logged-in user whose group is neither
        // Distributors nor Retailer; e.g. "Salesman" shows it and "retailer" hides it. With the
        // flag off both views keep their layout visibility.
        if (Constant.ENABLE_DEALOR_LOCATOR_VISIBLILITY_HANDLING) {
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && !Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Distributors") && !Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Retailer")) {

                linearDealer.setVisibility(View.VISIBLE);
                viewLocator.setVisibility(View.VISIBLE);
            } else {
                linearDealer.setVisibility(View.GONE);
                viewLocator.setVisibility(View.GONE);
            }
        }

        downloadsAsFilters = (Button) fullLayout.findViewById(R.id.downloads_as_filters);
        // Downloads-as-filters needs both the flag and a login; in every other case the row and
        // its divider are hidden.
        if (Constant.ENABLE_DOWNLOAD_AS_FILTER_VISIBILITY_HANDLING) {
            if (Wellenix.getInstance().getPrefs().getIsLogin()) {
                linearDownloadsAsFilters.setVisibility(View.VISIBLE);
                downlaod_dynamic.setVisibility(View.VISIBLE);
            } else {
                linearDownloadsAsFilters.setVisibility(View.GONE);
                downlaod_dynamic.setVisibility(View.GONE);
            }
        } else {
            linearDownloadsAsFilters.setVisibility(View.GONE);
            downlaod_dynamic.setVisibility(View.GONE);
        }

        linearRegisterCompany = (LinearLayout) fullLayout
                .findViewById(R.id.linearRegisterCompany);
        regiterView = fullLayout.findViewById(R.id.regiterView);

        if (Constant.ENABLE_REGISTER_COMPANY_VISIBLILITY_HANDLING) {
            // With the flag on, company registration shows to logged-in users in any group except
            // Distributors, and a null group hides it. With the flag off both views keep the
            // layout's visibility.
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && !Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Distributors")) {

                linearRegisterCompany.setVisibility(View.VISIBLE);
                regiterView.setVisibility(View.VISIBLE);
            } else {
                linearRegisterCompany.setVisibility(View.GONE);
                regiterView.setVisibility(View.GONE);
            }
        }
        report_complaints = (LinearLayout) fullLayout
                .findViewById(R.id.report_complaints);
        report_complaints_btn = (Button) fullLayout
                .findViewById(R.id.report_complaints_btn);
        linearExpenseReporting = (LinearLayout) fullLayout.findViewById(R.id.linearExpenseReporting);

        btnExpenseReporting = (Button) fullLayout.findViewById(R.id.btnExpenseReporting);

        linearB2C = (LinearLayout) fullLayout.findViewById(R.id.linearB2C);
        linearB2B = (LinearLayout) fullLayout.findViewById(R.id.linearB2B);
        instantOrderNow = (LinearLayout) fullLayout
                .findViewById(R.id.instant_order_now);
        instantOrderLayout = fullLayout
                .findViewById(R.id.instant_order_layout);

        linearNotifySection = (LinearLayout) fullLayout
                .findViewById(R.id.linearNotifySection);
        linearCustomerCare = (LinearLayout) fullLayout
                .findViewById(R.id.linearCustomerCare);

        linearlogout = (LinearLayout) fullLayout
                .findViewById(R.id.linearlogout);

        linearlogin = (LinearLayout) fullLayout
                .findViewById(R.id.linearlogin);

        // Only ever made visible here; when logged out the logout row keeps whatever visibility
        // the layout declares.
        if (Wellenix.getInstance().getPrefs().getIsLogin()) {
            linearlogout.setVisibility(View.VISIBLE);
        }
        btnLogout = (Button) fullLayout.findViewById(R.id.btnLogout);
        // Null-checked, so a drawer layout without btnLogout simply has no logout action.
        if (btnLogout != null) {
            btnLogout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirms logout in a dialog marked not cancelable, so Back does not dismiss
                    // it and only Yes or No closes it. Yes deletes the stored login data and then
                    // starts the home screen; No cancels the dialog and changes nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            BaseActivity.this);
                    builder.setTitle("Logout ");
                    builder.setMessage("Click yes to Logout!")
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {

                                            // The stored login data is deleted before the home
                                            // screen is started, so the preference is already
                                            // cleared when that launch happens.
                                            Wellenix.getInstance().getPrefs().deleteUserLoginDTO();
                                            Wellenix.getInstance()
                                                    .startHomeActivity(BaseActivity.this);

                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
        }

        replacementOrders = (LinearLayout) fullLayout
                .findViewById(R.id.replacement_orders);
        slideDrawer = (LinearLayout) fullLayout
                .findViewById(R.id.slide_drawer);

        linearcheckin = (LinearLayout) fullLayout
                .findViewById(R.id.linearcheckin);

        linearcheckout = (LinearLayout) fullLayout
                .findViewById(R.id.linearcheckout);
        subscribeForOffer = (LinearLayout) fullLayout
                .findViewById(R.id.subscribe_for_offer);

        reportCollectionLayout = (LinearLayout) fullLayout
                .findViewById(R.id.report_collection_layout);

        replacementOrdersBtn = (Button) fullLayout
                .findViewById(R.id.replacement_orders_btn);
        replacement_view = fullLayout.findViewById(R.id.replacement_view);

        if (Constant.ENABLE_INSTANTORDER_FOR_DISTRIBUTOR) {
            // Replacement orders show when the flag is on and a logged-in user's group is
            // Distributors, Directors or Admin, in any letter case; otherwise row and divider are
            // hidden.
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Distributors") || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Directors") || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin"))) {

                replacementOrders.setVisibility(View.VISIBLE);
                replacement_view.setVisibility(View.VISIBLE);
            } else {
                replacementOrders.setVisibility(View.GONE);
                replacement_view.setVisibility(View.GONE);
            }
        } else {
            replacementOrders.setVisibility(View.GONE);
            replacement_view.setVisibility(View.GONE);
        }

        btncheckin = (Button) fullLayout
                .findViewById(R.id.btncheckin);

        btncheckout = (Button) fullLayout
                .findViewById(R.id.btncheckout);

        offerBbutton = (Button) fullLayout.findViewById(R.id.offer_button);

        slider_Btn = (Button) fullLayout.findViewById(R.id.slider_Btn);

        cust_care_no = (Button) fullLayout.findViewById(R.id.cust_care_no);
        register_company = (Button) fullLayout.findViewById(R.id.register_company);
        notify_section = (Button) fullLayout.findViewById(R.id.notify_section);

        faq_layout = (LinearLayout) fullLayout.findViewById(R.id.faq_layout);
        faqBtn = (Button) fullLayout.findViewById(R.id.faqBtn);
        checkOutView = fullLayout.findViewById(R.id.checkOutView);
        checkInView = fullLayout.findViewById(R.id.checkInView);

        viewB2C = fullLayout.findViewById(R.id.viewB2C);
        viewB2B = fullLayout.findViewById(R.id.viewB2B);

        viewExpenseReport = fullLayout.findViewById(R.id.viewExpenseReport);

        // Store-view switch rows: a stored value of "5" shows the B2B row and hides B2C, without
        // needing ENABLE_STOREVIEW. With that flag on, a null value or "4" shows B2C and hides
        // B2B. Any other value, such as "3", or a null value with the flag off, leaves both rows
        // as the layout declares. onStart and onResume repeat this exact rule.
        if (Wellenix.getInstance().getPrefs().getstoreView() != null && Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("5")) {
            linearB2B.setVisibility(View.VISIBLE);
            viewB2B.setVisibility(View.VISIBLE);
            btnB2B.setVisibility(View.VISIBLE);

            linearB2C.setVisibility(View.GONE);
            viewB2C.setVisibility(View.GONE);
            btnB2C.setVisibility(View.GONE);
        } else if (Constant.ENABLE_STOREVIEW && (Wellenix.getInstance().getPrefs().getstoreView() == null || Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("4"))) {
            linearB2B.setVisibility(View.GONE);
            viewB2B.setVisibility(View.GONE);
            btnB2B.setVisibility(View.GONE);

            linearB2C.setVisibility(View.VISIBLE);
            viewB2C.setVisibility(View.VISIBLE);
            btnB2C.setVisibility(View.VISIBLE);
        }
        reportCollection = (Button) fullLayout.findViewById(R.id.report_collection);
        View reportView = fullLayout.findViewById(R.id.reportView);
        if (Constant.ENABLE_REPORT_COLLECTION) {
            // Report collection, expense reporting and daily report each need their own flag, a
            // login and the Salesman group in any case; otherwise their row and divider are
            // hidden.
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")) {
                reportCollectionLayout.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.VISIBLE);
            } else {
                reportCollectionLayout.setVisibility(View.GONE);
                reportView.setVisibility(View.GONE);
            }
        } else {
            reportCollectionLayout.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
        }

        if (Constant.ENABLE_EXPENSE_REPORT_COLLECTION) {
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")) {
                linearExpenseReporting.setVisibility(View.VISIBLE);
                viewExpenseReport.setVisibility(View.VISIBLE);
            } else {
                linearExpenseReporting.setVisibility(View.GONE);
                viewExpenseReport.setVisibility(View.GONE);
            }
        } else {
            linearExpenseReporting.setVisibility(View.GONE);
            viewExpenseReport.setVisibility(View.GONE);
        }

        if (Constant.ENABLE_DAILY_REPORT) {
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")) {
                dailyReportLayout.setVisibility(View.VISIBLE);
                dailyReportView.setVisibility(View.VISIBLE);
            } else {
                dailyReportLayout.setVisibility(View.GONE);
                dailyReportView.setVisibility(View.GONE);
            }
        } else {
            dailyReportLayout.setVisibility(View.GONE);
            dailyReportView.setVisibility(View.GONE);
        }

        // Container passed to isDrawerOpen in selectItem.
        drawerContainer = (RelativeLayout) fullLayout
                .findViewById(R.id.drawerLayout);
        tracker.setTypeface(face);
        tracker.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands Constant.MAP_URL to ACTION_VIEW, so whatever app handles that URL opens it
                // rather than an in-app screen.
                String surl = Constant.MAP_URL;

                Log.d(TAG, "populateData test alpha  url = " + surl);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(surl));
                startActivity(i);

            }
        });
        btnEnquiry.setTypeface(face);
        btnEnquiry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Enquiry, distributorship and feedback all open EnquiryInputActivity and differ
                // only by the boolean extra passed: none, isdistributorship or isfeedback.
                // Feedback also sets task flags and finishes this screen.
                Intent intent = new Intent(BaseActivity.this, EnquiryInputActivity.class);
                startActivity(intent);
            }
        });
        btnDistributorship.setTypeface(face);
        btnDistributorship.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, EnquiryInputActivity.class);
                intent.putExtra("isdistributorship", true);
                startActivity(intent);
            }
        });

        btnAllCategories.setTypeface(face);
        btnAllCategories.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Lists categories at a fixed level value, excluding those whose layout is
                // "slider", sorted by position, and opens them under REST_HOME_CATEGORY_ID with
                // the title "All Categories" and allCategories set to true.
                final PopulateData populateData = new PopulateData();
                ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
                String selection = CategoryItem.KEY_LEVEL + " = ? AND " + CategoryItem.KEY_LAYOUT + " != ?";
                String sortOrder = CategoryItem.KEY_POSTION + " ASC";
                String[] selargs = new String[]{"3", "slider"};
                populateData.populateCategories(BaseActivity.this, selection, selargs, sortOrder, categoryItems);
                Intent intent = new Intent(BaseActivity.this, CategoryListingActivity.class);
                intent.putExtra("allCategories", true);
                intent.putExtra("subcats", categoryItems);
                intent.putExtra("id", Constant.REST_HOME_CATEGORY_ID);
                intent.putExtra("name", "All Categories");
                startActivity(intent);
            }
        });
        btnCustomerData.setTypeface(face);
        btnCustomerData.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, CustomerDataCollect.class);
                startActivity(intent);
            }
        });
        btnWhatIconsAre.setTypeface(face);
        btnWhatIconsAre.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The help buttons here all open SimpleTextActivity and differ only in which
                // boolean extra key is set: WhatIconsAre, HowToUseApp, Dedicated, PurposeOfApp or
                // Disclaimer.
                Intent intent = new Intent(BaseActivity.this, SimpleTextActivity.class);
                intent.putExtra("WhatIconsAre", true);
                startActivity(intent);
            }
        });
        btnHowToUseApp.setTypeface(face);
        btnHowToUseApp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, SimpleTextActivity.class);
                intent.putExtra("HowToUseApp", true);
                startActivity(intent);
            }
        });
        btnDedicated.setTypeface(face);
        btnDedicated.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, SimpleTextActivity.class);
                intent.putExtra("Dedicated", true);
                startActivity(intent);
            }
        });
        btnPurposeOfApp.setTypeface(face);
        btnPurposeOfApp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, SimpleTextActivity.class);
                intent.putExtra("PurposeOfApp", true);
                startActivity(intent);
            }
        });
        btnDisclaimer.setTypeface(face);
        btnDisclaimer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, SimpleTextActivity.class);
                intent.putExtra("Disclaimer", true);
                startActivity(intent);
            }
        });

        btnAddDoctor.setTypeface(face);
        btnAddDoctor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The form URL comes from the button's tag; with no tag set, a null reportUrl is
                // passed to GeneralFormActivity.
                String url = null;
                if (btnAddDoctor.getTag() != null) {
                    url = btnAddDoctor.getTag().toString();
                }
                Intent intent = new Intent(BaseActivity.this, GeneralFormActivity.class);
                intent.putExtra("reportUrl", url);
                startActivity(intent);
            }
        });

        add_customer.setTypeface(face);
        add_customer.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // NEW_TASK with CLEAR_TOP brings an existing AddCustomerActivity in the task
                // forward and removes the activities above it, and finish() then closes this
                // screen so Back does not return to it. Several handlers below repeat this
                // flags-plus-finish pattern.
                Intent i = new Intent(BaseActivity.this, AddCustomerActivity.class);
                i.putExtra("generatepin", true);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        btnstockcheck.setTypeface(face);
        btnstockcheck.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent i = new Intent(BaseActivity.this, CheckStock.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        btndirectpayment.setTypeface(face);
        btndirectpayment.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent i = new Intent(BaseActivity.this, DirectPayment.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        dailyReportBtn.setTypeface(face);
        dailyReportBtn.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // Starts without task flags but still finishes this screen.
                Intent i = new Intent(BaseActivity.this, DailyReportActivity.class);

                startActivity(i);
                finish();
            }
        });
        cust_care_no.setTypeface(face);
        cust_care_no.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent i = new Intent(BaseActivity.this, CustomerCareNoActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        feedbackBtn.setTypeface(face);
        feedbackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, EnquiryInputActivity.class);
                intent.putExtra("isfeedback", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        btnMakeDealer.setTypeface(face);
        btnMakeDealer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, DealerFormActivity.class);

                intent.putExtra("isfeedback", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        btnMagento.setTypeface(face);
        btnMagento.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the same task flags as its neighbours but leaves this screen open, since
                // finish() is not called.
                Intent intent = new Intent(BaseActivity.this, MagentoOAuth.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }
        });

        btnPag.setTypeface(face);
        btnPag.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, PagStudioActivity.class);

                intent.putExtra("isfeedback", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        btnExpenseReporting.setTypeface(face);
        btnExpenseReporting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isUploadExpense is added only when ENABLE_UPLOAD_IMAGE_IN_EXPENSE_REPORTING is
                // on; this screen stays open.
                Intent intent = new Intent(BaseActivity.this, ExpenseReportingActivity.class);
                if (Constant.ENABLE_UPLOAD_IMAGE_IN_EXPENSE_REPORTING) {
                    intent.putExtra("isUploadExpense", true);
                }
                startActivity(intent);


            }
        });

        replacementOrdersBtn.setTypeface(face);
        replacementOrdersBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same SalesOrderListActivity that order history opens, marked with
                // isReplacementOrders.
                Intent intent = new Intent(BaseActivity.this, SalesOrderListActivity.class);
                intent.putExtra("isReplacementOrders", true);
                startActivity(intent);
            }
        });

        faqBtn.setTypeface(face);
        faqBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // FAQ is the one SimpleTextActivity entry that also finishes this screen.
                Intent intent = new Intent(BaseActivity.this, SimpleTextActivity.class);
                intent.putExtra("FAQ", true);
                startActivity(intent);
                finish();
            }
        });

        report_complaints_btn.setTypeface(face);
        report_complaints_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, ReportComplainsActivity.class);
                startActivity(intent);
            }
        });

        register_company.setTypeface(face);
        register_company.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens DataInputActivity, which btnSetting also opens without extras, here with
                // RegisterCompany and generatepin set.
                Intent iRegisterCompanyActivity = new Intent(BaseActivity.this, DataInputActivity.class);
                iRegisterCompanyActivity.putExtra("generatepin", true);
                iRegisterCompanyActivity.putExtra("RegisterCompany", true);
                iRegisterCompanyActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iRegisterCompanyActivity);

                finish();
            }
        });

        btnB2B.setTypeface(face);
        btnB2B.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching needs a login; a logged-out user is sent to LoginActivity with the
                // current session id and the stored store view is left unchanged.
                if (Wellenix.getInstance().getPrefs().getIsLogin()) {

                    try {
                        // Clears eight cached tables (categories, product details, images,
                        // products, favourites, additional attributes, associated options and
                        // order rows) so nothing cached under the previous store view remains. An
                        // exception from any delete skips the deletes after it, but the switch
                        // still goes ahead.
                        int deleteCategory = getContentResolver().delete(Constant.CATEGORY_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete category count"
                                + deleteCategory);
                        int deleteProd = getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_DETAILS_CONTENT_URI count"
                                + deleteProd);
                        int deleteImages = getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_IMAGES_CONTENT_URI count"
                                + deleteImages);
                        int deleteProduct = getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_CONTENT_URI count"
                                + deleteProduct);
                        int deletefavProd = getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete FAVPRODUCT_CONTENT_URI count"
                                + deletefavProd);
                        int deleteProdAttributes = getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI count"
                                + deleteProdAttributes);
                        int deleteProdOpt = getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI count"
                                + deleteProdOpt);
                        int deleteItemOrder = getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);

                        Log.d(TAG, "Rest Splash on create runnable  else delete ORDER_CONTENT_URI count"
                                + deleteItemOrder);
                    } catch (Exception e) {
                        Log.d(TAG, "Rest Splash on create runnable  else delete e " + e);
                    }

                    Log.d(TAG, "Rest Splash on create starts runnable else getdata-------- woodow  "
                            + Wellenix.getInstance().getPrefs().getIsLogin());
                    // This branch is only entered when logged in, so both offer-screen paths end
                    // in startHomeActivity with the session id and false.
                    if (Constant.ENABLE_OFFER_SCREEN) {
                        if (!Wellenix.getInstance().getPrefs().getIsLogin()) {
                            Intent intent = new Intent(BaseActivity.this, SignUpForOffersActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Wellenix.getInstance().startHomeActivity(
                                    BaseActivity.this, Wellenix.getInstance().getSessionId(), false);
                        }
                    } else {

                        Wellenix.getInstance().startHomeActivity(
                                BaseActivity.this, Wellenix.getInstance().getSessionId(), false);
                    }

                    // Writes "4" and swaps the rows: B2B row hidden, B2C row shown. The btnB2C
                    // handler does the reverse and writes "5", so the two buttons toggle the
                    // stored value between these two strings.
                    Wellenix.getInstance().getPrefs().setStoreView("4");
                    linearB2B.setVisibility(View.GONE);
                    viewB2B.setVisibility(View.GONE);
                    btnB2B.setVisibility(View.GONE);

                    linearB2C.setVisibility(View.VISIBLE);
                    viewB2C.setVisibility(View.VISIBLE);
                    btnB2C.setVisibility(View.VISIBLE);
                    Toast.makeText(BaseActivity.this, "You are now switched to B2C..", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    intent.putExtra("session", Wellenix.getInstance().getSessionId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });

        btnB2C.setTypeface(face);

        // Mirror of btnB2B: the same login check, table clearing and home start, but it writes "5"
        // and shows the B2B row instead.
        btnB2C.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Wellenix.getInstance().getPrefs().getIsLogin()) {

                    try {
                        int deleteCategory = getContentResolver().delete(Constant.CATEGORY_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete category count"
                                + deleteCategory);
                        int deleteProd = getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_DETAILS_CONTENT_URI count"
                                + deleteProd);
                        int deleteImages = getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_IMAGES_CONTENT_URI count"
                                + deleteImages);
                        int deleteProduct = getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_CONTENT_URI count"
                                + deleteProduct);
                        int deletefavProd = getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete FAVPRODUCT_CONTENT_URI count"
                                + deletefavProd);
                        int deleteProdAttributes = getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI count"
                                + deleteProdAttributes);
                        int deleteProdOpt = getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                                null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI count"
                                + deleteProdOpt);
                        int deleteItemOrder = getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);

                        Log.d(TAG, "Rest Splash on create runnable  else delete ORDER_CONTENT_URI count"
                                + deleteItemOrder);
                    } catch (Exception e) {
                        Log.d(TAG, "Rest Splash on create runnable  else delete e " + e);
                    }

                    Log.d(TAG, "Rest Splash on create starts runnable else getdata-------- woodow  "
                            + Wellenix.getInstance().getPrefs().getIsLogin());
                    if (Constant.ENABLE_OFFER_SCREEN) {
                        if (!Wellenix.getInstance().getPrefs().getIsLogin()) {
                            Intent intent = new Intent(BaseActivity.this, SignUpForOffersActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Wellenix.getInstance().startHomeActivity(
                                    BaseActivity.this, Wellenix.getInstance().getSessionId(), false);
                        }
                    } else {

                        Wellenix.getInstance().startHomeActivity(
                                BaseActivity.this, Wellenix.getInstance().getSessionId(), false);
                    }


                    Wellenix.getInstance().getPrefs().setStoreView("5");
                    linearB2B.setVisibility(View.VISIBLE);
                    viewB2B.setVisibility(View.VISIBLE);
                    btnB2B.setVisibility(View.VISIBLE);
                    linearB2C.setVisibility(View.GONE);
                    viewB2C.setVisibility(View.GONE);
                    btnB2C.setVisibility(View.GONE);


                    Toast.makeText(BaseActivity.this, "You are now switched to B2B..", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    intent.putExtra("session", Wellenix.getInstance().getSessionId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

            }
        });
        slider_Btn.setTypeface(face);
        slider_Btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Collects slide images from products in a fixed category id, ordered by
                // Constant.getProductSortingOrder(). Only rows with a non-null image are kept, so
                // a category whose rows all lack images still opens SlideShowActivity with empty
                // lists; the toast appears only when there is no cursor or it has no rows.
                String selection = ProductItem.KEY_CATID + "=?";
                String productSortOrder = Constant.getProductSortingOrder();
                CursorLoader loader = new CursorLoader(BaseActivity.this,
                        Constant.PRODUCT_CONTENT_URI, null, selection,
                        new String[]{"308"}, productSortOrder);
                ArrayList<ProductItem> products = new ArrayList<ProductItem>();
                ArrayList<String> images = new ArrayList<String>();
                // loadInBackground is called directly, so the query runs synchronously inside this
                // click.
                Cursor cc = loader.loadInBackground();
                ProductItem prod;

                Log.d(TAG, "slider_Btn cc " + cc);
                if (cc != null)
                    Log.d(TAG, "slider_Btn cc count " + cc.getCount());
                if (cc != null && cc.getCount() > 0) {
                    while (cc.moveToNext()) {

                        prod = new ProductItem();
                        prod.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                        prod.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                        if (prod != null && prod.imageId != null) {
                            products.add(prod);
                            images.add(prod.imageId);
                        }
                    }
                    Intent intent = new Intent(BaseActivity.this, SlideShowActivity.class);
                    intent.putExtra("slideShow", products);
                    intent.putExtra("slideShowImages", images);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(BaseActivity.this, "Images are not available for Slide Show ", Toast.LENGTH_SHORT).show();
                }
                if (cc != null) {
                    cc.close();
                }
            }
        });

        notify_section.setTypeface(face);
        if (Constant.ENABLE_NOTIFICATION_OFFER) {
            // The notify entry shows for logged-in Distributors, Salesman, Admin or Directors, in
            // any case, when ENABLE_NOTIFICATION_OFFER is on; it is a bare button, so only the
            // button itself is toggled.
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Distributors") || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman") || (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin") || (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Directors"))))) {

                notify_section.setVisibility(View.VISIBLE);
            } else {
                notify_section.setVisibility(View.GONE);
            }
        } else {
            notify_section.setVisibility(View.GONE);
        }
        notify_section.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String subCatId = null;

                // Looks up the category named exactly "Notification" and opens its grid by
                // category id, closing this screen. With no matching row the click does nothing.
                String selection = CategoryItem.KEY_NAME + "=?";
                String orederBY = CategoryItem.KEY_POSTION + " ASC";
                String[] selargs = new String[]{"Notification"};
                Cursor cc = getContentResolver().query(
                        Constant.CATEGORY_CONTENT_URI, null, selection,
                        selargs, orederBY);

                Log.d(TAG, "CustomGridListActivity currentCatId chome getCount =  " + cc.getCount());
                if (cc != null && cc.getCount() > 0) {
                    // moveToFirst takes the first match by position, so duplicates named
                    // "Notification" resolve to the lowest position.
                    cc.moveToFirst();
                    subCatId = cc.getString(cc
                            .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));

                    Log.d(TAG, "CustomGridListActivity currentCatId null-calling if homeCategoryID =  " + subCatId);
                    Intent intent = new Intent(BaseActivity.this, CustomGridListActivity.class);

                    intent.putExtra("id", subCatId);
                    startActivity(intent);
                    finish();
                }
                if (cc != null) {
                    cc.close();
                }

            }
        });

        btnfav.setTypeface(face);
        btnfav.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // FAV_TYPE 1 projects only the user column and only checks that some favourite row
                // with catId KEY_FAV exists, then opens UserList with fcategoryitem, built in
                // getNavDrawerConfiguration. Any other FAV_TYPE loads the rows whose isFav column
                // equals "true" and passes them to FCategoryDetailsActivity. No rows shows the
                // empty-favourites toast.
                if (Constant.FAV_TYPE == 1) {
                    String[] fullprojection = new String[]{ProductItem.KEY_USER};
                    String selection = ProductItem.KEY_CATID + "=?";
                    String[] selargs = new String[]{CategoryItem.KEY_FAV};
                    Cursor cProducts = getContentResolver().query(
                            Constant.FAVPRODUCT_CONTENT_URI, fullprojection,
                            selection, selargs, null);
                    if (cProducts != null && cProducts.getCount() > 0) {
                        Intent intent = new Intent(BaseActivity.this,
                                UserList.class);
                        intent.putExtra("data", fcategoryitem);
                        startActivity(intent);
                    } else {
                        displayToastMsg();
                    }
                    if (cProducts != null) {
                        cProducts.close();
                    }
                } else {
                    String selection = ProductItem.KEY_ISFAV + "=?";
                    String[] selargs = new String[]{String.valueOf("true")};
                    Cursor cc = getContentResolver().query(
                            Constant.FAVPRODUCT_CONTENT_URI, null, selection,
                            selargs, null);
                    ArrayList<ProductItem> items = new ArrayList<ProductItem>();
                    ProductItem productItem;

                    if (cc != null && cc.getCount() > 0) {
                        Log.d(TAG, "addItem productItem.isFav cc.getCount()  "
                                + cc.getCount());
                        while (cc.moveToNext()) {
                            productItem = new ProductItem();
                            productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
                            productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                            productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                            productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                            productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                            productItem.telephone = cc.getString(cc.getColumnIndex(ProductItem.KEY_TELEPHONE));
                            try {
                                // If getDouble throws, price becomes 0 and the row is still added
                                // with its other fields.
                                productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                            } catch (Exception e) {
                                productItem.price = 0d;
                                e.printStackTrace();
                            }
                            productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                            productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                            productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
                            productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
                            productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                            productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                            productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));

                            items.add(productItem);
                        }
                        Log.d(TAG, "addItem productItem.isFav insertdata items  " + items);
                        if (items != null) {
                            Log.d(TAG, "addItem productItem.isFav insertdata items size " + items.size());
                        }
                        Intent intent = new Intent(BaseActivity.this,
                                FCategoryDetailsActivity.class);
                        intent.putExtra("products", items);
                        intent.putExtra("cat", fcategoryitem);
                        intent.putExtra("name", "");
                        startActivity(intent);
                    } else {
                        displayToastMsg();
                    }
                    if (cc != null) {
                        cc.close();
                    }

                }
            }
        });

        // Check-in and check-out rows need a logged-in Salesman and
        // ENABLE_SALES_PURCHASE_ACTIVITY. With ENABLE_CHECKIN_DRAWER also on, exactly one of the
        // two shows, chosen by the stored check-in flag: false shows check-in, true shows
        // check-out.
        if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman") && Constant.ENABLE_SALES_PURCHASE_ACTIVITY) {

            if (Constant.ENABLE_CHECKIN_DRAWER) {

                Log.d("", "Base checkin  Wellenix.getInstance().getPrefs().getiScheckInOut() = " + Wellenix.getInstance().getPrefs().getiScheckInOut());
                if (Wellenix.getInstance().getPrefs().getGroupName() != null) {

                    if (!Wellenix.getInstance().getPrefs().getiScheckInOut()) {

                        linearcheckin.setVisibility(View.VISIBLE);
                        btncheckin.setVisibility(View.VISIBLE);
                        checkInView.setVisibility(View.VISIBLE);

                        linearcheckout.setVisibility(View.GONE);
                        btncheckout.setVisibility(View.GONE);
                        checkOutView.setVisibility(View.GONE);
                    } else {
                        linearcheckout.setVisibility(View.VISIBLE);
                        btncheckout.setVisibility(View.VISIBLE);
                        checkOutView.setVisibility(View.VISIBLE);

                        linearcheckin.setVisibility(View.GONE);
                        btncheckin.setVisibility(View.GONE);
                        checkInView.setVisibility(View.GONE);

                    }
                }
            } else {
                linearcheckin.setVisibility(View.GONE);
                btncheckin.setVisibility(View.GONE);
                checkInView.setVisibility(View.GONE);
            }
        } else {
            linearcheckin.setVisibility(View.GONE);
            btncheckin.setVisibility(View.GONE);
            checkInView.setVisibility(View.GONE);

            linearcheckout.setVisibility(View.GONE);
            btncheckout.setVisibility(View.GONE);
            checkOutView.setVisibility(View.GONE);
        }

        btnbranch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The branch button opens MyMapActivity in customer-list mode; it has no typeface
                // and no visibility rule here.
                Intent intent = new Intent(BaseActivity.this, MyMapActivity.class);
                intent.putExtra("isCustomerlist", true);
                startActivity(intent);
            }
        });

        downloadsAsFilters.setTypeface(face);
        downloadsAsFilters.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String catId = null;
                String catName = null;

                // With the REST API on, downloads are the products of REST_DOWNLOAD_CATEGORY_ID
                // shown directly in CategoryDetailsActivity with isdownloadFlag; no category
                // lookup by name is done.
                if (Constant.ENABLE_REST_API) {
                    PopulateData populateData = new PopulateData();
                    String where = null, order = null;

                    CategoryItem catItem = null;
                    ArrayList<ProductItem> products = new ArrayList<ProductItem>();

                    catItem = new CategoryItem();
                    catItem.category_id = Constant.REST_DOWNLOAD_CATEGORY_ID;
                    catId = catItem.category_id;

                    where = ProductItem.KEY_CATID + " = ?";
                    String selargs[] = {catId};
                    order = Constant.getProductSortingOrder();
                    populateData.populateProducts(BaseActivity.this, where, selargs, order, products);
                    Intent intent = new Intent(BaseActivity.this, CategoryDetailsActivity.class);
                    intent.putExtra("products", products);
                    intent.putExtra("cat", catItem);
                    intent.putExtra("isdownloadFlag", true);
                    startActivity(intent);
                } else {
                    // Otherwise the category named "Downloads" is found by name; if several match,
                    // the loop leaves the last one by position in catId and catName.
                    String selection = CategoryItem.KEY_NAME + "=?";
                    String orederBY = CategoryItem.KEY_POSTION + " ASC";
                    String[] selargs = new String[]{"Downloads"};
                    Cursor cc = getContentResolver().query(
                            Constant.CATEGORY_CONTENT_URI, null, selection,
                            selargs, orederBY);
                    Log.d(TAG, "CustomGridListActivity currentCatId chome   " + cc);

                    if (cc != null && cc.getCount() > 0) {
                        while (cc.moveToNext()) {
                            catName = null;
                            catId = null;
                            CategoryItem item = new CategoryItem();
                            item.name = cc.getString(cc
                                    .getColumnIndex(CategoryItem.KEY_NAME));
                            Log.d(TAG, "Init onPostExecute item.name " + item.name);
                            item.category_id = cc.getString(cc
                                    .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                            Log.d(TAG, "Init onPostExecute item.category_id  " + item.category_id);
                            catId = item.category_id;
                            catName = item.name;
                        }
                    }
                    if (cc != null) {
                        cc.close();
                    }

                    ProductItem prod = null;

                    // Children of that category fill categoryItems; prod ends as the last child
                    // and stays null when there are none, in which case the click does nothing
                    // further. Example: Downloads with children A then B by position leaves prod
                    // as B.
                    String selection1 = CategoryItem.KEY_PARENTID + "=?";
                    String[] selectionargs = new String[]{catId};
                    Cursor cProducts = getContentResolver().query(
                            Constant.CATEGORY_CONTENT_URI, null, selection1,
                            selectionargs, CategoryItem.KEY_POSTION + " ASC");

                    Log.d(TAG, "loadData1 HomeActivity cProducts " + cProducts);
                    if (cProducts != null) {
                        Log.d(TAG, "loadData1 HomeActivity cProducts " + cProducts.getCount());
                    }

                    ArrayList<ProductItem> categoryItems = new ArrayList<ProductItem>();

                    if (cProducts != null && cProducts.getCount() > 0) {
                        while (cProducts.moveToNext()) {
                            prod = new ProductItem();
                            prod.isSubCat = true;
                            prod.productId = cProducts.getString(cProducts
                                    .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                            Log.d(TAG, "cProducts cat index item.productId" + prod.productId);
                            prod.name = cProducts.getString(cProducts
                                    .getColumnIndex(CategoryItem.KEY_NAME));
                            Log.d(TAG, "cProducts cat index item.name" + prod.name);
                            prod.catId = cProducts.getString(cProducts
                                    .getColumnIndex(CategoryItem.KEY_PARENTID));
                            Log.d(TAG, "cProducts cat index item.catId" + prod.catId);
                            prod.imageId = cProducts.getString(cProducts
                                    .getColumnIndex(CategoryItem.KEY_IMAGE));
                            categoryItems.add(prod);
                        }
                    }
                    if (cProducts != null) {
                        cProducts.close();
                    }

                    if (prod != null && prod.isSubCat == true) {
                        Log.d(TAG, "products onClick bindView  " + prod.productId);
                        Log.d(TAG, "products onClick isSubCat ");
                        String selection2 = CategoryItem.KEY_PARENTID + "=?";

                        String[] selectionargs2 = new String[]{catId};
                        String orderby = CategoryItem.KEY_POSTION + " ASC";
                        // The same child query is run again; when it has rows,
                        // CategoryListingActivity opens with downloadsFlag, the child list, prod's
                        // id and the Downloads name.
                        Cursor cc1 = getContentResolver()
                                .query(Constant.CATEGORY_CONTENT_URI, null,
                                        selection2, selectionargs2, orderby);
                        ArrayList<ProductItem> categoryItems2 = new ArrayList<ProductItem>();
                        if (cc1 != null && cc1.getCount() > 0) {
                            while (cc1.moveToNext()) {
                                ProductItem item = new ProductItem();
                                item.isSubCat = true;
                                item.productId = cc1.getString(cc1
                                        .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                                item.name = cc1.getString(cc1
                                        .getColumnIndex(CategoryItem.KEY_NAME));
                                item.link = cc1.getString(cc1
                                        .getColumnIndex(CategoryItem.KEY_LINK));
                                item.catId = cc1.getString(cc1
                                        .getColumnIndex(CategoryItem.KEY_PARENTID));
                                item.imageId = cc1.getString(cc1
                                        .getColumnIndex(CategoryItem.KEY_IMAGE));
                                categoryItems2.add(item);

                            }
                            Intent intent = new Intent(BaseActivity.this, CategoryListingActivity.class);
                            intent.putExtra("subcats", categoryItems2);
                            intent.putExtra("id", prod.productId);
                            intent.putExtra("name", catName);
                            intent.putExtra("downloadsFlag", true);
                            startActivity(intent);

                        } else {
                            // When that second query has no rows, the products of prod's id are
                            // listed in CategoryDetailsActivity instead.
                            String selection3 = ProductItem.KEY_CATID + "=?";
                            String productSortOrder = Constant.getProductSortingOrder();
                            CursorLoader loader = new CursorLoader(BaseActivity.this,
                                    Constant.PRODUCT_CONTENT_URI, null, selection3,
                                    new String[]{prod.productId}, productSortOrder);
                            ArrayList<ProductItem> products = new ArrayList<ProductItem>();
                            Cursor cProducts1 = loader.loadInBackground();

                            if (cProducts1 != null && cProducts1.getCount() > 0) {
                                while (cProducts1.moveToNext()) {
                                    ProductItem item = new ProductItem();

                                    item.createdAt = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_CREATED_AT));
                                    item.description = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                    item.shortDescription = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                                    item.imageId = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_IMAGE));
                                    item.name = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_NAME));
                                    try {
                                        item.price = cProducts1
                                                .getDouble(cProducts1
                                                        .getColumnIndex(ProductItem.KEY_PRICE));
                                    } catch (Exception e) {
                                        item.price = 0d;
                                        e.printStackTrace();
                                    }
                                    item.productId = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                    item.updatedAt = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                                    item.type = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_TYPE));
                                    item.isFav = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_ISFAV));
                                    item.ins_time = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_TIME));
                                    item.user = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_USER));

                                    item.email = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_EMAIL));

                                    item.link = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_LINK));

                                    item.catId = cProducts1.getString(cProducts1
                                            .getColumnIndex(ProductItem.KEY_CATID));
                                    int indexOfCat = catIds.indexOf(new String(
                                            item.catId));
                                    item.catName = prod.catName;

                                    products.add(item);
                                }
                            }
                            if (cProducts1 != null) {
                                cProducts1.close();
                            }
                            Intent intent = new Intent(BaseActivity.this, CategoryDetailsActivity.class);
                            intent.putExtra("products", products);
                            intent.putExtra("cat", prod);
                            intent.putExtra("downloadsFlag", true);
                            startActivity(intent);
                        }
                        if (cc1 != null) {
                            cc1.close();
                        }

                    }
                }
            }
        });

        dealerLocator.setTypeface(face);
        dealerLocator.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dealer locator requires a login; otherwise LoginActivity is opened, without
                // the session extra that the B2B and B2C buttons pass.
                if (Wellenix.getInstance().getPrefs().getIsLogin()) {
                    Intent intent = new Intent(BaseActivity.this, StoreLocatorActivity.class);
                    intent.putExtra("isCustomerlist", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    startActivity(intent);

                }
            }
        });

        reportCollection.setTypeface(face);
        reportCollection.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BaseActivity.this,
                        ReportPaymentCollection.class);

                startActivity(intent);
            }
        });

        homeBtn.setTypeface(face);
        // Home uses the one-argument startHomeActivity, unlike the B2B and B2C handlers, which
        // also pass the session id and false.
        homeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Wellenix.getInstance().startHomeActivity(
                        BaseActivity.this);
            }
        });
        btnNews.setTypeface(face);
        btnNews.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String surl = Constant.NEWS_URL;
                // News opens inside the app in WebViewActivity, unlike the tracker and link
                // buttons, which hand their URL to ACTION_VIEW.
                Intent i = new Intent(BaseActivity.this, WebViewActivity.class);
                i.putExtra("url", surl);
                startActivity(i);
            }
        });

        offerBbutton.setTypeface(face);
        offerBbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, SubscribeForOffersActivity.class);
                startActivity(intent);
            }
        });

        instantOrder.setTypeface(face);
        instantOrder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With ENABLE_REPLACEMENT_ORDERS off, the intent carries no extras and no
                // preferences change.
                Intent intent = new Intent(BaseActivity.this, InstantOrderActivity.class);

                if (Constant.ENABLE_REPLACEMENT_ORDERS) {
                    intent.putExtra("isReplacementOrders", true);
                    // Starting an instant order while a normal order flag is set clears any
                    // existing cart rows, when Wellenix.count is above 0, and then resets the
                    // flag. The replacement flag is set every time ENABLE_REPLACEMENT_ORDERS is
                    // on.
                    if (Wellenix.getInstance().getPrefs().getisNormalOrder() != null && Wellenix.getInstance().getPrefs().getisNormalOrder() == true) {
                        if (Wellenix.count > 0) {
                            int deleteItemOrder = getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
                            Wellenix.getInstance().updateCounts();

                            Wellenix.getInstance().getPrefs().setisNormalOrder(false);
                        } else {
                            Wellenix.getInstance().getPrefs().setisNormalOrder(false);
                        }
                    }
                    Wellenix.getInstance().getPrefs().setisReplacement(true);
                }
                startActivity(intent);
            }
        });

        btncheckin.setTypeface(face);
        btncheckin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Check-in starts the check-in service, calls saveLocation(0), stores the
                // checked-in flag and swaps the rows to show check-out. The stored flag is what
                // makes refreshBaseView and drawers built later show check-out instead of
                // check-in.
                Wellenix.getInstance().startServiceCheckin(BaseActivity.this, true);
                Wellenix.getInstance().saveLocation(0);
                Wellenix.getInstance().getPrefs().setiScheckInOut(true);

                linearcheckin.setVisibility(View.GONE);
                btncheckin.setVisibility(View.GONE);
                checkInView.setVisibility(View.GONE);

                btncheckout.setVisibility(View.VISIBLE);
                linearcheckout.setVisibility(View.VISIBLE);
                checkOutView.setVisibility(View.VISIBLE);


            }
        });

        btncheckout.setTypeface(face);
        btncheckout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // One particular APP_NAME sends check-out to GeneralFormActivity with the URL held
                // in the button's tag, null if untagged; all others open CustomerCallActivity with
                // checkoutdrawer and generatepin. This handler does not change the check-in flag,
                // so the rows stay as they are until that flag changes.
                if (Constant.APP_NAME.equalsIgnoreCase("Caiizen")) {
                    String url = null;

                    if (btncheckout.getTag() != null) {
                        url = btncheckout.getTag().toString();
                    }
                    Intent intent = new Intent(BaseActivity.this, GeneralFormActivity.class);
                    intent.putExtra("reportUrl", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BaseActivity.this, CustomerCallActivity.class);
                    intent.putExtra("checkoutdrawer", true);
                    intent.putExtra("generatepin", true);
                    startActivity(intent);
                }

            }
        });

        btnShare.setTypeface(face);
        btnShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares a fixed store link as plain text through ACTION_SEND.
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=in.wellenix.sellqwik.iskconworld&hl=en");

                i.setType("text/plain");
                startActivity(i);
            }
        });

        btnrequestAdmin.setTypeface(face);
        btnrequestAdmin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request-for-admin and the admin button both open GeneralFormActivity with an
                // empty parameters map and differ only in the reportUrl key: requestforadmin here,
                // admin further down.
                HashMap<String, String> parameters = new HashMap<String, String>();

                Intent intent = new Intent(BaseActivity.this, GeneralFormActivity.class);
                intent.putExtra("reportUrl", "requestforadmin");
                intent.putExtra("parameters", parameters);
                startActivity(intent);
            }
        });
        // The store locator opens StoreLocatorActivity in customer-list mode with no login check,
        // unlike the dealer locator.
        btnstoreLocate.setTypeface(face);
        btnstoreLocate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BaseActivity.this, StoreLocatorActivity.class);
                intent.putExtra("isCustomerlist", true);
                startActivity(intent);
            }
        });

        /*---------------contact us -------*/
        btncontactus.setTypeface(face);
        btncontactus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        BaseActivity.this,
                        AboutContactDetailsActivity.class);
                startActivity(intent);
            }
        });

        btnorderhistory.setTypeface(face);
        btnorderhistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the order list unless a special case applies. For one APP_NAME, a Salesman
                // or KEY_ASM group goes to DealerSelectionActivity with isOrderHistory; for a
                // second APP_NAME, a Salesman or Admin group does the same. For example, a
                // Salesman under any other APP_NAME, or a null group under either name, reaches
                // SalesOrderListActivity.
                if (!Constant.APP_NAME.equalsIgnoreCase("Stuffcool") || (Wellenix.getInstance()
                        .getPrefs().getGroupName() == null || (!Wellenix.getInstance().getPrefs()
                        .getGroupName().equalsIgnoreCase(CustomerGroup.KEY_SALESMAN) && !Wellenix.getInstance()
                        .getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ASM))) &&
                        (!Constant.APP_NAME.equalsIgnoreCase("GP Cure") || (Wellenix.getInstance().getPrefs
                                ().getGroupName() == null || (!Wellenix.getInstance().getPrefs().getGroupName()
                                .equalsIgnoreCase(CustomerGroup.KEY_SALESMAN) && !Wellenix.getInstance().getPrefs
                                ().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN))))) {

                    Intent intent = new Intent(BaseActivity.this, SalesOrderListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BaseActivity.this, DealerSelectionActivity.class);
                    intent.putExtra("isOrderHistory", true);
                    startActivity(intent);
                }
            }
        });

        btnSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, DataInputActivity.class);
                startActivity(intent);

            }
        });

        if (Wellenix.getInstance().getPrefs().getIsLogin()) {
            // A logged-in drawer shows "Logged In as" plus the customer name when that name is
            // stored and ENABLE_LOGIN_NAME is on, otherwise "Logged In"; the button is disabled
            // and its row hidden. refreshBaseView sets the same text again but does not re-enable
            // or hide anything.
            if (Wellenix.getInstance().getPrefs().getCustomerName() != null && Constant.ENABLE_LOGIN_NAME) {
                btnLogin.setText("Logged In as "
                        + Wellenix.getInstance()
                        .getPrefs().getCustomerName());
            } else {
                btnLogin.setText("Logged In");
            }

            btnLogin.setEnabled(false);
            linearlogin.setVisibility(View.GONE);
        }

        btnLogin.setTypeface(face);
        // Only reachable when logged out, since the button is disabled above after login.
        btnLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });

        ((Button) findViewById(R.id.btnadmin)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> parameters = new HashMap<String, String>();

                Intent intent = new Intent(BaseActivity.this, GeneralFormActivity.class);
                // Same empty parameter map as request-for-admin, with the admin key.
                intent.putExtra("reportUrl", "admin");
                intent.putExtra("parameters", parameters);
                startActivity(intent);

            }
        });

        ((Button) fullLayout.findViewById(R.id.btnLegal)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, LegalActivity.class);
                startActivity(intent);
            }
        });

        Button btnPage = (Button) fullLayout.findViewById(R.id.btnPage);
        btnPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, PageActivity.class);
                startActivity(intent);
            }
        });

        Button btnUrl = (Button) fullLayout.findViewById(R.id.btnlink1);
        btnUrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both link buttons read their URL from the link1 and link2 string resources and
                // open it with ACTION_VIEW.
                String url = getString(R.string.link1);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        Button linkB = (Button) fullLayout
                .findViewById(R.id.btnlink2);
        linkB.setTypeface(face);
        linkB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.link2);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        btnAbout = (Button) fullLayout.findViewById(R.id.btnAbout);
        btnAbout.setTypeface(face);
        btnAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, AboutScreen.class);
                startActivity(intent);
            }
        });

        // Drawer wiring needs navConf from onCreate: the shadow, adapter and item click routing
        // come from it, and clicks reach the categories list by position through selectItem.
        initDrawerShadow();
        mDrawerList.setAdapter(navConf.getBaseAdapter());
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // The toggle swaps the action bar title between mTitle and mDrawerTitle and invalidates
        // the options menu on each change, so onPrepareOptionsMenu can hide items while the drawer
        // is open.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                getDrawerIcon(), navConf.getDrawerOpenDesc(),
                navConf.getDrawerCloseDesc()) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle(mDrawerTitle);
                supportInvalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Run last so the rules in refreshBaseView override anything set above for the same views:
        // login text, add-doctor button, order history, check-in rows and instant order.
        refreshBaseView();

    }

    private void addNotification() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notification)
                        .setContentTitle("Notifications Example")
                        .setContentText("This is a test notification");

        Intent notificationIntent = new Intent(this, BaseActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(0, builder.build());

    }

    /**
     * Reapplies the store-view rows on each start, since the B2B and B2C handlers of another
     * BaseActivity may have changed the stored value while this one was stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "TAB onStart");

        if (Wellenix.getInstance().getPrefs().getstoreView() != null && Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("5")) {
            linearB2B.setVisibility(View.VISIBLE);
            viewB2B.setVisibility(View.VISIBLE);
            btnB2B.setVisibility(View.VISIBLE);
            linearB2C.setVisibility(View.GONE);
            viewB2C.setVisibility(View.GONE);
            btnB2C.setVisibility(View.GONE);
        } else if (Constant.ENABLE_STOREVIEW && (Wellenix.getInstance().getPrefs().getstoreView() == null || Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("4"))) {
            linearB2B.setVisibility(View.GONE);
            viewB2B.setVisibility(View.GONE);
            btnB2B.setVisibility(View.GONE);

            linearB2C.setVisibility(View.VISIBLE);
            viewB2C.setVisibility(View.VISIBLE);
            btnB2C.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        // Repeats the store-view rule, so it runs twice on a stop-to-resume, and then
        // refreshBaseView, keeping the login, order-history, check-in and instant-order rows
        // current whenever the activity returns to the foreground.
        super.onResume();
        Log.d(TAG, "TAB onResume");


        if (Wellenix.getInstance().getPrefs().getstoreView() != null && Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("5")) {
            linearB2B.setVisibility(View.VISIBLE);
            viewB2B.setVisibility(View.VISIBLE);
            btnB2B.setVisibility(View.VISIBLE);
            linearB2C.setVisibility(View.GONE);
            viewB2C.setVisibility(View.GONE);
            btnB2C.setVisibility(View.GONE);
        } else if (Constant.ENABLE_STOREVIEW && (Wellenix.getInstance().getPrefs().getstoreView() == null || Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("4"))) {
            linearB2B.setVisibility(View.GONE);
            viewB2B.setVisibility(View.GONE);
            btnB2B.setVisibility(View.GONE);

            linearB2C.setVisibility(View.VISIBLE);
            viewB2C.setVisibility(View.VISIBLE);
            btnB2C.setVisibility(View.VISIBLE);
        }

        refreshBaseView();
    }

    /**
     * Static GCM registration helper. A null SERVER_URL or SENDER_ID throws at once through
     * checkNotNull; device and manifest checks only print failures. A new GCM registration is
     * requested when no id is stored or when isNotificationRequired is false; otherwise, if the
     * app server is not yet marked as having the id, a background task sends it there.
     */
    public static void notification(Context context, boolean isNotificationRequired) {

        Log.d(TAG, "push SERVER_URL" + SERVER_URL);
        checkNotNull(context, SERVER_URL, "SERVER_URL");
        checkNotNull(context, SENDER_ID, "SENDER_ID");

        // Make sure the device has the proper dependencies.

        try {
            // A failed device or manifest check is printed and registration still proceeds.
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // GCMRegistrar returns an empty string when no registration id is stored for this app.
        final String regId = GCMRegistrar.getRegistrationId(context);
        Log.d(TAG, "push regId from gcm server " + regId);
        // E.g. an empty stored id with true requests a new id, and a stored id with false also
        // requests one again; only a stored id with true reaches the server check. Both callers
        // shown pass true.
        if (regId.equals("") || !isNotificationRequired) {
            // Automatically registers application on startup.
            try {
                Log.d(TAG, "push requesting new regId from gcm server ");
                GCMRegistrar.register(context,
                        SENDER_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Device is already registered on GCM, check server.
            if (GCMRegistrar.isRegisteredOnServer(context)) {
                // Skips registration.
                Log.d(TAG, "push isRegisteredOnServer ");
            } else {

                // Try to register again, but not in the UI thread.
                // It's also necessary to cancel the thread onDestroy(),
                // hence the use of AsyncTask instead of a raw thread.

                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // Register on our server
                        boolean registered = ServerUtilities.register(context,
                                regId);
                        // A false result unregisters from GCM, so the device is not left
                        // registered with GCM while the app server does not have its id.
                        Log.d(TAG, "push boolean registered " + registered);
                        // If registration with the app server failed,
                        // unregister the device from GCM.
                        if (!registered) {
                            GCMRegistrar.unregister(context);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Clearing the static field marks that no registration is pending, so
                        // onDestroy then has nothing to cancel.
                        mRegisterTask = null;
                    }

                };

                mRegisterTask.execute(null, null, null);
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the subclass's setContentView, which needs navConf. navConf is built
        // from the category provider here, so the drawer lists the categories present when the
        // activity is created.
        super.onCreate(savedInstanceState);

        navConf = getNavDrawerConfiguration();

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
        mTitle = mDrawerTitle = getTitle();

        // Only the custom view is displayed at first; the calls further down re-enable home,
        // home-as-up and the home button so the drawer indicator shows.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setIcon(this.getApplicationContext().getResources().getDrawable(R.drawable.headiicon));
        // With ENABLE_IMAGE_TITLE the custom view is a centred ImageView; otherwise it is a
        // vertical layout with the app_top title and an optional subtitle.
        if (Constant.ENABLE_IMAGE_TITLE) {
            ImageView imageView = new ImageView(this);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            getSupportActionBar().setCustomView(imageView, lp);
        } else {
            ActionBar.LayoutParams lp;
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lparams);
            ll.setGravity(Gravity.CENTER);

			/* TextView */
            TextView textView = new TextView(this);

            String title = getResources().getString(R.string.app_top);
            textView.setText(title);
            textView.setTextColor(getResources().getColor(R.color.prod_det_sub_color));
            // ALIGN_TITLE_LEFT changes only the gravity of the action bar params and of the
            // subtitle; the title TextView is centred either way.
            if (Constant.ALIGN_TITLE_LEFT) {
                lp = new ActionBar.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textView.setTextSize(25);
            } else {
                lp = new ActionBar.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textView.setTextSize(25);
            }
            textView.setGravity(Gravity.CENTER);
            ll.addView(textView);
			/* subtitle */
            String subTitle = getResources().getString(R.string.subtitle);
            // The subtitle line is added only when the subtitle string is non-empty, so an empty
            // resource leaves a single-line title.
            if (subTitle != null && subTitle.length() > 0) {
                TextView textViewSub = new TextView(this);
                textViewSub.setText(R.string.subtitle);
                textViewSub.setTextColor(getResources().getColor(R.color.header));
                textViewSub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textViewSub.setTextSize(10);
                if (Constant.ALIGN_TITLE_LEFT) {
                    textViewSub.setGravity(Gravity.LEFT);
                } else {
                    textViewSub.setGravity(Gravity.CENTER);
                }
                ll.addView(textViewSub);
            }

            getSupportActionBar().setCustomView(ll, lp);
        }
        // android.R.id.home may not exist in this view hierarchy, so padding is applied only when
        // the lookup finds it.
        ImageView homeIcon = (ImageView) findViewById(android.R.id.home);

        if (homeIcon != null) {
            homeIcon.setPadding(20, 0, 20, 0);
        }

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // With ENABLE_LOGIN, push registration runs only for a logged-in user; without it each
        // creation registers. Both paths pass true, so a stored id is not re-requested from GCM.
        if (Constant.ENABLE_LOGIN) {
            if (Wellenix.getInstance().getPrefs().getIsLogin()) {
                notification(BaseActivity.this, true);
                Log.d(TAG, "push notification if");
            }

        } else {
            Log.d(TAG, "push notification else");
            notification(BaseActivity.this, true);
        }

    }

    /**
     * Re-evaluates views whose rules depend on login or group: login label, add-doctor button,
     * order history, check-in/check-out and instant order. Called at the end of setContentView and
     * in every onResume, so it needs the views set by setContentView. It only sets the login label
     * when logged in and never writes it back when logged out.
     */
    public void refreshBaseView() {
        if (Wellenix.getInstance().getPrefs().getIsLogin()) {
            if (Wellenix.getInstance().getPrefs().getCustomerName() != null && Constant.ENABLE_LOGIN_NAME) {
                btnLogin.setText("Logged In as "
                        + Wellenix.getInstance()
                        .getPrefs().getCustomerName());
            } else {
                btnLogin.setText("Logged In");
            }
        }

        // Add-doctor is tied to two APP_NAME values: the first shows it for Salesman only, the
        // second for Salesman or Admin; every other APP_NAME hides it.
        if (Constant.APP_NAME.equalsIgnoreCase("Caiizen")) {
            if (Wellenix.getInstance()
                    .getPrefs().getGroupName() != null && Wellenix.getInstance()
                    .getPrefs().getGroupName()
                    .equalsIgnoreCase(CustomerGroup.KEY_SALESMAN))

            {
                btnAddDoctor.setVisibility(View.VISIBLE);
            } else {
                btnAddDoctor.setVisibility(View.GONE);
            }
        } else if (Constant.APP_NAME.equalsIgnoreCase("GP Cure")) {
            if (Wellenix.getInstance().getPrefs().getGroupName() != null && ((Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_SALESMAN))
                    || (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN)))) {
                btnAddDoctor.setVisibility(View.VISIBLE);
            } else {
                btnAddDoctor.setVisibility(View.GONE);
            }
        } else {
            btnAddDoctor.setVisibility(View.GONE);
        }

        if (Constant.ENABLE_ORDERHISTORY_FOR_NON_LOGIN) {
            linearOrderHistory.setVisibility(View.VISIBLE);
            orderhistoryView.setVisibility(View.VISIBLE);
            btnorderhistory.setVisibility(View.VISIBLE);
        } else if (Constant.ENABLE_ORDERHISTORY) {
            if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null) {
                linearOrderHistory.setVisibility(View.VISIBLE);
                orderhistoryView.setVisibility(View.VISIBLE);
                btnorderhistory.setVisibility(View.VISIBLE);
            } else {
                linearOrderHistory.setVisibility(View.GONE);
                orderhistoryView.setVisibility(View.GONE);
                btnorderhistory.setVisibility(View.GONE);
            }

        } else {
            linearOrderHistory.setVisibility(View.GONE);
            orderhistoryView.setVisibility(View.GONE);
            btnorderhistory.setVisibility(View.GONE);
        }

        // For a logged-in Salesman with ENABLE_CHECKIN_DRAWER, the stored flag picks exactly one
        // of the two rows; in every other case both rows and dividers are hidden. Because this
        // runs after the block in setContentView, its result is the one that stays.
        if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance()
                .getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_SALESMAN)
                && Constant.ENABLE_CHECKIN_DRAWER) {

            if (Wellenix.getInstance().getPrefs().getGroupName() != null) {
                if (!Wellenix.getInstance()
                        .getPrefs().getiScheckInOut()) {

                    linearcheckin.setVisibility(View.VISIBLE);
                    btncheckin.setVisibility(View.VISIBLE);
                    checkInView.setVisibility(View.VISIBLE);

                    linearcheckout.setVisibility(View.GONE);
                    btncheckout.setVisibility(View.GONE);
                    checkOutView.setVisibility(View.GONE);
                } else {
                    linearcheckout.setVisibility(View.VISIBLE);
                    btncheckout.setVisibility(View.VISIBLE);
                    checkOutView.setVisibility(View.VISIBLE);

                    linearcheckin.setVisibility(View.GONE);
                    btncheckin.setVisibility(View.GONE);
                    checkInView.setVisibility(View.GONE);

                }
            }
        } else {
            linearcheckin.setVisibility(View.GONE);
            btncheckin.setVisibility(View.GONE);
            checkInView.setVisibility(View.GONE);
            linearcheckout.setVisibility(View.GONE);
            btncheckout.setVisibility(View.GONE);
            checkOutView.setVisibility(View.GONE);
        }

        // SHOW_INSTANT_ORDER_EXPLICITLY shows instant order to everyone. Otherwise, with
        // visibility handling on, five APP_NAME values each have their own allowed groups and any
        // other APP_NAME hides it. E.g. under the name whose list holds only KEY_ADMIN a Salesman
        // group hides the row, while under the name allowing Admin, Salesman and KEY_ASM it shows.
        // Only one of the five also requires a login.
        if (Constant.SHOW_INSTANT_ORDER_EXPLICITLY) {
            instantOrderNow.setVisibility(View.VISIBLE);
            instantOrderLayout.setVisibility(View.VISIBLE);
        } else if (Constant.ENABLE_INSTANT_ORDER_VISIBLILITY_HANDLING) {

            if (Constant.APP_NAME.equalsIgnoreCase("Pag Hardware")) {
                if (Wellenix.getInstance().getPrefs().getGroupName() != null && ((Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_SALESMAN))
                        || (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_DEALER)))) {
                    instantOrderNow.setVisibility(View.VISIBLE);
                    instantOrderLayout.setVisibility(View.VISIBLE);
                } else {
                    instantOrderNow.setVisibility(View.GONE);
                    instantOrderLayout.setVisibility(View.GONE);
                }
            } else if (Constant.APP_NAME.equalsIgnoreCase("GP Cure")) {
                if (Wellenix.getInstance().getPrefs().getGroupName() != null && ((Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN)) || (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase
                        (CustomerGroup.KEY_SALESMAN)))) {
                    instantOrderNow.setVisibility(View.VISIBLE);
                    instantOrderLayout.setVisibility(View.VISIBLE);
                } else {
                    instantOrderNow.setVisibility(View.GONE);
                    instantOrderLayout.setVisibility(View.GONE);
                }
            } else if (Constant.APP_NAME.equalsIgnoreCase("Stuffcool")) {
                if (Wellenix.getInstance().getPrefs().getGroupName() != null && ((Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN)) || (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase
                        (CustomerGroup.KEY_SALESMAN)) || (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ASM)))) {
                    instantOrderNow.setVisibility(View.VISIBLE);
                    instantOrderLayout.setVisibility(View.VISIBLE);
                } else {
                    instantOrderNow.setVisibility(View.GONE);
                    instantOrderLayout.setVisibility(View.GONE);
                }
            } else if (Constant.APP_NAME.equalsIgnoreCase("Edental")) {
                if (Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN)) {
                    instantOrderNow.setVisibility(View.VISIBLE);
                    instantOrderLayout.setVisibility(View.VISIBLE);
                } else {
                    instantOrderNow.setVisibility(View.GONE);
                    instantOrderLayout.setVisibility(View.GONE);
                }
            } else if (Constant.APP_NAME.equalsIgnoreCase("Scan Lingerie")) {

                if (Wellenix.getInstance().getPrefs()
                        .getIsLogin() && Wellenix.getInstance()
                        .getPrefs().getGroupName() != null && Wellenix.getInstance()
                        .getPrefs().getGroupName()
                        .equalsIgnoreCase("Salesman")) {
                    instantOrderNow.setVisibility(View.VISIBLE);
                    instantOrderLayout.setVisibility(View.VISIBLE);
                } else {
                    instantOrderNow.setVisibility(View.GONE);
                    instantOrderLayout.setVisibility(View.GONE);
                }

            } else {
                instantOrderNow.setVisibility(View.GONE);
                instantOrderLayout.setVisibility(View.GONE);
            }
        } else {
            instantOrderNow.setVisibility(View.GONE);
            instantOrderLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Overridable hook; it needs mDrawerLayout and navConf, so it only works once onCreate and the
     * lookups in setContentView have set both.
     */
    protected void initDrawerShadow() {
        mDrawerLayout.setDrawerShadow(navConf.getDrawerShadow(),
                GravityCompat.START);
    }

    /**
     * Routes list clicks to selectItem by position after marking the row selected.
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
            view.setSelected(true);
            selectItem(position);
        }
    }

    /**
     * Position indexes both navConf's items and the categories list, which
     * getNavDrawerConfiguration keeps aligned. onNavItemSelected starts the target screen first;
     * the row is then checked and, if the item asks for it, its label becomes the title.
     */
    public void selectItem(int position) {
        NavDrawerItem[] menu = navConf.getNavItems();
        NavDrawerItem selectedItem = menu[position];
        onNavItemSelected(position);
        mDrawerList.setItemChecked(position, true);
        if (selectedItem.updateActionBarTitle()) {
            setTitle(selectedItem.getLabel());
        }
        mDrawerLayout.isDrawerOpen(drawerContainer);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stores the title so the drawer toggle can restore it on close, and shows it at once.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncs the toggle's indicator with the drawer state after the platform restores it, so a
        // drawer left open before recreation shows the matching icon.
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG, " onConfigurationChanged " + newConfig);
        // Forwarded so the toggle can update its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);

        Log.d(TAG, " onConfigurationChanged mDrawerToggle newConfig"
                + newConfig);

        Log.d(TAG, " onConfigurationChanged mDrawerToggle" + mDrawerToggle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the configured menu items while the drawer list is open and shows them again once
        // it closes, since the toggle invalidates the menu on each change. When no id list is
        // configured nothing is hidden.
        if (navConf.getActionMenuItemsToHideWhenDrawerOpen() != null) {
            boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
            int[] menuItems = navConf.getActionMenuItemsToHideWhenDrawerOpen();
            for (int iItem : menuItems) {
                menu.findItem(iItem).setVisible(!drawerOpen);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        boolean retValue = false;

        // Only the toggle's home/up handling is consumed; every other item returns false without
        // calling super, so subclasses must override this to handle their own menu items.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            retValue = true;
        }
        return retValue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens or closes the drawer list and is consumed; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the drawer from the provider: finds the root category named "All Categories" when
     * DRAWER_CAT_DISPLAY is on, else "Home", takes the first by position, then lists its children
     * by position. Each child except "New Products" becomes a NavMenuItem and a matching
     * ProductItem in categories. Example: Home with children Shirts, New Products, Shoes gives two
     * rows, Shirts at 0 and Shoes at 1, and categories.get(1) is Shoes.
     */
    protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {

        categories.clear();
        categories = new ArrayList<ProductItem>();

        String[] fullprojection = new String[]{CategoryItem.KEY_NAME,
                CategoryItem.KEY_LEVEL, CategoryItem.KEY_CATEGORY_ID};
        Cursor cGrid;

        if (Constant.DRAWER_CAT_DISPLAY) {
            String selection = CategoryItem.KEY_NAME + "=?";
            String orederBY = CategoryItem.KEY_POSTION + " ASC";
            String[] selargs1 = new String[]{"All Categories"};
            cGrid = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, selection, selargs1, orederBY);
            Log.d(TAG, " All cat display " + cGrid);

        } else {

            String selection = CategoryItem.KEY_NAME + "=?";
            String orederBY = CategoryItem.KEY_POSTION + " ASC";
            String[] selargs1 = new String[]{"Home"};
            cGrid = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, selection, selargs1, orederBY);
            Log.d(TAG, " All Home display " + cGrid);
        }

        String parentCategoryId = null;
        // If no root row is found, cGrid is the empty root query itself, so the loop below adds
        // nothing and the drawer is built with no rows.
        if (cGrid != null && cGrid.getCount() > 0) {
            cGrid.moveToFirst();
            parentCategoryId = cGrid.getString(cGrid
                    .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
            cGrid = getContentResolver().query(
                    Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
                    new String[]{parentCategoryId}, CategoryItem.KEY_POSTION + " ASC");
        }

        ArrayList<NavDrawerItem> navItems = new ArrayList<NavDrawerItem>();
        String text, id;
        if (cGrid != null && cGrid.getCount() > 0) {
            while (cGrid.moveToNext()) {
                text = cGrid.getString(cGrid
                        .getColumnIndex(CategoryItem.KEY_NAME));
                id = cGrid.getString(cGrid
                        .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                // Null names and "New Products" are skipped in both lists at once, keeping their
                // positions aligned.
                if (text != null && !text.equals("New Products")) {
                    navItems.add(NavMenuItem.create(id, text, "navdrawer_friends",
                            false, this));
                    ProductItem pitem = new ProductItem();
                    pitem.isSubCat = true;
                    pitem.productId = id;
                    pitem.name = text;
                    pitem.catId = cGrid.getString(cGrid
                            .getColumnIndex(CategoryItem.KEY_PARENTID));
                    pitem.imageId = cGrid.getString(cGrid
                            .getColumnIndex(CategoryItem.KEY_IMAGE));
                    pitem.ins_time = cGrid.getString(cGrid
                            .getColumnIndex(CategoryItem.KEY_TIME));
                    categories.add(pitem);
                }
            }


        }
		/* added for adding fav item */
        fcategoryitem = new ProductItem();
        // Favourites placeholder whose id, name and catId are all KEY_FAV; it is not added to the
        // drawer rows, but it is what btnfav passes to UserList or FCategoryDetailsActivity.
        fcategoryitem.isSubCat = false;
        fcategoryitem.productId = CategoryItem.KEY_FAV;
        fcategoryitem.name = CategoryItem.KEY_FAV;
        fcategoryitem.catId = CategoryItem.KEY_FAV;
        fcategoryitem.imageId = null;

        NavDrawerActivityConfiguration navDrawerActivityConfiguration = new NavDrawerActivityConfiguration();
        navDrawerActivityConfiguration.setDrawerLayoutId(R.id.drawer_layout);
        navDrawerActivityConfiguration.setLeftDrawerId(R.id.left_drawer);
        // Items go both to the configuration and to the NavDrawerAdapter as two arrays built from
        // the same list, so they hold the same NavMenuItem objects in the same order.
        navDrawerActivityConfiguration.setNavItems(navItems
                .toArray(new NavMenuItem[navItems.size()]));

        navDrawerActivityConfiguration.setDrawerShadow(R.drawable.drawer_shadow);
        navDrawerActivityConfiguration.setDrawerOpenDesc(R.string.drawer_open);
        navDrawerActivityConfiguration
                .setDrawerCloseDesc(R.string.drawer_close);
        navDrawerActivityConfiguration
                .setBaseAdapter(new NavDrawerAdapter(this,
                        R.layout.navdrawer_item, navItems
                        .toArray(new NavMenuItem[navItems.size()])));


        return navDrawerActivityConfiguration;
    }

    /**
     * Null until getNavDrawerConfiguration runs in onCreate.
     */
    ProductItem fcategoryitem;

    /**
     * Empty-favourites message used by btnfav.
     */
    public void displayToastMsg() {

        Toast.makeText(this, "No favourites items found.", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Receives the list position, not a category id, and looks the row up in categories. A row
     * whose productId equals KEY_FAV opens favourites by FAV_TYPE; any other row with an id opens
     * its subcategories in CategoryListingActivity or, when it has none, its products in
     * CategoryDetailsActivity. A row with a null productId does nothing.
     */
    protected void onNavItemSelected(int id) {
        ProductItem catItem = categories.get(id);

        if (catItem.productId != null
                && catItem.productId
                .equalsIgnoreCase(CategoryItem.KEY_FAV)) {
            if (Constant.FAV_TYPE == 1) {
                String[] fullprojection = new String[]{ProductItem.KEY_USER};
                String selection = ProductItem.KEY_CATID + "=?";
                String[] selargs = new String[]{CategoryItem.KEY_FAV};
                Cursor cProducts = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI, fullprojection, selection, selargs, null);
                if (cProducts != null && cProducts.getCount() > 0) {
                    Intent intent = new Intent(this, UserList.class);
                    intent.putExtra("data", catItem);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "No favourites items found.", Toast.LENGTH_LONG).show();
                }

            } else {
                // Unlike btnfav, this branch selects favourites by catId equal to KEY_FAV rather
                // than by the isFav column.
                String selection = ProductItem.KEY_CATID + "=?";
                String[] selargs = new String[]{CategoryItem.KEY_FAV};
                Cursor cc = getContentResolver().query(
                        Constant.FAVPRODUCT_CONTENT_URI, null, selection, selargs, null);
                ArrayList<ProductItem> items = new ArrayList<ProductItem>();
                ProductItem productItem;

                if (cc != null && cc.getCount() > 0) {
                    while (cc.moveToNext()) {
                        productItem = new ProductItem();
                        productItem.createdAt = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_CREATED_AT));
                        productItem.description = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                        productItem.shortDescription = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                        productItem.imageId = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_IMAGE));
                        productItem.name = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_NAME));
                        try {
                            productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                        } catch (Exception e) {
                            productItem.price = 0d;
                            e.printStackTrace();
                        }
                        productItem.productId = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                        productItem.updatedAt = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                        productItem.type = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_TYPE));
                        productItem.isFav = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_ISFAV));
                        productItem.telephone = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_TELEPHONE));
                        productItem.ins_time = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_TIME));
                        productItem.user = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_USER));
                        productItem.catId = cc.getString(cc
                                .getColumnIndex(ProductItem.KEY_CATID));

                        items.add(productItem);
                    }
                    Intent intent = new Intent(this, FCategoryDetailsActivity.class);
                    intent.putExtra("products", items);
                    intent.putExtra("cat", catItem);
                    intent.putExtra("name", "");
                    startActivity(intent);

                } else {
                    Toast.makeText(this, "No favourites items found.", Toast.LENGTH_LONG)
                            .show();
                }

            }
        } else if (catItem.productId != null) {
            String selection = CategoryItem.KEY_PARENTID + "=?";
            Cursor cc = getContentResolver().query(
                    Constant.CATEGORY_CONTENT_URI, null, selection,
                    new String[]{catItem.productId}, CategoryItem.KEY_POSTION + " ASC");
            ArrayList<ProductItem> categoryItems = new ArrayList<ProductItem>();
            if (cc != null && cc.getCount() > 0) {
                while (cc.moveToNext()) {
                    ProductItem item = new ProductItem();
                    item.isSubCat = true;
                    item.productId = cc.getString(cc
                            .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    item.name = cc.getString(cc
                            .getColumnIndex(CategoryItem.KEY_NAME));
                    item.catId = cc.getString(cc
                            .getColumnIndex(CategoryItem.KEY_PARENTID));
                    item.imageId = cc.getString(cc
                            .getColumnIndex(CategoryItem.KEY_IMAGE));
                    categoryItems.add(item);
                }
                Intent intent = new Intent(this, CategoryListingActivity.class);
                intent.putExtra("subcats", categoryItems);
                intent.putExtra("id", catItem.productId);
                intent.putExtra("name", catItem.name);
                startActivity(intent);
            } else {

				/* Code for products listing for those item which have no subcat */
                selection = ProductItem.KEY_CATID + "=?";
                // Products are sorted by Constant.getProductSortingOrder(), and
                // CategoryDetailsActivity is opened even when the list is empty.
                String productSortOrder = Constant.getProductSortingOrder();
                CursorLoader loader = new CursorLoader(this,
                        Constant.PRODUCT_CONTENT_URI, null, selection,
                        new String[]{catItem.productId}, productSortOrder);
                ArrayList<ProductItem> products = new ArrayList<ProductItem>();
                Cursor cProducts = loader.loadInBackground();
                if (cProducts != null && cProducts.getCount() > 0) {
                    while (cProducts.moveToNext()) {
                        ProductItem item = new ProductItem();

                        item.createdAt = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_CREATED_AT));
                        item.description = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                        item.shortDescription = cProducts
                                .getString(cProducts
                                        .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                        item.imageId = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_IMAGE));
                        item.name = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_NAME));
                        try {
                            item.price = cProducts.getDouble(cProducts
                                    .getColumnIndex(ProductItem.KEY_PRICE));
                        } catch (Exception e) {
                            item.price = 0d;
                            e.printStackTrace();
                        }
                        item.productId = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                        item.updatedAt = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                        item.type = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_TYPE));
                        item.isFav = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_ISFAV));
                        item.ins_time = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_TIME));
                        item.catId = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_CATID));
                        item.user = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_USER));
                        item.email = cProducts.getString(cProducts
                                .getColumnIndex(ProductItem.KEY_EMAIL));
                        products.add(item);
                    }
                }
                if (cProducts != null) {
                    cProducts.close();
                }
                Intent intent = new Intent(this, CategoryDetailsActivity.class);
                intent.putExtra("products", products);
                intent.putExtra("cat", catItem);
                startActivity(intent);

            }

        }
    }

    /**
     * Instance form of notification(): it also registers mHandleMessageReceiver for
     * DISPLAY_MESSAGE_ACTION, passes this activity to the GCMRegistrar calls, and requests a new
     * GCM id whenever none is stored. The context argument is used only for the config checks and
     * the server call.
     */
    public void register(final Context context) {

        checkNotNull(context, SERVER_URL, "SERVER_URL");
        checkNotNull(context, SENDER_ID, "SENDER_ID");

        // Make sure the device has the proper dependencies.

        try {
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // onDestroy unregisters this receiver; for an activity that never called register(), that
        // unregister throws and the exception is absorbed there.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                DISPLAY_MESSAGE_ACTION));

        final String regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            // Automatically registers application on startup.
            GCMRegistrar.register(this, SENDER_ID);

        } else {
            // Device is already registered on GCM, check server.
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.

            } else {

                // Try to register again, but not in the UI thread.
                // It's also necessary to cancel the thread onDestroy(),
                // hence the use of AsyncTask instead of a raw thread.

                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // Register on our server
                        ServerUtilities.register(context, regId);

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        mRegisterTask = null;
                    }

                };

                mRegisterTask.execute(null, null, null);
            }
        }
    }

    /**
     * Cancels any pending server-registration task, which is static and so may have been started
     * by another BaseActivity. unregisterReceiver throws when this activity never called
     * register(); the empty catch absorbs that, and GCMRegistrar.onDestroy, which follows in the
     * same try, is then not reached.
     */
    @Override
    protected void onDestroy() {
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Logs and runs an UpdateThread, whose run() only logs.
     */
    public static class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("UpdateReciever", "UpdateReciever onRecieve");
            new UpdateThread(context).run();
        }
    }

    /**
     * Throws NullPointerException with the error_config string formatted with the setting's name,
     * e.g. a null SENDER_ID fails with that message filled in with "SENDER_ID". Both callers run
     * it before any GCM call.
     */
    private static void checkNotNull(Context context, Object reference,
                                     String name) {
        if (reference == null) {
            throw new NullPointerException(context.getString(
                    R.string.error_config, name));
        }
    }

    static void done() {

        Log.d("UpdateReciever", "UpdateReciever done called ");
    }

    static class UpdateThread extends Thread {
        Context context;

        public UpdateThread(Context context) {
            this.context = context;

        }

        @Override
        public void run() {
            super.run();
            Log.d("UpdateReciever", "UpdateReciever onRun");

        }

    }

    /**
     * Sets the static isDialogDisplayed flag while the dialog is up. OK clears it after calling
     * the listener, and cancelling clears it too. The listener is not kept in the arguments
     * bundle; after the fragment is recreated, OK falls back to the activity as the listener.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        public static MyAlertDialogFragment newInstance(int title,
                                                        DialogClickListener dialogClickListener) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.listener = dialogClickListener;
            return frag;
        }

        DialogClickListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title resource id lives in the arguments bundle, so unlike the listener it
            // survives recreation of the fragment.
            int title = getArguments().getInt("title");
            // Set here because onCreateDialog also runs when the fragment is recreated, which
            // marks the flag again for the restored dialog.
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    if (listener == null && getActivity() instanceof DialogClickListener) {
                                        listener = (DialogClickListener) getActivity();
                                    }
                                    if (listener != null) {
                                        listener.okClicked();
                                    }
                                    isDialogDisplayed = false;
                                }
                            }).create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            isDialogDisplayed = false;
        }
    }

    /**
     * Finishes this activity. The dialog's OK handler calls okClicked() on the activity when it
     * implements DialogClickListener, so a subclass that declares that interface closes on OK
     * unless it overrides this.
     */
    public void okClicked() {
        finish();
    }

    /**
     * Drawer indicator drawable handed to the toggle in setContentView; subclasses can return
     * another resource. onCreate separately sets ic_drawer as the home-as-up indicator.
     */
    protected int getDrawerIcon() {
        return R.drawable.ic_drawer;
    }

}
