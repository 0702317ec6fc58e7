/*
 * Dialog that sends the report file to the portal. On Wyślij it reads the file, Base64-encodes it
 * into a SOAP 1.1 envelope together with the login and password, and posts it through
 * StatWebService to the configured address. It then parses the reply. A fault reply shows its
 * message and keeps the dialog open for another try. Any other reply shows the response's text and
 * hides the dialog.
 */
package ralranex;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Logowanie na portal sprawozdawczy i wysyłka pliku ./dane/akpk.xml.
 */
public class Login extends javax.swing.JDialog {

    public Login(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        labelLogin = new JLabel();
        editLogin = new JTextField();
        labelHaslo = new JLabel();
        editHaslo = new JPasswordField();
        buttonWyslij = new JButton();
        buttonAnuluj = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Logowanie na Portal Sprawozdawczy");

        labelLogin.setText("Login");

        editLogin.setColumns(20);

        labelHaslo.setText("Hasło");

        editHaslo.setColumns(20);

        buttonWyslij.setText("Wyślij");
        buttonWyslij.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonWyslijActionPerformed(evt);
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
                    .add(labelLogin)
                    .add(labelHaslo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(editLogin)
                    .add(editHaslo)
                    .add(layout.createSequentialGroup()
                        .add(buttonWyslij)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(buttonAnuluj)))
                .addContainerGap())
        );
        layout.linkSize(new java.awt.Component[] {buttonAnuluj, buttonWyslij}, GroupLayout.HORIZONTAL);
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labelLogin)
                    .add(editLogin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(labelHaslo)
                    .add(editHaslo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(buttonWyslij)
                    .add(buttonAnuluj))
                .addContainerGap())
        );
        pack();
    }

    /**
     * Wysyła plik z loginem i hasłem i pokazuje odpowiedź portalu: potwierdzenie przyjęcia lub
     * powód odrzucenia. Po przyjęciu okno się zamyka.
     */
    private void buttonWyslijActionPerformed(ActionEvent evt) {
        try {
            // The whole file is read into memory. A missing file goes to the IOException branch,
            // which shows the exception text.
            byte[] plik = Files.readAllBytes(Paths.get("./dane/akpk.xml"));
            // Login and password pass through xml() because they are element text. The file needs
            // no escaping, since Base64 uses only letters, digits, '+', '/' and '='.
            String content = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><WyslijSprawozdanie xmlns=\"http://tempuri.org/\">"
                    + "<login>" + xml(editLogin.getText()) + "</login>"
                    + "<haslo>" + xml(new String(editHaslo.getPassword())) + "</haslo>"
                    + "<plik>" + Base64.getEncoder().encodeToString(plik) + "</plik>"
                    + "</WyslijSprawozdanie></soap:Body></soap:Envelope>";
            // Runs inside the button handler, so the window waits until the server answers. The
            // response body is returned even for HTTP error statuses, which is how a SOAP fault
            // reaches the check below.
            String odpowiedz = new StatWebService().invoke(AppSettings.getWebServiceUrl(), "http://tempuri.org/WyslijSprawozdanie", content);
            // A reply that is not well-formed XML throws a parser exception, which the general
            // catch reports as an invalid server reply.
            Document dokument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(odpowiedz.getBytes("UTF-8")));
            // The SOAP 1.1 faultstring element has no prefix, so looking it up by tag name finds
            // it.
            NodeList blad = dokument.getElementsByTagName("faultstring");
            if (blad.getLength() > 0) {
                JOptionPane.showMessageDialog(this, blad.item(0).getTextContent(), "Odrzucono", JOptionPane.ERROR_MESSAGE);
            } else {
                // getTextContent of the root joins all text inside the envelope. A body carrying a
                // single result string therefore yields just that string, and trim removes
                // surrounding whitespace.
                JOptionPane.showMessageDialog(this, dokument.getDocumentElement().getTextContent().trim(), "Informacja", JOptionPane.INFORMATION_MESSAGE);
                setVisible(false);
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.toString(), "Błąd", JOptionPane.ERROR_MESSAGE);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Niepoprawna odpowiedź serwera: " + ex.getMessage(), "Błąd", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Escapes element text. The '&' must be replaced first; otherwise the '&' of "&lt;" would be
     * escaped again, turning "<" into "&amp;lt;".
     */
    private static String xml(String tekst) {
        return tekst.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Hides the dialog; the typed login and password stay in the fields for the next showing.
     */
    private void buttonAnulujActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    // Variables declaration
    private JButton buttonAnuluj;
    private JButton buttonWyslij;
    private JPasswordField editHaslo;
    private JLabel labelHaslo;
    private JTextField editLogin;
    private JLabel labelLogin;
    // End of variables declaration
}
