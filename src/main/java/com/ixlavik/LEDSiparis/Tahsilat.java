/*
 * Screen that takes a payment amount for the account named in the launching intent's extras and
 * sends it as an XML movement to a SOAP service. onCreate wires the views and fills in the two
 * document-number parts from the globalvar content provider. It also starts background fetches of
 * the bank and POS lists, and choosing type position 4 fetches the partial-note list as well. The
 * send button validates the form, then tahsilatGonder builds the XML in setTahsilat and posts it
 * off the main thread; on a successful reply it stores the document numbers back and offers to
 * print. The activity fields and the shared bundle carry state between these steps, notably
 * vadeTarih, senetid and the printout text.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.LEDSiparis.adaptorler.BankaAdapter;
import com.ixlavik.LEDSiparis.adaptorler.PosAdapter;
import com.ixlavik.LEDSiparis.db.GlobalCP;
import com.ixlavik.LEDSiparis.tablolar.TabloParcaliTahsilat;
import com.ixlavik.LEDSiparis.tablolar.TabloPosList;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;
import com.ixlavik.LEDSiparis.tablolar.TabloTahsilat;
import com.ixlavik.LEDSiparis.tablolar.TabloUrunGrup;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends the GreenDroid activity so the customer title and the back item live in its action bar,
 * reached through getActionBar_2.
 */
public class Tahsilat   extends GDActivity
{
	/**
	 * The type spinner's selected position, not its text, decides which of the other views are
	 * shown, which are validated and which XML fields are written.
	 */
	Spinner turu,poslist,banka, senetsec;
	Button tahsilatkaydet;
	/**
	 * The cek and senet due-date fields take no keyboard input and are filled only by the date
	 * pickers; the four parcali fields are filled from the selected partial note.
	 */
	EditText tutar,evrakno,evrakno2,cekno,cekhesapno,cekvade,senetno,senetvade,parcalisenetno,parcalikalantutar,parcalivade,parcalisenettutar;
	/**
	 * Source of the company, user name and password passed to every SOAP task below.
	 */
	Login lgn;		
	/**
	 * Extras of the launching intent; both print paths add keys to this same object before handing
	 * it to the next screen.
	 */
	Bundle bundle;
	LinearLayout layoutCek,layoutSenet,layoutParcaliSenet;
	StringBuilder tutarlst;	
	private PosAdapter posAdapter;
	private BankaAdapter bankaAdapter,parcaliSenetAdapter;
	/**
	 * vadeTarih is assigned on each send inside setTahsilat and read by the yazdir button; senetid
	 * is the id of the chosen partial note and stays "0" until one is picked.
	 */
	String vadeTarih,senetid="0";
	/**
	 * Printout text from the last successful reply, handed to the print screen when the user
	 * agrees to print.
	 */
	String TahsilatCiktisi="";
	Button yazdir;
	 
