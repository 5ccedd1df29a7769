/*
 * Applet that shows a molecule chosen from a list and lets the user turn it with the mouse. init
 * sizes the fonts, back buffer, drawing helpers and perspective slider from the applet size, and
 * initialiseCouples builds the molecule table from one built-in entry plus the molecules.dat file
 * beside the code, then drops duplicate names and sorts it. The button, list and mouse handlers
 * change the shared angles th, phi and gamma, the current molecule or the slider, then call
 * repaint. paint redraws everything into the back buffer and copies it to the screen.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Molécules
 *
 */
public class Molecules extends Applet implements ActionListener, ItemListener {
	
	/**
	 * Back buffer the size of the applet; paint draws only into offscreen and then copies this
	 * image in one step, so the screen never shows a half-drawn frame.
	 */
	Image workspace;
	Graphics offscreen;
	
	/**
	 * bouge is set while a press that began in the molecule frame is held, and tourne when that
	 * press began in the right-hand arrow strip; the release handler clears both.
	 */
	boolean tourne = false, bouge = false;
	boolean auto = false;
	
	MoletteH disc;		// molette d'ajustement

	/**
	 * Current molecule, static so the release handler reaches it through the class name; after
	 * init it always points into tableMolecules.
	 */
	static Molecule molecule;
	Molecule tableMolecules[];

    int curItem;
	
	/**
	 * Pointer position at the last press in the molecule frame; drag offsets are measured from it.
	 */
	int xa, ya;

    int lmol;
    /**
     * Rm is the slider radius and lmol its track length, both recomputed in init from the applet
     * size; the starting count of 2 is replaced by the real table size.
     */
    int nbMolecules = 2, Rm = 13;
    
    /**
     * Rotation offsets passed to molecule.paint: th and phi follow vertical and horizontal drag,
     * gamma follows vertical drag in the arrow strip; all return to 0 on release or on a new
     * selection.
     */
    double th = 0, gamma, phi = 0;
    
    FontMetrics fm;
    Font f;
    
    Button modele, boutonAuteur;
    Choice listeMolecules;
    
    String chx = "S", rItems[];
    
    Color coul;
	
	/**
	 * Gestionnaires des composants
	 * @param e ActionEvent
	 */
		public void actionPerformed(ActionEvent e) {
			// boutonAuteur exists only when the "choix" parameter is given and is not "S".
			if (!chx.equals("S") && e.getSource().equals(boutonAuteur)) {
				connexion();
				}
			else if (e.getSource().equals(modele)) {
            // Switches the Atome multiplier between 1 and 0.5 and the button label with it, so
            // each press flips between the two models.
            Atome.setMult(Atome.getMult() == 1. ? .5 : 1.0);
			if (modele.getLabel().equals("Modèle éclaté")) modele.setLabel("Modèle compact");
			else modele.setLabel("Modèle éclaté");
		}
		repaint();
	}
	
	void connexion() {		// connexion au site Web
	    try {
		URL url = new URL("http://site.example/java/accueil.htm");
		// The "_blank" target asks the browser to open the page in a new window and leaves the
		// applet running; a malformed address is ignored.
		getAppletContext().showDocument(url, "_blank");
	    }
	    catch (MalformedURLException mue) { }			
	}
	
