/*
 * Builds a rotatable 3D atom model from a flat Vector of strings, five per atom (symbol, a numeric
 * field, x, y, z). The constructor centres and scales the coordinates to the static height yM,
 * links each atom to its neighbours by distance thresholds that depend on the element, and applies
 * a starting tilt. paint then rotates, depth-sorts and draws the atoms, and afficheFormule writes
 * the names, formula and molar mass. setGraphics must run before any construction or drawing,
 * because the static yM, g and fm are read there.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

class Molecule{

	private String ordre;
	private String nom;
	private String formule;
	private String famille;
	private String usuel;
	private Atome atome[];
	private 
	double xm,
	       ym,
	       zm;
	/**
	 * Shared by all instances: it sizes the model in the constructor and the font in
	 * afficheFormule.
	 */
	private static
	int    yM;
	private static Graphics     g;
	private static FontMetrics  fm;

	public Molecule(
		String ordre,
		String nom,
		String formule,
		String famille,
		String usuel,
		Vector donnees
	){
		this.ordre           = format(ordre.trim());
		this.nom             = format(nom.trim());
		this.formule         = formule.trim();
		this.famille         = famille;
		this.usuel           = usuel;
		if(this.famille!=null)
		this.famille         = format(this.famille.trim());
		if(this.usuel!=null)
		this.usuel           = format(this.usuel.trim());
		// The array holds one slot per five entries; the loops below step by 5 from index 0, so
		// entries past the last full group of five get no atom.
		atome                = new Atome[donnees.size()/5];
		double x,y,z,taille,distance;
		int    n;
		for(int k=0;k<donnees.size()-1;k+=5){
			n             = Double.valueOf((String)donnees.elementAt(k+1)).intValue();
			x             = Double.valueOf((String)donnees.elementAt(k+2)).doubleValue();
			y             = Double.valueOf((String)donnees.elementAt(k+3)).doubleValue();
			z             = Double.valueOf((String)donnees.elementAt(k+4)).doubleValue();
			xm            = moy(donnees,2);
			ym            = moy(donnees,3);
			zm            = moy(donnees,4);
			distance      = longueurMolecule(donnees);
			// The size grows with the atom count. For 3 atoms (15 entries), 2^-1.5 ≈ 0.354, giving
			// 1.33·yM·0.646 ≈ 0.86·yM.
			taille        = 1.33*yM*(1-Math.pow(2,-donnees.size()/10.));
			// distance is twice the largest distance from the centre, so each coordinate ends up
			// within ±taille/2.
			x             = (x-xm)/distance*taille;
			y             = (y-ym)/distance*taille;
			z             = (z-zm)/distance*taille;
			atome[k/5]    = new Atome(
				(String)donnees.elementAt(k),
				n,
				x,y,z,
				taille/2,
				taille/distance/2
			);
			atome[k/5].tourne(10,-20,0);
		}
		// This runs after the loop because neighbour lists hold references into the fully built
		// atome array.
		atomesVoisins(donnees);
		actualiser();
	}
	void actualiser(){
		for(int k=0; k<atome.length; ++k)atome[k].actualiser();
	}
	void afficheFormule(int x, int y){
		int    m;
		String s = null;
		g.setFont(new Font("Times new roman", Font.BOLD, yM/15));
		// The left edge is clamped to 2 px so that long text is not drawn off screen.
		if((m = x-fm.stringWidth(nom)/2) < 2) m = 2;
		g.drawString(nom,m,y);
		y += 50;
		if(famille!=null){
			if((m = x-fm.stringWidth(s="( "+famille+" )")/2) < 2) m = 2;
			g.drawString(s,m,y-10);
			y += 50;
		}
		if(usuel!=null){
			if((m = x-fm.stringWidth(s="( "+usuel+" )")/2) < 2) m = 2;
			g.drawString(s,m,y-10);
			y += 50;
		}
		m = x;
		// Characters are drawn one at a time, offset by half the whole formula's width so it is
		// centred on x. Digits drop 10 px as subscripts, "+" rises 10 px, and "_" is shown as a
		// space.
		for(int k=0; k<formule.length(); ++k){
			s = String.valueOf(formule.charAt(k));
			if(s.equals("_")) s = " ";
			if((m-fm.stringWidth(formule)/2)<2)
				m = fm.stringWidth(formule)/2+2;
			try{
				Integer.parseInt(s);
				g.drawString(s, m-fm.stringWidth(formule)/2, y+10);
			}catch(NumberFormatException e){
				if(!s.equals("+"))
					g.drawString(s, m-fm.stringWidth(formule)/2, y);
				else
					g.drawString(s, m-fm.stringWidth(formule)/2, y-10);
			}
			m += fm.stringWidth(s);
		}
		// The mass line is skipped unless the summed mass is positive.
		if(calculMasse()>0)
		g.drawString(
			s="M = "+Af.afVal(calculMasse(),4)+" g/mol",
			x-fm.stringWidth(s)/2,
			y+50
		);
	}
	private void atomesVoisins(Vector donnees){
		double  x0,y0,z0,x,y,z,taille0,distance;
		String  s,s0;
		Vector  voisins = new Vector();
		for(int n0=0;n0<donnees.size()-1;n0+=5){
			voisins.removeAllElements();
			x0      = Double.valueOf((String)donnees.elementAt(n0+2)).doubleValue();
			y0      = Double.valueOf((String)donnees.elementAt(n0+3)).doubleValue();
			z0      = Double.valueOf((String)donnees.elementAt(n0+4)).doubleValue();
			s0      = (String)donnees.elementAt(n0);
			taille0 = Double.valueOf((String)donnees.elementAt(n0+1)).doubleValue();
			for(int k=0; k<donnees.size()-1; k+=5){
				if(n0==k) continue;
				s        = (String)donnees.elementAt(k);
				x        = Double.valueOf((String)donnees.elementAt(k+2)).doubleValue();
				y        = Double.valueOf((String)donnees.elementAt(k+3)).doubleValue();
				z        = Double.valueOf((String)donnees.elementAt(k+4)).doubleValue();
				distance = rac(car(x0-x)+car(y0-y)+car(z0-z));
				if(s0.equals("H")){
					// hydrogen keeps a single neighbour: stop searching once found
					if(formule.equals("H2")){
						voisins.addElement(atome[k/5]);
						// Setting k past the end exits the inner loop, so hydrogen keeps only its
						// first match.
						k = donnees.size();
					}else if(!s.equals("H")){
						if(distance<1.0){
							voisins.addElement(atome[k/5]);
							k = donnees.size();
						}
					}
				}else if(s0.equals("Cl")||s0.equals("S")||s0.equals("P")){
					if(distance<1.25)voisins.addElement(atome[k/5]);
				}else if(s0.equals("Br")||s0.equals("I")){
					if(distance<1.3) voisins.addElement(atome[k/5]);
				}else if(s0.equals("O")){
					if(s.equals("H")){
						if(distance<1.0) voisins.addElement(atome[k/5]);
					}else if(formule.equals("O2")){
						voisins.addElement(atome[k/5]);
					}else if(s.equals("O")&&taille0==2){
					}else if(distance<1.2){
						voisins.addElement(atome[k/5]);
					}
				}else if(s.equals("H")){
					if(distance<1.0) voisins.addElement(atome[k/5]);
				}else if(s.equals("C")||s.equals("O")||s.equals("N")){
					if(distance<1.2) voisins.addElement(atome[k/5]);
				}else if(s.equals("Br")||s.equals("I")){
					if(distance<1.25)voisins.addElement(atome[k/5]);
				}else{
					if(distance<1.2) voisins.addElement(atome[k/5]);
				}
			}
			atome[n0/5].setVoisins(voisins);
		}
	}
	private double calculMasse(){
		double masse = 12.0107;
		// A lone "C" formula returns a fixed mass without summing the atoms.
		if(formule.equals("C"))return masse;
		masse = 0;
		for(int k=0; k<atome.length; ++k)masse += atome[k].masse();
		return masse;
	}
	private double car(double q){
		return q*q;
	}

	private String format(String s){
		// The first character is upper-cased; an empty string throws
		// StringIndexOutOfBoundsException.
		s = s.substring(0,1).toUpperCase()+
		    ((s.length()>1)?s.substring(1):"");
		return s;
	}
	public String getFormule(){
		return formule;
	}
	String getNm(){
		// Lower-cases the name and replaces é and è with e.
		return ordre.toLowerCase().replace('é', 'e').replace('è', 'e');
	}
	String getNom(){
		return nom;
	}

	String getOrdre(){
		return ordre;
	}
	private double longueurMolecule(Vector donnees){
		double x,y,z,distance;
		double extension = 0;
		for(int k=0; k<donnees.size()-1; k+=5){
			x            = Double.valueOf((String)donnees.elementAt(k+2)).doubleValue();
			y            = Double.valueOf((String)donnees.elementAt(k+3)).doubleValue();
			z            = Double.valueOf((String)donnees.elementAt(k+4)).doubleValue();
			distance     = rac(car(x-xm)+car(y-ym)+car(z-zm));
			if(extension<distance)extension = distance;
		}
		// Twice the largest distance from the centre, i.e. a diameter, which is used as the
		// scaling divisor.
		return 2*extension;
	}
	private double moy(Vector donnees, int k0){
		double moy = 0;
		double pos_n = -10000;
		double pos_p = 10000;
		// With more than 20 atoms the centre is the midpoint of min and max; otherwise it is the
		// mean. For values 0, 1 and 5 these give 2.5 and 2.
		if(atome.length>20){
			for(int k=0; k<donnees.size()-1; k+=5){
				if(pos_p>Double.valueOf((String)donnees.elementAt(k+k0)).doubleValue())
				pos_p = Double.valueOf((String)donnees.elementAt(k+k0)).doubleValue();
				if(pos_n<Double.valueOf((String)donnees.elementAt(k+k0)).doubleValue())
				pos_n = Double.valueOf((String)donnees.elementAt(k+k0)).doubleValue();
			}
			return (pos_n+pos_p)/2;
		}
		for(int k=0; k<donnees.size()-1; k+=5)
		moy += Double.valueOf((String)donnees.elementAt(k+k0)).doubleValue();
		return moy/(donnees.size()/5);
	}

	void paint(double x,double y,double z){
		for(int k=0; k<atome.length; ++k)atome[k].tourne(x,y,z);
		// Sorting by z before painting means atoms later in the array are drawn over earlier ones.
		range();
		for(int k=0; k<atome.length; ++k)atome[k].paint();
	}
	private double rac(double x){
		return Math.sqrt(x);
	}
	private void range(){
		// Bubble sort in ascending z; each pass moves the largest remaining z to the end.
		for(int k1=1; k1<atome.length; ++k1)
		for(int k2=0; k2<atome.length-k1; ++k2)
		if(atome[k2].getZ()>atome[k2+1].getZ()){
			Atome t = atome[k2];
			atome[k2]     = atome[k2+1];
			atome[k2+1] = t;
		}
	}
	/**
	 * These values are static, so every Molecule draws with the graphics, metrics and size passed
	 * in the latest call.
	 */
	public static void setGraphics(
		Graphics graphics,
		FontMetrics metrics,
		int taille
	){
		g   = graphics;
		fm  = metrics;
		yM  = taille;
	}

}
