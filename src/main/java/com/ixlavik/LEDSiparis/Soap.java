/*
 * Wraps each operation of a SOAP web service in one method and turns the reply into TabloSoap or
 * TabloSoapList objects. Each call method sends the company, user name, password, device id and
 * version, plus its own parameters. It first writes the endpoint URL, namespace, action and
 * operation name into the shared fields, packs its parameters into Prop entries and passes them to
 * getSoapObject, which builds a ksoap2 envelope, posts it over HTTP and returns the response
 * object. The caller then reads the RESULT child and parses its ERROR code. On 0 it copies the
 * rows under DATA into table objects through StringProperty; on 1 it copies ERRORMSG. Any
 * exception while reading the reply, including a null reply after a transport error, makes the
 * call method return null instead of a table.
 */
package com.ixlavik.LEDSiparis;

import android.util.Log;

import com.ixlavik.LEDSiparis.tablolar.EkstreListTbl;
import com.ixlavik.LEDSiparis.tablolar.IslemListTbl;
import com.ixlavik.LEDSiparis.tablolar.LoginUye;
import com.ixlavik.LEDSiparis.tablolar.MusteriDetayTbl;
import com.ixlavik.LEDSiparis.tablolar.MusteriListTbl;
import com.ixlavik.LEDSiparis.tablolar.ProductImages;
import com.ixlavik.LEDSiparis.tablolar.RaporListTbl;
import com.ixlavik.LEDSiparis.tablolar.TabloAciklamaDeger;
import com.ixlavik.LEDSiparis.tablolar.TabloParcaliTahsilat;
import com.ixlavik.LEDSiparis.tablolar.TabloPosList;
import com.ixlavik.LEDSiparis.tablolar.TabloSoap;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;
import com.ixlavik.LEDSiparis.tablolar.TabloTahsilat;
import com.ixlavik.LEDSiparis.tablolar.TabloUrunGrup;
import com.ixlavik.LEDSiparis.tablolar.TabloYazdir;
import com.ixlavik.LEDSiparis.tablolar.TabloZiyaret;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Four fields hold the target of the next request. The call methods write them and getSoapObject
 * or getSoapObjectBodyIn read them, so they must be set before a request is built.
 */
public class Soap {

    /**
     * Namespace of the request element. Every call method in this class assigns the same value.
     */
    String NAMESPACE;
    /**
     * Endpoint address, copied from GlobalDegisken.WEBSERVISURL at the start of every call, so a
     * change to that value takes effect on the next call.
     */
    String URL;
    /**
     * Passed to HttpTransportSE.call as the SOAP action. In every method here it is the namespace
     * followed by the operation name.
     */
    String SOAP_ACTION;
    /**
     * Name of the request element created in getSoapObject. It has to name the same operation as
     * SOAP_ACTION.
     */
    String METHOD_NAME;

    /**
     * Reads one named child of a reply element as text. ksoap2 renders an empty element as the
     * text anyType{}, so that value is turned into an empty string. Callers compare with "" to
     * detect an absent value; for example, an empty GRUP becomes "-1" in the product lists.
     */
    private String StringProperty(SoapObject result,String deger)
    {
        // The Safely variant is used so that a name missing from the row does not throw the way
        // getProperty(name) would.
        String sonucstr=result.getPropertySafelyAsString(deger).toString();
        if(sonucstr.equals("anyType{}"))
            sonucstr="";
        return sonucstr;
    }

