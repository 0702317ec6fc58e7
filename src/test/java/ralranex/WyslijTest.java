/*
 * Sends reports to the Portal program from the stubs folder. That program is started once for the
 * class as a separate JVM, in a fresh temporary folder, so its keystore and received folder are
 * new on each run. A typical test checks and saves the XML, presses Wyślij, accepts the
 * certificate question and logs in, then compares the messages with what the portal returns or
 * stores. Only the first test logs in successfully, so the counts of received files hold whatever
 * order the tests run in.
 */
package ralranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Wysyłka na zastępnik portalu ze stubs/, uruchomiony na czas testów. */
public class WyslijTest extends OknaTest {

    /**
     * Shared by all tests of the class; created in uruchomPortal and destroyed in zatrzymajPortal.
     */
    private static Process portal;
    private static File odebrane;

    @BeforeClass
    public static void uruchomPortal() throws Exception {
        File katalog = Files.createTempDirectory("portal").toFile();
        odebrane = new File(katalog, "portal/odebrane");
        // Runs the source file with the java binary of the running JRE; if basedir is unset, File
        // with a null parent resolves the path against the working directory. One account is
        // passed as login:password.
        portal = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                new File(System.getProperty("basedir"), "stubs/Portal.java").getPath(), "jan:tajne")
                .directory(katalog).redirectErrorStream(true).start();
        BufferedReader wyjscie = new BufferedReader(new InputStreamReader(portal.getInputStream()));
        // Blocks until the portal prints its ready line, echoing earlier lines. If the process
        // exits first, readLine gives null and the loop fails with NullPointerException.
        for (String wiersz = wyjscie.readLine(); !wiersz.contains("gotowy"); wiersz = wyjscie.readLine()) {
            System.out.println(wiersz);
        }
    }

    @AfterClass
    public static void zatrzymajPortal() {
        portal.destroy();
    }

    private AKPk zapisanyFormularz() throws Exception {
        // Wyślij only becomes usable after a passed check and a successful XML save; both messages
        // are closed with their first button.
        AKPk formularz = nowyFormularz();
        wypelnij(formularz);
        nacisnij(formularz, "Sprawdź");
        komunikat();
        nacisnij(formularz, "Zapisz XML");
        komunikat();
        return formularz;
    }

    private String zaloguj(String haslo) throws Exception {
        Login login = czekajNa(Login.class);
        naEdt(() -> {
            // The first two text fields in layout order are taken as login and password.
            List<JTextField> pola = wszystkie(login, JTextField.class);
            pola.get(0).setText("jan");
            pola.get(1).setText(haslo);
            return null;
        });
        kliknij(naEdt(() -> przycisk(login, JButton.class, "Wyślij")));
        // Returns the message shown after sending; the login dialog is expected to stay open, so a
        // second call finds it again.
        return komunikat();
    }

    @Test
    public void wysylkaZAkceptacjaCertyfikatuILogowaniem() throws Exception {
        zapiszDaneFirmy("12345678900000");
        start();
        AKPk formularz = zapisanyFormularz();
        nacisnij(formularz, "Wyślij");
        // First button is Tak, so the certificate is accepted; the question is expected to show
        // the subject CN and SHA1 and MD5 fingerprints.
        String certyfikat = komunikat();
        assertTrue(certyfikat, certyfikat.startsWith("Certyfikaty: Czy akceptujesz certyfikat?")
                && certyfikat.contains("CN=localhost") && certyfikat.contains("SHA1 ") && certyfikat.contains("MD5 "));
        assertEquals("Informacja: Certyfikat został zaakceptowany", komunikat());
        assertEquals("Informacja: Nawiązano bezpieczne połaczenie", komunikat());

        assertEquals("Odrzucono: Niepoprawny login lub hasło", zaloguj("zle"));
        // A rejected login must leave nothing stored by the portal.
        assertEquals(0, odebrane.list().length);
        String potwierdzenie = zaloguj("tajne");
        assertTrue(potwierdzenie, potwierdzenie.contains("Przyjęto sprawozdanie AKP/k") && potwierdzenie.contains("REGON 12345678900000"));
        assertEquals(1, odebrane.list().length);

        nacisnij(formularz, "Zamknij");
        // A second form in the same run is expected to connect without asking about the
        // certificate again.
        nacisnij(zapisanyFormularz(), "Wyślij");
        assertEquals("bez pytania o certyfikat", "Informacja: Nawiązano bezpieczne połaczenie", komunikat());
    }

    @Test
    public void programSslServicePytaOCertyfikatIPokazujeLogowanie() throws Exception {
        // Called directly on the test thread, as a separate program would start.
        sslService.main(new String[0]);
        JOptionPane pytanie = czekajNa(JOptionPane.class);
        assertEquals(JOptionPane.YES_NO_OPTION, (int) naEdt(() -> pytanie.getOptionType()));
        assertTrue(komunikat().startsWith("Certyfikaty: Czy akceptujesz certyfikat?"));
        assertEquals("Informacja: Certyfikat został zaakceptowany", komunikat());
        assertEquals("Informacja: Nawiązano bezpieczne połaczenie", komunikat());
        Login login = czekajNa(Login.class);
        kliknij(naEdt(() -> przycisk(login, JButton.class, "Anuluj")));
        czekajNa(sslService.class);
    }

    @Test
    public void zmianaPoZapisieXmlBlokujeWysylke() throws Exception {
        zapiszDaneFirmy("12345678900000");
        start();
        AKPk formularz = zapisanyFormularz();
        // Changing p3 after the save, from 75 to 80, is expected to block sending and list the
        // difference.
        wpisz(polaLiczbowe(formularz).get(0), "80");
        nacisnij(formularz, "Wyślij");
        assertTrue(komunikat().startsWith("UWAGA: Dokonano zmian w formularzu"));
        String zmiany = naEdt(() -> wszystkie(formularz, JTextArea.class).get(0).getText());
        assertTrue(zmiany, zmiany.contains("Pytanie nr 3") && zmiany.contains("równa się 75.0 a na formularzu równa się 80.0"));
    }

    @Test
    public void bladPolaczeniaGdyPortalNieOdpowiada() throws Exception {
        zapiszDaneFirmy("12345678900000");
        // Nothing listens on port 1, so the connection is expected to be refused; the login dialog
        // still appears and reports the same error.
        AppSettings.setWebServiceUrl("https://localhost:1/hws/Service.asmx");
        start();
        nacisnij(zapisanyFormularz(), "Wyślij");
        assertTrue(komunikat().contains("Connection refused"));
        assertEquals("Ostrzeżenie: Nie nawiązano połączenia", komunikat());
        assertTrue(zaloguj("tajne").contains("Connection refused"));
    }

    @Test
    public void testPolaczeniaPokazujeOdpowiedzHelloWorld() throws Exception {
        zapiszDaneFirmy("12345678900000");
        start();
        menu("Formularz", "Test połączenia");
        // Test połączenia is expected to show the raw HelloWorld response of the portal.
        assertTrue(komunikat().contains("<HelloWorldResult>Hello World</HelloWorldResult>"));
    }
}