		void connexionMolecules() {		// connexion au site Web
			try {
			URL url = new URL("http://site.example/java/molecules/molecules.html");
			// "_self" replaces the page holding the applet with the page listing further
			// molecules.
			getAppletContext().showDocument(url, "_self");
			}
		catch (MalformedURLException mue) { }			
		}
    
/**
 * Initialisation
 */
    public void init() {
	int largeurS = getSize().width, hauteur = getSize().height;
	double ps;
		
		chx = getParameter("choix");
		if (chx == null) chx = "S";
		// The drawing font scales with the applet height: a height of 417 gives 7 * 360 / 180 = 14
		// points. Its metrics go to Molecule and Atome before the font is replaced by the 12-point
		// control font.
		f = new Font("Times new roman", Font.BOLD, 7 * (hauteur - 57) / 180);
        setFont(f);
		fm = getFontMetrics(f);

        workspace = createImage(largeurS, hauteur);
		offscreen = workspace.getGraphics();
		
        ps = .25;
		// The first two arguments are the centre of the frame paint draws: for an 800 by 417
		// applet the frame spans x 343 to 750 and y 33 to 393, and 800 - 208 - 45 = 547, (417 + 9)
		// / 2 = 213.
		Atome.setValeurs(largeurS  - hauteur / 2 - 45, (hauteur + 9) / 2, 1, ps);

        // For the same 417-pixel height the third argument is 7 * 360 / 12 = 210.
        Molecule.setGraphics(offscreen, fm, 7 * (hauteur - 57) / 12);
        Atome.setGraphics(offscreen, fm);
        
        initialiseCouples();
        
		f = new Font("Times new roman", Font.BOLD, 12);
        setFont(f);
		fm = getFontMetrics(f);
		
        int xDeb = 50; 
        lmol = largeurS - hauteur - 115;
		// With an 800 by 417 applet the track is 800 - 417 - 115 = 268 pixels long and the slider
		// radius is 268 / 17 = 15.
		Rm = lmol / 17;
		disc = new MoletteH(0, 50, xDeb - 15, hauteur - 65 - Rm, Rm, lmol);
		// The slider spans 0 to 50 and ps is 0.25, so setPos(25) puts the thumb half way along the
		// track. The mouse handlers divide the position by 100 again before passing it to
		// Atome.setPsp.
		disc.setPos(ps * 100);
				
		coul = new Color(0xf5,0xf5,0xff);
		Color bord = new Color(0xe1, 0xe1, 0xff);
		setLayout(new BorderLayout(  ));
		
		Panel p1 = new Panel();
			p1.setBackground(coul);
			add("South",p1);
			p1.setLayout(new GridLayout(1, 6));
			p1.add(new Label(""));
			p1.add(new Label(""));
			modele = new Button("Modèle éclaté");
				modele.setBackground(bord);
				p1.add(modele);
				modele.addActionListener(this);
			p1.add(new Label(""));
			// Without a "choix" parameter the author credit is a plain label; otherwise it is a
			// button that opens the web page.
			if (chx.equals("S")) p1.add(new Label("J.Dupont", Label.CENTER));
			else {
				boutonAuteur = new Button("J.Dupont");
					boutonAuteur.setBackground(new Color(0xf5,0xf5,0xff));
					boutonAuteur.addActionListener(this);
					p1.add(boutonAuteur);
				}
        Panel p2 = new Panel();
            p2.setBackground(coul);
		    add("North",p2);
			p2.add(new Label("Molécule : ", Label.RIGHT));
            listeMolecules = new Choice();
			p2.add(listeMolecules);
			for (int i = 0; i < nbMolecules; i++)
                listeMolecules.addItem(rItems[i]);
			// A last extra item links to more molecules; itemStateChanged recognises it by this
			// exact text, trailing space included.
			if (nbMolecules < 100) listeMolecules.addItem("Autres... ");
			listeMolecules.select(curItem);
			listeMolecules.addItemListener(this);		
			listeMolecules.setForeground(Color.black);
			listeMolecules.setBackground(Color.white);
				
		addMouseMotionListener(new GMvtSouris(this));
		addMouseListener(new GClicSouris(this));
	}

