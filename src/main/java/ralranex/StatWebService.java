/*
 * Posts a SOAP request to the given address and returns the raw response body as text. For HTTPS
 * it replaces the connection's socket factory with one built from the store that
 * InstallCert.wczytajMagazyn loads. Certificates added through InstallCert are therefore accepted
 * here without changing the JVM defaults.
 */
package ralranex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Wywołanie usługi Web Service (SOAP 1.1) portalu sprawozdawczego. Połączenia HTTPS ufają
 * certyfikatom magazynu, z którego korzysta InstallCert.
 */
public class StatWebService {

    /**
     * Wysyła kopertę SOAP metodą POST i zwraca treść odpowiedzi, także komunikatu o błędzie
     * (SOAP Fault).
     */
    public String invoke(String url, String soapAction, String content) throws MalformedURLException, IOException {
        HttpURLConnection polaczenie = (HttpURLConnection) new URL(url).openConnection();
        // Plain http connections skip the trust setup.
        if (polaczenie instanceof HttpsURLConnection) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(InstallCert.wczytajMagazyn());
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, tmf.getTrustManagers(), null);
                ((HttpsURLConnection) polaczenie).setSSLSocketFactory(context.getSocketFactory());
            } catch (GeneralSecurityException ex) {
                // Security setup errors are wrapped so that callers only handle IOException.
                throw new IOException(ex);
            }
        }
        polaczenie.setRequestMethod("POST");
        polaczenie.setDoOutput(true);
        polaczenie.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // SOAP 1.1 expects the action URI in double quotes in this header.
        polaczenie.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        OutputStream out = polaczenie.getOutputStream();
        out.write(content.getBytes("UTF-8"));
        out.close();

        // For status 400 or above, the body comes from the error stream, where a SOAP fault with
        // status 500 arrives.
        InputStream in = polaczenie.getResponseCode() < 400 ? polaczenie.getInputStream() : polaczenie.getErrorStream();
        ByteArrayOutputStream odpowiedz = new ByteArrayOutputStream();
        byte[] bufor = new byte[4096];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n = in.read(bufor); n > 0; n = in.read(bufor)) {
            odpowiedz.write(bufor, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return odpowiedz.toString("UTF-8");
    }
}
