// Stand-in for the company's LEDMOBIL SOAP web service, which cannot be had here: an HTTP server on
// loopback that answers the LEDMOBIL_* methods from its seed data (veri.txt beside it) and from
// what the app sends. Orders, invoices, collections and visits are kept in memory.
package ledmobil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class LedMobil {

    static final Locale TR = new Locale("tr", "TR");
    static final DateTimeFormatter GUN = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    static final DateTimeFormatter SAAT = DateTimeFormatter.ofPattern("HH:mm");
    static final Map<String, String> TAHSILAT_TURLERI = Map.of("N2", "Nakit", "P1", "Kredi Kartı", "M1", "Çek", "Z1", "Senet", "NA", "Parçalı Senet");

    /** A document that the app sent: an order, an invoice or a collection. */
    public static class Belge {
        public String id;
        public String tur; // SIPARIS, FATURA or TAHSILAT
        public String tip; // the invoice type or the collection type (N2, P1, ...)
        public String kullanici;
        public String chid;
        public String evrakNo;
        public String ziyaretId;
        public String aciklama;
        public LocalDateTime zaman;
        public double tutar;
        public Map<String, String> baslik;
        public List<Map<String, String>> kalemler = new ArrayList<>();
    }

    final Map<String, List<Map<String, String>>> veri = new LinkedHashMap<>();
    public final List<Belge> belgeler = new ArrayList<>();
    public final Map<String, Map<String, String>> ziyaretler = new LinkedHashMap<>();
    private HttpServer server;
    private int sayac = 1000;

    public static LedMobil baslat() throws IOException {
        LedMobil sunucu = new LedMobil();
        sunucu.yukle();
        sunucu.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sunucu.server.createContext("/", sunucu::cevapla);
        sunucu.server.setExecutor(Executors.newCachedThreadPool());
        sunucu.server.start();
        return sunucu;
    }

    public String adres() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/service.asmx";
    }

    public void durdur() {
        server.stop(0);
    }

    void yukle() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(LedMobil.class.getResourceAsStream("veri.txt"), StandardCharsets.UTF_8))) {
            List<Map<String, String>> tablo = null;
            String[] basliklar = null;
            for (String satir; (satir = in.readLine()) != null; ) {
                if (satir.isBlank() || satir.startsWith("#")) {
                    continue;
                }
                if (satir.startsWith("[")) {
                    tablo = new ArrayList<>();
                    veri.put(satir.substring(1, satir.length() - 1), tablo);
                    basliklar = null;
                } else if (basliklar == null) {
                    basliklar = satir.split("\\|");
                } else {
                    String[] alanlar = satir.split("\\|", -1);
                    Map<String, String> kayit = new LinkedHashMap<>();
                    for (int i = 0; i < basliklar.length; i++) {
                        kayit.put(basliklar[i], i < alanlar.length ? alanlar[i] : "");
                    }
                    tablo.add(kayit);
                }
            }
        }
    }

    public List<Map<String, String>> tablo(String ad) {
        return veri.get(ad);
    }

    /** The first row of a table whose column equals the value, or null. */
    public Map<String, String> bul(String tablo, String kolon, String deger) {
        for (Map<String, String> kayit : veri.get(tablo)) {
            if (kayit.get(kolon).equals(deger)) {
                return kayit;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ HTTP and SOAP

    void cevapla(HttpExchange exchange) throws IOException {
        String cevap;
        int durum = 200;
        try {
            Document istek = xml(exchange.getRequestBody().readAllBytes());
            Element govde = cocuk(istek.getDocumentElement(), "Body");
            Element metod = ilkEleman(govde);
            Map<String, String> p = new LinkedHashMap<>();
            for (Node n = metod.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    p.put(n.getLocalName(), n.getTextContent());
                }
            }
            synchronized (this) {
                cevap = zarf(metod.getLocalName(), isle(metod.getLocalName(), p));
            }
        } catch (Exception e) {
            e.printStackTrace();
            durum = 500;
            cevap = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                    + "<faultcode>soap:Server</faultcode><faultstring>" + kacis(String.valueOf(e)) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
        byte[] bytes = cevap.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(durum, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Document xml(byte[] bytes) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    }

    /** The XML that the app sends as a parameter. */
    static Element icXml(String metin) throws Exception {
        return xml(metin.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
    }

    static Element cocuk(Element e, String ad) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ad.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    static Element ilkEleman(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    static List<Element> cocuklar(Element e) {
        List<Element> liste = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                liste.add((Element) n);
            }
        }
        return liste;
    }

    /** An element's children as name → text. */
    static Map<String, String> alanlar(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Element c : cocuklar(e)) {
            m.put(c.getNodeName(), c.getTextContent().trim());
        }
        return m;
    }

    static String kacis(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The result of one call: ERROR 0 with rows, or ERROR 1 with a message. */
    static class Sonuc {
        int hata;
        String mesaj = "";
        String bilgi = "";
        List<Map<String, String>> satirlar = new ArrayList<>();

        Sonuc satir(Object... ad_deger) {
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < ad_deger.length; i += 2) {
                m.put((String) ad_deger[i], String.valueOf(ad_deger[i + 1]));
            }
            satirlar.add(m);
            return this;
        }
    }

    static Sonuc hata(String mesaj) {
        Sonuc s = new Sonuc();
        s.hata = 1;
        s.mesaj = mesaj;
        return s;
    }

    static String zarf(String metod, Sonuc s) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        sb.append('<').append(metod).append("Response xmlns=\"http://tempuri.org/\"><").append(metod).append("Result><RESULT>");
        sb.append("<ERROR>").append(s.hata).append("</ERROR><ERRORMSG>").append(kacis(s.mesaj)).append("</ERRORMSG>");
        sb.append("<INFOMSG>").append(kacis(s.bilgi)).append("</INFOMSG><DATA>");
        for (Map<String, String> satir : s.satirlar) {
            sb.append("<ROW>");
            satir.forEach((k, v) -> sb.append('<').append(k).append('>').append(kacis(v)).append("</").append(k).append('>'));
            sb.append("</ROW>");
        }
        sb.append("</DATA></RESULT></").append(metod).append("Result></").append(metod).append("Response></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    // ------------------------------------------------------------------ the methods

    Sonuc isle(String metod, Map<String, String> p) throws Exception {
        Map<String, String> firma = bul("FIRMA", "KOD", p.getOrDefault("COMPANY", ""));
        if (firma == null) {
            return hata("Firma kodu bulunamadı: " + p.get("COMPANY"));
        }
        Map<String, String> kullanici = null;
        for (Map<String, String> k : veri.get("KULLANICI")) {
            if (k.get("FIRMA").equals(firma.get("KOD")) && k.get("KOD").equals(p.get("USERNAME"))) {
                kullanici = k;
            }
        }
        if (kullanici == null || !kullanici.get("SIFRE").equals(p.get("PASSWORD"))) {
            return hata("Kullanıcı adı veya şifre hatalı.");
        }
        String k = kullanici.get("KOD");
        switch (metod) {
            case "LEDMOBIL_SIGNIN":
                return giris(kullanici);
            case "LEDMOBIL_CUSTOMERLIST2":
                return musteriListesi(p);
            case "LEDMOBIL_CUSTOMERDETAIL":
                return musteriDetay(p.get("CHID"));
            case "LEDMOBIL_CUSTOMERSTARTVISIT":
                return ziyaretBaslat(k, cocuk(icXml(p.get("XML")), "ZIYARETBASLANGIC"));
            case "LEDMOBIL_CUSTOMERENDVISIT":
                return ziyaretBitir(alanlar(cocuk(icXml(p.get("XML")), "ZIYARETBITIS")));
            case "LEDMOBIL_PRODUCTGROUPLIST":
                return urunGruplari();
            case "LEDMOBIL_PRODUCTLIST":
                return urunListesi(p.get("ARAMAMETIN"), p.get("GRUP"), p.get("CHID"));
            case "LEDMOBIL_PRODUCTIMAGES":
                return urunGorselleri(p.get("STOKID"));
            case "LEDMOBIL_SALESPROMOTION":
                return kampanya(icXml(p.get("XML")));
            case "LEDMOBIL_CUSTOMERORDER":
                return siparis(k, icXml(p.get("XML")));
            case "LEDMOBIL_CUSTOMERINVOICE":
                return fatura(k, icXml(p.get("XML")));
            case "LEDMOBIL_SAVECOLLECTION":
                return tahsilat(k, icXml(p.get("XML")));
            case "LEDMOBIL_BANKLIST":
                return liste("BANKA", "ID", "BANKAISIM");
            case "LEDMOBIL_POSLIST":
                return liste("POS", "ID", "KOD", "ISIM");
            case "LEDMOBIL_VOUCHERLIST":
                return senetler(p.get("CHID"));
            case "LEDMOBIL_CUSTOMERTRANSACTIONLIST":
                return ekstre(p.get("CHID"), LocalDate.parse(p.get("INITIALDATE"), GUN), LocalDate.parse(p.get("FINALDATE"), GUN));
            case "LEDMOBIL_CUSTOMERTRANSACTIONDETAIL":
                return hareketDetay(p.get("TRANSACTIONID"));
            case "LEDMOBIL_SINGLEREPORT":
                return rapor(k, p.get("KEY"), LocalDate.parse(p.get("TARIH"), GUN));
            case "LEDMOBIL_DAYDOCUMENTS":
                return gununBelgeleri(k, LocalDate.parse(p.get("TARIH"), GUN));
            case "LEDMOBIL_DOCUMENTPRINT":
                return belgeYazdir(k, p.get("DOCUMENTID"), p.get("EVRAKNO"));
            default:
                return hata("Bilinmeyen metod: " + metod);
        }
    }

    Sonuc giris(Map<String, String> kullanici) {
        Sonuc s = new Sonuc().satir("KULLANICIACIKLAMA", kullanici.get("ACIKLAMA"), "SONGIRIS", kullanici.get("SONGIRIS"),
                "IZIN_SIPARIS", kullanici.get("IZIN_SIPARIS"), "FIYAT_DEGISTIRME", kullanici.get("FIYAT_DEGISTIRME"),
                "ISKONTO_DEGISTIRME", kullanici.get("ISKONTO_DEGISTIRME"), "ISKONTO1_DEGISTIRME", kullanici.get("ISKONTO1_DEGISTIRME"),
                "ISKONTO2_DEGISTIRME", kullanici.get("ISKONTO2_DEGISTIRME"), "ISKONTO3_DEGISTIRME", kullanici.get("ISKONTO3_DEGISTIRME"),
                "URUN_LISTELEME", kullanici.get("URUN_LISTELEME"));
        s.bilgi = "Hoş geldiniz, " + kullanici.get("ACIKLAMA");
        kullanici.put("SONGIRIS", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")));
        return s;
    }

    static double sayi(String s) {
        return s == null || s.isBlank() ? 0 : Double.parseDouble(s.trim());
    }

    static String tl(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    Sonuc musteriListesi(Map<String, String> p) {
        String arama = p.getOrDefault("ARAMAMETIN", "").toLowerCase(TR);
        String rut = "0".equals(p.get("RUTDISI")) ? "1" : "0";
        long enlem = (long) sayi(p.get("GPSENLEM"));
        long boylam = (long) sayi(p.get("GPSBOYLAM"));
        List<Map<String, String>> secilen = new ArrayList<>();
        for (Map<String, String> m : veri.get("MUSTERI")) {
            if (m.get("RUT").equals(rut) && (m.get("ISIM").toLowerCase(TR).contains(arama) || m.get("KOD").toLowerCase(TR).contains(arama))) {
                secilen.add(m);
            }
        }
        if (enlem != 0 && boylam != 0) {
            // Nearest first, from the position the app sends; customers without one come last.
            secilen.sort((a, b) -> Long.compare(uzaklik(a, enlem, boylam), uzaklik(b, enlem, boylam)));
        }
        Sonuc s = new Sonuc();
        for (Map<String, String> m : secilen) {
            // A balance over the risk limit shows the row in red.
            String renk = sayi(m.get("BAKIYE")) > sayi(m.get("RISKLIMIT")) ? "FFD6D6" : "";
            s.satir("ID", m.get("ID"), "KOD", m.get("KOD"), "ISIM", m.get("ISIM"), "BAKIYE", m.get("BAKIYE"), "KREDILIMIT", m.get("KREDILIMIT"),
                    "RISKLIMIT", m.get("RISKLIMIT"), "CEKBAKIYE", m.get("CEKBAKIYE"), "SENETBAKIYE", m.get("SENETBAKIYE"),
                    "GPSENLEM", m.get("GPSENLEM"), "GPSBOYLAM", m.get("GPSBOYLAM"), "RENK", renk);
        }
        return s;
    }

    static long uzaklik(Map<String, String> m, long enlem, long boylam) {
        if (sayi(m.get("GPSENLEM")) == 0) {
            return Long.MAX_VALUE;
        }
        return Math.abs((long) sayi(m.get("GPSENLEM")) - enlem) + Math.abs((long) sayi(m.get("GPSBOYLAM")) - boylam);
    }

    Sonuc musteriDetay(String chid) {
        Map<String, String> m = bul("MUSTERI", "ID", chid);
        if (m == null) {
            return hata("Müşteri bulunamadı: " + chid);
        }
        return new Sonuc().satir("KOD", m.get("KOD"), "ISIM", m.get("ISIM"), "BAKIYE", m.get("BAKIYE"), "KREDILIMIT", m.get("KREDILIMIT"),
                "RISKLIMIT", m.get("RISKLIMIT"), "VADEGUN", m.get("VADEGUN"), "VADEBORC", m.get("VADEBORC"), "ADRES", m.get("ADRES"),
                "ILI", m.get("ILI"), "ILCESI", m.get("ILCESI"), "CISK1", m.get("CISK1"), "CISK2", m.get("CISK2"),
                "KDVDAHIL", m.get("KDVDAHIL"), "EFATURA", m.get("EFATURA"));
    }

    Sonuc ziyaretBaslat(String kullanici, Element baslangic) {
        Map<String, String> z = alanlar(baslangic);
        if (bul("MUSTERI", "ID", z.get("CHID")) == null) {
            return hata("Müşteri bulunamadı: " + z.get("CHID"));
        }
        String id = String.valueOf(++sayac);
        z.put("ID", id);
        z.put("KULLANICI", kullanici);
        z.put("DURUM", "ACIK");
        ziyaretler.put(id, z);
        return new Sonuc().satir("ID", id);
    }

    Sonuc ziyaretBitir(Map<String, String> bitis) {
        Map<String, String> z = ziyaretler.get(bitis.get("ZIYARETID"));
        if (z == null || !"ACIK".equals(z.get("DURUM"))) {
            return hata("Açık ziyaret bulunamadı: " + bitis.get("ZIYARETID"));
        }
        z.put("DURUM", "KAPALI");
        z.put("BITIS", bitis.get("TARIHSAAT"));
        z.put("SONUC", bitis.get("SONUC"));
        z.put("ZIYARETNOTU", bitis.get("ZIYARETNOTU"));
        return new Sonuc().satir("SONUC", "1");
    }

    Sonuc urunGruplari() {
        Set<String> gruplar = new LinkedHashSet<>();
        veri.get("URUN").forEach(u -> gruplar.add(u.get("GRUP")));
        Sonuc s = new Sonuc();
        gruplar.forEach(g -> s.satir("GRUP", g));
        return s;
    }

    /** The stock less what was invoiced. */
    double kalanStok(Map<String, String> urun) {
        double kalan = sayi(urun.get("STOK"));
        for (Belge b : belgeler) {
            if (b.tur.equals("FATURA")) {
                for (Map<String, String> k : b.kalemler) {
                    if (k.get("STOKID").equals(urun.get("ID"))) {
                        kalan -= sayi(k.get("MIKTAR")) + sayi(k.get("BEDELSIZMIKTAR"));
                    }
                }
            }
        }
        return kalan;
    }

    String fiyat(Map<String, String> urun, String chid) {
        for (Map<String, String> f : veri.get("FIYAT")) {
            if (f.get("CHID").equals(chid) && f.get("STOKID").equals(urun.get("ID"))) {
                return f.get("FIYAT");
            }
        }
        return urun.get("FIYAT");
    }

    Sonuc urunListesi(String arama, String grup, String chid) {
        Sonuc s = new Sonuc();
        String aranan = arama == null ? "" : arama.toLowerCase(TR);
        for (Map<String, String> u : veri.get("URUN")) {
            if ((grup == null || grup.isEmpty() || u.get("GRUP").equals(grup))
                    && (u.get("ISIM").toLowerCase(TR).contains(aranan) || u.get("KOD").toLowerCase(TR).contains(aranan))) {
                s.satir("ID", u.get("ID"), "KOD", u.get("KOD"), "ISIM", u.get("ISIM"), "BAKIYE", tl(kalanStok(u)), "FIYAT", fiyat(u, chid),
                        "ISK1", u.get("ISK1"), "ISK2", u.get("ISK2"), "ISK3", u.get("ISK3"), "KDV", u.get("KDV"), "BIRIM", u.get("BIRIM"), "GRUP", u.get("GRUP"));
            }
        }
        return s;
    }

    Sonuc urunGorselleri(String stokId) throws IOException {
        Map<String, String> u = bul("URUN", "ID", stokId);
        if (u == null) {
            return hata("Ürün bulunamadı: " + stokId);
        }
        String[] dosyalar = u.get("GORSEL").isBlank() ? new String[0] : u.get("GORSEL").split(" ");
        String[] gorseller = {"", "", ""};
        for (int i = 0; i < dosyalar.length && i < 3; i++) {
            try (InputStream in = LedMobil.class.getResourceAsStream(dosyalar[i])) {
                gorseller[i] = Base64.getEncoder().encodeToString(in.readAllBytes());
            }
        }
        return new Sonuc().satir("STOKID", stokId, "GORSEL1", gorseller[0], "GORSEL2", gorseller[1], "GORSEL3", gorseller[2]);
    }

    Sonuc kampanya(Element kampanya) {
        Map<String, String> baslik = alanlar(cocuk(kampanya, "BASLIK"));
        List<Map<String, String>> kalemler = new ArrayList<>();
        cocuklar(cocuk(kampanya, "KALEMLER")).forEach(k -> kalemler.add(alanlar(k)));
        Sonuc s = new Sonuc();
        // The header discounts in effect: the request's, until a type-2 row sets its own.
        String[] cari = {baslik.get("CISK1"), baslik.get("CISK2")};
        for (Map<String, String> kural : veri.get("KAMPANYA")) {
            String tip = kural.get("SATIRTIP");
            if (tip.equals("2")) {
                if (sayi(baslik.get("FATURATOPLAM")) >= sayi(kural.get("MINTUTAR"))) {
                    s.satir("SONUC", 1, "SONUCSTR", kural.get("ACIKLAMA"), "SATIRTIP", 2, "STOKID", "",
                            "CARIISKONTO1", kural.get("CARIISKONTO1"), "CARIISKONTO2", kural.get("CARIISKONTO2"), "GRUP", "");
                    cari = new String[]{kural.get("CARIISKONTO1"), kural.get("CARIISKONTO2")};
                }
                continue;
            }
            double miktar = 0;
            for (Map<String, String> k : kalemler) {
                if (k.get("STOKID").equals(kural.get("STOKID"))) {
                    miktar += sayi(k.get("MIKTAR"));
                }
            }
            if (miktar == 0 || miktar < sayi(kural.get("MINMIKTAR"))) {
                continue;
            }
            if (tip.equals("1")) {
                s.satir("SONUC", 1, "SONUCSTR", kural.get("ACIKLAMA"), "SATIRTIP", 1, "STOKID", kural.get("STOKID"),
                        "FIYAT", kural.get("FIYAT"), "ISK1", kural.get("ISK1"), "ISK2", kural.get("ISK2"), "ISK3", kural.get("ISK3"), "GRUP", "");
            } else {
                Map<String, String> hediye = bul("URUN", "ID", kural.get("HEDIYESTOK"));
                double adet = Math.floor(miktar / sayi(kural.get("MINMIKTAR"))) * sayi(kural.get("HEDIYEMIKTAR"));
                // A new line at price 0; it carries the header discounts in effect, since the app takes them from this row.
                s.satir("SONUC", 1, "SONUCSTR", kural.get("ACIKLAMA"), "SATIRTIP", 0, "STOKID", hediye.get("ID"), "FIYAT", "0",
                        "ISK1", "0", "ISK2", "0", "ISK3", "0", "CARIISKONTO1", cari[0], "CARIISKONTO2", cari[1],
                        "KDV", hediye.get("KDV"), "MIKTAR", tl(adet), "BIRIM", hediye.get("BIRIM"), "STOKKOD", hediye.get("KOD"),
                        "STOKISIM", hediye.get("ISIM"), "GRUP", hediye.get("GRUP"));
            }
        }
        if (s.satirlar.isEmpty()) {
            s.satir("SONUC", -1, "SONUCSTR", "Sepete uyan kampanya bulunamadı.");
        }
        return s;
    }

    /**
     * The document total as the app works it out: VAT taken out of VAT-included prices, then the
     * line discounts and the header discounts in turn, then VAT on the net.
     */
    static double toplam(List<Map<String, String>> kalemler, Map<String, String> baslik, String isk, String kdvAlan) {
        double toplam = 0;
        for (Map<String, String> k : kalemler) {
            double kdv = sayi(k.get(kdvAlan));
            double net = sayi(k.get("MIKTAR")) * sayi(k.get("FIYAT"));
            if ("1".equals(baslik.get("KDVDAHIL"))) {
                net = net / (1 + kdv / 100);
            }
            for (String oran : new String[]{k.get(isk + "1"), k.get(isk + "2"), k.get(isk + "3"), baslik.get("CISK1"), baslik.get("CISK2")}) {
                net -= net * sayi(oran) / 100;
            }
            double satir = net + Math.round(net * kdv) / 100.0;
            k.put("TUTAR", tl(satir));
            toplam += satir;
        }
        return Math.round(toplam * 100) / 100.0;
    }

    Belge belge(String tur, String kullanici, Map<String, String> baslik, Element kalemler) {
        Belge b = new Belge();
        b.id = String.valueOf(++sayac);
        b.tur = tur;
        b.kullanici = kullanici;
        b.baslik = baslik;
        b.chid = baslik.get("CHID");
        b.ziyaretId = baslik.get("ZIYARETID");
        b.aciklama = baslik.getOrDefault("NOT", baslik.getOrDefault("ACIKLAMA", ""));
        b.zaman = LocalDateTime.now();
        cocuklar(kalemler).forEach(k -> b.kalemler.add(alanlar(k)));
        return b;
    }

    /** Unknown customer or product: the reason, or null when all are known. */
    String bilinmeyen(Belge b) {
        if (bul("MUSTERI", "ID", b.chid) == null) {
            return "Müşteri bulunamadı: " + b.chid;
        }
        for (Map<String, String> k : b.kalemler) {
            if (bul("URUN", "ID", k.get("STOKID")) == null) {
                return "Ürün bulunamadı: " + k.get("STOKID");
            }
        }
        return b.kalemler.isEmpty() ? "Belgede kalem yok." : null;
    }

    Sonuc siparis(String kullanici, Element siparis) {
        Belge b = belge("SIPARIS", kullanici, alanlar(cocuk(siparis, "BASLIK")), cocuk(siparis, "KALEMLER"));
        String neden = bilinmeyen(b);
        if (neden != null) {
            return new Sonuc().satir("SONUC", -1, "MSG", neden, "STOKID", "", "DEPOMIKTAR", "");
        }
        b.tip = "SP";
        b.evrakNo = "S" + b.id;
        b.tutar = toplam(b.kalemler, b.baslik, "ISK", "KDVORAN");
        belgeler.add(b);
        return new Sonuc().satir("SONUC", b.id, "MSG", "Sipariş alındı: " + b.evrakNo, "STOKID", "", "DEPOMIKTAR", "");
    }

    Sonuc fatura(String kullanici, Element fatura) {
        Belge b = belge("FATURA", kullanici, alanlar(cocuk(fatura, "BASLIK")), cocuk(fatura, "KALEMLER"));
        String neden = bilinmeyen(b);
        if (neden == null) {
            for (Belge onceki : belgeler) {
                if (onceki.tur.equals("FATURA") && onceki.evrakNo.equals(b.baslik.get("EVRAKNO"))) {
                    neden = "Bu evrak numarası kullanılmış: " + onceki.evrakNo;
                }
            }
        }
        if (neden != null) {
            return new Sonuc().satir("SONUC", -1, "MSG", neden, "STOKID", "", "DEPOMIKTAR", "", "PRINTOUT", "");
        }
        Sonuc eksik = new Sonuc();
        for (Map<String, String> k : b.kalemler) {
            Map<String, String> urun = bul("URUN", "ID", k.get("STOKID"));
            double kalan = kalanStok(urun);
            if (sayi(k.get("MIKTAR")) + sayi(k.get("BEDELSIZMIKTAR")) > kalan) {
                eksik.satir("SONUC", -2, "MSG", "Stok yetersiz: " + urun.get("ISIM"), "STOKID", urun.get("ID"), "DEPOMIKTAR", tl(kalan), "PRINTOUT", "");
            }
        }
        if (!eksik.satirlar.isEmpty()) {
            return eksik;
        }
        b.tip = b.baslik.get("TIP");
        b.evrakNo = b.baslik.get("EVRAKNO");
        b.tutar = toplam(b.kalemler, b.baslik, "KISK", "KDVYUZDE");
        belgeler.add(b);
        Map<String, String> m = bul("MUSTERI", "ID", b.chid);
        m.put("BAKIYE", tl(sayi(m.get("BAKIYE")) + b.tutar));
        return new Sonuc().satir("SONUC", b.id, "MSG", "Fatura kaydedildi: " + b.evrakNo, "STOKID", "", "DEPOMIKTAR", "",
                "PRINTOUT", fis(b, b.evrakNo), "PRINTOUT2", "");
    }

    Sonuc tahsilat(String kullanici, Element cariHareket) {
        Sonuc s = new Sonuc();
        for (Element hareket : cocuklar(cariHareket)) {
            Map<String, String> h = alanlar(hareket);
            Belge b = belge("TAHSILAT", kullanici, h, null);
            b.tip = h.get("TIP");
            b.evrakNo = h.get("EVRAKNO");
            b.aciklama = TAHSILAT_TURLERI.getOrDefault(b.tip, b.tip) + " tahsilat";
            Map<String, String> senet = bul("SENET", "ID", h.getOrDefault("SENETID", ""));
            String neden = tahsilatHatasi(b, h, alanlar(cocuk(hareket, "DETAY")), senet);
            if (neden != null) {
                s.satir("SONUC", -1, "SONUCSTR", neden, "PRINTOUT", "");
                continue;
            }
            if (senet != null && b.tip.equals("NA")) {
                senet.put("TUTARKALAN", tl(sayi(senet.get("TUTARKALAN")) - b.tutar));
            }
            Map<String, String> m = bul("MUSTERI", "ID", b.chid);
            m.put("BAKIYE", tl(sayi(m.get("BAKIYE")) - b.tutar));
            belgeler.add(b);
            s.satir("SONUC", b.id, "SONUCSTR", "Tahsilat kaydedildi: " + b.evrakNo, "PRINTOUT", fis(b, b.evrakNo));
        }
        return s;
    }

    /** Why a collection row is refused, or null. Sets the row's amount. */
    String tahsilatHatasi(Belge b, Map<String, String> h, Map<String, String> detay, Map<String, String> senet) {
        try {
            b.tutar = Double.parseDouble(h.get("TUTAR").replace(',', '.'));
        } catch (NumberFormatException e) {
            return "Geçersiz tutar: " + h.get("TUTAR");
        }
        if (bul("MUSTERI", "ID", b.chid) == null) {
            return "Müşteri bulunamadı: " + b.chid;
        } else if (b.tutar <= 0) {
            return "Tutar sıfırdan büyük olmalı.";
        } else if (!TAHSILAT_TURLERI.containsKey(b.tip)) {
            return "Bilinmeyen tahsilat türü: " + b.tip;
        } else if (b.tip.equals("P1") && bul("POS", "ID", h.get("HESAPID")) == null) {
            return "POS bulunamadı: " + h.get("HESAPID");
        } else if (b.tip.equals("M1") && bul("BANKA", "ID", detay.getOrDefault("BANKAID", "")) == null) {
            return "Banka bulunamadı: " + detay.get("BANKAID");
        } else if (b.tip.equals("NA") && (senet == null || !senet.get("CHID").equals(b.chid))) {
            return "Senet bulunamadı: " + h.get("SENETID");
        } else if (b.tip.equals("NA") && b.tutar > sayi(senet.get("TUTARKALAN")) + 0.005) {
            return "Tutar senedin kalanından (" + senet.get("TUTARKALAN") + " TL) büyük.";
        }
        return null;
    }

    Sonuc liste(String tablo, String... kolonlar) {
        Sonuc s = new Sonuc();
        for (Map<String, String> kayit : veri.get(tablo)) {
            Object[] alan = new Object[kolonlar.length * 2];
            for (int i = 0; i < kolonlar.length; i++) {
                alan[2 * i] = kolonlar[i];
                alan[2 * i + 1] = kayit.get(kolonlar[i]);
            }
            s.satir(alan);
        }
        return s;
    }

    Sonuc senetler(String chid) {
        Sonuc s = new Sonuc();
        for (Map<String, String> sn : veri.get("SENET")) {
            if (sn.get("CHID").equals(chid) && sayi(sn.get("TUTARKALAN")) > 0) {
                s.satir("ID", sn.get("ID"), "SENETNO", sn.get("SENETNO"), "TUTAR", sn.get("TUTAR"), "TUTARKALAN", sn.get("TUTARKALAN"), "VADETARIH", sn.get("VADETARIH"));
            }
        }
        return s;
    }

    /** A customer's statement lines, oldest first: the seeded ones, then invoices and collections. */
    List<Map<String, String>> hareketler(String chid) {
        List<Map<String, String>> liste = new ArrayList<>();
        for (Map<String, String> h : veri.get("HAREKET")) {
            if (h.get("CHID").equals(chid)) {
                LocalDate tarih = LocalDate.now().minusDays((long) sayi(h.get("GUNONCE")));
                Map<String, String> m = new LinkedHashMap<>();
                m.put("ID", "H" + h.get("ID"));
                m.put("TARIH", tarih.format(GUN));
                m.put("ACIKLAMA", h.get("ACIKLAMA"));
                m.put("EVRAKNO", h.get("EVRAKNO"));
                m.put("ISLEMTIPI", h.get("ISLEMTIPI"));
                m.put("VADETARIH", tarih.plusDays((long) sayi(h.get("VADEGUN"))).format(GUN));
                m.put("BORC", h.get("BORC"));
                m.put("ALACAK", h.get("ALACAK"));
                liste.add(m);
            }
        }
        liste.sort((a, b) -> LocalDate.parse(a.get("TARIH"), GUN).compareTo(LocalDate.parse(b.get("TARIH"), GUN)));
        for (Belge b : belgeler) {
            if (b.chid.equals(chid) && !b.tur.equals("SIPARIS")) {
                boolean fatura = b.tur.equals("FATURA");
                Map<String, String> m = new LinkedHashMap<>();
                m.put("ID", b.id);
                m.put("TARIH", b.zaman.format(GUN));
                m.put("ACIKLAMA", fatura ? "Satış faturası" : b.aciklama);
                m.put("EVRAKNO", b.evrakNo);
                m.put("ISLEMTIPI", fatura ? "Fatura" : "Tahsilat");
                m.put("VADETARIH", b.zaman.format(GUN));
                m.put("BORC", tl(fatura ? b.tutar : 0));
                m.put("ALACAK", tl(fatura ? 0 : b.tutar));
                liste.add(m);
            }
        }
        return liste;
    }

    Sonuc ekstre(String chid, LocalDate ilk, LocalDate son) {
        Map<String, String> musteri = bul("MUSTERI", "ID", chid);
        if (musteri == null) {
            return hata("Müşteri bulunamadı: " + chid);
        }
        List<Map<String, String>> liste = hareketler(chid);
        // The running balance is worked back from today's balance.
        double bakiye = sayi(musteri.get("BAKIYE"));
        for (int i = liste.size() - 1; i >= 0; i--) {
            Map<String, String> m = liste.get(i);
            m.put("BORCBAKIYE", tl(Math.max(bakiye, 0)));
            m.put("ALACAKBAKIYE", tl(Math.max(-bakiye, 0)));
            bakiye -= sayi(m.get("BORC")) - sayi(m.get("ALACAK"));
        }
        Sonuc s = new Sonuc();
        for (Map<String, String> m : liste) {
            LocalDate tarih = LocalDate.parse(m.get("TARIH"), GUN);
            if (!tarih.isBefore(ilk) && !tarih.isAfter(son)) {
                s.satirlar.add(m);
            }
        }
        return s;
    }

    Sonuc hareketDetay(String id) {
        for (Belge b : belgeler) {
            if (b.id.equals(id)) {
                Sonuc s = new Sonuc().satir("ACIKLAMA", "Tarih", "DEGER", b.zaman.format(GUN) + " " + b.zaman.format(SAAT))
                        .satir("ACIKLAMA", "Evrak No", "DEGER", b.evrakNo).satir("ACIKLAMA", "Açıklama", "DEGER", b.aciklama);
                for (Map<String, String> k : b.tur.equals("FATURA") ? b.kalemler : List.<Map<String, String>>of()) {
                    s.satir("ACIKLAMA", bul("URUN", "ID", k.get("STOKID")).get("ISIM") + " x " + k.get("MIKTAR"), "DEGER", k.get("TUTAR") + " TL");
                }
                return s.satir("ACIKLAMA", "Tutar", "DEGER", tl(b.tutar) + " TL");
            }
        }
        for (Map<String, String> h : veri.get("HAREKET")) {
            if (("H" + h.get("ID")).equals(id)) {
                return new Sonuc().satir("ACIKLAMA", "Tarih", "DEGER", LocalDate.now().minusDays((long) sayi(h.get("GUNONCE"))).format(GUN))
                        .satir("ACIKLAMA", "İşlem Tipi", "DEGER", h.get("ISLEMTIPI")).satir("ACIKLAMA", "Evrak No", "DEGER", h.get("EVRAKNO"))
                        .satir("ACIKLAMA", "Açıklama", "DEGER", h.get("ACIKLAMA"))
                        .satir("ACIKLAMA", "Tutar", "DEGER", tl(sayi(h.get("BORC")) + sayi(h.get("ALACAK"))) + " TL");
            }
        }
        return hata("Hareket bulunamadı: " + id);
    }

    List<Belge> gunun(String kullanici, LocalDate gun) {
        List<Belge> liste = new ArrayList<>();
        for (Belge b : belgeler) {
            if (b.kullanici.equals(kullanici) && b.zaman.toLocalDate().equals(gun)) {
                liste.add(b);
            }
        }
        return liste;
    }

    static String turIsmi(Belge b) {
        return b.tur.equals("SIPARIS") ? "Sipariş" : b.tur.equals("FATURA") ? "Fatura" : "Tahsilat";
    }

    String unvan(Belge b) {
        return bul("MUSTERI", "ID", b.chid).get("ISIM");
    }

    Sonuc rapor(String kullanici, String anahtar, LocalDate gun) {
        Sonuc s = new Sonuc();
        List<Belge> belgelerGun = gunun(kullanici, gun);
        switch (anahtar) {
            case "SATIS":
            case "SIPARIS": {
                String tur = anahtar.equals("SATIS") ? "FATURA" : "SIPARIS";
                double toplam = 0;
                for (Belge b : belgelerGun) {
                    if (b.tur.equals(tur)) {
                        s.satir("ACIKLAMA", b.evrakNo + "|" + unvan(b), "DEGER", tl(b.tutar) + " TL", "GRUP", unvan(b), "RENK", "");
                        toplam += b.tutar;
                    }
                }
                if (!s.satirlar.isEmpty()) {
                    s.satir("ACIKLAMA", "Toplam", "DEGER", tl(toplam) + " TL", "GRUP", "Toplam", "RENK", "FFF2CC");
                }
                break;
            }
            case "STOK":
                for (Map<String, String> u : veri.get("URUN")) {
                    double kalan = kalanStok(u);
                    s.satir("ACIKLAMA", u.get("KOD") + "|" + u.get("ISIM"), "DEGER", tl(kalan) + " " + u.get("BIRIM"),
                            "GRUP", u.get("GRUP"), "RENK", kalan <= 0 ? "FFD6D6" : "");
                }
                break;
            case "URUNSATIS": {
                Map<String, double[]> urunler = new LinkedHashMap<>();
                for (Belge b : belgelerGun) {
                    if (b.tur.equals("FATURA")) {
                        for (Map<String, String> k : b.kalemler) {
                            double[] t = urunler.computeIfAbsent(k.get("STOKID"), x -> new double[2]);
                            t[0] += sayi(k.get("MIKTAR")) + sayi(k.get("BEDELSIZMIKTAR"));
                            t[1] += sayi(k.get("TUTAR"));
                        }
                    }
                }
                urunler.forEach((id, t) -> {
                    Map<String, String> u = bul("URUN", "ID", id);
                    s.satir("ACIKLAMA", u.get("ISIM"), "DEGER", tl(t[0]) + " " + u.get("BIRIM") + " / " + tl(t[1]) + " TL", "GRUP", u.get("GRUP"), "RENK", "");
                });
                break;
            }
            case "GUNSONU": {
                Map<String, double[]> ozet = new LinkedHashMap<>();
                for (Belge b : belgelerGun) {
                    String ad = b.tur.equals("TAHSILAT") ? "Tahsilat " + TAHSILAT_TURLERI.get(b.tip) : turIsmi(b);
                    double[] t = ozet.computeIfAbsent(ad, x -> new double[2]);
                    t[0]++;
                    t[1] += b.tutar;
                }
                ozet.forEach((ad, t) -> s.satir("ACIKLAMA", ad + " (" + (int) t[0] + " adet)", "DEGER", tl(t[1]) + " TL",
                        "GRUP", ad.startsWith("Tahsilat") ? "Tahsilat" : ad, "RENK", ""));
                break;
            }
            default:
                return hata("Bilinmeyen rapor: " + anahtar);
        }
        return s;
    }

    Sonuc gununBelgeleri(String kullanici, LocalDate gun) {
        Sonuc s = new Sonuc();
        for (Belge b : gunun(kullanici, gun)) {
            s.satir("ID", b.id, "TIP", turIsmi(b), "CARIUNVAN", unvan(b), "EVRAKNO", b.evrakNo, "SAAT", b.zaman.format(SAAT), "TUTAR", tl(b.tutar));
        }
        return s;
    }

    Sonuc belgeYazdir(String kullanici, String id, String evrakNo) {
        for (Belge b : belgeler) {
            if (b.id.equals(id) && b.kullanici.equals(kullanici)) {
                return new Sonuc().satir("PRINTOUT", fis(b, evrakNo), "PRINTOUT2", "");
            }
        }
        return new Sonuc();
    }

    /** The printout of a document, under the given document number. */
    String fis(Belge b, String evrakNo) {
        Map<String, String> m = bul("MUSTERI", "ID", b.chid);
        StringBuilder sb = new StringBuilder();
        sb.append(veri.get("FIRMA").get(0).get("ISIM")).append('\n');
        sb.append(b.tur.equals("TAHSILAT") ? "TAHSILAT MAKBUZU" : b.tur.equals("FATURA") ? "SATIS FATURASI" : "SIPARIS FISI").append('\n');
        sb.append("Tarih: ").append(b.zaman.format(GUN)).append(' ').append(b.zaman.format(SAAT)).append('\n');
        sb.append("Evrak No: ").append(evrakNo).append('\n');
        sb.append("Musteri: ").append(m.get("KOD")).append(' ').append(m.get("ISIM")).append('\n');
        sb.append(m.get("ADRES")).append(' ').append(m.get("ILCESI")).append('/').append(m.get("ILI")).append('\n');
        sb.append("--------------------------------\n");
        if (b.tur.equals("TAHSILAT")) {
            sb.append("Tur: ").append(TAHSILAT_TURLERI.get(b.tip)).append('\n');
            if (!b.baslik.getOrDefault("VADETARIH", "").isEmpty()) {
                sb.append("Vade: ").append(b.baslik.get("VADETARIH")).append('\n');
            }
        } else {
            for (Map<String, String> k : b.kalemler) {
                sb.append(bul("URUN", "ID", k.get("STOKID")).get("ISIM")).append('\n');
                sb.append("  ").append(k.get("MIKTAR")).append(' ').append(k.get("BIRIM")).append(" x ").append(k.get("FIYAT"))
                        .append(" = ").append(k.get("TUTAR")).append('\n');
            }
        }
        sb.append("--------------------------------\n");
        sb.append("Toplam: ").append(tl(b.tutar)).append(" TL\n");
        if (!b.tur.equals("SIPARIS")) {
            sb.append("Bakiye: ").append(m.get("BAKIYE")).append(" TL\n");
        }
        if (b.aciklama != null && !b.aciklama.isEmpty() && !b.aciklama.equals("null")) {
            sb.append("Not: ").append(b.aciklama).append('\n');
        }
        return sb.toString();
    }
}
