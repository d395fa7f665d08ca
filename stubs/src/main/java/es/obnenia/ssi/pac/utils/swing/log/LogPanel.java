// Stand-in for the maker's Swing log panel (not served by any registry): written from the project's own calls.
package es.obnenia.ssi.pac.utils.swing.log;

import java.awt.BorderLayout;
import java.awt.Font;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** A read-only log: each call appends one line to a text area. */
public class LogPanel extends JPanel {

    private final JTextArea text = new JTextArea();

    public LogPanel() {
        super(new BorderLayout());
        text.setEditable(false);
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        add(text, BorderLayout.CENTER);
    }

    public void clearLog() {
        text.setText("");
    }

    public void addBar() {
        append("------------------------------------------------------------");
    }

    public void addDoubleBar() {
        append("============================================================");
    }

    public void addCodeLog(String message) {
        append(message);
    }

    public void addErrorLog(String message) {
        append("ERROR: " + message);
    }

    public void addWarnLog(String message) {
        append("AVISO: " + message);
    }

    public void addInfoLog(String message) {
        append("INFO: " + message);
    }

    private void append(String line) {
        text.append(line + "\n");
    }
}
