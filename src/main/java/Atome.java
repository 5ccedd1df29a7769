import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/*Un objet de la classe Atome représente un atome de la molécule affichée.
 * On peut afficher la molécule en appelant paint, qui affiche les liaisons
 * entre les Atomes et les Atomes eux-mêmes*/

class Atome
{  
   private String formule; //C, N, Np, O, H, Cl, S, P, Br, I, autre
   /**
    * These fields are shared by every atom; setValeurs and setGraphics must run before paint, or g
    * is null.
    */
   private static int X0, Y0; //centre de la figure
   private static double mult, psp, k;
   private double x0, y0, z0, x, y, z, l, Rc;
   private int n; //code servant à déterminer le type de liaison
   /**
    * Filled by setVoisins, which appends, so calling it twice lists each neighbour twice and draws
    * its bonds twice.
    */
   private Vector V = new Vector(); //liste des atomes voisins
   private static Graphics g;
   private static FontMetrics fm;
   
   //paramètres de l'atome
   public Atome(String formule, int n, double x0, double y0, double z0, 
       double l, double Rc)
   {
       this.formule=formule;
       this.n=n;
       // x, y, z start equal to the reference coordinates so the atom can be drawn before any
       // rotation.
       this.x0=x0; x=this.x0;
       this.y0=y0; y=this.y0;
       this.z0=z0; z=this.z0;
       this.l=l;
       this.Rc=Rc;
   }

   //redéfinir les valeurs de x0, y0 et z0 (pour la rotation)
   void actualiser()
   {   
       // tourne always starts from x0, y0, z0, so its angles are absolute until this call makes
       // the current position the new reference.
       x0=x; y0=y; z0=z;
   }
   
   //renvoie le carré d'un nombre
   private double car(double d) {return d*d;}
   
   //calcule la couleur d'un atome en fonction de sa formule et de z
   private int[] couleur()
   {
       // Grey level falls with z: at z=0, 255*1/5 gives 51, and at z=l it is 0. The 255*Z/m
       // channels stay within 0..255, as Color requires, only while z lies between -4l and l.
       double Z=1-z/l, m=5;
       int[] tabc=new int[3];
        
       if (formule.equals("C")) 
           {tabc[0]=(int)(255*Z/m); tabc[1]=tabc[0];
                    tabc[2]=tabc[0];}
        else if (formule.equals("O")) 
            {tabc[0]=255; tabc[1]=(int)(255*Z/m);
                    tabc[2]=tabc[1];}
        else if (formule.equals("N") || formule.equals("Np")) 
            {tabc[0]=(int)(255*Z/m); tabc[1]=tabc[0]; tabc[2]=255;}
        else if (formule.equals("H"))
            {tabc[0]=(int)(200+55*Z/m); tabc[1]=tabc[0];
                  tabc[2]=tabc[0];}
        else if (formule.equals("Cl"))
            {tabc[0]=(int)(255*Z/m); tabc[1]=255;
                   tabc[2]=tabc[0];}
        else if (formule.equals("S"))
            {tabc[0]=255; tabc[1]=255;
                    tabc[2]=(int)(255*Z/m);}
        else if (formule.equals("P"))
            {tabc[0]=255; tabc[1]=128;
                    tabc[2]=(int)(255*Z/m);}
        else if (formule.equals("Br"))
            {tabc[0]=100; tabc[1]=(int)(255*Z/m); tabc[2]=tabc[1];}
        else if (formule.equals("I"))
            {tabc[0]=128; tabc[1]=(int)(255*Z/m); tabc[2]=tabc[0];}
        else {tabc[0]=(int)(255*Z/m); tabc[1]=128; tabc[2]=tabc[1];}
        
        return tabc;
    }
    
    //renvoie la valeur du multiplicateur
    static double getMult() {return mult;}
    
    //renvoie n
    int getN() {return n;}
    
    //renvoie la valeur de psp
    static double getPsp() {return psp;}
    
