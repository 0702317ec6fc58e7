/*
 * Checks the files written under dane. The PDF printout is read back with PdfReader and expected
 * to hold the company data, the answers, and an incomplete-print warning until an XML save. The
 * XML is validated against the project's schema and searched for windows-1250 encoded fields. A
 * save also adds one archive file and temp.ser. A failed XML save must leave Wyślij disabled while
 * Zapisz stan still works.
 */
package ralranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.Test;

public class ZapisTest extends OknaTest {

    private static String tekstPdf() throws Exception {
        PdfReader pdf = new PdfReader("dane/AKPk.pdf");
        StringBuilder tekst = new StringBuilder();
        // PDF pages are numbered from 1; the text of all pages is joined.
        for (int strona = 1; strona <= pdf.getNumberOfPages(); strona++) {
            tekst.append(new PdfTextExtractor(pdf).getTextFromPage(strona));
        }
        pdf.close();
        return tekst.toString();
    }

    private AKPk wypelnionyFormularz() throws Exception {
        zapiszDaneFirmy("12345678900000");
        start();
        AKPk formularz = nowyFormularz();
        wypelnij(formularz);
        return formularz;
    }

    @Test
    public void wydrukPdfZDanymiFirmyIOstrzezeniem() throws Exception {
        AKPk formularz = wypelnionyFormularz();
        nacisnij(formularz, "Zapisz do wydruku");
        assertTrue(komunikat().contains("Zapisano wydruk do katalogu Dane pod nazwą AKPk.pdf"));
        String pdf = tekstPdf();
        // Fragments must appear exactly as extracted, spaces included.
        for (String fragment : new String[] {"Fabryka Testowa", "AKP/k", "Regon 12345678900000",
                "biuro@fabryka.example", "Jak ocenia Pan(i)", "w normie     o", "75.0", "Wydruk PDF jest niekompletny"}) {
            assertTrue(fragment + " w " + pdf, pdf.contains(fragment));
        }
    }

    @Test
    public void zapisXmlTworzySprawozdanieArchiwumIWydruk() throws Exception {
        AKPk formularz = wypelnionyFormularz();
        nacisnij(formularz, "Sprawdź");
        komunikat();
        assertFalse(naEdt(() -> przycisk(formularz, JButton.class, "Wyślij").isEnabled()));
        nacisnij(formularz, "Zapisz XML");
        assertEquals("Informacja: W katalogu Dane został zapisany plik AKPk.xml i AKPk.pdf ", komunikat());

        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
                .newSchema(new File(System.getProperty("basedir"), "src/main/xsd/sprawozdanie.xsd"))
                .newValidator().validate(new StreamSource(new File("dane/akpk.xml")));
        // Decoded as windows-1250, the encoding its declaration is expected to name.
        String xml = new String(Files.readAllBytes(Paths.get("dane/akpk.xml")), Charset.forName("windows-1250"));
        assertTrue(xml, xml.contains("encoding=\"windows-1250\"") && xml.contains("formularzSymbol=\"AKP/k\""));
        assertTrue(xml, xml.contains("id=\"regon\" wartosc=\"12345678900000\"") && xml.contains("id=\"p1\" wartosc=\"1\"")
                && xml.contains("id=\"p3\" wartosc=\"75.0\"") && xml.contains("id=\"p6\" wartosc=\"02\"")
                && xml.contains("id=\"email_o\" wartosc=\"biuro@fabryka.example\""));
        // @Before emptied archiwum, so exactly one file means one archive entry per save.
        assertEquals(1, new File("archiwum").list().length);
        assertTrue(new File("dane/temp.ser").isFile());
        assertFalse(tekstPdf().contains("Wydruk PDF jest niekompletny"));
        assertTrue(naEdt(() -> przycisk(formularz, JButton.class, "Wyślij").isEnabled()));
    }

    @Test
    public void nieudanyZapisXmlNieWlaczaWysylki() throws Exception {
        AKPk formularz = wypelnionyFormularz();
        nacisnij(formularz, "Sprawdź");
        komunikat();
        // A folder at the XML file's path makes the write fail.
        new File("dane/akpk.xml").mkdir();
        nacisnij(formularz, "Zapisz XML");
        assertEquals("Ostrzeżenie: Nie udało się zapisać sprawozdania.", komunikat());
        nacisnij(formularz, "Zapisz stan");
        assertEquals("Informacja: Zapisano dane w pliku tymczasowym", komunikat());
        assertFalse(naEdt(() -> przycisk(formularz, JButton.class, "Wyślij").isEnabled()));
    }
}
