/*
 * An applet that runs the hardware identification with tipo 3 when it is initialised and keeps the
 * resulting ID for getID and for paint. The call runs inside AccessController.doPrivileged so the
 * property reads and platform calls are checked against the applet code's own permissions rather
 * than those of every caller on the stack. When identification fails, a ResultDialog shows the XML
 * trace and the ID stays null.
 */
package br.com.zenlario.hardwareidentify.applet;

import br.com.zenlario.hardwareidentify.HardwareIdentify;
import br.com.zenlario.hardwareidentify.exception.HIDException;

import java.applet.Applet;
import java.awt.Graphics;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class HardwareIdentifyApplet extends Applet {

    /**
     * SERIAL
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until init succeeds, and stays null after a failure; paint and getID both depend on
     * that.
     */
    private String id = null;

    @Override
    public void init() {
        AccessController.doPrivileged(new PrivilegedAction<String>() {
            public String run() {
                HardwareIdentify identify = new HardwareIdentify();
                try {
                    id = identify.getHardwareIdentify(3);
                } catch (HIDException e) {
                    ResultDialog result = new ResultDialog();
                    result.setText(e.getXML());
                    result.setVisible(true);
                }

                // The value returned by the privileged action is discarded by init; the outcome is
                // passed only through the id field.
                return "ok";
            }
        });
    }

    /**
     * Obtem o ID
     */
    public String getID() {
        return id;
    }

    @Override
    public void paint(Graphics g) {
        // A null id, whether init failed or has not run yet, shows the failure message.
        if (id != null) {
            g.drawString("Identificacao executada com sucesso", 10, 10);
        } else {
            g.drawString("Nao pode ser identificado", 10, 10);
        }
    }
}