    //renvoie x
    double getX() {return x;}
    
    //renvoie y
    double getY() {return y;}
    
    //renvoie z
    double getZ() {return z;}
    
    //renvoie la masse atomique d'un élément
    double masse()
    {
        // Any other formula gives -100000, so a total mass that includes it turns negative.
        double m=0;
        
        if (formule.equals("C")) m=12.0107;
        else if (formule.equals("O")) m=15.9994;
        else if (formule.equals("N") || formule.equals("Np")) m=14.0067;
        else if (formule.equals("H")) m=1.00794;
        else if (formule.equals("Cl")) m=35.453;
        else if (formule.equals("S")) m=32.065;
        else if (formule.equals("P")) m=30.9738;
        else if (formule.equals("Br")) m=79.904;
        else if (formule.equals("I")) m=126.9045;
        else m=-100000;
        
        return m;
    }
    
    //affiche la boule correspondant à l'atome, avec une couleur en fonction de sa formule et de z
    void paint()
    {
        int i;
        double rayonBoule;
        boolean AvecCerclePlus=false;
        int[] t;
        
        if (formule.equals("Np"))
        {
            AvecCerclePlus=true;
        }

        t=couleur();
        rayonBoule=k*mult*r(rayon(),z);
        
        // Liaisons situées à l'arrière de l'atome
        if (mult!=1)
        {
            // Back bonds are drawn first so the ball covers them, front bonds last so they lie
            // over it. With mult equal to 1 no bond is drawn.
            g.setColor(new Color(225,225,255));
            traceLiaisonsArriere(0.97*k*mult*rayon());
        }

        for (i=0; i<rayonBoule; i++)
        {
            /*dégradé : des disques de plus en plus petits et de plus en
             *  plus clairs */
            g.setColor(new Color((int)(t[0]+i*(255-t[0])/(1.5*rayonBoule)),
                         (int)(t[1]+i*(255-t[1])/(1.5*rayonBoule)),
                         (int)(t[2]+i*(255-t[2])/(1.5*rayonBoule))));
            // Each disc is 1 smaller in radius and its centre moves 0.25 left and up, so the light
            // spot sits upper left. The colour is two thirds of the way to white at i=rayonBoule.
            g.fillOval((int)(X0+r(k*x,z)-rayonBoule+0.75*i),(int)(Y0-r(k*y,z)
                        -rayonBoule+0.75*i),(int)(2*(rayonBoule-i)),(int)(2*(rayonBoule-i)));
        }
        
        if (AvecCerclePlus) 
        {
            g.setColor(Color.blue);
            /*placement d'un "+" proche de l'azote positif*/
            g.drawString("+",(int)(X0+r(k*x,z)+0.8*rayonBoule),
                                    (int)(Y0-r(k*y,z)-0.5*rayonBoule));
        }
        
        // Liaisons situées à l'avant de l'atome
        if (mult!=1) 
        {
            g.setColor(new Color(225,225,255));
            traceLiaisonsAvant(0.97*k*mult*rayon());
        }

    }
    
    //renvoie r(z), r donnant l'homothétie et z la 3ème coordonnée
    double r(double r, double z) 
    {
            // Perspective scaling with Y0 as depth scale: psp=0.5, Y0=200, z=40 gives a factor
            // 1.1.
            return r*(1+psp*z/Y0); 
    }

    //calcul de la racine carrée
    private double rac(double d) {return Math.sqrt(d);}
    
    //retourne la taille d'un atome, en bidouillant un peu...
    private double rayon()
    {
        double r=0, r0=1;
        
        if (formule.equals("C")) r=r0*Rc;
        else if (formule.equals("O")) r=r0*Rc;
        else if (formule.equals("N") || formule.equals("Np")) r=r0*Rc;
        else if (formule.equals("H")) r=0.64*r0*Rc;
        else if (formule.equals("Cl")) r=1.25*r0*Rc;
        else if (formule.equals("S")) r=1.25*r0*Rc;
        else if (formule.equals("P")) r=1.25*r0*Rc;
        else if (formule.equals("Br")) r=1.275*r0*Rc;
        else if (formule.equals("I")) r=1.3*r0*Rc;
        else r=Rc;

        return r;
    }

