/*
 * Internal frame for editing three company fields, which are stored as a serialized HashMap in a
 * file. The constructor builds the form and fills it from CzytajDane; other code can also call
 * CzytajDane to get the saved values. Zapisz serializes the current field texts and closes the
 * frame only when the write succeeds. Anuluj closes the frame without touching the file. With its
 * 14-digit mask, the REGON field's text is 14 characters long, with spaces standing for missing
 * digits.
 */
package ralranex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Okno 'Dane firmy': nazwa, REGON i e-mail jednostki sprawozdawczej, zapisywane na stałe w
 * ./dane/DaneFirmy.ser i przenoszone na nowy formularz oraz wydruk.
 */
public class DaneFirmy extends javax.swing.JInternalFrame {

    /**
     * The path is relative to the working directory, and the dane folder must exist for
     * FileOutputStream to create the file when saving.
     */
    private static final String PLIK = "./dane/DaneFirmy.ser";

    public DaneFirmy() {
        initComponents();
        Map<String, String> dane = CzytajDane();
        editNazwa.setText(dane.get("Nazwa"));
        // The value is set only when the saved REGON has a non-space character, so the 14-space
        // default leaves the masked field in its empty state. A saved map must contain the "Regon"
        // key, because its value is trimmed here.
        if (dane.get("Regon").trim().length() > 0) {
            editRegon.setValue(dane.get("Regon"));
        }
        editEmail.setText(dane.get("Email"));
    }

    /**
     * Zapisane dane firmy pod kluczami "Nazwa", "Regon" i "Email". Bez pliku, lub gdy nie da się go
     * odczytać, zwraca dane niewypełnionego okna: pustą nazwę i e-mail oraz REGON z 14 spacji.
     */
    public Map<String, String> CzytajDane() {
        // Any exception while opening or deserializing lands in the catch and yields the empty
        // defaults. This includes a missing file, a damaged stream, or an object that is not a
        // Map.
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(PLIK));
            try {
                return (Map<String, String>) in.readObject();
            } finally {
                // Closes the stream both when readObject succeeds and when it throws.
                in.close();
            }
        } catch (Exception e) {
            Map<String, String> dane = new HashMap<String, String>();
            dane.put("Nazwa", "");
            // Fourteen spaces match the length of the masked field's empty text, so the
            // constructor's trim check treats this as no REGON.
            dane.put("Regon", "              ");
            dane.put("Email", "");
            return dane;
        }
    }

    private void initComponents() {
        labelNazwa = new JLabel();
        editNazwa = new JTextField();
        labelRegon = new JLabel();
        try {
            // The fourteen '#' characters accept digits only, so a 9-digit REGON must be padded,
            // as the tooltip says. If the mask cannot be parsed, a plain field that accepts any
            // text is used.
            editRegon = new JFormattedTextField(new MaskFormatter("##############"));
        } catch (ParseException e) {
            editRegon = new JFormattedTextField();
        }
        labelEmail = new JLabel();
        editEmail = new JTextField();
        buttonZapisz = new JButton();
        buttonAnuluj = new JButton();

        setClosable(true);
        setTitle("Dane firmy");

        labelNazwa.setText("Nazwa jednostki sprawozdawczej");

        editNazwa.setColumns(40);

        labelRegon.setText("Regon (14 znaków)");

        editRegon.setColumns(14);
        editRegon.setToolTipText("Regon 9-znakowy należy uzupełnić pięcioma zerami");

        labelEmail.setText("e-mail");

        editEmail.setColumns(40);

        buttonZapisz.setText("Zapisz");
        buttonZapisz.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonZapiszActionPerformed(evt);
            }
        });

        buttonAnuluj.setText("Anuluj");
        buttonAnuluj.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAnulujActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labelNazwa)
                    .add(editNazwa, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .add(labelRegon)
                    .add(editRegon, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                    .add(labelEmail)
                    .add(editEmail, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(buttonZapisz)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(buttonAnuluj)))
                .addContainerGap())
        );
        // Gives both buttons the same width.
        layout.linkSize(new java.awt.Component[] {buttonAnuluj, buttonZapisz}, GroupLayout.HORIZONTAL);
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelNazwa)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(editNazwa, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(labelRegon)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(editRegon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(labelEmail)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(editEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(buttonZapisz)
                    .add(buttonAnuluj))
                .addContainerGap())
        );
        pack();
    }

    /**
     * Zapisuje dane na stałe i zamyka okno.
     */
    private void buttonZapiszActionPerformed(ActionEvent evt) {
        // A new map is built from the current texts on each save, so files written here hold
        // exactly these three keys.
        Map<String, String> dane = new HashMap<String, String>();
        dane.put("Nazwa", editNazwa.getText());
        // Stores the displayed text of the masked field, not its committed value.
        dane.put("Regon", editRegon.getText());
        dane.put("Email", editEmail.getText());
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(PLIK));
            out.writeObject(dane);
            out.close();
            // The frame is disposed only after a successful write. On failure it stays open with
            // the user's input, and a warning is shown.
            dispose();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Nie udało się zapisać danych firmy.", "Ostrzeżenie", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Zamyka okno bez zapisywania zmian.
     */
    private void buttonAnulujActionPerformed(ActionEvent evt) {
        // Nothing is written, so the file keeps its earlier contents.
        dispose();
    }

    // Variables declaration
    private JButton buttonAnuluj;
    private JButton buttonZapisz;
    private JTextField editEmail;
    private JTextField editNazwa;
    /**
     * Masked to 14 digits, or unmasked if the mask could not be built.
     */
    private JFormattedTextField editRegon;
    private JLabel labelEmail;
    private JLabel labelNazwa;
    private JLabel labelRegon;
    // End of variables declaration
}
