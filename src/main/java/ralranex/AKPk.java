/*
 * Shows one statistical form in a Swing internal frame. At construction it reads the form
 * definition with JAXB and turns the header and body sections into panels of radio buttons, check
 * boxes and two number fields, p3 and p4. The widgets of each field go into a PoleInfoZapis stored
 * in ralraNexFrame.daneUzytkownikow under the form path and field id, and every later step reads
 * answers from there, not from the panels. The check button runs validateForm_AKP_K and enables
 * XML saving. Saving validates again, then writes the XML and an archive copy, renders the PDF,
 * serializes the answer map, enables sending and takes an answer snapshot. Sending compares the
 * form with that snapshot before opening the login dialog.
 */
package ralranex;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import formularz.Element;
import formularz.Formularz;
import formularz.PoleLiczba;
import formularz.PoleWybor;
import formularz.PoleWyborWartosc;
import formularz.Sekcja;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import sprawozdanie.Elementy;
import sprawozdanie.Pole;
import sprawozdanie.Sprawozdanie;

/**
 * Internal frame for one statistical form. It builds input fields from an XML definition,
 * validates them, writes XML and PDF output and starts sending. Answers live in PoleInfoZapis
 * objects in ralraNexFrame.daneUzytkownikow, keyed by form path and field id, and every method
 * reads them from there.
 */
public class AKPk extends javax.swing.JInternalFrame {
   