    //initialise g et fm
    static void setGraphics(Graphics gr, FontMetrics fmet)
    {
       g=gr;
       fm=fmet;
    }
    
    //initialise le multiplicateur
    static void setMult(double i) {mult=i;}
    
    //initialise psp
    static void setPsp(double d)
    {
        psp=d;
        // k shrinks the whole figure as perspective grows, e.g. psp=0.9 gives k=0.9.
        k=1-psp/9;
    }
    
    //redéfinit les constantes statiques
    static void setValeurs(int X, int Y, int m, double p)
    {
        X0=X; Y0=Y;
        mult=m;
        psp=p;
        k=1-psp/9;
    }
    
    //ajout d'un voisin à la liste V
    void setVoisins(Vector v)
    {
       for (int i=0; i<v.size(); i++)
       {
           V.addElement(v.elementAt(i));
       }
    }
        
    /*x, y et z deviennent les coordonnées de l'atome dans le plan observateur
     *après une rotation de a autour de Ox, b autour de Oy, c autour de Oz */
    void tourne(double a, double b, double c)
    {
        double xp=x0;
        double yp=y0;
        double zp=z0;
        
        // Un coup pour Ox, Oy puis Oz
        // ( Oz ~~ direction observateur).
        // (Oy ~~ Verticale).
        
        double xp1=xp;
        double yp1=(yp*Trg.sin(a)+zp*Trg.cos(a));
        double zp1=(yp*Trg.cos(a)-zp*Trg.sin(a));

        double xp2=xp1*Trg.cos(b)-yp1*Trg.sin(b);
        double yp2=xp1*Trg.sin(b)+yp1*Trg.cos(b);
        double zp2=zp1;
        
        double xp3=xp2*Trg.cos(c)+zp2*Trg.sin(c);
        double yp3=yp2;
        double zp3=zp2*Trg.cos(c)-xp2*Trg.sin(c);
        
        x=xp3; y=zp3; z=yp3;
    }
    
    // dessine une liaison dative fleche <-- ou -->
    private void traceDative(double xA, double xB, 
                             double xC, double yA, double yB, 
                             double yC, double zA, double zB,
                             double zC, double t, double l)
    {
        // Seven-point arrow: the tip is at the bond start on this atom, the head is widest one Rc
        // further along, and the shaft runs to the midpoint.
        int[] x=new int[] {  (int)(X0+r(xA,zA)), 
                             (int)(X0+r(   xB+(2+l/2)*Math.sin(t),zB)),
                             (int)(X0+r(   xB+2*Math.sin(t),zB)),
                             (int)(X0+r((xA+xC)/2+2*Math.sin(t),
                                              (zA+zC)/2)),
                             (int)(X0+r((xA+xC)/2-2*Math.sin(t),
                                              (zA+zC)/2)),
                             (int)(X0+r(   xB-2*Math.sin(t),zB)),
                             (int)(X0+r(   xB-(2+l/2)*Math.sin(t),zB))   };

        // y is negated because screen y grows downward.
        int[] y=new int[] {  (int)(Y0+r(-yA,zA)), 
                             (int)(Y0+r(-yB+(2+l/2)*Math.cos(t),zB)),
                             (int)(Y0+r(-yB+2*Math.cos(t),zB)),
                             (int)(Y0+r(-(yC+yA)/2+2*Math.cos(t),
                                               (zA+zC)/2)),
                             (int)(Y0+r(-(yC+yA)/2-2*Math.cos(t),
                                               (zA+zC)/2)),
                             (int)(Y0+r(-yB-2*Math.cos(t),zB)),
                             (int)(Y0+r(-yB-(2+l/2)*Math.cos(t),zB))  }; 

        g.fillPolygon(x,y,7);
    }
    