	/**
	 * Reads and writes the stored TAHSILATEVRAKNUM and TAHSILATEVRAKNUM2 values used to fill in
	 * and save the document number.
	 */
	GlobalVar globalVar;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.tahsilat);
		// The launching intent must carry extras: UNVAN and CHKOD form the title here, and CHID
		// and ZIYARETID are later copied into the request.
		bundle = getIntent().getExtras();
		getActionBar_2().setType(ActionBar.Type.Empty);
		
		
		TextView cust =(TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title);	
		cust.setText(bundle.getString("UNVAN") + " - "+bundle.getString("CHKOD"));
		
		lgn=new Login(this);
		globalVar = new GlobalVar(this);
		// The back item's clicks arrive in onHandleActionBarItemClick, matched by the
		// R.id.action_bar_back id given here.
		addActionBarItem(
				getActionBar_2().newActionBarItem(NormalActionBarItem.class)
				.setDrawable(R.drawable.gd_action_bar_back)
				.setContentDescription("Geri"), R.id.action_bar_back);
		
		tutar=(EditText)findViewById(R.id.editText_tutar);
		evrakno=(EditText)findViewById(R.id.editText_tahevrakno);
		evrakno2=(EditText)findViewById(R.id.editText_tahevrakno2);
		cekno=(EditText)findViewById(R.id.editText_cekno);
		cekhesapno=(EditText)findViewById(R.id.editText_cekhesapno);
		cekvade=(EditText)findViewById(R.id.editText_cekvade);
		senetno=(EditText)findViewById(R.id.editText_senetno);
		senetvade=(EditText)findViewById(R.id.editText_senetvade);
		parcalisenetno=(EditText)findViewById(R.id.editText_parcalisenet_no);
		parcalikalantutar=(EditText)findViewById(R.id.editText_parcalisenet_kalan);
		parcalivade=(EditText)findViewById(R.id.editText_parcalisenet_vade);
		parcalisenettutar=(EditText)findViewById(R.id.editText_parcalisenet_tutar);
		layoutCek=(LinearLayout)findViewById(R.id.layout_cek);
		layoutSenet=(LinearLayout)findViewById(R.id.layout_senet);
		layoutParcaliSenet = (LinearLayout)findViewById(R.id.layout_parcalisenet);
		turu = (Spinner) findViewById(R.id.spinner_tahsilat_turu);
		senetsec = (Spinner) findViewById(R.id.spinner_senetsec);
		banka =(Spinner)findViewById(R.id.spinner_tahsilat_banka);
		poslist = (Spinner) findViewById(R.id.spinner_tahsilat_poslist);
		tahsilatkaydet =(Button) findViewById(R.id.button_tahsilat_gonder);
		yazdir =(Button) findViewById(R.id.button_yazdir);
		// Opens the second print screen with the current form values without sending anything;
		// vadeTarih stays null until a send has run setTahsilat, so an early tap passes a null
		// VADETARIHI.
		yazdir.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				Intent ziyaretBaslat = new Intent(Tahsilat.this, TahsilatYazdir2.class);
				// The type is passed as its spinner position turned into text, for example "2" for
				// the third entry.
				bundle.putString("TAHSILATTURUPOS", turu.getSelectedItemPosition() + "");
				bundle.putString("TOPLAMTAHSILAT", tutar.getText().toString());
				bundle.putString("VADETARIHI", vadeTarih);
				ziyaretBaslat.putExtras(bundle);
				startActivity(ziyaretBaslat);
				
			}
		});
		// Both parts are filled in once at start-up; the user may edit them, and whatever text
		// they hold when a send succeeds is what gets stored.
		evrakno.setText(getNextEvrakNo());
		evrakno2.setText(getNextEvrakNo2());
		tahsilatkaydet.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The whole check and send happens only when a connection is reported; otherwise
				// just the offline message is shown.
				CheckConnectivity check = new CheckConnectivity();
				Boolean conn = check.checkNow (Tahsilat.this);
				if(conn)
				{			
					
					// Because matches() needs the whole text to fit one alternative, "12", "12.5",
					// "0.5" and ".5" pass, while "0", "012", "-3" and "12,5" (comma decimal) fail
					// and stop the send.
					final Pattern pattern = Pattern.compile("0?\\.\\d*[0-9]|[1-9]\\.\\d*[0-9]|^[1-9]\\d*(\\.\\d+)?$");
					final Matcher matcher = pattern.matcher(tutar.getText().toString());
					matcher.matches();						
					
					// An amount that the pattern accepts and the first document-number part are
					// required. The second part may be empty.
					if(tutar.getText().toString().length()==0 || tutar.getText().toString().equals("") || !matcher.matches())
					{
						GlobalDegisken.infoMsg("Hata", "Lütfen Bir Tutar Giriniz!", Tahsilat.this);
						return;
					}
					if(evrakno.getText().toString().length()==0 || evrakno.getText().toString().equals(""))
					{
						GlobalDegisken.infoMsg("Hata", "Lütfen Evrak No Giriniz!", Tahsilat.this);
						return;
					}
					// Spinner positions map to types in this fixed order here, in onItemSelected
					// and in setTahsilat: 0 N2, 1 P1 with POS, 2 M1 cek, 3 Z1 senet, 4 NA partial
					// senet. Positions 0 and 4 need no extra fields; 1 needs a POS account.
					if(turu.getSelectedItemPosition() == 0 || turu.getSelectedItemPosition() == 1)
					{
						// Until taskPos has set an adapter, the POS spinner has no selection and
						// returns null here, so sending by POS waits for that list.
						if(turu.getSelectedItemPosition() == 1 && poslist.getSelectedItem() == null){
							GlobalDegisken.infoMsg("Hata", "Lütfen Tüm Alanları Doldurunuz!", Tahsilat.this);
							return;
						}
					}
					else if(turu.getSelectedItemPosition()==2) //çek
					{
						// A cek needs its number, account number, due date and a bank from the
						// spinner.
						if(cekno.getText().toString().equals("") || cekhesapno.getText().toString().equals("") || cekvade.getText().toString().equals("") || banka.getSelectedItem() == null){
							GlobalDegisken.infoMsg("Hata", "Lütfen Tüm Alanları Doldurunuz!", Tahsilat.this);
							return;
						}
					}
					else if(turu.getSelectedItemPosition()==3)
					{
						// A senet needs only its number and due date; no bank is chosen for it,
						// and position 4 adds no check here because setTahsilat compares the
						// amount with the remaining amount.
						if(senetno.getText().toString().equals("") || senetvade.getText().toString().equals("")){
							GlobalDegisken.infoMsg("Hata", "Lütfen Tüm Alanları Doldurunuz!", Tahsilat.this);
							return;
						}
					}else if(turu.getSelectedItemPosition()==4)
					{

					}
					//service başlat

					new tahsilatGonder(lgn.getLoginData("COMPANY"),lgn.getLoginData("USERNAME"),lgn.getLoginData("PASS"),GlobalDegisken.getDeviceId(Tahsilat.this),GlobalDegisken.VERSION).execute();
								
				}
				else
				{
					// Shown instead of sending when the connectivity check fails; no task is
					// started.
					GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3 ,GlobalDegisken.LOADINGMESAJ_BAGLANTI_2, Tahsilat.this);
				}
			}

					
		});
		// With no input type the soft keyboard does not open, so these dates can only come from
		// the picker dialogs opened by the touch listeners below.
		senetvade.setInputType(InputType.TYPE_NULL);
		cekvade.setInputType(InputType.TYPE_NULL);
		senetvade.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				// Returning false lets the touch continue to the field's normal handling after the
				// picker is requested.
				onDatePicker_Senet(arg0);	
				return false;
			}
		});
		cekvade.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				
				onDatePicker_Cek(arg0);
				return false;
			}
		});
		tutarlst = new StringBuilder();
		// Also fires once for the initial selection when the spinner is laid out, so the starting
		// type's views appear without user action.
		turu.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// Everything type-specific is hidden first so that switching types never leaves a
				// previous type's fields visible.
				banka.setVisibility(View.GONE);
				poslist.setVisibility(View.GONE);
				layoutCek.setVisibility(View.GONE);
				layoutSenet.setVisibility(View.GONE);
				layoutParcaliSenet.setVisibility(View.GONE);
				
				if(arg2 == 1)
				{
					poslist.setVisibility(View.VISIBLE);
				}
				else if(arg2 == 2)
				{
					banka.setVisibility(View.VISIBLE);	
					layoutCek.setVisibility(View.VISIBLE);
				}
				else if(arg2 == 3)
				{
					layoutSenet.setVisibility(View.VISIBLE);
				}
				else if(arg2 == 4)
				{
					layoutParcaliSenet.setVisibility(View.VISIBLE);
					// The partial-note list is fetched again on every switch to this type, and
					// each result replaces the spinner's adapter and selection listener.
					new taskParcaliSenet(lgn.getLoginData("COMPANY"),lgn.getLoginData("USERNAME"),lgn.getLoginData("PASS"),GlobalDegisken.getDeviceId(Tahsilat.this),GlobalDegisken.VERSION, bundle.getString("CHID")).execute();
				}
			}

			@Override
			public void onNothingSelected( AdapterView<?> arg0 )
			{
				
					
			}		
		});
	
		
		// Cancel closes the screen with result code 400 and an empty intent so the caller can tell
		// it apart from the other exits.
		ImageButton iptal = (ImageButton) findViewById(R.id.imageButton_hesap_iptal);
		iptal.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0)
			{
				Intent myintent=new Intent();
				Tahsilat.this.setResult(400, myintent);
				finish();
				
			}
		});
		
		
		new taskBanka(lgn.getLoginData("COMPANY"),lgn.getLoginData("USERNAME"),lgn.getLoginData("PASS"),GlobalDegisken.getDeviceId(this),GlobalDegisken.VERSION).execute();
		new taskPos(lgn.getLoginData("COMPANY"),lgn.getLoginData("USERNAME"),lgn.getLoginData("PASS"),GlobalDegisken.getDeviceId(this),GlobalDegisken.VERSION).execute();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 4343 from a screen started here closes this screen too.
		if(resultCode==4343)
		{
			finish();
		}
	}
	
	//-----------------------------Date Picker		
         @Override
         protected Dialog onCreateDialog(int id) {
                  // Called through showDialog with one of the two ids below; Activity's managed
                  // dialogs call this only the first time each id is shown and reuse that dialog
                  // afterwards.
                  switch (id) {		
                  case CEK_DATEPICKER:
                  	return new DatePickerDialog(Tahsilat.this, myDateSetListener_cek, 
                                  myYear, myMonth, myDay);
                  case SENET_DATEPICKER:
              		return new DatePickerDialog(Tahsilat.this, myDateSetListener_senet, 
                                myYear, myMonth, myDay);
                  default:
                    	  return super.onCreateDialog(id);
                  
                  }
           }

       //------------------------------DatePicker Çek
       
       private DatePickerDialog.OnDateSetListener myDateSetListener_cek= new DatePickerDialog.OnDateSetListener()
       {
               @Override
    		   public void onDateSet(DatePicker view, int year, int monthOfYear,
    				int dayOfMonth) {				
		
               // Writes into the Calendar that onDatePicker_Cek created; monthOfYear is zero-based
               // like Calendar.MONTH, so it is stored unchanged.
               calen.set(Calendar.MONTH, monthOfYear);
    		   calen.set(Calendar.DATE, dayOfMonth);
    		   calen.set(Calendar.YEAR, year);	
    		
    		   // Formats as month, day and four-digit year separated by dots; this text goes into
    		   // the XML VADETARIH as typed.
    		   SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");
    		   String date = dateFormat.format(calen.getTime());
    		   cekvade.setText(date);
    		   Toast.makeText(Tahsilat.this, date, Toast.LENGTH_LONG).show();
    					
    		}
       };
     
       /**
        * Shared by the two opener methods and the two date listeners: the openers reset them to
        * today and the listeners overwrite calen with the chosen date.
        */
       Calendar calen;
       private int myYear ;
       private int myMonth ;
       private int myDay ; 

       /**
        * Dialog ids that onCreateDialog switches on to pick the cek or the senet listener.
        */
       static final int CEK_DATEPICKER = 0;
       static final int SENET_DATEPICKER = 1;
       

       /**
        * Sets the picker's starting values to today before asking for the senet dialog; the cek
        * opener below does the same with its own id.
        */
       public void onDatePicker_Senet(View view) {

              calen = Calendar.getInstance();
              myYear = calen.get(Calendar.YEAR);
              myMonth = calen.get(Calendar.MONTH);
              myDay = calen.get(Calendar.DAY_OF_MONTH);

              showDialog(SENET_DATEPICKER);
                    
       }
       public void onDatePicker_Cek(View view) {

              calen = Calendar.getInstance();
              myYear = calen.get(Calendar.YEAR);
              myMonth = calen.get(Calendar.MONTH);
              myDay = calen.get(Calendar.DAY_OF_MONTH);

              showDialog(CEK_DATEPICKER);
                    
       }
       
       //------------------------------DatePicker Senet
       
       private DatePickerDialog.OnDateSetListener myDateSetListener_senet= new DatePickerDialog.OnDateSetListener()
       {
               @Override
    		   public void onDateSet(DatePicker view, int year, int monthOfYear,
    				int dayOfMonth) {				

    		   calen.set(Calendar.MONTH, monthOfYear);
    		   calen.set(Calendar.DATE, dayOfMonth);
    		   calen.set(Calendar.YEAR, year);	
    		
    		   SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");
    		   String date = dateFormat.format(calen.getTime());
    		   senetvade.setText(date);
    		   Toast.makeText(Tahsilat.this, date, Toast.LENGTH_LONG).show();
    					
    		}
       };
	
	/*
	 * #########################################
	 *    
	 *      Action Bar Button Functions
	 *   
	 * #########################################     
	 */
	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		// The back item finishes the screen without setting a result, then still hands the click
		// to the superclass.
		boolean sonuc=false;
		switch(item.getItemId())
		{
		case R.id.action_bar_back:
			this.finish();
			sonuc=super.onHandleActionBarItemClick(item, position);
			break;
		default:
			sonuc= super.onHandleActionBarItemClick(item, position);
			break;
		}	
		return sonuc;
	}
	/**
	 * Returns the suggested second document-number part: "1" when the globalvar provider has no
	 * record, the stored TAHSILATEVRAKNUM2 plus one otherwise, and "" when the stored value is
	 * "-1" or empty.
	 */
	public String getNextEvrakNo2()
	{
		String evrakno = "";
		
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");
		// KayitVarmi decides from a query of the globalvar URI whether a stored record exists; the
		// same test picks insert or update in the setters below.
		boolean kayit = GlobalCP.KayitVarmi(uri,getContentResolver().query(uri, null, null, null, null));

		if(!kayit)
		{
			evrakno = "1";
		}
		else
		{
			// For a stored "41" the field is filled with "42"; a stored value that is not a whole
			// number makes parseInt throw.
			if(!globalVar.getData("TAHSILATEVRAKNUM2").equals("-1") && !globalVar.getData("TAHSILATEVRAKNUM2").equals(""))
			{
				evrakno = globalVar.getData("TAHSILATEVRAKNUM2").toString();
				
				evrakno = (Integer.parseInt(evrakno)+1)+"";
			}
		}
		return evrakno;
	}
	/**
	 * Returns the stored first document-number part unchanged, with no increment, or "" when
	 * nothing usable is stored.
	 */
	public String getNextEvrakNo()
	{
		String evrakno = "";
		
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");
		boolean kayit = GlobalCP.KayitVarmi(uri,getContentResolver().query(uri, null, null, null, null));

		// Without a record and with an empty or single-space stored value the part stays empty,
		// which the send button then rejects.
		if(!kayit && (globalVar.getData("TAHSILATEVRAKNUM").equals("") || globalVar.getData("TAHSILATEVRAKNUM").equals(" ")))
		{
			evrakno = "";
		}
		else
		{
			if(!globalVar.getData("TAHSILATEVRAKNUM").equals("-1") && !globalVar.getData("TAHSILATEVRAKNUM").equals(""))
			{
				evrakno = globalVar.getData("TAHSILATEVRAKNUM").toString();
			}
		}
		return evrakno;
	}
	
	/**
	 * Saves the current text of the first part as TAHSILATEVRAKNUM, updating the existing
	 * globalvar record or inserting one when there is none.
	 */
	public void setEvrakNo()
	{	
		ContentValues cvt = new ContentValues();
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");
		boolean kayit = GlobalCP.KayitVarmi(uri,getContentResolver().query(uri, null, null, null, null));
		cvt.put("TAHSILATEVRAKNUM", evrakno.getText().toString());
		if(kayit)
		{
			globalVar.updateData(cvt);
		}
		else
		{
			globalVar.setData(cvt);
		}
	}
	
	/**
	 * Same as setEvrakNo for the second part; getNextEvrakNo2 adds one to this stored value when
	 * the screen opens next.
	 */
	public void setEvrakNo2()
	{	
		ContentValues cvt = new ContentValues();
		Uri uri = Uri.withAppendedPath(GlobalCP.CONTENT_URI, "globalvar");
		boolean kayit = GlobalCP.KayitVarmi(uri,getContentResolver().query(uri, null, null, null, null));
		cvt.put("TAHSILATEVRAKNUM2", evrakno2.getText().toString());
		if(kayit)
		{
			globalVar.updateData(cvt);
		}
		else
		{
			globalVar.setData(cvt);
		}
	}

	// Escapes XML special characters so user input cannot alter the request structure
	private static String xmlKacis(String deger)
	{
		// A null input returns null, which the concatenation then writes as the text "null". "&"
		// is replaced first so the entities added by the later replacements are not escaped a
		// second time, e.g. "a<b&c" becomes "a&lt;b&amp;c".
		if(deger == null) return null;
		return deger.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

    /**
     * Sends the movement: shows a progress dialog, builds and posts the XML in the background,
     * then handles the reply on the main thread.
     */
    class tahsilatGonder extends AsyncTask<Void, Integer, TabloSoapList>
    {
        private String company,username,password,udid,version;
		private ProgressDialog mProgressDialog;	
        tahsilatGonder(String company,String username,String password,String udid,String version)
        {
            this.company = company;
            this.username = username;
            this.password = password;
            this.udid = udid;
            this.version = version;
        }

        @Override
        protected void onPreExecute()
        {
			// The dialog is dismissed in onPostExecute on every outcome, so it stays up for the
			// full request.
			mProgressDialog = new ProgressDialog(Tahsilat.this);			
			mProgressDialog.setMessage("Tahsilat İşleniyor.");
			mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate( Integer... values )
        {
            super.onProgressUpdate( values );
        }

        @Override
        protected void onPostExecute( TabloSoapList tabloSoap )
        {
            super.onPostExecute( tabloSoap );
            mProgressDialog.dismiss();
			// A null result means the service call returned nothing and gets the generic
			// web-service error; codes 1 and 2 get their own messages.
			if(tabloSoap != null)
			{
				if(tabloSoap.getError() == 1)
				{
					GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, tabloSoap.getErroMsg(), Tahsilat.this);
				}
                else if(tabloSoap.getError()==2)
                {
                    // Error 2 is never a server reply: setTahsilat creates it locally when the
                    // amount exceeds a partial note's remaining amount, and nothing is sent.
                    GlobalDegisken.infoMsg("Uyarı", "Girilen Tutar Kalan Tutardan Büyük!", Tahsilat.this);
                }
				else
				{
					// Each returned row is handled separately; a durum of "-1" shows that row's
					// server message, and any other value counts as success.
					List<TabloTahsilat> ths = (List<TabloTahsilat>) tabloSoap.getTbl();
			        Iterator<TabloTahsilat> itr = ths.iterator();
			        while(itr.hasNext())
		        	{
		        		TabloTahsilat tt = (TabloTahsilat)itr.next();
		        		if(tt.getDurum().equals("-1"))
		        		{
		        			GlobalDegisken.infoMsg("Sunucu Mesajı", "Tahsilat başarısız. " + tt.getMesaj(), Tahsilat.this);
		        		}
		        		else
		        		{		        			
		        			// The document numbers are stored only on success, so a failed send
		        			// leaves the stored values and the suggestion for next time unchanged.
		        			setEvrakNo();
		        			setEvrakNo2();
		        			TahsilatCiktisi = tt.getPrintout();
		        			
		        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Tahsilat.this);
 
		        					// set dialog message
		        					alertDialogBuilder	.setMessage("Tahislatı yazdırmak istiyor musunuz?")
		        						.setCancelable(false)
		        						.setPositiveButton("Evet",new DialogInterface.OnClickListener() {
		        							public void onClick(DialogInterface dialog,int id) {

		        								// The printout is added to the shared bundle, the
		        								// print screen is started and this screen finishes
		        								// right away instead of waiting for its result.
		        								Intent tahsilatYazdir = new Intent(Tahsilat.this, TahsilatYazdir.class);
		        								tahsilatYazdir.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        								bundle.putString("PRINTOUT", TahsilatCiktisi);
		        								tahsilatYazdir.putExtras(bundle);
		        								startActivityForResult(tahsilatYazdir,2261);
		        								Tahsilat.this.finish();
		        								
		        							}
		        						  })
		        						.setNegativeButton("Hayır",new DialogInterface.OnClickListener() {
		        							public void onClick(DialogInterface dialog,int id) {
		        								dialog.cancel();
		        								// Declining to print closes the screen with result
		        								// code 261.
		        								Tahsilat.this.setResult(261);
		        								Tahsilat.this.finish();
		        								
		        							}
		        						});
 
		        						// create alert dialog
		        						AlertDialog alert = alertDialogBuilder.create();
 
		        						// show it
		        						alert.show();
		        		}		        							
		        	}			
				}

				// An info message from the service is shown as a toast whatever the error code
				// was.
				if(!tabloSoap.getInfoMsg().equals(""))
				{
					GlobalDegisken.showToastTime(tabloSoap.getInfoMsg(), Tahsilat.this, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 4000);
				}
			}
			else
			{
				GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3 ,GlobalDegisken.WEBSERVISHATA, Tahsilat.this);	
			}
        }

        @Override
        protected TabloSoapList doInBackground( Void... params )
        {	      
	        TabloSoapList liste = setTahsilat();	        	            
        	return liste;
        }
        
		/**
		 * Builds a CARIHAREKET element around one HAREKET from the form values chosen by the type
		 * position, then sends it through Soap.getTahsilatGonder; the validation in the send
		 * button must have passed.
		 */
		private TabloSoapList setTahsilat()
		{
			 StringBuilder tahsilatHareket = new StringBuilder();
			 StringBuilder tahsilat = new StringBuilder();
			 StringBuilder tahsilatDetay = new StringBuilder();
			 
			 String tip="N2",hesapId="",ceksenetNo="",cekHNO="",bankaId="",bankaSube="";
				tahsilat.append("<CARIHAREKET>");
				tahsilatHareket.append("<HAREKET>");
				
				// The due date defaults to today and is replaced only for cek and senet, and this
				// assignment also updates the field read by the yazdir button.
				vadeTarih = GlobalDegisken.getNowDateAyGun();				
				if(turu.getSelectedItemPosition() == 0)
				{
					tip="N2";
					hesapId="";
				}
				else if(turu.getSelectedItemPosition() == 1)
				{
					tip="P1";
					// Safe to cast because validation already required a selected POS item; its id
					// becomes HESAPID.
					TabloPosList tbl = (TabloPosList) poslist.getSelectedItem();
					hesapId = tbl.getId()+"";
				}
				else if(turu.getSelectedItemPosition() == 2)
				{
					tip="M1";
					vadeTarih = cekvade.getText().toString();
					ceksenetNo = cekno.getText().toString();
					cekHNO = cekhesapno.getText().toString(); 
					
					// The bank spinner's item supplies both BANKAID, from its id, and BANKASUBE,
					// from its text value.
					TabloUrunGrup bankaSec = (TabloUrunGrup) banka.getSelectedItem();
					bankaId = ""+bankaSec.getId();
					bankaSube = bankaSec.getDeger();
				}
				else if(turu.getSelectedItemPosition() == 3)
				{
					tip="Z1";
					vadeTarih =senetvade.getText().toString();
					ceksenetNo = senetno.getText().toString();
					cekHNO = ""; 
					bankaId = ""; 
					bankaSube = "";
				}
				else if(turu.getSelectedItemPosition() == 4)
				{
					tip="NA";
				}
				
				if(turu.getSelectedItemPosition()==4) //PARÇALI SENET
				{
					String kalantutar = parcalikalantutar.getText().toString();
					// An empty remaining amount counts as zero, so every accepted amount fails the
					// check; remaining "150" against amount "200" also returns error 2.
					if(kalantutar.equals("")) kalantutar = "0";
					if(Double.parseDouble(kalantutar) < Double.parseDouble(tutar.getText().toString()))
					{
						TabloSoapList liste = new TabloSoapList();
						liste.setError(2);
						return liste;
					}
					// In this branch the HAREKET fields and the detail fields go to separate
					// builders, so the XML holds CHID, EVRAKNO, TUTAR and ZIYARETID first, then
					// TIP, TARIH, VADETARIH, SENETID, ACIKLAMA and HAROZELKOD.
					tahsilatDetay.append("<TIP>"+tip+"</TIP>");
					tahsilatDetay.append("<TARIH>"+GlobalDegisken.getNowDateAyGun()+"</TARIH>");
					tahsilatDetay.append("<VADETARIH>"+GlobalDegisken.getsetNowDateAyGun(parcalivade.getText().toString())+"</VADETARIH>");
					
					tahsilatHareket.append("<CHID>"+bundle.getString("CHID")+"</CHID>");
					tahsilatDetay.append("<SENETID>"+senetid+"</SENETID>");
					// The two document-number parts are joined before escaping, so "A" and "42"
					// are sent as "A42".
					tahsilatHareket.append("<EVRAKNO>"+xmlKacis(evrakno.getText().toString() + evrakno2.getText().toString()) +"</EVRAKNO>");
					tahsilatDetay.append("<ACIKLAMA>MOBIL TAHSİLAT</ACIKLAMA>");
					tahsilatHareket.append("<TUTAR>"+xmlKacis(tutar.getText().toString())+"</TUTAR>");	
					tahsilatDetay.append("<HAROZELKOD>HAR</HAROZELKOD>");						
					tahsilatHareket.append("<ZIYARETID>"+bundle.getString("ZIYARETID")+"</ZIYARETID>");				
					tahsilatHareket.append(tahsilatDetay);
				}
				else{
					tahsilatHareket.append("<TIP>"+tip+"</TIP>");
					tahsilatHareket.append("<TARIH>"+GlobalDegisken.getNowDateAyGun()+"</TARIH>");
					tahsilatHareket.append("<VADETARIH>"+vadeTarih+"</VADETARIH>");
					tahsilatHareket.append("<CHID>"+bundle.getString("CHID")+"</CHID>");
					tahsilatHareket.append("<HESAPID>"+hesapId+"</HESAPID>");
					tahsilatHareket.append("<EVRAKNO>"+xmlKacis(evrakno.getText().toString() + evrakno2.getText().toString()) +"</EVRAKNO>");
					tahsilatHareket.append("<ACIKLAMA>Online Terminal Evrağı</ACIKLAMA>");
					tahsilatHareket.append("<TUTAR>"+xmlKacis(tutar.getText().toString())+"</TUTAR>");	
					tahsilatHareket.append("<HAROZELKOD></HAROZELKOD>");						
					tahsilatHareket.append("<ZIYARETID>"+bundle.getString("ZIYARETID")+"</ZIYARETID>");
				}
				// tahsilatDetay is still empty here because only position 4 wrote to it, and
				// position 4 never enters this block; for a senet the bank fields stay empty
				// strings.
				if(turu.getSelectedItemPosition()==2 || turu.getSelectedItemPosition()==3) //CEK SENET
				{
					tahsilatDetay.append("<DETAY>");
					tahsilatDetay.append("<BANKAID>"+bankaId+"</BANKAID>");						
					tahsilatDetay.append("<BANKASUBE>"+bankaSube+"</BANKASUBE>");
					tahsilatDetay.append("<HESAPNO>"+xmlKacis(cekHNO)+"</HESAPNO>");
					tahsilatDetay.append("<CEKSENETNO>"+xmlKacis(ceksenetNo)+"</CEKSENETNO>");					
					tahsilatDetay.append("<CIROLU>0</CIROLU>");
					tahsilatDetay.append("<BORCLUADI></BORCLUADI>");					
					tahsilatDetay.append("</DETAY>");					
					tahsilatHareket.append(tahsilatDetay);					
				}
				// Closing tags are added last, after the optional DETAY element, so DETAY sits
				// inside HAREKET.
				tahsilatHareket.append("</HAREKET>");
				tahsilat.append(tahsilatHareket);
				tahsilat.append("</CARIHAREKET>");
				Log.e("Siparis XML", tahsilat.toString());
				Soap mysoap = new Soap(); 
				// The service reply, which may be null, becomes the task result that onPostExecute
				// examines.
				TabloSoapList liste = mysoap.getTahsilatGonder(company, username, password, udid, version, tahsilat.toString());
			 return liste;
		}


			
    }
    
    /**
     * Fetches the POS account list once at start-up and installs it as the POS spinner's adapter;
     * until then sending by POS is blocked by validation.
     */
    class taskPos extends AsyncTask<Void, Integer, TabloSoapList>
    {
    	private String company , username, password , udid, version ;
    
    	taskPos(String company , String username, String password , String udid, String version)
    	{		
    		this.company = company;
    		this.username = username;
    		this.password = password;
    		this.udid = udid;
    		this.version = version;		
    	}

		@Override
		protected void onPreExecute() 
		{
		}	

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(TabloSoapList ListTbls) 
		{			
			super.onPostExecute(ListTbls);			 		
			// On error code 1 the spinner keeps no adapter, so sending by POS remains impossible
			// for this screen.
			if(ListTbls != null)
			{
				if(ListTbls.getError() == 1)
				{
					GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), Tahsilat.this);		
				}
				else
				{
					List<TabloPosList> posListTbls = (List<TabloPosList>) ListTbls.getTbl();
					
					// The list is used as the adapter's data, so each item is a TabloPosList that
					// setTahsilat casts back.
					posAdapter = new PosAdapter(Tahsilat.this, R.layout.spinner_layout, posListTbls);
					poslist.setAdapter(posAdapter);
				}				
				if(!ListTbls.getInfoMsg().equals(""))
				{
					GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), Tahsilat.this, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 4000);
				}
			}
			else
			{
				GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, "Banka Listesi Alınamadı...", Tahsilat.this);	
			}
			
		}

		@Override
		protected TabloSoapList doInBackground(Void... params) 
		{
			TabloSoapList liste = getListe();		
			return liste;
		}	
		
		private TabloSoapList getListe()
		{			
			Soap mysoap = new Soap(); 
			TabloSoapList liste = mysoap.getPosList(company, username, password, udid, version);
			if(liste==null)
			{
				liste = null;				
			}
			return liste;
		}
		
    }
    

    /**
     * Fetches the bank list at start-up for the cek bank spinner; its items are TabloUrunGrup
     * objects read back in setTahsilat.
     */
    class taskBanka extends AsyncTask<Void, Integer, TabloSoapList>
    {
    	private String company , username, password , udid, version ;
    
    	taskBanka(String company , String username, String password , String udid, String version)
    	{		
    		this.company = company;
    		this.username = username;
    		this.password = password;
    		this.udid = udid;
    		this.version = version;		
    	}

		@Override
		protected void onPreExecute() 
		{
		}	

		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(TabloSoapList ListTbls) 
		{			
			super.onPostExecute(ListTbls);			 		
			if(ListTbls != null)
			{
				if(ListTbls.getError() == 1)
				{
					GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), Tahsilat.this);		
				}
				else
				{
					List<TabloUrunGrup> bankaListTbls = (List<TabloUrunGrup>) ListTbls.getTbl();
					
					bankaAdapter = new BankaAdapter(Tahsilat.this, R.layout.spinner_layout, bankaListTbls);
					banka.setAdapter(bankaAdapter);
				}				
				if(!ListTbls.getInfoMsg().equals(""))
				{
					GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), Tahsilat.this, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 4000);
				}
			}
			else
			{
				GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, "Banka Listesi Alınamadı...", Tahsilat.this);	
			}
			
		}

		@Override
		protected TabloSoapList doInBackground(Void... params) 
		{
			TabloSoapList liste = getListe();		
			return liste;
		}	
		
		private TabloSoapList getListe()
		{
			
			Soap mysoap = new Soap(); 
			TabloSoapList liste = mysoap.getBankaList(company, username, password, udid, version);
			if(liste==null)
			{
				liste = null;				
			}
			return liste;
		}	
	
    }
    /**
     * Fetches the account's partial notes by CHID, shows them in the senet spinner and copies the
     * chosen note's details into the partial-note fields.
     */
    class taskParcaliSenet extends AsyncTask<Void, Integer, TabloSoapList>
    {
    	private String company , username, password , udid, version, chid;
        taskParcaliSenet(String company , String username, String password , String udid, String version, String chid)
        {
            this.company = company;
            this.username = username;
            this.password = password;
            this.udid = udid;
            this.version = version;
            this.chid = chid;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(final TabloSoapList ListTbls)
        {
            super.onPostExecute(ListTbls);
            if(ListTbls != null)
            {
                if(ListTbls.getError() == 1)
                {
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), Tahsilat.this);
                }
                else
                {
                    // The final list is kept for the selection listener, which searches it again
                    // by id each time a note is chosen.
                    final List<TabloParcaliTahsilat> parcaliTahsilats = (List<TabloParcaliTahsilat>) ListTbls.getTbl();
                    Iterator<TabloParcaliTahsilat> itr = parcaliTahsilats.iterator();
                    List<TabloUrunGrup> senetListTbls = new ArrayList<TabloUrunGrup>();
                    while(itr.hasNext())
                    {
                        TabloParcaliTahsilat tt = (TabloParcaliTahsilat)itr.next();
                        TabloUrunGrup n = new TabloUrunGrup();
                        // Each spinner entry shows the note number and amount, for example "S12 -
                        // 300 TL"; the id must be a whole number or parseInt throws.
                        n.setDeger(tt.getSenetNo() + " - " +  tt.getTutar() + " TL");
                        n.setId(Integer.parseInt(tt.getId()));
                        senetListTbls.add(n);
                    }

                    parcaliSenetAdapter = new BankaAdapter(Tahsilat.this, R.layout.spinner_layout, senetListTbls);
                    senetsec.setAdapter(parcaliSenetAdapter);
                    // Setting the adapter selects the first entry, so this listener fills the
                    // fields for that note without a user tap.
                    senetsec.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                            Iterator<TabloParcaliTahsilat> itr = parcaliTahsilats.iterator();
                            TabloUrunGrup tbl = (TabloUrunGrup)parentView.getAdapter().getItem(position);
                            while(itr.hasNext())
                            {
                                TabloParcaliTahsilat mm = (TabloParcaliTahsilat)itr.next();
                                // Rows are matched by comparing their id text with the spinner
                                // item's numeric id written back as text.
                                if(mm.getId().equals(String.valueOf(tbl.getId())))
                                {
                                    parcalisenetno.setText(mm.getSenetNo());
                                    parcalisenettutar.setText(mm.getTutar());
                                    parcalikalantutar.setText(mm.getKalanTutar());
                                    parcalivade.setText(mm.getVadeTarihi());
                                    // This id is what setTahsilat sends as SENETID for a
                                    // partial-note payment.
                                    senetid = String.valueOf(tbl.getId());
                                }
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }

                    });
                }
                if(!ListTbls.getInfoMsg().equals(""))
                {
                    GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), Tahsilat.this, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 4000);
                }
            }
            else
            {
                GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, "Senet Listesi Alınamadı...", Tahsilat.this);
            }

        }

        @Override
        protected TabloSoapList doInBackground(Void... params)
        {
            TabloSoapList liste = getListe();
            return liste;
        }
        private TabloSoapList getListe()
        {

            Soap mysoap = new Soap();
            // The account id given at construction limits the request to that account's notes.
            TabloSoapList liste = mysoap.getParcaliSenet(company, username, password, udid, version, chid);
            if(liste==null)
            {
                liste = null;
            }
            return liste;
        }


    }
}
