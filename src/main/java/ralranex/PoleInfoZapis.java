package ralranex;

import formularz.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;

/**
 * Komponenty, w których użytkownik udziela odpowiedzi na jedno pole formularza. Zapisywane z
 * odpowiedziami w dane/temp.ser. Lista pól wyboru jest pusta dla pól jednokrotnego wyboru i pól
 * liczbowych.
 */
public class PoleInfoZapis implements Serializable {

    private static final long serialVersionUID = 1L;
    private Element pole;
    private ButtonGroup fieldRadioGroup;
    private List<JCheckBox> checkBoxList = new ArrayList<JCheckBox>();
    private JFormattedTextField textField;

    public PoleInfoZapis(Element pPole) {
        pole = pPole;
    }

    public ButtonGroup getFieldRadioGroup() {
        return fieldRadioGroup;
    }

    public void setFieldRadioGroup(ButtonGroup pFieldRadioGroup) {
        fieldRadioGroup = pFieldRadioGroup;
    }

    public List<JCheckBox> getCheckBoxList() {
        return checkBoxList;
    }

    public JFormattedTextField getTextField() {
        return textField;
    }

    public void setTextField(JFormattedTextField pTextField) {
        textField = pTextField;
    }
}
