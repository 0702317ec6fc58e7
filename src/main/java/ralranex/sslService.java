/*
 * A modal dialog that runs the whole certificate check inside its constructor, through
 * InstallCert. The check succeeds at once when isCertificate reports true. Otherwise it lists the
 * certificates that were found, asks the user to accept them and adds each one. Any exception is
 * shown as an error box and makes the check fail. On success the constructor prepares a Login
 * dialog without showing it, and main shows that login before showing this dialog.
 */
package ralranex;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;

public class sslService extends JDialog {

    /**
     * Assigned only when the check succeeds; main tests it for null before showing it.
     */
    private Login login;
    RalraNexFrame ralraNexFrame;

    /** Creates new form sslService */
    public sslService(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // The check and its message boxes run before the constructor returns, so they appear
        // before this dialog is ever visible.
        if (sprawdzCertyfikaty()) {
            JOptionPane.showMessageDialog(this, "Nawi\u0105zano bezpieczne po\u0142aczenie", "Informacja", JOptionPane.INFORMATION_MESSAGE);
            if (login == null) {
                // Login is built and positioned here; main shows it when this class runs as its own
                // program. Inside the main window, AKPk shows its own Login instead.
                login = new Login(ralraNexFrame, true);
                login.pack();
                login.setLocationRelativeTo(this);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Nie nawi\u0105zano po\u0142\u0105czenia", "Ostrze\u017cenie", JOptionPane.WARNING_MESSAGE);
            if (login != null) {
                login.setVisible(false);
            }
        }
    }

    /**
     * Returns true in two cases: isCertificate reports true, or the user accepts the listed
     * certificates and every addCertificate call succeeds. Failing to create InstallCert or to
     * find certificates returns false at once. Finding none, declining, or any later exception
     * also leaves false.
     */
    private boolean sprawdzCertyfikaty() {
        boolean retval = false;
        InstallCert ic = null;
        int ile = 0;
        try {
            ic = new InstallCert();
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        }
        try {
            // ile is the number of certificates found. It decides whether to prompt and also sets
            // how many indices are added.
            ile = ic.findCertificates();
        } catch (NoSuchAlgorithmException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        } catch (KeyStoreException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        } catch (CertificateException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        } catch (KeyManagementException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
            return retval;
        }
        if (ic.isCertificate() == false) {
            if (ile > 0) {
                String[][] result = null;
                List<String> certyfikaty = new ArrayList<String>();
                try {
                    result = ic.writeCertificates();
                    if (result != null) {
                        for (int i = 0; i < result.length; i++) {
                            // Each row gives two list entries, index plus columns 0 and 1, then
                            // columns 2 and 3. For example, row 0 of {a, b, c, d} gives " 0 a\n
                            // b\n" and "     c\n     d\n\n", and the list's toString wraps all
                            // entries in brackets separated by commas.
                            certyfikaty.add(" " + i + " " + result[i][0] + "\n" + "    " + result[i][1] + "\n");
                            certyfikaty.add("     " + result[i][2] + "\n" +
                                    "     " + result[i][3] + "\n\n");
                        }
                        if (JOptionPane.showConfirmDialog(this, "Czy akceptujesz certyfikat? \n\n" + certyfikaty.toString(), "Certyfikaty", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            try {
                                // Adds indices 0 to ile-1 from the find count, not from
                                // result.length. An exception stops the loop, keeps any
                                // certificates already added and leaves retval false.
                                for (int i = 0; i < ile; i++) {
                                    ic.addCertificate(i);
                                }
                                JOptionPane.showMessageDialog(this, "Certyfikat zosta\u0142 zaakceptowany", "Informacja", JOptionPane.INFORMATION_MESSAGE);
                                retval = true;
                            } catch (FileNotFoundException ex) {
                                JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                            } catch (KeyStoreException ex) {
                                JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                            } catch (IOException ex) {
                                JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                            } catch (NoSuchAlgorithmException ex) {
                                JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                            } catch (CertificateException ex) {
                                JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                            } catch (Exception ex) {
                                JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            retval = false;
                        }
                    }
                } catch (NoSuchAlgorithmException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                } catch (CertificateEncodingException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), "B\u0142\u0105d", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Nie znaleziono certyfikat\u00f3w", "Ostrze\u017cenie", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            retval = true;
        }
        return retval;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // With DISPOSE_ON_CLOSE, windowClosing still fires first, so the listener in main gets to
        // end the process.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Wysy\u0142ka pliku na PS");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The content pane holds no components; the layout only gives the dialog a minimum size of
        // 340 by 210.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 340, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 210, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Constructing the dialog runs the whole check; when it succeeds, the login comes next. The
        // listener ends the process when this dialog's window is closed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A new, never-shown JFrame serves as the owner, since this entry point has no
                // main window.
                sslService Polaczenie = new sslService(new JFrame(), true);
                Polaczenie.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                // The login is shown before this dialog, and only when the certificate check
                // succeeded.
                if (Polaczenie.login != null) {
                    Polaczenie.login.setVisible(true);
                }
                // Modal, so this call blocks until the dialog closes, and closing it through the
                // window ends the process.
                Polaczenie.setVisible(true);
            }
        });
    }
}
