/*
 * Checks the TLS certificate chain of the host named in the configured service address, and lets
 * the caller add chosen certificates to a local trust store. The constructor parses host and port
 * and loads the store. findCertificates must run next, because its handshake sets the chain and
 * the flag that isCertificate, writeCertificates and addCertificate rely on. When the local file
 * is absent, the store is loaded from Java's cacerts, so saving it keeps those entries alongside
 * the new ones. StatWebService loads the same store for its connections.
 */
package ralranex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HexFormat;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Sprawdza certyfikat serwera spod adresu z AppSettings. Certyfikaty zaakceptowane przez
 * użytkownika trafiają do ./dane/jssecacerts, który zawiera też certyfikaty zaufane przez Javę.
 */
public class InstallCert {

    private static final String MAGAZYN = "./dane/jssecacerts";
    /**
     * Used both to load and to store; it must match the password the loaded file was written with,
     * or loading fails.
     */
    private static final char[] HASLO = "changeit".toCharArray();

    private String host;
    private int port;
    private KeyStore ks;
    /**
     * Set by the trust manager during the handshake; it stays null until the server's certificates
     * have been checked.
     */
    private X509Certificate[] chain;
    private boolean certyfikat;

    /**
     * Host i port z adresu usługi (443, gdy adres go nie podaje); port, który nie jest liczbą,
     * kończy się NumberFormatException.
     */
    public InstallCert() throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        String hostPort = AppSettings.getWebServiceUrl().split("/")[2];
        int dwukropek = hostPort.indexOf(':');
        if (dwukropek < 0) {
            host = hostPort;
            port = 443;
        } else {
            host = hostPort.substring(0, dwukropek);
            port = Integer.parseInt(hostPort.substring(dwukropek + 1));
        }
        ks = wczytajMagazyn();
    }

    /**
     * ./dane/jssecacerts, gdy istnieje, a w przeciwnym razie magazyn cacerts Javy.
     */
    static KeyStore wczytajMagazyn() throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        File plik = new File(MAGAZYN);
        // Falls back when the local path is missing or is not a regular file.
        if (!plik.isFile()) {
            plik = new File(System.getProperty("java.home"), "lib/security/cacerts");
        }
        KeyStore magazyn = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(plik);
        magazyn.load(in, HASLO);
        in.close();
        return magazyn;
    }

    /**
     * Nawiązuje połączenie TLS z serwerem i zapamiętuje jego łańcuch certyfikatów; zwraca ich
     * liczbę.
     */
    public int findCertificates() throws NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException, KeyManagementException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        // Takes the first manager of the factory as the default checker built from the loaded
        // store.
        final X509TrustManager zaufane = (X509TrustManager) tmf.getTrustManagers()[0];
        TrustManager zapamietujacy = new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
            public void checkClientTrusted(X509Certificate[] pChain, String authType) throws CertificateException {
                throw new CertificateException("Nieobsługiwane");
            }
            // Records the chain before delegating, so the chain is kept even when the default
            // check rejects it and the handshake fails.
            public void checkServerTrusted(X509Certificate[] pChain, String authType) throws CertificateException {
                chain = pChain;
                zaufane.checkServerTrusted(pChain, authType);
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, and only the recording trust manager decides on the server
        // chain.
        context.init(null, new TrustManager[] {zapamietujacy}, null);
        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(host, port);
        // Reads on the socket time out after 10 seconds.
        socket.setSoTimeout(10000);
        try {
            socket.startHandshake();
            certyfikat = true;
        } catch (SSLException e) {
            certyfikat = false;
        } finally {
            socket.close();
        }
        // Returns 0 when the handshake ended before the server chain was checked.
        return chain == null ? 0 : chain.length;
    }

    /**
     * Czy łańcuch serwera był już zaufany.
     */
    public boolean isCertificate() {
        return certyfikat;
    }

    /**
     * Dla każdego certyfikatu łańcucha: podmiot, wystawca oraz skróty SHA-1 i MD5.
     */
    public String[][] writeCertificates() throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        HexFormat hex = HexFormat.ofDelimiter(" ");
        // Builds one row of four strings per certificate; chain must already have been set by
        // findCertificates.
        String[][] opis = new String[chain.length][4];
        for (int i = 0; i < chain.length; i++) {
            opis[i][0] = "Podmiot " + chain[i].getSubjectX500Principal();
            opis[i][1] = "Wystawca " + chain[i].getIssuerX500Principal();
            // digest() resets the MessageDigest, so the same two instances serve every loop round;
            // the hex bytes are separated by spaces.
            opis[i][2] = "SHA1 " + hex.formatHex(sha1.digest(chain[i].getEncoded()));
            opis[i][3] = "MD5 " + hex.formatHex(md5.digest(chain[i].getEncoded()));
        }
        return opis;
    }

    /**
     * Dodaje certyfikat i łańcucha do zaufanych i zapisuje magazyn w ./dane/jssecacerts.
     */
    public void addCertificate(int i) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        // The alias is the host, a dash and the 1-based position; for example, index 0 on
        // localhost gives "localhost-1", and adding the same index again replaces that entry. The
        // whole store is written, including the entries it was loaded with.
        ks.setCertificateEntry(host + "-" + (i + 1), chain[i]);
        OutputStream out = new FileOutputStream(MAGAZYN);
        ks.store(out, HASLO);
        out.close();
    }
}
