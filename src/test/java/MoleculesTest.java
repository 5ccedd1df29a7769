/*
 * Drives the Molecules applet the way a browser host would, then records what it draws so each
 * test can check one job of the applet. `demarre` wraps the applet in proxy stubs and hands it an
 * offscreen image whose graphics copy every string, the colour of the last filled oval and the
 * point count of each bond-coloured polygon into shared static lists. The helpers `choisit`,
 * `souris`, `image` and `liaisons` then stand in for user actions and repaints. The lists are
 * static, so `vide` empties them before each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.DebugGraphics;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job of ../shared/JOBS.md, through the applet as its host starts it. */
class MoleculesTest {

	static final Color LIAISON = new Color(225, 225, 255);
	/**
	 * Filled by the recording graphics and by the context proxy; they are shared across tests and
	 * only `vide` and the paint helpers clear them.
	 */
	static final List<String> documents = new ArrayList<>(), textes = new ArrayList<>();
	static final List<Integer> liaisons = new ArrayList<>();	// points of each bond polygon drawn
	static Color dernierOvale;
	static int repeints;

	@BeforeEach
	void vide() {
		documents.clear();
		textes.clear();
		liaisons.clear();
		repeints = 0;
	}

	/** As the host does: stub, code base, parameter choix, 600 x 300, init(). Its image records what is drawn. */
	static Molecules demarre(URL base, String choix) {
		ClassLoader cl = MoleculesTest.class.getClassLoader();
		AppletContext contexte = (AppletContext) Proxy.newProxyInstance(cl, new Class<?>[] {AppletContext.class},
			(p, m, a) -> {
				// Each `showDocument` call is kept as "url target", so a test can compare both the
				// link and the window it targets in one string.
				if (m.getName().equals("showDocument")) documents.add(a[0] + " " + a[1]);
				return null;
			});
		Molecules applet = new Molecules() {
			// Counting calls instead of scheduling a paint lets the perspective test check that a
			// click asks for exactly one redraw.
			public void repaint() { repeints++; }	// no window: the tests call paint themselves
			public Image createImage(int largeur, int hauteur) {
				return new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_RGB) {
					public Graphics getGraphics() {
						return new DebugGraphics(super.getGraphics()) {
							public void drawString(String s, int x, int y) { textes.add(s); super.drawString(s, x, y); }
							public void fillOval(int x, int y, int l, int h) { dernierOvale = getColor(); super.fillOval(x, y, l, h); }
							public void fillPolygon(int[] x, int[] y, int n) {
								// Only polygons filled in the `LIAISON` colour are counted, so the
								// list holds bond polygons and not the other shapes the applet
								// fills.
								if (getColor().equals(LIAISON)) liaisons.add(n);
								super.fillPolygon(x, y, n);
							}
						};
					}
				};
			}
		};
		applet.setStub((AppletStub) Proxy.newProxyInstance(cl, new Class<?>[] {AppletStub.class},
			(p, m, a) -> switch (m.getName()) {
				case "getCodeBase", "getDocumentBase" -> base;
				// Only the `choix` parameter is answered; any other parameter name gets null.
				case "getParameter" -> "choix".equals(a[0]) ? choix : null;
				case "getAppletContext" -> contexte;
				default -> true;
			}));
		// The size is set before `init()` so that the applet sees 600 x 300 when it lays itself
		// out.
		applet.setSize(600, 300);
		applet.init();
		return applet;
	}

	static Molecules demarre() {
		return demarre(Molecules.class.getResource("molecules.dat"), null);
	}

	static List<String> liste(Molecules m) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < m.listeMolecules.getItemCount(); i++) items.add(m.listeMolecules.getItem(i));
		return items;
	}

	static void choisit(Molecules m, String nom) {
		m.listeMolecules.select(nom);
		// `select` alone does not fire an item event, so the handler is called by hand with the
		// same name.
		m.itemStateChanged(new ItemEvent(m.listeMolecules, ItemEvent.ITEM_STATE_CHANGED, nom, ItemEvent.SELECTED));
	}

	static void souris(Molecules m, int id, int x, int y) {
		// `dispatchEvent` sends the event through the applet's registered mouse listeners with
		// button 1 held.
		m.dispatchEvent(new MouseEvent(m, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static int[] image(Molecules m) {
		textes.clear();
		liaisons.clear();
		m.paint(m.offscreen);
		// The array is row-major with a width of 600, so the pixel at x 405, y 154 sits at index
		// 154 * 600 + 405.
		return ((BufferedImage) m.workspace).getRGB(0, 0, 600, 300, null, 0, 600);
	}

	/** The points of the bond polygons in the molecule's drawing, sorted. */
	static List<Integer> liaisons(Molecules m) {
		liaisons.clear();
		// This paints only the molecule with the current angles and leaves out the panel. Sorting
		// makes the check independent of drawing order.
		Molecules.molecule.paint(m.th, m.phi, m.gamma);
		return liaisons.stream().sorted().toList();
	}

	@Test
	void start() {
		Molecules m = demarre();
		int[] pixels = image(m);
		assertEquals("Modèle éclaté", m.modele.getLabel());
		assertTrue(textes.containsAll(List.of("Ion ammonium", "Perspective", "0%", "50%", "100%", "M = 18.04 g/mol")));
		assertNotEquals(new Color(0xff, 0xff, 0xe1).getRGB(), pixels[154 * 600 + 405], "molecule drawn at the centre");
	}

	@Test
	void listeDesMolecules() {
		assertEquals(List.of("Ammonium (ion)", "Carbone (dioxyde)", "Eau", "Éthyne", "Hydrogène (chlorure)", "Méthane",
			"Autres... "), liste(demarre()));
	}

	@Test
	void choixDUneMolecule() {
		Molecules m = demarre();
		m.th = 5; m.phi = 6; m.gamma = 7;
		choisit(m, "Éthyne");
		image(m);
		assertEquals("Éthyne", Molecules.molecule.getNom());
		// Choosing a molecule resets all three angles, here from 5, 6 and 7 back to 0.
		assertEquals(List.of(0., 0., 0.), List.of(m.th, m.phi, m.gamma));
		assertTrue(textes.containsAll(List.of("Éthyne", "( Alcyne )", "( Acétylène )", "M = 26.04 g/mol")));
	}

	@Test
	void autresMolecules() {
		choisit(demarre(), "Autres... ");
		assertEquals(List.of("http://site.example/java/molecules/molecules.html _self"), documents);
	}

	@Test
	void rotation() {
		Molecules m = demarre();
		int[] avant = image(m);
		souris(m, MouseEvent.MOUSE_PRESSED, 400, 150);
		souris(m, MouseEvent.MOUSE_DRAGGED, 380, 170);
		// A drag of 20 pixels left and 20 down from the press gives th 20 and phi 20, and gamma
		// stays 0.
		assertEquals(List.of(20., 20., 0.), List.of(m.th, m.phi, m.gamma));
		int[] tourne = image(m);
		souris(m, MouseEvent.MOUSE_RELEASED, 380, 170);
		assertFalse(Arrays.equals(avant, tourne));
		assertArrayEquals(tourne, image(m), "the orientation stays after release");

		// A press near the right edge at x 575 followed by a drag 60 down turns gamma by 60. Th
		// and phi are expected back at 0.
		souris(m, MouseEvent.MOUSE_PRESSED, 575, 100);
		souris(m, MouseEvent.MOUSE_DRAGGED, 575, 160);
		assertEquals(List.of(0., 0., 60.), List.of(m.th, m.phi, m.gamma));
	}

	@Test
	void perspective() {
		Molecules m = demarre();
		assertEquals(.25, Atome.getPsp());
		// A press at x 72 on the slider row gives a perspective of 0.1. Dragging to x 500 clamps
		// it at 0.5, and dragging to x 16 clamps it at 0.
		souris(m, MouseEvent.MOUSE_PRESSED, 72, 225);
		assertEquals(.1, Atome.getPsp(), 1e-9);
		assertEquals(1, repeints, "a click redraws");
		souris(m, MouseEvent.MOUSE_DRAGGED, 500, 225);
		assertEquals(.5, Atome.getPsp(), "held at the slider's end");
		assertEquals(new Color(150, 150, 255).getRGB(), image(m)[225 * 600 + 227], "the thumb drawn at the end");
		souris(m, MouseEvent.MOUSE_DRAGGED, 16, 225);
		assertEquals(0, Atome.getPsp());
	}

	@Test
	void modele() {
		Molecules m = demarre();
		// The exploded model draws no bond polygons, so the bonds only appear after the model
		// button is toggled.
		assertEquals(List.of(), liaisons(m));
		m.actionPerformed(new ActionEvent(m.modele, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(.5, Atome.getMult());
		assertEquals("Modèle compact", m.modele.getLabel());
		assertEquals(List.of(4, 4, 4, 4, 4, 4, 4, 7), liaisons(m), "the dative arrow and seven plain halves");
		m.actionPerformed(new ActionEvent(m.modele, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(1, Atome.getMult());
		assertEquals("Modèle éclaté", m.modele.getLabel());
	}

	@Test
	void lienAuteur() {
		Molecules m = demarre(Molecules.class.getResource("molecules.dat"), "X");
		m.actionPerformed(new ActionEvent(m.boutonAuteur, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(List.of("http://site.example/java/accueil.htm _blank"), documents);
		// Without a parameter, or with "S", there is no author button. The name appears instead as
		// a label in the first component.
		for (String choix : new String[] {null, "S"}) {
			m = demarre(Molecules.class.getResource("molecules.dat"), choix);
			assertNull(m.boutonAuteur);
			assertTrue(Arrays.stream(((Container) m.getComponent(0)).getComponents())
				.anyMatch(c -> c instanceof Label && ((Label) c).getText().equals("J.Dupont")));
		}
	}

	@Test
	void masseMolaire() {
		Molecules m = demarre();
		choisit(m, "Eau");
		image(m);
		assertTrue(textes.contains("M = 18.02 g/mol"), textes.toString());
	}
}
