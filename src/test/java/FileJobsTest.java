/*
 * Drives the file buttons of both sides against the vsftpd that AppletHarness starts, answering
 * each dialog a button opens and then checking the files on disk or the log.
 * deleteRenameAndMakeDir builds button field names from the side word, so the same sequence runs
 * for Local and Remote with only the directory and the list changed. The view tests cover a small
 * file, a file over the size limit and a remote download, and the last test checks how the log
 * records an accepted and a refused SITE command.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: the local and the remote file buttons. */
class FileJobsTest {
    AppletHarness h;

    @AfterEach
    void close() throws Exception {
        h.close();
    }

    /** MakeDir, Rename, then Delete of a tree and a file, with the buttons of one side. */
    void deleteRenameAndMakeDir(String side, Path dir, java.awt.List list) throws Exception {
        // The tree must be deleted together with its contents, a.txt is renamed, and keep.txt has
        // to survive.
        AppletHarness.write(dir.resolve("tree/sub/b.txt"), "b");
        AppletHarness.write(dir.resolve("a.txt"), "a");
        AppletHarness.write(dir.resolve("keep.txt"), "k");
        // The refresh fills the list, so select can find the rows.
        h.press("refresh" + side + "Button");

        // The side word yields names such as makeLocalDirButton; get fails on a name the applet
        // doesn't have.
        h.press("make" + side + "DirButton");
        h.answer("OK", "made");
        assertTrue(Files.isDirectory(dir.resolve("made")));
        // select only changes the list's state and posts no event; the button reads the selection
        // when it is pressed.
        AppletHarness.select(list, "a.txt");
        h.press("rename" + side + "Button");
        h.answer("OK", "renamed.txt");
        assertEquals("a", AppletHarness.read(dir.resolve("renamed.txt")));

        AppletHarness.select(list, "tree/", "renamed.txt");
        h.press("delete" + side + "Button");
        // tree must be gone afterwards, which means its nested sub/b.txt was deleted as well.
        h.answer("OK");
        // The list shows the result without a refresh press: the new directory first, then
        // keep.txt.
        assertArrayEquals(new String[] {"./", "../", "made/", "keep.txt"}, list.getItems());
        assertFalse(Files.exists(dir.resolve("tree")));
    }

    @Test
    void localDeleteRenameAndMakeDirWorkBelowTheRoot() throws Exception {
        h = new AppletHarness();
        deleteRenameAndMakeDir("Local", h.local, h.applet.localList);
        AppletHarness.select(h.applet.localList, "keep.txt");
        h.press("deleteLocalButton");
        // The question is both the dialog's title and its label, so answer returns it twice,
        // joined by '|'; Cancel must leave the file in place.
        assertEquals("Delete selected files? |Delete selected files? ", h.answer("Cancel"));
        assertTrue(Files.exists(h.local.resolve("keep.txt")));
    }

    @Test
    void localViewShowsTextUpToItsLimit() throws Exception {
        h = new AppletHarness();
        AppletHarness.write(h.local.resolve("small.txt"), "line 1\nline 2\n");
        // 550001 zero bytes is enough to get the too-large dialog instead of a display window.
        Files.write(h.local.resolve("large.txt"), new byte[550001]);
        h.press("refreshLocalButton");
        AppletHarness.select(h.applet.localList, "small.txt");
        h.press("viewLocalButton");
        assertEquals("line 1\nline 2\n", AppletHarness.shownText());
        AppletHarness.select(h.applet.localList, "large.txt");
        h.press("viewLocalButton");
        assertEquals("File Open Error|The file you selected is to large to be viewed.|Use a local text editor to view this file.",
                h.answer("OK"));
        // The refused file opens no display window.
        assertNull(AppletHarness.shownText());
    }

    @Test
    void remoteDeleteRenameAndMakeDir() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true");
        deleteRenameAndMakeDir("Remote", h.remote, h.applet.remoteList);
    }

    @Test
    void remoteViewDownloadsToTheTempFileAndShowsIt() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true");
        AppletHarness.write(h.remote.resolve("v.txt"), "remote text\n");
        h.press("refreshRemoteButton");
        AppletHarness.select(h.applet.remoteList, "v.txt");
        h.press("viewRemoteButton");
        assertEquals("remote text\n", AppletHarness.shownText());
        // The download stays in tempftpfile.tmp in the working directory; the closing test expects
        // that file to be deleted.
        assertEquals("remote text\n", AppletHarness.read(Path.of("tempftpfile.tmp")));
    }

    @Test
    void siteCommandsAreSentAndAnUnknownOneIsLoggedAsRefused() throws Exception {
        h = new AppletHarness("AUTOCONNECT", "true");
        h.press("siteButton");
        h.answer("OK", "HELP");
        assertTrue(h.log().endsWith("SITE HELP\n214 CHMOD UMASK HELP\n"), h.log());
        h.press("siteButton");
        h.answer("OK", "NOSUCH");
        // check throws a 5xx reply as FtpCommandException, whose message is the reply with its
        // newline, and the log line ends with both.
        assertTrue(h.log().endsWith("FtpCommandException: 500 Unknown SITE command.\n"), h.log());
    }
}
