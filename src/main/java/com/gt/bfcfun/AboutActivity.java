/*
 * Shows the about screen with the app's version name from the package manager followed by
 * ServiceBase.SERVER_INFO, under the menu behaviour BaseActivity provides.
 */
package com.gt.bfcfun;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.gt.bfcfun.services.ServiceBase;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            ((TextView) findViewById(R.id.uxTxtVersion)).setText("Version " + version + " " + ServiceBase.SERVER_INFO);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version text keeps whatever the layout defines.
            e.printStackTrace();
        }
    }
}
