package com.gt.bfcfun;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

public class TermsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_terms);
		super.onCreate(savedInstanceState);
		overridePendingTransition(0,0);
		
		// Get the TextViews, that are used to display the Information
		final TextView uxTvTerms = (TextView) findViewById(R.id.uxTvTerms);
		final TextView uxTvTerms2 = (TextView) findViewById(R.id.uxTvTerms2);
		final ScrollView sView = (ScrollView) findViewById(R.id.uxSvMain);

		// Fills the Textboxes with the terms- and privacy-text from the strings.xml
		uxTvTerms.setText(Html.fromHtml(getResources().getString(R.string.terms)));
		uxTvTerms2.setText(Html.fromHtml(getResources().getString(R.string.privacy)));
		
		// Scrolls to the privacy section if requested
		ViewTreeObserver vto = sView.getViewTreeObserver();
		// Layout must be finished before getTop gives a real position. The listener is never
		// removed, so while "isPrivacy" is true every later layout pass scrolls back to the
		// privacy text.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			Intent i = getIntent();
			
			@Override
			public void onGlobalLayout() {
				if (i.hasExtra("isPrivacy") && i.getExtras().getBoolean("isPrivacy")) {
					sView.scrollTo(0, uxTvTerms2.getTop());
				}
			}
		});
	}
}
