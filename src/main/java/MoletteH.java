/*
 * Horizontal slider that maps a thumb position on a track to a value between jm and jM and draws
 * itself as a bevelled thumb over a graduated track. The owner places the thumb with setX or
 * setPos and reads the value with getPos, and paint redraws the track, scale and thumb from the
 * current x. Radius and track length are static, so the last slider built sets them for every
 * instance.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class MoletteH {			// molette horizontale

	private static int  R, longueur;
	/**
	 * x0 is the left end of the track and x the thumb centre, kept between x0 and x0 + longueur.
	 */
	private int  x0, y, x, jm, jM;

	public MoletteH(int jm, int jM, int x, int y, int R, int L) {
		this.jm = jm;
		this.jM = jM;
		this.y = y;
		this.x0 = x;
		MoletteH.R = R;
		longueur = L;
		this.x = x0;
		}
	
	
	private void dessinePanBord(Graphics g, int i, int coul) {
	// Side bevel: a trapezoid from the thumb edge at 3R/2 inward to R, narrowing from full to half
	// height; i = -1 draws the left side and 1 the right.
	int x1[] = {x + 3 * i * R / 2, x + 3 * i * R / 2, x + i * R, x + i * R},
		y1[] = {y + R, y - R, y - R / 2, y + R / 2};
		g.setColor(new Color(100 + coul, 100 + coul, 255));
		g.fillPolygon(x1, y1, 4);
		g.setColor(Color.white);
		g.drawLine(x + i * R, y + R / 2, x + i * R, y - R / 2);
		}

	private void dessinePanHaut(Graphics g, int i, int j, int coul) {
	// Top or bottom bevel: j = -1 draws above the axis and 1 below, while i picks the half as in
	// dessinePanBord.
	int x1[] = {x + 3 * i * R / 2, x, x, x + i * R},
			y1[] = {y + j * R, y + j * R, y + j * 3 * R / 4, y + j * R / 2};
		g.setColor(new Color(100 + coul, 100 + coul, 255));
		g.fillPolygon(x1, y1, 4);
		g.setColor(Color.white);
		g.drawLine(x + i * R, y + j * R / 2, x, y + 3 * j * R / 4);
		g.drawLine(x + 3 * i * R / 2, y + j * R, x + i * R, y + j * R / 2);		
		}

	private void echelle(Graphics g) {
	double xEch;
		g.setFont(new Font("Times new roman", Font.BOLD, 14));
		g.fillRect(x0, y - 1, longueur, 2);
		// Eleven ticks at tenths of the track: 16 pixels tall at the ends, 12 at the middle and 8
		// elsewhere.
		for (int i = 0; i <= 10; i++) {
			xEch = (double) longueur * i / 10.;
			if (i % 10 == 0) g.drawLine((int) (x0 + xEch), y - 8,(int) (x0 + xEch), y + 8);
				else if (i == 5) g.drawLine((int) (x0 + xEch), y - 6, (int) (x0 + xEch), y + 6);
					 else g.drawLine((int) (x0 + xEch), y - 4, (int) (x0 + xEch), y + 4);
			}
		for (int i = 0; i <= 10; i++) {
			xEch = (double) longueur * i / 10.;
			if (i == 0) g.drawString("0%", (int) (x0 + xEch) - 2, y + R + 20);
				else if (i == 10)  g.drawString("100%", (int) (x0 + xEch) - 12, y + R + 20);
					 else if (i == 5) g.drawString("50%", (int) (x0 + xEch) - 9, y + R + 20);
			}
		g.drawString("Perspective", x0 + longueur / 2 - 40, y - R - 12);
		}	
	
	public double getPos() {
	// Linear map from pixels to value, clamped only at the top: with x0 = 35, length 268 and range
	// 0 to 50, x = 169 gives 25.
	double pos = jm + (x - (double) x0) * (jM - jm) / longueur;
		if (pos >= jM) pos = jM;
		return pos;
		}
	
	public int getY() {return y;}
	
	public void paint(Graphics g) {
	    int delta = R / 3, i = 0;
		
 		g.setColor(new Color(0xd2,0xe1,0xeb));
 		g.fillRoundRect(x0 - R, y - R + delta, longueur + 2 * R, 2 * R - 2 * delta, R, R);
		g.setColor(Color.black);
		for (int j = 0; j < 2; j++) g.drawRoundRect(x0 - R - j, y - R - j + delta,
                                                    longueur + 2 * R + 2 * j, 2 * R + 2 * j - 2 * delta, R + 2 * j, R + 2 * j);
		echelle(g);
	
		g.setColor(new Color(150, 150, 255));
		g.fillRect(x, y - R, 3 * R / 2, 2 * R);
		g.setColor(new Color(200, 200, 255));
		g.fillRect(x - 3 * R / 2, y - R, 3 * R / 2, 2 * R);

		// The four top and bottom bevels get red and green of 100, 133, 166 and 199, the two sides
		// 75 and 225, which shades the thumb.
		for (int j = 1; j > -2; j -= 2)
 			for (int k = -1; k < 2; k += 2) {
 				dessinePanHaut(g, k, j, i * 33);
 				i++;
 				}
		i = 0;
		for (int k = -1; k < 2; k += 2) {
 				dessinePanBord(g, k, -25 + i * 150);
 				i++;
 				}
		g.setColor(Color.white);
		g.drawLine(x - 1, y - 3 * R / 4 + 2, x - 1, y + 3 * R / 4 - 2);
		 g.setColor(Color.black);
		 g.drawLine(x + 1, y - 3 * R / 4 + 2, x + 1, y + 3 * R / 4 - 2);
 		g.setColor(Color.black);
		g.drawRect(x - 3 * R / 2, y - R, 3 * R - 1, 2 * R);
	}
		
	public void setPos(double pos) {
		// Inverse of getPos, clamped to the track at both ends.
		x = (int) (x0 + longueur * ((pos - jm) / (jM - jm)));
			if (x < x0) x = x0;
			if (x > x0 + longueur) x = x0 + longueur;
	}
	
	public void setX(int x) {
		this.x = x;
		if (this.x < x0) this.x = x0;
			if (this.x > x0 + longueur) this.x = x0 + longueur;
		}
}