    /**
     * Path of the XML form definition. It is the file that the check, save, send and PDF actions
     * each read again, and the key of this form's inner map in ralraNexFrame.daneUzytkownikow.
     * Substrings such as formularz_ak_pk.xml or formularz_ak_b.xml also pick the PDF layout and
     * the number mask.
     */
    String nazwaFormularza;
    /**
     * Owner frame whose daneUzytkownikow map holds the answers. Every reader here calls
     * get(nazwaFormularza) on it without a null check, so that inner map must exist before this
     * frame is built.
     */
    RalraNexFrame ralraNexFrame;
    /**
     * Raw text of the p3 field at its last focus loss, before the handler rewrites it. It starts
     * as a single space, the marker this class uses for an empty number field.
     */
    public String tekstP3=" ";
    /**
     * Raw text of the p4 field at its last focus loss, kept the same way as tekstP3.
     */
    public String tekstP4=" ";
    /**
     * Characters allowed where a position may hold either a digit or a decimal separator. Both '.'
     * and ',' are listed, and each accepted entry has ',' replaced by '.' before Float.parseFloat
     * sees it.
     */
    public char[] tablica_znaki = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.',','};
    /**
     * Characters allowed where only a digit may stand, such as the first character of p3 and p4.
     */
    public char[] tablica_cyfry = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
    /**
     * The two separators. After parsing, a four-character entry whose second character is one of
     * these is cut to three characters, so 1,25 is shown as 1.2.
     */
    public char[] tablica_kropka = {'.',','};
    /**
     * The single message label for p4. It sits beside that field, and the p4 focus handler shows
     * it in red on a rejected entry and hides it on an accepted one.
     */
    public JLabel komunikat = new JLabel();
    /**
     * The single message label for p3. It is handled the same way as komunikat, by the p3 focus
     * handler.
     */
    public JLabel komunikat2 = new JLabel();
    /**
     * Result of the last send check. buttonWyslijActionPerformed sets it true, replaces it with
     * the result of odpowiedzi1, and opens the login only while it is true.
     */
    Boolean poprawny=true;
    /**
     * Each handler's flag ends false after every focus loss.
     */
    Boolean poprawnyP4=false;
    /**
     * Flag of the p3 focus handler. It is written only there, and it is false again when every
     * branch of that handler ends.
     */
    Boolean poprawnyP3=false;
    /**
     * Login dialog. It is created on the first accepted send and reused for later sends.
     */
    private Login login;
    /**
     * A separate map created in the constructor. Answers are kept in
     * ralraNexFrame.daneUzytkownikow; the close handlers test only this field.
     */
    public Map<String, Map<String, PoleInfoZapis>> daneUzytkownikow;
    /**
     * Created together with the login dialog on the first accepted send, and kept for later sends.
     */
    private sslService sslS;
    /**
     * True while zapiszFormularz runs its combined save. While it is set, saveToFile, PDF_AK_P_k
     * and serializacja skip their own information dialogs, so the user sees one summary message.
     * zapiszFormularz sets it back to false after a successful run and when the XML write fails.
     */
    Boolean ZapiszXMLButton=false;
    /**
     * Source of company data. CzytajDane() is called for Regon and Email in the constructor and
     * for Nazwa in each PDF header. Each of those keys must be present, because toString() is
     * called on the value.
     */
    DaneFirmy dane = new DaneFirmy();
    Boolean valid1 = false;
    List<String> AKPkUznan = new ArrayList<String>();
    /**
     * Answer snapshot that odpowiedzi produces after a successful XML save. odpowiedzi1 compares
     * the form against it before sending. It stays empty until the first save in this frame.
     */
    Map<String,String> odpXML = new HashMap<String,String>();
    Map<String,String> odpW = new HashMap<String,String>();
    /** Creates new form AKPk */
    public AKPk(RalraNexFrame pRalraNexFrame, String pNazwaFormularza) {
        ralraNexFrame = pRalraNexFrame;
        nazwaFormularza = pNazwaFormularza;
        daneUzytkownikow = new HashMap<String, Map<String, PoleInfoZapis>>();
        // Must run first, because it creates editRegon, editEmail, the buttons and Scroll, which
        // the lines below use.
        initComponents();
        // CzytajDane is called once for each key. If the Regon or Email entry is missing,
        // toString() throws and the constructor fails before the form is built.
        editRegon.setText(dane.CzytajDane().get("Regon").toString());
        editEmail.setText(dane.CzytajDane().get("Email").toString());
        setLocation(0, 0);
        // XML saving stays off until a successful check enables buttonXML. Sending stays off until
        // a successful save enables buttonWyslij.
        buttonXML.setEnabled(false);
        buttonWyslij.setEnabled(false);
        try {
            // This vertical stack of section panels replaces the tabbed pane that initComponents
            // set as the scroll viewport.
            final JPanel PanelGlowny = new JPanel();
            PanelGlowny.setLayout(new BoxLayout(PanelGlowny, BoxLayout.Y_AXIS));
            // The scroll bar policies set next override the always-visible horizontal bar set in
            // initComponents.
            Scroll.setViewportView(PanelGlowny);
            Scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            Scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // unmarshal from a file
            JAXBContext jc = JAXBContext.newInstance(Formularz.class.getPackage().getName());
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            JAXBElement<Formularz> formularzElement =
                (JAXBElement<Formularz>) unmarshaller.unmarshal(new FileInputStream(nazwaFormularza));

            final Formularz formularz = formularzElement.getValue();

            // The form symbol becomes the frame title. It is also written into the XML report and
            // the PDF header.
            setTitle(formularz.getSymbol());

            // Header sections are added before body sections, which fixes the panel order.
            // Elements other than Sekcja are skipped. A section for which generujSekcje returns
            // null is left out.
            List<Element> elementyNaglowka = formularz.getNaglowek().getElementy().getSekcjaOrMultiSekcjaOrTekst();
            for (Element element : elementyNaglowka) {
                if (element instanceof Sekcja) {
                    JPanel panel = generujSekcje((Sekcja) element);
                    if (panel != null) {
                        PanelGlowny.add(panel);
                    }
                }
            }
            List<Element> elementyTresci = formularz.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();
            for (Element element : elementyTresci) {
                if (element instanceof Sekcja) {
                    JPanel panel = generujSekcje((Sekcja) element);
                    if (panel != null) {
                        PanelGlowny.add(panel);
                    }
                }
            }

        } catch (JAXBException ex) {
            // A bad or missing definition is only logged. The frame is still built, with an empty
            // form area.
            Logger.getLogger(RalraNexFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(RalraNexFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reads the definition again and picks a layout by the file name. formularz_ak_b.xml gets the
     * two-section layout, formularz_ak_pk.xml the body-only layout, and any other file the
     * header-and-body layout. dopis is passed on as the flag that adds the red line saying the PDF
     * is incomplete and does not match the XML. Any exception, including failure to overwrite the
     * output file, ends in one generic dialog that points to an earlier printout probably still
     * being open.
     */
    private void exportToPdf(String Nazwa,Boolean dopis) {
        try {
            // unmarshal from a file
            JAXBContext jc = JAXBContext.newInstance(Formularz.class.getPackage().getName());
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            JAXBElement<Formularz> formularzElement =
                (JAXBElement<Formularz>) unmarshaller.unmarshal(new FileInputStream(nazwaFormularza));
            final Formularz formularz = formularzElement.getValue();
            if (Nazwa.contains("formularz_ak_b.xml")){
                PDF_AK_B(formularz,dopis);
            }
            else if(Nazwa.contains("formularz_ak_pk.xml")){
               PDF_AK_P_k(formularz,dopis); 
               }
            else{
                PDF_AK_U_H_P_m(formularz,dopis);
                }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Nie udało się zapisać sprawozdania do pliku pdf.\nPrawdopodobnie otwarty jest poprzedni wydruk.");
        }
    }

    public void PDF_AK_U_H_P_m(Formularz formularz, Boolean linia) throws BadElementException, DocumentException,  HeadlessException, IOException, FileNotFoundException {
        // Writes ./dane/AKPk.pdf, replacing any earlier file. The order is: date line, a two-cell
        // table with the company name and the form symbol and name, Regon, e-mail, the header
        // section's fields, a page break, then the body's fields. When linia is true the red
        // warning line follows. The content tables have two columns with relative widths 5 and 85,
        // for the number and the content.
        Document document = new Document();
        // The output stream is opened before document.open. If another program holds the file,
        // this throws, and exportToPdf shows its error dialog.
        PdfWriter.getInstance(document, new FileOutputStream("./dane/AKPk.pdf"));
        document.setMargins(30, 30, 10, 1);
        document.open();

        // The Cp1250 encoding lets the base Times font print Polish letters. Size 10 is used for
        // titles and Regon, 7 for body text, and 16 for the warning line.
        Font font = FontFactory.getFont("Times-Bold", "Cp1250", 10);
        Font font1 = FontFactory.getFont("Times-Bold", "Cp1250", 7);
        Font font2 = FontFactory.getFont("Times-Bold", "Cp1250", 16);

        GregorianCalendar kalendarz = new GregorianCalendar();
        // java.sql.Date prints only the date part, as year-month-day with no time, at the top left
        // of the first page.
        Date teraz = new java.sql.Date(kalendarz.getTimeInMillis());
        document.add(new Paragraph("              "+teraz.toString(), font1));

        Table datatable1 = new Table(2);
        // Relative widths: 30 parts for the company name cell and 60 for the symbol and form name
        // cell. The table spans 90 percent of the available width.
        int headerwidths[] = { 30, 60};
        datatable1.setWidths(headerwidths);
        datatable1.setWidth(90);
        datatable1.setPadding(10);
        // The Nazwa key must be present in the company data. A missing key throws here, after the
        // document is open, and exportToPdf reports the failure.
        datatable1.addCell(new Paragraph("Nazwa jednostki sprawozdawczej: \n"+ dane.CzytajDane().get("Nazwa").toString(),font1));
        datatable1.addCell(new Paragraph(formularz.getSymbol() + " " + formularz.getNazwa(), font));
        datatable1.endHeaders();
        document.add(datatable1);
        document.add(Chunk.NEWLINE);
        // Regon and e-mail come from the text fields, trimmed, with the label text as a prefix.
        document.add(new Paragraph("           "+labelRegon.getText()+" "+ editRegon.getText().trim(),font));
        document.add(new Paragraph("                "+labelEmail.getText()+" "+ editEmail.getText().trim(), font1));
        document.add(Chunk.NEWLINE);
        // The title above the header table comes from pobierzSekcjaNaglowekNazwa. A null result is
        // joined into the string as the word null.
        document.add(new Paragraph("               "+this.pobierzSekcjaNaglowekNazwa(formularz, "s"), font1));
        Table datatable2 = new Table(2);
        int headerwidths1[] = { 5, 85};
        datatable2.setWidths(headerwidths1);
        datatable2.setWidth(90);
        datatable2.setPadding(5);
        datatable2.endHeaders();
        List<Element> elementyNaglowka = formularz.getNaglowek().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        // rysujSekcje adds two cells for each answered field, so every row of the two-column table
        // is complete.
        rysujSekcje(elementyNaglowka, datatable2, font1);
        document.add(datatable2);
        // Body content starts on a new page, after two blank lines.
        document.newPage();//do następnej strony
        document.add(Chunk.NEWLINE);
        document.add(Chunk.NEWLINE);
        document.add(new Paragraph("               "+this.pobierzSekcjaTrescNazwa(formularz, "s"), font1));
        Table datatable3 = new Table(2);
        int headerwidths2[] = { 5, 85};
        datatable3.setWidths(headerwidths2);
        datatable3.setWidth(90);
        datatable3.setPadding(5);
        datatable3.endHeaders();
        List<Element> elementyTresci = formularz.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        rysujSekcje(elementyTresci, datatable3, font1);
        document.add(datatable3);
        document.add(Chunk.NEWLINE);
        document.add(Chunk.NEWLINE);
        // linia is a Boolean, so == true unboxes it, and a null argument would throw
        // NullPointerException. Both callers pass a non-null value.
        if (linia==true){
           document.add(new Paragraph("            Wydruk PDF jest niekompletny i niezgodny z plikiem XML !!",font2));}
        document.close();
        // Shown even during a combined save. In that case the user sees this message and the
        // summary from zapiszFormularz.
        JOptionPane.showMessageDialog(this, "Zapisano wydruk do katalogu Dane pod nazwą AKPk.pdf.", "Informacja", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Uses the same page start as PDF_AK_U_H_P_m but prints only the body. rysujSekcje_AKB writes
     * straight into the document and gives sections s1 and s2 their own title and table. The
     * confirmation dialog is always shown, whatever ZapiszXMLButton holds.
     */
    public void PDF_AK_B(Formularz formularz, Boolean linia) throws BadElementException, DocumentException,  HeadlessException, IOException, FileNotFoundException {
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream("./dane/AKPk.pdf"));
        document.setMargins(30, 30, 10, 1);
        document.open();

        Font font = FontFactory.getFont("Times-Bold", "Cp1250", 10);
        Font font1 = FontFactory.getFont("Times-Bold", "Cp1250", 7);
        Font font2 = FontFactory.getFont("Times-Bold", "Cp1250", 16);

        GregorianCalendar kalendarz = new GregorianCalendar();
        Date teraz = new java.sql.Date(kalendarz.getTimeInMillis());
        document.add(new Paragraph("              "+teraz.toString(), font1));

        Table datatable1 = new Table(2);
        int headerwidths[] = { 30, 60};
        datatable1.setWidths(headerwidths);
        datatable1.setWidth(90);
        datatable1.setPadding(10);
        datatable1.addCell(new Paragraph("Nazwa jednostki sprawozdawczej: \n"+ dane.CzytajDane().get("Nazwa").toString(),font1));
        datatable1.addCell(new Paragraph(formularz.getSymbol() + " " + formularz.getNazwa(), font));
        datatable1.endHeaders();
        document.add(datatable1);
        document.add(Chunk.NEWLINE);
        document.add(new Paragraph("           "+labelRegon.getText()+" "+ editRegon.getText().trim(),font));
        document.add(new Paragraph("                "+labelEmail.getText()+" "+ editEmail.getText().trim(), font1));
        document.add(Chunk.NEWLINE);
        List<Element> elementyTresci = formularz.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        // Sections are rendered in body order. A section id other than s1 and s2 prints nothing.
        rysujSekcje_AKB(elementyTresci, document, font1);
        document.add(Chunk.NEWLINE);
        document.add(Chunk.NEWLINE);
        if (linia==true){document.add(new Paragraph("            Wydruk PDF jest niekompletny i niezgodny z plikiem XML !!",font2));}
        document.close();
        JOptionPane.showMessageDialog(this, "Zapisano wydruk do katalogu Dane pod nazwą AKPk.pdf.", "Informacja", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Body-only layout, used when the definition file name contains formularz_ak_pk.xml. It prints
     * the company header and then one table with every answered body field, with no section title.
     * The confirmation dialog is skipped while ZapiszXMLButton is true, so during a combined save
     * only zapiszFormularz's summary appears.
     */
    public void PDF_AK_P_k(Formularz formularz, Boolean linia) throws BadElementException, DocumentException,  HeadlessException, IOException, FileNotFoundException {
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream("./dane/AKPk.pdf"));
        document.setMargins(30, 30, 10, 1);
        document.open();

        Font font = FontFactory.getFont("Times-Bold", "Cp1250", 10);
        Font font1 = FontFactory.getFont("Times-Bold", "Cp1250", 7);
        Font font2 = FontFactory.getFont("Times-Bold", "Cp1250", 16);

        GregorianCalendar kalendarz = new GregorianCalendar();
        Date teraz = new java.sql.Date(kalendarz.getTimeInMillis());
        document.add(new Paragraph("              "+teraz.toString(), font1));

        Table datatable1 = new Table(2);
        int headerwidths[] = { 30, 60};
        datatable1.setWidths(headerwidths);
        datatable1.setWidth(90);
        datatable1.setPadding(10);
        datatable1.addCell(new Paragraph("Nazwa jednostki sprawozdawczej: \n"+ dane.CzytajDane().get("Nazwa").toString(),font1));
        datatable1.addCell(new Paragraph(formularz.getSymbol() + " " + formularz.getNazwa(), font));
        datatable1.endHeaders();
        document.add(datatable1);
        document.add(Chunk.NEWLINE);
        document.add(new Paragraph("           "+labelRegon.getText()+" "+ editRegon.getText().trim(),font));
        document.add(new Paragraph("                "+labelEmail.getText()+" "+ editEmail.getText().trim(), font1));
        document.add(Chunk.NEWLINE);

        // Header fields are not printed in this layout. Only the body table follows the Regon and
        // e-mail lines.
        Table datatable3 = new Table(2);
        int headerwidths2[] = { 5, 85};
        datatable3.setWidths(headerwidths2);
        datatable3.setWidth(90);
        datatable3.setPadding(5);
        datatable3.endHeaders();
        List<Element> elementyTresci = formularz.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        rysujSekcje(elementyTresci, datatable3, font1);
        document.add(datatable3);
        document.add(Chunk.NEWLINE);
        document.add(Chunk.NEWLINE);
        if (linia==true){
           document.add(new Paragraph("            Wydruk PDF jest niekompletny i niezgodny z plikiem XML !!",font2));}
        document.close();
        // ZapiszXMLButton is true during zapiszFormularz, and false for the print button.
        if (ZapiszXMLButton==false){
        JOptionPane.showMessageDialog(this, "Zapisano wydruk do katalogu Dane pod nazwą AKPk.pdf.", "Informacja", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Adds cells to the given table for each Sekcja in the list. Each answered PoleWybor or
     * PoleLiczba gets two cells: the field number, and a phrase with the question name followed by
     * the options or the entered number. A field with no PoleInfoZapis in the answer map is
     * skipped. This covers number fields other than p3 and p4, because generujSekcje stores
     * entries only for those. Other element kinds inside a section add nothing.
     */
    public void rysujSekcje(List<Element> elementyNaglowka, Table datatable2, Font font1) throws BadElementException, DocumentException, IOException {

        // wingding.ttf is loaded from ./fonts on every call, embedded with IDENTITY_H encoding. A
        // missing file throws IOException up to exportToPdf. The four chunks are the selected and
        // unselected marks for radio and check fields.
        Font wingdings1 = new Font(BaseFont.createFont("./fonts/wingding.ttf", BaseFont.IDENTITY_H, true),9);
        Chunk nieRadioB = new Chunk("o", wingdings1);
        Chunk takRadioB = new Chunk("x", wingdings1);
        Chunk nieCheckB = new Chunk("o", wingdings1);
        Chunk takCheckB = new Chunk("x", wingdings1);


        // Elements of the list that are not Sekcja are ignored, so a nested structure is not
        // searched below its first level.
        for (Element element : elementyNaglowka) {

            if (element instanceof Sekcja) {
                Sekcja sekcja = (Sekcja) element;
                List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();
                for (Element poleElement : elementySekcji) {
                    // Requires a map for nazwaFormularza in ralraNexFrame.daneUzytkownikow;
                    // without one this throws NullPointerException.
                    PoleInfoZapis poleInfoZapis = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());
                    if (poleInfoZapis != null) {
                        if (poleElement instanceof PoleWybor) {
                            PoleWybor poleWybor = (PoleWybor) poleElement;
                            datatable2.addCell(new Paragraph(poleWybor.getNumer(), font1));
                            Phrase s1 = new Phrase(poleWybor.getNazwa(), font1);
                            s1.add(Chunk.NEWLINE);
                            for (PoleWyborWartosc poleWyborWartosc : poleWybor.getWartosci().getPoleWyborWartosc()) {
                                // A single-choice field marks only the option whose code equals
                                // the selected button's action command. When nothing is selected,
                                // every option gets the unselected mark.
                                if (poleWybor.isPojedynczy()) {
                                    // getSelection is null when no button in the group was chosen.
                                    // Testing it first avoids calling getActionCommand on null.
                                    if ((poleInfoZapis.getFieldRadioGroup().getSelection() != null) && (poleInfoZapis.getFieldRadioGroup().getSelection().getActionCommand().equals(poleWyborWartosc.getKod()))) {
                                        Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "     ", font1);
                                        s.add(takRadioB);
                                        s1.add(s);

                                    }
                                    else {
                                        Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "     ", font1);
                                        s.add(nieRadioB);
                                        s1.add(s);
                                    }
                                } else {
                                    // Each option of a multi-choice field is matched to its check
                                    // box by code. The loop breaks at the first match, and an
                                    // option with no matching box prints nothing. Each matched
                                    // option starts a new line, while single-choice options run on
                                    // one line.
                                    for (JCheckBox checkBox : poleInfoZapis.getCheckBoxList()) {
                                        if (poleWyborWartosc.getKod().equals(checkBox.getActionCommand())) {
                                            s1.add(Chunk.NEWLINE);
                                            if (checkBox.isSelected() == true) {
                                                Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "     ", font1);
                                                s.add(takCheckB);
                                                s1.add(s);
                                                break;
                                            } else {
                                                Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "     ", font1);
                                                s.add(nieCheckB);
                                                s1.add(s);
                                                break;
                                            }

                                        }
                                    }
                                }
                            }
                            // The whole question, with all of its options, goes into the single
                            // content cell beside the number.
                            datatable2.addCell(s1);
                        } else if (poleElement instanceof PoleLiczba) {
                            PoleLiczba poleLiczba = (PoleLiczba) poleElement;
                            datatable2.addCell(new Paragraph(poleLiczba.getNumer(), font1));
                            Phrase s1 = new Phrase(poleLiczba.getNazwa(), font1);
                            s1.add(Chunk.NEWLINE);
                            s1.add(Chunk.NEWLINE);
                            // The number is printed as the field shows it: 12.5 after an entry of
                            // 12,5, or a single space for an empty field.
                            s1.add(poleInfoZapis.getTextField().getText());
                            datatable2.addCell(s1);
                        }
                    }
                }
            }
        }

    }

    /**
     * Writes straight into the document, one titled table for each section it recognizes by id.
     * The s1 table is followed by a page break and two blank lines; s2 is not. Cells follow
     * rysujSekcje, with shorter spacing after option names. In s2, choice questions get an extra
     * blank line before the options, and check-box options are not separated by line breaks.
     */
    public void rysujSekcje_AKB(List<Element> elementyTresci, Document document, Font font1) throws BadElementException, DocumentException, IOException {

        Font wingdings1 = new Font(BaseFont.createFont("./fonts/wingding.ttf", BaseFont.IDENTITY_H, true),9);
        // These marks differ from the ones in rysujSekcje but come from the same font file.
        Chunk nieRadioB = new Chunk("¡", wingdings1);
        Chunk takRadioB = new Chunk("¤", wingdings1);
        Chunk nieCheckB = new Chunk("¨", wingdings1);
        Chunk takCheckB = new Chunk("þ", wingdings1);

        for (Element element : elementyTresci) {

            if (element instanceof Sekcja) {
                Sekcja sekcja = (Sekcja) element;
                // Sections are matched by id. A section whose id changes in the definition drops
                // out of this PDF.
                if (sekcja.getId().equals("s1")) {
                    document.add(new Paragraph("               "+sekcja.getNazwa(), font1));
                    Table datatable2 = new Table(2);
                    int headerwidths1[] = { 5, 85};
                    datatable2.setWidths(headerwidths1);
                    datatable2.setWidth(90);
                    datatable2.setPadding(5);
                    datatable2.endHeaders();
                    List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();
                    for (Element poleElement : elementySekcji) {
                        // Same precondition as rysujSekcje: this form's inner map must exist in
                        // the owner's answer map.
                        PoleInfoZapis poleInfoZapis = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());
                        if (poleInfoZapis != null) {
                            if (poleElement instanceof PoleWybor) {
                                PoleWybor poleWybor = (PoleWybor) poleElement;
                                datatable2.addCell(new Paragraph(poleWybor.getNumer(), font1));
                                Phrase s1 = new Phrase(poleWybor.getNazwa(), font1);
                                s1.add(Chunk.NEWLINE);
                                for (PoleWyborWartosc poleWyborWartosc : poleWybor.getWartosci().getPoleWyborWartosc()) {
                                    if (poleWybor.isPojedynczy()) {
                                        if ((poleInfoZapis.getFieldRadioGroup().getSelection() != null) && (poleInfoZapis.getFieldRadioGroup().getSelection().getActionCommand().equals(poleWyborWartosc.getKod()))) {
                                            Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "  ", font1);
                                            s.add(takRadioB);
                                            s1.add(s);
                                        } else {
                                            Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "  ", font1);
                                            s.add(nieRadioB);
                                            s1.add(s);
                                        }

                                    } else {
                                        for (JCheckBox checkBox : poleInfoZapis.getCheckBoxList()) {
                                            if (poleWyborWartosc.getKod().equals(checkBox.getActionCommand())) {
                                                s1.add(Chunk.NEWLINE);
                                                if (checkBox.isSelected() == true) {
                                                    Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "  ", font1);
                                                    s.add(takCheckB);
                                                    s1.add(s);
                                                    break;
                                                } else {
                                                    Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "  ", font1);
                                                    s.add(nieCheckB);
                                                    s1.add(s);
                                                    break;
                                                }

                                            }
                                        }
                                    }
                                }
                                datatable2.addCell(s1);
                            } else if (poleElement instanceof PoleLiczba) {
                                PoleLiczba poleLiczba = (PoleLiczba) poleElement;
                                datatable2.addCell(new Paragraph(poleLiczba.getNumer(), font1));
                                Phrase s1 = new Phrase(poleLiczba.getNazwa(), font1);
                                s1.add(Chunk.NEWLINE);
                                s1.add(Chunk.NEWLINE);
                                s1.add(poleInfoZapis.getTextField().getText());
                                datatable2.addCell(s1);
                            }
                        }
                    }
                    // The s1 table is added before the page break, so s2 starts on a new page.
                    document.add(datatable2);
                    document.newPage();//do następnej strony
                    document.add(Chunk.NEWLINE);
                    document.add(Chunk.NEWLINE);
                }
                else if (sekcja.getId().equals("s2")) {
                    document.add(new Paragraph("               "+sekcja.getNazwa(), font1));
                    Table datatable3 = new Table(2);
                    int headerwidths1[] = { 5, 85};
                    datatable3.setWidths(headerwidths1);
                    datatable3.setWidth(90);
                    datatable3.setPadding(5);
                    datatable3.endHeaders();
                    List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();
                    for (Element poleElement : elementySekcji) {
                        PoleInfoZapis poleInfoZapis = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());
                        if (poleInfoZapis != null) {
                            if (poleElement instanceof PoleWybor) {
                                PoleWybor poleWybor = (PoleWybor) poleElement;
                                datatable3.addCell(new Paragraph(poleWybor.getNumer(), font1));
                                Phrase s1 = new Phrase(poleWybor.getNazwa(), font1);
                                s1.add(Chunk.NEWLINE);
                                // In s2 a blank line separates the question text from its options.
                                s1.add(Chunk.NEWLINE);
                                for (PoleWyborWartosc poleWyborWartosc : poleWybor.getWartosci().getPoleWyborWartosc()) {
                                    if (poleWybor.isPojedynczy()) {
                                        if ((poleInfoZapis.getFieldRadioGroup().getSelection() != null) && (poleInfoZapis.getFieldRadioGroup().getSelection().getActionCommand().equals(poleWyborWartosc.getKod()))) {
                                            Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "  ", font1);
                                            s.add(takRadioB);
                                            s1.add(s);
                                        } else {
                                            Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "  ", font1);
                                            s.add(nieRadioB);
                                            s1.add(s);
                                        }

                                    } else {
                                        for (JCheckBox checkBox : poleInfoZapis.getCheckBoxList()) {
                                            // Unlike s1, options in s2 are not put on new lines,
                                            // so ticked and unticked items follow one another in a
                                            // single run.
                                            if (poleWyborWartosc.getKod().equals(checkBox.getActionCommand())) {

                                                if (checkBox.isSelected() == true) {
                                                    Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "  ", font1);
                                                    s.add(takCheckB);
                                                    s1.add(s);
                                                    break;
                                                } else {
                                                    Phrase s = new Phrase("          " + poleWyborWartosc.getNazwa() + "  ", font1);
                                                    s.add(nieCheckB);
                                                    s1.add(s);
                                                    break;
                                                }

                                            }
                                        }
                                    }
                                }
                                datatable3.addCell(s1);
                            } else if (poleElement instanceof PoleLiczba) {
                                PoleLiczba poleLiczba = (PoleLiczba) poleElement;
                                datatable3.addCell(new Paragraph(poleLiczba.getNumer(), font1));
                                Phrase s1 = new Phrase(poleLiczba.getNazwa(), font1);
                                s1.add(Chunk.NEWLINE);
                                s1.add(Chunk.NEWLINE);
                                s1.add(poleInfoZapis.getTextField().getText());
                                datatable3.addCell(s1);
                            }
                        }
                    }
                    // The s2 table closes the section. No page break follows, so the caller's
                    // blank lines and warning come right after it.
                    document.add(datatable3);
                } 
             }

        }
    }
    

    /**
     * Scans the header elements and returns the name of a Sekcja found there. It returns null when
     * the header holds no Sekcja.
     */
    public String pobierzSekcjaNaglowekNazwa(Formularz formularz, String idSekcji) {

        List<Element> elementySekcji = formularz.getNaglowek().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        for (Element elementSekcja : elementySekcji) {
            if (elementSekcja instanceof Sekcja) {
                Sekcja sekcja = (Sekcja) elementSekcja;
                if (sekcja.getId().equals(sekcja.getId())) {
                    return sekcja.getNazwa();
                }
            }
        }

        return null;
    }

    /**
     * Works like pobierzSekcjaNaglowekNazwa but on the body elements, returning null when the body
     * holds no Sekcja.
     */
    public String pobierzSekcjaTrescNazwa(Formularz formularz, String idSekcji) {
        List<Element> elementySekcji = formularz.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        for (Element elementSekcja : elementySekcji) {
            if (elementSekcja instanceof Sekcja) {
                Sekcja sekcja = (Sekcja) elementSekcja;
                if (sekcja.getId().equals(sekcja.getId())) {
                    return sekcja.getNazwa();
                }
            }
        }
        return null;
    }

    /**
     * Builds one titled panel for a section. It creates a new PoleInfoZapis for each choice field
     * and for the number fields p3 and p4, and stores it in ralraNexFrame.daneUzytkownikow under
     * the field id. Answers from any earlier entry are copied in first.
     */
    private JPanel generujSekcje(Sekcja sekcja) {
        JPanel panelSekcji = new JPanel();
        // The section name becomes the panel's bold 14-point border title.
        panelSekcji.setBorder(BorderFactory.createTitledBorder(
            null, sekcja.getNazwa(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)));
        List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();

        // liczbaPol counts choice fields and alone decides at the end whether the panel is
        // returned. liczbaPol2 counts number fields.
        int liczbaPol = 0;
        int liczbaPol2 = 0;
        for (Element poleElement : elementySekcji) {

            if (poleElement instanceof PoleWybor) {
                // A new PoleInfoZapis is made on every build. An earlier entry, if there is one,
                // is only read for its answers and then replaced in the map.
                final PoleInfoZapis poleInfoZapis = new PoleInfoZapis(poleElement);
                liczbaPol++;
                PoleWybor poleWybor = (PoleWybor) poleElement;
                JPanel panelPola = new JPanel();
                panelPola.setLayout(new BoxLayout(panelPola, BoxLayout.Y_AXIS));
                String trescPytania = poleWybor.getNazwa();
                String pozostalaCzesc = "";
                char spacja = ' ';
                // A question over 100 characters is split at the first space at or after index
                // 100, and the rest goes on a second label. Example: the character at index 100 is
                // not a space and the next space is at index 105. The first label gets characters
                // 0 to 104, and the second starts with that space. Cutting trescPytania to length
                // i also ends the loop, so only that first space is used. A long text with no
                // space from index 100 on stays whole.
                if (trescPytania.length() > 100) {

                    if (trescPytania.charAt(100) == spacja) {
                        pozostalaCzesc = trescPytania.substring(100, trescPytania.length());
                        trescPytania = trescPytania.substring(0, 100);
                    } else {

                        for (int i = 100; i < trescPytania.length(); i++) {
                            if (trescPytania.charAt(i) == spacja) {
                                pozostalaCzesc = trescPytania.substring(i, trescPytania.length());
                                trescPytania = trescPytania.substring(0, i);
                            }
                        }
                    }
                }
                JPanel panelPytanie = new JPanel();
                panelPytanie.add(new JLabel(poleWybor.getNumer() + ". " + trescPytania));
                panelPytanie.setLayout(new FlowLayout(FlowLayout.LEFT));
                JPanel panelRadio = new JPanel();
                panelRadio.setLayout(new FlowLayout(FlowLayout.LEFT));
                // One ButtonGroup per field makes its radio buttons exclusive. It is stored for
                // multi-choice fields too, where it stays empty.
                ButtonGroup fieldRadioGroup = new ButtonGroup();
                poleInfoZapis.setFieldRadioGroup(fieldRadioGroup);
                // Read before the new entry is put into the map, so it still holds the widgets of
                // an earlier build of this form, or null on the first build. It throws
                // NullPointerException if the owner map has no inner map for this form.
                PoleInfoZapis poleInfoZapisOld = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());
                JPanel lewypanel = new JPanel();
                JPanel prawypanel = new JPanel();
                lewypanel.setLayout(new BoxLayout(lewypanel, BoxLayout.Y_AXIS));
                prawypanel.setLayout(new BoxLayout(prawypanel, BoxLayout.Y_AXIS));
                // Option count of the field, used to split check boxes into two columns.
                final int liczbaOdpowiedziWPytaniu = poleWybor.getWartosci().getPoleWyborWartosc().size();

                for (int i = 0; i < liczbaOdpowiedziWPytaniu; i++) {
                    final PoleWyborWartosc poleWyborWartosc = poleWybor.getWartosci().getPoleWyborWartosc().get(i);
                    if (poleWybor.isPojedynczy()) {

                        final JRadioButton fieldRadio = new JRadioButton();
                        fieldRadioGroup.add(fieldRadio);
                        // An earlier radio choice is restored by matching its action command to
                        // this option's code.
                        if ((poleInfoZapisOld != null) && (poleInfoZapisOld.getFieldRadioGroup().getSelection() != null)) {
                            if (poleInfoZapisOld.getFieldRadioGroup().getSelection().getActionCommand().equals(poleWyborWartosc.getKod())) {
                                fieldRadio.setSelected(true);
                            }

                        }
                        fieldRadio.setText(poleWyborWartosc.getNazwa());
                        // The option code becomes the action command. Printing, validation, XML
                        // output and the answer snapshot all read answers through it.
                        fieldRadio.setActionCommand(poleWyborWartosc.getKod());
                        panelRadio.setAlignmentX(0.5f);
                        panelRadio.setAlignmentY(0.5f);
                        panelRadio.add(fieldRadio);
                    } else {
                        // Multi-choice options are split like the question text, but at 50
                        // characters instead of 100. The result is an HTML label with a line
                        // break, and a text of 50 characters or fewer gets an empty second line.
                        panelRadio.setLayout(new BoxLayout(panelRadio, BoxLayout.Y_AXIS));
                        JCheckBox fieldCheck = new JCheckBox();
                        String trescOdpowiedzi = poleWyborWartosc.getNazwa();
                        String pozostalaCzesc1 = "";
                        char spacja1 = ' ';
                        if (trescOdpowiedzi.length() > 50) {

                            if (trescOdpowiedzi.charAt(50) == spacja1) {
                                pozostalaCzesc1 = trescOdpowiedzi.substring(50, trescOdpowiedzi.length());
                                trescOdpowiedzi = trescOdpowiedzi.substring(0, 50);
                            } else {

                                for (int j = 50; j < trescOdpowiedzi.length(); j++) {
                                    if (trescOdpowiedzi.charAt(j) == spacja1) {
                                        pozostalaCzesc1 = trescOdpowiedzi.substring(j, trescOdpowiedzi.length());
                                        trescOdpowiedzi = trescOdpowiedzi.substring(0, j);
                                    }
                                }
                            }
                        }
                        fieldCheck.setText("<HTML>" + trescOdpowiedzi + "<BR>" + pozostalaCzesc1 + "</HTML>");
                        fieldCheck.setActionCommand(poleWyborWartosc.getKod());
                        // Each check box takes its state from the old box with the same code. A
                        // code missing from the old list stays unticked.
                        if ((poleInfoZapisOld != null) && (poleInfoZapisOld.getCheckBoxList() != null)) {

                            for (JCheckBox checkBoxOld : poleInfoZapisOld.getCheckBoxList()) {
                                if (checkBoxOld.getActionCommand().equals(fieldCheck.getActionCommand())) {
                                    fieldCheck.setSelected(checkBoxOld.isSelected());
                                }
                            }
                        }
                        // Options are split into two columns by index. With 14 options, indices 0
                        // to 6 go left and 7 to 13 go right. With 5 options, 5/2 is 2, so indices
                        // 0 and 1 go left and 2 to 4 go right.
                        if (i < liczbaOdpowiedziWPytaniu / 2) {
                            lewypanel.add(fieldCheck);
                        } else {
                            prawypanel.add(fieldCheck);
                        }
                        // The layout set to BoxLayout above is reset to left-aligned FlowLayout on
                        // every option, so the two columns sit side by side.
                        panelRadio.setLayout(new FlowLayout(FlowLayout.LEFT));
                        // Boxes are stored in option order. odpowiedzi and odpowiedzi1 depend on
                        // this order for their index-based keys.
                        poleInfoZapis.getCheckBoxList().add(fieldCheck);
                    }
                }
                // Replaces any old entry. From here on, every reader sees these new widgets.
                ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).put(poleElement.getId(), poleInfoZapis);
                // For a single-choice field both columns are empty, and the radio buttons were
                // added to panelRadio directly.
                panelRadio.add(lewypanel);
                panelRadio.add(prawypanel);
                panelPola.add(panelPytanie);
                // The second label is added only when the question was split.
                if (pozostalaCzesc.length() > 0) {
                    JPanel panelDrugiPytanie = new JPanel();
                    panelDrugiPytanie.add(new JLabel(pozostalaCzesc));
                    panelDrugiPytanie.setLayout(new FlowLayout(FlowLayout.LEFT));
                    panelPola.add(panelDrugiPytanie);
                }
                panelPola.add(panelRadio);
                panelSekcji.add(panelPola);
            }

            else if (poleElement instanceof PoleLiczba) {

                // A fresh entry for a number field. It is stored only when the id is p3 or p4.
                final PoleInfoZapis poleInfoZapis = new PoleInfoZapis(poleElement);
                liczbaPol2++;
                PoleLiczba poleLiczba = (PoleLiczba) poleElement;
                // Forces a width of five for every number field before setColumns reads it. The
                // change is made only to this in-memory copy of the definition.
                poleLiczba.setDlugosc(5);
                JPanel panelPola = new JPanel();
                panelPola.setLayout(new BoxLayout(panelPola, BoxLayout.Y_AXIS));
                String trescPytania = poleLiczba.getNazwa();
                String pozostalaCzesc = "";
                char spacja = ' ';
                if (trescPytania.length() > 100) {

                    if (trescPytania.charAt(100) == spacja) {
                        pozostalaCzesc = trescPytania.substring(100, trescPytania.length());
                        trescPytania = trescPytania.substring(0, 100);
                    } else {

                        for (int i = 100; i < trescPytania.length(); i++) {
                            if (trescPytania.charAt(i) == spacja) {
                                pozostalaCzesc = trescPytania.substring(i, trescPytania.length());
                                trescPytania = trescPytania.substring(0, i);
                            }
                        }
                    }
                }
                JPanel panelPytanie = new JPanel();
                panelPytanie.add(new JLabel(poleLiczba.getNumer() + ". " + trescPytania));
                panelPytanie.setLayout(new FlowLayout(FlowLayout.LEFT));
                JPanel panelTextField = new JPanel();
                panelTextField.setLayout(new FlowLayout(FlowLayout.LEFT));
                // Only p3 and p4 get a text field and an answer entry. Any other number field is
                // counted but gets no widget and no map entry.
                if (   "p3".equals(poleLiczba.getId()) ) {

                final JFormattedTextField textField = new JFormattedTextField();
                    // A single space marks an empty number field throughout this class. Validation
                    // turns it into 99999, XML output writes it as it is, and the send check tests
                    // for it.
                    textField.setText(" ");
                    komunikat2.setText("");
                    textField.addFocusListener(
                        new java.awt.event.FocusAdapter() {
                            // Clears the blank marker so that typing starts in an empty field.
                            // Otherwise it selects the whole text in gray, so a new entry replaces
                            // it.
                            public void focusGained(java.awt.event.FocusEvent evt) {

                                JFormattedTextField textField = (JFormattedTextField) evt.getComponent();
                                if (" ".equals(textField.getText())) {
                                    textField.setText("");
                                }
                                else {
                                    textField.setText(textField.getText());
                                    textField.setSelectionStart(0);
                                    textField.setSelectionEnd(textField.getText().length());
                                    textField.setSelectionColor(Color.GRAY);
                                }
                            }
                        });
                    AbstractDocument doc = (AbstractDocument) textField.getDocument();
                    doc.setDocumentFilter(new FixedSizeFilter(5));
                    textField.addFocusListener(
                        new java.awt.event.FocusAdapter() {
                            public void focusLost(java.awt.event.FocusEvent evt) {
                                // Checks the trimmed text one position at a time against patterns
                                // of digits with one optional separator. An accepted text has ','
                                // replaced by '.', is parsed as a float and written back with
                                // String.valueOf, sometimes cut to a shorter string. A rejected
                                // text shows the red message and becomes the blank marker. An
                                // empty text becomes the marker without a message.
                                float i = 0;
                                JFormattedTextField textField = (JFormattedTextField) evt.getComponent();

                                // The raw text is saved before any of the rewriting below.
                                tekstP3 = textField.getText();
                                textField.setSelectionStart(0);
                                textField.setSelectionEnd(textField.getText().length());
                                textField.setSelectionColor(Color.GRAY);
                                textField.setCaretPosition(textField.getText().length());

                                // accepted forms: digits with at most one separator, up to 5 characters
                                String ss = tekstP3.trim();
                                String str = String.copyValueOf(tablica_znaki);
                                String str1 = String.copyValueOf(tablica_cyfry);
                                String kropka = String.copyValueOf(tablica_kropka);
                                // A text that is empty after trimming skips every check and goes
                                // to the final else.
                                if(ss.length()>0) {
                                String local = ss.substring(0, 1);
                                     // The first character must be a digit, so ,5 or -3 is
                                     // rejected at the matching else further down.
                                     if(str1.contains(local)){
                                                if (ss.length()>1) {
                                                     String local2 = ss.substring(1, 2);
                                                      // The second character may be a digit or a
                                                      // separator. Anything else, as in 1a, is rejected at
                                                      // the matching else.
                                                      if((str1.contains(local) && str.contains(local2))) {

                                                      if (ss.length() > 2) {
                                                        String local3 = ss.substring(2, 3);
                                                        // Allowed three-character starts are
                                                        // digit-separator-digit and digit-digit-any. So 1,5
                                                        // and 100 pass, and 1,, fails.
                                                        if((str1.contains(local) && str.contains(local2) && str1.contains(local3)) ||
                                                            (str1.contains(local) && str1.contains(local2) && str.contains(local3))  ){
                                                           if (ss.length() > 3) {
                                                               String local4 = ss.substring(3, 4);
                                                               // Allowed four-character starts are
                                                               // digit-digit-separator-or-digit-digit,
                                                               // digit-digit-digit-any, and
                                                               // digit-separator-digit-digit. So 12,5, 100, and
                                                               // 1,25 pass, and 1,2, fails.
                                                               if((str1.contains(local) && str1.contains(local2) && str.contains(local3) && str1.contains(local4)) ||
                                                                  (str1.contains(local) && str1.contains(local2) && str1.contains(local3) && str.contains(local4))||
                                                                  (str1.contains(local) && str.contains(local2)  && str1.contains(local3) && str1.contains(local4))){
                                                                  if (ss.length() > 4) {
                                                                   String local5 = ss.substring(4, 5);
                                                                   // Five characters with the fourth allowed to be a
                                                                   // separator, such as 100,0. The entry is parsed and
                                                                   // shown whole as 100.0. This test comes first, so
                                                                   // 12345 also lands here and shows 12345.0.
                                                                   if((str1.contains(local) && str1.contains(local2) && str1.contains(local3) && str.contains(local4)&& str1.contains(local5))) {
                                                                   poprawnyP3 = true;

                                                                   ss = ss.trim();
                                                                   ss = ss.replace(",", ".");
                                                                   i = Float.parseFloat(ss);
                                                                   String pole = String.valueOf(i);
                                                                    textField.setText(pole);
                                                                    if (poprawnyP3 == true) {
                                                                    komunikat2.setVisible(false);
                                                                    poprawnyP3 = false;
                                                                    }
                                                                    }
                                                                  else if((str1.contains(local) && str1.contains(local2) && str.contains(local3) && str1.contains(local4)&& str1.contains(local5))) {
                                                                   poprawnyP3 = true;
                                                                   ss = ss.trim();
                                                                   ss = ss.replace(",", ".");
                                                                   i = Float.parseFloat(ss);
                                                                   String pole = String.valueOf(i);
                                                                   textField.setText(pole.substring(0, 4));
                                                                   if (poprawnyP3 == true) {
                                                                    komunikat2.setVisible(false);
                                                                    poprawnyP3 = false;
                                                                    }
                                                                    }
                                                                  else if((str1.contains(local) && str.contains(local2) && str1.contains(local3) && str1.contains(local4)&& str1.contains(local5))) {
                                                                   poprawnyP3 = true;
                                                                   ss = ss.trim();
                                                                   ss = ss.replace(",", ".");
                                                                   i = Float.parseFloat(ss);
                                                                   String pole = String.valueOf(i);
                                                                   textField.setText(pole.substring(0, 3));
                                                                   if (poprawnyP3 == true) {
                                                                    komunikat2.setVisible(false);
                                                                    poprawnyP3 = false;
                                                                    }
                                                                    }
                                                                  else {
                                                                      // poprawnyP3 is reset to false on every accepted path
                                                                      // just above, so this test always holds and each
                                                                      // rejected entry shows the message again.
                                                                      if (poprawnyP3 == false) {
                                                                       komunikat2.setVisible(true);
                                                                       komunikat2.setText("Wartość powinna być liczbą z zakresu od 0 do 100,0 lub pole można pozostawić niewypełnione");
                                                                       komunikat2.setForeground(new Color(255, 0, 0));
                                                                       poprawnyP3 = false;
                                                                       }
                                                                        // Every rejection blanks the field to the marker, so
                                                                        // a rejected entry does not reach validation or
                                                                        // output.
                                                                        textField.setText(" ");

                                                                    }
                                                                  }
                                                                  else {
                                                                          // Exactly four characters. A separator in second
                                                                          // place, as in 1,25, is cut to three characters,
                                                                          // giving 1.2. Otherwise the parsed value is shown
                                                                          // whole: 12,5 shows 12.5, and 1000 shows 1000.0,
                                                                          // which validateForm_AKP_K then rejects as above
                                                                          // 100.
                                                                          poprawnyP3 = true;
                                                                          ss = ss.trim();
                                                                          ss = ss.replace(",", ".");
                                                                          i = Float.parseFloat(ss);
                                                                          String pole = String.valueOf(i);

                                                                            if(kropka.contains(local2))
                                                                                { textField.setText(pole.substring(0, 3)); }
                                                                            else{ textField.setText(pole); }

                                                                          if (poprawnyP3 == true) {
                                                                              komunikat2.setVisible(false);
                                                                              poprawnyP3 = false;
                                                                          }
                                                                      }
                                                               }
                                                               else {
                                                                      // Reached when the first four characters match none
                                                                      // of the four-character patterns, as in 1,2,.
                                                                      if (poprawnyP3 == false) {
                                                                       komunikat2.setVisible(true);
                                                                       komunikat2.setText("Wartość powinna być liczbą z zakresu od 0 do 100,0 lub pole można pozostawić niewypełnione");
                                                                       komunikat2.setForeground(new Color(255, 0, 0));
                                                                       poprawnyP3 = false;
                                                                       }
                                                                       textField.setText(" ");
                                                                }
                                                            }
                                                              else {
                                                                          // Exactly three characters. 1,5 becomes 1.5, and 100
                                                                          // becomes 100.0. 12, becomes 12.0, because
                                                                          // Float.parseFloat accepts a trailing point.
                                                                          poprawnyP3 = true;
                                                                          ss = ss.trim();
                                                                          ss = ss.replace(",", ".");
                                                                          i = Float.parseFloat(ss);
                                                                          String pole = String.valueOf(i);
                                                                          textField.setText(pole);
                                                                          if (poprawnyP3 == true) {
                                                                              komunikat2.setVisible(false);
                                                                              poprawnyP3 = false;
                                                                          }
                                                                       }
                                                                 }
                                                              else {
                                                                      // Reached when the first three characters match
                                                                      // neither three-character pattern, as in 1,,.
                                                                      if (poprawnyP3 == false) {
                                                                       komunikat2.setVisible(true);
                                                                       komunikat2.setText("Wartość powinna być liczbą z zakresu od 0 do 100,0 lub pole można pozostawić niewypełnione");
                                                                       komunikat2.setForeground(new Color(255, 0, 0));
                                                                       poprawnyP3 = false;
                                                                       }
                                                                       textField.setText(" ");

                                                                }
                                                        }
                                                      else {
                                                          // Exactly two characters: 12 shows 12.0, and 1,
                                                          // shows 1.0.
                                                          poprawnyP3 = true;
                                                          ss = ss.trim();
                                                          ss = ss.replace(",", ".");
                                                          i = Float.parseFloat(ss);
                                                          String pole = String.valueOf(i);
                                                          textField.setText(pole);
                                                          if (poprawnyP3 == true) {
                                                              komunikat2.setVisible(false);
                                                              poprawnyP3 = false;
                                                              }
                                                           }
                                                      }
                                                  else {
                                                          // Reached when the second character is neither a
                                                          // digit nor a separator.
                                                          if (poprawnyP3 == false) {
                                                              komunikat2.setVisible(true);
                                                              komunikat2.setText("Wartość powinna być liczbą z zakresu od 0 do 100,0 lub pole można pozostawić niewypełnione");
                                                              komunikat2.setForeground(new Color(255, 0, 0));
                                                              poprawnyP3 = false;
                                                            }
                                                        textField.setText(" ");

                                                        }
                                                 }
                                         else {
                                                 // A single digit, such as 7, shows 7.0.
                                                 poprawnyP3 = true;
                                                 ss = ss.trim();
                                                 ss = ss.replace(",", ".");
                                                 i = Float.parseFloat(ss);
                                                 String pole = String.valueOf(i);
                                                 textField.setText(pole);
                                                 if (poprawnyP3 == true) {
                                                     komunikat2.setVisible(false);
                                                     poprawnyP3 = false;
                                                            }
                                               }
                                       }
                                 else {
                                         // Reached when the first character is not a digit.
                                         if (poprawnyP3 == false) {
                                             komunikat2.setVisible(true);
                                             komunikat2.setText("Wartość powinna być liczbą z zakresu od 0 do 100,0 lub pole można pozostawić niewypełnione");
                                             komunikat2.setForeground(new Color(255, 0, 0));
                                             poprawnyP3 = false;
                                            }
                                        textField.setText(" ");

                                      }
                                    }
                                else {
                                        // An empty text, including a field left empty after
                                        // focusGained cleared the marker, gets the blank marker
                                        // back with no message.
                                        textField.setText(" ");
                                    }
                        }
                        });

                        // Five columns wide, because setDlugosc(5) was applied above.
                        textField.setColumns(poleLiczba.getDlugosc());
                    textField.setHorizontalAlignment(JTextField.RIGHT);
                    // The entry keeps this widget. Validation, printing and XML output read its
                    // text at the time they are called.
                    poleInfoZapis.setTextField(textField);
                    // Restores the earlier text as it is, without running the focus checks on it.
                    final PoleInfoZapis poleInfoZapisOld1 = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());
                    if ((poleInfoZapisOld1 != null) && (poleInfoZapisOld1.getTextField().getText() != null)) {
                        textField.setText(poleInfoZapisOld1.getTextField().getText());

                    }
                    panelTextField.add(textField);
                    // The shared p3 message label sits in the same row, to the right of the field.
                    panelTextField.add(komunikat2);
                    ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).put(poleElement.getId(), poleInfoZapis);
                    panelPola.add(panelPytanie);
                    panelPola.add(panelTextField);
                    panelSekcji.add(panelPola);
                }
                // This is a separate if rather than else if, so p3 and p4 are tested independently
                // and each id gets its own block.
                if("p4".equals(poleLiczba.getId())) {

                final JFormattedTextField textField1 = new JFormattedTextField();
                    // Same blank-marker setup as p3, with komunikat as the message label. The next
                    // focus handler clears the marker in the same way.
                    textField1.setText(" ");
                    komunikat.setText("");
                    textField1.addFocusListener(
                        new java.awt.event.FocusAdapter() {
                            public void focusGained(java.awt.event.FocusEvent evt) {

                                JFormattedTextField textField1 = (JFormattedTextField) evt.getComponent();
                                if (" ".equals(textField1.getText())) {
                                    textField1.setText("");
                                }
                                else {
                                    textField1.setText(textField1.getText());
                                    textField1.setSelectionStart(0);
                                    textField1.setSelectionEnd(textField1.getText().length());
                                    textField1.setSelectionColor(Color.GRAY);
                                }
                            }
                        });
                    AbstractDocument doc = (AbstractDocument) textField1.getDocument();
                    doc.setDocumentFilter(new FixedSizeFilter(4));
                    textField1.addFocusListener(
                        new java.awt.event.FocusAdapter() {
                            // Same handler as for p3, writing to poprawnyP4 and komunikat instead. At
                            // four characters only digit-digit-any-digit or
                            // digit-separator-digit-digit is accepted, so "100," is rejected,
                            // "99,9" shows "99.9" and "1,25" shows "1.2". "1000" still passes here
                            // as "1000.0" and is left to validateForm_AKP_K.
                            public void focusLost(java.awt.event.FocusEvent evt) {
                                float i = 0;
                                JFormattedTextField textField1 = (JFormattedTextField) evt.getComponent();

                                tekstP4 = textField1.getText();
                                textField1.setSelectionStart(0);
                                textField1.setSelectionEnd(textField1.getText().length());
                                textField1.setSelectionColor(Color.GRAY);
                                textField1.setCaretPosition(textField1.getText().length());

                                // accepted forms: digits with at most one separator, below 100
                                String ss = tekstP4.trim();
                                String str = String.copyValueOf(tablica_znaki);
                                String str1 = String.copyValueOf(tablica_cyfry);
                                String kropka = String.copyValueOf(tablica_kropka);
                                if(ss.length()>0) {
                                String local = ss.substring(0, 1);
                                    if(str1.contains(local)){
                                                if (ss.length()>1) {
                                                     String local2 = ss.substring(1, 2);
                                                      if((str1.contains(local) && str.contains(local2))) {

                                                      if (ss.length() > 2) {
                                                        String local3 = ss.substring(2, 3);
                                                        if((str1.contains(local) && str.contains(local2) && str1.contains(local3)) ||
                                                            (str1.contains(local) && str1.contains(local2) && str.contains(local3))  ){
                                                           if (ss.length() > 3) {
                                                               String local4 = ss.substring(3, 4);
                                                               if((str1.contains(local) && str1.contains(local2) && str.contains(local3) && str1.contains(local4)) ||
                                                                  (str1.contains(local) && str.contains(local2)  && str1.contains(local3) && str1.contains(local4))){
                                                                  if (ss.length() > 4) {
                                                                   String local5 = ss.substring(4, 5);
                                                                   // Five-character forms are the same as for p3. They
                                                                   // matter only if the document filter lets more than
                                                                   // four characters through.
                                                                   if((str1.contains(local) && str1.contains(local2) && str1.contains(local3) && str.contains(local4)&& str1.contains(local5))) {
                                                                   poprawnyP4=true;

                                                                   ss = ss.trim();
                                                                   ss = ss.replace(",", ".");
                                                                   i = Float.parseFloat(ss);
                                                                   String pole = String.valueOf(i);
                                                                   textField1.setText(pole);
                                                                   if (poprawnyP4==true){
                                                                   komunikat.setVisible(false);
                                                                   poprawnyP4=false; }
                                                                    }
                                                                   else if((str1.contains(local) && str1.contains(local2) && str.contains(local3) && str1.contains(local4)&& str1.contains(local5))) {
                                                                   poprawnyP4=true;
                                                                   ss = ss.trim();
                                                                   ss = ss.replace(",", ".");
                                                                   i = Float.parseFloat(ss);
                                                                   String pole = String.valueOf(i);
                                                                   textField1.setText(pole.substring(0,4));
                                                                   if (poprawnyP4==true){
                                                                   komunikat.setVisible(false);
                                                                   poprawnyP4=false;
                                                                   }
                                                                    }
                                                                   else if((str1.contains(local) && str.contains(local2) && str1.contains(local3) && str1.contains(local4)&& str1.contains(local5))) {
                                                                   poprawnyP4=true;
                                                                   ss = ss.trim();
                                                                   ss = ss.replace(",", ".");
                                                                   i = Float.parseFloat(ss);
                                                                   String pole = String.valueOf(i);
                                                                   textField1.setText(pole.substring(0,3));
                                                                   if (poprawnyP4==true){
                                                                   komunikat.setVisible(false);
                                                                   poprawnyP4=false;
                                                                   }
                                                                    }
                                                                   else {
                                                                      // poprawnyP4 is reset to false on every accepted path, so
                                                                      // this test always holds and each rejected entry
                                                                      // shows the message again.
                                                                      if (poprawnyP4==false){
                                                                       komunikat.setVisible(true);
                                                                       komunikat.setText("Wartość powinna być liczbą z zakresu od 0 do 99,9 lub pole można pozostawić niewypełnione");
                                                                       komunikat.setForeground(new Color(255, 0, 0));
                                                                       poprawnyP4=false; }
                                                                       // As for p3, every rejection blanks the field to the
                                                                       // marker.
                                                                       textField1.setText(" ");
                                                                    }
                                                                  }
                                                                  else {
                                                                          poprawnyP4=true;
                                                                          ss = ss.trim();
                                                                          ss = ss.replace(",", ".");
                                                                          i = Float.parseFloat(ss);
                                                                          String pole = String.valueOf(i);

                                                                            if(kropka.contains(local2))
                                                                                { textField1.setText(pole.substring(0, 3)); }
                                                                            else{ textField1.setText(pole); }

                                                                          if (poprawnyP4==true){
                                                                          komunikat.setVisible(false);
                                                                          poprawnyP4=false;
                                                                          }
                                                                    }
                                                               }
                                                               else {
                                                                      if (poprawnyP4==false){
                                                                       komunikat.setVisible(true);
                                                                       komunikat.setText("Wartość powinna być liczbą z zakresu od 0 do 99,9 lub pole można pozostawić niewypełnione");
                                                                       komunikat.setForeground(new Color(255, 0, 0));
                                                                       poprawnyP4=false; }
                                                                       textField1.setText(" ");

                                                                    }
                                                            }
                                                              else {
                                                                          poprawnyP4=true;

                                                                          ss = ss.trim();
                                                                          ss = ss.replace(",", ".");
                                                                          i = Float.parseFloat(ss);
                                                                          String pole = String.valueOf(i);
                                                                          textField1.setText(pole);
                                                                          if (poprawnyP4==true){
                                                                          komunikat.setVisible(false);
                                                                          poprawnyP4=false;
                                                                          }
                                                                       }
                                                                 }
                                                              else {
                                                                      if (poprawnyP4==false){
                                                                       komunikat.setVisible(true);
                                                                       komunikat.setText("Wartość powinna być liczbą z zakresu od 0 do 99,9 lub pole można pozostawić niewypełnione");
                                                                       komunikat.setForeground(new Color(255, 0, 0));
                                                                       poprawnyP4=false; }
                                                                       textField1.setText(" ");

                                                                    }
                                                        }
                                                      else {
                                                          poprawnyP4=true;

                                                          ss = ss.trim();
                                                          ss = ss.replace(",", ".");
                                                          i = Float.parseFloat(ss);
                                                          String pole = String.valueOf(i);
                                                          textField1.setText(pole);
                                                          if (poprawnyP4==true){
                                                              komunikat.setVisible(false);
                                                              poprawnyP4=false;
                                                              }
                                                           }
                                                      }
                                                  else {
                                                          if (poprawnyP4==false){
                                                              komunikat.setVisible(true);
                                                              komunikat.setText("Wartość powinna być liczbą z zakresu od 0 do 99,9 lub pole można pozostawić niewypełnione");
                                                              komunikat.setForeground(new Color(255, 0, 0));
                                                              poprawnyP4=false;
                                                              }
                                                        textField1.setText(" ");

                                                        }
                                                 }
                                         else {
                                                 poprawnyP4=true;

                                                 ss = ss.trim();
                                                 ss = ss.replace(",", ".");
                                                 i = Float.parseFloat(ss);
                                                 String pole = String.valueOf(i);
                                                 textField1.setText(pole);
                                                 if (poprawnyP4==true){
                                                     komunikat.setVisible(false);
                                                     poprawnyP4=false;
                                                            }
                                               }
                                       }
                                else {
                                          if (poprawnyP4==false){
                                              komunikat.setVisible(true);
                                              komunikat.setText("Wartość powinna być liczbą z zakresu od 0 do 99,9 lub pole można pozostawić niewypełnione");
                                              komunikat.setForeground(new Color(255, 0, 0));
                                              poprawnyP4=false;
                                            }
                                        // A first character that is not a digit is rejected here,
                                        // the same way as in the p3 handler.
                                        textField1.setText(" ");

                                      }
                                }
                                else {
                                        // Empty after trimming: the marker is restored with no
                                        // message.
                                        textField1.setText(" ");
                                    }
                        }
                        });

                // Also five columns wide, because setDlugosc(5) was applied above.
                textField1.setColumns(poleLiczba.getDlugosc());
                textField1.setHorizontalAlignment(JTextField.RIGHT);
                poleInfoZapis.setTextField(textField1);
                final PoleInfoZapis poleInfoZapisOld1 = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());
                if ((poleInfoZapisOld1 != null) && (poleInfoZapisOld1.getTextField().getText() != null)) {
                    textField1.setText(poleInfoZapisOld1.getTextField().getText());

                }
                panelTextField.add(textField1);
                panelTextField.add(komunikat);

                // Stored under p4, replacing any entry from an earlier build.
                ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).put(poleElement.getId(), poleInfoZapis);
                panelPola.add(panelPytanie);
                panelPola.add(panelTextField);
                panelSekcji.add(panelPola);
                }
            }
        }
        // The check uses only liczbaPol. A section whose fields are all numbers returns null,
        // although its p3 or p4 entry has already been stored.
        if (liczbaPol == 0) {

            return null;
        }
        // The vertical layout is set only when the panel is returned, so the fields stack one
        // below another.
        panelSekcji.setLayout(new BoxLayout(panelSekcji, BoxLayout.Y_AXIS));
        return panelSekcji;
    }

    /**
     * Picks a number mask from substrings of the form file name and the field id. For example, p3
     * on formularz_ak_pk.xml gives 0.0, and an unlisted field gives a single space. Within one
     * form, a later matching test overwrites an earlier one.
     */
    public String FormatPoleLiczba(PoleLiczba pole) {
        String maska = " ";

        if (nazwaFormularza.contains("formularz_ak_u.xml")) {
            if (pole.getId().contains("p9")) {
                maska = "0";
            }
            if (pole.getId().contains("p10")) {
                maska = "0.0";
            }
        }
        if (nazwaFormularza.contains("formularz_ak_pk.xml")) {
            if (pole.getId().contains("p3")) {
                maska = "0.0";
            }
            if (pole.getId().contains("p4")) {
                maska = "0.0";
            }
        }
        if (nazwaFormularza.contains("formularz_ak_b.xml")) {
            if (pole.getId().contains("p6")) {
                maska = "0";
            }
            if (pole.getId().contains("p7")) {
                maska = "0.0";
            }
        }
        return maska;
    }

   
    
    /**
     * Fills three maps owned by the caller from the stored answers in the body. mapaRobocza gets
     * each single-choice id mapped to its selected code. mapaRobocza1 gets each ticked check-box
     * code mapped to its field id. mapaRobocza2 gets each stored number field mapped to its float
     * value. Because mapaRobocza1 is keyed by code, a code ticked in two fields keeps only the id
     * of the later field. Unanswered radio fields add nothing. At the end the number map is
     * printed to standard output.
     */
    public void WypelnijMapeOdpowiedziUzytkownika(Formularz form,List<Element> elementyTresci,Map<String,String> mapaRobocza, Map<String,String> mapaRobocza1,Map<String,Float> mapaRobocza2  ){
    
       if (form.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst() != null) {

            for (Element element : elementyTresci) {

                if ((element != null)&&(element instanceof Sekcja)) {
                    Sekcja sekcja = (Sekcja) element;
                    List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();
                    if (sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst() != null) {
                        for (Element poleElement : elementySekcji) {
                            PoleInfoZapis poleInfoZapis = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());

                            if (poleInfoZapis != null) {
                                if (poleElement instanceof PoleWybor) {
                                    PoleWybor poleWybor = (PoleWybor) poleElement;
                                    if (poleWybor.isPojedynczy()) {
                                        // An unanswered single-choice field is left out of
                                        // mapaRobocza, not stored with an empty value.
                                        if (poleInfoZapis.getFieldRadioGroup().getSelection() != null) {

                                            mapaRobocza.put(poleWybor.getId(), (poleInfoZapis.getFieldRadioGroup().getSelection().getActionCommand()));

                                        }

                                    } else if (poleWybor.isPojedynczy() == false) {

                                        for (JCheckBox checkBox : poleInfoZapis.getCheckBoxList()) {
                                            if (checkBox.isSelected() == true) {
                                                mapaRobocza1.put(checkBox.getActionCommand(), poleWybor.getId());
                                            }
                                        }
                     
                                                                      }

                                } else if (poleElement instanceof PoleLiczba) {
                                    // Any text other than the blank marker is parsed. Once the
                                    // focus handlers have run, that text is a plain number, for
                                    // example 12.5, which gives 12.5f.
                                    if (!(" ").equals(poleInfoZapis.getTextField().getText())) {
                                        float liczba = Float.parseFloat(poleInfoZapis.getTextField().getText());
                                        mapaRobocza2.put(poleElement.getId(),liczba);
                                    }
                                    else {
                                             // 99999 marks an empty field
                                             float liczba = 99999f;
                                             mapaRobocza2.put(poleElement.getId(),liczba);
                                        }
                                }

                            }

                        }
                    }
                }
            }

        }
      System.out.println(mapaRobocza2); 
    }
    
    /**
     * Collects blocking errors and discretionary notes, shows them in txtBledy, and returns false
     * only when a blocking error was found. Blocking errors are: a missing Regon, an unanswered
     * single-choice question other than 8 and 9, a multi-choice question with nothing ticked, p3
     * outside 0 to 100, p4 outside 0 to below 100, and option 01 of p6 ticked together with any of
     * 02 to 14. Unanswered 8, 9, p3 or p4 are reported but do not block.
     */
    private Boolean validateForm_AKP_K(Formularz form,boolean uznaniowy) {
        Boolean validation = true;       
        
        Boolean wynikUznaniowy = true;
        
        List<String> errors = new ArrayList<String>();
        List<String> uznaniowe = new ArrayList<String>();
            
        Map<String,String> mapaRobocza = new HashMap<String,String>(); 
        Map<String,String> mapaRobocza1 = new HashMap<String,String>(); 
        Map<String,Float> mapaRobocza2 = new HashMap<String,Float>(); 
        
        Boolean regon = true;
        String komunikat1 = "";
        Boolean status1 = false;
        List<String> uznac = new ArrayList<String>();
        
                             
        // Regon counts as missing when its text contains a run of fourteen spaces. Any other
        // value, including an empty string, passes this test.
        if (editRegon.getText().contains("              ")){ 
                regon = false;
                errors.add("Błąd: brak numeru Regon\n");
                validation = false;
            }
        
        List<Element> elementyTresci = form.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        // Must run before the range checks below, which read p3 and p4 from mapaRobocza2.
        WypelnijMapeOdpowiedziUzytkownika(form,elementyTresci,mapaRobocza,mapaRobocza1,mapaRobocza2);
        
        if (form.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst() != null) {

            for (Element element : elementyTresci) {

                if ((element != null) && (element instanceof Sekcja)) {
                    Sekcja sekcja = (Sekcja) element;
                    List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();
                    if (sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst() != null) {
                        for (Element poleElement : elementySekcji) {
                            // Only fields with a stored entry are checked, so number fields other
                            // than p3 and p4 never reach this loop body.
                            PoleInfoZapis poleInfoZapis = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());

                            if (poleInfoZapis != null) {
                                if (poleElement instanceof PoleWybor) {
                                    PoleWybor poleWybor = (PoleWybor) poleElement;
                                    if (poleWybor.isPojedynczy()) {
                                        if (poleInfoZapis.getFieldRadioGroup().getSelection() == null) {
                                            // Questions numbered 8 and 9 are discretionary. Their
                                            // message goes to errors with the discretionary label,
                                            // but validation stays true, so saving can still go
                                            // ahead.
                                            if (poleWybor.getNumer().equals("8")||poleWybor.getNumer().equals("9")){                                             
                                                komunikat1 = "błąd uznaniowy";
                                                uznac.add(poleWybor.getId());
                                                status1 = true ;
                                            }
                                            else{
                                                    komunikat1 = "błąd bezwzględny";
                                                    validation = false;}
                                            errors.add("Nie udzielono odpowiedzi na pytanie nr " + poleWybor.getNumer() + " - "+ komunikat1+"\n");
                                        }

                                    }

                                    else if (poleWybor.isPojedynczy() == false) {                                       
                                        boolean czyzaznaczone = false;
                                        // A multi-choice question passes as soon as one box is
                                        // ticked.
                                        for (JCheckBox checkBox : poleInfoZapis.getCheckBoxList()) {
                                            if (checkBox.isSelected() == true) {
                                                czyzaznaczone = true;
                                                break;
                                            }
                                        }
                                        if (czyzaznaczone == false) {
                                            komunikat1 = "błąd bezwzględny";
                                            errors.add("Nie udzielono odpowiedzi na pytanie nr " + poleWybor.getNumer() + " - "+ komunikat1+"\n");
                                            validation = false;
                                        }

                                    }
                                }
                          
                            }

                        }
                    }
                }
            }

        }       
        
        // Unboxing needs a p3 entry. Without one the map returns null and this line throws
        // NullPointerException, which the calling button handlers catch and print.
        float wartoscP3 = mapaRobocza2.get("p3");
        System.out.println(wartoscP3);
        
        // p3 accepts 0 to 100 inclusive, and 99999 is excluded so that an empty field is not
        // reported here. 100.0 passes; 100.5 fails.
        if ((wartoscP3>100.00)||(wartoscP3<0.0)){
            if (wartoscP3!=99999f){
                System.out.println("iiii");
                errors.add("Błąd: Wartość w pytaniu 3 musi być liczbą z zakresu od 0 do 100.0\n");
                validation = false;
            }
        }
        
        float wartoscP4 = mapaRobocza2.get("p4");
        System.out.println(wartoscP4);
        
        // p4 accepts 0 up to but not including 100: 99.9 passes and 100.0 fails. 99999 is again
        // excluded.
        if ((wartoscP4>=100.0f)||(wartoscP4<0.0f)){
            if (wartoscP4!=99999f){
                errors.add("Błąd: Wartość w pytaniu 4 musi być liczbą   z zakresu od 0 do 99.9\n");
                validation = false;
            }
        }
        
        // mapaRobocza1 maps each ticked code to its field id. This condition therefore means: code
        // 01 ticked in p6 together with any of codes 02 to 14 ticked in p6. For example, 01 and 05
        // both ticked gives the error, and 01 alone does not.
        if (("p6".equals(mapaRobocza1.get("01")))&&(("p6".equals(mapaRobocza1.get("02")))||("p6".equals(mapaRobocza1.get("03")))||("p6".equals(mapaRobocza1.get("04")))
                ||("p6".equals(mapaRobocza1.get("05")))||("p6".equals(mapaRobocza1.get("06")))||("p6".equals(mapaRobocza1.get("07")))||("p6".equals(mapaRobocza1.get("08")))
                ||("p6".equals(mapaRobocza1.get("09")))||("p6".equals(mapaRobocza1.get("10")))||("p6".equals(mapaRobocza1.get("11")))||("p6".equals(mapaRobocza1.get("12")))
                ||("p6".equals(mapaRobocza1.get("13")))||("p6".equals(mapaRobocza1.get("14"))))){
        errors.add("Błąd: Jeżeli  w  pytaniu  6 zaznaczono wariant 01 odpowiedzi: „brak barier”,  \n" +
         "         to nie powinien w tym pytaniu być zaznaczony żaden inny wariant odpowiedzi.\n");
        validation = false;            
        }
        // Empty p3 and p4 go to the second list, which is printed after the errors, and do not set
        // validation to false.
        if (wartoscP3 == 99999f){
            wynikUznaniowy = false;
            uznaniowe.add("Nie udzielono odpowiedzi na pytanie 3\n     błąd uznaniowy - można zapisać sprawozdanie\n");
        }
        if (wartoscP4 == 99999f){
            wynikUznaniowy = false;
            uznaniowe.add("Nie udzielono odpowiedzi na pytanie 4\n     błąd uznaniowy - można zapisać sprawozdanie\n");
        }
        
        // The area is emptied before refilling, so messages from an earlier run do not pile up.
        txtBledy.setText("");
        txtBledy.setForeground(new Color(255, 51, 51));
        txtBledy.setText("");

        // Both callers pass uznaniowy true, so the area is refilled on every run, errors first and
        // discretionary notes after. The error dialog appears only when a blocking error exists.
        if (!errors.isEmpty()||(uznaniowy)) 
        {
            StringBuilder sb = new StringBuilder();
            for(String error:errors)    
            {
                sb.append(error);
            }
            for(String error:uznaniowe)    
            {
                sb.append(error);
            }
            txtBledy.append(sb.toString());
            if (validation == false){
            JOptionPane.showMessageDialog(this, "Należy poprawić błędy i ponownie\n sprawdzić poprawność danych", "UWAGA", JOptionPane.ERROR_MESSAGE);
            }

        }
                                      
        return validation;        
    }






    /**
     * Writes the answers as a Sprawozdanie to ./dane/akpk.xml, overwriting it, and the same
     * content to an archive file. The element order is Regon, header answers, body answers, then
     * e-mail. When called from zapiszFormularz, the dialog and the enabling of sending are left to
     * the caller. Returns false when either file could not be written.
     */
    private boolean saveToFile() {
        try {

            // The definition is read again, so the report uses its current symbol and version.
            JAXBContext jc = JAXBContext.newInstance(Formularz.class.getPackage().getName());
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            JAXBElement<Formularz> formularzElement =
                (JAXBElement<Formularz>) unmarshaller.unmarshal(new FileInputStream(nazwaFormularza));
            final Formularz formularz = formularzElement.getValue();
            Sprawozdanie sprawozdanie = new Sprawozdanie();
            sprawozdanie.setFormularzSymbol(formularz.getSymbol());
            sprawozdanie.setFormularzWersja(formularz.getWersja());
            Elementy elementy = new Elementy();
            List<Object> polaList = elementy.getPoleOrSekcjaOrMultiSekcja();
            // Regon is the first element and is marked automatic. The e-mail added last is marked
            // the same way.
            Pole poleRegon = new Pole();
            poleRegon.setAutomatyczne(true);
            poleRegon.setId("regon");
            poleRegon.setWartosc(editRegon.getText().trim());
            polaList.add(poleRegon);
            // Adds header answers, then body answers, in element order through dodajOdpowiedz.
            pobierzOdpowiedzi(formularz,polaList);            
            Pole poleEmail = new Pole();
            poleEmail.setAutomatyczne(true);
            poleEmail.setId("email_o");
            poleEmail.setWartosc(editEmail.getText().trim());
            polaList.add(poleEmail);
            sprawozdanie.setElementy(elementy);
            // Written as windows-1250, and the marshaller declares the same encoding, so the XML
            // declaration matches the bytes in the file.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("./dane/akpk.xml"), "windows-1250"));
            JAXBContext context = JAXBContext.newInstance(Sprawozdanie.class.getPackage().getName());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // Sets the schema location hint, which the marshaller writes as an attribute on the
            // root element.
            marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION,
                "http://ps.stat.gov.pl/ps/schema/sprawozdanie sprawozdanie.xsd");
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "windows-1250");

            marshaller.marshal(sprawozdanie, out);
            // Closing flushes the buffered writer. Without it the file could be left incomplete.
            out.close();
            
            java.util.Date data = new java.util.Date();
            // Date.getMonth is zero-based, so a save in March writes archiwum/akpk2.xml. Any later
            // save with the same month number replaces that file.
            BufferedWriter outArch = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("./archiwum/akpk"+data.getMonth()+".xml"), "windows-1250"));
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION,
                "http://ps.stat.gov.pl/ps/schema/sprawozdanie sprawozdanie.xsd");
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "windows-1250");
 
            marshaller.marshal(sprawozdanie, outArch);
            outArch.close();    
            
            // Outside a combined save this method also enables sending. During zapiszFormularz,
            // that method does it after all steps finish.
            if(ZapiszXMLButton==false){
            JOptionPane.showMessageDialog(this, "Zapisano sprawozdanie do katalogu Dane pod nazwą AKPk.xml.", "Informacja", JOptionPane.INFORMATION_MESSAGE);
            buttonWyslij.setEnabled(true);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Either file failing takes this path. The main file may already have been written
            // when the archive copy fails.
            JOptionPane.showMessageDialog(this, "Nie udało się zapisać sprawozdania.", "Ostrzeżenie", JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * Passes each header element to dodajOdpowiedziZSekcji, which ignores anything that is not a
     * Sekcja.
     */
    private void dodajOdpowiedziZNaglowka(Formularz form, List<Object> polaList) {

        
        List<Element> elementyNaglowka =
            form.getNaglowek().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        for (Element element : elementyNaglowka) {
            dodajOdpowiedziZSekcji(element,polaList);
            
        }
    }//private void dodajOdpowiedziZNaglowka

    /**
     * Header answers are added before body answers, and the XML element order follows this call
     * order.
     */
    private void pobierzOdpowiedzi(Formularz form,List<Object> polaList) {
        dodajOdpowiedziZNaglowka(form, polaList);
        dodajOdpowiedziZTresci(form, polaList);
        
    }

    /**
     * Only direct children of a Sekcja are handed to dodajOdpowiedz. Other kinds of element in the
     * list add nothing.
     */
    private void dodajOdpowiedziZSekcji(Element element, List<Object> polaList) {
        if (element instanceof Sekcja) {
            Sekcja sekcja = (Sekcja) element;
            List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();
            for (Element poleElement : elementySekcji) {
                dodajOdpowiedz(poleElement,polaList);
            }
        }
        
    }

    /**
     * Turns one stored field into Pole entries. A field with check boxes gives one entry per
     * ticked box, all with the same id, and nothing when none is ticked. A radio field gives its
     * selected code, or an empty value when nothing is chosen. p3 and p4 give their text with ','
     * replaced by '.'. A field with no stored entry gives nothing.
     */
    private void dodajOdpowiedz(Element poleElement, List<Object> polaList) {
        PoleInfoZapis poleInfoZapis =
            ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());
        if (poleInfoZapis != null) {
            if (poleElement instanceof PoleWybor) {
                // The branch depends on whether the list holds boxes, not on isPojedynczy. Radio
                // fields leave the list empty in generujSekcje.
                if (poleInfoZapis.getCheckBoxList().size() > 0) {
                    for (JCheckBox checkBox : poleInfoZapis.getCheckBoxList()) {                       
                        if (checkBox.isSelected()) {
                            polaList.add(getPole(poleElement.getId(), checkBox.getActionCommand()));
                        }                        
                    }
                } else {
                    if (poleInfoZapis.getFieldRadioGroup().getSelection() != null) {
                    polaList.add(getPole(poleElement.getId(), poleInfoZapis.getFieldRadioGroup().getSelection().getActionCommand()));                                    
                                                                                    }
                    else {polaList.add(getPole(poleElement.getId(), ""));}
                }
                                                
                
            } 
            else if (poleElement instanceof PoleLiczba) {
                // A blank number field is written with its single-space marker as the value, not
                // left out.
                if (poleInfoZapis.getTextField().getText() != null) {
                      if("p3".equals(poleElement.getId())){
                      String odpowiedz_p3 = poleInfoZapis.getTextField().getText();
                      String odpowiedz_p3_good = odpowiedz_p3.replace(",",".");
                      polaList.add(getPole("p3", odpowiedz_p3_good));
                      }
                     if("p4".equals(poleElement.getId())){
                     String odpowiedz_p4 = poleInfoZapis.getTextField().getText();
                     String odpowiedz_p4_good = odpowiedz_p4.replace(",",".");
                     polaList.add(getPole("p4", odpowiedz_p4_good));
                     }   

                 }
            } 
        }  
         
    }
    /**
     * Body counterpart of dodajOdpowiedziZNaglowka, called after it.
     */
    private void dodajOdpowiedziZTresci(Formularz form, List<Object> polaList){
    
        List<Element> elementyTresci =
            form.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();
        for (Element element : elementyTresci) {
            dodajOdpowiedziZSekcji(element,polaList);
            
        }
    
    }
    
    /**
     * Builds the snapshot that zapiszFormularz stores in odpXML. Each single-choice id maps to its
     * code, and is left out when unanswered. Each check box is keyed by field id plus its index
     * and maps to its code, or to an empty string when unticked. Each stored number field maps to
     * its text. Example: p6 with three boxes 01, 02 and 03, where 01 and 03 are ticked, gives
     * p60=01, p61 empty and p62=03.
     */
    private Map odpowiedzi(Formularz form){ 
       
       Map<String,String> odp = new HashMap<String,String>();        
       List<Element> elementyTresci = form.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();      
        if (form.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst() != null) {

            for (Element element : elementyTresci) {

                if ((element != null) && (element instanceof Sekcja)) {
                    Sekcja sekcja = (Sekcja) element;
                    List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();
                    if (sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst() != null) {
                        for (Element poleElement : elementySekcji) {
                            PoleInfoZapis poleInfoZapis = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());

                            if (poleInfoZapis != null) {
                                if (poleElement instanceof PoleWybor) {
                                    PoleWybor poleWybor = (PoleWybor) poleElement;
                                    if (poleWybor.isPojedynczy()) {
                                        if (poleInfoZapis.getFieldRadioGroup().getSelection() != null) {
                                            
                                            odp.put(poleWybor.getId(),(poleInfoZapis.getFieldRadioGroup().getSelection().getActionCommand()));

                                        }

                                    } else if (poleWybor.isPojedynczy() == false) {
                                         int i=0;
                                        for (JCheckBox checkBox : poleInfoZapis.getCheckBoxList()) {
                                            
                                            if (checkBox.isSelected() == true) {
                                                odp.put(poleWybor.getId()+i ,checkBox.getActionCommand());
                                            }
                                            else {
                                                    odp.put(poleWybor.getId()+i, "");
                                            }
                                            i++;
                                        }
                     
                                        }

                                } else if (poleElement instanceof PoleLiczba) {

                                   
                                   odp.put(poleElement.getId(),poleInfoZapis.getTextField().getText()); 
                                        
                                }

                            }

                        }
                    }
                }
            }

        }   
        return odp;    
    }//private Map odpowiedzi(Formularz form){
    
    /**
     * Rebuilds the same keys as odpowiedzi from the current widgets and compares each with odpXML.
     * Every difference adds two message lines, and then the method returns false. The lines are
     * shown in txtBledy. For number fields the wording tells apart a blank in the XML, a blank on
     * the form, and two different values.
     */
    private Boolean odpowiedzi1(Formularz form){
        
        Boolean poprawny = true;
        List<String> zmiany = new ArrayList<String>();
        Map<String,String> odpowiedzi = new HashMap<String,String>();        
       List<Element> elementyTresci = form.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst();      
        if (form.getTresc().getElementy().getSekcjaOrMultiSekcjaOrTekst() != null) {

            for (Element element : elementyTresci) {

                if ((element != null) && (element instanceof Sekcja)) {
                    Sekcja sekcja = (Sekcja) element;
                    List<Element> elementySekcji = sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst();
                    if (sekcja.getElementy().getSekcjaOrMultiSekcjaOrTekst() != null) {
                        for (Element poleElement : elementySekcji) {
                            PoleInfoZapis poleInfoZapis = ralraNexFrame.daneUzytkownikow.get(nazwaFormularza).get(poleElement.getId());

                            if (poleInfoZapis != null) {
                                if (poleElement instanceof PoleWybor) {
                                    PoleWybor poleWybor = (PoleWybor) poleElement;
                                    if (poleWybor.isPojedynczy()) {
                                        if (poleInfoZapis.getFieldRadioGroup().getSelection() != null) {
                                            
                                            odpowiedzi.put(poleWybor.getId(),(poleInfoZapis.getFieldRadioGroup().getSelection().getActionCommand()));
                                            System.out.println("A "+poleWybor.getId()+" - "+odpXML.get(poleWybor.getId()));
                                            System.out.println("B "+poleWybor.getId()+" - "+odpowiedzi.get(poleWybor.getId()));
                                            if (odpXML.get(poleWybor.getId()) != odpowiedzi.get(poleWybor.getId())){
                                                 poprawny= false;
                                                  System.out.println("poprawny "+poprawny);
                                                 zmiany.add("Pytanie nr "+poleWybor.getNumer()+". "+poleWybor.getNazwa()+ " \n");
                                                 zmiany.add("                 wartość odpowiedzi w pliku XML równa się "+odpXML.get(poleWybor.getId())+" a na formularzu "+odpowiedzi.get(poleWybor.getId())+"\n");
                                                 System.out.println("zmiany "+zmiany);
                                                 }
                                        
                                        }

                                    } else if (poleWybor.isPojedynczy() == false) {
                                         int i=0;
                                        for (JCheckBox checkBox : poleInfoZapis.getCheckBoxList()) {
                                            
                                            if (checkBox.isSelected() == true) {
                                                odpowiedzi.put(poleWybor.getId()+i ,checkBox.getActionCommand());
                                            }
                                            else {
                                                    odpowiedzi.put(poleWybor.getId()+i, "");
                                            }
                                            if (odpXML.get(poleWybor.getId()+i) != odpowiedzi.get(poleWybor.getId()+i)){
                                                 poprawny= false;
                                                 System.out.println("poprawny "+poprawny);
                                                 zmiany.add("Pytanie nr "+poleWybor.getNumer()+". "+poleWybor.getNazwa()+ " \n");
                                                 zmiany.add("                 wartość odpowiedzi w pliku XML równa się "+odpXML.get(poleWybor.getId()+i)+" a na formularzu "+odpowiedzi.get(poleWybor.getId()+i)+"\n");
                                            }
                                            i++;
                                        }
                     
                                        }

                                } else if (poleElement instanceof PoleLiczba) {
                               
                                    // A value is needed in odpXML for each stored number field.
                                    // Before any save in this frame odpXML is empty, so the value
                                    // is null, and compareTo below throws NullPointerException,
                                    // which the send handler catches and prints.
                                    String odpXMLWartosc = odpXML.get(poleElement.getId());

                                    odpowiedzi.put(poleElement.getId(),poleInfoZapis.getTextField().getText());
                                    String odpFormWartosc = odpowiedzi.get(poleElement.getId());
                                    System.out.println("aaaaaa "+odpXMLWartosc);
                                    System.out.println("bbbbbb "+odpFormWartosc);
                                    // Compares the displayed text, so 12.5 and 12.50 count as
                                    // different.
                                    if (odpXMLWartosc.compareTo(odpFormWartosc)!=0 ) {
                                        poprawny= false; 
                                         if (" ".equals(odpXMLWartosc)&& !" ".equals(odpFormWartosc)){
                                                zmiany.add("Pytanie nr "+poleElement.getNumer()+". "+poleElement.getNazwa()+ " \n");
                                                zmiany.add("                 odpowiedź w pliku XML jest polem pustym"+odpXML.get(poleElement.getId())+" a na formularzu równa się "+odpowiedzi.get(poleElement.getId())+"\n");
                                         }
                                        else if (!" ".equals(odpXMLWartosc)&& " ".equals(odpFormWartosc)){
                                                zmiany.add("Pytanie nr "+poleElement.getNumer()+". "+poleElement.getNazwa()+ " \n");
                                                zmiany.add("                 odpowiedź w pliku XML równa się "+odpXML.get(poleElement.getId())+" a na formularzu jest polem pustym"+odpowiedzi.get(poleElement.getId())+"\n");
                                             }
                                        else  if (!" ".equals(odpXMLWartosc)&&!" ".equals(odpFormWartosc)){
                                                zmiany.add("Pytanie nr "+poleElement.getNumer()+". "+poleElement.getNazwa()+ " \n");
                                                zmiany.add("                 odpowiedź w pliku XML równa się "+odpXML.get(poleElement.getId())+" a na formularzu równa się "+odpowiedzi.get(poleElement.getId())+"\n");
                                             }                                                                                                                                                                                                     
                                        }
                                }

                            }

                        }
                    }
                }
            }

        }
     
      // The area is cleared even when nothing differs, so earlier validation messages disappear.
      txtBledy.setText("");
      txtBledy.setForeground(new Color(255, 51, 51));     
      if (!zmiany.isEmpty())  
        {
            panelBledow.setVisible(true);
            txtBledy.setVisible(true);
            StringBuilder sb = new StringBuilder();
            for(String zmiana:zmiany)    
            {
                sb.append(zmiana);
                txtBledy.append(zmiana);
            }            
        }  
        
    return poprawny;
    }

    /**
     * Creates a Pole with only id and value set. Unlike the Regon and e-mail entries, its
     * automatic flag is not set.
     */
    private Pole getPole(String id, String wartosc) {
        Pole pole = new Pole();
        pole.setId(id);
        pole.setWartosc(wartosc);
        return pole;
    }

    /**
     * Writes the whole answer map, for every form, with its Swing widgets, to ./dane/temp.ser
     * using Java serialization, and replaces the file. Any failure, such as an entry that cannot
     * be serialized, shows a warning. The information dialog is skipped during a combined save.
     */
    private void serializacja(Map<String, Map<String, PoleInfoZapis>> daneUzytkownikow) {
        try {
            //Zapisywanie obiektu
            ObjectOutput out = new ObjectOutputStream(new FileOutputStream("./dane/temp.ser"));
            out.writeObject(daneUzytkownikow);
            out.close();
            if(ZapiszXMLButton==false){
            JOptionPane.showMessageDialog(this, "Zapisano dane w pliku tymczasowym", "Informacja", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Nie udało się zapisać danych.", "Ostrzeżenie", JOptionPane.WARNING_MESSAGE);

        }

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        panelGora = new javax.swing.JPanel();
        editRegon = new javax.swing.JTextField();
        editEmail = new javax.swing.JTextField();
        labelRegon = new javax.swing.JLabel();
        labelEmail = new javax.swing.JLabel();
        panelDol = new javax.swing.JPanel();
        // buttonPDF is a local variable, so unlike the other buttons it is always enabled and
        // cannot be reached after this method.
        javax.swing.JButton buttonPDF = new javax.swing.JButton();
        buttonXML = new javax.swing.JButton();
        buttonTemp = new javax.swing.JButton();
        buttonSprawdz = new javax.swing.JButton();
        buttonZamknij = new javax.swing.JButton();
        buttonWyslij = new javax.swing.JButton();
        Scroll = new javax.swing.JScrollPane();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        panelBledow = new javax.swing.JScrollPane();
        txtBledy = new javax.swing.JTextArea();

        setClosable(true);
        setResizable(true);
        setFocusTraversalPolicyProvider(true);
        setMinimumSize(new java.awt.Dimension(0, 0));
        setPreferredSize(new java.awt.Dimension(880, 615));
        // Showing the frame disables newMenuItem and openMenuItem. Closing the frame, or pressing
        // its close button, turns them back on.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        // Only the closed event does work; the other callbacks are empty.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
                formInternalFrameClosed(evt);
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
            }
        });

        jPanel1.setBackground(new java.awt.Color(153, 153, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(900, 600));

        editRegon.setBackground(new java.awt.Color(236, 233, 216));
        editRegon.setColumns(14);
        // Regon is read-only here. The constructor fills it from the company data, and validation
        // and output read it back.
        editRegon.setEditable(false);
        editRegon.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        editRegon.setToolTipText("Pole wypełniane jest automatycznie na podstawie wprowadzonych danych firmy");
        editRegon.setBorder(null);
        editRegon.setName("regon");

        editEmail.setBackground(new java.awt.Color(236, 233, 216));
        editEmail.setColumns(50);
        // E-mail is read-only and filled the same way as Regon.
        editEmail.setEditable(false);
        editEmail.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
        editEmail.setToolTipText("Pole wypełniane jest automatycznie na podstawie wprowadzonych danych firmy");
        editEmail.setBorder(null);

        labelRegon.setText("Regon");

        labelEmail.setText("e-mail");

        org.jdesktop.layout.GroupLayout panelGoraLayout = new org.jdesktop.layout.GroupLayout(panelGora);
        panelGora.setLayout(panelGoraLayout);
        panelGoraLayout.setHorizontalGroup(
            panelGoraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelGoraLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelGoraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labelRegon)
                    .add(labelEmail))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(panelGoraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(editRegon, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(editEmail, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE))
                .addContainerGap())
        );
        panelGoraLayout.setVerticalGroup(
            panelGoraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelGoraLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelGoraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelRegon)
                    .add(editRegon, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(panelGoraLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(labelEmail)
                    .add(editEmail, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(15, Short.MAX_VALUE))
        );

        buttonPDF.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        buttonPDF.setIcon(new javax.swing.ImageIcon(getClass().getResource("/grafika/Drukuj.PNG"))); // NOI18N
        buttonPDF.setText("<html><center>Zapisz do wydruku</center></html>");
        buttonPDF.setToolTipText("Wydruk do PDF");
        buttonPDF.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        buttonPDF.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonPDF.setMargin(new java.awt.Insets(1, 1, 1, 1));
        buttonPDF.setMaximumSize(new java.awt.Dimension(87, 23));
        buttonPDF.setMinimumSize(new java.awt.Dimension(87, 23));
        buttonPDF.setPreferredSize(new java.awt.Dimension(87, 23));
        buttonPDF.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonPDF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DrukujPDF(evt);
            }
        });

        buttonXML.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        buttonXML.setIcon(new javax.swing.ImageIcon(getClass().getResource("/grafika/ZapiszXML.PNG"))); // NOI18N
        buttonXML.setText("Zapisz XML");
        buttonXML.setToolTipText("Zapis do pliku XML");
        buttonXML.setAlignmentY(0.0F);
        buttonXML.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        buttonXML.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonXML.setMargin(new java.awt.Insets(1, 1, 1, 1));
        buttonXML.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // buttonXML runs the combined save. It starts disabled, and a successful check enables it.
        buttonXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zapiszFormularz(evt);
            }
        });

        buttonTemp.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        buttonTemp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/grafika/Zapisz.PNG"))); // NOI18N
        buttonTemp.setText("Zapisz stan");
        buttonTemp.setToolTipText("Zapis do pliku tymczasowego");
        buttonTemp.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        buttonTemp.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonTemp.setMargin(new java.awt.Insets(1, 1, 1, 1));
        buttonTemp.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Saves the raw answer map without validation.
        buttonTemp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ZapiszTemp(evt);
            }
        });

        buttonSprawdz.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        buttonSprawdz.setIcon(new javax.swing.ImageIcon(getClass().getResource("/grafika/Sprawdz.PNG"))); // NOI18N
        buttonSprawdz.setText("Sprawdź");
        buttonSprawdz.setToolTipText("Sprawdza poprawność wprowadzonych danych");
        buttonSprawdz.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        buttonSprawdz.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonSprawdz.setMargin(new java.awt.Insets(1, 1, 1, 1));
        buttonSprawdz.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Runs validation only. On success it enables buttonXML.
        buttonSprawdz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSprawdzActionPerformed(evt);
            }
        });

        buttonZamknij.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        buttonZamknij.setIcon(new javax.swing.ImageIcon(getClass().getResource("/grafika/Zamknij.PNG"))); // NOI18N
        buttonZamknij.setText("Zamknij");
        buttonZamknij.setToolTipText("Zamyka formularz");
        buttonZamknij.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        buttonZamknij.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonZamknij.setMargin(new java.awt.Insets(1, 1, 1, 1));
        buttonZamknij.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonZamknij.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonZamknijActionPerformed(evt);
            }
        });

        // buttonWyslij starts disabled. saveToFile outside a combined save, or zapiszFormularz
        // after a full save, enables it.
        buttonWyslij.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        buttonWyslij.setIcon(new javax.swing.ImageIcon(getClass().getResource("/grafika/Wyslij.PNG"))); // NOI18N
        buttonWyslij.setText("Wyślij");
        buttonWyslij.setToolTipText("Wysyła plik XML na PS");
        buttonWyslij.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        buttonWyslij.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        buttonWyslij.setMargin(new java.awt.Insets(1, 1, 1, 1));
        buttonWyslij.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        buttonWyslij.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonWyslijActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panelDolLayout = new org.jdesktop.layout.GroupLayout(panelDol);
        panelDol.setLayout(panelDolLayout);
        panelDolLayout.setHorizontalGroup(
            panelDolLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDolLayout.createSequentialGroup()
                .addContainerGap()
                .add(buttonPDF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(buttonTemp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(buttonSprawdz, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(buttonXML, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(buttonWyslij, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(buttonZamknij, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panelDolLayout.setVerticalGroup(
            panelDolLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelDolLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelDolLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelDolLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(panelDolLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(buttonWyslij, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(buttonZamknij, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(buttonSprawdz, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(org.jdesktop.layout.GroupLayout.CENTER, buttonPDF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(org.jdesktop.layout.GroupLayout.CENTER, buttonTemp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(buttonXML, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 50, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The constructor later changes the horizontal bar to as-needed and replaces this viewport
        // with the section panels.
        Scroll.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        Scroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        jTabbedPane1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));

        Scroll.setViewportView(jTabbedPane1);

        // txtBledy shows validation results and differences found at send time, in red.
        txtBledy.setBackground(new java.awt.Color(236, 233, 216));
        txtBledy.setColumns(20);
        txtBledy.setForeground(new java.awt.Color(255, 52, 52));
        txtBledy.setRows(5);
        panelBledow.setViewportView(txtBledy);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, Scroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(panelGora, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(panelDol, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, panelBledow, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(panelGora, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(panelDol, 0, 67, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(Scroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 404, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(panelBledow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 870, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE)
        );

        // pack sizes the frame to its preferred size. The constructor then moves it to the
        // top-left corner.
        pack();
    }// </editor-fold>//GEN-END:initComponents

private void DrukujPDF(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DrukujPDF

        // Always exports with the warning flag on, so only the PDF written during zapiszFormularz
        // lacks the warning line.
        Boolean czyKompletny=true;       
        exportToPdf(nazwaFormularza,czyKompletny);        
}//GEN-LAST:event_DrukujPDF

/**
 * Validates, then writes the XML, then the PDF without the warning line, then the temporary state
 * file. Only after that does it enable sending and take the answer snapshot. When the XML cannot be
 * written it stops after saveToFile's warning. Any exception is only printed, and the steps already
 * done stay done.
 */
private void zapiszFormularz(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_zapiszFormularz
    try {
            JAXBContext jc = JAXBContext.newInstance(Formularz.class.getPackage().getName());
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            JAXBElement<Formularz> formularzElement =
                (JAXBElement<Formularz>) unmarshaller.unmarshal(new FileInputStream(nazwaFormularza));
            final Formularz formularz = formularzElement.getValue();
            // false means the PDF written during the combined save has no warning line.
            Boolean czyKompletny = false;
            Boolean uznaniowy = true;
            // Validates against a freshly read definition. When this returns false, nothing is
            // written and the error dialog from validation stays the only feedback.
            if (validateForm_AKP_K(formularz,uznaniowy)) {
                
                // Set before saving, so saveToFile, PDF_AK_P_k and serializacja skip their own
                // dialogs.
                ZapiszXMLButton = true;
                if (!saveToFile()) {
                    // Reset before returning, so later single actions show their dialogs again.
                    ZapiszXMLButton = false;
                    return;
                }
                exportToPdf(nazwaFormularza,czyKompletny);
               
                serializacja(ralraNexFrame.daneUzytkownikow);
                JOptionPane.showMessageDialog(this, "W katalogu Dane został zapisany plik AKPk.xml i AKPk.pdf ", "Informacja", JOptionPane.INFORMATION_MESSAGE);
                buttonWyslij.setEnabled(true);  
                ZapiszXMLButton=false;
                // The snapshot is taken last, from the same widgets the XML was just written from.
                // odpowiedzi1 compares against it.
                odpXML = odpowiedzi(formularz);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
}//GEN-LAST:event_zapiszFormularz

private void ZapiszTemp(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ZapiszTemp
    // ZapiszXMLButton is normally false here, so the serializacja dialog is shown.
    serializacja(ralraNexFrame.daneUzytkownikow);
}//GEN-LAST:event_ZapiszTemp

private void buttonSprawdzActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonSprawdzActionPerformed
        try {
            JAXBContext jc = JAXBContext.newInstance(Formularz.class.getPackage().getName());
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            JAXBElement<Formularz> formularzElement =
                (JAXBElement<Formularz>) unmarshaller.unmarshal(new FileInputStream(nazwaFormularza));
            final Formularz formularz = formularzElement.getValue();
            Boolean uznaniowy = true;
            // Nothing here disables buttonXML after a later failed check. zapiszFormularz
            // validates again before writing anything.
            if (validateForm_AKP_K(formularz,uznaniowy)) {
                    buttonXML.setEnabled(true);  
                    JOptionPane.showMessageDialog(this, "Plik poprawny. Można dokonać Zapisu do XML.", "Informacja", JOptionPane.INFORMATION_MESSAGE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
}//GEN-LAST:event_buttonSprawdzActionPerformed

private void buttonWyslijActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonWyslijActionPerformed
    // Reset before each attempt, so a refusal on an earlier send does not block this one.
    poprawny=true;
    System.out.println("poprawny1 "+poprawny);
    try {
            JAXBContext jc = JAXBContext.newInstance(Formularz.class.getPackage().getName());
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            JAXBElement<Formularz> formularzElement =
                (JAXBElement<Formularz>) unmarshaller.unmarshal(new FileInputStream(nazwaFormularza));
            final Formularz formularz = formularzElement.getValue();
            // Compares the current answers with the snapshot from the last save and shows any
            // differences.
            poprawny=odpowiedzi1(formularz); 
            System.out.println("poprawny2 "+poprawny);
        }
    catch (Exception e) {
            e.printStackTrace();
        }
     System.out.println("Wyślij - poprawny "+poprawny);
     if(poprawny==true){  
         // Both dialogs are created on first use, with the owner frame as parent, and reused on
         // later sends.
         if (sslS == null) {
            sslS = new sslService(ralraNexFrame, true);
            sslS.pack();
            sslS.setLocationRelativeTo(this);
        }
        if (login == null) {
            login = new Login(ralraNexFrame, true);
            login.pack();
            login.setLocationRelativeTo(this);
        }
        // Only the login dialog is shown here; the service dialog is only created.
        login.setVisible(true);
     }
     else{
    
                 // Shown when any answer differs from the snapshot. The differences are already
                 // listed in txtBledy.
                 JOptionPane.showMessageDialog(this, "Dokonano zmian w formularzu po wyprowadzeniu danych do pliku do XML.\n Przed wysyłką należy stworzyć poprawny plik XML (opcja 'Zapisz XML')", "UWAGA", JOptionPane.ERROR_MESSAGE);
          }
}//GEN-LAST:event_buttonWyslijActionPerformed

private void buttonZamknijActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonZamknijActionPerformed
    // Hides the frame instead of disposing it. Its widgets and the stored answers stay, and the
    // frame is moved to 100,10 for the next time it is shown.
    setVisible(false);
            RalraNexFrame.newMenuItem.setEnabled(true);
            File f = new File("./dane/temp.ser");
            // openMenuItem is turned off only when no temp.ser file exists and daneUzytkownikow is
            // null.
            if(!f.exists()&&daneUzytkownikow==null)
                RalraNexFrame.openMenuItem.setEnabled(false);
            else RalraNexFrame.openMenuItem.setEnabled(true);
            setLocation(100,10);
}//GEN-LAST:event_buttonZamknijActionPerformed

private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
            // While the form is shown, no new form can be started and no saved state can be opened
            // from the menu.
            RalraNexFrame.newMenuItem.setEnabled(false);
            RalraNexFrame.openMenuItem.setEnabled(false);
}//GEN-LAST:event_formComponentShown

private void formInternalFrameClosed(javax.swing.event.InternalFrameEvent evt) {//GEN-FIRST:event_formInternalFrameClosed
     // Runs when the frame is closed with its close button, and applies the same menu rules as
     // buttonZamknij.
     RalraNexFrame.newMenuItem.setEnabled(true);
            File f = new File("./dane/temp.ser");
            if(!f.exists()&&daneUzytkownikow==null)
                RalraNexFrame.openMenuItem.setEnabled(false);
            else RalraNexFrame.openMenuItem.setEnabled(true);
}//GEN-LAST:event_formInternalFrameClosed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane Scroll;
    private javax.swing.JButton buttonSprawdz;
    private javax.swing.JButton buttonTemp;
    private javax.swing.JButton buttonWyslij;
    private javax.swing.JButton buttonXML;
    private javax.swing.JButton buttonZamknij;
    /**
     * Static field: each new AKPk's initComponents replaces it, and every instance then reads the
     * newest one.
     */
    public static javax.swing.JTextField editEmail;
    /**
     * Static like editEmail. Validation, PDF and XML output in every instance read whichever field
     * was created last.
     */
    public static javax.swing.JTextField editRegon;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel labelEmail;
    private javax.swing.JLabel labelRegon;
    private javax.swing.JScrollPane panelBledow;
    private javax.swing.JPanel panelDol;
    private javax.swing.JPanel panelGora;
    /**
     * Shared message area for validation results and for differences found at send time. Both
     * writers clear it before writing.
     */
    private javax.swing.JTextArea txtBledy;
    // End of variables declaration//GEN-END:variables
}
