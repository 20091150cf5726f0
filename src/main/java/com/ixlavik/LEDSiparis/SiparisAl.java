/*
 * Order-entry screen for one customer: it loads product groups when created, fetches a product
 * list from the Soap service when a search runs, and keeps lines edited in another activity in
 * listSepet, whose totals siparisHesap recomputes. The campaign button sends the selected rows as
 * XML through Kampanyatask and merges the returned rows into listSepet and the discount rates,
 * then disables itself. The order button sends the rows through siparisGonder, which finishes the
 * activity with result 300 on success. Network calls run in AsyncTask subclasses whose
 * onPostExecute methods change the shared lists and views on the UI thread. The order button stays
 * disabled until a product list has loaded, and the basket, campaign and order paths all read the
 * adapter that this load creates.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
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

import com.ixlavik.LEDSiparis.adaptorler.UrunGrupAdapter;
import com.ixlavik.LEDSiparis.adaptorler.UrunListAdapter;
import com.ixlavik.LEDSiparis.db.SiparisKalemCP;
import com.ixlavik.LEDSiparis.db.SiparislerCP;
import com.ixlavik.LEDSiparis.tablolar.TabloSiparisHesap;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;
import com.ixlavik.LEDSiparis.tablolar.TabloZiyaret;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SiparisAl extends GDActivity {


    /**
     * Created anew by every product-list load without error in task.onPostExecute, and null before
     * that; the exit button, the action-bar back item and onBackPressed use that null to close
     * without asking.
     */
    ArrayAdapter<UrunListTbl> adapter = null;
    /**
     * Filled by taskGrup with "0" as the first entry; the search click maps "0" to an empty group
     * string.
     */
    ArrayAdapter<String> urunGrupAdapter = null;
    public Bundle bundle;
    /**
     * When checked, the list shows only basket entries with a quantity above zero and filtreLayout
     * is hidden; when unchecked, the saved product list comes back. The campaign and order buttons
     * check it themselves before collecting rows.
     */
    public CheckBox sepet;
    ListView urunlist;
    /**
     * After a campaign is applied this layout is raised to the front, and its clicks show a dialog
     * refusing to continue.
     */
    LinearLayout sipariskilit;
    Spinner urunGrup;
    public LinearLayout filtreLayout;
    /**
     * Last group and search text, kept in fields so the retry dialog in task can repeat the
     * search; retry reads whatever values they hold when it is pressed.
     */
    private String grubu = "";
    private String aramaMetin = "";
    private TextView kodu;
    private TextView unvan;
    private TextView vadegun;
    private TextView vadeborc;
    private TextView bakiye;
    private TextView siparis_tutar;
    private TextView risklimit;
    private TextView kredilimit;
    private TextView iskonto;
    private TextView sepettext;
    private Button siparis_tamamla;
    private Button siparis_notu;
    private EditText filterText;
    private ImageButton arama_yap;
    /**
     * Set from the extras or constants inside setSiparis on the background thread; CISK1 and CISK2
     * are also read in onCreate and copied into siparisHesap after each edited line.
     */
    private String TERMINALID;
    private String CISK1;
    private String CISK2;
    private String KDVDAHIL;
    private String DEPOID;
    private String TESLIMTARIH;
    /**
     * Supplies the COMPANY, USERNAME and PASS values passed to every Soap call.
     */
    Login lgn;
    /**
     * Last product-list task; the three exit paths cancel it if it is still running. Each new
     * search replaces it without cancelling the previous one.
     */
    AsyncTask kanal;
    AsyncTask kampanyakanal;
    Button kampanya;
    String CHID;
    /**
     * Order note returned by SiparisAciklama; it is null until one comes back, and xmlMetin then
     * sends the text "null" in the NOT element.
     */
    private String NOTU;
    private SlidingDrawer slidingDrawer;
    /**
     * Holds the customer discount rates and the totals that tutarHesapla computes from listSepet;
     * getKampanyaXML and setSiparis read both.
     */
    TabloSiparisHesap siparisHesap;
    /**
     * The list behind the product view: assigned on the background thread of task, then cleared
     * and refilled in place by the basket toggle and by the merge after a load.
     */
    public List<UrunListTbl> listUrunler = null;
    /**
     * Copy of the shown list, taken when the basket view is switched on so that switching it off
     * can rebuild the list; recreated empty on each load.
     */
    public List<UrunListTbl> listUrunlerRef = null;
    /**
     * Basket entries, one per product id when added from onActivityResult; campaign rows of type
     * "0" are appended without that check. Entries may hold a quantity of zero.
     */
    public List<UrunListTbl> listSepet = null;
    /**
     * Set once a campaign response has been applied; the click listener of the lock layout checks
     * it.
     */
    public boolean KampnayYapildimi = false;
    public ArrayList<UrunListTbl> content;

    /**
     * Result 400 carries one edited UrunListTbl under the extra "UrunListTbl"; result 444 carries
     * the note text under "NOT". Any other result code leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: basket [A qty 2, B qty 1] and B comes back with qty 3: the loop finds B at i =
        // 1, replaces it and the totals are recomputed. A new C coming back with qty 0 is not
        // added; A coming back with qty 0 replaces A and stays in listSepet, and the basket view
        // later hides it.
        if (resultCode == 400) {
            UrunListTbl tbl = (UrunListTbl) data.getSerializableExtra("UrunListTbl");
            // getPos must be the row's index in the adapter. tbl is read back from the intent, so
            // the adapter's own item is updated through setDegerler to keep the visible row in
            // step.
            adapter.getItem(tbl.getPos()).setDegerler(tbl);
            int i = 0;
            boolean sepetkontrol = false;
            // ArrayList.set is not a structural change, so replacing an element while this
            // iterator runs does not throw ConcurrentModificationException; i tracks the
            // iterator's position.
            Iterator<UrunListTbl> sit = listSepet.iterator();
            while (sit.hasNext()) {
                UrunListTbl ult = sit.next();
                if (ult.getUrunid().equals(tbl.getUrunid())) {
                    sepetkontrol = true;
                    listSepet.set(i, tbl);
                }
                i++;
            }
            if (!sepetkontrol) {
                // getMiktar must parse as a number; a blank or null quantity throws here.
                if (Double.parseDouble(tbl.getMiktar()) > 0) {
                    listSepet.add(tbl);
                }
            }

            adapter.notifyDataSetChanged();

            // Resets the rates to the values from the intent extras before totalling, replacing
            // any rates a campaign response set on siparisHesap.
            siparisHesap.setCisk1Oran(CISK1);
            siparisHesap.setCisk2Oran(CISK2);
            siparisHesap.tutarHesapla(listSepet);
            // getToplamtutar must parse with Double.parseDouble; the display uses the default
            // locale, so a total of 1234.5 shows as "1234.50 TL", or with a comma in locales that
            // use one.
            siparis_tutar.setText(String.format("%.2f TL", Double.parseDouble(siparisHesap.getToplamtutar())));

        } else if (resultCode == 444) {

            // Kept only in memory; setSiparis writes it, escaped, into the order's NOT element.
            NOTU = data.getExtras().getString("NOT");

        }
    }

    /**
     * Wires the views, reads the customer data from the intent extras and starts the product-group
     * load; the product list itself loads only when the search button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // GDActivity places this layout under its action bar.
        setActionBarContentView(R.layout.siparisal);

        // The screen stays on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        lgn = new Login(this);

        // The starting intent must carry extras; customer values are read from this Bundle here
        // and again in setSiparis, which also reads ZIYARETID from it.
        bundle = getIntent().getExtras();

        ActionBar bar = getActionBar_2();
        // The Empty type shows no default items; the back item added below is handled in
        // onHandleActionBarItemClick under R.id.action_bar_back.
        bar.setType(ActionBar.Type.Empty);


        ((TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText(GlobalDegisken.EKRAN_YENI_SIPARIS + " - " + bundle.getString("UNVAN")  + " - " + bundle.getString("CHKOD"));
        filtreLayout = (LinearLayout) findViewById(R.id.filtre);
        sipariskilit = (LinearLayout) findViewById(R.id.sipariskilit);

        addActionBarItem(bar.newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription("Geri"), R.id.action_bar_back);
        Display display = getWindowManager().getDefaultDisplay();

        Log.e("Ekran boyu", display.getWidth() + " " + display.getHeight());

        siparisHesap = new TabloSiparisHesap();
        kampanya = (Button) findViewById(R.id.button_siparis_kampanya);
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        // Hidden until a product list loads without error; task hides it again after a failed
        // load.
        slidingDrawer.setVisibility(View.GONE);
        CHID = bundle.getString("CHID");
        KDVDAHIL = bundle.getString("KDVDAHIL");
        CISK1 = bundle.getString("CISK1");
        CISK2 = bundle.getString("CISK2");
        // The basket starts empty on each creation and is not restored from savedInstanceState.
        listSepet = new ArrayList<>();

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
        siparis_tutar = (TextView) findViewById(R.id.textView_siparis_tutar);
        bakiye = (TextView) findViewById(R.id.textView_bakiye);
        siparis_tamamla = (Button) findViewById(R.id.button_siparis_tamamla);
        siparis_notu = (Button) findViewById(R.id.button_siparis_notu);
        arama_yap = (ImageButton) findViewById(R.id.imageButton_aramayap);


        // The group from the spinner and the text from filterText become the parameters of a new
        // task.
        arama_yap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urunGrupAdapter != null) {
                    // The selected item id is used as the adapter position; with the first entry
                    // "0" selected, grubu becomes "". Before taskGrup has set an adapter, grubu
                    // keeps its previous value, initially "".
                    grubu = urunGrupAdapter.getItem((int) urunGrup.getSelectedItemId());
                    if (grubu.equals("0")) {
                        grubu = "";
                    }
                }
                aramaMetin = filterText.getText().toString();

                // Each click starts another task and replaces kanal; a task still running from an
                // earlier click is not cancelled, and whichever finishes last sets the adapter.
                kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(SiparisAl.this), GlobalDegisken.VERSION, aramaMetin, grubu, CHID).execute();

            }
        });
        // task.onPostExecute enables this after a list loads without error, so the adapter exists
        // by the time the click handler below runs.
        siparis_tamamla.setEnabled(false);

        // The current note goes to SiparisAciklama, started with request code 444;
        // onActivityResult stores the returned note when the result code is 444.
        siparis_notu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bb = new Bundle();
                bb.putString("NOT", NOTU);
                Intent aciklamaActivity = new Intent(SiparisAl.this, SiparisAciklama.class);
                aciklamaActivity.putExtras(bb);
                startActivityForResult(aciklamaActivity, 444);
            }
        });

        kampanya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the box was unchecked, checking it fires the checkbox listener, so the shown
                // list holds the basket entries before allModelItemsArray is read.
                sepet.setChecked(true);
                ArrayList<UrunListTbl> tbl = new ArrayList<>();
                for (UrunListTbl ult : ((UrunListAdapter) adapter).allModelItemsArray) {

                    // Only rows with a quantity above zero are sent; every getMiktar must parse as
                    // a number.
                    if (Double.parseDouble(ult.getMiktar()) > 0) {

                        tbl.add(ult);

                    }
                }
                if (tbl.size() > 0) {
                    CheckConnectivity check = new CheckConnectivity();
                    Boolean conn = check.checkNow(SiparisAl.this);
                    if (conn) {
                        // The XML header carries the totals from siparisHesap's last tutarHesapla
                        // run, which covered listSepet, while the lines come from tbl.
                        String xml = getKampanyaXML(tbl);
                        kampanyakanal = new Kampanyatask(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(SiparisAl.this), GlobalDegisken.VERSION, xml).execute();
                    } else {
                        GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3, GlobalDegisken.LOADINGMESAJ_BAGLANTI_2, SiparisAl.this);
                    }
                } else {
                    GlobalDegisken.infoMsg("Uyarı!", "Sepetinizde hiç ürün bulnmamaktadır.", SiparisAl.this);
                }
            }
        });

        siparis_tamamla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same collection as the campaign button: the box is checked first, then rows with
                // a quantity above zero are gathered.
                sepet.setChecked(true);
                ArrayList<UrunListTbl> tbl = new ArrayList<UrunListTbl>();
                for (UrunListTbl ult : ((UrunListAdapter) adapter).allModelItemsArray) {

                    if (Double.parseDouble(ult.getMiktar()) > 0) {

                        tbl.add(ult);

                    }
                }
                if (tbl.size() > 0) {

                    CheckConnectivity check = new CheckConnectivity();
                    Boolean conn = check.checkNow(SiparisAl.this);
                    if (conn) {
                        // tbl is handed to siparisGonder, whose setSiparis serialises it on the
                        // background thread together with the note and the current discount rates.
                        new siparisGonder(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(SiparisAl.this), GlobalDegisken.VERSION, tbl).execute();
                    } else {
                        GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3, GlobalDegisken.LOADINGMESAJ_BAGLANTI_2, SiparisAl.this);
                    }

                } else {
                    GlobalDegisken.infoMsg("Uyarı!", "Sepetinizde hiç ürün bulnmamaktadır.", SiparisAl.this);
                }


            }
        });
        // Customer figures from the extras are shown as given, without formatting.
        bakiye.setText(bundle.getString("SONBAKIYE"));

        risklimit.setText(bundle.getString("RISKLIMIT"));
        kredilimit.setText(bundle.getString("KREDILIMIT"));
        vadegun.setText(bundle.getString("VADEGUN"));
        vadeborc.setText(bundle.getString("VADEBORC"));

        ImageButton cikis = (ImageButton) findViewById(R.id.imageButton_siparis_iptal);

        cikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no list loaded the screen closes at once; otherwise the user confirms
                // first.
                if (adapter != null) {
                    new AlertDialog.Builder(SiparisAl.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(GlobalDegisken.MESAJ_APP_SIPARIS_IPTAL)
                            .setMessage(GlobalDegisken.LOADINGMESAJ_CIKIS_2)
                            .setPositiveButton(GlobalDegisken.MESAJ_EVET, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    try {

                                        // adapter is set only by a task, and every task is started
                                        // through kanal, so kanal is set here. cancel(true)
                                        // interrupts the worker thread, and AsyncTask then runs
                                        // onCancelled instead of onPostExecute.
                                        if (kanal.getStatus() == AsyncTask.Status.RUNNING) {
                                            kanal.cancel(true);
                                        }

                                        finish();

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }

                            })
                            .setNegativeButton(GlobalDegisken.MESAJ_HAYIR, null)
                            .show();

                } else {

                    finish();
                }

            }
        });


        // Checked: the shown list is saved into listUrunlerRef and replaced by basket entries with
        // a quantity above zero. Unchecked: the shown list is rebuilt from listUrunlerRef, with
        // each product replaced by its basket entry. Example: saved [A, B, C] and basket [B with
        // qty 3, D] give [A, B qty 3, C]; D stays in listSepet but is not shown.
        sepet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Before the first load listUrunler is null, so the box is set back to unchecked
                // with a warning.
                if (listUrunler != null) {
                    if (sepet.isChecked()) {

                        filtreLayout.setVisibility(View.GONE);
                        sepettext.setVisibility(View.VISIBLE);
                        sepet.setText("Geri");
                        // The elements are copied rather than the list reference, because
                        // listUrunler is cleared right after.
                        listUrunlerRef.clear();
                        for (Iterator<UrunListTbl> iter = listUrunler.iterator(); iter.hasNext(); ) {
                            UrunListTbl tbl = iter.next();
                            listUrunlerRef.add(tbl);
                        }
                        listUrunler.clear();
                        for (Iterator<UrunListTbl> iterS = listSepet.iterator(); iterS.hasNext(); ) {
                            UrunListTbl tbl = iterS.next();
                            // Entries edited down to zero stay in listSepet but are left out here.
                            if (Double.parseDouble(tbl.getMiktar()) > 0) {
                                listUrunler.add(tbl);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    } else {

                        filtreLayout.setVisibility(View.VISIBLE);
                        sepettext.setVisibility(View.GONE);
                        sepet.setText("Sepet!");
                        listUrunler.clear();
                        for (Iterator<UrunListTbl> iter = listUrunlerRef.iterator(); iter.hasNext(); ) {
                            UrunListTbl tbl = iter.next();
                            boolean sepette = false;
                            // Every basket entry with a matching id is added, so two entries for
                            // one product, as campaign type "0" rows can produce, both appear.
                            for (Iterator<UrunListTbl> iterS = listSepet.iterator(); iterS.hasNext(); ) {
                                UrunListTbl tbl2 = iterS.next();
                                if (tbl2.getUrunid().equals(tbl.getUrunid())) {
                                    listUrunler.add(tbl2);
                                    sepette = true;
                                }
                            }
                            if (!sepette) {
                                listUrunler.add(tbl);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else {
                    GlobalDegisken.infoMsg("Uyarı!", "Ürün listesi boş.", SiparisAl.this);
                    sepet.setChecked(false);
                }
            }
        });
        sepet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Groups load once per creation, with no progress dialog; searches run before it finishes
        // use grubu "".
        new taskGrup(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(this), GlobalDegisken.VERSION).execute();

    }

    /**
     * Builds one KAMPANYA element: BASLIK with the three totals, CHID and the two discount rates,
     * then KALEMLER with one KALEM per entry of tbls holding STOKID, MIKTAR, FIYAT, KDVORAN and
     * ISK1 to ISK3. Every comma in the totals is replaced by a dot, so "150,75" is sent as
     * "150.75", and the totals skip xmlMetin; every other value passes through it.
     */
    private String getKampanyaXML(ArrayList<UrunListTbl> tbls) {


        StringBuilder kampanyaBaslik = new StringBuilder();
        StringBuilder kampanya = new StringBuilder();
        StringBuilder kampanyaKalemler = new StringBuilder();


        // The three totals are logged in the same form in which they are sent.
        Log.e("FATURATOPLAM", siparisHesap.getToplamtutar().replace(",", "."));
        Log.e("MALTOPLAM", siparisHesap.getMalMatrah().replace(",", "."));
        Log.e("MATRAHTOPLAM", siparisHesap.getKdvMatrah().replace(",", "."));
        kampanya.append("<KAMPANYA>");

        kampanyaBaslik.append("<BASLIK>");
        kampanyaBaslik.append("<FATURATOPLAM>" + siparisHesap.getToplamtutar().replace(",", ".") + "</FATURATOPLAM>");
        kampanyaBaslik.append("<MALTOPLAM>" + siparisHesap.getMalMatrah().replace(",", ".") + "</MALTOPLAM>");
        kampanyaBaslik.append("<MATRAHTOPLAM>" + siparisHesap.getKdvMatrah().replace(",", ".") + "</MATRAHTOPLAM>");
        kampanyaBaslik.append("<CHID>" + xmlMetin(CHID) + "</CHID>");
        kampanyaBaslik.append("<CISK1>" + xmlMetin(siparisHesap.getCisk1Oran()) + "</CISK1>");
        kampanyaBaslik.append("<CISK2>" + xmlMetin(siparisHesap.getCisk2Oran()) + "</CISK2>");

        kampanyaBaslik.append("</BASLIK>");

        kampanya.append(kampanyaBaslik);

        kampanyaKalemler.append("<KALEMLER>");
        // For one entry the result is
        // <KAMPANYA><BASLIK>…</BASLIK><KALEMLER><KALEM>…</KALEM></KALEMLER></KAMPANYA>; an empty
        // tbls would give an empty KALEMLER, but the only caller passes a non-empty list.
        for (UrunListTbl t : tbls) {
            StringBuilder kalem = new StringBuilder();
            kalem.append("<KALEM>");
            kalem.append("<STOKID>" + xmlMetin(t.getUrunid()) + "</STOKID>");
            kalem.append("<MIKTAR>" + xmlMetin(t.getMiktar()) + "</MIKTAR>");
            kalem.append("<FIYAT>" + xmlMetin(t.getFiyat()) + "</FIYAT>");
            kalem.append("<KDVORAN>" + xmlMetin(t.getKdvoran()) + "</KDVORAN>");
            kalem.append("<ISK1>" + xmlMetin(t.getIskonto1()) + "</ISK1>");
            kalem.append("<ISK2>" + xmlMetin(t.getIskonto2()) + "</ISK2>");
            kalem.append("<ISK3>" + xmlMetin(t.getIskonto3()) + "</ISK3>");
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
     * String.valueOf turns null into the text "null", so missing values are sent as "null".
     * htmlEncode escapes &, <, > and quotes; for example "A&B" becomes "A&amp;B".
     */
    private static String xmlMetin(Object deger) {
        return TextUtils.htmlEncode(String.valueOf(deger));
    }

    /**
     * Sends the campaign XML to getKampanyaGonder in the background and applies the returned rows
     * to listSepet and siparisHesap; a null result offers a retry with the same XML.
     */
    class Kampanyatask extends AsyncTask<Void, Integer, TabloSoapList> {
        private ProgressDialog mProgressDialog;
        private String company;
        private String username;
        private String password;
        private String udid;
        private String version;
        /**
         * Kept so the retry dialog can resend the identical request.
         */
        private String xml;

        Kampanyatask(String company, String username, String password, String udid, String version, String xml) {
            this.company = company;
            this.username = username;
            this.password = password;
            this.udid = udid;
            this.version = version;
            this.xml = xml;

        }

        protected void onPreExecute() {

            // The spinner dialog stays up until onPostExecute dismisses it, which it does first on
            // every path.
            mProgressDialog = new ProgressDialog(SiparisAl.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("Kampanya Uygulanıyor!");
            mProgressDialog.show();
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override

        protected void onPostExecute(TabloSoapList ListTbls) {
            super.onPostExecute(ListTbls);
            mProgressDialog.dismiss();
            if (ListTbls != null) {
                // An error response only shows its message; the basket and the totals are
                // untouched.
                if (ListTbls.getError() == 1) {
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), SiparisAl.this);
                } else {

                    // Each row is handled by getSatirtip: "0" appends a new basket line, "1"
                    // updates one product's price and line discounts, "2" updates the customer
                    // rates, and a negative type shows its message. A row whose getSonuc parses
                    // below zero shows its message and is skipped.
                    ArrayList<UrunListTbl> kamlist = (ArrayList<UrunListTbl>) ListTbls.getTbl();
                    for (Iterator<UrunListTbl> kit = kamlist.iterator(); kit.hasNext(); ) {
                        UrunListTbl klt = kit.next();
                        if (Integer.parseInt(klt.getSonuc()) < 0) {
                            GlobalDegisken.infoMsg("Kampanya!", klt.getSonucstr(), SiparisAl.this);
                            continue;
                        }
                        // Appended without checking for an existing entry with the same product
                        // id; the line gets the KDVDAHIL flag from the extras, and its own CISK1
                        // and CISK2 become the current rates.
                        if (klt.getSatirtip().equals("0")) {
                            klt.setKdvDahil(Integer.parseInt(KDVDAHIL));
                            siparisHesap.setCisk1Oran(klt.getCisk1());
                            siparisHesap.setCisk2Oran(klt.getCisk2());
                            listSepet.add(klt);
                        } else if (klt.getSatirtip().equals("1")) {
                            // Row type "1" carries a price and line discounts for its own product. A field only
                            // overwrites the basket value when it parses above -1, so -1 means
                            // keep the current value: a price of "-1" leaves it as is, while "0"
                            // sets it to 0.
                            int m = 0;
                            for (Iterator<UrunListTbl> sit = listSepet.iterator(); sit.hasNext(); ) {
                                UrunListTbl ult = sit.next();
                                // m is advanced before continue as well, so it always equals the
                                // index of ult and listSepet.set replaces the right slot.
                                if (!klt.getUrunid().equals(ult.getUrunid())) { m++; continue; }
                                if (Double.parseDouble(klt.getFiyat()) > -1) {
                                    ult.setFiyat(klt.getFiyat());
                                }
                                if (Double.parseDouble(klt.getIskonto1()) > -1) {
                                    ult.setIskonto1(klt.getIskonto1());
                                }
                                if (Double.parseDouble(klt.getIskonto2()) > -1) {
                                    ult.setIskonto2(klt.getIskonto2());
                                }
                                if (Double.parseDouble(klt.getIskonto3()) > -1) {
                                    ult.setIskonto3(klt.getIskonto3());
                                }
                                if (klt.getUrunid().equals(ult.getUrunid())) {
                                    listSepet.set(m, ult);
                                }
                                m++;
                            }
                        } else if (klt.getSatirtip().equals("2")) {
                            // The rates are set inside the loop, so an empty basket leaves them
                            // unchanged; with a non-empty basket they are set once per entry to
                            // the same values. A rate of "-1" keeps the current one.
                            int l = 0;
                            for (Iterator<UrunListTbl> sit = listSepet.iterator(); sit.hasNext(); ) {
                                UrunListTbl ult = sit.next();
                                if (Double.parseDouble(klt.getCisk1()) > -1) {
                                    siparisHesap.setCisk1Oran(klt.getCisk1());
                                }
                                if (Double.parseDouble(klt.getCisk2()) > -1) {
                                    siparisHesap.setCisk2Oran(klt.getCisk2());
                                }
                                if (klt.getUrunid().equals(ult.getUrunid())) {
                                    listSepet.set(l, ult);
                                }
                                l++;
                            }
                        } else if (Integer.parseInt(klt.getSatirtip()) < 0) {

                            GlobalDegisken.infoMsg("Kampanya!", klt.getSonucstr(), SiparisAl.this);
                        }


                        // Runs once per applied row, so a response with three such rows recomputes
                        // the totals and shows the message three times. Unchecking and re-checking
                        // the box rebuilds the basket view: the unchecked pass merges listSepet
                        // into the saved list, and the checked pass shows the listSepet entries
                        // with a quantity above zero, including lines added by type "0" rows.
                        if (klt.getSatirtip().equals("0") || klt.getSatirtip().equals("1") || klt.getSatirtip().equals("2")) {

                            sepet.setChecked(false);
                            sepet.setChecked(true);

                            adapter.notifyDataSetChanged();
                            KampnayYapildimi = true;

                            // The totals here use the rates the rows just set; a later edited line
                            // in onActivityResult resets them from the extras.
                            siparisHesap.tutarHesapla(listSepet);
                            siparis_tutar.setText(String.format("%.2f TL", Double.parseDouble(siparisHesap.getToplamtutar())));
                            GlobalDegisken.infoMsg("Kampanya!", klt.getSonucstr(), SiparisAl.this);
                            // The campaign button stays disabled for the rest of this activity's
                            // life. bringToFront moves sipariskilit to the top of its parent's
                            // drawing and touch order, so its listener receives the taps that land
                            // on it.
                            kampanya.setEnabled(false);
                            KampnayYapildimi = true;
                            sipariskilit.bringToFront();
                            sipariskilit.setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {

                                            if (KampnayYapildimi) {
                                                new AlertDialog.Builder(SiparisAl.this)
                                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                                        .setTitle("Kampanya!")
                                                        .setMessage("Kampanya uyguladığınız için devam edemessiniz")
                                                        .setNegativeButton("Tamam", null)
                                                        .show();
                                            }
                                        }
                                    }
                            );


                        }


                    }
                }
                // Shown for error and success responses alike; getInfoMsg must not be null.
                if (!ListTbls.getInfoMsg().equals("")) {
                    GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), SiparisAl.this, Gravity.CENTER, 4000);
                }
            } else {

                // A null result means the call failed; the dialog can't be dismissed by back or
                // outside taps, and retry starts a new Kampanyatask with the same XML, stored in
                // kampanyakanal.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SiparisAl.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage(GlobalDegisken.WEBSERVISHATA + GlobalDegisken.LOADINGMESAJ_YDENEMI_1)
                        .setCancelable(false)
                        .setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                kampanyakanal = new Kampanyatask(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(SiparisAl.this), GlobalDegisken.VERSION, xml).execute();


                            }
                        });
                alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

                // create alert dialog
                AlertDialog alert = alertDialogBuilder.create();

                // show it
                alert.show();

            }

        }


        /**
         * Runs only the SOAP call; every view and list change waits for onPostExecute on the UI
         * thread.
         */
        protected TabloSoapList doInBackground(Void... arg0) {


            TabloSoapList liste = getListe();

            return liste;
        }

        private TabloSoapList getListe() {


            Soap mysoap = new Soap();

            TabloSoapList liste = mysoap.getKampanyaGonder(company, username, password, udid, version, xml);
            if (liste == null) {
                liste = null;
            }
            return liste;
        }

    }

    /**
     * The back item asks for confirmation the same way onBackPressed does; the method returns the
     * superclass result right away, while finish runs later from the dialog.
     */
    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {

        switch (item.getItemId()) {


            case R.id.action_bar_back:
                // With no list loaded, the screen closes without asking.
                if (adapter != null) {
                    new AlertDialog.Builder(SiparisAl.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(GlobalDegisken.MESAJ_APP_SIPARIS_IPTAL)
                            .setMessage(GlobalDegisken.LOADINGMESAJ_CIKIS_2)
                            .setPositiveButton(GlobalDegisken.MESAJ_EVET, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    try {

                                        // As with the exit button, a non-null adapter means kanal
                                        // has been set.
                                        if (kanal.getStatus() == AsyncTask.Status.RUNNING) {
                                            kanal.cancel(true);
                                        }

                                        finish();

                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }

                            })
                            .setNegativeButton(GlobalDegisken.MESAJ_HAYIR, null)
                            .show();

                } else {

                    finish();
                }

                return super.onHandleActionBarItemClick(item, position);

            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }

    private void siparisDbYaz(ArrayList<UrunListTbl> tbl) {

        Uri siparisUri = Uri.withAppendedPath(SiparislerCP.CONTENT_URI, "siparisler");
        Uri siparisKalemUri = Uri.withAppendedPath(SiparisKalemCP.CONTENT_URI, "sipariskal");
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


        Uri insertid = getContentResolver().insert(siparisUri, cvt);

        ContentValues[] cvd = new ContentValues[tbl.size()];

        int i = 0;
        for (Iterator<UrunListTbl> arit = tbl.iterator(); arit.hasNext(); ) {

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

        getContentResolver().bulkInsert(siparisKalemUri, cvd);

    }


    /**
     * Loads the product list for the current search text, group and CHID, then builds a new
     * adapter and merges the basket into the shown list.
     */
    class task extends AsyncTask<Void, Integer, TabloSoapList> {

        private ProgressDialog mProgressDialog;
        private String company;
        private String username;
        private String password;
        private String udid;
        private String version;
        private String chid;
        private String grup;
        private String metin;


        /**
         * The argument order differs from the field order: the search text comes before the group,
         * and CHID is last.
         */
        task(String company, String username, String password, String udid, String version, String aramaMetin, String grubu, String CHID) {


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

            // The dialog is dismissed first thing in onPostExecute.
            mProgressDialog = new ProgressDialog(SiparisAl.this);
            mProgressDialog.setMessage("Ürün Listesi Yükleniyor!");
            mProgressDialog.show();

        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override

        protected void onPostExecute(TabloSoapList ListTbls) {
            super.onPostExecute(ListTbls);
            mProgressDialog.dismiss();
            if (ListTbls != null) {
                if (ListTbls.getError() == 1) {
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), SiparisAl.this);
                    // On an error response the drawer is hidden and the current adapter, if any,
                    // stays in place.
                    slidingDrawer.setVisibility(View.GONE);
                } else {
                    // The rows are copied out first because the merge below clears listUrunler,
                    // which doInBackground took from this same response's getTbl().
                    final Iterator<UrunListTbl> iterff = (Iterator<UrunListTbl>) ListTbls.getTbl().iterator();

                    List<UrunListTbl> urunListTbls = new ArrayList<>();
                    while (iterff.hasNext()) {
                        UrunListTbl tbl = iterff.next();
                        urunListTbls.add(tbl);
                    }
                    // Any list saved by an earlier basket view is dropped; the next check of the
                    // box fills it again.
                    listUrunlerRef = new ArrayList<>();
                    adapter = new UrunListAdapter(SiparisAl.this, R.layout.siparis_listview, (List) ListTbls.getTbl());
                    urunlist.setAdapter(adapter);
                    // With a non-empty basket, each returned product is replaced by its basket
                    // entry so that edited quantities survive a new search. Example: server rows
                    // [A, B] and basket [B with qty 5, C] give [A, B qty 5]; C stays only in
                    // listSepet.
                    if (listSepet.size() > 0) {
                        listUrunler.clear();
                        for (Iterator<UrunListTbl> iter = urunListTbls.iterator(); iter.hasNext(); ) {
                            UrunListTbl tbl = iter.next();
                            boolean sepette = false;
                            for (Iterator<UrunListTbl> iterS = listSepet.iterator(); iterS.hasNext(); ) {
                                UrunListTbl tbl2 = iterS.next();
                                if (tbl2.getUrunid().equals(tbl.getUrunid())) {
                                    listUrunler.add(tbl2);
                                    sepette = true;
                                }
                            }
                            if (!sepette) {
                                listUrunler.add(tbl);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The drawer and the order button are shown and enabled only here, after a
                    // load without error.
                    slidingDrawer.setVisibility(View.VISIBLE);
                    siparis_tamamla.setEnabled(true);

                }
                // The info toast shows for 4000 ms on error and success responses alike.
                if (!ListTbls.getInfoMsg().equals("")) {
                    GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), SiparisAl.this, Gravity.CENTER, 4000);
                }
            } else {

                // A null result means the call failed; the drawer is hidden and a dialog that back
                // or outside taps can't dismiss offers a retry.
                slidingDrawer.setVisibility(View.GONE);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SiparisAl.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage(GlobalDegisken.WEBSERVISHATA + " " + GlobalDegisken.LOADINGMESAJ_YDENEMI_1)
                        .setCancelable(false)
                        .setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The retry reads aramaMetin, grubu and CHID from the activity
                                // fields at the moment it is pressed, and stores the new task in
                                // kanal so the exit paths can cancel it.
                                kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(SiparisAl.this), GlobalDegisken.VERSION, aramaMetin, grubu, CHID).execute();


                            }
                        });
                alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

                // create alert dialog
                AlertDialog alert = alertDialogBuilder.create();

                // show it
                alert.show();

            }

        }


        protected TabloSoapList doInBackground(Void... arg0) {

            TabloSoapList liste = getListe();
            if (liste != null && liste.getError() != 1) {
                // Assigned on the background thread. AsyncTask runs onPostExecute after this
                // returns, and the basket merge there relies on listUrunler being set. An error
                // response builds no adapter, so it keeps the list that the adapter shows.
                listUrunler = (List<UrunListTbl>) liste.getTbl();

            }

            return liste;
        }

        private TabloSoapList getListe() {


            Soap mysoap = new Soap();

            // Passes the search text and group before chid; an empty group string is what the
            // search click sends when "0" is selected.
            TabloSoapList liste = mysoap.getUrunList(company, username, password, udid, version, metin, grup, chid);
            if (liste == null) {
                liste = null;
            }
            return liste;
        }

    }


    /**
     * Sends the order built by setSiparis and reads the reply as TabloZiyaret rows; a row with any
     * id other than "-1", "-2" or "-3" ends the screen with result 300.
     */
    class siparisGonder extends AsyncTask<Void, Integer, TabloSoapList> {

        private ProgressDialog mProgressDialog;

        private String company;
        private String username;
        private String password;
        private String udid;
        private String version;
        /**
         * The rows to send, which the order button collects from the adapter when their quantity
         * is above zero.
         */
        private ArrayList<UrunListTbl> tbl;


        siparisGonder(String company, String username, String password, String udid, String version, ArrayList<UrunListTbl> tbl) {

            this.company = company;
            this.username = username;
            this.password = password;
            this.udid = udid;
            this.version = version;
            this.tbl = tbl;
        }

        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(SiparisAl.this);

            mProgressDialog.setMessage(GlobalDegisken.LOADINGMESAJ_SIPARIS_2);
            mProgressDialog.show();

        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override

        protected void onPostExecute(TabloSoapList tabloSoap) {
            super.onPostExecute(tabloSoap);

            mProgressDialog.dismiss();
            if (tabloSoap != null) {
                // An error response only shows its message and leaves the screen open.
                if (tabloSoap.getError() == 1) {
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, tabloSoap.getErroMsg(), SiparisAl.this);
                } else {
                    String sunucuMesaj = "";
                    boolean stokAlarm = false;
                    // Rows are read in order: "-1" and "-3" each show a failure message, and "-2"
                    // flags the basket entries whose id matches getStokid with the depot quantity
                    // and a stock alarm. Example: rows [-2 for A, -2 for B] mark both entries and
                    // show a single message, the one from B.
                    List<TabloZiyaret> zyrt = (List<TabloZiyaret>) tabloSoap.getTbl();
                    for (Iterator<TabloZiyaret> itr = zyrt.iterator(); itr.hasNext(); ) {
                        TabloZiyaret zyr = itr.next();
                        if (zyr.getZiyaretId().equals("-1")) {
                            GlobalDegisken.infoMsg("Sunucu Mesajı", "Sipariş başarısız. " + zyr.getMsg(), SiparisAl.this);
                        } else if (zyr.getZiyaretId().equals("-2")) {
                            //Yetersiz Stok
                            stokAlarm = true;
                            for (Iterator<UrunListTbl> it = listSepet.iterator(); it.hasNext(); ) {
                                UrunListTbl ult = it.next();
                                if (ult.getUrunid().equals(zyr.getStokid())) {
                                    ult.setBakiye(zyr.getDepomiktar());
                                    ult.setStokalarm(true);
                                }
                            }
                            sunucuMesaj = zyr.getMsg();
                        } else if (zyr.getZiyaretId().equals("-3")) {
                            GlobalDegisken.infoMsg("Sunucu Mesajı", "Sipariş başarısız. " + zyr.getMsg(), SiparisAl.this);
                        } else {
                            // finish() does not stop this loop; the remaining rows are still read
                            // and the code after the loop still runs before the activity closes.
                            setResult(300);

                            finish();
                        }
                    }

                    // One message covers all stock-shortage rows, using the text of the last one.
                    if (stokAlarm) {
                        GlobalDegisken.infoMsg("Sunucu Mesajı", sunucuMesaj, SiparisAl.this);
                    }
                    // The order button checked the basket box, so the shown rows are listSepet
                    // entries and the stock flags set above become visible.
                    adapter.notifyDataSetChanged();
                }
                if (!tabloSoap.getInfoMsg().equals("")) {
                    GlobalDegisken.showToastTime(tabloSoap.getInfoMsg(), SiparisAl.this, Gravity.CENTER, 4000);
                }
            } else {

                // Unlike the other tasks, a failed call here offers no retry; the order button
                // stays available.
                GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3, GlobalDegisken.WEBSERVISHATA, SiparisAl.this);


            }

        }


        /**
         * Builds and sends the XML on the background thread.
         */
        protected TabloSoapList doInBackground(Void... arg0) {


            TabloSoapList liste = setSiparis();

            return liste;
        }

        private void siparisDbCek() {

            Uri siparisUri = Uri.withAppendedPath(SiparislerCP.CONTENT_URI, "siparisler");
            Uri siparisKalemUri = Uri.withAppendedPath(SiparisKalemCP.CONTENT_URI, "sipariskal");

            StringBuilder siparisBaslik = new StringBuilder();
            StringBuilder siparis = new StringBuilder();
            StringBuilder siparisKalemler = new StringBuilder();

            String[] siparisDizi = new String[]{

                    "TARIH", "TESLIMTARIH", "NOT1", "CHID", "KDVDAHIL", "CISK1", "CISK2", "DEPOID", "TERMINALID"

            };

            Cursor sipariscur = getContentResolver().query(siparisUri, siparisDizi, null, null, null);

            siparis.append("<SIPARIS>");


            siparisBaslik.append("<BASLIK>");
            while (sipariscur.moveToNext()) {

                siparisBaslik.append("<TARIH>" + sipariscur.getString(sipariscur.getColumnIndex("TARIH")) + "</TARIH>");
                siparisBaslik.append("<TESLIMTARIH>" + sipariscur.getString(sipariscur.getColumnIndex("TESLIMTARIH")) + "</TESLIMTARIH>");
                siparisBaslik.append("<NOT>" + xmlMetin(sipariscur.getString(sipariscur.getColumnIndex("NOT1"))) + "</NOT>");
                siparisBaslik.append("<CHID>" + sipariscur.getString(sipariscur.getColumnIndex("CHID")) + "</CHID>");
                siparisBaslik.append("<KDVDAHIL>" + sipariscur.getString(sipariscur.getColumnIndex("KDVDAHIL")) + "</KDVDAHIL>");
                siparisBaslik.append("<CISK1>" + sipariscur.getString(sipariscur.getColumnIndex("CISK1")) + "</CISK1>");
                siparisBaslik.append("<CISK2>" + sipariscur.getString(sipariscur.getColumnIndex("CISK2")) + "</CISK2>");
                siparisBaslik.append("<DEPOID>" + sipariscur.getString(sipariscur.getColumnIndex("DEPOID")) + "</DEPOID>");
                siparisBaslik.append("<TERMINALID>" + sipariscur.getString(sipariscur.getColumnIndex("TERMINALID")) + "</TERMINALID>");

            }
            sipariscur.close();
            siparisBaslik.append("</BASLIK>");

            siparis.append(siparisBaslik);

            siparisKalemler.append("<KALEMLER>");

            StringBuilder kalem = new StringBuilder();

            String[] siparisKalemDizi = new String[]{

                    "STOKID", "BIRIM", "MIKTAR", "FIYAT", "MIKTAR2", "BIRIM2", "FIYAT2", "KDVORAN", "ISK1", "ISK2", "ISK3", "TUTAR", "TOTAL"

            };
            Cursor sipariskalemcur = getContentResolver().query(siparisKalemUri, siparisKalemDizi, null, null, null);


            while (sipariskalemcur.moveToNext()) {


                kalem.append("<KALEM>");
                kalem.append("<STOKID>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("STOKID")) + "</STOKID>");
                kalem.append("<MIKTAR>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("MIKTAR")) + "</MIKTAR>");
                kalem.append("<BIRIM>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("BIRIM")) + "</BIRIM>");
                kalem.append("<FIYAT>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("FIYAT")) + "</FIYAT>");
                kalem.append("<MIKTAR2>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("MIKTAR2")) + "</MIKTAR2>");
                kalem.append("<BIRIM2>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("BIRIM2")) + "</BIRIM2>");
                kalem.append("<FIYAT2>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("FIYAT2")) + "</FIYAT2>");
                kalem.append("<KDVORAN>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("KDVORAN")) + "</KDVORAN>");
                kalem.append("<ISK1>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("ISK1")) + "</ISK1>");
                kalem.append("<ISK2>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("ISK2")) + "</ISK2>");
                kalem.append("<ISK3>" + sipariskalemcur.getString(sipariskalemcur.getColumnIndex("ISK3")) + "</ISK3>");


                kalem.append("</KALEM>");

                siparisKalemler.append(kalem);
            }
            sipariskalemcur.close();
            siparisKalemler.append("</KALEMLER>");

            siparis.append(siparisKalemler);
            siparis.append("</SIPARIS>");

        }


        /**
         * Builds one SIPARIS element: BASLIK with the getNowDateTers value for both dates, the
         * note, CHID, KDVDAHIL, the two discount rates, DEPOID and ZIYARETID; then KALEMLER with
         * one KALEM per row in tbl. Every value passes through xmlMetin, so a null such as a
         * missing ZIYARETID extra is sent as "null". It then calls getSiparisGonder and returns
         * its reply, which may be null.
         */
        private TabloSoapList setSiparis() {
            StringBuilder siparisBaslik = new StringBuilder();
            StringBuilder siparis = new StringBuilder();
            StringBuilder siparisKalemler = new StringBuilder();

            siparis.append("<SIPARIS>");


            siparisBaslik.append("<BASLIK>");
            // These activity fields are written from the background thread. KDVDAHIL goes into the
            // XML, while the CISK elements below read siparisHesap, which may hold campaign rates,
            // rather than the extras re-read here.
            KDVDAHIL = bundle.getString("KDVDAHIL");
            CISK1 = bundle.getString("CISK1");
            CISK2 = bundle.getString("CISK2");
            DEPOID = "0";
            TERMINALID = "0";
            TESLIMTARIH =  GlobalDegisken.getNowDate();

            siparisBaslik.append("<TARIH>" + GlobalDegisken.getNowDateTers() + "</TARIH>");
            siparisBaslik.append("<TESLIMTARIH>" + GlobalDegisken.getNowDateTers() + "</TESLIMTARIH>");
            siparisBaslik.append("<NOT>" + xmlMetin(NOTU) + "</NOT>");
            siparisBaslik.append("<CHID>" + xmlMetin(CHID) + "</CHID>");
            siparisBaslik.append("<KDVDAHIL>" + xmlMetin(KDVDAHIL) + "</KDVDAHIL>");
            siparisBaslik.append("<CISK1>" + xmlMetin(siparisHesap.getCisk1Oran()) + "</CISK1>");
            siparisBaslik.append("<CISK2>" + xmlMetin(siparisHesap.getCisk2Oran()) + "</CISK2>");
            siparisBaslik.append("<DEPOID>" + xmlMetin(DEPOID) + "</DEPOID>");
            siparisBaslik.append("<ZIYARETID>" + xmlMetin(bundle.getString("ZIYARETID")) + "</ZIYARETID>");

            siparisBaslik.append("</BASLIK>");


            siparis.append(siparisBaslik);

            siparisKalemler.append("<KALEMLER>");
            // MIKTAR2, BIRIM2 and FIYAT2 repeat the quantity, unit and price of the same row;
            // BEDELSIZMIKTAR comes from getBedelsizmiktar.
            for (UrunListTbl t : tbl) {
                StringBuilder kalem = new StringBuilder();
                kalem.append("<KALEM>");
                kalem.append("<STOKID>" + xmlMetin(t.getUrunid()) + "</STOKID>");
                kalem.append("<MIKTAR>" + xmlMetin(t.getMiktar()) + "</MIKTAR>");
                kalem.append("<BEDELSIZMIKTAR>" + xmlMetin(t.getBedelsizmiktar()) + "</BEDELSIZMIKTAR>");
                kalem.append("<BIRIM>" + xmlMetin(t.getBirim()) + "</BIRIM>");
                kalem.append("<FIYAT>" + xmlMetin(t.getFiyat()) + "</FIYAT>");
                kalem.append("<MIKTAR2>" + xmlMetin(t.getMiktar()) + "</MIKTAR2>");
                kalem.append("<BIRIM2>" + xmlMetin(t.getBirim()) + "</BIRIM2>");
                kalem.append("<FIYAT2>" + xmlMetin(t.getFiyat()) + "</FIYAT2>");
                kalem.append("<KDVORAN>" + xmlMetin(t.getKdvoran()) + "</KDVORAN>");
                kalem.append("<ISK1>" + xmlMetin(t.getIskonto1()) + "</ISK1>");
                kalem.append("<ISK2>" + xmlMetin(t.getIskonto2()) + "</ISK2>");
                kalem.append("<ISK3>" + xmlMetin(t.getIskonto3()) + "</ISK3>");

                kalem.append("</KALEM>");

                siparisKalemler.append(kalem);
            }


            siparisKalemler.append("</KALEMLER>");

            siparis.append(siparisKalemler);
            siparis.append("</SIPARIS>");

            // Logs the whole order XML, including the note.
            Log.e("Siparis XML", siparis.toString());
            Soap mysoap = new Soap();

            // A null reply makes onPostExecute show the connection message.
            TabloSoapList liste = mysoap.getSiparisGonder(company, username, password, udid, version, siparis.toString());
            if (liste == null) {
                liste = null;
            }
            return liste;
        }
    }


    /**
     * Loads product group names for the spinner; it runs once from onCreate and shows no progress
     * dialog.
     */
    class taskGrup extends AsyncTask<Void, Integer, TabloSoapList> {


        private String company;
        private String username;
        private String password;
        private String udid;
        private String version;


        taskGrup(String company, String username, String password, String udid, String version) {


            this.company = company;
            this.username = username;
            this.password = password;
            this.udid = udid;
            this.version = version;


        }

        protected void onPreExecute() {


        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override

        protected void onPostExecute(TabloSoapList ListTbls) {
            super.onPostExecute(ListTbls);

            if (ListTbls != null) {
                if (ListTbls.getError() == 1) {
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), SiparisAl.this);
                } else {

                    // "0" is put first and duplicates are removed by a LinkedHashSet, which keeps
                    // first-seen order. Example: server ["A", "0", "B", "A"] gives ug ["0", "A",
                    // "0", "B", "A"] and the spinner list ["0", "A", "B"], so "0" always stays
                    // first.
                    List<String> urunListTbls = (List<String>) ListTbls.getTbl();
                    List<String> ug = new ArrayList<>();
                    ug.add("0");
                    for (Iterator<String> it = urunListTbls.iterator(); it.hasNext(); ) {
                        String tbl = it.next();

                        ug.add(tbl);
                    }

                    Set<String> urunHashSet = new LinkedHashSet<String>(ug);
                    ArrayList<String> urunGrupList = new ArrayList<>();
                    urunGrupList.addAll(urunHashSet);


                    urunGrup.setPrompt(GlobalDegisken.LOADINGMESAJ_URUN_2);
                    // Setting the adapter is what lets the search click read a group; until then
                    // it skips the spinner.
                    urunGrupAdapter = new UrunGrupAdapter(SiparisAl.this, R.layout.spinner_layout, urunGrupList);

                    urunGrup.setAdapter(urunGrupAdapter);


                }
                if (!ListTbls.getInfoMsg().equals("")) {
                    GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), SiparisAl.this, Gravity.CENTER, 4000);
                }
            } else {

                // On a failed call only a message appears and the spinner gets no adapter, so
                // searches keep sending grubu "".
                GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, "Ürün Grupları Alınamadı...", SiparisAl.this);
            }


        }


        protected TabloSoapList doInBackground(Void... arg0) {


            TabloSoapList liste = getListe();


            return liste;
        }

        private TabloSoapList getListe() {


            Soap mysoap = new Soap();


            TabloSoapList liste = mysoap.getUrunGrupList(company, username, password, udid, version);
            if (liste == null) {
                liste = null;
            }
            return liste;
        }
    }

    /**
     * Back asks for confirmation once a list has loaded; super.onBackPressed is never called, so
     * the activity closes only through finish.
     */
    @Override
    public void onBackPressed() {

        if (adapter != null) {
            new AlertDialog.Builder(SiparisAl.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(GlobalDegisken.MESAJ_APP_SIPARIS_IPTAL)
                    .setMessage(GlobalDegisken.LOADINGMESAJ_CIKIS_2)
                    .setPositiveButton(GlobalDegisken.MESAJ_EVET, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {

                                // kanal is set whenever adapter is, because every task is started
                                // through it.
                                if (kanal.getStatus() == AsyncTask.Status.RUNNING) {
                                    kanal.cancel(true);
                                }

                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                    })
                    .setNegativeButton(GlobalDegisken.MESAJ_HAYIR, null)
                    .show();

        } else {

            finish();
        }

    }
}
