/*
 * Shared base for the Swing tests. Each test starts with emptied dane and archiwum folders under
 * the working directory, launches the main window the way main does, and drives it by finding menu
 * items, buttons and fields through a recursive component search. naEdt runs every read or change
 * of a component on the event dispatch thread and waits for it. kliknij only queues a click, so a
 * modal dialog opened by that click cannot block the test thread that has to answer it. czekajNa
 * polls until a window or component is showing, and komunikat uses it to read and dismiss message
 * boxes. After each test every window is disposed.
 */
package ralranex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Wspólne kroki testów: program uruchamiany jak przez main, okna Swing obsługiwane na wątku
 * zdarzeń, a okna komunikatów zamykane z wątku testu.
 */
public abstract class OknaTest {

    /**
     * Main frame set by start; menu and the subclasses' tests read it, so start must run before
     * them or they fail with NullPointerException inside naEdt.
     */
    protected RalraNexFrame okno;

    @Before
    public void wyczyscKatalogi() {
        // mkdirs comes before listFiles so the folder exists and listFiles returns an array rather
        // than null; this keeps files saved by one test out of the next.
        for (String katalog : new String[] {"dane", "archiwum"}) {
            new File(katalog).mkdirs();
            for (File plik : new File(katalog).listFiles()) {
                // Removes plain files and empty folders, such as the dane/akpk.xml folder made in
                // ZapisTest; delete on a non-empty folder just returns false.
                plik.delete();
            }
        }
    }

