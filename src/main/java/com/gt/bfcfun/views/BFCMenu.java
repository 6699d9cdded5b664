/*
 * Builds the app's left navigation drawer. A fixed list of header and sub-item entries, each
 * carrying the Intent for its screen, is shown through MenuItemAdapter in the activity's drawer
 * ListView. A tap closes the drawer and passes the tapped MenuItem to the MenuListener, which
 * decides what to do with it, and show opens the drawer from the left.
 */
package com.gt.bfcfun.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gt.bfcfun.AboutActivity;
import com.gt.bfcfun.ContactActivity;
import com.gt.bfcfun.FAQActivity;
import com.gt.bfcfun.HelpActivity;
import com.gt.bfcfun.MainActivity;
import com.gt.bfcfun.R;
import com.gt.bfcfun.SupportActivity;
import com.gt.bfcfun.TermsActivity;

import comgt.bfcfun.adapter.MenuItemAdapter;

import java.util.ArrayList;

public class BFCMenu {
	private final DrawerLayout _drawerLayout;
	private final ListView _drawerList;
	private final ArrayList<MenuItem> _menuItems;
	private final MenuItemAdapter _adapter;
	private final MenuListener _listener;
	
	public interface MenuListener {
		public void MenuItemClick(MenuItem item);
	}
	
	public BFCMenu(Context context, Activity activity, MenuListener listener) {
		// The activity's layout must contain drawer_layout and left_drawer, because both are
		// looked up here and used without null checks.
		_drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		_drawerList = (ListView) activity.findViewById(R.id.left_drawer);
		_listener = listener;
		
		// List order is the on-screen order, and clicks look items up by that same position, so
		// adding or moving an entry here changes both together.
		_menuItems = new ArrayList<MenuItem>();
		// Headers are clickable entries too and open their own screen. Sub-items pass 0 as icon,
		// and their Intent extras pick the variant, for example type=slot or isPrivacy=true.
		_menuItems.add(new MenuItem("GAMES", R.string.icoGames, MenuItem.MenuItemTypes.Header, new Intent(context, MainActivity.class)));
		_menuItems.add(new MenuItem("Slots",0,MenuItem.MenuItemTypes.SubItem, new Intent(context, MainActivity.class).putExtra("type", "slot")));
		_menuItems.add(new MenuItem("Table games",0,MenuItem.MenuItemTypes.SubItem, new Intent(context, MainActivity.class).putExtra("type", "table")));
		_menuItems.add(new MenuItem("HELP", R.string.icoHelp, MenuItem.MenuItemTypes.Header, new Intent(context, HelpActivity.class)));
		_menuItems.add(new MenuItem("FAQ",0,MenuItem.MenuItemTypes.SubItem, new Intent(context, FAQActivity.class)));
		_menuItems.add(new MenuItem("Support",0,MenuItem.MenuItemTypes.SubItem, new Intent(context, SupportActivity.class)));
		_menuItems.add(new MenuItem("ABOUT US", R.string.icoAbout, MenuItem.MenuItemTypes.Header, new Intent(context, AboutActivity.class)));
		_menuItems.add(new MenuItem("Contact us",0,MenuItem.MenuItemTypes.SubItem, new Intent(context, ContactActivity.class)));
		_menuItems.add(new MenuItem("Terms & Conditions",0,MenuItem.MenuItemTypes.SubItem, new Intent(context, TermsActivity.class).putExtra("isPrivacy", false)));
		_menuItems.add(new MenuItem("Privacy Policy",0,MenuItem.MenuItemTypes.SubItem, new Intent(context, TermsActivity.class).putExtra("isPrivacy", true)));
		
		_adapter = new MenuItemAdapter(context, _menuItems);
		_drawerList.setAdapter(_adapter);
		_drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The drawer is closed before the listener runs, so a listener that starts another
				// activity leaves it shut behind.
				_drawerLayout.closeDrawer(_drawerList);
				_listener.MenuItemClick(_menuItems.get(position));
			}
		});
	}
	
	public void show() {
		_drawerLayout.openDrawer(Gravity.LEFT);
	}
}
