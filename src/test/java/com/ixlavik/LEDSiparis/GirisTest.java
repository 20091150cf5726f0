/*
 * Walks the app's entry path under Robolectric: the splash screen hands over to the login form,
 * and a good login is stored locally and opens the home screen. The same form is then run against
 * a wrong password, an empty field, a stopped service and a connection that drops mid-login. Each
 * screen is built from the Intent the previous one started, so one test follows the whole chain.
 * The last two tests call the stored-login provider and the sign-in web call directly, without any
 * screen.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.tablolar.LoginUye;
import com.ixlavik.LEDSiparis.tablolar.TabloSoap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the login, the home screen and Info. */
public class GirisTest extends Uygulama {

    @Test
    public void splashOpensTheLoginScreen() throws Exception {
        SplahScreen splash = Robolectric.buildActivity(SplahScreen.class).setup().get();
        // The splash's next screen is read from its started Intent and then built with that same
        // Intent, so the login form gets whatever extras the splash passed on.
        Intent sonraki = sonrakiEkran(splash);
        assertEquals(MyActivity.class.getName(), sonraki.getComponent().getClassName());
        MyActivity giris = Robolectric.buildActivity(MyActivity.class, sonraki).setup().get();
        // The title is read from the custom action bar's own title view, not from the activity
        // title.
        assertEquals("Giriş Ekranı", ((TextView) giris.getActionBar_2().findViewById(R.id.gd_action_bar_title)).getText().toString());
        for (int id : new int[]{R.id.editText_firmakodu, R.id.editText_username, R.id.editText_pass, R.id.button_giris}) {
            assertTrue(giris.findViewById(id).isShown());
        }
    }

