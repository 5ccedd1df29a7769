/*
 * Checks the rules the applet's jobs depend on, each against a small molecules.dat written to a
 * temporary folder: which entries the list shows and how names are capitalised, the bond polygons
 * for each bond order, that the atom in front is drawn last, and rounding to significant digits.
 * The applet is started through `MoleculesTest.demarre`, with that folder as its code base.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on: the parser, the bonds, the drawing order, the rounding. */
class ReglesTest {

	@TempDir
	Path dossier;

	Molecules demarre(String dat) throws Exception {
		// With a null argument nothing is written, so the folder has no molecules.dat.
		if (dat != null) Files.writeString(dossier.resolve("molecules.dat"), dat);
		return MoleculesTest.demarre(dossier.toUri().toURL(), null);
	}

	/**
	 * Returns the shared list from `MoleculesTest`, which holds only the strings from this paint
	 * because `image` clears it first.
	 */
	List<String> textes(Molecules m, String nom) {
		MoleculesTest.choisit(m, nom);
		MoleculesTest.image(m);
		return MoleculesTest.textes;
	}

	@Test
	void lecture() throws Exception {
		assertEquals(List.of("Hydrogène (chlorure)", "Autres... "), MoleculesTest.liste(demarre(null)), "no file");
		Molecules m = demarre("""
			Nom b_seul;seul;C
			C 1 0 0 0
			Nom a_deux;deux;CO;famille;usuel
			C 1 0 0 0
			O 1 0.8 0 0
			Nom hcl;chlorure_d'hydrogène;HCl
			H 1 0 0 0
			Cl 1 0.945 0 0
			Nom c_inconnu;inconnu;CX
			C 1 0 0 0
			X 1 0.8 0 0
			Fin
			""");
		// Underscores become spaces, the first letter is capitalised and the entries are sorted.
		// The one-atom entry b_seul is expected to be absent.
		assertEquals(List.of("A deux", "C inconnu", "Hcl", "Autres... "), MoleculesTest.liste(m));
		assertTrue(textes(m, "A deux").containsAll(List.of("Deux", "( Famille )", "( Usuel )", "M = 28.01 g/mol")));
		List<String> hcl = textes(m, "Hcl");
		assertTrue(hcl.containsAll(List.of("Chlorure d'hydrogène", "M = 36.46 g/mol")), hcl.toString());
		assertFalse(hcl.stream().anyMatch(s -> s.startsWith("( ")), "no family, no common name");
		assertFalse(textes(m, "C inconnu").stream().anyMatch(s -> s.startsWith("M = ")), "no mass with an unknown element");
	}

	@Test
	void liaisons() throws Exception {
		Molecules m = demarre("""
			Nom simple;simple;C2
			C 1 0 0 0
			C 1 1.1 0 0
			Nom double;double;C2
			C 2 0 0 0
			C 2 1.1 0 0
			Nom triple;triple;C2
			C 3 0 0 0
			C 3 1.1 0 0
			Nom hydrogene;hydrogene;C2H
			C 1 0 0 0
			H 1 0.8 0 0
			C 1 1.6 0 0
			Nom datif;datif;NH
			Np 100 0 0 0
			H 1 0.75 0 0
			Fin
			""");
		// The bond polygons are only drawn in the compact model, so the model is toggled once
		// before counting.
		m.actionPerformed(new ActionEvent(m.modele, ActionEvent.ACTION_PERFORMED, ""));
		String[] noms = {"Simple", "Double", "Triple", "Hydrogene", "Datif"};
		// Two polygons per bond line: one for a single bond, two for a double and three for a
		// triple. C-H-C gives three halves, and the dative Np-H bond gives a 4 and a 7.
		List<?>[] attendues = {List.of(4, 4), List.of(4, 4, 4, 4), List.of(4, 4, 4, 4, 4, 4), List.of(4, 4, 4), List.of(4, 7)};
		for (int i = 0; i < noms.length; i++) {
			MoleculesTest.choisit(m, noms[i]);
			MoleculesTest.textes.clear();
			assertEquals(attendues[i], MoleculesTest.liaisons(m), noms[i]);
		}
		// `textes` is cleared on each pass, so this list holds only what the last molecule, Datif,
		// drew.
		assertEquals(List.of("+"), MoleculesTest.textes, "beside Np");
	}

	@Test
	void ordreDeDessin() throws Exception {
		Molecules m = demarre("""
			Nom z;z;CO
			O 1 0 0 0.5
			C 1 0 0 0
			Fin
			""");
		MoleculesTest.choisit(m, "Z");
		MoleculesTest.liaisons(m);
		// The oxygen sits at z 0.5, in front of the carbon at 0, so its oval must be the last one
		// filled.
		assertTrue(MoleculesTest.dernierOvale.getRed() > MoleculesTest.dernierOvale.getGreen(), "the front oxygen drawn last");
	}

	@Test
	void arrondi() {
		// `afVal` keeps four significant digits. Large or small magnitudes switch to "mantissa e
		// exponent", as in 12345.678 giving 1.235 e4.
		assertEquals("18.02", Af.afVal(18.01528, 4));
		assertEquals("0.1235", Af.afVal(0.123456, 4));
		assertEquals("1.235 e4", Af.afVal(12345.678, 4));
		assertEquals("1.234 e-3", Af.afVal(0.001234, 4));
		assertEquals("-3.142", Af.afVal(-3.14159, 4));
		assertEquals("0", Af.afVal(0, 4));
	}
}
