/*
 * Runs a support form with message, e-mail and name fields that are validated live as the user
 * types and again when Send is pressed. Three flags record each field's validity. validate sets
 * them, showError reads them, and clearBoxes resets them. Only when all three are true is the
 * request passed to SupportService. Its callback shows a result toast and restarts the activity
 * with the same intent. A layout listener leaves fullscreen while the soft keyboard appears to be
 * open and restores it afterwards.
 */
package com.gt.bfcfun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.gt.bfcfun.services.SupportService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportActivity extends BaseActivity {
	
	// Variables to validate the Form
	private boolean isValidMessage = false;
	private boolean isValidEmail = false;
	private boolean isValidName = false;
	/**
	 * While false, the text watchers skip validation. clearBoxes turns it off while it empties the
	 * fields.
	 */
	private boolean validationIsActive = true;
	/**
	 * Tracks the current window mode, so the layout listener changes window flags only when the
	 * mode actually switches.
	 */
	private boolean _fullscreen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_support);
		
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(0,0);
		
		final View activityRootView = findViewById(R.id.uxSvMain);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        Rect r = new Rect();
		        activityRootView.getWindowVisibleDisplayFrame(r);

		        // Compares the root height with the visible frame. For example, a root of 1920 and
		        // a visible frame of 1100 give 820, which counts as a keyboard.
		        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
		        // Leaving fullscreen lets the window resize around the keyboard.
		        if (heightDiff > 300 && _fullscreen == true) { // if more than 300 pixels, its probably a keyboard...
		        	SupportActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        	_fullscreen = false;
		        } else if (heightDiff < 300 && _fullscreen == false) {
		        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		        	_fullscreen = true;
		        }
		    }
		});
	}
	 
	@Override
	protected void onPostCreate (Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		final EditText messageBox = (EditText) findViewById(R.id.uxEtMessage);
		final EditText emailBox = (EditText) findViewById(R.id.uxEtEmail);
		final EditText nameBox = (EditText) findViewById(R.id.uxEtName);
		
		messageBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == messageBox.getId()) {
					// While a finger is down, the parent is stopped from taking the touch, so the
					// message box can scroll its own text. The parent gets touches back on
					// ACTION_UP.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK){
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				// Returning false lets the EditText still handle the touch normally.
				return false;
			}
		});
		
		// Each watcher checks only the box it was built with.
		messageBox.addTextChangedListener(new CustomTextWatcher(messageBox));
		emailBox.addTextChangedListener(new CustomTextWatcher(emailBox));
		nameBox.addTextChangedListener(new CustomTextWatcher(nameBox));
	}
	
	/*
	 * Opens the FAQ screen
	 */
	public void faqButtonClick(View view) {
		Intent i = new Intent(this, FAQActivity.class);
        this.startActivity(i);
	}
	
	/*
	 * Sends a support request with the entered data
	 */
	public void sendButtonClick(View view) {
		
		// Validate if all data is given
		validate();
		
		// validate has just refreshed all three flags, so this tests the current text.
		if (isValidEmail && isValidMessage && isValidName) {
			EditText messageBox = (EditText) findViewById(R.id.uxEtMessage);
			EditText emailBox = (EditText) findViewById(R.id.uxEtEmail);
			EditText nameBox = (EditText) findViewById(R.id.uxEtName);
			String message = messageBox.getText().toString();
			// Only the e-mail is trimmed. The message and name are sent as typed.
			String eMail = emailBox.getText().toString().trim();
			String name = nameBox.getText().toString();

	        // Form is OK, sending the request
			final Context activity = this;
	        SupportService service = new SupportService(this);
			service.sendRequest(name, eMail, message, new SupportService.SupportListener() {
				
				@Override
				public void RequestSent(boolean success) {
					Toast toast = Toast.makeText(activity, success ? "Your request has been sent" : "Sending your request failed", Toast.LENGTH_LONG);
					toast.show();
					
					// Finishing and restarting with the same intent gives a fresh, empty form.
					SupportActivity.this.finish();
					SupportActivity.this.startActivity(SupportActivity.this.getIntent());
					
				}
			});
		} else {
			showError();
		}
	}

	/*
	 * Clear all Boxes
	 */
	public void clearBoxes() {
		EditText messageBox = (EditText) findViewById(R.id.uxEtMessage);
		EditText emailBox = (EditText) findViewById(R.id.uxEtEmail);
		EditText nameBox = (EditText) findViewById(R.id.uxEtName);
		
		// Without this, clearing would make each watcher flag the now-empty field with an error.
		validationIsActive = false;
		
		messageBox.getText().clear();
		emailBox.getText().clear();
		nameBox.getText().clear();
		
		isValidEmail = false;
		isValidName = false;
		isValidMessage = false;
		
		validationIsActive = true;
	}

	/*
	 * Check if email has valid structure.
	 */
	public boolean isValidEmailAddress(String email) {
		String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
		Pattern p = Pattern.compile(ePattern);
		Matcher m = p.matcher(email.trim());
		return m.matches();
	}

	/*
	 * Show error on EditTexts, if data is invalid. Data Validation is handled in validate();
	 */
	public void showError() {
		
		if (!isValidMessage) {
			((EditText) findViewById(R.id.uxEtMessage)).setError("PLEASE ENTER YOUR QUESTION");
		}
		
		if (!isValidName) {
			((EditText) findViewById(R.id.uxEtName)).setError("PLEASE ENTER YOUR NAME");
		}
		
		if (!isValidEmail) {
			EditText emailBox = ((EditText) findViewById(R.id.uxEtEmail));
			// An empty box gets the missing-value message, and any other text gets the
			// invalid-format message.
			if(emailBox.getText().length() == 0) {
				emailBox.setError("PLEASE ENTER YOUR E-MAIL");
			} else {
				emailBox.setError("E-MAIL ADDRESS IS INVALID");
			}
		}
	}
	
	/*
	 * Checks if the data is valid
	 */
	private void validate() {
		EditText box = (EditText) findViewById(R.id.uxEtMessage);
		validate(box);

		box = (EditText) findViewById(R.id.uxEtEmail);
		validate(box);

		box = (EditText) findViewById(R.id.uxEtName);
		validate(box);
	}

	/*
	 * Checks if the data of the specified EditText is valid
	 */
	private void validate(EditText editText) {

		// The box is identified by its id. A box with any other id changes no flag.
		if (editText.getId() == R.id.uxEtMessage) {
			// Only zero length fails, so whitespace alone counts as a filled message or name.
			if (editText.getText().toString().length() == 0) {
				editText.setError("PLEASE ENTER YOUR QUESTION");
				isValidMessage = false;
			} else {
				isValidMessage = true;
			}
		} else if (editText.getId() == R.id.uxEtEmail) {

			if (editText.getText().toString().length() == 0) {
				editText.setError("PLEASE ENTER YOUR E-MAIL");
				isValidEmail = false;
			} else if (!isValidEmailAddress(editText.getText().toString())) {
				editText.setError("E-MAIL ADDRESS IS INVALID");
				isValidEmail = false;
			} else {
				isValidEmail = true;
			}
		}

		if (editText.getId() == R.id.uxEtName) {
			if (editText.getText().toString().length() == 0) {
				editText.setError("PLEASE ENTER YOUR NAME");
				isValidName = false;
			} else {
				isValidName = true;
			}
		}

	}
	
	/**
	 * Only afterTextChanged does any work. It revalidates the box on every edit unless validation
	 * is paused.
	 */
	private class CustomTextWatcher implements TextWatcher {
		
		private EditText mEditText;
		public CustomTextWatcher (EditText e) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (SupportActivity.this.validationIsActive) {
				validate(mEditText);
			}
		}
	
	}
}
