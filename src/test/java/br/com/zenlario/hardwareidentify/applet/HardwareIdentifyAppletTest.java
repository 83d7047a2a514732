/*
 * Runs the applet's init against the Linux fixture files: with a complete cpuinfo it yields 3-
 * plus 40 hex digits, and with the cache field renamed getID stays null and a visible ResultDialog
 * shows the stage report.
 */
package br.com.zenlario.hardwareidentify.applet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.zenlario.hardwareidentify.Fixtures;

import java.awt.TextArea;
import java.awt.Window;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the applet as its host would; needs a display (xvfb-run).
 */
public class HardwareIdentifyAppletTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void initComputesTheId() throws Throwable {
        Fixtures.linux(folder.getRoot(), Fixtures.CPUINFO);
        HardwareIdentifyApplet applet = new HardwareIdentifyApplet();
        applet.init();
        assertTrue(applet.getID(), applet.getID().matches("3-[0-9a-f]{40}"));
    }

    @Test
    public void failureShowsTheStageReport() throws Throwable {
        Fixtures.linux(folder.getRoot(), Fixtures.CPUINFO.replace("cache size", "cache"));
        HardwareIdentifyApplet applet = new HardwareIdentifyApplet();
        applet.init();
        assertNull(applet.getID());

        ResultDialog dialog = null;
        // Keeps the last visible ResultDialog among all open windows.
        for (Window window : Window.getWindows()) {
            if (window instanceof ResultDialog && window.isVisible()) {
                dialog = (ResultDialog) window;
            }
        }
        assertNotNull(dialog);
        // The text area is the dialog's only component, hence index 0.
        String text = ((TextArea) dialog.getComponent(0)).getText();
        // Disposed before asserting so a failed match does not leave the window open.
        dialog.dispose();
        assertTrue(text, text.matches("(?s)<Etapas>.*<Codigo>L01</Codigo>.*<Codigo>E02</Codigo>.*"));
    }
}
