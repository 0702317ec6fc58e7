/*
 * End-to-end GUI test of the company data window. Saved data fill a new form and survive an
 * application restart without a startup notice. Cancelling after an edit leaves the saved file
 * byte-for-byte unchanged. Window driving and waiting use helpers inherited from OknaTest.
 */
package ralranex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

public class DaneFirmyTest extends OknaTest {

    @Test
    public void zapisaneDaneFirmyTrafiajaNaFormularzIZostajaPoRestarcie() throws Exception {
        start();
        komunikat();
        menu("Ustawienia", "Dane firmy");
        DaneFirmy dane = czekajNa(DaneFirmy.class);
        naEdt(() -> {
            // The text fields are found in component order: name, REGON, e-mail.
            List<JTextField> pola = wszystkie(dane, JTextField.class);
            pola.get(0).setText("Fabryka Testowa Sp. z o.o.");
            pola.get(1).setText("12345678900000");
            pola.get(2).setText("biuro@fabryka.example");
            return null;
        });
        kliknij(naEdt(() -> przycisk(dane, JButton.class, "Zapisz")));
        nowyFormularz();
        assertEquals("12345678900000 biuro@fabryka.example",
                naEdt(() -> AKPk.editRegon.getText() + " " + AKPk.editEmail.getText()));
        // Snapshot of the file after saving, compared with the file at the end of the test.
        byte[] zapisane = Files.readAllBytes(Paths.get("dane/DaneFirmy.ser"));

        zamknijOkna();
        start();
        // Gives any startup message time to appear before the check for open option panes.
        Thread.sleep(1500);
        assertNull("bez komunikatu o braku danych", naEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !wszystkie(w, JOptionPane.class).isEmpty()) {
                    return "komunikat";
                }
            }
            return null;
        }));
        menu("Ustawienia", "Dane firmy");
        DaneFirmy ponownie = czekajNa(DaneFirmy.class);
        // Reads the restored values, then edits the name so that cancelling has a change to
        // discard.
        assertEquals("Fabryka Testowa Sp. z o.o. 12345678900000", naEdt(() -> {
            List<JTextField> pola = wszystkie(ponownie, JTextField.class);
            String wartosci = pola.get(0).getText() + " " + pola.get(1).getText();
            pola.get(0).setText("Inna nazwa");
            return wartosci;
        }));
        kliknij(naEdt(() -> przycisk(ponownie, JButton.class, "Anuluj")));
        // The empty naEdt call lets the Anuluj click be handled before the file is compared.
        naEdt(() -> null);
        assertArrayEquals(zapisane, Files.readAllBytes(Paths.get("dane/DaneFirmy.ser")));
    }
}
