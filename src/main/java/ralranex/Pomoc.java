/*
 * Shows a closable internal help window with two read-only tabs of styled text: instructions for
 * the menu options and a description of the form's logic check errors. The constructor must call
 * initComponents first, because that creates the two text panes whose documents it then fills.
 * Each piece of text is appended at the current document length, so the order of the insertString
 * calls is the order the reader sees. The Zakończ button only hides the frame, so the filled text
 * stays in place if the frame is shown again.
 */
package ralranex;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/** 
 *  Klasa ma na celu wyświetlenie okna 'Pomoc'.
 */
public class Pomoc extends javax.swing.JInternalFrame {

  /**
   * Builds the components, then fills both documents. The panes are made read-only before any text
   * goes in. This does not block insertString, because editability only governs what the user can
   * type.
   */
  public Pomoc() {
    initComponents();
    try{      // dodawanie stylow liter i załadowanie tresci 
      jTextPane1.setEditable(false);
      StyledDocument pom=(StyledDocument)jTextPane1.getDocument();
        // Four styles are used for the help text. Each is used through its own variable and never
        // looked up by name.
        Style stylPozycji=pom.addStyle("StyleName", null);
        Style stylTresci=pom.addStyle("StyleName", null);
        Style stylTytulu=pom.addStyle("StyleName", null);
        Style stylDzialu=pom.addStyle("StyleName", null);
        // All four styles have no parent and share one name, so each addStyle call replaces the
        // previous entry in the document's style table. Only stylTytulu, stylPozycji and
        // stylDzialu get a size (15, 12 and 13), so stylTresci keeps the default font size.
        StyleConstants.setBold(stylPozycji, true);
        StyleConstants.setFontFamily(stylPozycji, "Verdana");
        StyleConstants.setFontFamily(stylTresci, "Verdana");
        StyleConstants.setFontSize(stylPozycji,12);
        StyleConstants.setFontFamily(stylTytulu, "Verdana");
        StyleConstants.setBold(stylTytulu, true);
        StyleConstants.setFontSize(stylTytulu,15);
        StyleConstants.setUnderline(stylTytulu, true);
        StyleConstants.setFontFamily(stylDzialu, "Verdana");
        StyleConstants.setItalic(stylDzialu,true);        
        StyleConstants.setBold(stylDzialu, true);
        StyleConstants.setFontSize(stylDzialu, 13);
        // Each insert goes at getLength(), the end of the text so far. In the empty document this
        // first title lands at offset 0, and every later piece follows it.
        pom.insertString(pom.getLength(),"Instrukcja wypełniania formularza Ankiety koniunktury gospodarczej AKPk - opis opcji menu\n\n",stylTytulu);
        pom.insertString(pom.getLength(),"\nMenu USTAWIENIA\n\n", stylDzialu);
        pom.insertString(pom.getLength(),"Dane firmy \n",stylPozycji);
        pom.insertString(pom.getLength(),"Wypełnienie tego okna powoduje automatyczne przekazanie danych firmy na Nowy formularz oraz formularz do wydruku Pdf.\n"
                        +"Po naciśnieciu na przycisk ZAPISZ, Dane Firmy raz wprowadzone pozostają zapisane na stałe. \n"
                        + "Dzięki tej opcji, sprawozdawca uniknie wypełniania za każdym razem pola Regon czy E-mail w nowym formularzu. "
                        +  "Informacje te, można w każdej chwili modyfikować. Przycisk ANULUJ zamyka okno z Danymi Firmy, bez zapisania wprowadzonych w nim zmian.\n",stylTresci);
        
         // The notice is split into two inserts. Only its opening words get the bold stylPozycji,
         // and the rest of the sentence runs on in stylTresci.
         pom.insertString(pom.getLength(),"NALEŻY PAMIĘTAĆ",stylPozycji);
         pom.insertString(pom.getLength(),", iż Numer REGON zawiera 14 znaków. Gdy użytkownik posiada Regon 9 znakowy, należy uzupełnić pole pięcioma zerami.\n\n",stylTresci);
        
         pom.insertString(pom.getLength(),"Ustawienia serwera \n",stylPozycji);
         
         pom.insertString(pom.getLength(),"Należy podać adres URL serwera sprawozdawczego, na który zostanie przesłany plik wynikowy. "
                          + "Dla ułatwienia adres URL został wpisany na stałe. Może on zostać zauktualizowany przez użytkownika, jedynie na wniosek "
                          +"Urzędu Statystycznego w przypadku zmiany lokalizacji serwera.\n\n",stylTresci);
        // Section headings start with a newline and the body text before them ends with two. This
        // leaves extra blank lines above each heading in stylDzialu.
        pom.insertString(pom.getLength(),"\nMenu FORMULARZ\n\n", stylDzialu);
         pom.insertString(pom.getLength(),"Nowy \n",stylPozycji);
         pom.insertString(pom.getLength(),"Otwiera nowe okno formularza gotowe do wypełnienia. Opcja jest nieaktywna w momencie wypełniania formularza.\n\n",stylTresci);
          pom.insertString(pom.getLength(),"Otwórz \n",stylPozycji);
        pom.insertString(pom.getLength(),"Otwiera ostatnio wypełniany przez użytkownika formularz. Opcja jest nieaktywna w momencie wypełniania formularza.\n\n",stylTresci);
          pom.insertString(pom.getLength(),"Koniec pracy z programem \n",stylPozycji);
        pom.insertString(pom.getLength(),"Zamyka aplikację.\n\n",stylTresci);
        pom.insertString(pom.getLength(),"\nOpis przycisków dostępnych pod aktywnym formularzem ankiety\n\n", stylDzialu);     
         pom.insertString(pom.getLength(),"Zapisz do wydruku \n",stylPozycji);
        pom.insertString(pom.getLength(),"Zapisuje formularz w formacie .pdf w katalogu Dane pod nazwą AKPk.pdf. Plik otwiera się przy użyciu programu Adobe Reader i jest gotowy do wydruku.\n\n",stylTresci);
         pom.insertString(pom.getLength(),"Zapisz stan \n",stylPozycji);
         pom.insertString(pom.getLength(),"Zapis formularza do pliku tymczasowego w dowolnie wybranym momencie.\n\n",stylTresci);
         pom.insertString(pom.getLength(),"Sprawdź \n",stylPozycji);
               pom.insertString(pom.getLength(),"Sprawdza poprawność wypełnionego formularza i wyświetla ewentualne komunikaty o błędach.\n\n",stylTresci);

         pom.insertString(pom.getLength(),"Zapisz XML \n",stylPozycji);
         // The concatenated strings form a single insert in stylTresci. The newline embedded in
         // the middle starts a new line inside the paragraph.
         pom.insertString(pom.getLength(),"Umożliwia zapis do pliku XML. Plik XML nie zostanie zapisany, gdy formularz będzie zawierał błędy. "
                  + "Jednocześnie Zapisz do XML powoduje zapisanie danych do pliku .pdf. W tym momencie oba pliki są zgodne \ni gotowe do wysyłki bądź wydruku. "
                  + "Przycisk ten zapisuje również aktualnie wprowadzone dane do pliku tymczasowego, z którego będą pobierane dane, gdy użytkownik wybierze opcję "
                + "OTWÓRZ z menu formularza. \n\n",stylTresci);    
             pom.insertString(pom.getLength(),"Wyślij \n",stylPozycji);
             pom.insertString(pom.getLength(),"Wysyła plik .XML na Portal Sprawozdawczy. Przycisk jest nieaktywny, gdy formularz zawiera błędy. Uaktywnienie "
                               + "następuje w momencie gdy sprawozdanie będzie wypełnione poprawnie.\nNaciśnięcie powoduje pojawienie się okienka do zalogowania. "
                               + "Należy podać login i hasło aby połączyć się z serwerem i wysłać plik z wynikami (akpk.xml). \n\n",stylTresci);

        pom.insertString(pom.getLength(),"Zamknij \n",stylPozycji);
           pom.insertString(pom.getLength(),"Zamyka aktywny formularz. \n\n",stylTresci);
           
      // The second tab has its own document. stylTytulu and stylTresci were added to the first
      // document's style table, but a Style is an AttributeSet, which insertString accepts from
      // anywhere, so the styles apply here too.
      jTextPane2.setEditable(false);
      StyledDocument pom1=(StyledDocument)jTextPane2.getDocument();
      pom1.insertString(pom1.getLength(),"OPIS BŁĘDÓW FORMULARZA AKP/k \n\n", stylTytulu);
      pom1.insertString(pom1.getLength(),"  Odpowiedzi na pytania: 1, 2, 5, 6, 7 są obowiązkowe \n\n "  
              + "1. Jeżeli w pytaniu 6 wybrano pierwszy wariant odpowiedzi to nie może zostać wybrany żaden inny wariant.\n" 
              + " 2. W pyt. 3 wartość odpowiedzi powinna przyjmować wartości od 0,0 do 100,0.\n " +
         "3. W pyt. 4 wartość odpowiedzi powinna przyjmować wartości od 0 do 99,9.\n",stylTresci);
      } 
    catch(BadLocationException e){
    }
  
  }
        
