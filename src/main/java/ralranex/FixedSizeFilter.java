package ralranex;

import java.io.Serializable;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Ogranicza dokument pola tekstowego do podanej liczby znaków. Wstawienie lub zamiana, po której
 * tekst byłby dłuższy, zostaje odrzucona w całości.
 */
public class FixedSizeFilter extends DocumentFilter implements Serializable {

    private static final long serialVersionUID = 1L;
    private int maxSize;

    public FixedSizeFilter(int limit) {
        maxSize = limit;
    }

    public void insertString(FilterBypass fb, int offset, String str, AttributeSet attr) throws BadLocationException {
        replace(fb, offset, 0, str, attr);
    }

    public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet attrs) throws BadLocationException {
        int nowaDlugosc = fb.getDocument().getLength() - length + (str == null ? 0 : str.length());
        if (nowaDlugosc <= maxSize) {
            fb.replace(offset, length, str, attrs);
        }
    }
}
