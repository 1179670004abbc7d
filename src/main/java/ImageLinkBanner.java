/*
 * A clickable applet banner: the constructor builds both URLs, loads the image and waits for the
 * media tracker, and a click opens the link in a new browser window through the applet context.
 * Painting stretches the image to the canvas size, drawing a text prompt first when loading is
 * incomplete.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLinkBanner extends Canvas implements MouseListener {

    private Image image;

    private URL imageUrl;
    private URL linkUrl;
    private Applet applet;

    private MediaTracker tracker;

    public void mouseClicked(MouseEvent evt) {
        // Uses the applet stored by the constructor; the "_blank" target asks the browser for a
        // new window.
        applet.getAppletContext().showDocument(linkUrl, "_blank");
    }

    public void mousePressed(MouseEvent evt) {
        // this is here to satisfy the java compiler
    }

    public ImageLinkBanner(Applet app, String bannerUrlString, String linkUrlString) {
        super();

        try {
            imageUrl = new URL(bannerUrlString);
            linkUrl = new URL(linkUrlString);
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        }

        tracker = new MediaTracker(this);

        image = this.getToolkit().getImage(imageUrl);
        tracker.addImage(image, 0);
        try {
            // Blocks the constructing thread until the image finishes loading or fails; an
            // interrupt ends the wait early and loading may still be incomplete.
            tracker.waitForAll();
        } catch (InterruptedException ie) {
            // do nothing
        }

        applet = app;
        System.out.println(imageUrl.toString());
        // Fixed 400 by 75 size, though paint scales the image to whatever size the canvas finally
        // gets.
        this.setSize(400, 75);

        addMouseListener(this);
    }

    public void mouseReleased(MouseEvent evt) {
        // this is here to satisfy the java compiler
    }

    public void paint(Graphics g) {
        if (!tracker.checkAll()) {
            g.clearRect(0,0, this.getSize().width, this.getSize().height);
            g.drawString("Click here to get your free FTP client", 0, (this.getSize().height / 2));
        }

        g.drawImage(image, 0, 0, this.getSize().width, this.getSize().height, this);
    }

    public void mouseEntered(MouseEvent evt) {
        // this is here to satisfy the java compiler
    }

    public void mouseExited(MouseEvent evt) {
        // this is here to satisfy the java compiler
    }
}