  /**
   * Creates the button and the two tabs, each a text pane inside its own scroll pane. It lays them
   * out with the button above the tab strip.
   */
  private void initComponents() {
  Zakoncz = new javax.swing.JButton();
  jTabbedPane1 = new JTabbedPane();
  jScrollPane1 = new JScrollPane();
  jTextPane1 = new JTextPane();
  jScrollPane4 = new JScrollPane();
  jTextPane2 = new JTextPane();

  setClosable(true);
  setTitle("Pomoc");
  // pack() at the end sizes the frame to this explicit preferred size, 880 by 640, rather than to
  // the sizes given in the layout groups.
  setPreferredSize(new java.awt.Dimension(880, 640));
  setRequestFocusEnabled(false);

  Zakoncz.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
  // The icon is read from the classpath, so /grafika/Zamknij.PNG must be packaged alongside the
  // classes under that exact path.
  Zakoncz.setIcon(new javax.swing.ImageIcon(getClass().getResource("/grafika/Zamknij.PNG")));
  Zakoncz.setText("Zakończ");
  Zakoncz.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
  Zakoncz.setHorizontalTextPosition(SwingConstants.CENTER);
  Zakoncz.setMargin(new Insets(1, 1, 1, 1));
  Zakoncz.setVerticalTextPosition(SwingConstants.BOTTOM);
  Zakoncz.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
          ZakonczActionPerformed(evt);
      }
  });

  // Tabs stay on one scrollable row instead of wrapping into several rows.
  jTabbedPane1.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

  jScrollPane1.setViewportView(jTextPane1);

  jTabbedPane1.addTab("Instrukcja obsługi", jScrollPane1);

  jScrollPane4.setViewportView(jTextPane2);

  jTabbedPane1.addTab("Kontrola logiczna", jScrollPane4);

  GroupLayout layout = new GroupLayout(getContentPane());
  getContentPane().setLayout(layout);
  // Horizontally the tab pane fills the width, from 729 up to any size. The button is fixed at 70
  // wide. Both are aligned at the left edge between the container gaps.
  layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
      .addContainerGap()
      .add(layout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, jTabbedPane1, GroupLayout.DEFAULT_SIZE, 729, Short.MAX_VALUE)
      .add(Zakoncz, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
      .addContainerGap())
  );
  // Vertically the 60-high button sits at the top, and the tab pane below it takes all the
  // remaining height.
  layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
      .addContainerGap()
      .add(Zakoncz, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(LayoutStyle.RELATED)
      .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 535, Short.MAX_VALUE)
      .addContainerGap())
  );

  getAccessibleContext().setAccessibleParent(Zakoncz);
  pack();
    }

    /**
     * Hides rather than disposes, so the frame keeps its components and filled text and can be
     * shown again without rebuilding.
     */
    private void ZakonczActionPerformed(ActionEvent evt) {                                        
       setVisible(false);
    }                       

    // Variables declaration - do not modify                     
    private javax.swing.JButton Zakoncz;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Holds the menu instructions shown on the Instrukcja obsługi tab.
     */
    private javax.swing.JTextPane jTextPane1;
    /**
     * Holds the logic check rules shown on the Kontrola logiczna tab.
     */
    private javax.swing.JTextPane jTextPane2;
    // End of variables declaration

  
  
}
