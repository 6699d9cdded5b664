/*
 * Contact screen whose three layout buttons open the FAQ, the support screen and the terms screen.
 * The terms screen is opened with isPrivacy set to true.
 */
package com.gt.bfcfun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before BaseActivity.onCreate builds the menu.
        setContentView(R.layout.activity_contact);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }

    public void faqButtonClick(View view) {
        Intent i = new Intent(this, FAQActivity.class);
        startActivity(i);
    }

    public void inTouchButtonClick(View view) {
        Intent i = new Intent(this, SupportActivity.class);
        startActivity(i);
    }

    public void gtcButtonClick(View view) {
        Intent i = new Intent(this, TermsActivity.class);
        i.putExtra("isPrivacy", true);
        startActivity(i);
    }
}
