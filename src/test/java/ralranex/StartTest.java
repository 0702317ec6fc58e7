/*
 * Checks the first launch without company data, the Help menu windows, and that the login data the
 * program installs through java.net.Authenticator is handed out only for the configured portal's
 * host and port.
 */
package ralranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.Authenticator;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class StartTest extends OknaTest {

    @Test
    public void oknoGlowneOstrzegaOBrakuDanychFirmyIOtwieraPomoc() throws Exception {
        start();
        // @Before emptied dane, so the first message is the missing-file warning; it is closed
        // with its first button.
        assertTrue(komunikat().contains("Brak pliku z danymi firmy"));
        assertTrue(naEdt(() -> okno.isShowing() && !wszystkie(okno, JLabel.class).isEmpty()
                && "AKPk - off line".equals(wszystkie(okno, JLabel.class).get(0).getText())));
        assertEquals("Formularz Ustawienia Pomoc", naEdt(() -> okno.getJMenuBar().getMenu(0).getText() + " "
                + okno.getJMenuBar().getMenu(1).getText() + " " + okno.getJMenuBar().getMenu(2).getText()));

        menu("Pomoc", "Pomoc");
        Pomoc pomoc = czekajNa(Pomoc.class);
        assertEquals(2, (int) naEdt(() -> wszystkie(pomoc, JTabbedPane.class).get(0).getTabCount()));
        kliknij(naEdt(() -> przycisk(pomoc, JButton.class, "Zakończ")));
        // Empty task that runs only after the queued Zakończ click, so the visibility check sees
        // the click's result.
        naEdt(() -> null);
        assertFalse(naEdt(() -> pomoc.isVisible()));

        menu("Pomoc", "O programie");
        OProgramie oProgramie = czekajNa(OProgramie.class);
        assertTrue(naEdt(() -> wszystkie(oProgramie, JLabel.class).get(0).getText().equals(okno.getTitle())));
        // Closed without waiting; its visibility is checked at the end, together with Kontakt.
        kliknij(naEdt(() -> przycisk(oProgramie, JButton.class, "Zamknij")));

        menu("Pomoc", "Kontakt");
        Kontakt kontakt = czekajNa(Kontakt.class);
        assertTrue(naEdt(() -> wszystkie(kontakt, JLabel.class).get(0).getText().contains("urzędem statystycznym")));
        kliknij(naEdt(() -> przycisk(kontakt, JButton.class, "Zamknij")));
        naEdt(() -> null);
        assertFalse(naEdt(() -> kontakt.isVisible() || oProgramie.isVisible()));
    }

    @Test
    public void daneLogowaniaTylkoDlaSerweraPortalu() throws Exception {
        start();
        komunikat();
        // requestPasswordAuthentication asks the default authenticator the program installed and
        // gives null if there is none; getPort is -1 when the URL has no explicit port.
        URL portal = new URL(AppSettings.getWebServiceUrl());
        assertNotNull(Authenticator.requestPasswordAuthentication(portal.getHost(), null, portal.getPort(),
                portal.getProtocol(), "", "basic", portal, Authenticator.RequestorType.SERVER));
        URL inny = new URL("https://example.org/");
        // Port 443 is given explicitly for a host other than the portal's; null is expected.
        assertNull(Authenticator.requestPasswordAuthentication(inny.getHost(), null, 443,
                inny.getProtocol(), "", "basic", inny, Authenticator.RequestorType.SERVER));
    }
}
