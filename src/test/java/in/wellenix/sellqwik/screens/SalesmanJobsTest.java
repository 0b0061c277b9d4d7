package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.AddNewCustomerActivity;
import in.wellenix.sellqwik.screens.sales.CustomerCallActivity;
import in.wellenix.sellqwik.screens.sales.ExpenditureScreen;
import in.wellenix.sellqwik.screens.sales.SalesCustomerActivity;
import in.wellenix.sellqwik.screens.sales.SalesPurchaseButtonActivity;
import in.wellenix.sellqwik.screens.sales.SimpleWidgetProvider;
import in.wellenix.sellqwik.screens.sales.SummaryScreen;
import in.wellenix.sellqwik.service.BootCompleted;
import in.wellenix.sellqwik.service.ConnectivityChangeReceiver;
import in.wellenix.sellqwik.service.DateService;
import in.wellenix.sellqwik.service.RequestUrlsService;

/**
 * The salesman's dashboard (SalesPurchaseActivity, reached by logging in with the
 * seeded Salesman PIN 4821) and the field-work screens it opens, on the stand-in server; the admin's
 * visit form, the check-in widget and the boot that starts DateService. Forms are filled by their labels.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesmanJobsTest {

    /** Logs in through LoginActivity with the Salesman's PIN and returns the home it opens. */
    private static Activity salesman() throws Exception {
        // Activity.class accepts whatever home the login opens; tests that care check the class
        // themselves, as the check-in test does with SalesPurchaseActivity.
        return AppHost.login("4821", Activity.class);
    }

    /** The salesman logged in, then SalesPurchaseButtonActivity, which no tap opens with these settings: started with the intent its senders build. */
    private static Activity salesDashboard() throws Exception {
        // Only the login's effect is needed here; the home activity it returns is not used.
        salesman();
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SalesPurchaseButtonActivity.class));
    }

    private static Activity tap(Activity activity, int id) throws Exception {
        // The click is handled first, then up to ten seconds are allowed for the activity it
        // starts, which the caller casts or tests with instanceof.
        activity.findViewById(id).performClick();
        return AppHost.next(10);
    }

    /** Runs the main looper until the app starts an activity, and returns its intent (not started). */
    private static Intent started(int seconds) throws Exception {
        // Polls one second of looper time per round until the deadline, so started(20) makes at
        // most about twenty rounds. getNextStartedActivity consumes the intent it returns, so it
        // is reported only once.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            AppHost.run(1);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        // null means nothing was started in time. The monthly report test relies on this to show
        // that an incomplete form stays open.
        return null;
    }

    private static String get(String url) throws Exception {
        // The \A delimiter makes the Scanner return the whole body as one token. An empty body has
        // no token, hence the "" fallback.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** The texts that the latest dialog shows. */
    private static String dialog() {
        StringBuilder out = new StringBuilder();
        // Only the most recent dialog is read; if none has been shown, getLatestDialog gives null
        // and this line throws.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Depth-first, parent before children, one line per TextView. EditText and Button extend
        // TextView, so typed text and button labels are collected too.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The field that the screen labels with label: its hint, or the hint of the label view beside it. */
    private static EditText field(View view, String label) {
        // String.valueOf turns a missing hint into "null", so a view with no hint does not match a
        // real label.
        boolean labelled = view instanceof TextView && String.valueOf(((TextView) view).getHint()).equals(label);
        // With label null the first EditText met is taken; otherwise an EditText must carry the
        // label as its own hint.
        if (view instanceof EditText && (label == null || labelled)) {
            return (EditText) view;
        }
        if (labelled) {
            // A plain TextView carrying the label hands the search to its parent with label null.
            // For example, a row holding a TextView hinted "Amount" and an EditText returns that
            // row's first EditText.
            return field((View) view.getParent(), null);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        // null when nothing matches; fill turns this into an assertion failure that prints the
        // screen.
        return null;
    }

    /** Types each value into the field that the activity labels with the label before it. */
    private static void fill(Activity activity, String... labelsAndValues) {
        // Arguments are read in pairs, label at i and value at i + 1, so ("Amount", "4250") types
        // 4250 into the field labelled Amount.
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            EditText field = field(activity.getWindow().getDecorView(), labelsAndValues[i]);
            assertNotNull(AppHost.screen(activity) + "\nno field labelled " + labelsAndValues[i], field);
            field.setText(labelsAndValues[i + 1]);
        }
    }

    /** Opens the view's drop-down and taps its item, as a user would. */
    private static void choose(AutoCompleteTextView view, String item) throws Exception {
        // showDropDown fills the popup from the adapter's current entries. Each entry equal to
        // item is clicked, passing its view and position as a user's tap would. If none match,
        // nothing is clicked and later asserts catch it.
        view.showDropDown();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // One second of looper time lets work posted by the click run before the caller checks.
        AppHost.run(1);
    }

    /** The salesman's payment history on the server: the row of the customer. */
    private static String paymentOf(String customer) throws Exception {
        // Splitting on '}' leaves one JSON object per piece. The first piece containing the quoted
        // customer name is returned; if none does, the whole reply is returned so the assertion
        // message shows it.
        String history = get("http://127.0.0.1:8765/app/paymenthistory.php?customerid=" + Wellenix.getInstance().getPrefs().getCustomerID());
        for (String row : history.split("\\}")) {
            if (row.contains("\"" + customer + "\"")) {
                return row;
            }
        }
        return history;
    }

    private static int dailyReports() throws Exception {
        // Keeps only the digits of the quoted "Daily reports" field, so ..."Daily reports":"3"...
        // gives 3. If the field is absent the whole reply remains and parseInt throws
        // NumberFormatException.
        return Integer.parseInt(get("http://127.0.0.1:8765/app/rating.php?name=4821").replaceAll("(?s).*\"Daily reports\":\"(\\d+)\".*", "$1"));
    }

    /** A SOAP v2 call to the stand-in's Magento endpoint; the reply's XML. */
    private static String soap(String method, String args) throws Exception {
        // The method name becomes the body element and args its inner XML, inserted as given, so
        // callers pass well-formed fragments.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("http://127.0.0.1:8765/index.php/api/v2_soap/index/").openConnection();
        // setDoOutput makes the connection send the envelope as a POST body.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.getOutputStream().write(("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"urn:Magento\">"
                + "<SOAP-ENV:Body><ns1:" + method + ">" + args + "</ns1:" + method + "></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes("UTF-8"));
        // Reading the reply sends the request; an HTTP error status makes getInputStream throw and
        // fails the test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    private static String soapSession() throws Exception {
        // Keeps the text of the loginReturn element: the session id the other SOAP calls pass as
        // sessionId.
        return soap("login", "<username>sellqwik</username><apiKey>sellqwik-soap-key</apiKey>").replaceAll("(?s).*<loginReturn[^>]*>([^<]*)<.*", "$1");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, whether it passed or failed.
        AppHost.drain();
    }

    @Test
    public void customerAddedFromTheDrawerIsCreatedOnTheServer() throws Exception {
        Activity home = salesman();
        home.findViewById(R.id.add_customer).performClick();
        // The drawer's intent is taken unstarted so its generatepin extra can be checked before
        // AppHost.start launches it.
        Intent intent = started(5);
        assertTrue(intent.getBooleanExtra("generatepin", false));
        AddCustomerActivity add = (AddCustomerActivity) AppHost.start(intent);
        AppHost.run(3);
        // fields[i] receives values[i], so both arrays must keep the same length and order.
        int[] fields = {R.id.edtShopName, R.id.edtAutoShopName, R.id.edtContactno, R.id.edtCity, R.id.edtPin, R.id.edtmyAutoRegion,
                R.id.edtAddress, R.id.edtPassword, R.id.edtCompanyAuto, R.id.edtCompany, R.id.edtTransport, R.id.edtShipAddress};
        String[] values = {"Radha Emporium", "Radha Emporium", "9820012345", "Thane", "400601", "Surgical",
                "12 Station Road", "secret", "Radha Traders", "Radha Traders", "Blue Dart", "12 Station Road"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        ((EditText) add.findViewById(R.id.edtEmail)).setText("radha.emporium@example.com");
        // onSubmit is called directly with a null View, which works only while the handler does
        // not use its argument.
        add.onSubmit(null);
        // Four seconds of looper time let the submit's upload finish before the server is queried.
        AppHost.run(4);

        // The customer is looked up through the SOAP API, so the check covers what the server
        // stored, not what the app shows.
        String session = soapSession();
        String customers = soap("customerCustomerList", "<sessionId>" + session + "</sessionId>");
        assertTrue(customers, customers.contains("radha.emporium@example.com") && customers.contains("Radha Emporium"));
    }

    @Test
    public void salesmanLogsInToTheDashboardAndChecksInAndOut() throws Exception {
        Activity home = salesman();
        assertTrue(AppHost.screen(home), home instanceof SalesPurchaseActivity);
        // The label reads Checkin right after login, before any check-in.
        assertEquals("Checkin", ((TextView) home.findViewById(R.id.textcheck)).getText().toString());

        // The click takes effect at once: the check-in flag, the label and the stored date change
        // without running the looper.
        home.findViewById(R.id.btncheckincheckout1).performClick();
        assertTrue(Wellenix.getInstance().getPrefs().getiScheckInOut());
        assertEquals("Checkout", ((TextView) home.findViewById(R.id.textcheck)).getText().toString());
        assertNotNull(Wellenix.getInstance().getPrefs().getDate());

        Activity call = tap(home, R.id.btncheckout1);
        assertTrue(AppHost.screen(call), call instanceof CustomerCallActivity);
        call.findViewById(R.id.btnCallCheckout).performClick();
        // Submitting with empty comments sets the comments field's error and leaves the salesman
        // checked in.
        assertEquals("Enter comments", ((EditText) call.findViewById(R.id.edtCallComments)).getError().toString());
        assertTrue(Wellenix.getInstance().getPrefs().getiScheckInOut());
        // The visit count is read before checkout, so the test holds whatever visits earlier tests
        // posted.
        String before = get("http://127.0.0.1:8765/app/noofvisit.php?loginid=" + Wellenix.getInstance().getPrefs().getCustomerID());
        ((EditText) call.findViewById(R.id.edtCallCustomer)).setText("Shree Traders");
        ((EditText) call.findViewById(R.id.edtCallComments)).setText("Took an order for incense");
        call.findViewById(R.id.btnCallCheckout).performClick();
        AppHost.run(3);

        assertFalse(Wellenix.getInstance().getPrefs().getiScheckInOut());
        String after = get("http://127.0.0.1:8765/app/noofvisit.php?loginid=" + Wellenix.getInstance().getPrefs().getCustomerID());
        // Exactly one more visit, e.g. 12 before and 13 after.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(after));
    }

    @Test
    public void promoterGetsTheDashboardWithoutItsReportRows() throws Exception {
        Activity home = AppHost.login("2648", Activity.class);
        assertTrue(AppHost.screen(home), home instanceof SalesPurchaseActivity);
        // The promoter's PIN opens the same dashboard class, with the second and third button rows
        // hidden.
        assertEquals(View.GONE, home.findViewById(R.id.llSecondRow).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llThirdRow).getVisibility());
    }

    @Test
    public void dailySummarySentShowsInTheSummaryHistory() throws Exception {
        Activity home = salesman();
        Activity send = tap(home, R.id.btndailysummary);
        assertTrue(AppHost.screen(send), send instanceof SummarySendActivity);
        ((EditText) send.findViewById(R.id.edtSummary)).setText("Visited five shops in Andheri");
        ((SummarySendActivity) send).onSubmit(null);
        // Submitting leads to HomeActivity, and up to twenty seconds are allowed for it. The
        // intent is only inspected, not launched.
        Intent after = started(20);
        assertEquals(HomeActivity.class.getName(), after.getComponent().getClassName());
        // The sent text is also kept in the prefs.
        assertEquals("Visited five shops in Andheri", Wellenix.getInstance().getPrefs().getSummary());

        // home is still the salesman's dashboard, so its history button is tapped directly.
        Activity history = tap(home, R.id.btnsummaryhistory);
        assertTrue(history instanceof SummaryHistoryActivity);
        AppHost.run(3);
        assertTrue(AppHost.screen(history), AppHost.screen(history).contains("Visited five shops in Andheri"));
    }

    @Test
    public void paymentCollectedShowsInThePaymentHistory() throws Exception {
        Activity home = salesman();
        Activity pay = tap(home, R.id.btnPayment);
        assertTrue(AppHost.screen(pay), pay instanceof PaymnetSalesActivity);
        // Each label is the hint of the field, or of the label beside it.
        fill(pay, "Shop name", "Gopal Stores", "Amount", "4250", "Date", "18-12-2026", "Reference number", "CHQ 40211");
        ((PaymnetSalesActivity) pay).onSubmit(null);
        assertEquals(HomeActivity.class.getName(), started(20).getComponent().getClassName());
        // Read back from the payment history for this login; this form's row stores the reference
        // under refnumber.
        String stored = paymentOf("Gopal Stores");
        assertTrue(stored, stored.contains("\"Amount\":\"4250\"") && stored.contains("\"Date\":\"18-12-2026\"") && stored.contains("\"refnumber\":\"CHQ 40211\""));

        Activity history = tap(home, R.id.btnpaymenthistory);
        assertTrue(history instanceof SummaryHistoryActivity);
        AppHost.run(3);
        String shown = AppHost.screen(history);
        assertTrue(shown, shown.contains("Gopal Stores") && shown.contains("4250"));
    }

    @Test
    public void expenditureSentShowsInTheExpenseHistory() throws Exception {
        Activity home = salesman();
        Activity spend = tap(home, R.id.btnexpenditure);
        assertTrue(AppHost.screen(spend), spend instanceof ExpenditureScreen);
        ((EditText) spend.findViewById(R.id.edtExpenditureType)).setText("Fuel");
        ((EditText) spend.findViewById(R.id.edtExpenditureAmount)).setText("730");
        // This screen is submitted by clicking its button rather than calling onSubmit.
        spend.findViewById(R.id.btnExpenditureSubmit).performClick();
        AppHost.run(3);

        Activity history = tap(home, R.id.btnexpenditurehistory);
        assertTrue(history instanceof SummaryHistoryActivity);
        AppHost.run(3);
        String shown = AppHost.screen(history);
        assertTrue(shown, shown.contains("Fuel") && shown.contains("730"));
    }

    @Test
    public void dailyReportFromTheDrawerReachesTheServer() throws Exception {
        Activity home = salesman();
        // Counted before sending, since other tests post daily reports too.
        int before = dailyReports();
        home.findViewById(R.id.dailyReportBtn).performClick();
        // started(5) returns the drawer's intent unstarted, and AppHost.start then launches it.
        Activity report = AppHost.start(started(5));
        assertTrue(AppHost.screen(report), report instanceof DailyReportActivity);
        fill(report, "Your name", "Ramesh Kumar", "Work done", "Beat planning and two demos", "Area visited", "Andheri East");
        ((DailyReportActivity) report).onSubmit(null);
        AppHost.run(3);
        // Both calls read the same latest dialog: one builds the failure message, the other is
        // checked.
        assertTrue(dialog(), dialog().contains("Report sent."));
        assertEquals(before + 1, dailyReports());
    }

    @Test
    public void paymentCollectionReportIsAcceptedByTheServer() throws Exception {
        Activity home = salesman();
        home.findViewById(R.id.report_collection).performClick();
        Activity report = AppHost.start(started(5));
        assertTrue(AppHost.screen(report), report instanceof ReportPaymentCollection);
        fill(report, "Party name", "Gopal Stores", "Amount", "1800", "Mode (Cash or Cheque)", "Cheque");
        ((ReportPaymentCollection) report).onSubmit(null);
        AppHost.run(3);
        assertTrue(dialog(), dialog().contains("Report sent."));
        String stored = get("http://127.0.0.1:8765/app/reports/collections.php?loginid=" + Wellenix.getInstance().getPrefs().getCustomerID());
        // Each key carries "@" and a position number, so the match also checks the field order:
        // party, amount, mode.
        assertTrue(stored, stored.contains("\"Party@1\":\"Gopal Stores\",\"Amount@2\":\"1800\",\"Mode@3\":\"Cheque\""));
    }

    @Test
    public void summaryFromTheSalesDashboardUpdatesTheWidgetAndShowsInItsHistoryDetails() throws Exception {
        salesman();
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // The widget exists before the summary is sent, so the submit has an instance to update.
        int widget = shadowOf(widgets).createWidget(SimpleWidgetProvider.class, R.layout.simple_widget);
        Activity dashboard = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SalesPurchaseButtonActivity.class));
        Activity send = tap(dashboard, R.id.btndailysummary);
        // From SalesPurchaseButtonActivity the same button id opens SummaryScreen, not the
        // SummarySendActivity the salesman's home opens.
        assertTrue(AppHost.screen(send), send instanceof SummaryScreen);
        ((EditText) send.findViewById(R.id.edtSummary)).setText("Collected two cheques in Thane");
        ((SummaryScreen) send).onSubmit(null);
        assertEquals(HomeActivity.class.getName(), started(20).getComponent().getClassName());
        TextView summary = (TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_summary);
        // The widget text must match the summary date saved in the prefs.
        assertEquals("Last summary: " + Wellenix.getInstance().getPrefs().getSummaryDate(), summary.getText().toString());

        Activity history = tap(dashboard, R.id.btnsummaryhistory);
        assertTrue(AppHost.screen(history), history instanceof SummaryHistory);
        AppHost.run(3);
        ListView list = (ListView) history.findViewById(R.id.enquiry_list);
        View row = null;
        // Only rows the ListView has laid out are its children, so the summary must be among them.
        // If several rows match, the last one is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            texts(list.getChildAt(i), texts);
            if (texts.toString().contains("Collected two cheques in Thane")) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(AppHost.screen(history), row);
        row.performClick();
        Activity details = AppHost.next(5);
        assertTrue(details instanceof HistoryDetailsActivity);
        assertTrue(AppHost.screen(details), AppHost.screen(details).contains("Collected two cheques in Thane"));
    }

    @Test
    public void expenseReportUploadsTheBillWithTheReport() throws Exception {
        Activity home = salesman();
        Activity report = tap(home, R.id.btnexpensereport);
        assertTrue(AppHost.screen(report), report instanceof ExpenseReportingActivity);
        report.findViewById(R.id.btnExpenseBill).performClick();
        // The bill button starts FilePicker for a result. The test answers it with RESULT_OK and a
        // temporary file's path, as the picker would.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(FilePicker.class.getName(), pick.getComponent().getClassName());
        java.io.File bill = java.io.File.createTempFile("taxi-bill", ".jpg");
        // The file holds plain text so the downloaded copy can be compared as a string.
        java.nio.file.Files.write(bill.toPath(), "taxi bill 540".getBytes("UTF-8"));
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(FilePicker.EXTRA_FILE_PATH, bill.getAbsolutePath()));
        ((EditText) report.findViewById(R.id.edtExpenseType)).setText("Travel");
        ((EditText) report.findViewById(R.id.edtExpenseAmount)).setText("540");
        report.findViewById(R.id.btnExpenseSubmit).performClick();
        AppHost.run(3);
        assertTrue(dialog(), dialog().contains("Report sent."));

        String history = get("http://127.0.0.1:8765/app/expenditurehistory.php?customerid=" + Wellenix.getInstance().getPrefs().getCustomerID());
        // Takes the Bill value of the row with Amount 540 and turns each JSON-escaped "\/" back
        // into "/".
        String link = history.replaceAll("(?s).*\"Amount\":\"540\"[^}]*\"Bill\":\"([^\"]+)\".*", "$1").replace("\\/", "/");
        // Fetching the link must return exactly the bytes written above.
        assertEquals(history, "taxi bill 540", get(link));
    }

    @Test
    public void monthlyReportFromTheSalesDashboardReturnsHome() throws Exception {
        Activity dashboard = salesDashboard();
        Activity report = tap(dashboard, R.id.btnMonthlyreport);
        assertTrue(AppHost.screen(report), report instanceof Monthlyreport);
        fill(report, "Sales last month", "184000", "Sales target this month", "200000", "New customers last month", "4",
                "New customers target this month", "6", "Payment target this month", "150000", "Returns last month", "3200",
                "Payments last month", "162500");
        ((Monthlyreport) report).onSubmit(null);
        // Without Comments the form starts nothing within three seconds, so started returns null.
        assertEquals(null, started(3));
        fill(report, "Comments", "Targets met in Thane & Pune");
        ((Monthlyreport) report).onSubmit(null);
        // With Comments filled the same submit leads to HomeActivity.
        assertEquals(HomeActivity.class.getName(), started(20).getComponent().getClassName());
        String stored = get("http://127.0.0.1:8765/app/reports/monthlyreports.php?loginid=" + Wellenix.getInstance().getPrefs().getCustomerID());
        // The stored object has eight keys numbered 1 to 8 in form order. Comments is saved as
        // Remarks@8, with the ampersand kept as typed.
        assertTrue(stored, stored.contains("{\"Sales last month@1\":\"184000\",\"Sales target@2\":\"200000\",\"New customers last month@3\":\"4\","
                + "\"New customers target@4\":\"6\",\"Payment target@5\":\"150000\",\"Returns last month@6\":\"3200\",\"Payments last month@7\":\"162500\","
                + "\"Remarks@8\":\"Targets met in Thane & Pune\"}"));
    }

    @Test
    public void newSalesCustomerIsCreatedWithItsAddressOnTheServer() throws Exception {
        Activity dashboard = salesDashboard();
        Activity pick = tap(dashboard, R.id.btnSales);
        assertTrue(AppHost.screen(pick), pick instanceof SalesCustomerActivity);
        // button1 on the customer picker opens AddNewCustomerActivity.
        Activity add = tap(pick, R.id.button1);
        assertTrue(AppHost.screen(add), add instanceof AddNewCustomerActivity);
        // fields[i] receives values[i], so both arrays must keep the same length and order.
        int[] fields = {R.id.edtShopName, R.id.edtlastName, R.id.edtTinNo, R.id.edtAddress, R.id.edtContactno, R.id.edtPerson, R.id.edtCity, R.id.edtTransport};
        String[] values = {"Madhav", "Traders", "400612", "7 Temple Lane", "9820098200", "Madhav Rao", "Kalyan", "VRL"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        ((EditText) add.findViewById(R.id.edtEmail)).setText("madhav.traders@example.com");
        ((AddNewCustomerActivity) add).onSubmit(null);
        AppHost.run(4);

        String session = soapSession();
        String created = null;
        // Splitting the list on "<item" leaves one customer per piece. The customer_id of a piece
        // holding the new email is kept, the last one if several match.
        for (String item : soap("customerCustomerList", "<sessionId>" + session + "</sessionId>").split("<item")) {
            if (item.contains("madhav.traders@example.com")) {
                created = item.replaceAll("(?s).*<customer_id[^>]*>([^<]*)<.*", "$1");
            }
        }
        assertNotNull("customer not created", created);
        // The found id is passed to the address list, which must contain the street and city typed
        // into the form.
        String addresses = soap("customerAddressList", "<sessionId>" + session + "</sessionId><customerId>" + created + "</customerId>");
        assertTrue(addresses, addresses.contains("7 Temple Lane") && addresses.contains("Kalyan"));
    }

    @Test
    public void paymentFromTheSalesDashboardShowsInItsPaymentHistory() throws Exception {
        Activity dashboard = salesDashboard();
        Activity pay = tap(dashboard, R.id.btnPayment);
        assertTrue(AppHost.screen(pay), pay instanceof Payment);
        // This form asks for a bill number where the drawer's payment form asked for a reference
        // number.
        fill(pay, "Shop name", "Keshav Bhandar", "Amount", "2975", "Date", "19-12-2026", "Bill number", "B-7781");
        ((Payment) pay).onSubmit(null);
        assertEquals(HomeActivity.class.getName(), started(20).getComponent().getClassName());
        String stored = paymentOf("Keshav Bhandar");
        // This row stores the number under billnumber, where the drawer's form used refnumber.
        assertTrue(stored, stored.contains("\"Amount\":\"2975\"") && stored.contains("\"Date\":\"19-12-2026\"") && stored.contains("\"billnumber\":\"B-7781\""));

        Activity history = tap(dashboard, R.id.btnpaymenthistory);
        assertTrue(AppHost.screen(history), history instanceof SummaryHistory);
        AppHost.run(3);
        String shown = AppHost.screen(history);
        assertTrue(shown, shown.contains("Keshav Bhandar") && shown.contains("2975"));
    }

    @Test
    public void salesmanPicksACustomerByState() throws Exception {
        Activity dashboard = salesDashboard();
        Activity pick = tap(dashboard, R.id.btnSales);
        assertTrue(AppHost.screen(pick), pick instanceof SalesCustomerActivity);
        // Eight seconds of looper time before the state and customer fields are read.
        AppHost.run(8);
        AutoCompleteTextView state = (AutoCompleteTextView) pick.findViewById(R.id.myautocompletestate);
        AutoCompleteTextView customer = (AutoCompleteTextView) pick.findViewById(R.id.myautocomplete);
        assertEquals(View.VISIBLE, state.getVisibility());
        // Before a state is chosen, the customer field is visible but disabled.
        assertFalse(customer.isEnabled());

        choose(state, "Goa");
        // A state with no customers shows this toast and keeps the customer field disabled.
        assertEquals("No Customer records found", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(customer.isEnabled());

        choose(state, "Maharashtra");
        assertTrue(customer.isEnabled());
        // Entries are joined with ';' so one name can be required whole and another ruled out.
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < customer.getAdapter().getCount(); i++) {
            offered.append(customer.getAdapter().getItem(i)).append(';');
        }
        assertTrue(offered.toString(), offered.toString().contains("Shree Ganesh Stores;") && !offered.toString().contains("Priya"));
        choose(customer, "Shree Ganesh Stores");
        pick.findViewById(R.id.btnadd).performClick();
        // Pressing add stores the chosen customer's id in the prefs.
        assertEquals("5", Wellenix.getInstance().getPrefs().getSelectedCustomerID());
    }

    @Test
    public void adminPostsTheVisitFormFromTheAdminPanel() throws Exception {
        Activity home = AppHost.login("7314", Activity.class);
        Activity admin = tap(home, R.id.btnadmin);
        assertTrue(AppHost.screen(admin), admin instanceof GeneralFormActivity);
        AppHost.run(3);
        // AppHost.find locates the entry by its visible text after three seconds of looper time.
        AppHost.find(admin.getWindow().getDecorView(), "New customer visit").performClick();
        Activity visit = AppHost.next(10);
        assertTrue(AppHost.screen(visit), visit instanceof GeneralFormActivity);
        AppHost.run(3);
        fill(visit, "Customer", "Lakshmi Traders", "Contact number", "9820011111", "Remarks", "Restocked the incense shelf");
        // Picks the Order visit type before saving.
        AppHost.find(visit.getWindow().getDecorView(), "Order").performClick();
        AppHost.find(visit.getWindow().getDecorView(), "Check in and save").performClick();
        AppHost.run(5);

        String visits = get("http://127.0.0.1:8765/app/reports/visits.php?loginid=" + Wellenix.getInstance().getPrefs().getCustomerID());
        // Comment@4 and Visit type@5 must be adjacent, so the stored row also records the Order
        // choice.
        assertTrue(visits, visits.contains("\"Comment@4\":\"Restocked the incense shelf\",\"Visit type@5\":\"Order\""));
    }

    /** The visit form saved offline is kept on the phone and reaches the server when connectivity returns. */
    @Test
    public void visitFormSavedOfflineIsSentWhenConnectivityReturns() throws Exception {
        Activity home = AppHost.login("7314", Activity.class);
        Activity admin = tap(home, R.id.btnadmin);
        AppHost.run(3);
        AppHost.find(admin.getWindow().getDecorView(), "New customer visit").performClick();
        Activity visit = AppHost.next(10);
        AppHost.run(3);
        fill(visit, "Customer", "Om Sai General Store", "Contact number", "9820022222", "Remarks", "Left the new price list");
        AppHost.find(visit.getWindow().getDecorView(), "Order").performClick();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the save is kept on the phone instead of being posted.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.find(visit.getWindow().getDecorView(), "Check in and save").performClick();
        AppHost.run(2);
        String visits = "http://127.0.0.1:8765/app/reports/visits.php?loginid=" + Wellenix.getInstance().getPrefs().getCustomerID();
        // Nothing has reached the server while offline.
        assertFalse(get(visits).contains("Left the new price list"));

        // the connectivity broadcast, and the service that the receiver starts, run as Android would
        shadowOf(cm).setActiveNetworkInfo(online);
        // The receiver is called directly with the connectivity action instead of through a system
        // broadcast.
        new ConnectivityChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent started;
        // Each service start the receiver queued is taken off the list, and only
        // RequestUrlsService is run, synchronously through handleIntent. The saved visit is
        // therefore posted before the check below.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (RequestUrlsService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(RequestUrlsService.class, started).create().handleIntent();
            }
        }
        String sent = get(visits);
        assertTrue(sent, sent.contains("\"Comment@4\":\"Left the new price list\",\"Visit type@5\":\"Order\""));
    }

    @Test
    public void widgetCheckInShowsOnTheDashboardAndCheckOutClearsTheWidget() throws Exception {
        Activity home = salesman();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int widget = shadowOf(widgets).createWidget(SimpleWidgetProvider.class, R.layout.simple_widget);
        // The view is fetched again after each change so the test reads the widget's latest
        // layout.
        View view = shadowOf(widgets).getViewFor(widget);
        assertEquals("Tap to check in", ((TextView) view.findViewById(R.id.widget_status)).getText().toString());

        // A tap while logged in checks the salesman in.
        view.findViewById(R.id.widget_layout).performClick();
        AppHost.run(3);
        assertTrue(Wellenix.getInstance().getPrefs().getiScheckInOut());
        view = shadowOf(widgets).getViewFor(widget);
        assertEquals("Checked in: " + Wellenix.getInstance().getPrefs().getDate(), ((TextView) view.findViewById(R.id.widget_status)).getText().toString());
        // A new instance of the home class is started to show that it picks up the widget's
        // check-in.
        Activity dashboard = AppHost.start(new Intent(app, home.getClass()));
        assertEquals("Checkout", ((TextView) dashboard.findViewById(R.id.textcheck)).getText().toString());

        Activity call = tap(dashboard, R.id.btncheckout1);
        ((EditText) call.findViewById(R.id.edtCallCustomer)).setText("Om Sai General Store");
        ((EditText) call.findViewById(R.id.edtCallComments)).setText("Collected a cheque");
        call.findViewById(R.id.btnCallCheckout).performClick();
        AppHost.run(3);
        // Checking out from the call screen clears the flag and returns the widget to its prompt.
        assertFalse(Wellenix.getInstance().getPrefs().getiScheckInOut());
        view = shadowOf(widgets).getViewFor(widget);
        assertEquals("Tap to check in", ((TextView) view.findViewById(R.id.widget_status)).getText().toString());
    }

    @Test
    public void widgetTappedLoggedOutChecksInOnlyOnceItsLoginIsDone() throws Exception {
        // The app is launched and settled without logging in.
        AppHost.settle(AppHost.launch());
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widget = shadowOf(widgets).createWidget(SimpleWidgetProvider.class, R.layout.simple_widget);
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_layout).performClick();
        // Logged out, the widget tap starts the login screen instead of checking in.
        Activity login = AppHost.start(started(3));
        // Backing out of the login leaves the salesman checked out and the widget unchanged.
        login.onBackPressed();
        assertFalse(Wellenix.getInstance().getPrefs().getiScheckInOut());
        assertEquals("Tap to check in", ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_status)).getText().toString());

        shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_layout).performClick();
        login = AppHost.start(started(3));
        ((EditText) login.findViewById(R.id.editText1)).setText("4821");
        ((LoginActivity) login).onLogin(null);
        AppHost.run(10);
        // After the second tap, a successful login finishes the login screen and completes the
        // check-in, shown on the widget with the saved date.
        assertTrue(login.isFinishing());
        assertEquals("Checked in: " + Wellenix.getInstance().getPrefs().getDate(), ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_status)).getText().toString());
    }

    @Test
    public void bootStartsDateServiceWithItsHourlyAlarmAndAReminderDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit broadcast to BootCompleted with a message extra but no boot action must
        // start no service.
        app.sendBroadcast(new Intent(app, BootCompleted.class).putExtra("message", "Have you send your daily summary?"));
        AppHost.run(1);
        assertEquals(null, shadowOf(app).getNextStartedService());

        // The boot action, limited to the app's package, starts DateService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AppHost.run(1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DateService.class.getName(), started.getComponent().getClassName());
        boolean hourly = false;
        // Scans every scheduled alarm for one that repeats each hour and whose PendingIntent
        // targets DateService.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            hourly |= alarm.interval == AlarmManager.INTERVAL_HOUR && DateService.class.getName().equals(fired.getComponent().getClassName());
        }
        assertTrue(hourly);
    }
}