    /*trace une liaison à partir du centre d'un atome vers un autre*/
    private void traceLiaison(double xB, double xC, double yB, double yC, 
                                    double zB, double zC, double t, int nb, 
                                    int z)
    /*t est un angle entre Ox et BC, z est un décalage multiple de 6 qui prend
     *les valeurs 0, 6 ou 12, nb est un décalage qui dépend du type de liaison
     *entre le premier atome et le deuxième*/
    {	
	/*les coordonnées des sommets du polygone sont trouvées en tenant compte
        *des paramètres précédents*/
	int[] x=new int[] {(int)(X0+r((xB+(nb-z)*Math.sin(t)),zB)),
                                    (int)(X0+r((xB+xC)/2+(nb-z)*Math.sin(t),
                                              (zB+zC)/2)),
                                    (int)(X0+r((xB+xC)/2+(nb-z-4)*Math.sin(t),
                                              (zB+zC)/2)),
                                    (int)(X0+r((xB+(nb-z-4)*Math.sin(t)),zB)) };

        int[] y=new int[] {(int)(Y0+r(-yB+(nb-z)*Math.cos(t),zB)),
                                    (int)(Y0+r(-(yC+yB)/2+(nb-z)*Math.cos(t),
                                               (zB+zC)/2)),
                                    (int)(Y0+r(-(yC+yB)/2+(nb-z-4)*Math.cos(t),
                                               (zB+zC)/2)),
                                    (int)(Y0+r(-yB+(nb-z-4)*Math.cos(t),zB)) }; 
			
        // Each strip is 4 wide, from nb-z to nb-z-4 across the bond, and stops at the midpoint;
        // the neighbour draws the other half.
        g.fillPolygon(x, y, 4);
    }
    
    /*trace les liaisons vers les atomes voisins situés
     *à "l'arrière" de l'atome*/
    private void traceLiaisonsArriere(double Rc)
    {
       double longueur, lg2D;
       double xC, yC, zC, xD, yD, zD, t;
       int i, n2, n;
        /*Rc est un rayon légèrement plus faible que le rayon de l'atome
         *pour que le cercle de la liaison soit juste caché sous l'atome*/
        
        if (V.size()>0)
        {
            n=2;
            
            for (i=0; i<V.size(); i++) {
                n2=((Atome)V.elementAt(i)).getN();
                if (this.n==n2)
                {
                  // nb centres the strips across the bond. Single bond nb=2 gives -2..2. Double
                  // nb=5 gives 1..5 and -5..-1. Triple nb=8 gives 4..8, -2..2 and -8..-4.
                  // Different codes give nb=2.
                  if (this.n<4) n=3*this.n-1;
                  else n=5;
                } else n=2;
                xD=((Atome)V.elementAt(i)).getX();
                yD=((Atome)V.elementAt(i)).getY();
                zD=((Atome)V.elementAt(i)).getZ();
                    
                /*trouver la longueur de la liaison entre l'atome (le cercle) 
                  * et l'atome voisin proche d'où sort la liaison.*/
                longueur=rac(car(xD-x)+car(yD-y)+car(zD-z));
                lg2D=rac(car(xD-x)+car(yD-y));
                        
                /*xC, yC et zC sont les coordonnées du point de départ de la
                  *liaison, à la distance Rc du centre de l'atome*/
                xC=x+Rc/longueur*(xD-x); yC=y+Rc/longueur*(yD-y); zC=z+Rc/longueur*(zD-z);

                // lg2D is the length seen on screen; 0 means the bond points at the viewer, and t
                // is set to 0.
                if (lg2D==0) t=0;
                else {
                           // asin only covers -pi/2..pi/2, so bonds going left use pi minus it to
                           // get every direction.
                           if (xD>=x) t=Math.asin((yD-y)/lg2D);
                           else t=Math.PI-Math.asin((yD-y)/lg2D);
                     }
                // Neighbours with zD<=z are drawn here and those with zD>z in traceLiaisonsAvant,
                // so each bond half is drawn exactly once.
                if (zD<=z)
                {
                  // An arrow is drawn only from the atom whose code is 100 times its neighbour's.
                  // The neighbour finds no match and draws one plain strip.
                  if (this.n==100*n2)
                     traceDative(k*xC,k*(xC+Rc/longueur*(xD-x)),k*xD,
                                 k*yC,k*(yC+Rc/longueur*(yD-y)),k*yD,
                                 k*zC,k*(zC+Rc/longueur*(zD-z)),k*zD,
                                 t,k*Rc);
                  else
                  {
                  traceLiaison(k*xC,k*xD,k*yC,k*yD,k*zC,k*zD,t,n,0);
                  if (this.n>1 && n2==this.n)
                    traceLiaison(k*xC,k*xD,k*yC,k*yD,k*zC,k*zD,t,n,6); 
                    /*un deuxième trait si on a une liaison double ou triple*/
                  if (this.n==3 && n2==this.n)
                        traceLiaison(k*xC,k*xD,k*yC,k*yD,k*zC,k*zD,t,n,12); 
                    /*un troisième trait si c'est une liaison triple*/
                  }
                }
            }
        }     
    }
    
