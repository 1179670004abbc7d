/*
 * Drives the applet through AppletHarness to check start-up, connecting, disconnecting and a lost
 * link. Each test builds its own harness with page parameters given as alternating name and value
 * strings, then looks up components by field name, presses buttons and reads back the applet's
 * state, the remote list and the log. Error dialogs are read with answer, which returns their
 * lines joined by '|'. The @AfterEach method closes the harness that each test stored in h.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 to 4: start, connect from the dialog, connect at start, disconnect and a lost link. */
class StartAndConnectTest {
    /**
     * Set at the start of every test and closed by close() after it.
     */
    AppletHarness h;

    @AfterEach
    void close() throws Exception {
        h.close();
    }

    /**
     * isShowing is true only while the component and all its ancestors are visible on screen, so a
     * component that a page parameter hides reads false here.
     */
    boolean showing(String field) throws Exception {
        return h.<Component>get(field).isShowing();
    }

    @Test
    void thePageParametersSetUpTheWindow() throws Exception {
        // With no parameters beyond the harness's own, the log and option buttons show, binary and
        // passive are on, PUT is grey 125,125,125 on black, and nothing connects at start.
        h = new AppletHarness();
        assertTrue(showing("logArea"));
        assertTrue(showing("deleteLocalButton"));
        assertTrue(showing("siteButton"));
        assertTrue(showing("connectButton"));
        assertTrue(showing("disconnectButton"));
        assertTrue(h.<Checkbox>get("binaryCheckbox").getState());
        assertTrue(h.<Checkbox>get("passiveCheckbox").getState());
        assertEquals(new Color(125, 125, 125), h.<Button>get("putButton").getBackground());
        assertEquals(new Color(0, 0, 0), h.<Button>get("putButton").getForeground());
        assertFalse(h.applet.connected);
    }

    @Test
    void otherValuesHideTheLogAndButtonsAndConnectAtStart() throws Exception {
        // BUTTONBACKGROUND "10,20,30" is read as red, green and blue, as the colour check below
        // shows.
        h = new AppletHarness("DISPLAY", "false", "localoptions", "false", "remoteoptions", "false",
                "AUTOCONNECT", "true", "ASCBIN", "asc", "PASSIVE", "false", "BUTTONBACKGROUND", "10,20,30");
        assertFalse(showing("logArea"));
        assertFalse(showing("deleteLocalButton"));
        assertFalse(showing("siteButton"));
        assertFalse(showing("connectButton"));
        assertFalse(showing("disconnectButton"));
        assertTrue(showing("putButton"));
        assertTrue(h.<Checkbox>get("asciiCheckbox").getState());
        assertFalse(h.<Checkbox>get("passiveCheckbox").getState());
        assertEquals(new Color(10, 20, 30), h.<Button>get("putButton").getBackground());
        assertTrue(h.applet.connected);
        // The remote directory holds nothing yet, so only the entries for itself and its parent
        // are listed.
        assertArrayEquals(new String[] {"./", "../"}, h.applet.remoteList.getItems());
    }

    @Test
    void withoutAPasswordOnThePageThePasswordWindowAsksFirst() throws Exception {
        // An empty PASS keeps auto-connect from logging in until a password is typed into the
        // password window and OK is pressed.
        h = new AppletHarness("AUTOCONNECT", "true", "PASS", "");
        assertFalse(h.applet.connected);
        assertTrue(h.<Frame>get("passwordFrame").isShowing());
        h.press(h.<TextField>get("passwordInput"), "ftptest");
        h.press("passwordOkButton");
        assertTrue(h.applet.connected);
        assertFalse(h.<Frame>get("passwordFrame").isShowing());
        assertEquals(h.remote.toString(), h.<TextField>get("remoteDirField").getText());
    }

    @Test
    void theConnectDialogLogsInAndListsTheRemoteDirectory() throws Exception {
        h = new AppletHarness("PASSIVE", "false");
        AppletHarness.write(h.remote.resolve("f.txt"), "f");
        AppletHarness.write(h.remote.resolve("sub/g.txt"), "g");
        h.press("connectButton");
        assertEquals("localhost", h.<TextField>get("hostField").getText());
        h.<Checkbox>get("passiveCheckbox").setState(true);
        h.press("dialogConnectButton");
        assertTrue(h.applet.connected);
        // Directories come before files and carry a trailing slash, after the "./" and "../"
        // entries.
        assertArrayEquals(new String[] {"./", "../", "sub/", "f.txt"}, h.applet.remoteList.getItems());
        assertEquals(h.remote.toString(), h.<TextField>get("remoteDirField").getText());
        assertTrue(showing("hostStatusLabel"));
        assertEquals("localhost", h.<Label>get("hostStatusLabel").getText());
        // Both the server's 220 greeting and the 230 login reply must reach the log.
        assertTrue(h.log().contains("220 "), h.log());
        assertTrue(h.log().contains("230 Login successful."), h.log());
    }

    /** Answers the error dialog after CONNECT with these dialog values. */
    String connectWith(String port, String password) throws Exception {
        h.press("connectButton");
        h.<TextField>get("portField").setText(port);
        h.<TextField>get("passwordField").setText(password);
        h.press("dialogConnectButton");
        // The text of the error dialog, its lines joined by '|', is returned once Ok has been
        // pressed.
        return h.answer("Ok");
    }

    @Test
    void connectErrorsAreToldApart() throws Exception {
        h = new AppletHarness();
        int unused;
        // Port 0 makes the system pick a free port, and closing the socket leaves nothing
        // listening there, so a connection to it is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            unused = free.getLocalPort();
        }
        // Right port, wrong password: the login error is shown.
        assertEquals("Error!!!|Wrong Username or Password.|Try to login again.",
                connectWith("" + AppletHarness.port, "wrong"));
        // Only the start is checked, since more text may follow the refused message.
        assertTrue(connectWith("" + unused, "ftptest").startsWith("Error!!!|Connection refused by the remote computer."));
        // A port that is not a number ends in the fatal error with an empty third line.
        assertEquals("Error!!!|Fatal connection error!!!|", connectWith("twenty-one", "ftptest"));
        // None of the three failed attempts leaves the applet connected.
        assertFalse(h.applet.connected);
    }

    @Test
    void disconnectQuitsTheSession() throws Exception {
        h = new AppletHarness();
        h.connect();
        h.press("disconnectButton");
        assertFalse(h.applet.connected);
        assertEquals(0, h.applet.remoteList.getItemCount());
        // The session ends with QUIT and the server's 221 reply as the last log line.
        assertEquals("QUIT", h.applet.ftpClient.lastCommand);
        assertTrue(h.log().endsWith("221 Goodbye.\n"), h.log());
    }

    @Test
    void aLostConnectionIsToldAtTheNextRemoteActionAndClearsTheRemoteSide() throws Exception {
        h = new AppletHarness();
        h.connect();
        // The server is shared by all harnesses, so it is restarted in finally even when the check
        // fails, and later tests still find it.
        AppletHarness.stopServer();
        try {
            h.press("refreshRemoteButton");
            assertEquals("Error!!!|The FTP server is not reponding.|Please reconnect.", h.answer("Ok"));
        } finally {
            AppletHarness.startServer();
        }
        // After the error the remote side is cleared: not connected, an empty list and an empty
        // directory field.
        assertFalse(h.applet.connected);
        assertEquals(0, h.applet.remoteList.getItemCount());
        assertEquals("", h.<TextField>get("remoteDirField").getText());
    }
}
