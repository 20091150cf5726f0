/*
 * Runs a product-selection screen for one account (CHID) that ends in sending a FATURA XML
 * document to a SOAP service. Product groups load at startup and product lists load on each
 * search, both through inner AsyncTasks. Quantities edited in a child screen return through
 * onActivityResult into listSepet, and TabloSiparisHesap totals them. The sepet checkbox swaps
 * listUrunler between the full list and the chosen items, using listUrunlerRef as the saved copy.
 * The campaign and completion buttons serialize the chosen items to XML; a campaign reply rewrites
 * prices, discounts and header rates, then locks the screen. The completion step stores the
 * confirmed numbers in the globalvar row before sending.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.adaptorler.FaturaListAdapter;
import com.ixlavik.LEDSiparis.adaptorler.UrunGrupAdapter;
import com.ixlavik.LEDSiparis.db.GlobalCP;
import com.ixlavik.LEDSiparis.db.SiparisKalemCP;
import com.ixlavik.LEDSiparis.db.SiparislerCP;
import com.ixlavik.LEDSiparis.tablolar.TabloSiparisHesap;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;
import com.ixlavik.LEDSiparis.tablolar.TabloZiyaret;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;
import com.ixlavik.LEDSiparis.widget.InputFilterMinMax;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Fatura extends GDActivity {

	private TextView fatkdvdahilmi;
	
	private TextView fatciks1;
	
	private TextView fatciks2;
	
	/**
	 * Nothing shown in this class reads or writes content.
	 */
	public ArrayList<UrunListTbl> content;

	/**
	 * Hidden while the checkbox shows only chosen items, and visible again when it returns to the
	 * full list.
	 */
	public LinearLayout filtreLayout;
	/**
	 * Brought to the front after a campaign reply is applied; its click handler then shows a
	 * warning instead of letting the screen be used.
	 */
	private LinearLayout faturakilit;
	
	private TextView risklimit;
	private TextView kredilimit;
	private TextView vadegun;
	private TextView vadeborc;

	private TextView unvan;
	private TextView kodu;

	/**
	 * Account id taken from the intent extras; it is sent with every product search and written
	 * into both the campaign and FATURA XML.
	 */
	String CHID;
	/**
	 * When checked, listUrunler holds only chosen items; when unchecked, it holds the full search
	 * result. Several handlers toggle it to force a rebuild.
	 */
	public CheckBox sepet;
	private TextView sepettext;

	private TextView bakiye;

	private TextView siparis_tutar;

	private Button siparis_tamamla;
	private Button fatura_not;

	EditText cisk1;
	EditText cisk2;
	Spinner kdvdahilmi;
	private Button fatura_bilgi2;

	/**
	 * Note text returned by FaturaAciklama with result code 444; it is HTML-encoded into ACIKLAMA
	 * when the document is built.
	 */
	private String NOTU = "";
	/**
	 * Group chosen in the spinner at search time; the placeholder "0" is turned into an empty
	 * string before it is sent.
	 */
	private String grubu = "";
	/**
	 * Kept in a field so the retry dialog of a failed search can repeat the same query.
	 */
	private String aramaMetin = "";

	/**
	 * Null until the first successful product search. The exit paths use this null check to decide
	 * whether to ask for confirmation or close at once.
	 */
	ArrayAdapter<UrunListTbl> adapter = null;
	
	/**
	 * Stays null if the group request fails, and the search handler then keeps the previous grubu
	 * value.
	 */
	ArrayAdapter<String> urunGrupAdapter = null;
	/**
	 * Product rows currently shown. It is assigned on the worker thread by task.doInBackground,
	 * then cleared and refilled in place by the checkbox listener and by task.onPostExecute.
	 */
	public List<UrunListTbl> listUrunler = null;
	/**
	 * Saved copy of the full product list, taken when the checkbox switches to chosen items. It is
	 * used to rebuild the full list when the checkbox is cleared.
	 */
	public List<UrunListTbl> listUrunlerRef = null;
	/**
	 * Items with entered quantities, matched to product rows by getUrunid. It is created in
	 * onCreate before any task can run, so handlers use it without a null check.
	 */
	public List<UrunListTbl> listSepet = null;

	
	/**
	 * Header discount rates as strings, read from the extras and editable in the info dialog only
	 * while no item has a positive quantity.
	 */
	String FAT_CISK1 = "0";
	String FAT_CISK2 = "0";

	/**
	 * Set from the completion dialog just before sending; setEvrakNo and setFatIrsNo persist these
	 * values, and setFatura concatenates them.
	 */
	String FAT_EVRAKNO = "";
	String FAT_YUKIRSNO = "";

	/**
	 * "0" or "1". It doubles as the spinner position for the "Hariç"/"Dahil" choice, so no other
	 * value can be passed to setSelection.
	 */
	String FAT_KDVDAHILMI = "0";
	/**
	 * Print texts from the last successful reply row. The print dialog reads them when its button
	 * is pressed, not when the dialog is built.
	 */
	String FaturaCiktisi = "";
	String FaturaCiktisi2 = "";

	Button kampanya;
	
	private String DEPOID;
    public Bundle bundle;
    
    private SlidingDrawer slidingDrawer;
    
    /**
     * Last campaign task started. It is kept only as a reference and is never cancelled in this
     * class.
     */
    AsyncTask kampanyakanal;
    
    /**
     * Set once a campaign reply is applied; nothing in this class sets it back to false.
     */
    public boolean KampnayYapildimi = false;
    
    Login lgn;
    GlobalVar globalVar;
    
    /**
     * Shared totals calculator: onActivityResult and Kampanyatask set its header rates and call
     * tutarHesapla, and both XML builders read its rates and totals.
     */
    TabloSiparisHesap siparisHesap;
    
	/**
	 * Result code 400 brings back an edited row whose getPos indexes the adapter, 444 brings back
	 * the note text, and request code 2262 is the print screen launched after a successful send.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == 400)
		{
			// The returned object is a deserialized copy, so its values are copied onto the
			// adapter's own item before listSepet is updated.
			UrunListTbl tbl = (UrunListTbl) data.getSerializableExtra("UrunListTbl");
			adapter.getItem(tbl.getPos()).setDegerler(tbl);
			boolean sepetkontrol = false;
			
			int i=0;
			// Every listSepet entry with the same product id is replaced by index. List.set is not
			// a structural change, so the open iterator is not invalidated.
			Iterator<UrunListTbl> sit = listSepet.iterator();
			while(sit.hasNext())
			{
				UrunListTbl ult = sit.next();
				if(ult.getUrunid().equals(tbl.getUrunid()))
				{	
					sepetkontrol = true;
					listSepet.set(i, tbl);
				}
				i++;
			}
			
			// Only new items with a positive quantity are added; for example, a returned "0" is
			// ignored. An item already in listSepet is replaced whatever its quantity, and the
			// sepet view later filters out the zero entries.
			if(!sepetkontrol)
			{
				if(Double.parseDouble(tbl.getMiktar()) > 0)				
					listSepet.add(tbl);
			}
			
			
			adapter.notifyDataSetChanged();

			// The rates are reset from FAT_CISK1 and FAT_CISK2 before each recalculation, which
			// replaces any rates a campaign reply had set on siparisHesap.
			siparisHesap.setCisk1Oran(FAT_CISK1);
			siparisHesap.setCisk2Oran(FAT_CISK2);			
			siparisHesap.tutarHesapla(listSepet);			

			// The total string is parsed and reformatted to two decimals, so 1234.5 is shown as
			// "1234.50 TL" with the default locale's decimal mark.
			siparis_tutar.setText(String.format("%.2f TL", Double.parseDouble(siparisHesap.getToplamtutar())));
			
		}
		else if(resultCode == 444)
		{
			NOTU = data.getExtras().getString("NOT");
		}
		
		// This runs after the print screen returns with any result code, so the screen closes with
		// result 262 whether or not printing finished.
		if(requestCode == 2262)
		{
			setResult(262);
			finish();
		}
		
		
	}
	
	/**
	 * Supplies the proposal shown in the completion dialog; the user may edit it, and setEvrakNo
	 * then stores whatever was confirmed. The stored value is returned as it is, so the same
	 * number is proposed again next time.
	 */
	public String getNextEvrakNo() {
		
		String evrakno = "";
		
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");				
		// kayit, the result of GlobalCP.KayitVarmi on a query of the globalvar URI, chooses
		// between the first-number branch and returning the stored value.
		boolean kayit = GlobalCP.KayitVarmi(uri, this.getContentResolver().query(uri, null, null, null, null));

		// With no globalvar row (GlobalVar then answers "-1") or an empty or single-space stored
		// value, the first number "F0001" is proposed. Otherwise the stored value is returned
		// unchanged, and a stored "-1" or "" gives an empty string.
		if(!kayit && (globalVar.getData("FATEVRAKNO").equals("-1") || globalVar.getData("FATEVRAKNO").equals("") || globalVar.getData("FATEVRAKNO").equals(" "))) 
		{
			evrakno = "F0001";
		}
		
		else
		{
			if(!globalVar.getData("FATEVRAKNO").equals("-1") && !globalVar.getData("FATEVRAKNO").equals(""))			
			{
				evrakno = globalVar.getData("FATEVRAKNO").toString();
			}
		}
		
		
		return evrakno;
	}
	
	

	/**
	 * Must run after FAT_EVRAKNO has been set from the dialog, as it is at 574. kayit picks
	 * updateData for an existing row and setData otherwise.
	 */
	public void setEvrakNo() {
		
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");				
		boolean kayit = GlobalCP.KayitVarmi(uri, this.getContentResolver().query(uri, null, null, null, null));		
		ContentValues cvt = new ContentValues();
		
		cvt.put("FATEVRAKNO", FAT_EVRAKNO);
		
		if(kayit)
			globalVar.updateData(cvt);
		else
			globalVar.setData(cvt);		
		
	}
	
	/**
	 * Proposes the stored FATIRSNO plus one: a stored "41" gives "42". With no row, or a stored
	 * "-1" or "", the result is empty. A non-numeric stored value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public String getFatIrsNo() {
		
		String evrakno = "";
		
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");				
		boolean kayit = GlobalCP.KayitVarmi(uri, this.getContentResolver().query(uri, null, null, null, null));
		
		if(!kayit) 
		{
			evrakno = "";
		}
		
		else
		{
			if(!globalVar.getData("FATIRSNO").equals("-1") && !globalVar.getData("FATIRSNO").equals(""))			
			{
				evrakno = globalVar.getData("FATIRSNO").toString();
				
				// The increment happens only when proposing; the stored value changes only when
				// setFatIrsNo saves the confirmed number.
				evrakno = ""+ (Integer.parseInt(evrakno) + 1);
				
			}
		}
		
		
		return evrakno;
	}
	
	

	/**
	 * Saves the confirmed FAT_YUKIRSNO, so the next proposal from getFatIrsNo is that value plus
	 * one.
	 */
	public void setFatIrsNo() {
		
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");				
		boolean kayit = GlobalCP.KayitVarmi(uri, this.getContentResolver().query(uri, null, null, null, null));		
		ContentValues cvt = new ContentValues();
		
		cvt.put("FATIRSNO", FAT_YUKIRSNO);
		
		if(kayit)
			globalVar.updateData(cvt);
		else
			globalVar.setData(cvt);		
		
	}
	
	/**
	 * Expects the launching intent to carry extras; bundle.getString results are used directly in
	 * equals, setText and parsing. The product list is not loaded here; only taskGrup starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		this.setActionBarContentView(R.layout.fatura);
		
		// Keeps the display on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);				
		
		lgn = new Login(this);
		globalVar = new GlobalVar(this);
		
		// The extras Bundle is kept and later changed by the info dialog and the print path, then
		// passed on whole to FaturaYazdir.
		bundle = getIntent().getExtras();		
		FAT_CISK1 = bundle.getString("CISK1");
		FAT_CISK2 = bundle.getString("CISK2");
		FAT_KDVDAHILMI = bundle.getString("KDVDAHIL");
		
		Log.e("KDVDAHIL", FAT_KDVDAHILMI);
		
		this.getActionBar_2().setType(ActionBar.Type.Empty); 
		
		TextView title = (TextView) this.getActionBar_2().findViewById(R.id.gd_action_bar_title);
		title.setText(bundle.getString("FATURATIPISIM") + " - " + bundle.getString("UNVAN") + " - " + bundle.getString("CHKOD"));

		filtreLayout = (LinearLayout) findViewById(R.id.filtre);
		faturakilit = (LinearLayout) findViewById(R.id.faturakilit);
		
		this.addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription("Geri"),R.id.action_bar_back);		
		
	      // The display size is only logged and has no effect on layout.
	      Display display = getWindowManager().getDefaultDisplay(); 
	      int width = display.getWidth();  // deprecated
	      int height = display.getHeight();  // deprecated
	      
	      Log.e("Ekran boyu",width+" "+height);
	      siparisHesap = new TabloSiparisHesap();
	      
	      // Shows a warning dialog when EFATURA is "Evet" and FATURATIP is "FB" or "F2"; the
	      // screen continues either way.
	      if(bundle.getString("EFATURA").equals("Evet") && (bundle.getString("FATURATIP").equals("FB") || bundle.getString("FATURATIP").equals("F2")) )
	    	{
	    		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("E-Fatura Uyarı!")
				.setMessage("Cari kart e-fatura kullanıyor olarak işaretlenmiş. Resmi evrak yazdırmaMAnız gerekir.")
				.setNegativeButton("Tamam", null)
				.show();	    		
	    	}
	      
		kampanya = (Button) findViewById(R.id.button_fatura_kampanya);
		
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		// The drawer stays hidden until a product search succeeds (1185) and is hidden again when
		// a search fails.
		slidingDrawer.setVisibility(View.GONE);
		
		fatura_bilgi2 = (Button) findViewById(R.id.button_fatura_bilgi2);
			    
		// The header-rate and VAT-flag dialog opens only while no loaded item has a quantity above
		// zero. After items are entered, the header values are fixed until all quantities are
		// cleared.
		fatura_bilgi2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				ArrayList<UrunListTbl> tbl = new ArrayList<UrunListTbl>();
				
				if(adapter != null)
				{
					Iterator<UrunListTbl> it = ((FaturaListAdapter) adapter).allModelItemsArray.iterator();
					
					while(it.hasNext())
					{
						UrunListTbl ult = it.next();						
						if(Double.parseDouble(ult.getMiktar())>0)						
							tbl.add(ult);						
					}					
				}				
				
				if(tbl.size() > 0)
				{
					GlobalDegisken.infoMsg("Uyarı!", "Ürün ekledikten sonra bu bilgiler değiştirilemez. Bilgileri değiştirmek için lütfen tüm ürünleri silin!", Fatura.this);				
					
				} 
				else
				{
					
				// iskonto ve kdv dahil bilgisi icin dialog
				LayoutInflater li = LayoutInflater.from(Fatura.this);
				View promptsView = li.inflate(R.layout.fatura_bilgi2, null);
		 
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Fatura.this);
					alertBuilder.setView(promptsView);				
					alertBuilder.setTitle("");
					
					cisk1 = (EditText) promptsView.findViewById(R.id.editText_cisk1);
					cisk2 = (EditText) promptsView.findViewById(R.id.editText_cisk2);
					
					kdvdahilmi = (Spinner) promptsView.findViewById(R.id.spinner_kdvdahilmi);
					
					String[] items = new String[] {"Hariç", "Dahil"};
					kdvdahilmi.setPrompt("Kdv Dahil?");					
				    ArrayAdapter<String> ap = new ArrayAdapter<String>(Fatura.this, android.R.layout.simple_spinner_item,items);
				    ap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    kdvdahilmi.setAdapter(ap);
				    
				    // Input to both fields is limited by InputFilterMinMax with the bounds "0.00"
				    // and "100.00".
				    cisk1.setFilters(new InputFilter[] { new InputFilterMinMax("0.00", "100.00")});
				    cisk2.setFilters(new InputFilter[] { new InputFilterMinMax("0.00", "100.00")});
				    
				    Log.e("FATCISK1", bundle.getString("CISK1"));
				    
				    cisk1.setText(FAT_CISK1);
				    cisk2.setText(FAT_CISK2);
				    
				    // FAT_KDVDAHILMI is parsed as the spinner position, matching the order of
				    // items, where "Hariç" is 0 and "Dahil" is 1.
				    kdvdahilmi.setSelection(Integer.parseInt(FAT_KDVDAHILMI));				    
				    Log.e("cisk1",cisk1.getText().toString());
				    
					alertBuilder.setPositiveButton(
						"Tamam",
					    new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
								int whichButton) {
									
								Log.e("cisk1",cisk1.getText().toString());
								// An empty field becomes "0", so later XML and calculations never
								// receive an empty rate.
								FAT_CISK1 = cisk1.getText().toString().equals("") ? "0" : cisk1.getText().toString();
								FAT_CISK2 = cisk2.getText().toString().equals("") ? "0" : cisk2.getText().toString();
								
								FAT_KDVDAHILMI = kdvdahilmi.getSelectedItemPosition() == 0 ? "0" : "1";
								
							    // Writing back into bundle keeps these values with the extras
							    // later passed to FaturaYazdir.
							    bundle.putString("CISK1", FAT_CISK1);
								bundle.putString("CISK2", FAT_CISK2);

							    bundle.putString("KDVDAHIL", FAT_KDVDAHILMI);
								
								fatciks1.setText(FAT_CISK1);
								fatciks2.setText(FAT_CISK2);
								fatkdvdahilmi.setText(kdvdahilmi.getSelectedItemPosition() == 0 ? "Hariç" : "Dahil");
							 
							}
						}
					);
			 
					alertBuilder.setNegativeButton(
						"İptal",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
								int whichButton) {							
							}
						}
					);
			 
					AlertDialog alert = alertBuilder.create();
					
	                // Clearing these flags lets the EditTexts in the custom view get focus and the
	                // soft keyboard, and the input mode shows the keyboard as soon as the dialog
	                // opens.
	                alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	                alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	             			
					alert.show();	
				}
				}});

		CHID = bundle.getString("CHID");
		
		// Created before any listener can fire, so onActivityResult, the checkbox listener and the
		// tasks can use it without a null check.
		listSepet = new ArrayList<UrunListTbl>(); 		
		
		urunlist = (ListView) findViewById(R.id.listView_urunlist);
		urunlist.setTextFilterEnabled(true);
		
		filterText = (EditText) findViewById(R.id.editText_urunara);
		urunGrup = (Spinner) findViewById(R.id.spinner_urun_grup);
		sepet = (CheckBox) findViewById(R.id.checkBox_sepet);
		sepettext = (TextView) findViewById(R.id.textView_sepet_text);
		risklimit = (TextView) findViewById(R.id.textView_risk_limit);
		kredilimit = (TextView) findViewById(R.id.textView_kredi_limit);

		vadegun = (TextView) findViewById(R.id.textView_vadegun);
		vadeborc = (TextView) findViewById(R.id.textView_vadeborc);
		
		fatciks1 = (TextView) findViewById(R.id.textView_fatcisk1);
		fatciks2 = (TextView) findViewById(R.id.textView_fatcisk2);
		
		fatkdvdahilmi = (TextView) findViewById(R.id.textView_fatkdvdahilmi);
		
		vadeborc = (TextView) findViewById(R.id.textView_vadeborc);
		vadeborc = (TextView) findViewById(R.id.textView_vadeborc);
		siparis_tutar = (TextView) findViewById(R.id.textView_siparis_tutar);

		bakiye = (TextView) findViewById(R.id.textView_bakiye);
		
		siparis_tamamla = (Button) findViewById(R.id.button_siparis_tamamla);
		fatura_not = (Button) findViewById(R.id.button_fatura_not);
		
		arama_yap = (ImageButton) findViewById(R.id.imageButton_aramayap);
		
		fatura_not.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {

				  Bundle bb = new Bundle();
				  bb.putString("NOT", NOTU);
				  
				  Intent aciklamaActivity = new Intent(Fatura.this,FaturaAciklama.class);
				  aciklamaActivity.putExtras(bb);
				  startActivityForResult(aciklamaActivity,444);

			}
		});
		
		// A search replaces the product list. Items already in listSepet are merged back into the
		// new list by task.onPostExecute.
		arama_yap.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {

					if(urunGrupAdapter != null)
					{
						// The selected id is cast to int and used as the adapter position. The "0"
						// entry, which taskGrup puts first, means no group filter.
						grubu = urunGrupAdapter.getItem((int) urunGrup.getSelectedItemId());					
						if(grubu.equals("0"))
							grubu = "";
					}
					
				aramaMetin = filterText.getText().toString();				
				
				// Stored in kanal so that the exit confirmations can cancel a search that is still
				// running.
				kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(Fatura.this), GlobalDegisken.VERSION, aramaMetin, grubu, CHID).execute();

			}
		});

		// ekranda goruncekleri set et

		fatkdvdahilmi.setText((FAT_KDVDAHILMI.equals("0") ? "Hariç" : "Dahil"));
		
		// Stays disabled until a search succeeds, because its handler casts adapter without a null
		// check.
		siparis_tamamla.setEnabled(false);
		
		fatciks1.setText(FAT_CISK1);
		fatciks2.setText(FAT_CISK2);


		// Checking the box first switches the list to chosen items, or shows a toast if no search
		// has loaded. Only items with a quantity above zero are sent for the campaign.
		kampanya.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				sepet.setChecked(true);
				ArrayList<UrunListTbl> tbl = new ArrayList<UrunListTbl>();
				if(adapter != null)
				{
					Iterator<UrunListTbl> it = ((FaturaListAdapter) adapter).allModelItemsArray.iterator();
					
					while(it.hasNext())
					{
						UrunListTbl ult = it.next();						
						if(Double.parseDouble(ult.getMiktar())>0)						
							tbl.add(ult);						
					}
				}
				
				if(tbl.size() > 0)
				{
					CheckConnectivity check = new CheckConnectivity();
					Boolean conn = check.checkNow(Fatura.this);
					
					if(conn)
					{
						// Header totals in the XML come from the last tutarHesapla call, so they
						// reflect the latest recalculation rather than anything computed here.
						String xml = getKampanyaXML(tbl);
						kampanyakanal = new Kampanyatask(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(Fatura.this), GlobalDegisken.VERSION, xml).execute();					
					}
					else
						GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3, GlobalDegisken.LOADINGMESAJ_BAGLANTI_2, Fatura.this);
					
				}
				else
					GlobalDegisken.infoMsg("Uyarı!", "Sepetinizde hiç ürün bulnmamaktadır.", Fatura.this);														
			}
						
		});
		
		siparis_tamamla.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				
				// sepet listesini sunucuya gonder 			
				
				ArrayList<UrunListTbl> tbl = new ArrayList<UrunListTbl> ();					      		
				// The items are collected here only to decide whether to open the dialog; they are
				// collected again after confirmation, so the values sent are current at that
				// moment.
				Iterator<UrunListTbl> it = ((FaturaListAdapter) adapter).allModelItemsArray.iterator();
				
				while(it.hasNext())
				{
					UrunListTbl ult = it.next();								
					if(Double.parseDouble(ult.getMiktar())>0)
					{
						tbl.add(ult);						
					}				
				}
				
				if(tbl.size() >0)
				{
					
					LayoutInflater li = LayoutInflater.from(Fatura.this);
					View promptsView = li.inflate(R.layout.fatura_bilgi1, null);
	                                      
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Fatura.this);
					alertBuilder.setView(promptsView);				
					alertBuilder.setTitle("");
					
					final EditText evrakno = (EditText) promptsView.findViewById(R.id.editText_evrakno);
					final EditText yukirsno = (EditText) promptsView.findViewById(R.id.editText_yukirsno);
					
					// Prefilled proposals: getNextEvrakNo gives the stored or first number, and
					// getFatIrsNo gives the stored value plus one.
					evrakno.setText(getNextEvrakNo());
					yukirsno.setText(getFatIrsNo());

					alertBuilder.setPositiveButton(
						"Tamam",
					    new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								
								// The confirmed numbers are assigned before setEvrakNo and
								// setFatIrsNo read them. They are stored even if the connectivity
								// check below fails and nothing is sent.
								FAT_EVRAKNO = evrakno.getText().toString();
								FAT_YUKIRSNO = yukirsno.getText().toString();
								
								setEvrakNo();
								setFatIrsNo();
								
								sepet.setChecked(true);
								ArrayList<UrunListTbl> tbl = new ArrayList<UrunListTbl> ();					      		
								
								Iterator<UrunListTbl> it = ((FaturaListAdapter) adapter).allModelItemsArray.iterator();
								
								while(it.hasNext())
								{
									UrunListTbl ult = it.next();								
									if(Double.parseDouble(ult.getMiktar())>0)
									{
										tbl.add(ult);						
									}				
								}
								
								CheckConnectivity check = new CheckConnectivity();
								Boolean conn = check.checkNow(Fatura.this);  
							
								if(conn)
								{									
									// This task is not stored in kanal, so the exit confirmations
									// cannot cancel it.
									new siparisGonder(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(Fatura.this), GlobalDegisken.VERSION, tbl).execute();								
								}
								else
									GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3, GlobalDegisken.LOADINGMESAJ_BAGLANTI_2, Fatura.this);
									
							}
						}
					);
			 
					alertBuilder.setNegativeButton(
						"İptal",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {							
							}
						}
					);
			 
					AlertDialog alert = alertBuilder.create();
					
	                alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	                alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	             			
					alert.show();							
					
				}
				else
					GlobalDegisken.infoMsg("Uyarı!", "Sepetinizde hiç ürün bulnmamaktadır.", Fatura.this);									
			}
		});
		
		bakiye.setText(bundle.getString("SONBAKIYE"));
		risklimit.setText(bundle.getString("RISKLIMIT"));
		kredilimit.setText(bundle.getString("KREDILIMIT")); 

		vadegun.setText(bundle.getString("VADEGUN"));
		vadeborc.setText(bundle.getString("VADEBORC"));

		ImageButton cikis = (ImageButton) findViewById(R.id.imageButton_siparis_iptal);
		// Asks for confirmation only once a product list exists. Any exception in the
		// cancel-and-finish block is only printed, and finish is then not reached.
		cikis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				if(adapter != null)
				{
					AlertDialog secenek = new AlertDialog.Builder(Fatura.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Fatura İşlemi İptal")
							.setMessage("Fatura Ekranından çıkmak istediğinize emin misiniz?")
							.setPositiveButton(GlobalDegisken.MESAJ_EVET,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0,
												int arg1) {
											try {
												if (kanal.getStatus() == AsyncTask.Status.RUNNING) {
													kanal.cancel(true);
												}

												finish();
											} catch (Exception ex) {
												ex.printStackTrace();
											}

										}
									})
							.setNegativeButton(GlobalDegisken.MESAJ_HAYIR,
									null).show();					
				}
				else
					finish();

			}
		});

		// Checking saves listUrunler into listUrunlerRef and refills it with chosen items whose
		// quantity is above zero. Clearing rebuilds it from listUrunlerRef, replacing each row
		// with its listSepet entry. For example, saved [A,B,C] and chosen [B'] give [A,B',C]. The
		// list is changed in place and then notifyDataSetChanged runs.
		sepet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (listUrunler != null) {
					if (sepet.isChecked()) {
						filtreLayout.setVisibility(View.GONE);
						sepettext.setVisibility(View.VISIBLE);
						sepet.setText("Geri");
						
						listUrunlerRef.clear();
						Iterator<UrunListTbl> iter = listUrunler.iterator();
						while (iter.hasNext()) {
							UrunListTbl tbl = iter.next();
							listUrunlerRef.add(tbl);
						}

						listUrunler.clear();
						Iterator<UrunListTbl> iterS = listSepet.iterator();
						while (iterS.hasNext()) {
							UrunListTbl tbl = iterS.next();

							if(Double.parseDouble(tbl.getMiktar()) >0)
								listUrunler.add(tbl);							
						}

						adapter.notifyDataSetChanged();
						

					} else {
						filtreLayout.setVisibility(View.VISIBLE);
						sepettext.setVisibility(View.GONE);
						sepet.setText("Sepet!");
						
						listUrunler.clear();
						Iterator<UrunListTbl> iter = listUrunlerRef.iterator();
						while (iter.hasNext()) {
							UrunListTbl tbl = iter.next();

							boolean sepette = false;
							Iterator<UrunListTbl> iterS = listSepet.iterator();

							while (iterS.hasNext()) {
								UrunListTbl tbl2 = iterS.next();

								// Every listSepet entry with a matching id is added. Two chosen
								// entries for one product would both appear, and the original row
								// would not.
								if (tbl2.getUrunid().equals(tbl.getUrunid())) {
									listUrunler.add(tbl2);
									sepette = true;
								}
							}

							if (!sepette)
								listUrunler.add(tbl);
						}

						adapter.notifyDataSetChanged();
						
					}
				} else {
					// With no product list loaded the box is unchecked again, and the listener
					// then runs once more for the unchecked state.
					GlobalDegisken.showToastTime("Ürün listesi boş.", Fatura.this, Gravity.CENTER, 4000);
					sepet.setChecked(false);
				}
			}
		});

		sepet.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
			}
		});

		// Only the group list is requested at startup; products are requested on each search.
		new taskGrup(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(Fatura.this), GlobalDegisken.VERSION).execute();		
		
	}
	
	/**
	 * Builds KAMPANYA XML with a BASLIK holding totals, CHID and header rates, and one KALEM per
	 * given item with id, quantity, price, VAT rate and three line discounts. Values are
	 * concatenated without encoding.
	 */
	private String getKampanyaXML(ArrayList<UrunListTbl> tbls) 
	{
		StringBuilder kampanyaBaslik 	= new StringBuilder();
		StringBuilder kampanya 			= new StringBuilder();
		StringBuilder kampanyaKalemler 	= new StringBuilder();

		
		Log.e("FATURATOPLAM", siparisHesap.getToplamtutar().replace(",", "."));
		Log.e("MALTOPLAM", siparisHesap.getMalMatrah().replace(",", "."));
		Log.e("MATRAHTOPLAM", siparisHesap.getKdvMatrah().replace(",", "."));
		
		kampanya.append("<KAMPANYA>");
		
		kampanyaBaslik.append("<BASLIK>");
		// Commas in the calculated totals become dots, so "1234,50" is sent as "1234.50".
		kampanyaBaslik.append("<FATURATOPLAM>"+siparisHesap.getToplamtutar().replace(",",".")+"</FATURATOPLAM>");
		kampanyaBaslik.append("<MALTOPLAM>" + siparisHesap.getMalMatrah().replace(",",".") + "</MALTOPLAM>");
		kampanyaBaslik.append("<MATRAHTOPLAM>"+siparisHesap.getKdvMatrah().replace(",",".")+"</MATRAHTOPLAM>");
		kampanyaBaslik.append("<CHID>"+CHID+"</CHID>");
		kampanyaBaslik.append("<CISK1>"+siparisHesap.getCisk1Oran()+"</CISK1>");
		kampanyaBaslik.append("<CISK2>"+siparisHesap.getCisk2Oran()+"</CISK2>");
		kampanyaBaslik.append("</BASLIK>");
		
		kampanya.append(kampanyaBaslik);
		
		kampanyaKalemler.append("<KALEMLER>");
		Iterator<UrunListTbl> it =  tbls.iterator();
						
		while(it.hasNext())
		{
			StringBuilder kalem = new StringBuilder();
			UrunListTbl t = it.next();
			kalem.append("<KALEM>");
			kalem.append("<STOKID>" + t.getUrunid() + "</STOKID>");
			kalem.append("<MIKTAR>" + t.getMiktar() + "</MIKTAR>");
			kalem.append("<FIYAT>"+t.getFiyat()+"</FIYAT>");
			kalem.append("<KDVORAN>" + t.getKdvoran() + "</KDVORAN>");
			kalem.append("<ISK1>"+t.getIskonto1()+"</ISK1>");
			kalem.append("<ISK2>"+t.getIskonto2()+"</ISK2>");
			kalem.append("<ISK3>"+t.getIskonto3()+"</ISK3>");
			kalem.append("</KALEM>");
			
			kampanyaKalemler.append(kalem);
						
		}
		
		kampanyaKalemler.append("</KALEMLER>");
		
		kampanya.append(kampanyaKalemler);
		
		kampanya.append("</KAMPANYA>");

		Log.e("kampanya XML", kampanya.toString());
		
		return kampanya.toString();
	}


	/**
	 * Sends the campaign XML on a worker thread and applies the reply to listSepet and
	 * siparisHesap on the UI thread. A null reply offers a retry with the same xml.
	 */
	class Kampanyatask extends
	AsyncTask<Void, Integer, TabloSoapList> {

private ProgressDialog mProgressDialog;
private String company;
private String username;
private String password;
private String udid;
private String version;
private String xml;

Kampanyatask(final String company, final String username,
		final String password, final String udid,
		final String version, String xml) {

	this.company = company;
	this.username = username;
	this.password = password;
	this.udid = udid;
	this.version = version;
	this.xml = xml;

}

protected void onPreExecute() {
	
	mProgressDialog = new ProgressDialog(Fatura.this);
	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	mProgressDialog.setMessage("Kampanya Uygulanıyor!");
	mProgressDialog.show();
}

protected void onProgressUpdate(Integer... values) {
	super.onProgressUpdate(values);
}

/**
 * Each reply row acts by getSatirtip. "0" appends a new item, "1" overrides price and line
 * discounts of a matching item, "2" overrides header rates, and a negative value only shows its
 * message. Rows with a negative getSonuc are reported and skipped. Any row of type 0, 1 or 2 then
 * refreshes the list and totals and locks the screen.
 */
protected void onPostExecute(final TabloSoapList ListTbls) {
	super.onPostExecute(ListTbls);
	
	mProgressDialog.dismiss();

	if (ListTbls != null) {
		
		if(ListTbls.getError() == 1)
		{			
			GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), Fatura.this);
		}
		
		else
		{
			ArrayList<UrunListTbl> kamlist = (ArrayList<UrunListTbl>) ListTbls.getTbl();
			Iterator<UrunListTbl> kit = kamlist.iterator();
			
			while(kit.hasNext())
			{
				
				UrunListTbl klt = kit.next();				
				// A new iterator is made for each reply row, and at most one branch below consumes
				// it.
				Iterator<UrunListTbl> sit = listSepet.iterator();
				
				if(Integer.parseInt(klt.getSonuc()) < 0)
				{
					GlobalDegisken.infoMsg("Kampanya!", klt.getSonucstr(), Fatura.this);
					continue;
				}
				
				if(klt.getSatirtip().equals("0"))
				{
					// The added row gets the current VAT-included flag, and its own header rates
					// replace those on siparisHesap.
					klt.setKdvDahil(Integer.parseInt(FAT_KDVDAHILMI));
					siparisHesap.setCisk1Oran(klt.getCisk1());
					siparisHesap.setCisk2Oran(klt.getCisk2());
					
					listSepet.add(klt);
				}
				else if(klt.getSatirtip().equals("1"))
				{
					// Row type "1" carries a new price and line discounts for its own product. A
					// value of -1 or lower leaves the basket field unchanged.
					int m = 0;
					while(sit.hasNext())
					{
						UrunListTbl ult = sit.next();
						// m tracks the index of ult in listSepet, so set(m, ult) writes back at
						// the same position. Rows for other products are passed over.
						if(!klt.getUrunid().equals(ult.getUrunid())) { m++; continue; }
						
						if(Double.parseDouble(klt.getFiyat()) > -1)
							ult.setFiyat(klt.getFiyat());
						
						if(Double.parseDouble(klt.getIskonto1()) > -1)
							ult.setIskonto1(klt.getIskonto1());
						
						if(Double.parseDouble(klt.getIskonto2()) > -1)
							ult.setIskonto2(klt.getIskonto2());
						
						if(Double.parseDouble(klt.getIskonto3()) > -1)
							ult.setIskonto3(klt.getIskonto3());
						
						if(klt.getUrunid().equals(ult.getUrunid()))
						{	 
							listSepet.set(m, ult);
						}
						
						m++;
					}
				}
				else if (klt.getSatirtip().equals("2"))
				{
					// The header rates are set inside the loop over listSepet, once per item with
					// the same values. With an empty listSepet they are never applied.
					int l = 0;
					while(sit.hasNext())
					{
						UrunListTbl ult = sit.next();
						
						if(Double.parseDouble(klt.getCisk1()) > -1)
							siparisHesap.setCisk1Oran(klt.getCisk1());
						
						if(Double.parseDouble(klt.getCisk2()) > -1)
							siparisHesap.setCisk2Oran(klt.getCisk2());
						
						if(klt.getUrunid().equals(ult.getUrunid()))
						{	 
							listSepet.set(l, ult);
						}						
						
						l++;
					}
				}
				else if(Integer.parseInt(klt.getSatirtip()) < 0)
				{
					GlobalDegisken.infoMsg("Kampanya!", klt.getSonucstr(), Fatura.this);
				}
				
				if( klt.getSatirtip().equals("0") || klt.getSatirtip().equals("1") || klt.getSatirtip().equals("2"))
				{
					// Unchecking and rechecking runs both branches of the listener: it restores
					// the full list from listUrunlerRef, then saves it again and shows the updated
					// chosen items.
					sepet.setChecked(false);
					sepet.setChecked(true);
						

					adapter.notifyDataSetChanged();
					
					KampnayYapildimi = true;
					// This total uses the rates the reply set on siparisHesap. A later
					// onActivityResult recalculation resets them to FAT_CISK1 and FAT_CISK2.
					siparisHesap.tutarHesapla(listSepet);				
					siparis_tutar.setText(String.format("%.2f TL", Double.parseDouble(siparisHesap.getToplamtutar())));					

					GlobalDegisken.infoMsg("Kampanya!", klt.getSonucstr(), Fatura.this);
					// One applied reply disables the campaign button; the overlay click handler
					// warns while KampnayYapildimi is true.
					kampanya.setEnabled(false);
					KampnayYapildimi = true;					
					faturakilit.bringToFront();
					faturakilit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							if(KampnayYapildimi)
							{
								new AlertDialog.Builder(Fatura.this)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("Kampanya!")
								.setMessage("Kampanya uyguladığınız için devam edemessiniz")
								.setNegativeButton("Tamam", null).show();								
							}

						}
					});
					
				}				
			}
		}
		
		// The info toast is shown for every non-null reply, including error replies.
		if(!ListTbls.getInfoMsg().equals(""))
			GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), Fatura.this, Gravity.CENTER, 4000);
		
	} else {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				Fatura.this);

		// set dialog message
		alertDialogBuilder
				.setMessage(
						GlobalDegisken.WEBSERVISHATA + GlobalDegisken.LOADINGMESAJ_YDENEMI_1)
				.setCancelable(false)
				.setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

			// The retry sends this task's own xml again, so the item lines are not rebuilt from
			// the current list.
			kampanyakanal = new Kampanyatask(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(Fatura.this), GlobalDegisken.VERSION, xml).execute();

						}
					});
		alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alert = alertDialogBuilder.create();

		// show it
		alert.show();

	}
	
	
	
}

