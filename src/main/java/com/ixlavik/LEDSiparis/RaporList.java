/*
 * Shows a report fetched through Soap.getRaporList for a chosen date and builds a fixed-width
 * printable copy of it. The date button sets tarihtext. The fetch button checks connectivity and
 * starts a task with the stored login data, the report key from the extras and that date. The
 * task's result fills the list adapter, the group spinner and raporPrintOut. The print button
 * hands raporPrintOut, the title and raporTarih to RaporYazdir, and back cancels a running fetch
 * before the screen closes.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixlavik.LEDSiparis.adaptorler.RaporGrupAdapter;
import com.ixlavik.LEDSiparis.adaptorler.RaporListAdapter;
import com.ixlavik.LEDSiparis.tablolar.RaporListTbl;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.LoaderActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class RaporList extends GDActivity {
   private EditText m_filterText=null;
   /**
    * Stays null until the first successful fetch, so group selections made before then filter
    * nothing; each successful fetch replaces it with a new adapter.
    */
   ArrayAdapter<RaporListTbl> adapter = null;
   public Bundle bundle;
   ListView raporlist;
   ArrayList<String> grupArray;
   Spinner grup;
   Button tarihbtn,getir;
   Login lgn;
   private int myYear;
   private int myMonth;
   private int myDay;
   Calendar calen;
   String tarihtext;
   LoaderActionBarItem loaderItem=null;
   /**
    * Holds the most recently started fetch; every click, retry or dialog retry overwrites it, so
    * back can cancel only the latest task.
    */
   AsyncTask kanal=null;
   /**
    * key comes from the KEY extra; chid is set to "0" in onCreate and is passed unchanged to every
    * fetch.
    */
   String key,chid;
   /**
    * Stays null until a fetch returns at least one row, and the print button refuses to open the
    * print screen while it is null.
    */
   String raporPrintOut=null;
   // The date of the report that raporPrintOut holds.
   String raporTarih;

    /**
     * Resets calen and the three fields to the current date, so the picker opens on today each
     * time; the chosen date survives only in tarihtext and the button label.
     */
    public void onDatePicker(){

        calen = java.util.Calendar.getInstance();
        myYear = calen.get(Calendar.YEAR);
        myMonth = calen.get(Calendar.MONTH);
        myDay = calen.get(Calendar.DAY_OF_MONTH);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.raporlist);
        bundle=getIntent().getExtras();
        getActionBar_2().setTitle(bundle.getString("BASLIK"));
        lgn=new Login(this);
        key=bundle.getString("KEY");
        chid="0";
        raporlist =(ListView)findViewById(R.id.listView_raporList);
        raporlist.setTextFilterEnabled(true);
        Calendar c = Calendar.getInstance();
        // Day and month take two digits and the year four, separated by dots; the same string is
        // both the button label and the date sent with the request, so both start at today.
        SimpleDateFormat dateFormatview= new SimpleDateFormat("dd.MM.yyyy");
        String format = dateFormatview.format(c.getTime());

        Button yazdirbtn=(Button)findViewById(R.id.button_rapor_yazdir);
        yazdirbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null here means no fetch has succeeded yet, or the last one returned an empty
                // list.
                if(raporPrintOut==null){
                    GlobalDegisken.showToastTime("Yazdırılacak bişey yok!",RaporList.this, Gravity.CENTER,2000);
                }else{
                    Intent raporYazdir=new Intent(RaporList.this,RaporYazdir.class);
                    Bundle b=new Bundle();
                    // RaporYazdir reads these three keys in its onCreate: PRINTOUT is the text to
                    // send, and BASLIK and TARIH fill its title and date fields.
                    b.putString("PRINTOUT",raporPrintOut);
                    b.putString("BASLIK",bundle.getString("BASLIK"));
                    b.putString("TARIH",raporTarih);
                    raporYazdir.putExtras(b);
                    startActivity(raporYazdir);
                }
            }
        });
        tarihbtn=(Button)findViewById(R.id.button_raportarih);
        tarihbtn.setText(format);
        tarihtext=format;
        getir=(Button)findViewById(R.id.button_raporgetir);
        getir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked only on this click; the dialog's retry button below
                // starts the task without checking again.
                CheckConnectivity check=new CheckConnectivity();
                Boolean conn=check.checkNow(RaporList.this);
                if(conn){
                    // Login data and tarihtext are read at click time, so the request uses the
                    // date currently shown on the date button.
                    kanal = new task(lgn.getLoginData("COMPANY"),lgn.getLoginData("USERNAME"),
                            lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(RaporList.this), GlobalDegisken.VERSION,
                            key, tarihtext, chid).execute();
                }else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RaporList.this);

                    alertDialogBuilder.setMessage(GlobalDegisken.LOADINGMESAJ_BAGLANTI_1).setCancelable(false).setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    kanal = new task(lgn.getLoginData("COMPANY"),lgn.getLoginData("USERNAME"),
                                            lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(RaporList.this), GlobalDegisken.VERSION,
                                            key, tarihtext, chid).execute();
                                }
                            });
                    alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = alertDialogBuilder.create();
                    alert.show();
                }
            }
        });

        tarihbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDatePicker();
                DatePickerDialog pickerDialog = new DatePickerDialog(RaporList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker and Calendar both count months from zero, so monthOfYear is
                        // stored unchanged.
                        calen.set(Calendar.MONTH, monthOfYear);
                        calen.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calen.set(Calendar.YEAR, year);
                        SimpleDateFormat dateFormatview= new SimpleDateFormat("dd.MM.yyyy");
                        String format = dateFormatview.format(calen.getTime());
                        tarihtext=format;
                        tarihbtn.setText(format);
                    }
                }, myYear, myMonth, myDay);
                pickerDialog.show();
            }
        });
        grup=(Spinner)findViewById(R.id.spinner_raporgrup);
        // The back item's id, action_bar_back, is matched in onHandleActionBarItemClick, which
        // routes it through onBackPressed so a running fetch is cancelled.
        addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription("Geri"), R.id.action_bar_back);
        // The spinner stays hidden until a fetch finds at least one non-empty group name.
        grup.setVisibility(View.GONE);
        grup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            int previous=-1;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if(adapter!=null) {
                    // Filter the report list by the selected group
                    adapter.getFilter().filter(parent.getItemAtPosition(position).toString());
                }
                previous=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {
            case R.id.action_bar_back:
                // Going through onBackPressed rather than finish alone keeps the cancel step for a
                // running task.
                onBackPressed();
                return true;
            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }


    /**
     * Copies all request values when it is built, so a date picked while the request runs does not
     * change it. onPostExecute runs on the UI thread and writes the activity's adapter, spinner
     * and printout fields.
     */
    class task extends AsyncTask<Void, Integer, TabloSoapList> {
        private String company,username,password,udid,version,key,tarih,chid;
        task(String company,String username,String password,String udid,String version,String key,String tarih,String chid){
            this.company=company;
            this.username=username;
            this.password=password;
            this.udid=udid;
            this.version=version;
            this.key=key;
            this.tarih=tarih;
            this.chid=chid;
        }
        @Override
        protected void onPreExecute() {
            // The loading state is shown before the background call starts, and onPostExecute
            // replaces it with either the content or a reload state.
            GlobalDegisken.prepareLayout(RaporList.this,"Rapor Yükleniyor...");
            getActionBar_2().setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(TabloSoapList ListTbls) {
            super.onPostExecute(ListTbls);
            // A null result means getListe returned nothing; a non-null result with getError()
            // equal to 1 is an error reported inside the response.
            if (ListTbls != null) {

                if(ListTbls.getError()==1){
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR,ListTbls.getErroMsg(),RaporList.this);
                    GlobalDegisken.setReloadContent(RaporList.this,"Rapor Alınamadı");
                }else{
                    GlobalDegisken.setShowContent(RaporList.this);
                    // An unchecked cast: the table in the response must hold RaporListTbl rows for
                    // this screen.
                    List<RaporListTbl> raporListTbls =(List<RaporListTbl>) ListTbls.getTbl();

                    adapter= new RaporListAdapter(RaporList.this,R.layout.raporlisttemplate, raporListTbls);
                    raporlist.setAdapter(adapter);
                    if(loaderItem!=null)
                        loaderItem.setLoading(false);
                    // The list starts with "0", so a size under 2 means no group was found and the
                    // spinner stays hidden. Empty group names are skipped, and each name is added
                    // once, in the order it first appears.
                    grupArray= new ArrayList<String>();
                    StringBuilder printout=new StringBuilder();
                    // The header line puts "-" on the left and the request date right-aligned.
                    printout.append(getRaporYazdirma("-",tarih));
                    Iterator<RaporListTbl> arit=raporListTbls.iterator();
                    grupArray.add("0");
                    // A group header is printed only the first time a group appears. For example,
                    // rows in groups A, A, B, A give the headers A and B only, and the last A row
                    // is printed after the B rows.
                    while(arit.hasNext()){
                        RaporListTbl alt=arit.next();
                        if(!grupArray.contains(alt.getGrup()) && !alt.getGrup().equals("")){
                            grupArray.add(alt.getGrup());
                            getRaporYazdirma(alt.getGrup(), "-");
                            printout.append(getRaporYazdirma(alt.getGrup(), "-"));
                        }
                        printout.append(getRaporYazdirma(alt.getRaporBaslik(),alt.getRaporAciklama()));
                    }
                    // The "|" markers from getRaporYazdirma, and any inside titles or
                    // descriptions, become newlines in the printed text.
                    raporPrintOut=printout.toString().replace("|","\n");
                    raporTarih=tarih;
                    // An empty list leaves nothing to print even though the header was built, so
                    // the print button then shows its toast.
                    if(raporListTbls.size()==0)raporPrintOut=null;
                    ArrayAdapter<String> ad=new RaporGrupAdapter(RaporList.this,R.layout.rapor_spinner_layout,grupArray);
                    grup.setAdapter(ad);
                    if(grupArray.size()<2)
                        grup.setVisibility(View.GONE);
                    else
                        grup.setVisibility(View.VISIBLE);
                }
                // The info message is shown after both success and error responses, so getInfoMsg
                // must not return null.
                if(!ListTbls.getInfoMsg().equals("")){
                    GlobalDegisken.showToastTime(ListTbls.getInfoMsg(),RaporList.this, Gravity.CENTER,4000);
                }


            }else{
                GlobalDegisken.setReloadContent(RaporList.this,"Rapor Alınamadı.");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RaporList.this);


                // The dialog cannot be dismissed by touching outside it; only retry or cancel
                // closes it.
                alertDialogBuilder.setMessage(GlobalDegisken.WEBSERVISHATA+GlobalDegisken.LOADINGMESAJ_YDENEMI_1).setCancelable(
                        false).setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Inside the task, key, tarih and chid are the task's own fields,
                                // so the retry repeats the failed request's date even if another
                                // date has been picked since; login data is read again.
                                kanal = new task(lgn.getLoginData("COMPANY"),lgn.getLoginData("USERNAME"),
                                        lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(RaporList.this), GlobalDegisken.VERSION,
                                        key, tarih, chid).execute();
                            }
                        });
                alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                // create alert dialog
                AlertDialog alert = alertDialogBuilder.create();
                // show dialog
                alert.show();
            }
        }

        @Override
        protected TabloSoapList doInBackground(Void... params) {

            return getListe();
        }

        /**
         * Runs on the background thread from doInBackground; a null from Soap reaches
         * onPostExecute as a failure.
         */
        private TabloSoapList getListe(){
            TabloSoapList liste=null;
            Soap mysoap=new Soap();
            liste=mysoap.getRaporList(this.company,this.username,this.password,this.udid,this.version,this.key,this.tarih,this.chid);
            if(liste==null)
                liste=null;
            return liste;

        }

    }

    // Builds fixed-width print lines: description parts on the left, value right-aligned; "|" marks line breaks
    private String getRaporYazdirma(String aciklama,String deger){
        // Each part of aciklama, split on "|", gets a 60-character segment of 59 spaces plus a "|"
        // separator, with no separator after the last part.
        StringBuilder sb=new StringBuilder();
        int uzunluk=58;
        String newline="|";
        String[] sarray=aciklama.split("\\|");
        int j=0;
        for(String s:sarray){
            // m runs from 0 to 58 inclusive, so 59 spaces are appended for each part.
            for(int m=0;m<=uzunluk;m++){
                sb.append(" ");
            }
            j++;
            if(sarray.length!=j)sb.append(newline);
        }
        int k=0;
        for(String part:sarray){
            // uzref is the start of the current segment: 0, 60, 120 and so on. A part longer than
            // 59 characters runs over the separator.
            int uzref=uzunluk-58;
            sb.replace(uzref,uzref+part.length(),part);
            k++;
            // uzunluk moves on by 60 for every part except the last, so it ends at the last
            // segment's start plus 58.
            if(sarray.length!=k)uzunluk=uzunluk+58+2;
        }
        // Worked example: "Ciro" with value "150" gives 59 spaces, "Ciro" at 0 to 3, geglen 55,
        // and indexes 55 to 58 replaced by "150". The line is 58 characters wide with the value at
        // 55 to 57. A value longer than uzunluk makes geglen negative, and replace throws
        // StringIndexOutOfBoundsException.
        int geglen=uzunluk-deger.length();
        sb.replace(geglen, uzunluk+1, deger);
        sb.append(newline);

        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        // cancel(true) also interrupts the background thread, and a cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so the list is not touched after finish.
        if(kanal!=null && kanal.getStatus().equals(AsyncTask.Status.RUNNING)){
        kanal.cancel(true);
        }
        finish();
    }
}
