/*
 * Lets the user edit one product line of an order, which arrives and leaves as a serialized
 * UrunListTbl under the "UrunListTbl" extra. A radio group switches between panels for quantity,
 * free quantity, new price and three discounts, each with its own on-screen keypad whose buttons
 * call the onClick* handlers with the pressed key in the view tag. Quantity digits are kept in
 * StringBuilders. Price and discounts live in EditTexts whose TextWatchers copy the value into the
 * line and rerun tutarHesapla, which recomputes net amount, VAT and total from the line and from
 * the customer discounts in the launching extras. Saving or cancelling finishes with result code
 * 400 and the changed line.
 */
package com.ixlavik.LEDSiparis;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.adaptorler.UrunGrupAdapter;
import com.ixlavik.LEDSiparis.tablolar.TabloSiparisHesap;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;
import com.ixlavik.LEDSiparis.widget.InputFilterMinMax;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class UrunFaturaForm extends GDActivity {
		
	/**
	 * The line being edited. The listeners and tutarHesapla change it in place, and this same
	 * object is put into the result intent.
	 */
	UrunListTbl urunListTbl;
	TextView fiyat, total, miktar, kdvyuzdeheader, kdvyuzdehesap,kdvdahilheader, kdvdahilhesap,bedelsizmiktar;
	Bundle bundle;
	/**
	 * Digits typed for quantity and free quantity. These builders, not the TextViews, are what
	 * tutarHesapla and the save button parse.
	 */
	StringBuilder miktarlst,bedelsizmiktarlst;
	/**
	 * Set when the line arrives with a quantity above zero. All six keypads share this one flag:
	 * the first key press on any of them resets that keypad's field and clears the flag, so later
	 * presses on the other keypads append to their existing values.
	 */
	boolean acildi=false;
	LinearLayout butonLayout,yenifiyatLayout,iskonto1Layout,iskonto2Layout,iskonto3Layout;
	EditText yeniFiyat,isk1,isk2,isk3;
	LinearLayout miktarLayout,bedelsizmiktarLayout;
	Button buton_c,buton_c_b,buton_c1,buton_c2,buton_c3,buton_c4;
	LinearLayout keymiktar_layout,keybedelsizmiktar_layout,keyyenifiyat_layout,keyiskonto1_layout,keyiskonto2_layout,keyiskonto3_layout;
	/**
	 * Values the line had on opening. A watcher writes these back when its field is emptied or
	 * holds only a partial number such as "." or "0.".
	 */
	String olanFiyat,olanIsk1,olanIsk2,olanIsk3;
	RadioGroup tabgroup;
	Login lgn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.urunsiparisform);
		getActionBar_2().setType(ActionBar.Type.Empty);
		// Besides the line, the extras must carry "KDVDAHIL", "CISK1" and "CISK2", which
		// tutarHesapla parses on every recalculation.
		bundle = getIntent().getExtras();
		
		lgn=new Login(this);
		
		// The back item's id is what onHandleActionBarItemClick switches on.
		addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class)
			    .setDrawable(R.drawable.gd_action_bar_back)
			    .setContentDescription("Geri"), 
			    R.id.action_bar_back);
		
		fiyat = (TextView) findViewById(R.id.textView_urunfiyati);
		yeniFiyat = (EditText)findViewById(R.id.editText_yenifiyat);
		isk1= (EditText)findViewById(R.id.editText_isk1);
		isk2= (EditText)findViewById(R.id.editText_isk2);
		isk3= (EditText)findViewById(R.id.editText_isk3);
		
		// Only values that InputFilterMinMax accepts between "0" and "100" get in. Keypad appends
		// go through the same filter because filters apply to every change of the field's text.
		isk1.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "100")});
		isk2.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "100")});
		isk3.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "100")});

		total = (TextView) findViewById(R.id.textView_hesap_total);
		buton_c = (Button)findViewById(R.id.button_c);
		buton_c_b = (Button)findViewById(R.id.button_c_b);
		buton_c1 = (Button)findViewById(R.id.button_c1);
		buton_c2 = (Button)findViewById(R.id.button_c2);
		buton_c3 = (Button)findViewById(R.id.button_c3);
		buton_c4 = (Button)findViewById(R.id.button_c4);
		
		kdvyuzdeheader = (TextView)findViewById(R.id.textView_kdv_yuzde_header);
		kdvyuzdehesap = (TextView)findViewById(R.id.textView_kdv_yuzde_hesap);
		kdvdahilheader = (TextView)findViewById(R.id.textView_kdv_dahil_header);
		kdvdahilhesap = (TextView)findViewById(R.id.textView_kdv_dahil_hesap);
		
		// TYPE_NULL keeps the soft keyboard from opening, so these fields are edited only through
		// the custom keypads.
		yeniFiyat.setInputType(InputType.TYPE_NULL);
		isk1.setInputType(InputType.TYPE_NULL);
		isk2.setInputType(InputType.TYPE_NULL);
		isk3.setInputType(InputType.TYPE_NULL);
		
		
		butonLayout = (LinearLayout)findViewById(R.id.editText3);
		yenifiyatLayout = (LinearLayout)findViewById(R.id.yenifiyatLayout);
		iskonto1Layout = (LinearLayout)findViewById(R.id.iskonto1Layout);
		iskonto2Layout = (LinearLayout)findViewById(R.id.iskonto2Layout);
		iskonto3Layout = (LinearLayout)findViewById(R.id.iskonto3Layout);
		miktarLayout = (LinearLayout)findViewById(R.id.miktarLayout);
		bedelsizmiktarLayout = (LinearLayout)findViewById(R.id.bedelsizMiktarLayout);
		keymiktar_layout =  (LinearLayout)findViewById(R.id.linearLayout_keyMiktar);
		keybedelsizmiktar_layout =  (LinearLayout)findViewById(R.id.linearLayout_keyBedelsizMiktar);
		keyyenifiyat_layout =  (LinearLayout)findViewById(R.id.linearLayout_keyYenifiyat);
		keyiskonto1_layout  = (LinearLayout)findViewById(R.id.linearLayout_keyIskonto1);
		keyiskonto2_layout =  (LinearLayout)findViewById(R.id.linearLayout_keyIskonto2);
		keyiskonto3_layout =  (LinearLayout)findViewById(R.id.linearLayout_keyIskonto3);
		
		
		
		tabgroup = (RadioGroup)findViewById(R.id.tabgroup);
		// Every value panel and keypad is hidden first, and then only the pair for the checked tab
		// is shown. This leaves at most one panel visible after each change.
		tabgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
				yenifiyatLayout.setVisibility(View.GONE);
            	iskonto1Layout.setVisibility(View.GONE);
				iskonto2Layout.setVisibility(View.GONE);
				iskonto3Layout.setVisibility(View.GONE);
				miktarLayout.setVisibility(View.GONE);
				bedelsizmiktarLayout.setVisibility(View.GONE);

				keymiktar_layout.setVisibility(View.GONE);
				keybedelsizmiktar_layout.setVisibility(View.GONE);
				keyyenifiyat_layout.setVisibility(View.GONE);
				keyiskonto1_layout.setVisibility(View.GONE);
				keyiskonto2_layout.setVisibility(View.GONE);
				keyiskonto3_layout.setVisibility(View.GONE);
				
				if(checkedId==R.id.radioButton_miktar){
					miktarLayout.setVisibility(View.VISIBLE);
					keymiktar_layout.setVisibility(View.VISIBLE);

				}else if(checkedId==R.id.radioButton_bedelsizmiktar){
					bedelsizmiktarLayout.setVisibility(View.VISIBLE);
					keybedelsizmiktar_layout.setVisibility(View.VISIBLE);

				}else if(checkedId==R.id.radioButton_yenifiyat){
					// When this permission flag is "0", the price panel stays visible for reading
					// but its keypad is hidden and a notice is shown, so the price can't be
					// changed here.
					if(lgn.getLoginData("FIYATDEGISTIRME").equals("0")){
						keyyenifiyat_layout.setVisibility(View.GONE);
						GlobalDegisken.infoMsg("Bilgi!", "Merkez tarafından fiyat değiştirme yetkisi kapatıldı", UrunFaturaForm.this);
					}else{
						keyyenifiyat_layout.setVisibility(View.VISIBLE);
					}
					yenifiyatLayout.setVisibility(View.VISIBLE);
				}else if(checkedId==R.id.radioButton_iskonto1){	
					iskonto1Layout.setVisibility(View.VISIBLE);
					// The same permission rule applies to each discount, each with its own login
					// flag.
					if(lgn.getLoginData("ISKONTO1DEGISTIRME").equals("0")){
						keyiskonto1_layout.setVisibility(View.GONE);
						GlobalDegisken.infoMsg("Bilgi!", "Merkez tarafından İskonto değiştirme yetkisi kapatıldı", UrunFaturaForm.this);
					}else{
						keyiskonto1_layout.setVisibility(View.VISIBLE);
					}
				}else if(checkedId==R.id.radioButton_iskonto2){
					iskonto2Layout.setVisibility(View.VISIBLE);
					if(lgn.getLoginData("ISKONTO2DEGISTIRME").equals("0")){
						keyiskonto2_layout.setVisibility(View.GONE);
						GlobalDegisken.infoMsg("Bilgi!", "Merkez tarafından İskonto değiştirme yetkisi kapatıldı", UrunFaturaForm.this);
					}else{
						keyiskonto2_layout.setVisibility(View.VISIBLE);
					}
				}
				else if(checkedId==R.id.radioButton_iskonto3){
					iskonto3Layout.setVisibility(View.VISIBLE);
					if(lgn.getLoginData("ISKONTO3DEGISTIRME").equals("0")){
						keyiskonto3_layout.setVisibility(View.GONE);
						GlobalDegisken.infoMsg("Bilgi!", "Merkez tarafından İskonto değiştirme yetkisi kapatıldı", UrunFaturaForm.this);
					}else{
						keyiskonto3_layout.setVisibility(View.VISIBLE);
					}
				
				}
            }
        });
		
		
		
		
		// miktar and miktarlst are assigned further down in onCreate, which works because this
		// listener only runs after onCreate has returned. Returning false leaves the long press
		// unconsumed, so the button's normal click can still fire on release.
		buton_c.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
			    // A long press clears the whole quantity at once. The display shows "0" so that
			    // the next digit replaces it instead of following it, as onClickHesap handles.
			    miktar.setText("0");
			    miktarlst.setLength(0);
				return false;
			}
		});
		
		buton_c_b.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				bedelsizmiktar.setText("0");
				bedelsizmiktarlst.setLength(0);
				return false;
			}
		});
		
		
		
		
		
		// Long presses on the price and discount delete keys empty their field. This fires the
		// field's watcher, which puts the original value back on the line.
		buton_c1.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				yeniFiyat.getText().clear();
				return false;
			}
		});
		
		buton_c2.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				isk1.getText().clear();
				return false;
			}
		});
		
		buton_c3.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				isk2.getText().clear();
				return false;
			}
		});
		
		buton_c4.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				isk3.getText().clear();
				return false;
			}
		});
		
		miktar = (TextView)findViewById(R.id.textView_miktar);
		Spinner birim =(Spinner)findViewById(R.id.spinner_urungrup);
		bedelsizmiktar = (TextView)findViewById(R.id.textView_bedelsizmiktar);	
		Spinner birimbedelsiz =(Spinner)findViewById(R.id.spinner_urungrup2);
		miktarlst = new StringBuilder();
		bedelsizmiktarlst = new StringBuilder();
		// Everything below reads this line, so it must be present in the extras.
		urunListTbl = (UrunListTbl)bundle.getSerializable("UrunListTbl");
		
		((TextView)getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText(urunListTbl.getUrun());
		kdvyuzdeheader.setText("Kdv %"+urunListTbl.getKdvoran());
		// Shows the VAT and VAT-included amounts already stored on the line, before any
		// recalculation.
		kdvyuzdehesap.setText(String.format("%.2f TL", urunListTbl.getKdv()));
		kdvdahilhesap.setText(String.format("%.2f TL", urunListTbl.getTotal()));
		
		
		olanFiyat=urunListTbl.getFiyat();
		olanIsk1=urunListTbl.getIskonto1();
		olanIsk2=urunListTbl.getIskonto2();
		olanIsk3=urunListTbl.getIskonto3();
		
		// The current discounts are shown as hints, so an empty field still displays the rate that
		// applies.
		isk1.setHint(urunListTbl.getIskonto1());
		isk2.setHint(urunListTbl.getIskonto2());
		isk3.setHint(urunListTbl.getIskonto3());
		
	
		yeniFiyat.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// An empty or partial price leaves the original price on the line, so tutarHesapla
				// does not parse "", "." or "0.".
				if(!s.toString().equals("") && !s.toString().equals(".") && !s.toString().equals(".0") && !s.toString().equals("0.")){
					urunListTbl.setFiyat(s.toString());
				}else
					urunListTbl.setFiyat(olanFiyat);
				
				
				// Recalculation runs only once a quantity has been entered, because tutarHesapla
				// parses miktarlst. The results update the three amount labels and are written
				// back to the line.
				if((s.toString().lastIndexOf(".")!=s.toString().length()) && miktarlst.length()!=0 && !s.toString().equals(".")){
					TabloSiparisHesap tbl = tutarHesapla();
					total.setText(String.format("%.2f TL",Double.parseDouble(tbl.getTotal())));
					kdvyuzdehesap.setText(String.format("%.2f TL",Double.parseDouble(tbl.getKdv())));
					// The VAT-included label is VAT plus the net amount. For example, 4.86 + 27.0
					// shows "31.86 TL".
					kdvdahilhesap.setText(String.format("%.2f TL",(Double.parseDouble(tbl.getKdv()))+Double.parseDouble(tbl.getTutar())));
					urunListTbl.setTutar(Double.parseDouble(tbl.getTutar()));
					urunListTbl.setTotal(Double.parseDouble(tbl.getTotal()));
				}
					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		isk1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Unlike the other two discount watchers, a "0" here also restores the original
				// first discount instead of storing zero.
				if(!s.toString().equals("0") && !s.toString().equals("") && !s.toString().equals(".") && !s.toString().equals(".0") && !s.toString().equals("0.")){
					urunListTbl.setIskonto1(s.toString());
				}else
					urunListTbl.setIskonto1(olanIsk1);
				
				if((s.toString().lastIndexOf(".")!=s.toString().length()) && miktarlst.length()!=0 && !s.toString().equals(".")){
					TabloSiparisHesap tbl = tutarHesapla();
					total.setText(String.format("%.2f TL",Double.parseDouble(tbl.getTotal())));
					kdvyuzdehesap.setText(String.format("%.2f TL",Double.parseDouble(tbl.getKdv())));
					kdvdahilhesap.setText(String.format("%.2f TL",(Double.parseDouble(tbl.getKdv()))+Double.parseDouble(tbl.getTutar())));
					urunListTbl.setTutar(Double.parseDouble(tbl.getTutar()));
					urunListTbl.setTotal(Double.parseDouble(tbl.getTotal()));
				}
				

				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		isk2.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// For the second and third discounts, a typed "0" is stored as a zero discount.
				if(!s.toString().equals("") && !s.toString().equals(".") && !s.toString().equals(".0") && !s.toString().equals("0.")){
					urunListTbl.setIskonto2(s.toString());	
				}else
					urunListTbl.setIskonto2(olanIsk2);
				
				if((s.toString().lastIndexOf(".")!=s.toString().length()) && miktarlst.length()!=0 && !s.toString().equals(".")){
					TabloSiparisHesap tbl = tutarHesapla();
					total.setText(String.format("%.2f TL",Double.parseDouble(tbl.getTotal())));
					kdvyuzdehesap.setText(String.format("%.2f TL",Double.parseDouble(tbl.getKdv())));
					kdvdahilhesap.setText(String.format("%.2f TL",(Double.parseDouble(tbl.getKdv()))+Double.parseDouble(tbl.getTutar())));
					urunListTbl.setTutar(Double.parseDouble(tbl.getTutar()));
					urunListTbl.setTotal(Double.parseDouble(tbl.getTotal()));
				}
					

				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		isk3.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if(!s.toString().equals("") && !s.toString().equals(".") && !s.toString().equals(".0") && !s.toString().equals("0.")){
					urunListTbl.setIskonto3(s.toString());
				}else
					urunListTbl.setIskonto3(olanIsk3);
				
				if((s.toString().lastIndexOf(".")!=s.toString().length()) && miktarlst.length()!=0 && !s.toString().equals(".")){
					TabloSiparisHesap tbl = tutarHesapla();
					total.setText(String.format("%.2f TL",Double.parseDouble(tbl.getTotal())));
					kdvyuzdehesap.setText(String.format("%.2f TL",Double.parseDouble(tbl.getKdv())));
					kdvdahilhesap.setText(String.format("%.2f TL",(Double.parseDouble(tbl.getKdv()))+Double.parseDouble(tbl.getTutar())));
					urunListTbl.setTutar(Double.parseDouble(tbl.getTutar()));
					urunListTbl.setTotal(Double.parseDouble(tbl.getTotal()));
				}
				
			
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// The same above-zero test seeds miktarlst below, so a reopened line keeps its quantity
		// until the first keypad press replaces it.
		if(Double.parseDouble(urunListTbl.getMiktar())>0)
			acildi=true;

		// Both unit spinners share one adapter holding a single entry, the line's own unit.
		ArrayList<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(urunListTbl.getBirim());
        ArrayAdapter<String> ad = new UrunGrupAdapter(this,R.layout.spinner_layout, spinnerArray);
        birim.setAdapter(ad);
        birimbedelsiz.setAdapter(ad);
	
		// Putting the stored quantity into miktarlst lets tutarHesapla and the save button see it
		// even if no quantity key is pressed.
		if(Double.parseDouble(urunListTbl.getMiktar())>0){
			miktar.setText(String.valueOf(urunListTbl.getMiktar()));
			miktarlst.append(String.valueOf(urunListTbl.getMiktar()));
		}
		if(Double.parseDouble(urunListTbl.getBedelsizmiktar())>0){
			bedelsizmiktar.setText(String.valueOf(urunListTbl.getBedelsizmiktar()));
			bedelsizmiktarlst.append(String.valueOf(urunListTbl.getBedelsizmiktar()));
		}
		
		// A total of zero or below leaves the total label as the layout defines it.
		if(urunListTbl.getTotal()>0)
			total.setText(String.format("%.2f TL",urunListTbl.getTotal()));
		
		// The unit price is shown to three decimals, while the amounts use two.
		fiyat.setText(String.format("%.3f TL", Double.parseDouble(urunListTbl.getFiyat())));
		
		
		
		Button kaydet = (Button) findViewById(R.id.button_urun_ekle);
		kaydet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				
					// A quantity ending in a dot is saved without it, so "12." is saved as "12",
					// and an empty one is saved as "0". Free quantity follows the same rule below.
					if(miktarlst.length()!=0 && miktarlst.substring(miktarlst.length()-1).equals("."))
						miktarlst.deleteCharAt(miktarlst.length()-1);
					miktar.setText(miktarlst.toString());
					if(miktar.getText().toString().equals("")){
						urunListTbl.setMiktar("0");	
					}else
						urunListTbl.setMiktar(miktar.getText().toString());
					
					
					
					if(bedelsizmiktarlst.length()!=0 && bedelsizmiktarlst.substring(bedelsizmiktarlst.length()-1).equals("."))
						bedelsizmiktarlst.deleteCharAt(bedelsizmiktarlst.length()-1);
					bedelsizmiktar.setText(bedelsizmiktarlst.toString());
					if(bedelsizmiktar.getText().toString().equals("")){
						urunListTbl.setBedelsizmiktar("0");	
					}else
						urunListTbl.setBedelsizmiktar(bedelsizmiktar.getText().toString());
					
					
				
				// The unit comes from the spinner, whose only item is the line's existing unit.
				urunListTbl.setBirim(birim.getSelectedItem().toString());
				Intent myintent = new Intent();
				myintent.putExtra("UrunListTbl", urunListTbl); 
		    	// Save and cancel use the same result code 400. Cancel marks the line only by its
		    	// negated amounts and zero quantity.
		    	setResult(400, myintent);
		    	finish();
			}				
		});
		
		ImageButton iptal = (ImageButton) findViewById(R.id.imageButton_hesap_iptal);
		iptal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick ( View v )
			{
				// Ürün iptal edilirken tutar ve toplam negatife çevrilip miktar sıfırlanır
				
				urunListTbl.setTutar(urunListTbl.getTutar()*-1);
				// For example, a line with tutar 27.0 and total 31.86 goes back as -27.0 and
				// -31.86.
				urunListTbl.setTotal(urunListTbl.getTotal()*-1);
				urunListTbl.setMiktar("0");
	            Intent myintent = new Intent();
			    	myintent.putExtra("UrunListTbl", urunListTbl);
			    	setResult(400, myintent);
		            finish();
			}
		});
	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		boolean status = false;
		switch (item.getItemId()) {
			// Back finishes without setResult, so this path returns no line.
			case R.id.action_bar_back:
				finish();
				// Both branches still pass the click to the base class and return its answer.
				status=super.onHandleActionBarItemClick(item, position);
				break;
			default:
				status = super.onHandleActionBarItemClick(item, position);
		}
		return status;
	}
	
	/**
	 * Handles one quantity keypad press. Tag "c" deletes, "." adds a decimal point, and any other
	 * tag is appended as typed. After updating the display it recomputes the totals, or zeroes
	 * them when the quantity is empty.
	 */
	public void onClickHesap(View v){
		if(acildi){
			miktar.setText("0");
			miktarlst.setLength(0);
			acildi=false;
		}
		
		// Deleting also drops a dot left at the end, so "12.5" becomes "12" in one press rather
		// than "12.".
		if(v.getTag().toString().equals("c")){
			if(miktarlst.length()!=0)
				miktarlst.deleteCharAt(miktarlst.length()-1);
			if(miktarlst.length()!=0 && miktarlst.substring(miktarlst.length()-1).equals("."))
				miktarlst.deleteCharAt(miktarlst.length()-1);
		
		}else if(v.getTag().toString().equals(".")){
			// A dot is accepted only after at least one digit, and only once per number.
			if(miktarlst.length()!=0 && !miktar.getText().toString().contains("."))
				miktarlst.append(v.getTag().toString());
			
		}else{

			// A lone "0", such as after a long press on clear, is replaced by the next digit: "0"
			// followed by 7 gives "7", not "07".
			if(miktar.getText().toString().equals("0")){
				miktar.setText("0");
				miktarlst.setLength(0);
			}
		miktarlst.append(v.getTag().toString());
		
		}

		
		miktar.setText(miktarlst.toString());
		
	
		if(miktarlst.length()!=0){
			// While the text ends in a dot the previous totals stay. For example, "12." waits for
			// the next digit or a delete.
			if(!miktarlst.substring(miktarlst.length()-1).equals(".")){
				TabloSiparisHesap tbl = tutarHesapla();
				total.setText(String.format("%.2f TL",Double.parseDouble(tbl.getTotal())));
				urunListTbl.setTutar(Double.parseDouble(tbl.getTutar()));
				urunListTbl.setTotal(Double.parseDouble(tbl.getTotal()));
				kdvyuzdehesap.setText(String.format("%.2f TL",Double.parseDouble(tbl.getKdv())));
				kdvdahilhesap.setText(String.format("%.2f TL",(Double.parseDouble(tbl.getKdv()))+Double.parseDouble(tbl.getTutar())));
			}
		}else{
			// An empty quantity zeroes the net amount and total on the line and all three amount
			// labels.
			total.setText("0.0 TL");
			urunListTbl.setTutar(Double.parseDouble("0"));
			urunListTbl.setTotal(Double.parseDouble("0"));
			kdvyuzdehesap.setText(String.format("%.2f TL", 0.00));
			kdvdahilhesap.setText(String.format("%.2f TL", 0.00));
		}
		
	}
	
	/**
	 * Follows the same keypad rules as onClickHesap for the free quantity. It never recalculates,
	 * so the free quantity does not change the amounts shown here.
	 */
	public void onClickHesapBedelsiz(View v){
		if(acildi){
			bedelsizmiktar.setText("0");
			bedelsizmiktarlst.setLength(0);
			acildi=false;
		}
		
		if(v.getTag().toString().equals("c")){
			if(bedelsizmiktarlst.length()!=0)
				bedelsizmiktarlst.deleteCharAt(bedelsizmiktarlst.length()-1);
			if(bedelsizmiktarlst.length()!=0 && bedelsizmiktarlst.substring(bedelsizmiktarlst.length()-1).equals("."))
				bedelsizmiktarlst.deleteCharAt(bedelsizmiktarlst.length()-1);
		
		}else if(v.getTag().toString().equals(".")){
			if(bedelsizmiktarlst.length()!=0 && !bedelsizmiktar.getText().toString().contains("."))
				bedelsizmiktarlst.append(v.getTag().toString());
			
		}else{

			if(bedelsizmiktar.getText().toString().equals("0")){
				bedelsizmiktar.setText("0");
				bedelsizmiktarlst.setLength(0);
			}
			bedelsizmiktarlst.append(v.getTag().toString());
		
		}

		
		bedelsizmiktar.setText(bedelsizmiktarlst.toString());
		

	}
	
	
	/**
	 * Edits the price EditText directly. Each edit fires the price watcher, which updates the line
	 * and, once a quantity exists, the totals.
	 */
	public void onClickYeniFiyat(View v){
		if(acildi){
			yeniFiyat.setText("0");
			acildi=false;
		}
		// len is read before any edit, and both checks in the "c" branch use this value: after the
		// first delete the text is len-1 long.
		int len = yeniFiyat.length();
		if(v.getTag().toString().equals("c")){
			if(len!=0)
				yeniFiyat.setText(yeniFiyat.getText().delete(len-1, len));
			if(len>1 && yeniFiyat.getText().toString().endsWith("."))
				yeniFiyat.getText().delete(len-2, len-1);
		
		}else if(v.getTag().toString().equals(".")){
			
		if(len!=0 && !yeniFiyat.getText().toString().contains("."))
				yeniFiyat.append(v.getTag().toString());
			
		}else{

			// A lone "0" is cleared before appending so the digit replaces it.
			if(yeniFiyat.getText().toString().equals("0")){
				yeniFiyat.setText("0");
				yeniFiyat.getText().clear();
			}
			yeniFiyat.append(v.getTag().toString());
		
		}
		
	}
	
	
	/**
	 * Uses the same keypad rules as onClickYeniFiyat for the first discount. The filter set in
	 * onCreate can refuse a key that would take the value outside 0 to 100.
	 */
	public void onClickIskonto1(View v){
		if(acildi){
			isk1.setText("0");
			acildi=false;
		}
		int len = isk1.getText().toString().length();
		if(v.getTag().toString().equals("c")){
			// For example, deleting from "12.5" (len 4) leaves "12.", and the second check then
			// removes that dot to give "12".
			if(len!=0)
				isk1.setText(isk1.getText().delete(len-1, len));
			if(len>1 && isk1.getText().toString().endsWith("."))
				isk1.getText().delete(len-2, len-1);
		
		}else if(v.getTag().toString().equals(".")){		
			
			if(len!=0 && !isk1.getText().toString().contains("."))
				isk1.append(v.getTag().toString());
		}else{
			if(isk1.getText().toString().equals("0")){
				isk1.setText("0");
				isk1.getText().clear();
			}
			isk1.append(v.getTag().toString());			
		}
	}
	
	/**
	 * Second-discount keypad, with the same rules as the first.
	 */
	public void onClickIskonto2(View v){
		if(acildi){
			isk2.setText("0");
			acildi=false;
		}
		int len = isk2.length();
		if(v.getTag().toString().equals("c")){
			if(len!=0)
				isk2.setText(isk2.getText().delete(len-1, len));
			if(len>1 && isk2.getText().toString().endsWith("."))
				isk2.getText().delete(len-2, len-1);
		
		}else if(v.getTag().toString().equals(".")){		
			
			if(len!=0 && !isk2.getText().toString().contains("."))
				isk2.append(v.getTag().toString());
		}else{
			if(isk2.getText().toString().equals("0")){
				isk2.setText("0");
				isk2.getText().clear();
			}
			isk2.append(v.getTag().toString());			
		}
	}
	
	/**
	 * Third-discount keypad, with the same rules as the first.
	 */
	public void onClickIskonto3(View v){
		if(acildi){
			isk3.setText("0");
			acildi=false;
		}
		int len = isk3.length();
		if(v.getTag().toString().equals("c")){
			if(len!=0)
				isk3.setText(isk3.getText().delete(len-1, len));
			if(len>1 && isk3.getText().toString().endsWith("."))
				isk3.getText().delete(len-2, len-1);
		
		}else if(v.getTag().toString().equals(".")){		
			
			if(len!=0 && !isk3.getText().toString().contains("."))
				isk3.append(v.getTag().toString());
		}else{
			if(isk3.getText().toString().equals("0")){
				isk3.setText("0");
				isk3.getText().clear();
			}
			isk3.append(v.getTag().toString());			
		}
	}
	
		
	/**
	 * Builds a TabloSiparisHesap for the current line and also writes VAT, net amount, total, the
	 * VAT-included flag and both customer discounts back onto urunListTbl. It needs a non-empty,
	 * numeric miktarlst and numeric strings under "KDVDAHIL", "CISK1" and "CISK2".
	 */
	private TabloSiparisHesap tutarHesapla(){
		TabloSiparisHesap hesap = new TabloSiparisHesap();
		// A value of 1 means the entered price already includes VAT.
		int kdvdahily = (Integer.parseInt(bundle.getString("KDVDAHIL")));
		
		double fiyat = Double.parseDouble(urunListTbl.getFiyat());
		double miktar = Double.parseDouble(miktarlst.toString());
		
		double cisk1 = Double.parseDouble(bundle.getString("CISK1"));
		double cisk2 = Double.parseDouble(bundle.getString("CISK2"));
		
		double isk1 = Double.parseDouble(urunListTbl.getIskonto1());
		double isk2 = Double.parseDouble(urunListTbl.getIskonto2());

		double isk3 = Double.parseDouble(urunListTbl.getIskonto3());

		double kdvoran = Double.parseDouble(urunListTbl.getKdvoran());
		
		urunListTbl.setKdvDahil(kdvdahily);		
		urunListTbl.setCisk1(bundle.getString("CISK1"));
		urunListTbl.setCisk2(bundle.getString("CISK2"));
		
		// Gross amount before any discount. For example, 3 units at 10.0 give 30.0; with KDVDAHIL
		// 1 and an 18 rate, the next step turns that into 30 / 1.18 = 25.42.
		double netfiyat = miktar*fiyat;
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		// "#.##" with a '.' separator rounds to at most two decimals, using DecimalFormat's
		// default half-even rounding, and yields text Double.valueOf can parse whatever the device
		// locale.
		DecimalFormat df = new DecimalFormat("#.##");
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);

		// KDV dahil fiyatlarda net fiyat KDV'siz tutara çevrilir
		
		if(kdvdahily==1)
			netfiyat = Double.valueOf(df.format(netfiyat/(1+(0.01*kdvoran))));
		else
			netfiyat = Double.valueOf(df.format(netfiyat));
		
		
		// Discounts are applied in sequence, each on what the previous one left. For example, 30.0
		// with 10% and then 5% gives 27.0 and then 25.65, not 30.0 less 15%. The discount amounts
		// stored in hesap are not rounded.
		double alinaniskonto=netfiyat * (0.01*isk1);

		hesap.setIskonto1Tutar(String.valueOf(alinaniskonto));
		hesap.setIskonto1Oran(String.valueOf(isk1));
		netfiyat = netfiyat - alinaniskonto;
		
		alinaniskonto=netfiyat * (0.01*isk2);
		hesap.setIskonto2Tutar(String.valueOf(alinaniskonto));
		hesap.setIskonto2Oran(String.valueOf(isk2));
		netfiyat = netfiyat - alinaniskonto;
		
		alinaniskonto=netfiyat * (0.01*isk3);
		hesap.setIskonto3Tutar(String.valueOf(alinaniskonto));
		hesap.setIskonto3Oran(String.valueOf(isk3));
		netfiyat = netfiyat - alinaniskonto;
		
		// The two customer discounts from the extras come last, after the line's own three
		// discounts.
		alinaniskonto=netfiyat * (0.01*cisk1);
		hesap.setCisk1Tutar(String.valueOf(alinaniskonto));
		hesap.setCisk1Oran(String.valueOf(cisk1));
		  netfiyat = netfiyat - alinaniskonto;
		        
		alinaniskonto=netfiyat * (0.01*cisk2);
		hesap.setCisk2Tutar(String.valueOf(alinaniskonto));
		hesap.setCisk2Oran(String.valueOf(cisk2));
		 
		netfiyat = netfiyat - alinaniskonto;		
		// VAT is taken on the fully discounted amount and then rounded. For example, 27.0 at an 18
		// rate gives 4.86.
		double kdv = Double.valueOf(df.format(0.01*kdvoran * (netfiyat)));
		
		hesap.setKdvOran(String.valueOf(kdvoran));
		hesap.setKdv(String.valueOf(kdv));
		
		double tutar=Double.valueOf(df.format(netfiyat));
		// The total is rounded from the unrounded net plus the rounded VAT, so 27.0 with 4.86
		// gives 31.86.
		double total =Double.valueOf(df.format(netfiyat+kdv));
		
		// These writes update the line here, and the callers then set tutar and total again from
		// the returned strings.
		urunListTbl.setKdv(kdv);
		urunListTbl.setTutar(tutar);
		urunListTbl.setTotal(total);
		
		hesap.setTutar(String.valueOf(tutar));
		hesap.setTotal(String.valueOf(total));
		
		return hesap;		
	}
}