    /* GİRİŞ */
    public TabloSoap getUyeGiris(Object Firma, Object User , Object Pass , Object UDID , Object Version)
    {
        // SIGNIN call. It sends only the five common parameters and, on success, fills one
        // LoginUye from the single ROW under DATA.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_SIGNIN";
        METHOD_NAME = "LEDMOBIL_SIGNIN";

        SoapObject result=null;
        TabloSoap tablo = null;
        String sonucstr;

        // Entries are added to the request in array order, and all five are serialized as strings.
        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS)
        };

        try {
            // getSoapObject returns null when the transport or XML parsing fails. The getProperty
            // call that follows then throws, and the catch below turns that into a null return.
            result = getSoapObject(propList);
            result=(SoapObject)result.getProperty("RESULT");
            sonucstr=StringProperty(result,"ERROR");
            // ERROR must be an integer text, so an empty or non-numeric value throws and the
            // method returns null. Any code other than 0 or 1 skips both branches below, and the
            // TabloSoap comes back with neither error nor data set here.
            int SonucInt=Integer.parseInt(sonucstr);

            // The wrapper is created only after ERROR has parsed, so a reply without a usable code
            // produces null rather than an empty wrapper.
            tablo=new TabloSoap();

            if(SonucInt==0){

                // Unlike the list calls, the login reply is read by name: DATA holds one ROW
                // element, and a missing ROW makes the cast or lookup fail and the method return
                // null.
                SoapObject satir=(SoapObject)((SoapObject)result.getProperty("DATA")).getProperty("ROW");

                tablo.setError(0);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));

                LoginUye uye=new LoginUye();
                uye.setKullaniciAciklama(StringProperty(satir,"KULLANICIACIKLAMA"));
                uye.setSonGiris(StringProperty(satir,"SONGIRIS"));
                // IZIN_SIPARIS and URUN_LISTELEME are parsed without an emptiness test, so an
                // empty value for either makes the whole login return null. The five DEGISTIRME
                // flags below are parsed only when non-empty.
                uye.setIzinSiparis(Integer.parseInt(StringProperty(satir,"IZIN_SIPARIS")));
                // Example: FIYAT_DEGISTIRME sent as an empty element becomes "" in StringProperty,
                // the test fails, and setFiyatDegistirme is never called, so LoginUye keeps
                // whatever it held before.
                if(StringProperty(satir,"FIYAT_DEGISTIRME")!=null && !StringProperty(satir,"FIYAT_DEGISTIRME").equals(""))
                uye.setFiyatDegistirme(Integer.parseInt(StringProperty(satir,"FIYAT_DEGISTIRME")));
                if(StringProperty(satir,"ISKONTO_DEGISTIRME")!=null && !StringProperty(satir,"ISKONTO_DEGISTIRME").equals(""))
                uye.setIskontoDegistirme(Integer.parseInt(StringProperty(satir,"ISKONTO_DEGISTIRME")));
                if(StringProperty(satir,"ISKONTO1_DEGISTIRME")!=null && !StringProperty(satir,"ISKONTO1_DEGISTIRME").equals(""))
                uye.setIskonto1Degistirme(Integer.parseInt(StringProperty(satir,"ISKONTO1_DEGISTIRME")));
                if(StringProperty(satir,"ISKONTO2_DEGISTIRME")!=null && !StringProperty(satir,"ISKONTO2_DEGISTIRME").equals(""))
                uye.setIskonto2Degistirme(Integer.parseInt(StringProperty(satir,"ISKONTO2_DEGISTIRME")));
                if(StringProperty(satir,"ISKONTO3_DEGISTIRME")!=null && !StringProperty(satir,"ISKONTO3_DEGISTIRME").equals(""))
                uye.setIskonto3Degistirme(Integer.parseInt(StringProperty(satir,"ISKONTO3_DEGISTIRME")));
                uye.setUrunListeleme(Integer.parseInt(StringProperty(satir,"URUN_LISTELEME")));

                // INFOMSG is stored on the member object as well as on the returned wrapper.
                uye.setInfoMsg(StringProperty(result,"INFOMSG"));
                // The credentials passed in are copied onto the member as text through toString,
                // because the parameters are typed Object. A null argument here throws and the
                // login returns null.
                uye.setCompany(Firma.toString());
                uye.setUsername(User.toString());
                uye.setPass(Pass.toString());

                tablo.setTbl(uye);
            }
            else if(SonucInt==1){

                // Error code 1 carries a message in ERRORMSG and no DATA, so the wrapper gets no
                // table.
                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }


        }catch (Exception ex)
        {
            // Every failure reaches the caller only as null. This includes transport errors,
            // missing elements, failed casts and bad numbers, and nothing is logged in this
            // method.
            return null;
        }

        return  tablo;
    }

    /* RAPOR */
    public TabloSoapList getRaporList(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object Key,Object Tarih,Object Chid)
    {
        // SINGLEREPORT call. It sends KEY, TARIH and CHID in addition to the common parameters and
        // returns one RaporListTbl per DATA child.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_SINGLEREPORT";
        METHOD_NAME = "LEDMOBIL_SINGLEREPORT";

        SoapObject result=null,dizi=null;
        TabloSoapList tablo = null;
        String sonucstr;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("KEY",Key,PropertyInfo.STRING_CLASS),
                new Prop("TARIH",Tarih,PropertyInfo.STRING_CLASS),
                new Prop("CHID",Chid,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);
            result=(SoapObject)result.getProperty("RESULT");

            // The error code is read from RESULT, not from the outer response object that
            // getSoapObject returned.
            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                // Every child of DATA is treated as one row, whatever its element name, because
                // the loop below reads children by index.
                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<RaporListTbl> tbl=new ArrayList<RaporListTbl>();

                // Logs the row count at error level before the loop, as every list call in this
                // class does.
                Log.e("PropertyCount",""+dizi.getPropertyCount());

                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    // A child that is a primitive and not a structured element would throw
                    // ClassCastException here, and the whole report call would then return null.
                    SoapObject satir=(SoapObject) dizi.getProperty(i);
                    RaporListTbl item=new RaporListTbl();

                    // ACIKLAMA becomes the title and DEGER the description. GRUP and RENK are
                    // copied unchanged as text.
                    item.setRaporBaslik(StringProperty(satir,"ACIKLAMA"));
                    item.setRaporAciklama(StringProperty(satir,"DEGER"));
                    item.setGrup(StringProperty(satir,"GRUP"));
                    item.setRenk(StringProperty(satir,"RENK"));

                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                // INFOMSG comes from RESULT, not from a row, and is set after the list has been
                // attached.
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }
        }catch (Exception ex)
        {
            return null;
        }


        return  tablo;

    }

    /* ISLEMLER */
    public TabloSoapList getIslemList(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object Tarih)
    {
        // DAYDOCUMENTS call. It sends a TARIH string and maps each DATA child to an IslemListTbl.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_DAYDOCUMENTS";
        METHOD_NAME = "LEDMOBIL_DAYDOCUMENTS";

        SoapObject result=null,dizi = null;
        TabloSoapList tablo = null;
        String sonucstr;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("TARIH",Tarih,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<IslemListTbl> tbl=new ArrayList<IslemListTbl>();

                Log.e("PropertyCount",""+dizi.getPropertyCount());

                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);
                    IslemListTbl item=new IslemListTbl();

                    // Every field stays a string, including TUTAR and SAAT, so no number or time
                    // is parsed here and malformed values cannot abort the call.
                    item.setId(StringProperty(satir,"ID"));
                    item.setTipi(StringProperty(satir,"TIP"));
                    item.setIslemCariUnvan(StringProperty(satir,"CARIUNVAN"));
                    item.setIslemEvrakNo(StringProperty(satir,"EVRAKNO"));
                    item.setIslemSaat(StringProperty(satir,"SAAT"));
                    item.setIslemTutar(StringProperty(satir,"TUTAR"));


                    tbl.add(item);

                }
                // With zero DATA children the wrapper still gets an empty list rather than null,
                // so callers can tell an empty day from a failed call.
                tablo.setTbl(tbl);

                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }
        }catch (Exception ex)
        {
            return null;
        }


        return  tablo;

    }

    /* MUSTERİ */
    public TabloSoapList getMusteriList(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object ArmaMetin, Object GPSENLEM, Object GPSBOYLAM ,Object Tarih, Object Rotadisi) {
        // CUSTOMERLIST2 call. It sends a search text, GPS coordinates, a date and a RUTDISI value,
        // and returns one MusteriListTbl per row.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_CUSTOMERLIST2";
        METHOD_NAME = "LEDMOBIL_CUSTOMERLIST2";

        SoapObject result = null, dizi = null;
        TabloSoapList tablo = null;

        String sonucstr;

        // ARAMAMETIN is the wire name for the ArmaMetin argument. Unlike every other call, TARIH
        // is declared with MarshalDate.DATE_CLASS and RUTDISI with INTEGER_CLASS, so those two
        // arguments are typed differently from the string parameters.
        Prop[] propList = {new Prop("COMPANY", Firma, PropertyInfo.STRING_CLASS),
                new Prop("USERNAME", User, PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD", Pass, PropertyInfo.STRING_CLASS),
                new Prop("UDID", UDID, PropertyInfo.STRING_CLASS),
                new Prop("VERSION", Version, PropertyInfo.STRING_CLASS),
                new Prop("ARAMAMETIN",ArmaMetin,PropertyInfo.STRING_CLASS),
                new Prop("GPSENLEM", GPSENLEM, PropertyInfo.STRING_CLASS),
                new Prop("GPSBOYLAM", GPSBOYLAM, PropertyInfo.STRING_CLASS),
                new Prop("TARIH",Tarih,MarshalDate.DATE_CLASS),
                new Prop("RUTDISI",Rotadisi,PropertyInfo.INTEGER_CLASS)
        };

        try {

            result = getSoapObject(propList);

            result = (SoapObject) result.getProperty("RESULT");

            // The same status handling as the other calls follows: parse ERROR, build the list on
            // 0, copy ERRORMSG on 1.
            sonucstr = StringProperty(result, "ERROR");
            int SonucInt = Integer.parseInt(sonucstr);
            tablo = new TabloSoapList();

            if (SonucInt == 0) {

                dizi = (SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<MusteriListTbl> tbl = new ArrayList<MusteriListTbl>();

                Log.e("PropertyCount", "" + dizi.getPropertyCount());

                for (int i = 0; i < dizi.getPropertyCount(); i++) {
                    SoapObject satir = (SoapObject) dizi.getProperty(i);
                    MusteriListTbl item = new MusteriListTbl();

                    // Balances, limits, coordinates and RENK are all copied as raw strings, so an
                    // empty element yields "" and never throws.
                    item.setMusteriID(StringProperty(satir, "ID"));
                    item.setMusteriKOD(StringProperty(satir, "KOD"));
                    item.setMusteriISIM(StringProperty(satir, "ISIM"));
                    item.setBakiye(StringProperty(satir, "BAKIYE"));
                    item.setKrediLimit(StringProperty(satir, "KREDILIMIT"));
                    item.setRiskLimit(StringProperty(satir, "RISKLIMIT"));
                    item.setCekBakiye(StringProperty(satir, "CEKBAKIYE"));
                    item.setSenetBakiye(StringProperty(satir, "SENETBAKIYE"));
                    item.setGpsEnlem(StringProperty(satir,"GPSENLEM"));
                    item.setGpsBoylam(StringProperty(satir,"GPSBOYLAM"));
                    item.setRenk(StringProperty(satir,"RENK"));

                    tbl.add(item);

                }
                tablo.setTbl(tbl);

                tablo.setInfoMsg(StringProperty(result, "INFOMSG"));
            } else if (SonucInt == 1) {

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result, "ERRORMSG"));

            }
        } catch (Exception ex) {
            return null;
        }


        return tablo;

    }

    /* SİPARİŞ */
    public TabloSoapList getSiparisGonder(Object Firma, Object User, Object Pass, Object UDID, Object Version, Object Xml)
    {

        // CUSTOMERORDER call. The whole order is sent as one XML string, and each DATA child
        // reports a result for the order.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_CUSTOMERORDER";
        METHOD_NAME = "LEDMOBIL_CUSTOMERORDER";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoapList tablo = null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("XML",Xml,PropertyInfo.STRING_CLASS)
        };

        try {


            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){
                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

        // Each reply row becomes a TabloZiyaret: SONUC goes into the ZiyaretId field, with MSG,
        // STOKID and DEPOMIKTAR stored beside it.
        List<TabloZiyaret> tbl=new ArrayList<TabloZiyaret>();
        for(int i=0;i<dizi.getPropertyCount();i++)
        {
            SoapObject satir=(SoapObject) dizi.getProperty(i);

            TabloZiyaret item=new TabloZiyaret();

            item.setZiyaretId(StringProperty(satir,"SONUC"));
            item.setMsg(StringProperty(satir,"MSG"));
            item.setStokid(StringProperty(satir,"STOKID"));
            item.setDepomiktar(StringProperty(satir,"DEPOMIKTAR"));


            tbl.add(item);

        }
        tablo.setTbl(tbl);
                // INFOMSG is set only in the success branch; the error branch sets ERRORMSG
                // instead.
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
        }  else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

        }

    }catch (Exception ex)
    {
        return null;
    }

        return  tablo;

}

    /**
     * DOCUMENTPRINT call for one DOCUMENTID and EVRAKNO. All DATA children write into a single
     * TabloYazdir, so when several rows arrive the PRINTOUT and PRINTOUT2 of the last row win.
     * With no rows, the TabloYazdir is returned as constructed.
     */
    public TabloSoap getIslemYazdir(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object Documantid,Object Evr) {
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_DOCUMENTPRINT";
        METHOD_NAME = "LEDMOBIL_DOCUMENTPRINT";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoap tablo=null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("DOCUMENTID",Documantid,PropertyInfo.STRING_CLASS),
                new Prop("EVRAKNO",Evr,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoap();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                TabloYazdir tbl=new TabloYazdir();
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    // Example: two rows with PRINTOUT values A and then B leave Sonucstr holding
                    // B.
                    tbl.setSonucstr(StringProperty(satir,"PRINTOUT"));
                    tbl.setSonucstr2(StringProperty(satir,"PRINTOUT2"));
                }
                tablo.setTbl(tbl);

                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }


        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;
    }
    /**
     * PRODUCTIMAGES call for one STOKID. As in the print call, each row overwrites STOKID and
     * GORSEL1 to GORSEL3 on the same ProductImages, so only the last row remains.
     */
    public TabloSoap getProductImages(Object Firma, Object User , Object Pass , Object UDID , Object Version, Object stokid) {

        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_PRODUCTIMAGES";
        METHOD_NAME = "LEDMOBIL_PRODUCTIMAGES";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoap tablo=null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("STOKID",stokid,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoap();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                // One object is created before the loop, so a reply with no rows still returns a
                // non-null ProductImages with nothing set by this method.
                ProductImages tbl=new ProductImages();
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    tbl.setStokId(StringProperty(satir,"STOKID"));
                    tbl.setImages1(StringProperty(satir,"GORSEL1"));
                    tbl.setImages2(StringProperty(satir,"GORSEL2"));
                    tbl.setImages3(StringProperty(satir,"GORSEL3"));

                }
                tablo.setTbl(tbl);

                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }


        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;
    }

