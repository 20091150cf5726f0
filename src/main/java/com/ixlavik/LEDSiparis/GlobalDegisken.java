/*
 * Application-wide helpers kept as statics: user-facing message texts and the service address,
 * toast and alert shortcuts, a loading-panel switcher, device id lookup, date formatting and GPS
 * closeness checks. The loading helpers share four static view fields. prepareLayout fills them
 * from the given activity, and setShowContent and setReloadContent then act on those stored views,
 * so they must follow a prepareLayout call on the same screen. Dates come out both day-first
 * (dd.MM.yyyy) and month-first (MM.dd.yyyy), and getsetNowDateAyGun converts the first into the
 * second. GPS values are compared as whole millionths of a degree.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import greendroid.app.GDActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GlobalDegisken extends Application {

	/**
	 * These texts and settings are public, static and non-final, so any class can read or reassign
	 * them.
	 */
	public static String WEBSERVISHATA = "Şuan Acme web servislerine ulaşılamıyor.";
	public static String VERSION = "0.1.1";
	public static String WEBSERVISURL = "http://service-host.example/service.asmx";
	public static String LOADINGMESAJ_GIRIS_1 = "Giriş yapılıyor."; 
	public static String LOADINGMESAJ_GENEL_1 = "Lütfen bekleyiniz";
	public static String LOADINGMESAJ_MUSTERI_1 = "Müşteri listesi yükleniyor.";
	public static String LOADINGMESAJ_MUSTERI_2 = "Müşteri detayı açılıyor.";
	public static String LOADINGMESAJ_MUSTERI_3 = "Müşteri listesi alınamadı.";
	public static String LOADINGMESAJ_URUN_1 = "Ürün listesi yükleniyor.";
	public static String LOADINGMESAJ_URUN_2 = "Ürün grubu seçiniz.";
	public static String LOADINGMESAJ_URUN_3 = "Ürün listesi alınamadı.";
	public static String LOADINGMESAJ_CARI_1 = "Cari hareketler yükleniyor.";
	public static String LOADINGMESAJ_EKSTRE_1 = "Ekstre detayı yükleniyor.";
	public static String LOADINGMESAJ_EKSTRE_2 = "İşlem hareketleri yükleniyor.";
	public static String LOADINGMESAJ_ZIYARET_1 = "Ziyaret başlatılıyor!";
	public static String LOADINGMESAJ_SIPARIS_1 = "Sipariş ekranı hazırlanıyor.";
	public static String LOADINGMESAJ_SIPARIS_2 = "Sipariş tamamlanıyor.";
	public static String LOADINGMESAJ_BAGLANTI_1 = "İnternet Bağlantınız Yok! Bağlantınızı kontrol edin yada tekrar deneyiniz";
	public static String LOADINGMESAJ_BAGLANTI_2 = "İnternet Bağlantınız Yok!";
	public static String LOADINGMESAJ_BAGLANTI_3 = "Bağlantı Sorunu!";
	public static String LOADINGMESAJ_CIKIS_1 = "Uygulamadan çıkmak istediğinize emin misiniz?";
	public static String LOADINGMESAJ_CIKIS_2 = "Sipariş ekranından çıkmak istiyormusunuz?";
	public static String LOADINGMESAJ_YDENEMI_1 = "Tekrar denemek istermisiniz?";
	public static String LOADINGMESAJ_TEKRARDENE = "Tekrar dene!";
	public static String TOASTMESAJ_GENEL_UYARI_1 = "Lütfen tüm alanları doldurunuz!";
	public static String MESAJ_OK = "Tamam";
	public static String MESAJ_EXIT = "Çıkış";
	public static String MESAJ_EVET = "Evet";
	public static String MESAJ_HAYIR = "Hayır";
	public static String MESAJ_IPTAL = "İptal";
	public static String MESAJ_ERROR = "Hata!";
	public static String MESAJ_APP_KAPANACAK = "Uygulama kapanacak";
	public static String MESAJ_APP_MUSTERI_1 = "Müşteri Listesi"; 
	public static String MESAJ_APP_SIPARIS_IPTAL = "Sipariş İptal";
	public static String MESAJ_APP_SIPARIS_EXIT = "Sipariş ekranından çıkmak istiyormusunuz?";
	public static String EKRAN_GIRIS = "Giriş Ekranı";
	public static String EKRAN_YENI_SIPARIS = "Sipariş";
	/**
	 * Set only by prepareLayout; they hold views of the last activity passed to it and are null
	 * before the first call.
	 */
	public static LinearLayout loadingLayout;
	public static TextView lText;
	public static LinearLayout contentLayout;
	public static ProgressBar progress;
	
	/**
	 * Always uses the long duration; gravity places the toast with zero x and y offsets.
	 */
	public static void showToast(String mesaj,Context context,int gravity){
		
			Toast t = Toast.makeText(context, mesaj, Toast.LENGTH_LONG);
			t.setGravity(gravity, 0, 0);
			t.show();
		
	}
	
	public static void showToastTime(String mesaj,Context context,int gravity,int time){
	
			// A toast is either short (2 s) or long (3.5 s): longer times take the long one.
			Toast t = Toast.makeText(context, mesaj, time > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			t.setGravity(gravity, 0, 0);
			t.show();
	
}
	
	/**
	 * The button has a null listener, so pressing it only dismisses the dialog.
	 */
	public static void infoMsg(String Baslik,String text,final Context context){
		
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(Baslik).setMessage(text)
					.setPositiveButton("Tamam", null).show();

	}
	
	// Shows the loading panel and hides the content and the action bar
	public static void prepareLayout(final Context con,String loadingText){
			// Every cast assumes con is a GDActivity whose layout has the loading, text, progress
			// bar and content ids; any other context throws ClassCastException.
			loadingLayout = (LinearLayout) ((GDActivity) con).findViewById(R.id.loading);
			lText = (TextView) ((GDActivity) con).findViewById(R.id.textView_loading_text);
			lText.setText(loadingText);
			progress = (ProgressBar) ((GDActivity) con).findViewById(R.id.progressBar);
			// The progress bar is made visible again because setReloadContent hides it.
			progress.setVisibility(View.VISIBLE);
			contentLayout = (LinearLayout) ((GDActivity) con).findViewById(R.id.content);
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			((GDActivity) con).getActionBar_2().setVisibility(View.GONE);
			
	}
	
	public static void setShowContent(final Context con){
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			((GDActivity) con).getActionBar_2().setVisibility(View.VISIBLE);
			
	}
	
	/**
	 * Leaves the loading panel in place but hides the spinner, puts msg in its text and brings
	 * back the action bar; the content stays hidden.
	 */
	public static void setReloadContent(final Context con,String msg){
			progress.setVisibility(View.GONE);
		    lText.setText(msg);
		    ((GDActivity) con).getActionBar_2().setVisibility(View.VISIBLE);
	}
	
	public static String getDeviceId(Context con){
		// Returned unchanged when the telephony lookup throws.
		String s = "1";
		try {
		    TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		    Log.e("DeviceId", tm.getDeviceId());
		    s = tm.getDeviceId();
		} catch (Exception e) {
		}
		return s;
	}
	
	public static String getOncekiTarih(int aySayisi){
		Calendar cal = Calendar.getInstance();
		// add rolls into the previous year: March minus 5 months is October of the year before.
		// Day 31 in a 30-day target month becomes the 30th.
		cal.add(Calendar.MONTH, -aySayisi);
		Date date = cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		return dateFormat.format(date);
	}
	
	public static String getNowDateTime(){
		// Month-first, unlike getNowDateTimeAy and getNowDate, which put the day first.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy HH:mm:ss");
		String format = dateFormat.format(new Date());
		return format;
	}
	
	public static String getNowDateTimeAy(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		String format = dateFormat.format(new Date());
		return format;
	}
	
	public static String getNowDate(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		String format = dateFormat.format(new Date());
		return format;
	}
	
	public static String getNowDateAyGun(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");
		String format = dateFormat.format(new Date());
		return format;
	}
	
	public static String getsetNowDateAyGun(String tarih){
		// Expects exactly dd.MM.yyyy because the substrings read fixed characters 0-1, 3-4 and
		// 6-9, so input like 05.03.yyyy comes out as 03.05.yyyy. A shorter string throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		int gun = Integer.parseInt(tarih.substring(0, 2));
		int ay = Integer.parseInt(tarih.substring(3, 5));
		int yil = Integer.parseInt(tarih.substring(6, 10));
		Log.e("gun",""+gun);
		Log.e("ay",""+ay);
		Log.e("yil",""+yil);
		// The current time of day stays in the Calendar, but the output format drops it.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH,gun);
		cal.set(Calendar.MONTH, ay - 1);
		cal.set(Calendar.YEAR, yil);
		Date date = cal.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd.yyyy");
		String format = dateFormat.format(date);
		return format;
	}
	
	public static String getNowDateTers(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		String format = dateFormat.format(new Date());
		return format;
	}
	
	public static String getMilliSecondTime(long dateInMillis) {
	        // Formats a span as minutes and seconds in the default time zone. Hours are dropped,
	        // so 3,725,000 ms (1 h 2 min 5 s) shows as 02:05 where the zone offset is a whole
	        // number of hours.
	        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
	        String dateString = formatter.format(new Date(dateInMillis));
	        return dateString;
	}

	public static String getTimeDiff(String timeStart,String timeEnd) {
	        // Both inputs use the day-first layout that getNowDateTimeAy produces.
	        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	        Date date1 = null;
	        Date date2 = null;
	        try {
	                date1 = format.parse(timeStart);
	                date2 = format.parse(timeEnd);
	        } catch (ParseException e) {
	                e.printStackTrace();
	        }
	        long difference = date2.getTime() - date1.getTime();
	        return getMilliSecondTime(difference);
	}
	
	public static String getNowTime(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String format = dateFormat.format(new Date());
		return format;
	}


		/**
		 * The coordinate in millionths of a degree, cut after the sixth decimal, whatever the
		 * number of digits: 41.00823456 gives 41008234 and 41.0225 gives 41022500. A zero value
		 * returns 0.
		 */
		public static int getGpsEnlemParse(double enlem){
			// enlem / 100 feeds only the zero test and the logs; the test holds just for an input
			// of 0.
			String la= String.valueOf(enlem / 100);
			Log.e("substr",la);
			Log.e("substruzun",la.length()+"");
			if(Double.parseDouble(la)==0){
				return 0;
			}else{
			return (int) (enlem * 1000000);
			}
		}
		
		public static int getGpsBoylamParse(double boylam){
			String la= String.valueOf(boylam / 100);
			if(Double.parseDouble(la)==0){
				return 0;
			}else{
			// Same conversion as getGpsEnlemParse, without the logging: 29.5 gives 29500000 and 0
			// gives 0.
			return (int) (boylam * 1000000);
			}
		}
		
		// True when the stored coordinates are set and both differ from the current ones by less than 2000
		public static boolean getGpsOnay(String enlem,String boylam,double enlemMe,double boylamMe){
			boolean kabul = false;
			
			// An empty or "0" stored value means no saved position, and then the check returns
			// false without parsing.
			if(!enlem.equals("") && !enlem.equals("0") && !boylam.equals("") && !boylam.equals("0")){
			
			// The stored strings must already be integers in millionths, as getGpsEnlemParse makes
			// them; a decimal string such as "41.0" throws NumberFormatException.
			int en = Integer.parseInt(enlem);
			int boy = Integer.parseInt(boylam);
			int enDeger = Math.abs(en-getGpsEnlemParse(enlemMe));
			int boyDeger = Math.abs(boy-getGpsBoylamParse(boylamMe));
			
			
			// 2000 millionths is 0.002 degrees on each axis. For example, a stored 41008234
			// against a current 41.0095 differs by about 1266 and passes.
			if(enDeger < 2000 && boyDeger < 2000){
				kabul=true;
			}
			}
			
			return kabul;
			
		}

}
