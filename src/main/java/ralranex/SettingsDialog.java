/*
 * Lets the user view and change the web service address kept by AppSettings, in a dialog with one
 * text field. The constructor builds the components and then copies the stored address into the
 * field. Zapisz writes the field back and hides the dialog. Anuluj reloads the stored value and
 * hides it, so discarded edits do not reappear when the dialog is shown again. The text field and
 * AppSettings are the only state these steps share, and main shows the dialog on its own.
 */
package ralranex;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class SettingsDialog extends javax.swing.JDialog {

 
    private JLabel webServiceUrlLabel;
    /**
     * Holds the edited address. Nothing reaches AppSettings until saveSettings reads this field.
     */
    private JTextField webServiceUrlTextField;
    private JButton cancelButton;
    private JButton applyButton;
    private JButton saveButton;
    private JSeparator jSeparator1;
   
  /**
   * initComponents has to run first, because loadSettings writes into the text field that it
   * creates.
   */
  public SettingsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        loadSettings();
    }
    
  private void loadSettings() {
     webServiceUrlTextField.setText(AppSettings.getWebServiceUrl());
  }
  
    /**
     * Passes the field text to AppSettings exactly as typed. This method does no trimming or
     * checking of its own.
     */
    private void saveSettings() {
        AppSettings.setWebServiceUrl(webServiceUrlTextField.getText());
    }

   private void initComponents() {
                                                               
                webServiceUrlLabel = new JLabel();
                webServiceUrlTextField = new JTextField();
                cancelButton = new JButton();
                applyButton = new JButton();
                saveButton = new JButton();
                jSeparator1 = new JSeparator();

                // Closing the window with the title bar control disposes the dialog without
                // saving. Anuluj and Zapisz, by contrast, only hide it.
                setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
                webServiceUrlLabel.setText("Adres usługi Web Service:");
                cancelButton.setText("Anuluj");
                cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        cancelButtonActionPerformed(evt);
                    }
                });

                // applyButton gets no text, paints no border or background, takes no focus and
                // starts disabled. Nothing in this class enables it, so it stays an empty,
                // unclickable slot in the button row. If it were enabled, its listener would save
                // without hiding the dialog.
                applyButton.setBorderPainted(false);
                applyButton.setContentAreaFilled(false);
                applyButton.setDefaultCapable(false);
                applyButton.setEnabled(false);
                applyButton.setFocusPainted(false);
                applyButton.setFocusable(false);
                applyButton.setRequestFocusEnabled(false);
                applyButton.setRolloverEnabled(false);
                applyButton.setVerifyInputWhenFocusTarget(false);
                applyButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        applyButtonActionPerformed(evt);
                    }
                });

                saveButton.setText("Zapisz");
                saveButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        saveButtonActionPerformed(evt);
                    }
                });

                org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
                getContentPane().setLayout(layout);
                layout.setHorizontalGroup(
                    layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, webServiceUrlLabel)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, webServiceUrlTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(saveButton)
                                .add(18, 18, 18)
                                .add(applyButton)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(cancelButton)
                                .add(84, 84, 84)))
                        .addContainerGap())
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
                );
                // Makes the three buttons share one width, the widest preferred width among them.
                layout.linkSize(new java.awt.Component[] {applyButton, cancelButton, saveButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);
                // From top to bottom: the label, the field, a stretchable gap of at least 34, a
                // 10-high separator, and then the buttons aligned on a common baseline.
                layout.setVerticalGroup(
                    layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(webServiceUrlLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(webServiceUrlTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 34, Short.MAX_VALUE)
                        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(applyButton)
                            .add(cancelButton)
                            .add(saveButton))
                        .addContainerGap())
                );
                pack();
            }
    
   /**
    * Reloading before hiding discards unsaved edits. For example, if the user types a new address
    * and presses Anuluj, the next showing displays the stored address again.
    */
   private void cancelButtonActionPerformed(ActionEvent evt) {
        loadSettings();
        setVisible(false);
 }
   
 /**
  * Saves but leaves the dialog open.
  */
 private void applyButtonActionPerformed(ActionEvent evt) {
        saveSettings();
    }
  private void saveButtonActionPerformed(ActionEvent evt) {
        saveSettings();
        setVisible(false);
     
    }
      /**
       * Runs the dialog alone with a throwaway parent frame. It does so on the event dispatch
       * thread, as Swing requires.
       */
      public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                SettingsDialog dialog = new SettingsDialog(new JFrame(), true);
                // The window's close control ends the process here. Zapisz and Anuluj hide the
                // modal dialog, so setVisible returns and the process ends after it.
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                // Because the dialog is modal, this call blocks until the dialog is hidden, and
                // only then does the next line end the process.
                dialog.setVisible(true);
                System.exit(0);
            }
        });
      }                                       

}