/*KAMPANYA GÖNDER*/

public TabloSoapList getKampanyaGonder(Object Firma, Object User, Object Pass, Object UDID, Object Version, Object Xml)
{

    // SALESPROMOTION call. It sends an XML string and gets back one row per DATA child, each with
    // a result code and, when that code is positive, line data.
    URL = GlobalDegisken.WEBSERVISURL;
    NAMESPACE = "http://tempuri.org/";
    SOAP_ACTION = "http://tempuri.org/LEDMOBIL_SALESPROMOTION";
    METHOD_NAME = "LEDMOBIL_SALESPROMOTION";

    SoapObject result=null,dizi=null;
    String sonucstr;
    TabloSoapList tablo = null;

    Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
            new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
            new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
            new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
            new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
            new Prop("XML",Xml,PropertyInfo.STRING_CLASS)
    };

    try {


        result = getSoapObject(propList);

        result=(SoapObject)result.getProperty("RESULT");

        sonucstr=StringProperty(result,"ERROR");
        int SonucInt=Integer.parseInt(sonucstr);
        tablo=new TabloSoapList();

        // On success every DATA child produces a UrunListTbl, whether or not its SONUC is
        // positive.
        if(SonucInt==0){
               dizi=(SoapObject) result.getProperty("DATA");
            tablo.setError(0);

            List<UrunListTbl> tbl=new ArrayList<UrunListTbl>();
            for(int i=0;i<dizi.getPropertyCount();i++)
            {
                SoapObject satir=(SoapObject) dizi.getProperty(i);

                UrunListTbl item=new UrunListTbl();

                // SONUC and SONUCSTR are set on every row, so rows whose SONUC is not positive are
                // still added to the list but carry only these two fields.
                item.setSonuc(StringProperty(satir,"SONUC"));
                item.setSonucstr(StringProperty(satir,"SONUCSTR"));

                // SONUC must parse as an integer, so an empty or non-numeric value throws and the
                // whole call returns null. Example: "1" enters the block, while "0" or "-1" skips
                // it.
                if(Integer.parseInt(item.getSonuc())>0)
                {

                    item.setSatirtip(StringProperty(satir,"SATIRTIP"));
                    item.setUrunid(StringProperty(satir,"STOKID"));

                    // SATIRTIP selects the fields to read: "1" reads price and item discounts, "2"
                    // reads the two CARIISKONTO values, and anything else, including an empty
                    // SATIRTIP, reads the full line.
                    if(item.getSatirtip().equals("1")) {
                        item.setFiyat(StringProperty(satir,"FIYAT"));
                        // Item discounts are set only when present, so an absent ISK element
                        // leaves the UrunListTbl value unchanged instead of writing "".
                        if(!StringProperty(satir,"ISK1").equals(""))
                            item.setIskonto1(StringProperty(satir,"ISK1"));
                        if(!StringProperty(satir,"ISK2").equals(""))
                            item.setIskonto2(StringProperty(satir,"ISK2"));
                        if(!StringProperty(satir,"ISK3").equals(""))
                            item.setIskonto3(StringProperty(satir,"ISK3"));

                    }else if(item.getSatirtip().equals("2")) {
                        // For type 2 the CARIISKONTO values are set without an emptiness test, so
                        // an empty element stores "".
                        item.setCisk1(StringProperty(satir,"CARIISKONTO1"));
                        item.setCisk2(StringProperty(satir,"CARIISKONTO2"));
                    }else {
                        // This fallback combines the fields of types 1 and 2 with KDV, MIKTAR,
                        // BIRIM, STOKKOD and STOKISIM. Each of them is set only when non-empty.
                        item.setFiyat(StringProperty(satir,"FIYAT"));
                        if(!StringProperty(satir,"ISK1").equals(""))
                            item.setIskonto1(StringProperty(satir,"ISK1"));
                        if(!StringProperty(satir,"ISK2").equals(""))
                            item.setIskonto2(StringProperty(satir,"ISK2"));
                        if(!StringProperty(satir,"ISK3").equals(""))
                            item.setIskonto3(StringProperty(satir,"ISK3"));

                        if(!StringProperty(satir,"CARIISKONTO1").equals(""))
                            item.setCisk1(StringProperty(satir,"CARIISKONTO1"));
                        if(!StringProperty(satir,"CARIISKONTO2").equals(""))
                            item.setCisk2(StringProperty(satir,"CARIISKONTO2"));


                        if(!StringProperty(satir,"KDV").equals(""))
                            item.setKdvoran(StringProperty(satir,"KDV"));
                        if(!StringProperty(satir,"MIKTAR").equals(""))
                            item.setMiktar(StringProperty(satir,"MIKTAR"));
                        if(!StringProperty(satir,"BIRIM").equals(""))
                            item.setBirim(StringProperty(satir,"BIRIM"));
                        if(!StringProperty(satir,"STOKKOD").equals(""))
                            item.setUrunkod(StringProperty(satir,"STOKKOD"));
                        if(!StringProperty(satir,"STOKISIM").equals(""))
                            item.setUrun(StringProperty(satir,"STOKISIM"));
                    }

                    // Balance is set to the literal "0.00" for every positive row, because no
                    // BAKIYE field is read from this reply.
                    item.setBakiye("0.00");

                    // An empty GRUP becomes "-1", the same marker getUrunList uses, so both lists
                    // mark rows without a group the same way.
                    if(StringProperty(satir,"GRUP").equals(""))
                        item.setUrunGrup("-1");
                    else
                        item.setUrunGrup(StringProperty(satir,"GRUP"));



                }


                tbl.add(item);

            }
            tablo.setTbl(tbl);
            // INFOMSG is attached after the list, as in the other success branches.
            tablo.setInfoMsg(StringProperty(result,"INFOMSG"));

        } else if(SonucInt==1){

            tablo.setError(1);
            tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

        }


    }catch (Exception ex)
    {
        return null;
    }

    return  tablo;

}

    /* FATURA GÖNDER */
    public TabloSoapList getFaturaGonder(Object Firma, Object User, Object Pass, Object UDID, Object Version, Object Xml)

    {
        // CUSTOMERINVOICE call. It has the same request shape as the order call, and its reply
        // rows also carry print text.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_CUSTOMERINVOICE";
        METHOD_NAME = "LEDMOBIL_CUSTOMERINVOICE";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoapList tablo = null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("XML",Xml,PropertyInfo.STRING_CLASS)
        };

        try {


            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<TabloZiyaret> tbl=new ArrayList<TabloZiyaret>();
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    TabloZiyaret item=new TabloZiyaret();

                    item.setZiyaretId(StringProperty(satir,"SONUC"));
                    item.setMsg(StringProperty(satir,"MSG"));
                    item.setStokid(StringProperty(satir,"STOKID"));
                    item.setDepomiktar(StringProperty(satir,"DEPOMIKTAR"));
                    // PRINTOUT is always copied, even when empty.
                    item.setPrintout(StringProperty(satir,"PRINTOUT"));

                    // PRINTOUT2 is stored only when it has at least one character, so an absent
                    // second printout leaves TabloZiyaret's own value in place.
                    if(StringProperty(satir,"PRINTOUT2").length()>0)
                        item.setPrintout2(StringProperty(satir,"PRINTOUT2"));

                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));

            } else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }



        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;
    }
    /* TAHSİLAT */

    public TabloSoapList getTahsilatGonder(Object Firma, Object User, Object Pass, Object UDID, Object Version, Object Xml)
    {

        // SAVECOLLECTION call. It sends an XML string and maps each row's SONUC, SONUCSTR and
        // PRINTOUT into a TabloTahsilat as status, message and print text.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_SAVECOLLECTION";
        METHOD_NAME = "LEDMOBIL_SAVECOLLECTION";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoapList tablo=null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("XML",Xml,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

        List<TabloTahsilat> tbl=new ArrayList<TabloTahsilat>();
        for(int i=0;i<dizi.getPropertyCount();i++)
        {
            SoapObject satir=(SoapObject) dizi.getProperty(i);

            TabloTahsilat item=new TabloTahsilat();

            // SONUC is kept as text here, unlike the promotion call, so a non-numeric value does
            // not abort the call.
            item.setDurum(StringProperty(satir,"SONUC"));
            item.setMesaj(StringProperty(satir,"SONUCSTR"));
            item.setPrintout(StringProperty(satir,"PRINTOUT"));

            tbl.add(item);

        }
        tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }


    }catch (Exception ex)
    {
        return null;
    }

        return  tablo;

}

    /*ZİYARET*/
    /* ZİYARET BAŞLAT */
    public TabloSoap getZiyaretBaslangic(Object Firma, Object User , Object Pass , Object UDID , Object Version, Object Xml)
    {
        // CUSTOMERSTARTVISIT call. It sends an XML string and returns a single TabloZiyaret whose
        // ZiyaretId is read from the ID column.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_CUSTOMERSTARTVISIT";
        METHOD_NAME = "LEDMOBIL_CUSTOMERSTARTVISIT";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoap tablo = null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("XML",Xml,PropertyInfo.STRING_CLASS)
        };

        try {

            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoap();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                // Created before the loop, so with no DATA rows this empty object is what gets
                // returned.
                TabloZiyaret tbl=new TabloZiyaret();

                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    TabloZiyaret item=new TabloZiyaret();

                    item.setZiyaretId(StringProperty(satir,"ID"));

                    // Each row replaces the previous result. With rows carrying ID 5 and then 6,
                    // the returned table holds 6.
                    tbl=item;

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));

            } else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }

        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;

    }

    /* ZİYARET BİTİR */
    public TabloSoap getZiyaretBitis(Object Firma, Object User , Object Pass , Object UDID , Object Version, Object Xml)
    {
        // CUSTOMERENDVISIT call. It has the same shape as the start call, but reads each row's
        // SONUC rather than ID into the ZiyaretId field, again keeping only the last row.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_CUSTOMERENDVISIT";
        METHOD_NAME = "LEDMOBIL_CUSTOMERENDVISIT";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoap tablo = null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("XML",Xml,PropertyInfo.STRING_CLASS)
        };

        try {

            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoap();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                TabloZiyaret tbl=new TabloZiyaret();

                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    TabloZiyaret item=new TabloZiyaret();

                    // SONUC is stored as text, so whatever status the server sends is passed
                    // through without parsing.
                    item.setZiyaretId(StringProperty(satir,"SONUC"));

                    tbl=item;

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));

            } else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }

        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;

    }

    /* MÜŞTERİ DETAY */
    public TabloSoap getMusteriDetay(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object Chid)
          {
              // CUSTOMERDETAIL call for one CHID. All rows collapse into one MusteriDetayTbl, with
              // the last row winning, and an empty DATA returns an unfilled table.
              URL = GlobalDegisken.WEBSERVISURL;
              NAMESPACE = "http://tempuri.org/";
              SOAP_ACTION = "http://tempuri.org/LEDMOBIL_CUSTOMERDETAIL";
              METHOD_NAME = "LEDMOBIL_CUSTOMERDETAIL";

              SoapObject result=null,dizi=null;
              String sonucstr;
              TabloSoap tablo = null;

              // The trailing comma after the last entry is legal in a Java array initializer and
              // adds no element, so six parameters are sent.
              Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                      new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                      new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                      new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                      new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                      new Prop("CHID",Chid,PropertyInfo.STRING_CLASS),

              };

              try {

                  result = getSoapObject(propList);

                  result=(SoapObject)result.getProperty("RESULT");

                  sonucstr=StringProperty(result,"ERROR");
                  int SonucInt=Integer.parseInt(sonucstr);
                  tablo=new TabloSoap();

                  if(SonucInt==0){

                      dizi=(SoapObject) result.getProperty("DATA");
                      tablo.setError(0);

                      MusteriDetayTbl tbl=new MusteriDetayTbl();

                      for(int i=0;i<dizi.getPropertyCount();i++)
                      {
                          SoapObject satir=(SoapObject) dizi.getProperty(i);

                          MusteriDetayTbl item=new MusteriDetayTbl();

                          // ISIM is stored as the Unvan, and ILI and ILCESI as the city and
                          // district fields. All are copied as text.
                          item.setKod(StringProperty(satir,"KOD"));
                          item.setUnvan(StringProperty(satir,"ISIM"));
                          item.setBakiye(StringProperty(satir,"BAKIYE"));
                          item.setKredilimit(StringProperty(satir,"KREDILIMIT"));
                          item.setRisklimit(StringProperty(satir,"RISKLIMIT"));
                          item.setVadegun(StringProperty(satir,"VADEGUN"));
                          item.setVadeborc(StringProperty(satir,"VADEBORC"));
                          item.setAdres(StringProperty(satir,"ADRES"));
                          item.setIl(StringProperty(satir,"ILI"));
                          item.setIlce(StringProperty(satir,"ILCESI"));
                          item.setCisk1(StringProperty(satir,"CISK1"));
                          item.setCisk2(StringProperty(satir,"CISK2"));
                          // KDVDAHIL is the only value parsed as a number here, with no emptiness
                          // test, so an empty element makes the whole detail call return null.
                          item.setKdvdahil(Integer.parseInt(StringProperty(satir,"KDVDAHIL")));
                          item.setEfaturaDurum(StringProperty(satir,"EFATURA"));

                          tbl=item;

                      }
                      tablo.setTbl(tbl);
                      tablo.setInfoMsg(StringProperty(result,"INFOMSG"));


                  } else if(SonucInt==1){

                      tablo.setError(1);
                      tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

                  }

              }catch (Exception ex)
              {
                  return null;
              }

              return  tablo;
}

    /* BANKA */
    public TabloSoapList getBankaList(Object Firma, Object User, Object Pass, Object UDID, Object Version)
    {
        // BANKLIST call with only the common parameters. Each bank is stored in a TabloUrunGrup
        // with its numeric ID and with BANKAISIM as the value.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_BANKLIST";
        METHOD_NAME = "LEDMOBIL_BANKLIST";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoapList tablo = null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<TabloUrunGrup> tbl=new ArrayList<TabloUrunGrup>();
                Log.e("PropertyCount", "" + dizi.getPropertyCount());
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    TabloUrunGrup item=new TabloUrunGrup();

                    // ID must be an integer text. One bad row makes the whole list call return
                    // null; that row is not simply skipped.
                    item.setId(Integer.parseInt(StringProperty(satir,"ID")));
                    item.setDeger(StringProperty(satir,"BANKAISIM"));


                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));

            } else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }




        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;
    }

    /* PARÇALI SENETLERİ GETİRİR */
    public TabloSoapList getParcaliSenet(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object CHID)
    {
        // VOUCHERLIST call for one CHID. Each row gives ID, TUTARKALAN, SENETNO, TUTAR and
        // VADETARIH, all kept as strings, so no row can fail on number parsing.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_VOUCHERLIST";
        METHOD_NAME = "LEDMOBIL_VOUCHERLIST";

        SoapObject result=null,dizi = null;
        String sonucstr;
        TabloSoapList tablo = null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("CHID",CHID,PropertyInfo.STRING_CLASS)

        };

        try {

            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<TabloParcaliTahsilat> tbl=new ArrayList<TabloParcaliTahsilat>();

                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    // The item is created before the row is fetched; the order has no effect
                    // because both happen on every pass.
                    TabloParcaliTahsilat item=new TabloParcaliTahsilat();

                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    item.setId(StringProperty(satir,"ID"));
                    item.setKalanTutar(StringProperty(satir,"TUTARKALAN"));
                    item.setSenetNo(StringProperty(satir,"SENETNO"));
                    item.setTutar(StringProperty(satir,"TUTAR"));
                    item.setVadeTarihi(StringProperty(satir,"VADETARIH"));


                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }

        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;

    }

    /* POS LİSTE */
    public TabloSoapList getPosList(Object Firma, Object User , Object Pass , Object UDID , Object Version)
    {
        // POSLIST call with only the common parameters. Each row's ID, KOD and ISIM fill a
        // TabloPosList, with ISIM going into the Pos field.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_POSLIST";
        METHOD_NAME = "LEDMOBIL_POSLIST";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoapList tablo = null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<TabloPosList> tbl=new ArrayList<TabloPosList>();
                Log.e("PropertyCount", "" + dizi.getPropertyCount());
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    TabloPosList item=new TabloPosList();

                   item.setId(StringProperty(satir,"ID"));
                    item.setKod(StringProperty(satir,"KOD"));
                    item.setPos(StringProperty(satir,"ISIM"));


                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }




        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;

    }

    /* ÜRÜN GRUP */
    public TabloSoapList getUrunGrupList(Object Firma, Object User , Object Pass , Object UDID , Object Version)
    {
        // PRODUCTGROUPLIST call. Unlike the other lists, the table holds plain strings, one GRUP
        // value per row.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_PRODUCTGROUPLIST";
        METHOD_NAME = "LEDMOBIL_PRODUCTGROUPLIST";

        SoapObject result=null,dizi = null;
        String sonucstr;
        TabloSoapList tablo = null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<String> tbl=new ArrayList<String>();
                Log.e("PropertyCount", "" + dizi.getPropertyCount());
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    // An empty group arrives here as "" and is kept that way; the "-1" marker is
                    // applied only to product rows.
                    String item=StringProperty(satir,"GRUP");


                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }




        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;

    }

    /* ÜRÜN LIST*/

    public TabloSoapList getUrunList(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object ArmaMetin, Object Grubu,Object Chid)
    {
        // PRODUCTLIST call filtered by ARAMAMETIN, GRUP and CHID. Each row becomes a UrunListTbl
        // with price, three item discounts, tax rate and unit.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_PRODUCTLIST";
        METHOD_NAME = "LEDMOBIL_PRODUCTLIST";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoapList tablo=null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("ARAMAMETIN",ArmaMetin,PropertyInfo.STRING_CLASS),
                new Prop("GRUP",Grubu,PropertyInfo.STRING_CLASS),
                new Prop("CHID",Chid,PropertyInfo.STRING_CLASS),
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<UrunListTbl> tbl=new ArrayList<UrunListTbl>();
                Log.e("PropertyCount",""+dizi.getPropertyCount());
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    UrunListTbl item=new UrunListTbl();

                    item.setUrunid(StringProperty(satir,"ID"));
                    item.setUrunkod(StringProperty(satir,"KOD"));
                    item.setUrun(StringProperty(satir,"ISIM"));
                    item.setBakiye(StringProperty(satir,"BAKIYE"));
                    item.setFiyat(StringProperty(satir,"FIYAT"));
                    // Unlike the promotion reply, these discounts are set even when empty, so an
                    // empty ISK element stores "".
                    item.setIskonto1(StringProperty(satir,"ISK1"));
                    item.setIskonto2(StringProperty(satir,"ISK2"));
                    item.setIskonto3(StringProperty(satir,"ISK3"));
                    item.setKdvoran(StringProperty(satir,"KDV"));
                    item.setBirim(StringProperty(satir,"BIRIM"));

                    // Example: a row with an empty GRUP element gets UrunGrup "-1", and GRUP "A"
                    // is stored as "A".
                    if(StringProperty(satir,"GRUP").equals(""))
                        item.setUrunGrup("-1");
                    else
                      item.setUrunGrup(StringProperty(satir,"GRUP"));



                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }


        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;

    }

    /* FİRMA-CARİ EKSTRES LİSTE */
    public TabloSoapList getEkstreList(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object CHID,Object INITIALDATE,Object FINALDATE)
    {
        // CUSTOMERTRANSACTIONLIST call for one CHID between INITIALDATE and FINALDATE, both sent
        // as strings. BORC, ALACAK and the two balance columns are kept as text.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_CUSTOMERTRANSACTIONLIST";
        METHOD_NAME = "LEDMOBIL_CUSTOMERTRANSACTIONLIST";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoapList tablo=null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("CHID",CHID,PropertyInfo.STRING_CLASS),
                new Prop("INITIALDATE",INITIALDATE,PropertyInfo.STRING_CLASS),
                new Prop("FINALDATE",FINALDATE,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<EkstreListTbl> tbl=new ArrayList<EkstreListTbl>();
                Log.e("PropertyCount", "" + dizi.getPropertyCount());
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    EkstreListTbl item=new EkstreListTbl();

                    // Ten columns are copied per row without parsing, so the rows appear in the
                    // list in the order the server sends them.
                    item.setId(StringProperty(satir,"ID"));
                    item.setTarih(StringProperty(satir,"TARIH"));
                    item.setAciklama(StringProperty(satir,"ACIKLAMA"));
                    item.setEvrakno(StringProperty(satir,"EVRAKNO"));
                    item.setIslemtipi(StringProperty(satir,"ISLEMTIPI"));
                    item.setVadetarih(StringProperty(satir,"VADETARIH"));
                    item.setBorc(StringProperty(satir,"BORC"));
                    item.setAlacak(StringProperty(satir,"ALACAK"));
                    item.setBorcbakiye(StringProperty(satir,"BORCBAKIYE"));
                    item.setAlacakbakiye(StringProperty(satir,"ALACAKBAKIYE"));


                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));

            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }



        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;

    }


    /* FİRMA-CARİ EKSTRES DETAY İŞLEM*/

    public TabloSoapList getIslemDetayList(Object Firma, Object User , Object Pass , Object UDID , Object Version,Object TRANSACTIONID)
    {
        // CUSTOMERTRANSACTIONDETAIL call for one TRANSACTIONID. The detail arrives as ACIKLAMA and
        // DEGER pairs, one TabloAciklamaDeger per row, so the server decides how many lines are
        // shown.
        URL = GlobalDegisken.WEBSERVISURL;
        NAMESPACE = "http://tempuri.org/";
        SOAP_ACTION = "http://tempuri.org/LEDMOBIL_CUSTOMERTRANSACTIONDETAIL";
        METHOD_NAME = "LEDMOBIL_CUSTOMERTRANSACTIONDETAIL";

        SoapObject result=null,dizi=null;
        String sonucstr;
        TabloSoapList tablo=null;

        Prop[] propList={new Prop("COMPANY",Firma,PropertyInfo.STRING_CLASS),
                new Prop("USERNAME",User,PropertyInfo.STRING_CLASS),
                new Prop("PASSWORD",Pass,PropertyInfo.STRING_CLASS),
                new Prop("UDID",UDID,PropertyInfo.STRING_CLASS),
                new Prop("VERSION",Version,PropertyInfo.STRING_CLASS),
                new Prop("TRANSACTIONID",TRANSACTIONID,PropertyInfo.STRING_CLASS)
        };

        try {
            result = getSoapObject(propList);

            result=(SoapObject)result.getProperty("RESULT");

            sonucstr=StringProperty(result,"ERROR");
            int SonucInt=Integer.parseInt(sonucstr);
            tablo=new TabloSoapList();

            if(SonucInt==0){

                dizi=(SoapObject) result.getProperty("DATA");
                tablo.setError(0);

                List<TabloAciklamaDeger> tbl=new ArrayList<TabloAciklamaDeger>();
                Log.e("PropertyCount", "" + dizi.getPropertyCount());
                for(int i=0;i<dizi.getPropertyCount();i++)
                {
                    SoapObject satir=(SoapObject) dizi.getProperty(i);

                    TabloAciklamaDeger item=new TabloAciklamaDeger();

                    item.setAciklama(StringProperty(satir,"ACIKLAMA"));
                    item.setDeger(StringProperty(satir,"DEGER"));

                    tbl.add(item);

                }
                tablo.setTbl(tbl);
                tablo.setInfoMsg(StringProperty(result,"INFOMSG"));
            }
            else if(SonucInt==1){

                tablo.setError(1);
                tablo.setErroMsg(StringProperty(result,"ERRORMSG"));

            }



        }catch (Exception ex)
        {
            return null;
        }

        return  tablo;

    }


    /* SOAP FACTORY */
    public SoapObject getSoapObject(Prop[] propList){

        // Every call method in this class sends its request through here. It reads NAMESPACE,
        // METHOD_NAME, URL and SOAP_ACTION, so those must already hold the intended operation.
        SoapObject result = null;

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        // Each Prop becomes a fresh PropertyInfo, added in array order under the request element.
        for(int i=0;propList.length>i;i++) Request.addProperty(propList[i].propertyInfo());

        // SOAP 1.1 envelope. Setting dotNet makes ksoap2 write the request in the form ASP.NET web
        // services expect, with parameters in the operation's namespace.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        envelope.dotNet=true;
        // The second argument is the timeout in milliseconds: 1000*60*3 is 180000, which is three
        // minutes.
        HttpTransportSE aht=new HttpTransportSE(URL,1000*60*3);

        // With debug on, the transport keeps the raw response text, which the next log line
        // prints.
        aht.debug = true;
        try{

            aht.call(SOAP_ACTION, envelope);
            Log.e("responseDump",aht.responseDump);
            // getResponse returns the first child of the body, the operation's result element, and
            // callers then look up RESULT inside it. A SOAP fault is thrown as SoapFault, which
            // ksoap2 derives from IOException, so the first catch handles it.
            result=(SoapObject) envelope.getResponse();

        }catch (IOException ex){
            // Transport and parse errors are passed to Kutuk, and the method then returns null.
            // Runtime errors such as a failed cast are not caught here and reach the caller's own
            // catch.
            new Kutuk(ex);
        } catch (XmlPullParserException ex){
            new Kutuk(ex);
        }

        return result;
    }

    /**
     * Builds the same request as getSoapObject, but returns the whole body object envelope.bodyIn
     * instead of its first child, and uses HttpTransportSE's default timeout. The result is logged
     * before it is returned and is null if the call failed.
     */
    public SoapObject getSoapObjectBodyIn(Prop[] propList){

        SoapObject result=null;

        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        for(int i=0;propList.length>i;i++) Request.addProperty(propList[i].propertyInfo());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.setOutputSoapObject(Request);
        envelope.dotNet=true;
        HttpTransportSE aht=new HttpTransportSE(URL);

        aht.debug = true;
        try{

            aht.call(SOAP_ACTION, envelope);

            // bodyIn holds the parsed body, so callers of this method must step down one more
            // level than callers of getSoapObject to reach RESULT.
            result= (SoapObject)envelope.bodyIn;

        }catch (IOException ex){
            new Kutuk(ex);
        } catch (XmlPullParserException ex){
            new Kutuk(ex);
        }
        Log.e("BodyInSonuc", "" + result);
        return result;
    }

    /**
     * One request parameter: its wire name, its value and the ksoap2 type class used to serialize
     * it.
     */
    class Prop{

        String name; Object val ; Class type;

        Prop(String name,Object val ,Class type){
            this.name=name;
            this.val=val;
            this.type=type;
        }

        /**
         * Builds a new PropertyInfo on each call, so the same Prop can be added to more than one
         * request without sharing state.
         */
        public PropertyInfo propertyInfo(){

            PropertyInfo prop = new PropertyInfo();
            prop.setName(name);
            prop.setValue(val);
            prop.setType(type);

            return prop;
        }

    }

    /**
     * Builds a one-element header array whose TabletServiceAuthentication element in namespace NS
     * contains UserName and Password text children. It is static and reads none of the instance
     * fields.
     */
    public static Element[] getHeader(String NS){

        Element UserElement = new Element().createElement(NS, "UserName");
        UserElement.addChild(Node.TEXT, "Tablet");
        Element PasswordElement = new Element().createElement(NS, "Password");
        PasswordElement.addChild(Node.TEXT, "{SERVICE-PASSWORD-PLACEHOLDER}");
        Element headerElement = new Element().createElement(NS,
                "TabletServiceAuthentication");
        // Children are added in order, so UserName precedes Password inside the header element.
        headerElement.addChild(Node.ELEMENT, UserElement);
        headerElement.addChild(Node.ELEMENT, PasswordElement);

        return new Element[] { headerElement };
    }


}