	void initialiseCouples() {	
    int plus;
    String nom = "", def = "", form = "";
    String c = null, cp = null;
    Vector param = new Vector(), jetons = new Vector();
    Vector couples = new Vector();

		 param.addElement("H");
		// Integer division gives 1, 0, 0, 0 as the four numbers that follow the H symbol.
		for (int i = 3; i >= 0; i--) param.addElement(String.valueOf(i / 3));
		 param.addElement("Cl");
		for (int i = 3; i >= 0; i--)
		 	param.addElement(String.valueOf((i / 2) * (1 - .055 * (3 - i))));
		couples.addElement(new Molecule("hydrogène (chlorure)", "Chlorure d'hydrogène", "HCl", null, null, param));
		// Emptied so the file reader starts with no atoms.
		param.removeAllElements();
		
		try {
			InputStream in = (new URL (getCodeBase(), "molecules.dat")).openStream();
			BufferedReader lin = new BufferedReader(new InputStreamReader(in));
			StreamTokenizer tok = new StreamTokenizer(lin);
			// Line ends must be reported because each line of the file is one record: either a
			// header line or an atom line.
			tok.eolIsSignificant(true);
			tok.slashStarComments(false);
			// Apostrophes become ordinary characters instead of quote delimiters, so text such as
			// d'hydrogène reaches the token list.
			tok.ordinaryChar('\'');
			int x = -2, chp = 0;
			
			final int Nmol = 0;

			try {
				for (x = tok.nextToken(); x != StreamTokenizer.TT_EOF; x = tok.nextToken()) {
					if (x == StreamTokenizer.TT_WORD) jetons.addElement(tok.sval);
					if (x == StreamTokenizer.TT_NUMBER) jetons.addElement(String.valueOf(tok.nval));

					// x always equals tok.ttype, so this block runs for every token; only the
					// listed single characters are kept, and an underscore is stored as a space.
					if (x == tok.ttype) {
					if (x == '(') jetons.addElement("(");
					if (x == ')') jetons.addElement(")");
					if (x == '\'') jetons.addElement("'");	
					if (x == '_') jetons.addElement(" ");	
					if (x == ';') jetons.addElement(";");	
					if (x == ',') jetons.addElement(",");	
                    if (x == '-') jetons.addElement("-");
                    if (x == '+') jetons.addElement("+");

					}
				
					// "Nom" opens a record and "Fin" closes the file. Either one stores the record
					// gathered so far, but only if it holds at least eight atom entries, meaning
					// two five-token atom lines, and then clears every field, the keyword itself
					// included.
					if (x == StreamTokenizer.TT_WORD && (tok.sval.equals("Nom") || tok.sval.equals("Fin"))) {
						chp = Nmol;
						if (param.size() >= 8)
							couples.addElement(new Molecule(nom, def, form, c, cp, param));
						nom = "";
						def = "";
						form = "";
						c = null;
						cp = null;
						param.removeAllElements();
						jetons.removeAllElements();
						}	
					// At each line end the gathered tokens are interpreted: the first line after
					// Nom as the header, every later line as an atom line. Any error on a line is
					// swallowed and reading goes on.
					if (x == '\n') {
						try {
							switch (chp){
				case Nmol:
						{
							// les nombres sont convertis en entiers
							for (int i = 0; i < jetons.size(); i++) {
								try {
									// Numbers arrive as doubles, so 2 is stored as "2.0"; this
									// turns it back into "2" for names and formulas. Words fail
									// the parse and stay unchanged.
									plus = (int) (Double.valueOf((String) jetons.elementAt(i))).doubleValue();
									jetons.removeElementAt(i);
									jetons.insertElementAt(String.valueOf(plus), i);
									}
								catch(Exception nfe) { }
								}
								int i;
								// Header fields are separated by semicolons: name, definition and
								// formula, then an optional fourth and fifth field. Tokens are
								// joined without separators, so spaces survive only where the file
								// wrote underscores.
								for (i = 0; i < jetons.size() && !((String) jetons.elementAt(i)).equals(";"); i++)
									nom += (String) jetons.elementAt(i);
								int j;
								for (j = i + 1; j < jetons.size() && !((String) jetons.elementAt(j)).equals(";"); j++)
									def += (String) jetons.elementAt(j);
								for (i = j + 1; i < jetons.size() && !((String) jetons.elementAt(i)).equals(";"); i++)
									form += (String) jetons.elementAt(i);
								// The fourth field is read only if tokens remain past the third
								// semicolon; otherwise c stays null.
								if (i < jetons.size() - 1) {
									c = "";
									i++;
									for (; i < jetons.size() && !((String) jetons.elementAt(i)).equals(";"); i++)
										c += (String) jetons.elementAt(i);
									}
								// The fifth field takes every remaining token, later semicolons
								// included; cp stays null when nothing follows.
								if (i < jetons.size() - 1) {
									cp = "";
									for (i = i + 1; i < jetons.size(); i++)
										cp += (String) jetons.elementAt(i);
									}	
								// Leaves the header state, so every further line goes to the atom
								// branch.
								chp++;
								}
						break;

						default:
								// jetons keeps growing until the next keyword, so its last five
								// tokens are those of the current line when it holds five, such as
								// Cl followed by its four numbers.
								for (int i = jetons.size() - 5; i < jetons.size(); i++) param.addElement((String) jetons.elementAt(i));
						break;
						}
              			}
						catch (Exception e1) { }
						}
					}
                in.close();
				}
		  catch (Exception e2) { }
		  	}
		  catch (IOException ioe2) { }

		// The built-in entry comes first, so a file record with the same name replaces it; a
		// missing or unreadable file leaves the built-in molecule alone in the list.
		Vector couplesU = nettoie(couples);
		nbMolecules = couplesU.size();
		tableMolecules = new Molecule[nbMolecules];
		for (int  i = 0; i < nbMolecules; i++) tableMolecules[i] = (Molecule) couplesU.elementAt(i);
		// Sorting before rItems is filled keeps the list items and tableMolecules in the same
		// order, which itemStateChanged relies on.
		trie();
        rItems = new String[nbMolecules];
		for (int  i = 0; i < nbMolecules; i++) rItems[i] = tableMolecules[i].getOrdre();
        curItem = 0;
		molecule = tableMolecules[curItem];
	}

public void itemStateChanged(ItemEvent e) {
	if (e.getSource().equals(listeMolecules)) {
		if (listeMolecules.getSelectedItem().equals("Autres... ")) connexionMolecules();
		else {
        // Choice indices follow tableMolecules, since the items were added in that order.
        // "Autres... " comes last and never indexes tableMolecules.
        molecule = tableMolecules[listeMolecules.getSelectedIndex()];
		curItem = listeMolecules.getSelectedIndex();
		// Angles restart at zero, so the new molecule is first drawn without any drag rotation.
		phi = 0;
		th = 0;
		gamma = 0;
		repaint();
		}
	}
}

Vector nettoie(Vector c) {
Molecule m1, m2; 
int i, j;

		// For each pair with the same trimmed, case-insensitive name the earlier entry is removed
		// and the later one kept: entries A, B, a give B, a.
		for (i = 0; i < c.size() - 1; i ++) {
			for (j = i + 1; j < c.size(); j++) {
				m1 = (Molecule) c.elementAt(i);
				m2 = (Molecule) c.elementAt(j);
				if (m1.getNom().trim().toLowerCase().equals(m2.getNom().trim().toLowerCase())) {
					c.removeElementAt(i);
					// Setting j to i makes the inner loop restart just after the element that slid
					// into position i.
					j = i;
					}
				}
		}
		return c;
	}
		
/**
 * Dessin
 * @param g Objet Graphics de l'applet
 */	
public void paint(Graphics g) {
    int largeurS = getSize().width, hauteur = getSize().height;
        
		// The pale fill covers the band between the top and bottom panels, 33 pixels down and
		// hauteur - 57 high; the darker fills then cover the right arrow strip and the left area
		// up to the molecule frame.
		offscreen.setColor(new Color(0xff,0xff,0xe1));
		offscreen.fillRect(0, 33, largeurS, hauteur - 57);
		offscreen.setColor(new Color(0xff,0xff,0xc8));
		offscreen.fillRect(largeurS - 50, 33, 50, hauteur - 57);
		offscreen.fillRect(0, 0, largeurS - hauteur - 40, hauteur);
		offscreen.setColor(Color.black);
		offscreen.drawRect(0, 33, largeurS - 1, hauteur - 57);
		// The molecule frame starts hauteur + 40 pixels from the right edge, the same limit the
		// press handler uses to decide that a drag rotates the molecule.
		offscreen.drawRect(largeurS - hauteur - 40, 33, hauteur - 10, hauteur - 57);
			
		traceFleche(largeurS, hauteur);
        
		// The formula gets the middle of the left area as its x position and sits 80 pixels from
		// the top.
		molecule.afficheFormule((largeurS - hauteur - 40) / 2, 80);
		molecule.paint(th, phi, gamma);
		
		disc.paint(offscreen);
	
		g.drawImage(workspace, 0, 0, this);
    }
	
void traceFleche(int larg, int haut) {

	// Three one-pixel offsets make the double-headed arrow three pixels thick; it stands 25 pixels
	// from the right edge, inside the strip where a press starts a gamma rotation.
	for (int i = -1; i <= 1; i++) {
		offscreen.drawLine(larg - 25 + i, 100, larg - 25 + i, haut - 90);
		offscreen.drawLine(larg - 25, 100 + i, larg - 35, 110 + i);
		offscreen.drawLine(larg - 25, 100 + i, larg - 15, 110 + i);
		offscreen.drawLine(larg - 25, haut - 90 + i, larg - 35, haut - 100 + i);
		offscreen.drawLine(larg - 25, haut - 90 + i, larg - 15, haut - 100 + i);
		}
	}


void trie() {
int j;
Molecule interm;
int i=0;
	for (int passage = 0; passage < nbMolecules - 1; passage++) {		// passage
		for (j = 0; j < (nbMolecules - passage - 1); j++){
				try {
					i = 0;
					while (tableMolecules[j].getNm().charAt(i) == tableMolecules[j + 1].getNm().charAt(i)) i++;
					if (tableMolecules[j].getNm().charAt(i) > tableMolecules[j + 1].getNm().charAt(i)) {
								interm = tableMolecules[j];
								tableMolecules[j] = tableMolecules[j + 1];
								tableMolecules[j + 1] = interm;
						}
					}
				catch (StringIndexOutOfBoundsException sie) { }
			}
		}
}

/**
 * Rafraichissement
 * @param g Objet Graphics de l'applet
 */
	public void update(Graphics g){
		// paint covers the whole applet through the back buffer, so skipping the usual background
		// clear avoids flicker.
		paint(g);
		}

static class GClicSouris extends MouseAdapter {
	private final Molecules molecules;

