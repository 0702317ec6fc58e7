/*
 * GUI tests of the AKPk form window. A new form gets its title, an empty REGON, its radio buttons
 * and check boxes, and nine numbered questions, and it disables the New and Open menu items.
 * Numeric fields correct their text when focus leaves and limit its length. A saved state comes
 * back after closing and restarting.
 */
package ralranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Test;

public class FormularzTest extends OknaTest {

    @Test
    public void nowyFormularzPowstajeZDefinicji() throws Exception {
        start();
        komunikat();
        AKPk formularz = nowyFormularz();
        assertEquals("AKP/k", naEdt(() -> formularz.getTitle()));
        // Fourteen spaces, the empty text of the 14-character masked REGON field.
        assertEquals("              ", naEdt(() -> AKPk.editRegon.getText()));
        assertEquals(18, (int) naEdt(() -> wszystkie(formularz, JRadioButton.class).size()));
        List<JCheckBox> bariery = naEdt(() -> wszystkie(formularz, JCheckBox.class));
        assertEquals(14, bariery.size());
        // The 14 check boxes are split over two containers, the first of which holds 7 components.
        assertTrue(naEdt(() -> bariery.get(0).getParent().getComponentCount() == 7
                && bariery.get(7).getParent() != bariery.get(0).getParent()));
        String pytania = naEdt(() -> {
            StringBuilder numery = new StringBuilder();
            for (JLabel etykieta : wszystkie(formularz, JLabel.class)) {
                // Labels starting with a digit, a dot and a space count as question headings;
                // their first characters must read "123456789".
                if (etykieta.getText().matches("\\d\\. .*")) {
                    numery.append(etykieta.getText().charAt(0));
                }
            }
            return numery.toString();
        });
        assertEquals("123456789", pytania);
        assertFalse(naEdt(() -> RalraNexFrame.newMenuItem.isEnabled() || RalraNexFrame.openMenuItem.isEnabled()));
    }

    @Test
    public void polaLiczbowePoprawiajaTekstPoOpuszczeniu() throws Exception {
        start();
        komunikat();
        AKPk formularz = nowyFormularz();
        JFormattedTextField p3 = polaLiczbowe(formularz).get(0);
        JFormattedTextField p4 = polaLiczbowe(formularz).get(1);
        // A comma is accepted as the decimal sign and shown as a dot.
        wpisz(p3, "4,5");
        assertEquals("4.5", naEdt(() -> p3.getText()));
        assertFalse(naEdt(() -> formularz.komunikat2.isVisible()));
        wpisz(p3, "a1");
        // Invalid text is replaced with a single space, and the message names the allowed range.
        assertEquals(" ", naEdt(() -> p3.getText()));
        assertTrue(naEdt(() -> formularz.komunikat2.isVisible() && formularz.komunikat2.getText().contains("od 0 do 100,0")));
        wpisz(p4, "1,25");
        // "1,25" becomes "1.2", so this field keeps one decimal digit.
        assertEquals("1.2", naEdt(() -> p4.getText()));
        // Inserting "123456" one character at a time keeps 5 characters in the first field and 4
        // in the second, showing each field's length limit.
        assertEquals("12345 1234", naEdt(() -> {
            p3.setText("");
            p4.setText("");
            for (char znak : "123456".toCharArray()) {
                p3.getDocument().insertString(p3.getDocument().getLength(), String.valueOf(znak), null);
                p4.getDocument().insertString(p4.getDocument().getLength(), String.valueOf(znak), null);
            }
            return p3.getText() + " " + p4.getText();
        }));
    }

    @Test
    public void zapisanyStanWracaPoZamknieciuIRestarcie() throws Exception {
        start();
        komunikat();
        AKPk formularz = nowyFormularz();
        wypelnij(formularz);
        nacisnij(formularz, "Zapisz stan");
        assertTrue(komunikat().contains("Zapisano dane w pliku tymczasowym"));
        assertTrue(new File("dane/temp.ser").isFile());
        nacisnij(formularz, "Zamknij");
        // Lets the Zamknij action finish before the window and menu states are read.
        naEdt(() -> null);
        assertTrue(naEdt(() -> !formularz.isVisible() && RalraNexFrame.newMenuItem.isEnabled() && RalraNexFrame.openMenuItem.isEnabled()));

        zamknijOkna();
        start();
        komunikat();
        assertTrue(naEdt(() -> RalraNexFrame.openMenuItem.isEnabled()));
        menu("Formularz", "Otwórz...");
        AKPk otwarty = czekajNa(AKPk.class);
        // The restored state is checked through the field texts, the number of selected radio
        // buttons and one named check box.
        assertEquals("75.0 2.5", naEdt(() -> polaLiczbowe(otwarty).get(0).getText() + " " + polaLiczbowe(otwarty).get(1).getText()));
        assertEquals(6, (int) naEdt(() -> {
            int zaznaczone = 0;
            for (JRadioButton r : wszystkie(otwarty, JRadioButton.class)) {
                zaznaczone += r.isSelected() ? 1 : 0;
            }
            return zaznaczone;
        }));
        assertTrue(naEdt(() -> przycisk(otwarty, JCheckBox.class, "popyt krajowy").isSelected()));
    }
}
