// Stand-in for the browser that hosts the applet: it reads the applet's page and does the
// browser's part and no more. Run: java --limit-modules java.se -cp target/classes AppletViewer PAGE
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
    private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    /** The page's parameters, by lower-case name, since browsers match names without case. */
    final Map<String, String> parameters = new HashMap<String, String>();
    private final URL page;
    private String code;
    private int width;
    private int height;
    private final Label statusLine = new Label();
    private boolean active;
    Applet applet;

    public AppletViewer(String pagePath) throws IOException {
        super(pagePath);
        page = new File(pagePath).getAbsoluteFile().toURI().toURL();
        Matcher tag = TAG.matcher(new String(Files.readAllBytes(new File(pagePath).toPath())));
        while (tag.find()) {
            Map<String, String> attributes = new HashMap<String, String>();
            Matcher attribute = ATTRIBUTE.matcher(tag.group(2));
            while (attribute.find()) {
                String value = attribute.group(2) != null ? attribute.group(2)
                        : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
                attributes.put(attribute.group(1).toLowerCase(), value);
            }
            if (tag.group(1).equalsIgnoreCase("applet")) {
                code = attributes.get("code").replaceAll("\\.class$", "");
                width = Integer.parseInt(attributes.get("width"));
                height = Integer.parseInt(attributes.get("height"));
            } else {
                parameters.put(attributes.get("name").toLowerCase(), attributes.get("value"));
            }
        }
        add(statusLine, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                active = false;
                applet.stop();
                applet.destroy();
                dispose();
            }
        });
    }

    /** Loads the applet, calls init(), shows it in this window and calls start(). */
    public void launch() throws Exception {
        applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        applet.init();
        applet.setPreferredSize(new Dimension(width, height));
        add(applet, BorderLayout.CENTER);
        pack();
        setVisible(true);
        active = true;
        applet.start();
    }

    public static void main(String[] args) throws Exception {
        AppletViewer viewer = new AppletViewer(args[0]);
        viewer.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });
        viewer.launch();
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        try {
            return new URL(page, ".");
        } catch (IOException e) {
            return page;
        }
    }

    public String getParameter(String name) {
        return parameters.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int newWidth, int newHeight) {
        applet.setPreferredSize(new Dimension(newWidth, newHeight));
        pack();
    }

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * No applet is ever found by name here, while a browser's context returns the applet on the
     * page that has that name.
     */
    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singleton(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    /**
     * The URL and target are only printed, while a browser would load the document into that
     * target.
     */
    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) {
        statusLine.setText(status);
    }

    /**
     * The stream is dropped, so getStream always returns null here, while the AppletContext
     * contract returns the stream last set for that key.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyIterator();
    }
}
