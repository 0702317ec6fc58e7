/*
 * Tests the form's Sprawdź action. Each test saves company data, starts the program, opens and
 * fills a new form, changes some answers, and reads the message box together with the text of the
 * form's first JTextArea, where the remarks appear. Correct forms, and forms with only
 * discretionary errors, are expected to enable Zapisz XML; absolute errors keep it disabled.
 */
package ralranex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import org.junit.Test;

public class SprawdzTest extends OknaTest {

    private AKPk formularz;

    private AKPk wypelnionyFormularz(String regon) throws Exception {
        // Company data is saved before start, so no missing-data warning appears and no komunikat
        // call is needed.
        zapiszDaneFirmy(regon);
        start();
        formularz = nowyFormularz();
        wypelnij(formularz);
        return formularz;
    }

    /** Naciska Sprawdź i zwraca komunikat oraz listę uwag pod formularzem. */
    private String sprawdz() throws Exception {
        nacisnij(formularz, "Sprawdź");
        String komunikat = komunikat();
        // Result is "title: message", a newline, then the remarks; startsWith checks hit the
        // message, contains checks can hit either part.
        return komunikat + "\n" + naEdt(() -> wszystkie(formularz, JTextArea.class).get(0).getText());
    }

    private boolean zapisXmlDostepny() throws Exception {
        return naEdt(() -> przycisk(formularz, JButton.class, "Zapisz XML").isEnabled());
    }

    private void wyczyscPytanie(String id) throws Exception {
        naEdt(() -> {
            // Clears the answer directly through the frame's daneUzytkownikow map, keyed first by
            // the current form name, then by question id such as p1.
            okno.daneUzytkownikow.get(RalraNexFrame.nazwaFormularza).get(id).getFieldRadioGroup().clearSelection();
            return null;
        });
    }

    @Test
    public void poprawnyFormularzOdblokowujeZapisXml() throws Exception {
        wypelnionyFormularz("12345678900000");
        // Overwrites the filled-in 75 and 2,5 with 100,0 and 99,9, which the form is expected to
        // accept.
        wpisz(polaLiczbowe(formularz).get(0), "100,0");
        wpisz(polaLiczbowe(formularz).get(1), "99,9");
        // Zapisz XML stays disabled until a check has passed.
        assertFalse(zapisXmlDostepny());
        assertTrue(sprawdz().startsWith("Informacja: Plik poprawny"));
        assertTrue(zapisXmlDostepny());
    }

    @Test
    public void bledyBezwzgledneBlokujaZapisXml() throws Exception {
        // A regon made only of spaces is expected to count as missing.
        wypelnionyFormularz("              ");
        wyczyscPytanie("p1");
        // Values 120 and 100 are expected to be rejected for questions 3 and 4.
        wpisz(polaLiczbowe(formularz).get(0), "120");
        wpisz(polaLiczbowe(formularz).get(1), "100");
        naEdt(() -> {
            // Ticked together with the "popyt krajowy" box from wypelnij, this is expected to
            // produce the variant 01 remark.
            przycisk(formularz, JCheckBox.class, "brak barier").setSelected(true);
            return null;
        });
        String wynik = sprawdz();
        assertTrue(wynik, wynik.startsWith("UWAGA: Należy poprawić błędy"));
        assertTrue(wynik, wynik.contains("brak numeru Regon"));
        assertTrue(wynik, wynik.contains("Nie udzielono odpowiedzi na pytanie nr 1 - błąd bezwzględny"));
        assertTrue(wynik, wynik.contains("pytaniu 3 musi być liczbą"));
        assertTrue(wynik, wynik.contains("pytaniu 4 musi być liczbą"));
        assertTrue(wynik, wynik.contains("zaznaczono wariant 01"));
        assertFalse(zapisXmlDostepny());
    }

    @Test
    public void brakOdpowiedziUznaniowychNieBlokujeZapisu() throws Exception {
        wypelnionyFormularz("12345678900000");
        wyczyscPytanie("p8");
        // An empty p3 is expected to give only a remark, so the file still passes.
        wpisz(polaLiczbowe(formularz).get(0), "");
        String wynik = sprawdz();
        assertTrue(wynik, wynik.startsWith("Informacja: Plik poprawny"));
        assertTrue(wynik, wynik.contains("pytanie nr 8 - błąd uznaniowy"));
        assertTrue(wynik, wynik.contains("Nie udzielono odpowiedzi na pytanie 3"));
        assertTrue(zapisXmlDostepny());
    }

    @Test
    public void pytanie6BezOdpowiedziJestBledem() throws Exception {
        wypelnionyFormularz("12345678900000");
        naEdt(() -> {
            // Unticks every checkbox in the form, including the one wypelnij ticked.
            for (JCheckBox bariera : wszystkie(formularz, JCheckBox.class)) {
                bariera.setSelected(false);
            }
            return null;
        });
        String wynik = sprawdz();
        assertTrue(wynik, wynik.contains("pytanie nr 6 - błąd bezwzględny"));
        assertFalse(zapisXmlDostepny());
    }
}
