/*
 * Drives the applet through AppletHarness against a real vsftpd: files are written straight into
 * the remote or local temp directory, then buttons, fields and list actions are pressed on the
 * event thread and the list rows and directory fields are checked. Each test builds its own
 * harness in h, and the AfterEach closes it. The remote tests pass AUTOCONNECT as true and never
 * press Connect, so they rely on that parameter to open the session.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: browsing the remote and the local side. */
class BrowseTest {
    AppletHarness h;

    @AfterEach
    void close() throws Exception {
        // close dismisses any dialog still showing before closing the viewer, so a test that fails
        // with a dialog open doesn't leave it behind.
        h.close();
    }

    @Test
    void browsesTheRemoteSide() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true");
        // write creates the parent directories and gives the whole server root to the ftptest user
        // again, so the server can list and enter the new directories.
        AppletHarness.write(h.remote.resolve("sub/deep/d.txt"), "d");
        AppletHarness.write(h.remote.resolve("sub/s.txt"), "s");
        TextField remoteDirField = h.get("remoteDirField");
        h.press("refreshRemoteButton");
        // Only sub is at the top level, so there are three rows: ./ and ../ first, and directories
        // end in a slash.
        assertArrayEquals(new String[] {"./", "../", "sub/"}, h.applet.remoteList.getItems());

        // The toolkit's double-click toggles the row off again, then posts its text.
        AppletHarness.select(h.applet.remoteList);
        // Nothing is selected, so only the posted row text can take the list into sub.
        h.press(h.applet.remoteList, "sub/");
        assertArrayEquals(new String[] {"./", "../", "deep/", "s.txt"}, h.applet.remoteList.getItems());
        assertEquals(h.remote + "/sub", remoteDirField.getText());
        // Enter posts the selected row's text.
        AppletHarness.select(h.applet.remoteList, "../");
        h.press(h.applet.remoteList, "../");
        assertEquals(h.remote.toString(), remoteDirField.getText());

        // Enter in the field moves to the typed path and lists it again; deep holds just d.txt.
        h.press(remoteDirField, h.remote + "/sub/deep");
        assertArrayEquals(new String[] {"./", "../", "d.txt"}, h.applet.remoteList.getItems());
        h.press("changeRemoteDirButton");
        // answer types the path into the dialog's only field, presses OK and waits until the
        // dialog is hidden.
        h.answer("OK", h.remote + "/sub");
        assertEquals(h.remote + "/sub", remoteDirField.getText());
        assertArrayEquals(new String[] {"./", "../", "deep/", "s.txt"}, h.applet.remoteList.getItems());

        h.press("remoteDirInfoButton");
        // shownText disposes the display window after reading it, so it doesn't stay open into the
        // next test.
        String listing = AppletHarness.shownText();
        // The listing must start with a d, and each name must end its line after a space.
        assertTrue(listing.startsWith("d") && listing.contains(" deep\n") && listing.contains(" s.txt\n"), listing);
    }

    @Test
    void aMissingRemoteDirectoryIsToldAndTheFieldRestored() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true");
        TextField remoteDirField = h.get("remoteDirField");
        h.press(remoteDirField, h.remote + "/missing");
        // answer joins the dialog title and its two labels with '|'.
        assertEquals("Error!!!|This operation is not allowed|or the directory doesn't exist.", h.answer("Ok"));
        // After the refusal, the field shows the directory that is still current again.
        assertEquals(h.remote.toString(), remoteDirField.getText());
    }

    @Test
    void browsesTheLocalSide() throws Exception {
        h = new AppletHarness();
        // This file is outside the server root, so write changes no ownership.
        AppletHarness.write(h.local.resolve("sub/s.txt"), "s");
        AppletHarness.write(h.local.resolve("a.txt"), "abc");
        h.press("refreshLocalButton");
        // The directory sub/ is listed before the file a.txt.
        assertArrayEquals(new String[] {"./", "../", "sub/", "a.txt"}, h.applet.localList.getItems());

        // The toolkit's double-click toggles the row off again, then posts its text.
        AppletHarness.select(h.applet.localList);
        h.press(h.applet.localList, "sub/");
        assertArrayEquals(new String[] {"./", "../", "s.txt"}, h.applet.localList.getItems());
        assertEquals(h.local + "/sub", h.applet.localDirField.getText());
        // Enter posts the selected row's text.
        AppletHarness.select(h.applet.localList, "../");
        h.press(h.applet.localList, "../");
        assertEquals(h.local.toString(), h.applet.localDirField.getText());

        Choice driveChoice = h.get("driveChoice");
        // Choosing "/" in the drive choice posts an item event with "/" as its item, and both the
        // list's path and the field move to the file system root.
        h.run(() -> driveChoice.dispatchEvent(new ItemEvent(driveChoice, ItemEvent.ITEM_STATE_CHANGED, "/", ItemEvent.SELECTED)));
        assertEquals("/", h.applet.localList.getCurrentPath());
        assertEquals("/", h.applet.localDirField.getText());

        h.press("changeLocalDirButton");
        h.answer("OK", h.local + "/sub");
        assertEquals(h.local + "/sub", h.applet.localDirField.getText());
        assertArrayEquals(new String[] {"./", "../", "s.txt"}, h.applet.localList.getItems());

        // Files.write bypasses write; the new file shows only after the next refresh.
        Files.write(h.local.resolve("sub/t.txt"), new byte[1234]);
        h.press("refreshLocalButton");
        assertArrayEquals(new String[] {"./", "../", "s.txt", "t.txt"}, h.applet.localList.getItems());
        h.press("localDirInfoButton");
        String info = AppletHarness.shownText();
        // The name and the right-aligned size fill 32 columns before two spaces: s.txt is 5 + 26
        // spaces + 1, and t.txt is 5 + 23 spaces + 4.
        assertTrue(info.startsWith("s.txt                          1  "), info);
        assertTrue(info.contains("\nt.txt                       1234  "), info);
    }
}
