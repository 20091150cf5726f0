/*
 * Binds product rows for an invoice screen whose context must be a Fatura activity. Each row shows
 * name, stock balance, price, a quantity button and up to three discount labels. The quantity
 * button opens UrunFaturaForm (request 262) and the detail button opens UrunDetay (request 501),
 * both for result. Each button passes the row's UrunListTbl through Fatura's shared bundle, so
 * Fatura's onActivityResult handles the outcome. getView also writes each row's position back into
 * Fatura.listUrunler.
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.Fatura;
import com.ixlavik.LEDSiparis.R;
import com.ixlavik.LEDSiparis.UrunDetay;
import com.ixlavik.LEDSiparis.UrunFaturaForm;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;

import java.util.List;

public class FaturaListAdapter extends ArrayAdapter<UrunListTbl>{

	Context con;
	int layoutResourceId;
	
	/**
	 * The list handed to the base adapter; getView indexes it directly.
	 */
	public List<UrunListTbl> allModelItemsArray=null;
	
	public FaturaListAdapter(Context con, int layoutResourceId,
			List<UrunListTbl> data) {
		super(con, layoutResourceId, data);
		this.con = con;
		this.layoutResourceId = layoutResourceId;
		this.allModelItemsArray = data;
	}
	
	@Override
	public UrunListTbl getItem(int position) {

		Log.e("pos", ""+position);
		return super.getItem(position);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder = null;
		
		final UrunListTbl list;
			
		// The item comes from allModelItemsArray, but the next step stores the position on
		// Fatura.listUrunler at the same index. Both lists must hold at least position+1 entries
		// or getView throws.
		list = allModelItemsArray.get(position);	
		
		((Fatura)con).listUrunler.get(position).setPos(position);
		
		if(row == null)
		{
		
			LayoutInflater inflater = ((Activity)con).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new Holder();
			holder.urunISIM = (TextView) row.findViewById(R.id.textView_urunadi);
			holder.miktarsec = (Button) row.findViewById(R.id.button_miktarsec);			
			holder.urundetay = (Button) row.findViewById(R.id.button_urundetay);
			holder.bakiye =  (TextView) row.findViewById(R.id.textView_stok_bakiye);
			holder.fiyat =  (TextView) row.findViewById(R.id.textView_stok_fiyat);
			
			holder.iskonto1 = (TextView) row.findViewById(R.id.textView_list_isk1);
			holder.iskonto2 = (TextView) row.findViewById(R.id.textView_list_isk2);
			holder.iskonto3 = (TextView) row.findViewById(R.id.textView_list_isk3);			
			
			row.setTag(holder);
		}
		else
		{
			
			holder = (Holder)row.getTag();
		}	
		
	    final Holder My_Holder = holder;
	    
	    // Listeners are re-attached on every bind, so a recycled row's buttons act on the item
	    // captured in list for its current position.
	    holder.urundetay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

	    		// This is Fatura's own Bundle, not a copy made here, so the product under the
	    		// "UrunListTbl" key replaces the one from any earlier click.
	    		Bundle bundle = ((Fatura)con).bundle;
	    		bundle.putSerializable("UrunListTbl", list);

	    		Intent myintent = new Intent(con,UrunDetay.class);
	    		myintent.putExtras(bundle);
	    		((Activity) con).startActivityForResult(myintent,501);
	    				
			}
		});
	    	    
	    holder.miktarsec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.e("seçilenMiktar", ""+My_Holder.securun.getMiktar());
	    		
	    		Bundle bundle = ((Fatura)con).bundle;
	    		bundle.putSerializable("UrunListTbl", list);

	    		Intent myintent = new Intent(con,UrunFaturaForm.class);
	    		myintent.putExtras(bundle);
	    		((Activity) con).startActivityForResult(myintent,262);				
			}
		});
	    	    	      	    
	    // securun tracks the item the row is currently bound to; the quantity click handler reads
	    // it at click time.
	    holder.securun = list;
	    
	    // Builds the button label. Miktar "3", birim "Adet" and bedelsiz "0" give "3 Adet"; with
	    // bedelsiz "2" the label becomes "3+2" without the unit. Miktar "0" with bedelsiz "2"
	    // gives "2 Adet", and both zero give just "Adet". Bedelsizmiktar uses Integer.parseInt, so
	    // a value like "2.0" throws.
	    if( Double.parseDouble(My_Holder.securun.getMiktar())>0 ) {
	    	
	    	String miktar = list.getMiktar();
	    	holder.miktarsec.setText( miktar+" "+ list.getBirim() );
	    	
	    	int bmiktar = Integer.parseInt( list.getBedelsizmiktar() );
	    	if(bmiktar>0){
	    		holder.miktarsec.setText( list.getMiktar()+"+"+list.getBedelsizmiktar() );
	    	}
	    }
	    else
	    {
	    	holder.miktarsec.setText(list.getBirim());
	    	
	    	int bmiktar = Integer.parseInt( list.getBedelsizmiktar() );
	    	
	    	if(bmiktar>0) {
	    		holder.miktarsec.setText(list.getBedelsizmiktar()+" "+ list.getBirim());
	    	}
	    }
	    	    
	    // A price of zero or below hides the price label instead of showing "Fiyat : 0".
	    if(Double.parseDouble(My_Holder.securun.getFiyat())>0) {
	    	
	    	holder.fiyat.setText("Fiyat : "+list.getFiyat());
	    	holder.fiyat.setVisibility(View.VISIBLE);
	    } else 
	    	holder.fiyat.setVisibility(View.GONE);
	    
	    holder.bakiye.setText( list.getBakiye() );
	    holder.miktarsec.setTag( My_Holder.securun );
	    holder.urunISIM.setText(list.getUrun());
	    
	    // Balance is truncated to int: zero or below picks the dark selector, otherwise the normal
	    // one. A stock alarm selects the red selector in either case, and the next check applies
	    // red again.
	    int bky = (int)Double.parseDouble(list.getBakiye());
	    if(bky<=0) {
	    	
	    	if (list.isStokalarm()) row.setBackgroundResource(R.drawable.list_selector_kirmizi);
	    	else row.setBackgroundResource(R.drawable.list_selector_koyu);
	    }
	    else if (list.isStokalarm()) row.setBackgroundResource(R.drawable.list_selector_kirmizi);
	    else row.setBackgroundResource(R.drawable.list_selector);
	    
	    if (list.isStokalarm()) row.setBackgroundResource(R.drawable.list_selector_kirmizi);
	    
	    // The labels show the parsed double, so "10" displays as "İskonto 1 : %10.0". Each label
	    // is hidden unless its value is above zero.
	    double isk1 = Double.parseDouble( list.getIskonto1() );
	    double isk2 = Double.parseDouble( list.getIskonto2() );
	    double isk3 = Double.parseDouble( list.getIskonto3() );
	    
	    holder.iskonto1.setText("İskonto 1 : %"+isk1+"");
	    holder.iskonto2.setText("İskonto 2 : %"+isk2+"");
	    holder.iskonto3.setText("İskonto 3 : %"+isk3+"");
	 
	    if(isk1>0) holder.iskonto1.setVisibility(View.VISIBLE);
	    else holder.iskonto1.setVisibility(View.GONE);
	    
	    if(isk2>0) holder.iskonto2.setVisibility(View.VISIBLE);
	    else holder.iskonto2.setVisibility(View.GONE);
	    
	    if(isk3>0) holder.iskonto3.setVisibility(View.VISIBLE);
	    else holder.iskonto3.setVisibility(View.GONE);
	    
	    row.setPadding(5, 0, 0, 0);
		return row;
	}	

	@Override
	public void clear() {
		
		super.clear();
	}
	
			
	/**
	 * Cached views for one row plus the item it currently shows; stored as the row tag and reused
	 * across binds.
	 */
	static class Holder {		
		
		TextView urunKOD;
		TextView urunISIM;		
		TextView bakiye;
		TextView fiyat;
		
		TextView iskonto1;
		TextView iskonto2;
		TextView iskonto3;
		Button miktarsec;
		Button urundetay;
		
		UrunListTbl securun;
	}		
}
