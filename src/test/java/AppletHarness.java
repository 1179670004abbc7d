import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.UserPrincipal;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

/**
 * Starts vsftpd on a free loopback port and the applet in the viewer with the page's parameters,
 * presses its buttons on the event thread and answers its modal dialogs from the test thread.
 */
class AppletHarness {
    static Process server;
    static int port;
    static Path root;

    final AppletViewer viewer;
    UnlimitedFTPDemo applet;
    final Path local;
    final Path remote;
    private final AtomicInteger running = new AtomicInteger();
    private volatile Throwable failure;

    /** Parameters are name, value pairs over the page's own. */
    AppletHarness(String... parameters) throws Exception {
        if (server == null) {
            startServer();
        }
        remote = Files.createTempDirectory(root, "remote");
        ownByFtpUser(remote);
        local = Files.createTempDirectory("local");
        viewer = new AppletViewer("src/main/html/UnlimitedFTPDemo.html");
        viewer.parameters.put("port", "" + port);
        viewer.parameters.put("pass", "ftptest");
        viewer.parameters.put("remotedir", remote.toString());
        for (int i = 0; i < parameters.length; i += 2) {
            viewer.parameters.put(parameters[i].toLowerCase(), parameters[i + 1]);
        }
        run(() -> viewer.launch());
        applet = (UnlimitedFTPDemo) viewer.applet;
        press(applet.localDirField, local.toString());
    }

    static void startServer() throws Exception {
        if (root == null) {
            root = Files.createTempDirectory("ftproot");
            ownByFtpUser(root);
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    stopServer();
                } catch (Exception e) {
                    // already stopped
                }
            }));
        }
        // The options after the config file override it.
        server = new ProcessBuilder("vsftpd", "src/test/resources/vsftpd.conf", "-olisten_port=" + port,
                "-olocal_root=" + root).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/vsftpd.log"))).start();
        for (int i = 0; ; i++) {
            try (Socket probe = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                if (i > 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Ends vsftpd and its sessions, as a crash of the server would. */
    static void stopServer() throws Exception {
        server.descendants().forEach(session -> {
            session.destroy();
            session.onExit().join();
        });
        server.destroy();
        server.waitFor();
        server = null;
    }

    static void ownByFtpUser(Path path) throws IOException {
        UserPrincipal user = path.getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName("ftptest");
        try (Stream<Path> tree = Files.walk(path)) {
            for (Path each : (Iterable<Path>) tree::iterator) {
                Files.setOwner(each, user);
            }
        }
    }

    /** Writes the file; below the server's root, the FTP user owns it. */
    static Path write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes("ISO-8859-1"));
        if (file.startsWith(root)) {
            ownByFtpUser(root);
        }
        return file;
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), "ISO-8859-1");
    }

    @SuppressWarnings("unchecked")
    <T> T get(String field) throws Exception {
        Field f = UnlimitedFTPDemo.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(applet);
    }

    /**
     * Runs the job on the event thread and waits until it ends or shows a modal dialog.
     */
    interface Job {
        void run() throws Exception;
    }

    void run(Job job) throws Exception {
        running.incrementAndGet();
        EventQueue.invokeLater(() -> {
            try {
                job.run();
            } catch (Throwable t) {
                failure = t;
            } finally {
                running.decrementAndGet();
            }
        });
        settle(null);
    }

    void press(Component component) throws Exception {
        press(component, "");
    }

    /** Posts the action with this command, as a list does with the activated row's text. */
    void press(Component component, String command) throws Exception {
        run(() -> component.dispatchEvent(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, command)));
    }

    /** Types the text into the field, then presses Enter in it. */
    void press(TextField field, String text) throws Exception {
        field.setText(text);
        press(field);
    }

    void press(String field) throws Exception {
        press((Component) get(field));
    }

    private void settle(Dialog answered) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while ((answered != null && answered.isShowing()) || (running.get() > 0 && dialog() == null)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the applet did not settle");
            }
            Thread.sleep(20);
        }
        EventQueue.invokeAndWait(() -> { });
        if (failure != null) {
            throw new AssertionError(failure);
        }
    }

    /** The modal dialog showing, or null. */
    static Dialog dialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing()) {
                return (Dialog) window;
            }
        }
        return null;
    }

    /**
     * Types the texts into the showing dialog's fields, presses its button with that label and
     * returns the dialog's title and label texts.
     */
    String answer(String button, String... texts) throws Exception {
        Dialog dialog = dialog();
        if (dialog == null) {
            throw new AssertionError("no dialog is showing");
        }
        StringBuilder said = new StringBuilder(dialog.getTitle());
        int field = 0;
        for (Component each : components(dialog)) {
            if (each instanceof Label) {
                said.append('|').append(((Label) each).getText());
            } else if (each instanceof TextField && field < texts.length) {
                ((TextField) each).setText(texts[field++]);
            }
        }
        for (Component each : components(dialog)) {
            if (each instanceof Button && ((Button) each).getLabel().trim().equalsIgnoreCase(button)) {
                press(each);
                settle(dialog);
                return said.toString();
            }
        }
        throw new AssertionError("no button " + button + " in " + said);
    }

    /** Closes the showing dialog with its window's close box. */
    void closeDialog() throws Exception {
        Dialog dialog = dialog();
        run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        settle(dialog);
    }

    static java.util.List<Component> components(Container container) {
        java.util.List<Component> all = new java.util.ArrayList<Component>();
        for (Component each : container.getComponents()) {
            all.add(each);
            if (each instanceof Container) {
                all.addAll(components((Container) each));
            }
        }
        return all;
    }

    /** Connects from the Connect dialog with the page's values. */
    void connect() throws Exception {
        press("connectButton");
        press("dialogConnectButton");
    }

    /** The text of the showing file display window, which is then closed. */
    static String shownText() {
        for (Window window : Window.getWindows()) {
            if (window instanceof FileDisplayFrame && window.isShowing()) {
                window.dispose();
                return ((FileDisplayFrame) window).displayTextArea.getText();
            }
        }
        return null;
    }

    String log() {
        return applet.logArea.getText();
    }

    /** Selects the rows of the list that have these texts, and only those. */
    static void select(java.awt.List list, String... rows) {
        for (int i = 0; i < list.getItemCount(); i++) {
            list.deselect(i);
            for (String row : rows) {
                if (list.getItem(i).equals(row)) {
                    list.select(i);
                }
            }
        }
    }

    /** Closes the viewer's window, as the user does. */
    void close() throws Exception {
        while (dialog() != null) {
            closeDialog();
        }
        run(() -> viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING)));
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

}
