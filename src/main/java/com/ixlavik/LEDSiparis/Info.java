/*
 * Information screen with a single Locate action-bar item that closes it; any other item goes to
 * the base class.
 */
package com.ixlavik.LEDSiparis;

import android.os.Bundle;
import android.util.Log;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;

public class Info extends GDActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.infom);
		addActionBarItem(ActionBarItem.Type.Locate, R.id.action_bar_locate);

	}
	
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {

        boolean handled = false;
        // Logged on every action-bar click, before the item is checked.
        Log.e("home", "homeeee" + position);

        switch (item.getItemId()) {
            case R.id.action_bar_locate:
            	this.finish();
                handled = true;
                break;
            
    default:
	handled = super.onHandleActionBarItemClick(item, position);
	break;

}

return handled;
	}

}
