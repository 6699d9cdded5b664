/*
 * Binds the side menu's MenuItem list to rows of layout_menu_item, one row per item in list order.
 * Each row shows the item's title. A header row also gets its icon glyph in the IcoMoon font and a
 * bold title; any other row gets an empty icon and the default typeface.
 */
package comgt.bfcfun.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gt.bfcfun.R;
import com.gt.bfcfun.entities.Fonts;
import com.gt.bfcfun.views.MenuItem;

import java.util.ArrayList;

/**
 * Shows BFCMenu's items in their order: the title of each and, for a header, its icon glyph in the
 * icon font.
 */
public class MenuItemAdapter extends ArrayAdapter<MenuItem> {

	public MenuItemAdapter(Context context, ArrayList<MenuItem> items) {
		super(context, R.layout.layout_menu_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. A new row is inflated against the parent but not
		// attached, because the ListView adds the returned view itself.
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_item, parent, false);

		MenuItem item = getItem(position);
		TextView icon = (TextView) row.findViewById(R.id.uxTvMenuIcon);
		TextView title = (TextView) row.findViewById(R.id.uxTvMenuTitle);

		title.setText(item.getTitle());
		if (item.getType() == MenuItem.MenuItemTypes.Header) {
			icon.setTypeface(Fonts.getIcoMoon());
			icon.setText(item.getIcon());
			title.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			// Both branches set the icon text and the title typeface because a recycled row may
			// last have shown a header; without this reset, a plain item would keep the old glyph
			// and bold title.
			icon.setText("");
			title.setTypeface(Typeface.DEFAULT);
		}
		return row;
	}
}
