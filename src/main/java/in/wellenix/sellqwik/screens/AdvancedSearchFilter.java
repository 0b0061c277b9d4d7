/*
 * Lets the user tick attribute checkboxes grouped under two collapsible categories and turns the
 * ticked labels into a search query. onCreate binds the views and wires the two category buttons
 * so that a tap on either opens one checkbox group and closes the other. onApply, which takes the
 * clicked View, reads the bound checkboxes in a fixed order, joins the checked labels with commas
 * and starts SearchResultsActivity with them. onClear restarts the screen to drop all selections,
 * and the attrBuffer field is the shared state that onCreate creates and onApply rebuilds.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.util.Log;

/**
 * Advanced Search Filter
 */
public class AdvancedSearchFilter extends BaseActivity {
  private static final String TAG = "AdvancedSearchFilter";
  /**
   * The fifteen checkbox fields match the layout ids checkBox1 to checkBox15 that onCreate looks
   * up; any field that stays null is skipped by the null guards in onApply.
   */
  CheckBox checkBox1;
  CheckBox checkBox2;
  CheckBox checkBox3;
  CheckBox checkBox4;
  CheckBox checkBox5;
  CheckBox checkBox6;
  CheckBox checkBox7;
  CheckBox checkBox8;
  CheckBox checkBox9;
  CheckBox checkBox10;
  CheckBox checkBox11;
  CheckBox checkBox12;
  CheckBox checkBox13;
  CheckBox checkBox14;
  CheckBox checkBox15;
  Button apply;
  /**
   * Holds the comma-separated query being built; it is allocated in onCreate, so onApply relies on
   * onCreate having run first.
   */
  StringBuffer attrBuffer = null;
  /**
   * Containers for the two category groups; the two click listeners toggle which one is visible.
   */
  LinearLayout firstCatCheckBox;
  LinearLayout secondCatCheckBox;
  /**
   * For each category the sub button and the top-level button swap visibility, so a category shows
   * only one of its two buttons after a tap.
   */
  Button subSearchCatFirst;
  Button subSearchCatSecond;
  Button searchCatFirst;
  Button searchCatSecond;
  /**
   * Taken from the launching intent's "isSearch" extra, defaulting to false when the extra is
   * absent.
   */
  public boolean isSearch;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isSearch = getIntent().getBooleanExtra("isSearch", false);
    setContentView(R.layout.advanced_search_filter);
    // Created before any click can reach onApply, which clears and reuses this same buffer on
    // every tap.
    attrBuffer = new StringBuffer();
    searchCatFirst = (Button) findViewById(R.id.button1);
    searchCatSecond = (Button) findViewById(R.id.button2);
    subSearchCatFirst = (Button) findViewById(R.id.subbutton1);
    subSearchCatSecond = (Button) findViewById(R.id.subbutton2);
    firstCatCheckBox = (LinearLayout) findViewById(R.id.firstCatCheckBox);
    secondCatCheckBox = (LinearLayout) findViewById(R.id.secondCatCheckBox);

    // A lookup whose id is not in advanced_search_filter returns null; onApply tolerates that
    // through its per-box null checks.
    checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
    checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
    checkBox3 = (CheckBox) findViewById(R.id.checkBox3);

    checkBox6 = (CheckBox) findViewById(R.id.checkBox6);
    checkBox7 = (CheckBox) findViewById(R.id.checkBox7);
    checkBox8 = (CheckBox) findViewById(R.id.checkBox8);
    checkBox9 = (CheckBox) findViewById(R.id.checkBox9);
    checkBox10 = (CheckBox) findViewById(R.id.checkBox10);
    checkBox11 = (CheckBox) findViewById(R.id.checkBox11);
    checkBox12 = (CheckBox) findViewById(R.id.checkBox12);
    checkBox13 = (CheckBox) findViewById(R.id.checkBox13);
    checkBox14 = (CheckBox) findViewById(R.id.checkBox14);
    checkBox15 = (CheckBox) findViewById(R.id.checkBox15);
    apply = (Button) findViewById(R.id.apply);



