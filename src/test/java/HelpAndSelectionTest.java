/*
 * Covers the behaviour around the panels: right-click help, the Help script the applet prints to
 * System.out, the About dialog, shift and ctrl selection in both lists, hover colours with the
 * status line, and what closing the viewer does to the FTP session. mouse and click build AWT
 * events by hand and dispatch them through h.run, so each call returns once the handlers end or a
 * modal dialog shows.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.List;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 11 to 13: help and about, selection and hovering, and closing the viewer. */
class HelpAndSelectionTest {
    AppletHarness h;

    @AfterEach
    void close() throws Exception {
        h.close();
    }

    void mouse(Component component, int id, int modifiers) throws Exception {
        // The event is at (1,1) with a click count of 1 and no popup trigger; the modifiers choose
        // the mouse button.
        h.run(() -> component.dispatchEvent(new MouseEvent(component, id, 0, modifiers, 1, 1, 1, false)));
    }

    @Test
    void rightClickShowsAComponentsHelpAndHelpWritesTheWholeTable() throws Exception {
        h = new AppletHarness();
        // BUTTON3 is the right button; the help dialog is modal, so h.run returns as soon as it
        // shows, titled after the component.
        mouse(h.get("putButton"), MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK);
        assertEquals("PUT Button", AppletHarness.dialog().getTitle());
        h.closeDialog();
        // A left press on the same button must open nothing.
        mouse(h.get("putButton"), MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK);
        assertNull(AppletHarness.dialog());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The printed script is captured here, and finally restores System.out even if the press
        // fails.
        System.setOut(new PrintStream(printed, true));
        try {
            h.press("helpButton");
        } finally {
            System.setOut(out);
        }
        String script = printed.toString();
        assertTrue(script.startsWith("var help=window.open('','help',"), script);
        assertTrue(script.contains("help.document.write(\"<HEAD><TITLE>Help Menu</TITLE>"), script);
        assertTrue(script.contains("<tr><td><br><b>PUT Button</b></td><td>Initiate the transfer"), script);
        // Splitting on "<tr>" gives one more piece than there are rows, so this counts 28 table
        // rows.
        assertEquals(28, script.split("<tr>").length - 1);
    }

    @Test
    void aboutShowsTheClientsNameAndOkClosesIt() throws Exception {
        h = new AppletHarness();
        h.press("aboutButton");
        // The trailing '|' comes from the dialog's empty second label.
        assertEquals("ABOUT: |UNLIMITED FTP-JAVA Client|", h.answer("OK"));
        assertNull(AppletHarness.dialog());
    }

    /** Clicks a row, with the key held when it isn't 0, as the list reports it. */
    void click(List list, int row, int key) throws Exception {
        h.run(() -> {
            if (key != 0) {
                // The key press and release surround the selection, so the key is held while the
                // item event is handled.
                list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
            }
            // The list's own selection is set before the event, as a real click leaves it.
            list.select(row);
            list.dispatchEvent(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
            if (key != 0) {
                list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    @Test
    void shiftSelectsARangeAndCtrlAddsRowsInBothLists() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true");
        for (String name : new String[] {"a", "b", "c", "d"}) {
            AppletHarness.write(h.local.resolve(name), name);
            AppletHarness.write(h.remote.resolve(name), name);
        }
        h.press("refreshLocalButton");
        h.press("refreshRemoteButton");
        for (List list : new List[] {h.applet.localList, h.applet.remoteList}) {
            // Rows 0 and 1 are ./ and ../, so rows 2 to 5 are a to d; a click on 2 and a
            // shift-click on 4 select 2, 3 and 4.
            click(list, 2, 0);
            click(list, 4, KeyEvent.VK_SHIFT);
            assertArrayEquals(new int[] {2, 3, 4}, list.getSelectedIndexes());
            // A plain click drops the range and selects only row 5, which is d.
            click(list, 5, 0);
            assertArrayEquals(new int[] {5}, list.getSelectedIndexes());
            // A ctrl-click on row 3 (b) adds it to d, so b and d are selected.
            click(list, 3, KeyEvent.VK_CONTROL);
            assertArrayEquals(new String[] {"b", "d"}, list.getSelectedItems());
        }
    }

    @Test
    void hoveringAButtonChangesItsColoursAndTheStatusLine() throws Exception {
        h = new AppletHarness();
        Button put = h.get("putButton");
        // The status line is the viewer's first component.
        Label statusLine = (Label) h.viewer.getComponent(0);
        mouse(put, MouseEvent.MOUSE_ENTERED, 0);
        // On entry the button turns grey 200 with white text; on exit it goes back to grey 125
        // with black text, and the status line shows the applet's title again.
        assertEquals(new Color(200, 200, 200), put.getBackground());
        assertEquals(new Color(255, 255, 255), put.getForeground());
        assertEquals("PUT", statusLine.getText());
        mouse(put, MouseEvent.MOUSE_EXITED, 0);
        assertEquals(new Color(125, 125, 125), put.getBackground());
        assertEquals(new Color(0, 0, 0), put.getForeground());
        assertEquals("Unlimited FTP Applet", statusLine.getText());
    }

    @Test
    void closingTheViewerQuitsTheSessionAndDeletesTheTempFile() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true");
        // As a remote View leaves it.
        Files.write(Path.of("tempftpfile.tmp"), new byte[1]);
        h.close();
        assertFalse(h.applet.connected);
        // lastCommand and response are FtpConnection's package fields: the last command sent was
        // QUIT, and vsftpd's reply was 221.
        assertEquals("QUIT", h.applet.ftpClient.lastCommand);
        assertEquals("221 Goodbye.\n", h.applet.ftpClient.response);
        // The file written before the close must be gone afterwards.
        assertFalse(new File("tempftpfile.tmp").exists());
        assertFalse(h.viewer.isDisplayable());
    }
}
