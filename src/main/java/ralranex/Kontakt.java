/*
 * Dialog with a fixed contact notice and a close button. Both the button and the window's close
 * box only hide it, so the same instance can be shown again.
 */
package ralranex;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Okno 'Kontakt': do kogo zwrócić się w sprawie ankiety.
 */
public class Kontakt extends javax.swing.JDialog {

    public Kontakt(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        labelKontakt = new JLabel();
        buttonZamknij = new JButton();

        // Closing from the title bar hides the dialog instead of disposing it, matching the
        // button.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Kontakt");

        // The html wrapper makes the label honour the br line break.
        labelKontakt.setText("<html>W sprawach dotyczących ankiety i programu prosimy o kontakt<br>"
                + "z urzędem statystycznym, który przesłał ankietę.</html>");

        buttonZamknij.setText("Zamknij");
        buttonZamknij.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonZamknijActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // One left-aligned column, with the label above the button and container gaps on both
        // sides.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labelKontakt)
                    .add(buttonZamknij))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelKontakt)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(buttonZamknij)
                .addContainerGap())
        );
        pack();
    }

    private void buttonZamknijActionPerformed(ActionEvent evt) {
        // Hides rather than disposes, so the caller can reuse the dialog.
        setVisible(false);
    }

    // Variables declaration
    private JButton buttonZamknij;
    private JLabel labelKontakt;
    // End of variables declaration
}
