/*
 * Builds the application's main window: a desktop pane holding a banner, two labels and the
 * internal frames that the menu bar opens. Menu handlers work in one of three ways. Company data
 * and help reuse a matching frame already on the pane. The survey form is rebuilt after any open
 * one is disposed. Settings, about and contact are modal dialogs created once and shown again. The
 * survey entries live in daneUzytkownikow, keyed by form file name; New resets them to an empty
 * map, and Open reloads them from ./dane/temp.ser when nothing is held in memory. A container
 * listener keeps openForms and openForm in step with the pane's internal frames, and the
 * window-opened handler enables Open only if the temp file exists.
 */
package ralranex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

import org.jdesktop.layout.GroupLayout;

public class RalraNexFrame extends JFrame {

    /**
     * The internal frame most recently added to the desktop pane. CloseActiveForm closes it unless
     * it is null or already closed.
     */
    private JInternalFrame openForm = null;
    /**
     * Internal frames on the desktop pane, appended when one is added and dropped when it is
     * removed, both by the container listener.
     */
    private List<JInternalFrame> openForms = new ArrayList<JInternalFrame>();
    private SettingsDialog settingsDialog;
    private Kontakt kontakt;
    private OProgramie oProgramie;
    private DaneFirmy danefirmy;
    /**
     * Survey entries per form. The outer key is a form file name, and only nazwaFormularza is used
     * here. The inner map holds a PoleInfoZapis per string key. Deserialization replaces this
     * whole map, not just one entry.
     */
    public Map<String, Map<String, PoleInfoZapis>> daneUzytkownikow = new HashMap<String, Map<String, PoleInfoZapis>>();
    /**
     * The only key used in daneUzytkownikow, and the form name handed to every AKPk this frame
     * creates.
     */
    public static final String nazwaFormularza = "formularz_ak_pk.xml";

