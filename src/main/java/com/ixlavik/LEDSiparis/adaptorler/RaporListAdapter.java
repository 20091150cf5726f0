package com.ixlavik.LEDSiparis.adaptorler;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.R;
import com.ixlavik.LEDSiparis.tablolar.RaporListTbl;

import java.util.List;

/**
 * Report rows: title and value, on the row's colour; filtered by group.
 */
public class RaporListAdapter extends GrupFiltreAdapter<RaporListTbl> {

	public RaporListAdapter(Context con, int layoutResourceId, List<RaporListTbl> data) {
		super(con, layoutResourceId, data);
	}

	@Override
	String grubu(RaporListTbl satir) {
		return satir.getGrup();
	}

	@Override
	void doldur(View row, RaporListTbl satir) {
		((TextView) row.findViewById(R.id.textView_raporbaslik)).setText(satir.getRaporBaslik());
		((TextView) row.findViewById(R.id.textView_raporaciklama)).setText(satir.getRaporAciklama());
		// Renk is hex without '#', as in the customer list; "0" or empty gives a white row.
		String renk = satir.getRenk();
		row.setBackgroundColor(renk == null || renk.equals("") || renk.equals("0") ? Color.WHITE : Color.parseColor("#" + renk));
	}
}
