/*
 * Plain data for one drawer entry: its title, an icon value, whether it is a header or a sub-item,
 * and the Intent it opens.
 */
package com.gt.bfcfun.views;

import android.content.Intent;

public class MenuItem {
	
	
	private String _title;
	private int _icon;
	private MenuItemTypes _type;
	private Intent _intent;
	
	public enum MenuItemTypes {
		Header,
		SubItem
	}
	
	/**
	 * Each shorter constructor chains down to the four-argument one, defaulting to SubItem and a
	 * null Intent, so getIntent may return null for such items.
	 */
	public MenuItem()
	{
		this("",0);
	}
	
	public MenuItem(String title, int icon)
	{
		this(title,icon,MenuItemTypes.SubItem);
	}
	
	public MenuItem(String title, int icon, MenuItemTypes type)
	{
		this(title,icon,type,null);
	}
	
	public MenuItem(String title, int icon, MenuItemTypes type, Intent i)
	{
		this._title=title;
		this._icon=icon;
		this._type=type;
		this._intent=i;
	}
	
	
	public String getTitle()
	{
		return _title;
	}
	public int getIcon()
	{
		return _icon;
	}
	public void setTitle(String title)
	{
		this._title=title;
	}
	public void setIcon(int icon)
	{
		this._icon=icon;
	}
	public MenuItemTypes getType()
	{
		return _type;
	}
	public void setType(MenuItemTypes type)
	{
		this._type=type;
	}
	
	public Intent getIntent(){
		return _intent;
	}

}