    /**
     * Creates new form RalraNexFrame
     */
    public RalraNexFrame() {
        // Must come first: the next lines move the packed frame and hide jToggleButton2, which
        // initComponents creates.
        initComponents();
        this.setLocation(100, 10);
        jToggleButton2.setVisible(false);
        // This replaces the JVM-wide default authenticator. Only a challenge from the portal's own
        // server, at the scheme, host and port of the address in the settings, gets these credentials.
        Authenticator.setDefault(new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                URL adres = getRequestingURL();
                if (getRequestorType() != RequestorType.SERVER || adres == null
                        || !AppSettings.getWebServiceUrl().startsWith(adres.getProtocol() + "://" + adres.getAuthority() + "/")) {
                    return null;
                }
                return new PasswordAuthentication("USER_PLACEHOLDER", "PASSWORD_PLACEHOLDER".toCharArray());
            }
        });

    }

    /**
     * Closing through the desktop manager also removes the frame from the pane, which fires
     * desktopPaneComponentRemoved.
     */
    private void CloseActiveForm() {
        if (openForm != null && !openForm.isClosed()) {
            desktopPane.getDesktopManager().closeFrame(openForm);
        }
    }

    /**
     * Reads the whole user-data map back from ./dane/temp.ser, resolved against the working
     * directory. It returns false when the file is missing or unreadable, when a class is unknown,
     * or when the stream held null. On an exception the field keeps its earlier value.
     */
    private boolean deserializujDane() {
        try {
            File file = new File("./dane/temp.ser");
            // deserialize the Map
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            // The inner try ensures the stream is closed even when readObject throws.
            try {
                // odczyt bedzie poprawny jesli na wejsciu program czyta to co wczesniej
                // zostalo zapisane tak jak zostalo zapisane (tutaj mapa)
                daneUzytkownikow = (Map) in.readObject();
            } finally {
                // zamkniecie strumienia wejsciowego
                in.close();
            }
            
            // A stored null is treated as failure, but daneUzytkownikow has already been set to
            // null at this point.
            if (daneUzytkownikow == null) {
                return false;
            }
            return true;
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void exitMenuItemActionPerformed(ActionEvent evt) {
        System.exit(0);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        desktopPane = new JDesktopPane();
        jToggleButton1 = new JToggleButton();
        jToggleButton2 = new JToggleButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jMenuBar1 = new JMenuBar();
        fileMenu = new JMenu();
        newMenuItem = new JMenuItem();
        openMenuItem = new JMenuItem();
        jSeparator2 = new JSeparator();
        jMenuItem1 = new JMenuItem();
        jSeparator3 = new JSeparator();
        closeMenuItem = new JMenuItem();
        jSeparator1 = new JSeparator();
        settingsMenu = new JMenu();
        daneFirmyMenuItem = new JMenuItem();
        settingsMenuItem = new JMenuItem();
        pomocMenu = new JMenu();
        oprogramieMenuItem = new JMenuItem();
        pomocMenuItem = new JMenuItem();
        kontaktMenuItem = new JMenuItem();

        // Closing the main window ends the whole process, the same as the "Koniec pracy z
        // programem" item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("eSprawozdawca - sprawozdanie AKPk");
        setBackground(new Color(234, 235, 229));
        setForeground(Color.white);
        // windowOpened fires once, the first time the frame is shown, so the file checks in
        // formWindowOpened run only at start.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        desktopPane.setBackground(new Color(234, 235, 229));
        // The listener is attached before the banner and labels are added, so it sees them too. It
        // ignores every child that is not a JInternalFrame.
        desktopPane.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent evt) {
                desktopPaneComponentAdded(evt);
            }
            public void componentRemoved(ContainerEvent evt) {
                desktopPaneComponentRemoved(evt);
            }
        });

        jToggleButton1.setBackground(new Color(0, 51, 153));
        jToggleButton1.setIcon(new ImageIcon(getClass().getResource("/ralranex/logo.JPG"))); // NOI18N
        jToggleButton1.setAlignmentY(0.0F);
        jToggleButton1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, new Color(0, 51, 255), new Color(0, 51, 153), null, null));
        jToggleButton1.setMargin(new Insets(1, 1, 1, 1));
        jToggleButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });
        // JDesktopPane positions children by their bounds alone, so each setBounds here sets a
        // fixed pixel position and size.
        jToggleButton1.setBounds(70, 0, 758, 90);
        desktopPane.add(jToggleButton1, JLayeredPane.DEFAULT_LAYER);

        jToggleButton2.setIcon(new ImageIcon(getClass().getResource("/ralranex/napis.JPG"))); // NOI18N
        jToggleButton2.setText("jToggleButton2");
        jToggleButton2.setBorder(null);
        jToggleButton2.setEnabled(false);
        jToggleButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton2ActionPerformed(evt);
            }
        });
        jToggleButton2.setBounds(120, 420, 640, 210);
        desktopPane.add(jToggleButton2, JLayeredPane.DEFAULT_LAYER);

        jLabel1.setFont(new Font("Arial", Font.BOLD, 34)); // NOI18N
        jLabel1.setForeground(new Color(0, 0, 153));
        jLabel1.setText("AKPk - off line");
        jLabel1.setBounds(310, 240, 340, 60);
        desktopPane.add(jLabel1, JLayeredPane.DEFAULT_LAYER);

        jLabel2.setFont(new Font("Arial", Font.BOLD, 22)); // NOI18N
        jLabel2.setForeground(new Color(0, 0, 153));
        jLabel2.setText("Kwartalna ankieta koniunktury gospodarczej przemys\u0142u na 2009 r.");
        jLabel2.setBounds(70, 340, 770, 30);
        desktopPane.add(jLabel2, JLayeredPane.DEFAULT_LAYER);

        jMenuBar1.setAlignmentX(15.0F);
        jMenuBar1.setPreferredSize(new Dimension(77, 30));

        fileMenu.setText("Formularz");

        // Ctrl+N starts a new form, Ctrl+O opens the saved one, and Ctrl+F4 below exits.
        newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        newMenuItem.setText("Nowy");
        newMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(newMenuItem);

        openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        openMenuItem.setText("Otw\u00f3rz...");
        openMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(openMenuItem);
        fileMenu.add(jSeparator2);

        jMenuItem1.setText("Test po\u0142\u0105czenia");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItem1);
        fileMenu.add(jSeparator3);

        closeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.CTRL_MASK));
        closeMenuItem.setText("Koniec pracy z programem");
        closeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(closeMenuItem);
        fileMenu.add(jSeparator1);

        jMenuBar1.add(fileMenu);

        settingsMenu.setText("Ustawienia");

        daneFirmyMenuItem.setText("Dane firmy");
        daneFirmyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                daneFirmyMenuItemActionPerformed(evt);
            }
        });
        settingsMenu.add(daneFirmyMenuItem);

        settingsMenuItem.setText("Ustawienia serwera");
        settingsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                settingsMenuItemActionPerformed(evt);
            }
        });
        settingsMenu.add(settingsMenuItem);

        jMenuBar1.add(settingsMenu);

        pomocMenu.setText("Pomoc");

        oprogramieMenuItem.setText("O programie");
        oprogramieMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                oProgramieMenuItemActionPerformed(evt);
            }
        });
        pomocMenu.add(oprogramieMenuItem);

        pomocMenuItem.setText("Pomoc");
        pomocMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pomocMenuItemActionPerformed(evt);
            }
        });
        pomocMenu.add(pomocMenuItem);

        kontaktMenuItem.setText("Kontakt");
        kontaktMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                kontaktMenuItemActionPerformed(evt);
            }
        });
        pomocMenu.add(kontaktMenuItem);

        jMenuBar1.add(pomocMenu);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the desktop pane sits 20 px from the left edge, starts 888 px wide and
        // stretches with the window.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(desktopPane, GroupLayout.DEFAULT_SIZE, 888, Short.MAX_VALUE))
        );
        // Vertically the pane keeps its preferred height of 624 px, with a container gap above and
        // a stretchable 22 px gap below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(desktopPane, GroupLayout.PREFERRED_SIZE, 624, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );

        // Sizes the frame to the layout's preferred size plus the 30 px menu bar.
        pack();
    }

    /**
     * Each internal frame added to the pane becomes openForm and is appended to openForms, while
     * other components are ignored. Adding the same frame twice would list it twice.
     */
    private void desktopPaneComponentAdded(ContainerEvent evt) {
        Component child = evt.getChild();
        if (child instanceof JInternalFrame) {
            final JInternalFrame internalFrame = (JInternalFrame) child;
            this.openForms.add(internalFrame);
            this.openForm = internalFrame;
            JMenuItem formMenuItem = new JMenuItem();
            formMenuItem.setActionCommand(Integer.valueOf(internalFrame.hashCode()).toString());
            formMenuItem.setText(internalFrame.getTitle());
        }
    }

    /**
     * Drops one entry for the removed frame. openForm is left as it was even if it pointed at this
     * frame.
     */
    private void desktopPaneComponentRemoved(ContainerEvent evt) {
        Component child = evt.getChild();
        if (child instanceof JInternalFrame) {
            final JInternalFrame internalFrame = (JInternalFrame) child;
            if (this.openForms.contains(internalFrame)) {
                this.openForms.remove(internalFrame);

            }
        }
    }

    /**
     * Same create-once pattern as O programie, applied to the server settings dialog.
     */
    private void settingsMenuItemActionPerformed(ActionEvent evt) {
        // The dialog is built, packed and centred on the first click only. Later clicks show the
        // same instance again with whatever state it kept.
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(this, true);
            settingsDialog.pack();
            settingsDialog.setLocationRelativeTo(this);
        }
        settingsDialog.setVisible(true);
    }

    /**
     * Looks only at the pane's direct children and reuses the first DaneFirmy found, making it
     * visible and active. A new one is created only when none is found.
     */
    private void daneFirmyMenuItemActionPerformed(ActionEvent evt) {
        Component[] istejFrame = desktopPane.getComponents();
        boolean istnieje = false;
        for (int i = 0; i < istejFrame.length; i++) {
            if (istejFrame[i] instanceof DaneFirmy) {
                ((DaneFirmy) istejFrame[i]).setVisible(true);
                desktopPane.getDesktopManager().activateFrame((DaneFirmy) istejFrame[i]);
                istnieje = true;
                break;
            }
        }
        if (!istnieje) {
            DaneFirmy daneFirmy = new DaneFirmy();
            daneFirmy.setVisible(true);
            // The frame is added to the pane before activation, because activateFrame brings it to
            // the front and selects it within its desktop.
            desktopPane.add(daneFirmy);
            desktopPane.getDesktopManager().activateFrame(daneFirmy);
        }
    }

    private void closeMenuItemActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Disposing the first AKPk found removes it from the pane, so at most one form from these
     * handlers sits there after the new one is added.
     */
    private void openMenuItemActionPerformed(ActionEvent evt) {

        //-- zamykanie istniejacego formularza typu XML
        Component[] istejFrame = desktopPane.getComponents();
        for (int i = 0; i < istejFrame.length; i++) {
            if (istejFrame[i] instanceof AKPk) {
                ((AKPk) istejFrame[i]).dispose();
                break;
            }
        }

        // Entries in memory win over the file, which is read only when nothing is held under
        // nazwaFormularza. For example, after New followed by Open, get returns the empty map
        // rather than null, so temp.ser is not read.
        if (daneUzytkownikow.get(nazwaFormularza)==null) {
            // If reading fails, the form starts from an empty entry map rather than being left
            // without one.
            if (!deserializujDane()) {
                daneUzytkownikow.put(nazwaFormularza, new HashMap<String, PoleInfoZapis>());
            }
        }
        // The form is built only after the entries for nazwaFormularza have been settled above.
        AKPk forma = new AKPk(this, nazwaFormularza);
        forma.show();
        this.desktopPane.add(forma);
        desktopPane.getDesktopManager().activateFrame(forma);


    }

    /**
     * Always discards the in-memory entries for nazwaFormularza, whatever is on disk. temp.ser
     * itself is not touched here.
     */
    private void newMenuItemActionPerformed(ActionEvent evt) {
        //-- zamykanie istniejacego formularza typu XML
        Component[] istejFrame = desktopPane.getComponents();
        for (int i = 0; i < istejFrame.length; i++) {
            if (istejFrame[i] instanceof AKPk) {
                ((AKPk) istejFrame[i]).dispose();
                break;
            }
        }
        // Only this form's entry is replaced; any other keys in daneUzytkownikow are kept.
        daneUzytkownikow.put(nazwaFormularza, new HashMap<String, PoleInfoZapis>());
        AKPk forma = new AKPk(this, nazwaFormularza);
        forma.show();
        this.desktopPane.add(forma);
        desktopPane.getDesktopManager().activateFrame(forma);

    }

    /**
     * Same reuse-or-create search as for the company data form, here for the help frame.
     */
    private void pomocMenuItemActionPerformed(ActionEvent evt) {
        Component[] istejFrame = desktopPane.getComponents();
        boolean istnieje = false;
        for (int i = 0; i < istejFrame.length; i++) {
            if (istejFrame[i] instanceof Pomoc) {
                ((Pomoc) istejFrame[i]).setVisible(true);
                desktopPane.getDesktopManager().activateFrame((Pomoc) istejFrame[i]);
                istnieje = true;
                break;
            }
        }
        if (!istnieje) {
            Pomoc pomoc = new Pomoc();
            pomoc.setVisible(true);
            desktopPane.add(pomoc);
            desktopPane.getDesktopManager().activateFrame(pomoc);
        }
    }

    private void oProgramieMenuItemActionPerformed(ActionEvent evt) {
        // Built, packed and centred once, then shown again on each click.
        if (oProgramie == null) {
            oProgramie = new OProgramie(this, true);
            oProgramie.pack();
            oProgramie.setLocationRelativeTo(this);
        }
        oProgramie.setVisible(true);
    }

    /**
     * Sends a fixed SOAP HelloWorld envelope to a fixed local address and shows the reply text, or
     * the exception text, in a message box. The call runs on the event thread, so the window stays
     * unresponsive until invoke returns.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
        String urlAdress = "http://localhost/hws/Service.asmx";
        String soapAction = "http://tempuri.org/HelloWorld";
        String content = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><HelloWorld xmlns=\"http://tempuri.org/\" /></soap:Body></soap:Envelope>";
        StatWebService ws = new StatWebService();
        try {
            String respond = ws.invoke(urlAdress, soapAction, content);
            JOptionPane.showMessageDialog(this, respond);
        } catch (MalformedURLException ex) {
            // MalformedURLException is a subclass of IOException; both branches show the
            // exception's toString.
            JOptionPane.showMessageDialog(this, ex.toString());

        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.toString());
        }

    }

    /**
     * Runs once, when the window first opens. The company-data warning is based only on whether
     * ./dane/DaneFirmy.ser exists, and both paths resolve against the working directory.
     */
    private void formWindowOpened(WindowEvent evt) {
        File dane = new File("./dane/DaneFirmy.ser");
        if (!dane.exists()) {
            JOptionPane.showMessageDialog(this, "Brak pliku z danymi firmy lub plik zostal uszkodzony. \n Nale\u017cy uzupe\u0142ni\u0107 dane firmy.");
        }
        //---- otwarcie zapisanego formularza tylko gdy istnieje plik tymczasowy
        File f = new File("./dane/temp.ser");
        // Open stays disabled when no temp file exists, so a session without saved data can only
        // start with New.
        if (f.exists()) {
            openMenuItem.setEnabled(true);
        }else{
            openMenuItem.setEnabled(false);
        }
        // Moves the frame back to (100, 10) once it is on screen, the same position the
        // constructor set.
        this.setLocation(100, 10);
    }

    private void jToggleButton1ActionPerformed(ActionEvent evt) {
    }

    private void jToggleButton2ActionPerformed(ActionEvent evt) {
    }

    private void kontaktMenuItemActionPerformed(ActionEvent evt) {
        // Same create-once pattern as the about dialog: built, packed and centred on the first
        // click, then shown again.
        if (kontakt == null) {
            kontakt = new Kontakt(this, true);
            kontakt.pack();
            kontakt.setLocationRelativeTo(this);
        }
        kontakt.setVisible(true);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The frame is built and shown on the event dispatch thread, where Swing components must
        // be created.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new RalraNexFrame().setVisible(true);
            }
        });
    }
    // Variables declaration
    private JMenuItem daneFirmyMenuItem;
    private JMenuItem closeMenuItem;
    private JDesktopPane desktopPane;
    private JMenu fileMenu;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JToggleButton jToggleButton1;
    private JToggleButton jToggleButton2;
    private JMenuItem kontaktMenuItem;
    /**
     * newMenuItem and openMenuItem are static, so they are shared by every RalraNexFrame. Each new
     * frame's initComponents replaces both.
     */
    public static JMenuItem newMenuItem;
    public static JMenuItem openMenuItem;
    private JMenuItem oprogramieMenuItem;
    private JMenu pomocMenu;
    private JMenuItem pomocMenuItem;
    private JMenu settingsMenu;
    private JMenuItem settingsMenuItem;
    // End of variables declaration
}
