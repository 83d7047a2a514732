/*
 * An ownerless AWT dialog whose only component is a 20-row, 80-column text area; setText replaces
 * its contents, and closing the window disposes it.
 */
package br.com.zenlario.hardwareidentify.applet;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Janela que mostra o relatorio das etapas da identificacao
 */
public class ResultDialog extends Dialog {

    /**
     * SERIAL
     */
    private static final long serialVersionUID = 1L;

    private TextArea text = new TextArea(20, 80);

    public ResultDialog() {
        // The cast selects the Frame-owner constructor, since a bare null would be ambiguous
        // between the Frame and Dialog overloads.
        super((Frame) null, "Resultado da identificacao");
        add(text);
        pack();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    public void setText(String text) {
        this.text.setText(text);
    }
}
