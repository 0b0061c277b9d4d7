/*
 * Serves as a button dashboard that opens the app's sales, catalog, payment, history, expense,
 * beat-plan, dealer and enquiry screens, and toggles a check-in/check-out state. onCreate loads
 * every button image through decodeResource, hides the second and third button rows for the
 * "Promoter" group, and wires the buttons to start other activities. Several buttons share a
 * target screen and differ only by an intent extra. A check-in flag kept in the app preferences
 * decides which of the two check buttons shows. The check-in button sets that flag here, and
 * onResume calls refreshView to re-read it and the group name whenever the screen returns to the
 * foreground.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.CustomerCallActivity;
import in.wellenix.sellqwik.screens.sales.ExpenditureScreen;
import in.wellenix.sellqwik.screens.utils.Constant;

public class SalesPurchaseActivity extends BaseActivity {
    private static final String TAG = SalesPurchaseActivity.class.getName();
    /**
     * Kept as fields, unlike the other buttons, because the check-in listeners and refreshView
     * change these views after onCreate has finished.
     */
    TextView textcheck;
    ImageView btncheckincheckout,btncheckout;
    ImageLoader imageLoader;
    /**
     * Rows hidden for promoters; refreshView also sets them back to visible for every other group.
     */
    LinearLayout llSecondRow, llThirdRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salespurchasebutton_activity);
        Log.d("Sales purchase activity", "Clicked");
        ImageView btnSales=(ImageView) findViewById(R.id.btnSales);
        ImageView btnlogo=(ImageView) findViewById(R.id.logo_about);
        ImageView btnPurchase=(ImageView) findViewById(R.id.btnPurchase);
        ImageView btnPayment=(ImageView) findViewById(R.id.btnPayment);
        ImageView btnMonthlyreport=(ImageView) findViewById(R.id.btnMonthlyreport);
        ImageView btnSavedOrder=(ImageView) findViewById(R.id.btnsaved_order);
        ImageView btnRating=(ImageView) findViewById(R.id.btnRating);
        ImageView btnOrderHistory=(ImageView) findViewById(R.id.btnorderhistory);
        ImageView btnDailySummary=(ImageView) findViewById(R.id.btndailysummary);
        ImageView btnSummaryHistory=(ImageView) findViewById(R.id.btnsummaryhistory);
        ImageView btnPaymentHistory=(ImageView) findViewById(R.id.btnpaymenthistory);
        ImageView btnExpenditureHistory=(ImageView) findViewById(R.id.btnexpenditurehistory);

        ImageView btnExpenditure=(ImageView) findViewById(R.id.btnexpenditure);
        ImageView btnExpenseReport =(ImageView) findViewById(R.id.btnexpensereport);
        ImageView btnBeatPlan=(ImageView) findViewById(R.id.btnbeatplan);
        ImageView btnDealerKundli=(ImageView) findViewById(R.id.btndealerkundli);

        ImageView btnEnquiry=(ImageView) findViewById(R.id.btnenquiry);
        textcheck = (TextView) findViewById(R.id.textcheck);
        btncheckincheckout = (ImageView) findViewById(R.id.btncheckincheckout1);
        btncheckout = (ImageView) findViewById(R.id.btncheckout1);
        llSecondRow = (LinearLayout) findViewById(R.id.llSecondRow);
        llThirdRow = (LinearLayout) findViewById(R.id.llThirdRow);





        // Each image goes through decodeResource, which retries at coarser sampling when memory
        // runs out; if every attempt fails it returns null and the button is left without an
        // image.
        btncheckincheckout.setImageBitmap(decodeResource(getResources(), R.drawable.checkinbutton));
        btncheckout.setImageBitmap(decodeResource(getResources(), R.drawable.checkoutbutton));

        btnSales.setImageBitmap(decodeResource(getResources(), R.drawable.purchase));
        btnPurchase.setImageBitmap(decodeResource(getResources(), R.drawable.ic_catalog));
        btnPayment.setImageBitmap(decodeResource(getResources(), R.drawable.payment));
        btnMonthlyreport.setImageBitmap(decodeResource(getResources(), R.drawable.monthly_report));
        btnSavedOrder.setImageBitmap(decodeResource(getResources(), R.drawable.saved_order));
        btnRating.setImageBitmap(decodeResource(getResources(), R.drawable.ratings));

        btnOrderHistory.setImageBitmap(decodeResource(getResources(), R.drawable.order_history));
        btnDailySummary.setImageBitmap(decodeResource(getResources(), R.drawable.dailysummary));
        btnSummaryHistory.setImageBitmap(decodeResource(getResources(), R.drawable.daily_summary_history));
        btnPaymentHistory.setImageBitmap(decodeResource(getResources(), R.drawable.payment_history));
        btnExpenditureHistory.setImageBitmap(decodeResource(getResources(), R.drawable.expenditre_history));

        btnExpenditure.setImageBitmap(decodeResource(getResources(), R.drawable.expenditure));
        btnExpenseReport.setImageBitmap(decodeResource(getResources(), R.drawable.expenditure));
        btnBeatPlan.setImageBitmap(decodeResource(getResources(), R.drawable.beat_planning));
        btnDealerKundli.setImageBitmap(decodeResource(getResources(), R.drawable.dealer_kundali));
        btnEnquiry.setImageBitmap(decodeResource(getResources(), R.drawable.enquiry));


        // For promoters, hide the second and third rows of buttons
        if (Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equals("Promoter")){
           llSecondRow.setVisibility(View.GONE);
            llThirdRow.setVisibility(View.GONE);
        }
        // The three history buttons open the same SummaryHistoryActivity and differ only in the
        // "summary" extra: "0" here, "1" for payments and "2" for expenditure.
        btnSummaryHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, SummaryHistoryActivity.class);
                intent.putExtra("summary", "0");
                startActivity(intent);
            }
        });
        btnDailySummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, SummarySendActivity.class);
                startActivity(intent);
            }
        });
        btnPaymentHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, SummaryHistoryActivity.class);
                intent.putExtra("summary", "1");
                startActivity(intent);
            }
        });
        btnExpenditureHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, SummaryHistoryActivity.class);
                intent.putExtra("summary", "2");
                startActivity(intent);
            }
        });
        btnSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SalesPurchaseActivity.this, InstantOrderActivity.class);
                // This is the only launch in this screen with FLAG_ACTIVITY_NEW_TASK; the others
                // start in the current task as usual.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        btnRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, RatingScreenActivity.class);
                intent.putExtra("isActivity", true);
                startActivity(intent);
            }
        });

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SalesPurchaseActivity.this, PaymnetSalesActivity.class);
                startActivity(intent);
            }

        });

        btnMonthlyreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SalesPurchaseActivity.this, CustomGridListActivity.class);
                startActivity(intent);
            }

        });
        // Dealer selection and beat plan both pass a "reportUrl" extra, but to different screens:
        // GeneralFormActivity here and GeneralReportActivity for the beat plan.
        btnDealerKundli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, GeneralFormActivity.class);
                intent.putExtra("reportUrl", "dealerselection");
                startActivity(intent);

            }
        });

        btnOrderHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, SalesOrderListActivity.class);
                startActivity(intent);
            }
        });
        // Exactly one of the two check buttons is visible, chosen by the stored flag, and the
        // label names the action of the visible button.
        if (!Wellenix.getInstance().getPrefs().getiScheckInOut()) {
            btncheckincheckout.setVisibility(View.VISIBLE);
            btncheckout.setVisibility(View.GONE);
            textcheck.setText("Checkin");
        } else {
            btncheckout.setVisibility(View.VISIBLE);
            btncheckincheckout.setVisibility(View.GONE);
            textcheck.setText("Checkout");
        }

        btncheckincheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the check-in service, then persists the flag and swaps to the checkout
                // button directly, so the screen changes without waiting for onResume.
                Wellenix.getInstance().startServiceCheckin(SalesPurchaseActivity.this, true);
                Wellenix.getInstance().getPrefs().setiScheckInOut(true);
                btncheckincheckout.setVisibility(View.GONE);
                btncheckout.setVisibility(View.VISIBLE);
                textcheck.setText("Checkout");

            }
        });
        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checkout leaves the stored flag as it is here, so the check-in button returns
                // only after the flag is cleared elsewhere and refreshView reads it when this
                // screen resumes.
                Intent intent = new Intent(SalesPurchaseActivity.this, CustomerCallActivity.class);
                intent.putExtra("checkoutdrawer", true);
                intent.putExtra("generatepin", true);
                startActivity(intent);

            }
        });
        btnExpenseReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, ExpenseReportingActivity.class);
                // The upload extra is added only when the Constant switch is on; otherwise the
                // intent carries no such extra.
                if(Constant.ENABLE_UPLOAD_IMAGE_IN_EXPENSE_REPORTING){
                    intent.putExtra("isUploadExpense", true);
                }
                startActivity(intent);
            }
        });


        btnExpenditure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalesPurchaseActivity.this, ExpenditureScreen.class);
                startActivity(intent);
            }
        });

        btnBeatPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Beat PLan", "Clicked");
                Intent intent = new Intent(SalesPurchaseActivity.this, GeneralReportActivity.class);
                intent.putExtra("reportUrl", "getbeatplan");
                startActivity(intent);
            }
        });
        btnEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mintent = new Intent(SalesPurchaseActivity.this, EnquiryInputActivity.class);
                mintent.putExtra("isfeedback", false);
                startActivity(mintent);
            }
        });
    }

    /**
     * Recomputes both the check-button pair and the row visibility from preferences. Unlike
     * onCreate, it also sets the rows back to VISIBLE, so a group change made while this screen
     * was in the background shows on return.
     */
    public void refreshView() {
        if (!Wellenix.getInstance().getPrefs().getiScheckInOut()) {
            btncheckincheckout.setVisibility(View.VISIBLE);
            btncheckout.setVisibility(View.GONE);
            textcheck.setText("Checkin");
        } else {
            btncheckout.setVisibility(View.VISIBLE);
            btncheckincheckout.setVisibility(View.GONE);
            textcheck.setText("Checkout");
        }
        // hide the second and third rows of buttons for promoters
        if (Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equals("Promoter")){
            llSecondRow.setVisibility(View.GONE);
            llThirdRow.setVisibility(View.GONE);
        } else {
            llSecondRow.setVisibility(View.VISIBLE);
            llThirdRow.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An exception thrown by refreshView is printed instead of ending the activity during
        // resume.
        try {
            refreshView();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fmenu, menu);
        // Returning false tells Android not to display the options menu, even though fmenu has
        // just been inflated into it.
        return false;
    }

    /**
     * Tries decoding at inSampleSize values 1 through 32 until a non-null bitmap comes back,
     * catching OutOfMemoryError at each step. The size rises by one each time, but BitmapFactory
     * rounds it down to a power of two. So sizes 2 and 3 both decode at half width and height, and
     * 4 through 7 at a quarter. If all 32 attempts fail or return null, the result is null.
     */
    private static Bitmap decodeResource(Resources res, int resId)
    {
        Bitmap bmp = null;
        int sampleSize = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        while(opts.inSampleSize <= 32)
        {
            try{
                bmp = BitmapFactory.decodeResource(res, resId, opts);
                Log.i(TAG, "Decoded successfully for sampleSize "+opts.inSampleSize);
                // The first successful decode ends the loop and that bitmap is kept.
                if(bmp != null)
                {
                    break;
                }
            } catch(OutOfMemoryError outOfMemoryError)
            {
                Log.i(TAG, "outOfMemoryError while reading file for sampleSize "+opts.inSampleSize+" retrying with higher value");
            }
            // Reached after an OutOfMemoryError or a null result; both cases move on to the next
            // sample size.
            sampleSize = sampleSize + 1;
            opts.inSampleSize = sampleSize;
        }
        return bmp;
    }
    /**
     * Scales down to fit within reqWt by reqHgt while keeping the aspect ratio, capping width
     * first and then height. Example: 400x200 with limits 100 and 100 becomes 100x50. Example:
     * 100x400 with limits 200 and 100 becomes 25x100. The (int) casts truncate fractional sizes,
     * and a bitmap already within both limits keeps its own size.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, float reqWt, float reqHgt) {
        float width = bm.getWidth();
        float height = bm.getHeight();

        if (width > reqWt) {
            height = reqWt / width * height;
            width = reqWt;
        }
        if (height > reqHgt) {
            width = reqHgt / height * width;
            height = reqHgt;
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, (int) width, (int) height, true);
        return resizedBitmap;
    }
}