@Override
protected TabloSoapList doInBackground(Void... unused) {
	
	TabloSoapList liste = getListe();
	
	return liste;
}

/**
 * Returns the Soap result directly; a null result reaches onPostExecute unchanged.
 */
private TabloSoapList getListe() {
	
	Soap mysoap = new Soap();

	TabloSoapList liste = mysoap.getKampanyaGonder(company,
			username, password, udid, version,
			xml);

	if (liste == null) {
		liste = null;
	}

	return liste;

}
}

	private ImageButton arama_yap;
	private EditText filterText;
	Spinner urunGrup;
	ListView urunlist;

	
    /**
     * The back item asks for confirmation the same way as the exit button and onBackPressed. After
     * its switch case, super still handles the item.
     */
    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {
            case R.id.action_bar_back:

            	if(adapter != null)
				{
					AlertDialog secenek = new AlertDialog.Builder(Fatura.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Fatura İşlemi İptal")
							.setMessage("Fatura Ekranından çıkmak istediğinize emin misiniz?")
							.setPositiveButton(GlobalDegisken.MESAJ_EVET,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface arg0,
												int arg1) {
											try {
												if (kanal.getStatus() == AsyncTask.Status.RUNNING) {
													kanal.cancel(true);
												}

												finish();
											} catch (Exception ex) {
												ex.printStackTrace();
											}

										}
									})
							.setNegativeButton(GlobalDegisken.MESAJ_HAYIR,
									null).show();					
				}
				else
					finish();
      
            break;
            
        default:
        	return super.onHandleActionBarItemClick(item, position);
        }

        return super.onHandleActionBarItemClick(item, position);
    }

	/**
	 * Last product-search task, assigned by the search button and by the retry dialog. It is null
	 * until the first search, which is also when adapter becomes non-null.
	 */
	AsyncTask kanal;

	/**
	 * Fetches a product list for aramaMetin, grubu and CHID, then builds a new adapter on it,
	 * keeping entries already in listSepet.
	 */
	class task extends AsyncTask<Void, Integer, TabloSoapList> {

		private ProgressDialog mProgressDialog;
		private String company;
		private String username;
		private String password;
		private String udid;
		private String version;
		private String metin;
		private String grup;
		private String chid;

		task(final String company, final String username, final String password,
				final String udid, final String version, String aramaMetin, String grubu, String CHID) {

			this.company = company;
			this.username = username;
			this.password = password;
			this.udid = udid;
			this.version = version;
			this.chid = CHID;
			this.metin = aramaMetin;
			this.grup = grubu;

		}

		protected void onPreExecute() {
			
			mProgressDialog = new ProgressDialog(Fatura.this);
			mProgressDialog.setMessage("Ürün Listesi Yükleniyor!");
			mProgressDialog.show();
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * On success, the response rows are copied into urunListTbls and a new adapter replaces
		 * the old one. When listSepet is not empty, listUrunler is rebuilt so earlier quantities
		 * survive the new search. For example, a result [X,Y] with chosen Y' becomes [X,Y'].
		 */
		protected void onPostExecute(final TabloSoapList ListTbls) {
			super.onPostExecute(ListTbls);
			
			mProgressDialog.dismiss();

			if (ListTbls != null) {
				
				if(ListTbls.getError() == 1)
				{
					GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), Fatura.this);
					slidingDrawer.setVisibility(View.GONE);
					
				}
				
				else
				{

					// The copy keeps the response rows available for the merge loop after
					// listUrunler.clear() runs below.
					Iterator<UrunListTbl> iterff = ((List<UrunListTbl>) ListTbls.getTbl()).iterator();
					
					List<UrunListTbl> urunListTbls = new ArrayList<UrunListTbl>();
					
					while (iterff.hasNext()) {
						UrunListTbl tbl = iterff.next();

						urunListTbls.add(tbl);
					}

					// The saved copy is reset empty; the checkbox listener fills it again when it
					// is next checked.
					listUrunlerRef = new ArrayList<UrunListTbl>();

					adapter = new FaturaListAdapter(Fatura.this,
							R.layout.siparis_listview, (List<UrunListTbl>) ListTbls.getTbl());
					urunlist.setAdapter(adapter);

					
						if(listSepet.size()>0)
						{
							listUrunler.clear();							
							Iterator<UrunListTbl> iter = urunListTbls.iterator();
							
							while (iter.hasNext()) {
								UrunListTbl tbl = iter.next();

								boolean sepette = false;
								Iterator<UrunListTbl> iterS = listSepet.iterator();

								while (iterS.hasNext()) {
									UrunListTbl tbl2 = iterS.next();

									if (tbl2.getUrunid().equals(tbl.getUrunid())) {
										listUrunler.add(tbl2);
										sepette = true;
									}
								}

								if (!sepette)
									listUrunler.add(tbl);
							}							

							adapter.notifyDataSetChanged();
						}

						// The drawer and completion button are enabled after any successful reply,
						// even one with no rows.
						slidingDrawer.setVisibility(View.VISIBLE);												
						siparis_tamamla.setEnabled(true);
					}
				
				if(!ListTbls.getInfoMsg().equals(""))
					GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), Fatura.this, Gravity.CENTER, 4000);
				
			} else {
				// A null reply hides the drawer. The retry repeats the search with the current
				// aramaMetin and grubu fields.
				slidingDrawer.setVisibility(View.GONE);
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Fatura.this);

				// set dialog message
				alertDialogBuilder
						.setMessage(
								GlobalDegisken.WEBSERVISHATA + " " + GlobalDegisken.LOADINGMESAJ_YDENEMI_1)
						.setCancelable(false)
						.setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

					kanal = new task( lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(Fatura.this), GlobalDegisken.VERSION, aramaMetin, grubu, CHID).execute();
									}
								});
				alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
								dialog.cancel();
							}
						});

				// create alert dialog
				AlertDialog alert = alertDialogBuilder.create();

				// show it
				alert.show();

			}
			
			
			
		}

		@Override
		protected TabloSoapList doInBackground(Void... unused) {
			
			TabloSoapList liste = getListe();
			// listUrunler is assigned here on the worker thread, before onPostExecute builds the
			// adapter from the same response. An error response builds no adapter, so it keeps
			// the list that the adapter shows.
			if(liste != null && liste.getError() != 1)
				listUrunler = (List<UrunListTbl>) liste.getTbl();
			
			return liste;
		}

		/**
		 * Returns the Soap product-list result, which may be null.
		 */
		private TabloSoapList getListe() {
			
			Soap mysoap = new Soap();

			TabloSoapList liste = mysoap.getUrunList(company,
					username, password, udid, version,
					metin, grup, chid);

			if (liste == null) {
				liste = null;
			}

			return liste;

		}

	}

	/**
	 * Inserts one header row with today's date and zero values, then bulk-inserts one row per
	 * item. The rows are linked by the last path segment of the inserted header URI. TUTAR and
	 * TOTAL both take getTutar as a Double, and KDVORAN and the discounts are written as "0".
	 */
	private void siparisDbYaz(ArrayList<UrunListTbl> tbl) {

		Uri siparisUri = Uri.withAppendedPath(SiparislerCP.CONTENT_URI,
				"siparisler");
		Uri siparisKalemUri = Uri.withAppendedPath(SiparisKalemCP.CONTENT_URI,
				"sipariskal");

		ContentValues cvt = new ContentValues();
		cvt.put("TARIH", GlobalDegisken.getNowDate());
		cvt.put("TESLIMTARIH", GlobalDegisken.getNowDate());
		cvt.put("NOT1", "");
		cvt.put("CHID", CHID);
		cvt.put("KDVDAHIL", "0");
		cvt.put("CISK1", "0");
		cvt.put("CISK2", "0");
		cvt.put("DEPOID", "0");
		cvt.put("TERMINALID", "0");

		Uri insertid = this.getContentResolver().insert(siparisUri, cvt);

		Iterator<UrunListTbl> arit = tbl.iterator();
		int i = 0;

		// The array is sized to the item count and filled by the running index i, so every slot
		// holds a row before bulkInsert.
		ContentValues[] cvd = new ContentValues[tbl.size()];

		while (arit.hasNext()) {

			UrunListTbl alt = arit.next();

			ContentValues cv = new ContentValues();
			cv.put("SIPARISID", insertid.getLastPathSegment());
			cv.put("STOKID", alt.getUrunid());
			cv.put("MIKTAR", alt.getMiktar());
			cv.put("BIRIM", alt.getBirim());
			cv.put("FIYAT", alt.getFiyat());
			cv.put("MIKTAR2", "0");
			cv.put("BIRIM2", "");
			cv.put("FIYAT2", "0");
			cv.put("KDVORAN", "0");
			cv.put("ISK1", "0");
			cv.put("ISK2", "0");
			cv.put("ISK3", "0");
			cv.put("TUTAR", Double.valueOf(alt.getTutar()));
			cv.put("TOTAL", Double.valueOf(alt.getTutar()));
			cvd[i] = cv;
			i++;
		}

		this.getContentResolver().bulkInsert(siparisKalemUri, cvd);

	}

	  /**
	   * Same confirmation as the exit button: a search still running in kanal is cancelled before
	   * finish.
	   */
	  @Override
	    public void onBackPressed() {
		  
	    	if(adapter != null)
	    	{	
	    		
				AlertDialog secenek = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Fatura İşlemi İptal")
				.setMessage("Fatura Ekranından çıkmak istediğinize emin misiniz?")
				.setPositiveButton(GlobalDegisken.MESAJ_EVET,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0,
									int arg1) {
								try {
									if (kanal.getStatus() == AsyncTask.Status.RUNNING) {
										kanal.cancel(true);
									}

									finish();
								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						})
				.setNegativeButton(GlobalDegisken.MESAJ_HAYIR,
						null).show();   		        	
	        }
	    	else
	    		finish();
	    }
	
	/**
	 * Loads product group names without a progress dialog and fills the group spinner with "0"
	 * first and duplicates removed.
	 */
	class taskGrup extends AsyncTask<Void, Integer, TabloSoapList> {

		private String company;
		private String username;
		private String password;
		private String udid;
		private String version;
		
		taskGrup(final String company, final String username, final String password,
				final String udid, final String version) {

			this.company = company;
			this.username = username;
			this.password = password;
			this.udid = udid;
			this.version = version;

		}

		protected void onPreExecute() {
			
		}

		protected void onProgressUpdate(Integer... values) {
			
			super.onProgressUpdate(values);

		}

		protected void onPostExecute(final TabloSoapList ListTbls) {
			super.onPostExecute(ListTbls);
			
			if (ListTbls != null) {
				
				if(ListTbls.getError() == 1)
				{
					GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), Fatura.this);					
				}
				
				else
				{					
					List<String> urunListTbls = (List<String>) ListTbls.getTbl();

					List<String> ug = new ArrayList<String>();

					Iterator<String> it = urunListTbls.iterator();
					
					// "0" is put first as the no-filter entry. The LinkedHashSet keeps the first
					// occurrence of each name in order, so ["A","B","A","0"] gives ["0","A","B"].
					ug.add("0");
					
					while (it.hasNext()) {
						String tbl = it.next();
						ug.add(tbl);
					}
	
					// Create a new LinkedHashSet
					Set<String> urunHashSet = new LinkedHashSet<String>(ug);
	
					// Add the elements of set
					// with no duplicates to the list
					ArrayList<String> urunGrupList = new ArrayList<String>();
					
					urunGrupList.addAll(urunHashSet);
	
					urunGrup.setPrompt(GlobalDegisken.LOADINGMESAJ_URUN_2);
	
					urunGrupAdapter = new UrunGrupAdapter(
							Fatura.this, R.layout.spinner_layout,
							urunGrupList);
					urunGrup.setAdapter(urunGrupAdapter);

			}

				if(!ListTbls.getInfoMsg().equals(""))
					GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), Fatura.this, Gravity.CENTER, 4000);
		} else {
				
				// With no reply, urunGrupAdapter stays null, and searches then send the previous
				// grubu value.
				GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, "Ürün Grupları Alınamadı...", Fatura.this);
			}		
			
			
		}

		@Override
		protected TabloSoapList doInBackground(Void... unused) {
			
			TabloSoapList liste = getListe();
			
			return liste;
		}

		/**
		 * Returns the Soap group-list result, which may be null.
		 */
		private TabloSoapList getListe() {
			Soap mysoap = new Soap();

			TabloSoapList liste = mysoap.getUrunGrupList(company,
					username, password, udid, version);

			if (liste == null) {
				liste = null;
			}

			return liste;

		}

	}
	
	
	/**
	 * Sends the FATURA XML built from the given items and reacts to each TabloZiyaret row in the
	 * reply.
	 */
	class siparisGonder extends
			AsyncTask<Void, Integer, TabloSoapList> {

		private ProgressDialog mProgressDialog;
		private String company;
		private String username;
		private String password;
		private String udid;
		private String version;
		private ArrayList<UrunListTbl> tbl;

		siparisGonder(final String company, final String username,
				final String password, final String udid,
				final String version, ArrayList<UrunListTbl> tbl) {

			this.company = company;
			this.username = username;
			this.password = password;
			this.udid = udid;
			this.version = version;
			this.tbl = tbl;
			
		}

		protected void onPreExecute() {
	
		mProgressDialog = new ProgressDialog(Fatura.this);
		mProgressDialog.setMessage("Fatura işlemi tamamlanıyor.");
		mProgressDialog.show();
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * A getZiyaretId of "-1" or "-3" reports failure. "-2" marks matching listSepet items with
		 * the depot quantity and a stock alarm, and any other value offers printing. Only the last
		 * "-2" message is shown after the loop.
		 */
		protected void onPostExecute(final TabloSoapList tabloSoap) {
			super.onPostExecute(tabloSoap);
			
			mProgressDialog.dismiss();

			if (tabloSoap != null) {
				
				if(tabloSoap.getError() == 1)
				{
					GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, tabloSoap.getErroMsg(), Fatura.this);
				}
				
				else
				{
					boolean stokAlarm = false;
					String sunucuMesaj = "";
					
					List<TabloZiyaret> zyrt = (List<TabloZiyaret>) tabloSoap.getTbl();					
					Iterator<TabloZiyaret> itr = zyrt.iterator();	
					
					while(itr.hasNext())
					{
						TabloZiyaret zyr = itr.next();
						
						if(zyr.getZiyaretId().equals("-1"))
						{
							GlobalDegisken.infoMsg("Sunucu Mesajı","Fatura işlemi başarısız. " + zyr.getMsg(), Fatura.this);
						}
						else if(zyr.getZiyaretId().equals("-2"))
						{
							stokAlarm = true;
							
							Iterator<UrunListTbl> it = listSepet.iterator();
							sunucuMesaj = zyr.getMsg();
							
							while(it.hasNext())
							{
								UrunListTbl ult = it.next();
								
								// Items are matched by product id to getStokid; the adapter redraw
								// after the loop shows the new values and marks.
								if(ult.getUrunid().equals(zyr.getStokid()))
								{
									ult.setBakiye(zyr.getDepomiktar());	
									ult.setStokalarm(true);
								}
								
							}												
						}
						else if(zyr.getZiyaretId().equals("-3"))
						{
							GlobalDegisken.infoMsg("Sunucu Mesajı","Fatura işlemi başarısız. " + zyr.getMsg(), Fatura.this);
						}						
						else
						{
							// With several success rows, each dialog reads these fields when its
							// button is pressed, so all of them use the last row's print texts.
							FaturaCiktisi = zyr.getPrintout();
							FaturaCiktisi2 = zyr.getPrintout2();
							
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Fatura.this);
							
							
							// set dialog message
									alertDialogBuilder
											.setMessage("Faturayı yazdırmak istiyor musunuz?")
											.setCancelable(false)
											.setPositiveButton("Evet",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															// faturayi yazdirma ekranini ac
															
															   Intent faturaYazdir = new Intent(Fatura.this,FaturaYazdir.class);													   													   													   
															   // The print texts travel in the same extras bundle,
															   // and the print screen's return is handled by
															   // request code 2262 in onActivityResult.
															   bundle.putString("PRINTOUT", FaturaCiktisi);
															   bundle.putString("PRINTOUT2", FaturaCiktisi2);													   													 													   													   
															   faturaYazdir.putExtras(bundle);
															   startActivityForResult(faturaYazdir,2262);
														}
													});
									
											alertDialogBuilder.setNegativeButton("Hayır",
													new DialogInterface.OnClickListener() {
														
														public void onClick(DialogInterface dialog, int id) {
															// dialogu kapat ve ekrandan cik
															dialog.cancel();
															// Declining to print closes the screen with the same
															// result 262 as returning from the print screen.
															setResult(262);															
															finish();
														}
													});
					
											// create alert dialog
											AlertDialog alert = alertDialogBuilder.create();
					
											// show it
											alert.show();			
							
						}						
					}
					
					if(stokAlarm)
					{
						GlobalDegisken.infoMsg("Sunucu Mesajı", sunucuMesaj, Fatura.this);						
					}
				
				adapter.notifyDataSetChanged();				
			}
				
			if(!tabloSoap.getInfoMsg().equals(""))
				GlobalDegisken.showToastTime(tabloSoap.getInfoMsg(), Fatura.this, Gravity.CENTER, 4000);
				
			} else {

				GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3, GlobalDegisken.WEBSERVISHATA, Fatura.this);
			}
		
		}

		@Override
		protected TabloSoapList doInBackground(Void... unused) {
			TabloSoapList liste = setFatura();
			
			return liste;
		}

		/**
		 * Runs on the worker thread. Only ACIKLAMA and EVRAKNO pass through TextUtils.htmlEncode;
		 * other values are concatenated as they are. Header rates come from siparisHesap, and the
		 * VAT flag comes from FAT_KDVDAHILMI.
		 */
		private TabloSoapList setFatura() {
			
			StringBuilder faturaBaslik 	= new StringBuilder();
			StringBuilder fatura 		= new StringBuilder();
			StringBuilder faturaKalemler 	= new StringBuilder();
			
			fatura.append("<FATURA>");
			faturaBaslik.append("<BASLIK>");
			// DEPOID is set to "0" here, on the worker thread, before the header is built.
			DEPOID = "0";
			
			faturaBaslik.append("<DURUM>0</DURUM>");
			faturaBaslik.append("<EVRAKID>0</EVRAKID>");
			faturaBaslik.append("<TIP>"+bundle.getString("FATURATIP")+"</TIP>");			
			faturaBaslik.append("<CHID>"+CHID+"</CHID>");
			faturaBaslik.append("<DEPOID>"+DEPOID+"</DEPOID>");			
			faturaBaslik.append("<ACIKLAMA>"+TextUtils.htmlEncode(NOTU)+"</ACIKLAMA>");
			faturaBaslik.append("<TERMINALID>3</TERMINALID>");			
			// TARIH and VADETARIH both use the current date from GlobalDegisken.getNowDateTers.
			faturaBaslik.append("<TARIH>"+ GlobalDegisken.getNowDateTers() +"</TARIH>");			
			faturaBaslik.append("<VADETARIH>"+ GlobalDegisken.getNowDateTers() +"</VADETARIH>");
			// EVRAKNO joins the two confirmed numbers without a separator: "F0007" and "42" give
			// "F000742".
			faturaBaslik.append("<EVRAKNO>"+TextUtils.htmlEncode(FAT_EVRAKNO+FAT_YUKIRSNO)+"</EVRAKNO>");
			faturaBaslik.append("<CISK1>"+siparisHesap.getCisk1Oran()+"</CISK1>");
			faturaBaslik.append("<CISK2>"+siparisHesap.getCisk2Oran()+"</CISK2>");			
			faturaBaslik.append("<KDVDAHIL>"+FAT_KDVDAHILMI+"</KDVDAHIL>");
			faturaBaslik.append("<HAROZELKOD>deneme</HAROZELKOD>");
			faturaBaslik.append("<FATURAOZELKOD>deneme</FATURAOZELKOD>");
			faturaBaslik.append("<ZIYARETID>"+bundle.getString("ZIYARETID")+"</ZIYARETID>");
			faturaBaslik.append("<YUKLEMEIRSALIYENO>"+FAT_YUKIRSNO+"</YUKLEMEIRSALIYENO>");
			faturaBaslik.append("</BASLIK>");

			fatura.append(faturaBaslik);
			
			faturaKalemler.append("<KALEMLER>");
			Iterator<UrunListTbl> it =  tbl.iterator();
			
			while(it.hasNext())
			{
				StringBuilder kalem = new StringBuilder();
				UrunListTbl t = it.next();
				kalem.append("<KALEM>");
				kalem.append("<STOKID>" + t.getUrunid() + "</STOKID>");
				kalem.append("<MIKTAR>" + t.getMiktar() + "</MIKTAR>");
				kalem.append("<BEDELSIZMIKTAR>" + t.getBedelsizmiktar() + "</BEDELSIZMIKTAR>");
				kalem.append("<BIRIM>" + t.getBirim() + "</BIRIM>");				
				// The second quantity, unit and price repeat the primary values, and the packaging
				// fields are fixed at 1 and "Koli".
				kalem.append("<MIKTAR2>" + t.getMiktar() + "</MIKTAR2>");
				kalem.append("<BIRIM2>" + t.getBirim() + "</BIRIM2>");
				kalem.append("<MIKTARAMBALAJ>1</MIKTARAMBALAJ>");
				kalem.append("<BIRIMAMBALAJ>Koli</BIRIMAMBALAJ>");
				kalem.append("<FIYAT>"+t.getFiyat()+"</FIYAT>");
				kalem.append("<FIYAT2>"+t.getFiyat()+"</FIYAT2>");
				kalem.append("<KISK1>"+t.getIskonto1()+"</KISK1>");
				kalem.append("<KISK2>"+t.getIskonto2()+"</KISK2>");
				kalem.append("<KISK3>"+t.getIskonto3()+"</KISK3>");
				kalem.append("<KDVYUZDE>" + t.getKdvoran() + "</KDVYUZDE>");
				kalem.append("</KALEM>");
				
				faturaKalemler.append(kalem);
				
			}
			
			faturaKalemler.append("</KALEMLER>");
			
			fatura.append(faturaKalemler);
			fatura.append("</FATURA>");
			
			Log.e("Fatura XML", fatura.toString());
			
			Soap mysoap = new Soap();

			// Returns the Soap result, which may be null; a null result shows a connection error
			// in onPostExecute.
			TabloSoapList liste = mysoap.getFaturaGonder(company,
					username, password, udid, version, fatura.toString());

			if (liste == null) {
				liste = null;
			}

			return liste;

		}

	}	

}
