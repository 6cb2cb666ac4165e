/*
 * Tells the user that something failed: a message at the top, the throwable's stack trace (class,
 * message, frames and causes) in a scrolling text area, and an OK button. OK acts like the
 * window's close box, so it obeys whatever default close operation the caller set; the JDialog
 * default hides the dialog. The dialog has no owner and is not modal.
 */
package talsanor.gui;

import talsanor.gui.components.TalsanorButton;
import talsanor.gui.components.TalsanorDialog;
import talsanor.gui.components.TalsanorLabel;
import talsanor.gui.components.TalsanorPanel;
import talsanor.gui.components.TalsanorScrollPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * A dialog showing a message and the details of a Throwable.
 */
public class ExceptionDialog extends TalsanorDialog {

    public ExceptionDialog(Throwable thrown, String message) {
        super();
        setTitle("Error");

        StringWriter trace = new StringWriter();
        thrown.printStackTrace(new PrintWriter(trace));
        JTextArea traceArea = new JTextArea(trace.toString(), 15, 60);
        traceArea.setEditable(false);
        traceArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        traceArea.setCaretPosition(0);

        TalsanorButton okButton = new TalsanorButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispatchEvent(new WindowEvent(ExceptionDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });

        TalsanorPanel buttonPanel = new TalsanorPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);

        TalsanorPanel panel = new TalsanorPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new TalsanorLabel(message), BorderLayout.NORTH);
        panel.add(new TalsanorScrollPane(traceArea), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(panel);
        pack();
    }
}