		GClicSouris(Molecules molecules) {
			this.molecules = molecules;
			}
			
		 public void mousePressed(MouseEvent e) 
		 {
		 	int X = molecules.getSize().width, Y = molecules.getSize().height, j;
		 	
		 	int x = e.getX(), y = e.getY();
		 		// A press right of the molecule frame's left edge starts a rotation drag and
		 		// records its start point; a press within 50 pixels of the right edge, in the
		 		// arrow strip, rotates by gamma instead.
		 		if (x > X - Y - 40)	{
		 			molecules.bouge = true;
		 			molecules.xa = x;
		 			molecules.ya = y;
		 			if (x > X - 50) molecules.tourne = true;
		 			}
		 		else if ((j = y - molecules.disc.getY()) * j < molecules.Rm * molecules.Rm
				 		 && x > 25 - molecules.Rm
				 		 && x < 25 + molecules.lmol + molecules.Rm) {
				// Otherwise a press counts as on the slider when it lies less than Rm above or
				// below its axis and within Rm of the track ends; the thumb jumps there and the
				// perspective changes at once.
				molecules.disc.setX(x);
				Atome.setPsp(molecules.disc.getPos() / 100.);
				molecules.auto = true;
				molecules.repaint();
				}
		}
		
		 public void mouseReleased(MouseEvent e) {
		 	// The angles are reset before molecule.actualiser is called and the flags cleared, so
		 	// the next drag starts from zero offsets.
		 	molecules.th = 0; molecules.phi = 0; molecules.gamma = 0;
			Molecules.molecule.actualiser();
		 	molecules.tourne = false;
		 	molecules.bouge = false;
			molecules.auto = false;
		}
}

static class GMvtSouris extends MouseMotionAdapter {
	private final Molecules molecules;

		GMvtSouris(Molecules molecules) {
			this.molecules = molecules;
			}
			
		public void mouseDragged(MouseEvent e) {
			int x = e.getX(), y = e.getY();
				if (molecules.bouge) {
					// Offsets are raw pixel distances from the press point: a drag 30 pixels down
					// in the arrow strip sets gamma to 30.
					if (molecules.tourne) molecules.gamma = y - molecules.ya;
					else {
						// phi grows as the pointer moves left of the start point, and th as it
						// moves down.
						molecules.phi = molecules.xa - x;
						molecules.th = y - molecules.ya;
						}
					}
				else {
					// A drag not started in the molecule frame moves the thumb to the pointer's x,
					// clamped to the track, and updates the perspective.
					molecules.disc.setX(x);
					Atome.setPsp(molecules.disc.getPos() / 100.);
					}
		molecules.repaint();		
		}
}

}		// fin de Molecules
