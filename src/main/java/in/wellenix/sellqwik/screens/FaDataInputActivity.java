/*
 * Collects a person name, contact number, city and optional email, checks the first three with
 * Saripaar @Required rules, and saves them as a UserLoginDTO in the app preferences. onSubmit
 * starts the check, and the validator then calls onValidationSucceeded, which saves and returns
 * RESULT_OK, or onValidationFailed, which shows the failing rule's message. BACK returns
 * RESULT_CANCELED.
 */
package in.wellenix.sellqwik.screens;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;

public class FaDataInputActivity extends BaseActivity implements Validator.ValidationListener {
	/**
	 * The order values set the order of the checks: person 1, contact 2, city 3; edtEmail has no
	 * rule, so it may be left empty.
	 */
	@Required(message = "Enter contact number", order = 2)
	EditText edtContact;
	@Required(message="Enter city",order=3)
	EditText edtCity;
	@Required(message="Enter person details",order=1)
    EditText edtPerson;
	EditText edtEmail;
	Validator validator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fadata_main);
		
		edtContact=(EditText)findViewById(R.id.edtContactno);
		edtCity=(EditText)findViewById(R.id.edtCity);
		edtPerson=(EditText)findViewById(R.id.edtPerson);
		edtEmail=(EditText)findViewById(R.id.edtEmail);
		 // The validator reads this activity's annotated fields, so they must be assigned from the
		 // layout before validate runs.
		 validator = new Validator(this);
	        validator.setValidationListener(this);
	}
	/**
	 * Runs every rule, and the result comes back through one of the two listener methods below.
	 */
	public void onSubmit(View v){
		validator.validate();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 setResult(RESULT_CANCELED);
	}
	@Override
	public void onValidationSucceeded() {
		UserLoginDTO userLoginDTO=new UserLoginDTO();
		String contactno=edtContact.getText().toString();
		String city=edtCity.getText().toString();
		 String person=edtPerson.getText().toString();
		 String email=edtEmail.getText().toString();
		// Address and shop name have no inputs on this screen and are saved as empty strings.
		userLoginDTO.setAddress("");
		userLoginDTO.setEmail(email);
		userLoginDTO.setContactno(contactno);
		userLoginDTO.setCity(city);
		userLoginDTO.setShopName("");
		userLoginDTO.setPerson(person);
		Wellenix.getInstance().getPrefs().setFUserLoginDTO(userLoginDTO);
		setResult(RESULT_OK);
		finish();
	}
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
	}
	

}
