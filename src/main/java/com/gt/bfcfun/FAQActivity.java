/*
 * Shows the static FAQ layout with the shared menu and no opening transition.
 */
package com.gt.bfcfun;

import android.os.Bundle;

public class FAQActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_faq);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
    }
}
