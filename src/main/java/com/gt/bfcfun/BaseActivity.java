/*
 * Base for the app's screens. It builds a menu whose item clicks start each item's intent and
 * handles the layout's menu and home buttons. It can also narrow wide screens to an 800 dp content
 * column.
 */
package com.gt.bfcfun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.gt.bfcfun.entities.Device;
import com.gt.bfcfun.views.BFCMenu;
import com.gt.bfcfun.views.MenuItem;

public abstract class BaseActivity extends Activity {

    private BFCMenu _menu;
    private View _systemUIView;

    protected  final Context _context = this;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Create the menu
        _menu = new BFCMenu(this, this, new BFCMenu.MenuListener() {
            @Override
            public void MenuItemClick(MenuItem item) {
                Intent i = item.getIntent();
                if(i != null)
                    startActivity(i);
            }
        });
    }


    protected BFCMenu getMenu() {
        return _menu;
    }

    public void menuClick(View button) {
        _menu.show();
    }


    public void homeClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }


    /**
     * Needs Device measures to be set and a uxSvMain ScrollView inside a LinearLayout. For a 1000
     * dp wide screen the margin is (1000 - 800) / 2 = 100 dp, converted to pixels, on each side.
     * Screens of 800 dp or less are left unchanged.
     */
    protected void limitScreen(){

        int screenWidth = Device.convertPixelsToDp(Device.getWidth(), this);

        if(screenWidth > 800){

            int margin = (int) ((screenWidth - 800) / 2.0f);

            margin = Device.convertDpToPixel(margin, this);
            Log.d("--->", "ScreenWidth: " + screenWidth + ", margin: " + margin);

            ScrollView scroll = (ScrollView)findViewById(R.id.uxSvMain);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scroll.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            scroll.setLayoutParams(params);

            // Any later sizing that reads Device.getWidth then uses the 800 dp column instead of
            // the full screen.
            Device.setWidth(Device.convertDpToPixel(800, this));

        }
    }
}