    @After
    public void zamknijOkna() throws Exception {
        // Disposed windows stop showing, so czekajNa in the next test cannot pick up a dialog left
        // open by a failed assertion.
        naEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    protected static <T> T naEdt(Callable<T> zadanie) throws Exception {
        // invokeAndWait throws an Error when called on the event thread itself, so a task already
        // on that thread runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return zadanie.call();
        }
        // The holders give the lambda somewhere to write results, and invokeAndWait makes those
        // writes visible to the waiting thread.
        AtomicReference<T> wynik = new AtomicReference<T>();
        AtomicReference<Exception> blad = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Only Exception is caught. An AssertionError thrown by a lookup such as przycisk
                // escapes run, and invokeAndWait reports it as an InvocationTargetException, which
                // still fails the test.
                wynik.set(zadanie.call());
            } catch (Exception e) {
                blad.set(e);
            }
        });
        if (blad.get() != null) {
            // Rethrown on the calling thread so the test fails with the task's own exception.
            throw blad.get();
        }
        return wynik.get();
    }

    /** Uruchamia okno główne jak RalraNexFrame.main. */
    protected void start() throws Exception {
        // Built and shown on the event thread, as Swing requires; if no DaneFirmy.ser exists, a
        // test must answer the warning with komunikat right after this.
        okno = naEdt(() -> {
            RalraNexFrame nowe = new RalraNexFrame();
            nowe.setVisible(true);
            return nowe;
        });
    }

    /** Zapisuje dane firmy tak, jak robi to okno Dane firmy. */
    protected static void zapiszDaneFirmy(String regon) throws Exception {
        // Keys Nazwa, Regon and Email go into dane/DaneFirmy.ser as a serialized HashMap. The
        // relative path relies on @Before having created dane, and the regon is stored unchanged,
        // blanks included.
        Map<String, String> dane = new HashMap<String, String>();
        dane.put("Nazwa", "Fabryka Testowa Sp. z o.o.");
        dane.put("Regon", regon);
        dane.put("Email", "biuro@fabryka.example");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("dane/DaneFirmy.ser"));
        out.writeObject(dane);
        out.close();
    }

    /** Klika przycisk lub pozycję menu tak jak użytkownik: na wątku zdarzeń, bez czekania. */
    protected static void kliknij(AbstractButton przycisk) {
        // The click is queued and this returns at once, so its effects may not have happened yet;
        // tests then call naEdt with an empty task, which runs only after the queued click because
        // the event queue is first in, first out.
        SwingUtilities.invokeLater(() -> przycisk.doClick());
    }

    protected void menu(String menu, String pozycja) throws Exception {
        // The item is found on the event thread and the click is queued afterwards; the first
        // match in menu-bar order wins.
        kliknij(naEdt(() -> {
            for (int i = 0; i < okno.getJMenuBar().getMenuCount(); i++) {
                JMenu m = okno.getJMenuBar().getMenu(i);
                // The menu-name test sits in the loop condition, so items of menus with other
                // names are never scanned.
                for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                    // getItem returns null for separators, which are skipped.
                    if (m.getItem(j) != null && m.getItem(j).getText().equals(pozycja)) {
                        return m.getItem(j);
                    }
                }
            }
            throw new AssertionError("brak pozycji menu " + menu + " -> " + pozycja);
        }));
    }

    /** Wszystkie komponenty danego typu w kontenerze, w kolejności układu. */
    protected static <T extends Component> List<T> wszystkie(Container kontener, Class<T> typ) {
        // Depth-first: each component is added before its children, in getComponents order, and
        // matching containers are searched as well. Dialogs are separate windows and are not found
        // from the frame.
        List<T> lista = new ArrayList<T>();
        for (Component c : kontener.getComponents()) {
            if (typ.isInstance(c)) {
                lista.add(typ.cast(c));
            }
            if (c instanceof Container) {
                lista.addAll(wszystkie((Container) c, typ));
            }
        }
        return lista;
    }

    protected static <T extends AbstractButton> T przycisk(Container kontener, Class<T> typ, String tekst) {
        // Text is matched by case-sensitive substring and the first in layout order wins, so a
        // shorter text like Zapisz would match whichever Zapisz button comes first; buttons with
        // null text are skipped.
        for (T b : wszystkie(kontener, typ)) {
            if (b.getText() != null && b.getText().contains(tekst)) {
                return b;
            }
        }
        throw new AssertionError("brak przycisku " + tekst);
    }

    /** Czeka, aż pokaże się okno danego typu. */
    protected static <T extends Component> T czekajNa(Class<T> typ) throws Exception {
        // At most 200 polls, 100 ms apart, so about 20 seconds before the AssertionError.
        for (int i = 0; i < 200; i++) {
            T znalezione = naEdt(() -> {
                for (Window w : Window.getWindows()) {
                    // A showing window of the type itself, such as a dialog class, is taken first;
                    // otherwise any showing component of the type inside a showing window, such as
                    // a JOptionPane inside its JDialog.
                    if (typ.isInstance(w) && w.isShowing()) {
                        return typ.cast(w);
                    }
                    if (w.isShowing()) {
                        for (T c : wszystkie(w, typ)) {
                            if (c.isShowing()) {
                                return c;
                            }
                        }
                    }
                }
                return null;
            });
            if (znalezione != null) {
                return znalezione;
            }
            // The sleep happens outside naEdt so the event thread stays free to show the window.
            Thread.sleep(100);
        }
        throw new AssertionError("nie pokazano " + typ.getSimpleName());
    }

    /**
     * Czeka na okno komunikatu, naciska jego przycisk o podanym numerze (0: OK lub Tak) i zwraca
     * tytuł i treść komunikatu.
     */
    protected static String komunikat(int numerPrzycisku) throws Exception {
        JOptionPane pane = czekajNa(JOptionPane.class);
        // Title comes from the enclosing JDialog, giving text such as "Informacja: Plik poprawny"
        // that the tests compare; the message is turned into text by string concatenation.
        String tresc = naEdt(() -> ((JDialog) SwingUtilities.getWindowAncestor(pane)).getTitle() + ": " + pane.getMessage());
        // Buttons are counted in layout order; an index past the last button throws
        // IndexOutOfBoundsException, which naEdt rethrows.
        kliknij(naEdt(() -> wszystkie(pane, JButton.class).get(numerPrzycisku)));
        // Waits up to 100 × 50 ms for the box to close, so the next komunikat call does not find
        // the same pane again. It does not fail if the box stays open.
        for (int i = 0; i < 100 && naEdt(() -> pane.isShowing()); i++) {
            Thread.sleep(50);
        }
        return tresc;
    }

    protected static String komunikat() throws Exception {
        return komunikat(0);
    }

    /** Otwiera nowy formularz i zwraca jego okno. */
    protected AKPk nowyFormularz() throws Exception {
        menu("Formularz", "Nowy");
        return czekajNa(AKPk.class);
    }

    /** Pola liczbowe p3 i p4, w tej kolejności. */
    protected static List<JFormattedTextField> polaLiczbowe(AKPk formularz) throws Exception {
        return naEdt(() -> wszystkie(formularz, JFormattedTextField.class));
    }

    /** Wpisuje tekst w pole liczbowe i opuszcza je. */
    protected static void wpisz(JFormattedTextField pole, String tekst) throws Exception {
        // The text is set, then every registered focus listener is called directly with a
        // FOCUS_LOST event, as if the user had left the field. The event is not dispatched through
        // the component.
        naEdt(() -> {
            pole.setText(tekst);
            for (FocusListener l : pole.getFocusListeners()) {
                l.focusLost(new FocusEvent(pole, FocusEvent.FOCUS_LOST));
            }
            return null;
        });
    }

    /** Poprawnie wypełniony formularz: pierwsza odpowiedź w każdym pytaniu, p3 = 75, p4 = 2,5. */
    protected static void wypelnij(AKPk formularz) throws Exception {
        naEdt(() -> {
            // A radio button is selected only while its group is empty, so in each group the first
            // button in layout order wins. Each radio button needs a DefaultButtonModel that
            // belongs to a ButtonGroup, or getGroup gives null and the call fails.
            for (JRadioButton r : wszystkie(formularz, JRadioButton.class)) {
                ButtonGroup grupa = ((javax.swing.DefaultButtonModel) r.getModel()).getGroup();
                if (grupa.getSelection() == null) {
                    r.setSelected(true);
                }
            }
            przycisk(formularz, JCheckBox.class, "popyt krajowy").setSelected(true);
            return null;
        });
        // Typed after the event-thread block, with a comma decimal; list index 0 is p3 and 1 is
        // p4.
        wpisz(polaLiczbowe(formularz).get(0), "75");
        wpisz(polaLiczbowe(formularz).get(1), "2,5");
    }

    protected static void nacisnij(AKPk formularz, String tekst) throws Exception {
        kliknij(naEdt(() -> przycisk(formularz, JButton.class, tekst)));
    }
}
