/*
 * Checks that Zapisz in the server settings dialog stores the address in AppSettings and that
 * Anuluj leaves both the stored address and the field unchanged.
 */
package ralranex;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class UstawieniaSerweraTest extends OknaTest {

    @Test
    public void zapiszZachowujeAdresAAnulujGoPorzuca() throws Exception {
        start();
        komunikat();
        menu("Ustawienia", "Ustawienia serwera");
        SettingsDialog ustawienia = czekajNa(SettingsDialog.class);
        JTextField adres = naEdt(() -> wszystkie(ustawienia, JTextField.class).get(0));
        assertEquals("https://localhost:8443/hws/Service.asmx", naEdt(() -> adres.getText()));
        naEdt(() -> {
            adres.setText("https://localhost:9443/hws/Service.asmx");
            return null;
        });
        kliknij(naEdt(() -> przycisk(ustawienia, JButton.class, "Zapisz")));
        // Waits for the queued Zapisz click to finish before reading AppSettings.
        naEdt(() -> null);
        assertEquals("https://localhost:9443/hws/Service.asmx", AppSettings.getWebServiceUrl());

        menu("Ustawienia", "Ustawienia serwera");
        czekajNa(SettingsDialog.class);
        // Reads the field found at the first opening, so the test expects the same dialog instance
        // to be shown again.
        assertEquals("https://localhost:9443/hws/Service.asmx", naEdt(() -> adres.getText()));
        naEdt(() -> {
            adres.setText("https://inny.example/hws/Service.asmx");
            return null;
        });
        kliknij(naEdt(() -> przycisk(ustawienia, JButton.class, "Anuluj")));
        naEdt(() -> null);
        assertEquals("https://localhost:9443/hws/Service.asmx", AppSettings.getWebServiceUrl());
        // After Anuluj the field is expected to show the saved address again, not the edited one.
        assertEquals("https://localhost:9443/hws/Service.asmx", naEdt(() -> adres.getText()));
    }
}
