/*
 * Checks uploads and downloads end to end against a live FTP server, as well as the refusal
 * messages, and tests the FtpConnection reply reader on its own. The transfer test runs four
 * times, once for each combination of passive or active mode with binary or ASCII mode. It puts a
 * file and a directory tree, then gets them back into a new local directory and compares each
 * file's text. The last test needs no harness: a thread on a local socket plays the server and
 * sends a multi-line greeting.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Jobs 7 and 8: PUT and GET, and the FTP client's replies that they rest on. */
class TransferTest {
    /**
     * Stays null in aMultiLineReplyIsReadWhole, which is why close() checks it first.
     */
    AppletHarness h;

    @AfterEach
    void close() throws Exception {
        if (h != null) {
            h.close();
        }
    }

    /**
     * Every pair of passive flag and transfer mode is run.
     */
    @ParameterizedTest
    @CsvSource({"true, bin", "false, bin", "true, asc", "false, asc"})
    void filesAndTreesGoUpAndComeBackByteForByte(String passive, String mode) throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true", "PASSIVE", passive, "ASCBIN", mode);
        // ASCII mode carries text; binary mode any byte.
        String content = mode.equals("bin") ? "\0\u00ff\r\nbinary\n\r" : "text line\r\nunix line\nend";
        AppletHarness.write(h.local.resolve("a.dat"), content);
        AppletHarness.write(h.local.resolve("tree/sub/b.txt"), "b\n" + content);
        // An empty file checks that a zero-length transfer still creates the file.
        AppletHarness.write(h.local.resolve("tree/c.txt"), "");
        h.press("refreshLocalButton");
        // A directory and a file are selected together, so PUT must walk the tree as well as send
        // the single file.
        AppletHarness.select(h.applet.localList, "tree/", "a.dat");
        h.press("putButton");
        assertEquals(content, AppletHarness.read(h.remote.resolve("a.dat")));
        assertEquals("b\n" + content, AppletHarness.read(h.remote.resolve("tree/sub/b.txt")));
        assertEquals("", AppletHarness.read(h.remote.resolve("tree/c.txt")));

        // A directory and a file selected together come back into another local directory.
        Path back = Files.createTempDirectory("back");
        // Entering a path in the local directory field and pressing it makes that directory the
        // GET target.
        h.press(h.applet.localDirField, back.toString());
        AppletHarness.select(h.applet.remoteList, "tree/", "a.dat");
        h.press("getButton");
        assertEquals(content, AppletHarness.read(back.resolve("a.dat")));
        assertEquals("b\n" + content, AppletHarness.read(back.resolve("tree/sub/b.txt")));
        assertEquals("", AppletHarness.read(back.resolve("tree/c.txt")));
        String log = h.log();
        // Only the last RETR is checked: its 150 reply must come before its 226, and both are
        // searched from that RETR onward.
        int retr = log.lastIndexOf("RETR ");
        assertTrue(retr > 0 && log.indexOf("\n150 ", retr) < log.indexOf("\n226 ", retr), log);
        // After recursing into tree/ and back, the remote directory is again the harness's root.
        assertEquals(h.remote.toString(), h.applet.getRemoteDir());
    }

    @Test
    void putIntoADirectoryWithoutWritePermissionIsNotAllowed() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true");
        Path readOnly = Files.createDirectory(h.remote.resolve("ro"));
        AppletHarness.ownByFtpUser(readOnly);
        // r-xr-xr-x has no write bit for any user, so storing a file in ro is refused.
        Files.setPosixFilePermissions(readOnly, PosixFilePermissions.fromString("r-xr-xr-x"));
        AppletHarness.write(h.local.resolve("a.txt"), "a");
        // Entering a path in the remote directory field and pressing it changes the server
        // directory to that path.
        h.press(h.get("remoteDirField"), readOnly.toString());
        h.press("refreshLocalButton");
        AppletHarness.select(h.applet.localList, "a.txt");
        h.press("putButton");
        assertEquals("Error!!!|This operation is not allowed!|Check the directory permissions.", h.answer("Ok"));
        assertFalse(Files.exists(readOnly.resolve("a.txt")));
    }

    @Test
    void getOfAFileGoneFromTheServerIsNotAllowedInActiveMode() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true", "PASSIVE", "false");
        AppletHarness.write(h.remote.resolve("gone.txt"), "g");
        h.press("refreshRemoteButton");
        // Deleting the file after the refresh leaves it in the list while the server no longer has
        // it.
        Files.delete(h.remote.resolve("gone.txt"));
        AppletHarness.select(h.applet.remoteList, "gone.txt");
        h.press("getButton");
        assertEquals("Error!!!|This operation is not allowed!|Check the directory permissions.", h.answer("Ok"));
        assertFalse(Files.exists(h.local.resolve("gone.txt")));
        // The refused RETR leaves the control connection usable.
        assertTrue(h.applet.checkConnection());
    }

    @Test
    void aMultiLineReplyIsReadWhole() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
                    out.write("220-Welcome\r\n220-second line\r\n220 ready\r\n".getBytes());
                    client.getInputStream().read();
                } catch (Exception e) {
                    // the test fails on the reply instead
                }
            }).start();
            FtpConnection connection = new FtpConnection("localhost", server.getLocalPort());
            // getResponse reads every line up to the one whose code is followed by a space, and
            // joins them with "\n" in place of "\r\n".
            assertEquals("220-Welcome\n220-second line\n220 ready\n", connection.getResponse());
        }
    }
}
