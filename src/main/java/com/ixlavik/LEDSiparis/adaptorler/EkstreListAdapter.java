/*
 * Binds account-statement rows (EkstreListTbl) into a recycled row layout, caching the row's
 * TextViews in a Holder stored as the row tag. Each row shows date, type, due date, running
 * balance and description. The amount column's text and colour depend on whether the alacak value
 * is positive.
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.R;
import com.ixlavik.LEDSiparis.tablolar.EkstreListTbl;

import java.util.List;

public class EkstreListAdapter extends ArrayAdapter<EkstreListTbl> {

	Context con;
	int layoutResourceId;
	List<EkstreListTbl> data = null;

	public EkstreListAdapter(Context con, int layoutResourceId,
			List<EkstreListTbl> data) {
		super(con, layoutResourceId, data);
		this.con = con;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder = null;

		// A layout is inflated only when there is no recycled row. The Holder goes into the tag so
		// the reuse branch can skip findViewById.
		if (row == null) {
			LayoutInflater inflater = ((Activity) con).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new Holder();
			holder.tarih = (TextView) row.findViewById(R.id.textView_tarih);
			holder.islemtipi = (TextView) row.findViewById(R.id.textView_islemtipi);
			holder.borc = (TextView) row.findViewById(R.id.textView_borc);
			holder.vadetarih = (TextView) row.findViewById(R.id.textView_vadetarih);
			holder.borcbakiye = (TextView) row.findViewById(R.id.textView_borcbakiye);
			holder.aciklama = (TextView) row.findViewById(R.id.textView_aciklama);
			row.setTag(holder);
		} else {
			
			holder = (Holder) row.getTag();
		}

		final EkstreListTbl list = data.get(position);	
		
		holder.tarih.setText(list.getTarih());
		holder.islemtipi.setText(list.getIslemtipi());
		holder.vadetarih.setText(list.getVadetarih());
		String borc = list.getBorc();
		
		// Alacak is parsed and truncated to int before the test. For example, "12.5" becomes 12
		// and is shown as "-12.5" in green, while "0.75" becomes 0 and falls back to borc in red.
		// A non-numeric or null alacak throws.
		int isborc = (int)Double.parseDouble( list.getAlacak() );
		if(isborc>0) {
			borc = "-"+list.getAlacak();
			holder.borc.setTextColor( Color.parseColor("#3EB65E") );
		}
		else holder.borc.setTextColor( Color.parseColor("#BD0000") );
		
		holder.borc.setText(borc);
		holder.borcbakiye.setText(list.getBorcbakiye());
		holder.aciklama.setText(list.getAciklama());
		
		row.setPadding(5, 0, 0, 0);
		return row;
	}

	static class Holder {
		
		TextView tarih, islemtipi, vadetarih, borc, borcbakiye, aciklama;
	}	
}
