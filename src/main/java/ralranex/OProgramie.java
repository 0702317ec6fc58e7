/*
 * About dialog that shows the parent frame's title in bold above a fixed line naming the supported
 * form. It hides on close, so the instance can be shown again.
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
 * Okno 'O programie': nazwa programu, jak w tytule okna głównego, i formularz, który obsługuje.
 */
public class OProgramie extends javax.swing.JDialog {

    public OProgramie(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The title is copied once, at construction, so later changes to the parent's title do not
        // show here. The parent must not be null, because getTitle is called on it.
        labelNazwa.setText(parent.getTitle());
    }

    private void initComponents() {
        labelNazwa = new JLabel();
        labelFormularz = new JLabel();
        buttonZamknij = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("O programie");

        // The text of this label is set by the constructor after initComponents, so only its font
        // is set here.
        labelNazwa.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 14));

        labelFormularz.setText("Kwartalna ankieta koniunktury gospodarczej przemysłu AKP/k - wersja off line");

        buttonZamknij.setText("Zamknij");
        buttonZamknij.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonZamknijActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // One left-aligned column holding the name, the form line and the button.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labelNazwa)
                    .add(labelFormularz)
                    .add(buttonZamknij))
                .addContainerGap())
        );
        // From top to bottom: the name, a related gap, the form line, a fixed 18-pixel gap, then
        // the button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(labelNazwa)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labelFormularz)
                .add(18, 18, 18)
                .add(buttonZamknij)
                .addContainerGap())
        );
        pack();
    }

    private void buttonZamknijActionPerformed(ActionEvent evt) {
        // Hides rather than disposes, matching the window's close operation.
        setVisible(false);
    }

    // Variables declaration
    private JButton buttonZamknij;
    private JLabel labelFormularz;
    private JLabel labelNazwa;
    // End of variables declaration
}