    /*trace les liaisons vers les atomes voisins situés
     *"à l'avant" de l'atome*/
    private void traceLiaisonsAvant(double Rc)
    {
       double longueur, lg2D;
       double xC, yC, zC, xD, yD, zD, t;
       int i, n2, n;
        /*Rc est un rayon légèrement plus faible que le rayon de l'atome
         *pour que le cercle de la liaison soit juste caché sous l'atome*/
        if ( V.size()>0)
        {
            n=2;
            for (i=0; i<V.size(); i++)
            {
                n2=((Atome)V.elementAt(i)).getN();
                if (this.n==n2)
                {
                  if (this.n<4) n=3*this.n-1;
                  else n=5;
                }
                else n=2;
                xD=((Atome)V.elementAt(i)).getX();
                yD=((Atome)V.elementAt(i)).getY();
                zD=((Atome)V.elementAt(i)).getZ();
                        
                /*trouver la longueur de la liaison entre l'atome (le cercle) 
                  * et l'atome voisin proche d'où sort la liaison.*/
                longueur=rac(car(xD-x)+car(yD-y)+car(zD-z));
                lg2D=rac(car(xD-x)+car(yD-y));
                        
                /*xC, yC et zC sont les coordonnées du point de départ de la
                  *liaison, à la distance Rc du centre de l'atome*/
                xC=x+Rc/longueur*(xD-x); 
                yC=y+Rc/longueur*(yD-y); 
                zC=z+Rc/longueur*(zD-z);

                if (lg2D==0) t=0;
                else {
                           if (xC>=x) t=Math.asin((yD-y)/lg2D);
                           else t=Math.PI-Math.asin((yD-y)/lg2D);
                     }
                if (zD>z)
                { 
                  if (this.n==100*n2)
                   traceDative(k*xC,k*(xC+Rc/longueur*(xD-x)),k*xD,
                               k*yC,k*(yC+Rc/longueur*(yD-y)),k*yD,
                               k*zC,k*(zC+Rc/longueur*(zD-z)),k*zD,
                                 t,k*Rc);
                  else {
                         traceLiaison(k*xC,k*xD,k*yC,k*yD,k*zC,k*zD,t,n,0);
                         if (this.n>1 && n2==this.n)
                           traceLiaison(k*xC,k*xD,k*yC,k*yD,k*zC,k*zD,t,n,6); 
                             /*un deuxième trait si on a une liaison double ou triple*/
                         if (this.n==3 && n2==this.n)
                           traceLiaison(k*xC,k*xD,k*yC,k*yD,k*zC,k*zD,t,n,12);
                             /*un troisième trait si c'est une liaison triple*/
                       }
                }
            }
        }     
    }    

}
