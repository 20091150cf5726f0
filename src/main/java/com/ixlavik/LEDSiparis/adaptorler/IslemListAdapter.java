/*
 * Fills each document row from an IslemListTbl and gives the row's type as its filter group, so
 * GrupFiltreAdapter's filter keeps only documents of the chosen type.
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.R;
import com.ixlavik.LEDSiparis.tablolar.IslemListTbl;

import java.util.List;

/**
 * The day's documents: time, number, customer and amount; filtered by type.
 */
public class IslemListAdapter extends GrupFiltreAdapter<IslemListTbl> {

	public IslemListAdapter(Context con, int layoutResourceId, List<IslemListTbl> data) {
		super(con, layoutResourceId, data);
	}

	@Override
	String grubu(IslemListTbl satir) {
		// This is the value compared with the filter text: rows whose getTipi equals it exactly
		// stay, and the text "0" keeps every row.
		return satir.getTipi();
	}

	@Override
	void doldur(View row, IslemListTbl satir) {
		((TextView) row.findViewById(R.id.textView_islemsaat)).setText(satir.getIslemSaat());
		((TextView) row.findViewById(R.id.textView_islemevrakno)).setText(satir.getIslemEvrakNo());
		((TextView) row.findViewById(R.id.textView_islemcariunvan)).setText(satir.getIslemCariUnvan());
		((TextView) row.findViewById(R.id.textView_islemtutar)).setText(satir.getIslemTutar());
	}
}
