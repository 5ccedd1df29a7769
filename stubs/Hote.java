/*
 * Stand-in for the applet host (a browser's applet plug-in or an applet viewer), which JDK 17 no
 * longer has. It is no part of the program: it creates Molecules, gives it its stub and context,
 * runs init() and start() while hidden, then shows it in a 600 x 300 window. Arguments name=value
 * are the applet parameters (choix=X). showDocument prints the URL and the target.
 * Start: java -cp target/classes stubs/Hote.java [choix=X]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("removal")
public class Hote implements AppletStub, AppletContext {

	private final Map<String, String> parametres = new HashMap<>();
	private final URL base;

	Hote(String[] args) throws Exception {
		for (String a : args) {
			int i = a.indexOf('=');
			if (i > 0) parametres.put(a.substring(0, i), a.substring(i + 1));
			}
		base = new URL(Molecules.class.getResource("Molecules.class"), ".");
		}

	public static void main(String[] args) throws Exception {
		Molecules applet = new Molecules();
		applet.setStub(new Hote(args));
		applet.setPreferredSize(new Dimension(600, 300));
		applet.setSize(600, 300);
		applet.setVisible(false);	// a visible peer paints at once when init() calls setFont
		Frame cadre = new Frame("Molécules");
		cadre.add(applet);
		cadre.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { System.exit(0); }
			});
		cadre.addNotify();		// the peers, for createImage in init()
		EventQueue.invokeAndWait(() -> {
			applet.init();
			applet.start();
			applet.setVisible(true);
			cadre.pack();
			cadre.setVisible(true);
			});
		}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String nom) { return parametres.get(nom); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int largeur, int hauteur) { }

	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String cible) { System.out.println("showDocument " + url + " " + cible); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String nom) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showStatus(String etat) { }
	public void setStream(String cle, InputStream flux) { }
	public InputStream getStream(String cle) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
