/*
 * Renders label/value pairs (TabloAciklamaDeger) into rows of the given layout, putting the
 * description in textView_baslik and the value in textView_tanim. Views are cached in a tag-held
 * Holder so recycled rows skip the lookups. The ZiyaretOzet screen uses it for visit start, end
 * and duration.
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.R;
import com.ixlavik.LEDSiparis.tablolar.TabloAciklamaDeger;

import java.util.List;

public class MusteriDetayAdapter extends ArrayAdapter<TabloAciklamaDeger> {

	Context con;
	int layoutResourceId;
	List<TabloAciklamaDeger> data = null;

	public MusteriDetayAdapter(Context con, int layoutResourceId,
			List<TabloAciklamaDeger> data) {
		super(con, layoutResourceId, data);
		this.con = con;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder = null;

		if (row == null) {
			// The context is cast to Activity to reach its inflater, so a plain application
			// context would throw ClassCastException here.
			LayoutInflater inflater = ((Activity) con).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new Holder();
			holder.tanim = (TextView) row.findViewById(R.id.textView_tanim);
			holder.baslik = (TextView) row.findViewById(R.id.textView_baslik);			
			row.setTag(holder);
		} else {
			
			holder = (Holder) row.getTag();
		}

		// data is the same list given to the base adapter, so position maps one-to-one to its
		// entries.
		final TabloAciklamaDeger list = data.get(position);	
		
		
		
		holder.baslik.setText( list.getAciklama() );
		holder.tanim.setText( list.getDeger() );
		row.setPadding(5, 0, 0, 0);
		return row;
	}

	static class Holder {
		
		TextView tanim, baslik;
	}	
}