    @Test
    public void goodLoginIsStoredAndOpensTheHomeScreen() {
        // After the login the name and password are read back through a fresh Login on the
        // application context, so the check covers what was persisted, not a field of the login
        // screen.
        Intent ana = girisYap();
        assertEquals(Giris.class.getName(), ana.getComponent().getClassName());
        Login lgn = new Login(RuntimeEnvironment.getApplication());
        assertEquals("Ahmet Yılmaz", lgn.getLoginData("KULLANICIACIKLAMA"));
        assertEquals("1234", lgn.getLoginData("PASS"));
        Giris giris = Robolectric.buildActivity(Giris.class, ana).setup().get();
        assertEquals("Ahmet Yılmaz", ((TextView) giris.findViewById(R.id.textView_kullanici)).getText().toString());
        assertEquals("01.12.2026 08:30", ((TextView) giris.findViewById(R.id.textView_songiris)).getText().toString());
        // Opening the home screen greets the stored user with a toast, and its labels show the
        // stored name and last-login time.
        assertEquals("Hoş geldiniz, Ahmet Yılmaz", ShadowToast.getTextOfLatestToast());
        giris.findViewById(R.id.button_musterisec).performClick();
        assertEquals(MusteriList.class.getName(), sonraki(giris).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MyActivity giris = Robolectric.buildActivity(MyActivity.class).setup().get();
        formuGonder(giris, "ACME", "ahmet", "yanlis");
        assertEquals("Kullanıcı adı veya şifre hatalı.", mesaj(yeniDialog(null)));
        // A failed login must start no next screen; only the server's own message is shown in a
        // dialog.
        assertNull(sonraki(giris));
    }

    @Test
    public void emptyFieldShowsAToastAndUnreachableServiceOffersARetry() {
        MyActivity giris = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Pressing login with every field empty stops before any network call and only shows the
        // general warning toast.
        giris.findViewById(R.id.button_giris).performClick();
        assertEquals(GlobalDegisken.TOASTMESAJ_GENEL_UYARI_1, ShadowToast.getTextOfLatestToast());
        // With the service stopped, the dialog text is the web-service error message followed by
        // the retry prompt, joined with no separator.
        sunucu.durdur();
        formuGonder(giris, "ACME", "ahmet", "1234");
        Dialog d = yeniDialog(null);
        assertEquals(GlobalDegisken.WEBSERVISHATA + GlobalDegisken.LOADINGMESAJ_YDENEMI_1, mesaj(d));
    }

    /** The connection drops while the login runs: after the retry is cancelled the form shows again. */
    @Test
    public void cancelledRetryShowsTheLoginForm() {
        MyActivity giris = Robolectric.buildActivity(MyActivity.class).setup().get();
        formuGonder(giris, "ACME", "ahmet", "1234");
        // The network is removed only after the form is sent, so the login already in progress is
        // the one that finds no connection.
        shadowOf(giris.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AlertDialog tekrar = (AlertDialog) yeniDialog(null);
        assertEquals(GlobalDegisken.LOADINGMESAJ_BAGLANTI_1, mesaj(tekrar));
        // Cancelling the retry must bring the form back, which the visible login button proves.
        dugme(tekrar, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(giris.findViewById(R.id.button_giris).isShown());
    }

    @Test
    public void infoOpensFromTheLoginScreenAndExitAsksFirst() {
        MyActivity giris = Robolectric.buildActivity(MyActivity.class).setup().get();
        barItemi(giris, "Bilgi");
        Intent info = sonraki(giris);
        assertEquals(Info.class.getName(), info.getComponent().getClassName());
        Info ekran = Robolectric.buildActivity(Info.class, info).setup().get();
        barItemi(ekran, "Konum");
        // The Konum item on the Info screen closes it instead of opening anything.
        assertTrue(ekran.isFinishing());
        Giris ana = Robolectric.buildActivity(Giris.class).setup().get();
        barItemi(ana, "Çıkış");
        assertEquals(GlobalDegisken.LOADINGMESAJ_CIKIS_1, mesaj(yeniDialog(null)));
        // Exit only asks: while the confirmation dialog is open, the home screen is not finishing.
        assertTrue(!ana.isFinishing());
    }

    @Test
    public void loginProviderKeepsOneRow() {
        Login lgn = new Login(RuntimeEnvironment.getApplication());
        ContentValues cv = new ContentValues();
        cv.put("USERNAME", "ahmet");
        lgn.setLoginData(cv);
        cv.put("USERNAME", "mehmet");
        // The second write reuses the same ContentValues with a new name, so the test sees whether
        // a second save replaces the row or adds one.
        lgn.setLoginData(cv);
        assertEquals("mehmet", lgn.getLoginData("USERNAME"));
        // A count of 1 proves that saving again overwrote the single login row instead of
        // appending.
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver().query(
                android.net.Uri.withAppendedPath(com.ixlavik.LEDSiparis.db.LoginCP.CONTENT_URI, "login"), null, null, null, null).getCount());
    }

    @Test
    public void signInBranches() {
        // The sign-in call is made without any screen; error 0 means success, and the table it
        // returns is cast to LoginUye.
        TabloSoap iyi = new Soap().getUyeGiris("ACME", "mehmet", "5678", "1", GlobalDegisken.VERSION);
        assertEquals(0, iyi.getError());
        LoginUye uye = (LoginUye) iyi.getTbl();
        assertEquals("Mehmet Demir", uye.getKullaniciAciklama());
        assertEquals(0, uye.getFiyatDegistirme());
        TabloSoap kotu = new Soap().getUyeGiris("YOK", "mehmet", "5678", "1", GlobalDegisken.VERSION);
        // An unknown firm code comes back as error 1 with the server's message, not as a null
        // result.
        assertEquals(1, kotu.getError());
        assertEquals("Firma kodu bulunamadı: YOK", kotu.getErroMsg());
        sunucu.durdur();
        // When the service cannot be reached at all, the call returns null rather than a TabloSoap
        // that carries an error.
        assertNull(new Soap().getUyeGiris("ACME", "mehmet", "5678", "1", GlobalDegisken.VERSION));
    }
}
