/*
 * Reads and writes the web service address under the key "webServiceUrl" in a properties file.
 * Each read loads the file again. The setter loads the file, changes that one key and rewrites the
 * whole file, so any other keys in it are kept.
 */
package ralranex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Ustawienia programu zapisane w ./dane/ustawienia.properties: adres usługi Web Service portalu
 * sprawozdawczego. Gdy adresu nie zapisano, obowiązuje adres wpisany na stałe.
 */
public class AppSettings {

    private static final String PLIK = "./dane/ustawienia.properties";
    private static final String ADRES_WEB_SERVICE = "webServiceUrl";
    private static final String DOMYSLNY_ADRES = "https://localhost:8443/hws/Service.asmx";

    /**
     * Falls back to the built-in address when the file or the key is missing.
     */
    public static String getWebServiceUrl() {
        return wczytaj().getProperty(ADRES_WEB_SERVICE, DOMYSLNY_ADRES);
    }

    public static void setWebServiceUrl(String url) {
        Properties ustawienia = wczytaj();
        ustawienia.setProperty(ADRES_WEB_SERVICE, url);
        try {
            OutputStream out = new FileOutputStream(PLIK);
            ustawienia.store(out, "Ustawienia programu");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty Properties when the file cannot be opened or read, so every lookup falls
     * back to its default value.
     */
    private static Properties wczytaj() {
        Properties ustawienia = new Properties();
        try {
            InputStream in = new FileInputStream(PLIK);
            ustawienia.load(in);
            in.close();
        } catch (IOException e) {
            // brak pliku: adres domyślny
        }
        return ustawienia;
    }
}
