// Stand-in for the browser's netscape.javascript.JSObject, the page's window object. There is no
// browser here, so eval prints the script it is given to standard output.
package netscape.javascript;

import java.applet.Applet;

public class JSObject {
    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object eval(String script) {
        System.out.println(script);
        return null;
    }
}
