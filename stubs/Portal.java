// ZASTĘPNIK (stand-in) usługi Web Service portalu sprawozdawczego urzędu statystycznego, której
// nie da się tu osiągnąć. To nie jest prawdziwy portal: przyjmuje konta podane w wierszu poleceń,
// słucha tylko na localhost i odebrane sprawozdania zapisuje w katalogu ./portal/odebrane.
//
// Uruchomienie (z katalogu, w którym ma powstać ./portal):  java stubs/Portal.java login:hasło ...
//   https://localhost:8443/hws/Service.asmx  certyfikat z podpisem własnym, tworzony przy pierwszym
//                                            uruchomieniu programem keytool (./portal/portal.p12)
//   http://localhost/hws/Service.asmx        ta sama usługa bez szyfrowania (test połączenia)
// Operacje SOAP 1.1 (wg nagłówka SOAPAction): http://tempuri.org/HelloWorld oraz
// http://tempuri.org/WyslijSprawozdanie (login, haslo, plik - sprawozdanie XML w Base64).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Portal {

    static final String SPRAWOZDANIE = "http://ps.stat.gov.pl/ps/schema/sprawozdanie";
    static final char[] HASLO_MAGAZYNU = "changeit".toCharArray();

    static Map<String, String> konta = new HashMap<>();
    static Path odebrane;

    /** Odmowa przyjęcia żądania, zwracana klientowi jako SOAP Fault. */
    static class Odmowa extends Exception {
        Odmowa(String powod) {
            super(powod);
        }
    }

    public static void main(String[] args) throws Exception {
        for (String konto : args) {
            int dwukropek = konto.indexOf(':');
            konta.put(konto.substring(0, dwukropek), konto.substring(dwukropek + 1));
        }
        Path katalog = Paths.get("portal");
        odebrane = Files.createDirectories(katalog.resolve("odebrane"));
        Path magazyn = katalog.resolve("portal.p12");
        if (!Files.exists(magazyn)) {
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            int wynik = new ProcessBuilder(keytool, "-genkeypair", "-alias", "portal", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-storetype", "PKCS12",
                    "-dname", "CN=localhost, OU=Portal sprawozdawczy - zastepnik, O=Test, C=PL",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", magazyn.toString(), "-storepass", "changeit", "-keypass", "changeit")
                    .inheritIO().start().waitFor();
            if (wynik != 0) {
                throw new IOException("keytool zakończył się kodem " + wynik);
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(magazyn)) {
            ks.load(in, HASLO_MAGAZYNU);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, HASLO_MAGAZYNU);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress localhost = InetAddress.getLoopbackAddress();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(localhost, 8443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/hws/Service.asmx", Portal::obsluz);
        HttpServer http = HttpServer.create(new InetSocketAddress(localhost, 80), 0);
        http.createContext("/hws/Service.asmx", Portal::obsluz);
        https.start();
        http.start();
        System.out.println("Portal (zastępnik) gotowy: https://localhost:8443/hws/Service.asmx i http://localhost/hws/Service.asmx");
    }

    static void obsluz(HttpExchange wymiana) throws IOException {
        String akcja = String.valueOf(wymiana.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
        byte[] zadanie = wymiana.getRequestBody().readAllBytes();
        try {
            if (akcja.equals("http://tempuri.org/HelloWorld")) {
                odpowiedz(wymiana, 200, "<HelloWorldResponse xmlns=\"http://tempuri.org/\">"
                        + "<HelloWorldResult>Hello World</HelloWorldResult></HelloWorldResponse>");
            } else if (akcja.equals("http://tempuri.org/WyslijSprawozdanie")) {
                odpowiedz(wymiana, 200, "<WyslijSprawozdanieResponse xmlns=\"http://tempuri.org/\"><WyslijSprawozdanieResult>"
                        + xml(przyjmij(wczytaj(zadanie))) + "</WyslijSprawozdanieResult></WyslijSprawozdanieResponse>");
            } else {
                throw new Odmowa("Nieznana operacja: " + akcja);
            }
        } catch (Odmowa odmowa) {
            odpowiedz(wymiana, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + xml(odmowa.getMessage()) + "</faultstring></soap:Fault>");
        }
    }

    /** Sprawdza konto, dekoduje i zapisuje sprawozdanie; zwraca potwierdzenie odbioru. */
    static String przyjmij(Document koperta) throws Odmowa, IOException {
        String login = tekst(koperta, "login");
        String haslo = tekst(koperta, "haslo");
        if (haslo == null || !haslo.equals(konta.get(login))) {
            throw new Odmowa("Niepoprawny login lub hasło");
        }
        byte[] plik;
        try {
            plik = Base64.getDecoder().decode(String.valueOf(tekst(koperta, "plik")).trim());
        } catch (IllegalArgumentException e) {
            throw new Odmowa("Przesłany plik nie jest zakodowany w Base64");
        }
        Element sprawozdanie;
        try {
            sprawozdanie = wczytaj(plik).getDocumentElement();
        } catch (Odmowa e) {
            throw new Odmowa("Przesłany plik nie jest sprawozdaniem: " + e.getMessage());
        }
        if (!"sprawozdanie".equals(sprawozdanie.getLocalName()) || !SPRAWOZDANIE.equals(sprawozdanie.getNamespaceURI())) {
            throw new Odmowa("Przesłany plik nie jest sprawozdaniem (oczekiwano elementu sprawozdanie z przestrzeni " + SPRAWOZDANIE + ")");
        }
        String regon = "";
        int odpowiedzi = 0;
        NodeList pola = sprawozdanie.getElementsByTagNameNS(SPRAWOZDANIE, "pole");
        for (int i = 0; i < pola.getLength(); i++) {
            Element pole = (Element) pola.item(i);
            if ("regon".equals(pole.getAttribute("id"))) {
                regon = pole.getAttribute("wartosc");
            } else if (!"true".equals(pole.getAttribute("automatyczne"))) {
                odpowiedzi++;
            }
        }
        int numer = odebrane.toFile().list().length + 1;
        Files.write(odebrane.resolve("sprawozdanie" + numer + ".xml"), plik);
        return "Przyjęto sprawozdanie " + sprawozdanie.getAttribute("formularzSymbol")
                + " (wersja " + sprawozdanie.getAttribute("formularzWersja") + ")\nREGON " + regon
                + "\nLiczba odpowiedzi: " + odpowiedzi + ", rozmiar pliku: " + plik.length
                + " B\nNumer potwierdzenia: " + numer;
    }

    static Document wczytaj(byte[] xml) throws Odmowa {
        try {
            DocumentBuilderFactory fabryka = DocumentBuilderFactory.newInstance();
            fabryka.setNamespaceAware(true);
            return fabryka.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new Odmowa("niepoprawny dokument XML (" + e.getMessage() + ")");
        }
    }

    static String tekst(Document dokument, String element) {
        NodeList lista = dokument.getElementsByTagNameNS("*", element);
        return lista.getLength() == 0 ? null : lista.item(0).getTextContent();
    }

    static String xml(String tekst) {
        return tekst.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void odpowiedz(HttpExchange wymiana, int kod, String tresc) throws IOException {
        byte[] koperta = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + tresc + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        wymiana.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        wymiana.sendResponseHeaders(kod, koperta.length);
        try (OutputStream out = wymiana.getResponseBody()) {
            out.write(koperta);
        }
    }
}
