// Stand-in for ksoap2's HttpTransportSE (ksoap2 is not served by any registry), written from Soap.java's calls:
// a SOAP 1.1 POST of the envelope's body object and a parse of the reply into a SoapObject tree.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final String url;
    private final int timeout;
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        String request = createRequest((SoapObject) envelope.bodyOut);
        if (debug) {
            requestDump = request;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("User-Agent", "ksoap2-android/stand-in");
        byte[] body = request.getBytes(StandardCharsets.UTF_8);
        connection.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int status = connection.getResponseCode();
        String contentType = connection.getContentType();
        boolean ok = status == 200 || status == 202;
        if (!ok && (contentType == null || !contentType.contains("xml"))) {
            connection.disconnect();
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        String reply;
        try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
            reply = in == null ? "" : readAll(in);
        } finally {
            connection.disconnect();
        }
        if (debug && !reply.isEmpty()) {
            responseDump = reply;
        }
        envelope.bodyIn = parseBody(reply);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    static String createRequest(SoapObject request) {
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"").append(SoapEnvelope.ENV).append("\">")
                .append("<v:Header /><v:Body><").append(request.getName()).append(" xmlns=\"").append(request.getNamespace())
                .append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:null=\"true\" />");
            } else {
                // Every value except an Integer goes out as d:string with its toString() text.
                // ksoap2 marks Long and Boolean values as d:long and d:boolean.
                String type = value instanceof Integer ? "d:int" : "d:string";
                sb.append('<').append(name).append(" i:type=\"").append(type).append("\">")
                        .append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        return sb.append("</").append(request.getName()).append("></v:Body></v:Envelope>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Finds the SOAP 1.1 Body and returns its first element, parsed; a Fault becomes a SoapFault. */
    static Object parseBody(String reply) throws IOException, XmlPullParserException {
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(reply));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            skip(parser);
        }
        parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Body");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, null);
        boolean fault = "Fault".equals(parser.getName()) && SoapEnvelope.ENV.equals(parser.getNamespace());
        Object body = readElement(parser);
        // A Fault is thrown here, from call(). ksoap2 instead keeps it in bodyIn and throws it
        // from getResponse(). A Fault without a faultstring child gives an empty message.
        if (fault) {
            throw new SoapFault(body instanceof SoapObject ? ((SoapObject) body).getPropertySafelyAsString("faultstring").toString() : "SOAP Fault");
        }
        return body;
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
        }
    }

    /** An element with child elements becomes a SoapObject, one with text a String, a nil one null. */
    static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil")) || "true".equals(parser.getAttributeValue(XSI, "null"));
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean children = false;
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                children = true;
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (nil) {
            return null;
        }
        // Text comes back as a plain String. ksoap2 gives a SoapPrimitive, whose toString() is the
        // same text.
        return children || text.length() == 0 ? object : text.toString();
    }
}