    // Opening the first category hides the second group, so after either button is tapped one
    // group is visible and the other is gone. The first header swaps its plain button for its sub
    // button, while the second header gets its plain button back.
    searchCatFirst.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        firstCatCheckBox.setVisibility(View.VISIBLE);
        secondCatCheckBox.setVisibility(View.GONE);
        subSearchCatFirst.setVisibility(View.VISIBLE);
        searchCatFirst.setVisibility(View.GONE);
        searchCatSecond.setVisibility(View.VISIBLE);
        subSearchCatSecond.setVisibility(View.GONE);
      }
    });

    // Mirror of the first listener with the roles of the two categories swapped.
    searchCatSecond.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        firstCatCheckBox.setVisibility(View.GONE);
        secondCatCheckBox.setVisibility(View.VISIBLE);
        subSearchCatSecond.setVisibility(View.VISIBLE);
        searchCatSecond.setVisibility(View.GONE);
        searchCatFirst.setVisibility(View.VISIBLE);
        subSearchCatFirst.setVisibility(View.GONE);
      }
    });

  }

  /**
   * Starts a fresh copy of this screen and finishes the current one, which resets every checkbox
   * and group visibility to the layout defaults. The new intent carries no "isSearch" extra, so
   * isSearch is false in the new screen.
   */
  public void onClear(View v) {
    Intent in = new Intent(AdvancedSearchFilter.this,
        AdvancedSearchFilter.class);
    startActivity(in);
    finish();
  }

  public void onApply(View view) {
    // Cleared first so a second tap builds the query from scratch instead of adding to the
    // previous one.
    attrBuffer.setLength(0);
    // Each box gets the same treatment: it is skipped when null, and otherwise its label plus a
    // trailing comma is appended if it is checked. Order follows the field number, so with boxes 2
    // and 9 checked and labelled A and B, the query becomes "A,B,".
    if (checkBox1 != null) {
      if (checkBox1.isChecked() == true) {
        String checkBox1String = checkBox1.getText().toString();
        Log.d(TAG, "onApply checkBox1 " + checkBox1.getText().toString());
        attrBuffer.append(checkBox1.getText().toString() + ",");
      }
    }
    if (checkBox2 != null) {
      if (checkBox2.isChecked() == true) {
        String checkBox2String = checkBox2.getText().toString();
        Log.d(TAG, "onApply checkBox2 " + checkBox2.getText().toString());
        attrBuffer.append(checkBox2.getText().toString() + ",");
      }
    }
    if (checkBox3 != null) {
      if (checkBox3.isChecked() == true) {
        String checkBox3String = checkBox3.getText().toString();
        Log.d(TAG, "onApply checkBox3 " + checkBox3.getText().toString());
        attrBuffer.append(checkBox3.getText().toString() + ",");
      }
    }
    if (checkBox4 != null) {
      if (checkBox4.isChecked() == true) {
        String checkBox4String = checkBox4.getText().toString();
        Log.d(TAG, "onApply checkBox4 " + checkBox4.getText().toString());
        attrBuffer.append(checkBox4.getText().toString() + ",");
      }
    }
    if (checkBox5 != null) {
      if (checkBox5.isChecked() == true) {
        String checkBox5String = checkBox5.getText().toString();
        Log.d(TAG, "onApply checkBox5 " + checkBox5.getText().toString());
        attrBuffer.append(checkBox5.getText().toString() + ",");
      }
    }
    if (checkBox6 != null) {
      if (checkBox6.isChecked() == true) {
        String checkBox6String = checkBox6.getText().toString();
        Log.d(TAG, "onApply checkBox6 " + checkBox6.getText().toString());
        attrBuffer.append(checkBox6.getText().toString() + ",");
      }
    }
    if (checkBox7 != null) {
      if (checkBox7.isChecked() == true) {
        String checkBox7String = checkBox7.getText().toString();
        Log.d(TAG, "onApply checkBox7 " + checkBox7.getText().toString());
        attrBuffer.append(checkBox7.getText().toString() + ",");
      }
    }
    if (checkBox8 != null) {
      if (checkBox8.isChecked() == true) {
        String checkBox8String = checkBox8.getText().toString();
        Log.d(TAG, "onApply checkBox8 " + checkBox8.getText().toString());
        attrBuffer.append(checkBox8.getText().toString() + ",");
      }
    }
    if (checkBox9 != null) {
      if (checkBox9.isChecked() == true) {
        String checkBox9String = checkBox9.getText().toString();
        Log.d(TAG, "onApply checkBox9 " + checkBox9.getText().toString());
        attrBuffer.append(checkBox9.getText().toString() + ",");
      }
    }
    if (checkBox10 != null) {
      if (checkBox10.isChecked() == true) {
        String checkBox10String = checkBox10.getText().toString();
        Log.d(TAG, "onApply checkBox10 " + checkBox10.getText().toString());
        attrBuffer.append(checkBox10.getText().toString() + ",");
      }
    }
    if (checkBox11 != null) {
      if (checkBox11.isChecked() == true) {
        String checkBox11String = checkBox11.getText().toString();
        Log.d(TAG, "onApply checkBox11 " + checkBox11.getText().toString());
        attrBuffer.append(checkBox11.getText().toString() + ",");
      }
    }
    if (checkBox12 != null) {
      if (checkBox12.isChecked() == true) {
        String checkBox12String = checkBox12.getText().toString();
        Log.d(TAG, "onApply checkBox12 " + checkBox12.getText().toString());
        attrBuffer.append(checkBox12.getText().toString() + ",");
      }
    }
    if (checkBox13 != null) {
      if (checkBox13.isChecked() == true) {
        String checkBox13String = checkBox13.getText().toString();
        Log.d(TAG, "onApply checkBox13 " + checkBox13.getText().toString());
        attrBuffer.append(checkBox13.getText().toString() + ",");
      }
    }

    if (checkBox14 != null) {
      if (checkBox14.isChecked() == true) {
        String checkBox14String = checkBox14.getText().toString();
        Log.d(TAG, "onApply checkBox14 " + checkBox14.getText().toString());
        attrBuffer.append(checkBox14.getText().toString() + ",");
      }
    }
    if (checkBox15 != null) {
      if (checkBox15.isChecked() == true) {
        String checkBox15String = checkBox15.getText().toString();
        Log.d(TAG, "onApply checkBox15 " + checkBox15.getText().toString());
        attrBuffer.append(checkBox15.getText().toString() + ",");
      }
    }
    Log.d(TAG, "onApply attrBuffer " + attrBuffer);
    if (attrBuffer != null) {
      Log.d(TAG, "onApply attrBuffer1 " + attrBuffer.toString());
      if (attrBuffer.toString() != null) {
        Log.d(TAG, "onApply attrBuffer2 " + attrBuffer.toString().length());
      }
    }
    // The buffer is always set by this point and toString never returns null, so this test comes
    // down to whether at least one box was checked. The trailing comma stays in the query.
    if (attrBuffer != null && attrBuffer.toString() != null
        && attrBuffer.toString().length() > 0) {
      Log.d(TAG, "onApply attrBuffer string " + attrBuffer.toString());
      Intent i = new Intent(AdvancedSearchFilter.this,
          SearchResultsActivity.class);
      i.putExtra("query", attrBuffer.toString());
      // This screen is not finished here, so it stays on the back stack with its ticks when the
      // user returns from the results.
      startActivity(i);
    } else {
      // With nothing checked, no search starts and a toast asks the user to pick at least one
      // type.
      Toast.makeText(this, "Please select atleast one type ",
          Toast.LENGTH_LONG).show();
    }

  }

}
