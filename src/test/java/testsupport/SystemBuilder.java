package testsupport;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes synthetic CHARMM36-named membranes as .gro (nm). Lipid sites: square grid, spacing 0.8,
 * site (i,j) at ((i+.5)*.8, (j+.5)*.8), type types[(i+j)%n] (*PE: NH3 head, *PG: OC3 at N, else
 * choline).
 * Per leaflet, u = +1 upper, -1 lower, zm = midplane: P at zm+u*2.2 (P-P thickness 4.4 + shift);
 * P->N = (0.32, 0, u*0.24), |PN| = 0.4, 36.87 deg to the membrane plane (53.13 to the outward
 * normal), xy part along +x. Tails straight along z, C2k at x-0.15, C3k at x+0.15, height
 * zm+u*(0.1+(carbons-k)*0.125); every H lies in its carbon's xy plane, so S_CD = -0.5 exactly.
 * Glycerol C2/C3 at zm+u*1.75, C1 at zm+u*1.9.
 * Layout in z: water slab, bilayer (atoms within 2.9 of zm), water slab [, bilayer, water slab].
 * Water on a 0.32 nm lattice; atom order: peptide, lipids by leaflet (lowest first), SOL, K, CL.
 */
public class SystemBuilder {

	/**
	 * PP_THICKNESS is 2 * P_Z. HALF bounds every lipid atom: the highest, C13 of choline, is at
	 * 2.2 + 0.24 + 0.15 = 2.59.
	 */
	public static final double SPACING = 0.8, P_Z = 2.2, PP_THICKNESS = 4.4, PN_ANGLE_TO_PLANE = 36.87,
			SCD = -0.5, HALF = 2.9, LATTICE = 0.32;
	static final String[] RES = {"ALA", "LEU", "LYS", "LEU", "ALA"};
	/** A helix with complete heavy atoms for gmx pdb2gmx, its GLY (hydrophobic) on one face. */
	public static final String[] PORE_PEPTIDE = {"GLY", "ALA", "ALA", "GLY", "GLY", "ALA", "ALA", "GLY", "ALA", "ALA"};
	static final String[] PEP = {"N", "H", "CA", "HA", "CB", "C", "O"};
	static final double[][] PEPG = {{.16, -25, -.05}, {.2, -35, -.14}, {.23, 0, 0}, {.3, 10, .08},
		{.33, -10, -.05}, {.17, 30, .06}, {.2, 40, .16}};	// radius, angle (deg), dz of each atom

	public int nx, ny;
	public String[] types;
	public boolean doubleBilayer;
	/** Waters per compartment (single: half below, half above; double: outer split, inner). */
	public int waters;
	/** Ions of the outer (or only) compartment, split below/above, and of the inner one. */
	public int kOut, clOut, kIn, clIn;
	/** Residues of a helix (rise 0.15) in the lowest bilayer at the box centre, whose sites within
	 * 0.5 nm stay empty; 0 = none. */
	public int peptide;
	/** Tilts the peptide by this (degrees) about y through its centre. With 19 residues (5 turns)
	 * its first and last residues line up, so its backbone (first to last) tilt is this. */
	public double peptideTilt;
	/** The peptide's residue names, repeated along it (GLY residues have no CB). */
	public String[] residues = RES;
	/** Moves every upper leaflet up by this (nm). */
	public double shift;
	/** Carbons of each tail: C22..C2<carbons>, C32..C3<carbons> (12: DL lipids). */
	public int carbons = 12;
	/** "GROMOS": Berger DMPC lipids, "Martini": DLPC/DMPC beads, instead of CHARMM36 (uaLipid). */
	public String ff = "CHARMM";
	/** Leans the GROMOS/Martini tails 36.87 deg off the normal (uaLipid). */
	public boolean tilt;
	/** 0-based number (in atom order) of a lipid mirrored into the other leaflet of its bilayer
	 * (a flip-flop; it keeps its place in the atom order and in leaflets); -1 = none. */
	public int flip = -1;
	/** Filled by gro(): box (nm), bilayer midplanes z (nm), 1-based atom numbers per leaflet. */
	public double[] box = new double[3], midplanes;
	public List<List<Integer>> leaflets;
	List<String> lines;

	public SystemBuilder(int nx, int ny, String... types) {
		this.nx = nx;
		this.ny = ny;
		this.types = types;
	}

	/** One frame titled "t= time". */
	public String gro(double time) {
		// nb bilayers separate ns = nb + 1 solvent compartments, lowest first.
		int nb = doubleBilayer ? 2 : 1, ns = nb + 1;
		box[0] = nx * SPACING;
		box[1] = ny * SPACING;
		int[] w = new int[ns], k = new int[ns], cl = new int[ns];
		// An odd count puts the extra one above. For example, 41 waters gives 20 below and 21
		// above.
		w[0] = waters / 2; w[nb] = waters - waters / 2;
		k[0] = kOut / 2; k[nb] = kOut - kOut / 2;
		cl[0] = clOut / 2; cl[nb] = clOut - clOut / 2;
		// The middle compartment of a double bilayer gets the full waters and the inner ions.
		if (doubleBilayer) { w[1] = waters; k[1] = kIn; cl[1] = clIn; }
		// Lattice sites per row. For example, 1.6 nm gives 5 per row and 25 per layer. At least 1,
		// so a 0 x 0 box still places solvent.
		int lx = Math.max(1, (int) (box[0] / LATTICE)), ly = Math.max(1, (int) (box[1] / LATTICE));
		double[] z0 = new double[ns];
		midplanes = new double[nb];
		double z = 0;
		for (int s = 0; s < ns; s++) {
			z0[s] = z;
			// Each compartment is at least one layer thick, even when empty. For example, 22
			// molecules on 25 sites take one 0.32 nm layer.
			z += Math.max(1, Math.ceil((w[s] + k[s] + cl[s]) / (double) (lx * ly))) * LATTICE;
			// A bilayer takes 2 * HALF = 5.8 nm with its midplane in the middle.
			if (s < nb) { midplanes[s] = z + HALF; z += 2 * HALF; }
		}
		box[2] = z;
		lines = new ArrayList<String>();
		leaflets = new ArrayList<List<Integer>>();
		double cx = box[0] / 2, cy = box[1] / 2;
		// The peptide loop needs midplanes, so it runs after the z layout. Residues turn 100
		// degrees and rise 0.15 nm, centred on the lowest midplane.
		for (int r = 0; r < peptide; r++) {
			double a = Math.toRadians(100 * r), zr = midplanes[0] + (r - (peptide - 1) / 2.0) * 0.15;
			for (int i = 0; i < PEP.length; i++) {
				// Tilt rotates the (dx, dz) offset about y through the helix centre.
				double b = a + Math.toRadians(PEPG[i][1]), t = Math.toRadians(peptideTilt);
				double dx = PEPG[i][0] * Math.cos(b), dz = zr + PEPG[i][2] - midplanes[0];
				if (!PEP[i].equals("CB") || !residues[r % residues.length].equals("GLY"))
					atom(residues[r % residues.length], PEP[i], cx + dx * Math.cos(t) + dz * Math.sin(t), cy + PEPG[i][0] * Math.sin(b),
							midplanes[0] + dz * Math.cos(t) - dx * Math.sin(t));
			}
			// res advances once per residue, even for a GLY with no CB.
			res++;
		}
		int lip = 0;
		for (int b = 0; b < nb; b++)
			for (int u = -1; u <= 1; u += 2) {
				List<Integer> leaf = new ArrayList<Integer>();
				leaflets.add(leaf);
				for (int j = 0; j < ny; j++)
					for (int i = 0; i < nx; i++) {
						double x = (i + .5) * SPACING, y = (j + .5) * SPACING;
						// Only the lowest bilayer leaves sites empty around the peptide.
						if (b == 0 && peptide > 0 && Math.hypot(x - cx, y - cy) < 0.5)
							continue;
						int first = lines.size() + 1;
						// lip counts lipids across all leaflets in atom order. The flipped lipid
						// turns to -u but stays in the current leaflet list.
						int v = lip++ == flip ? -u : u;
						// shift follows the lipid's own direction, so a lipid flipped upward also
						// moves up.
						lipid(types[(i + j) % types.length], x, y, midplanes[b] + (v > 0 ? shift : 0), v);
						for (int a = first; a <= lines.size(); a++)
							leaf.add(a);
					}
			}
		for (int s = 0; s < ns; s++)
			for (int m = 0; m < w[s]; m++) {
				double[] p = site(m, lx, ly, z0[s]);
				atom("SOL", "OW", p[0], p[1], p[2]);
				atom("SOL", "HW1", p[0] + .08, p[1] + .05, p[2]);
				atom("SOL", "HW2", p[0] - .08, p[1] + .05, p[2]);
				res++;
			}
		// All K come before all CL, and each follows compartment order.
		for (int c = 0; c < 2; c++)
			for (int s = 0; s < ns; s++)
				for (int m = 0; m < (c == 0 ? k[s] : cl[s]); m++) {
					// In each compartment, K take the sites after the waters and CL those after
					// the K, so no two molecules share a site.
					double[] p = site(w[s] + (c == 0 ? 0 : k[s]) + m, lx, ly, z0[s]);
					String n = c == 0 ? "K" : "CL";
					atom(n, n, p[0], p[1], p[2]);
					res++;
				}
		StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "t= %.3f\n%5d\n", time, lines.size()));
		for (String l : lines)
			sb.append(l).append('\n');
		// Resetting res makes the next gro() number residues from 1 again.
		res = 0;
		return sb.append(String.format(Locale.ROOT, "%10.5f%10.5f%10.5f\n", box[0], box[1], box[2])).toString();
	}

	static double[] site(int m, int lx, int ly, double z0) {
		// Fills x along a row, then rows in y, then layers in z. For example, m = 27 with lx = ly
		// = 5 gives column 2, row 0, layer 1.
		return new double[] {(m % lx + .5) * LATTICE, (m / lx % ly + .5) * LATTICE, z0 + (m / (lx * ly) + .5) * LATTICE};
	}

	int res;	// 0-based index of the residue being written
	String resName;

	void atom(String rn, String name, double x, double y, double z) {
		// Fixed .gro columns. Residue and atom numbers wrap at 100000 to stay within 5 digits.
		lines.add(String.format(Locale.ROOT, "%5d%-5s%5s%5d%8.3f%8.3f%8.3f", (res + 1) % 100000, rn, name,
				(lines.size() + 1) % 100000, x, y, z));
	}

	/** A heavy atom and its hydrogens (names[1..]) at 0.109 in its xy plane, first at angle a. */
	void group(double a, double x, double y, double z, String... names) {
		atom(resName, names[0], x, y, z);
		// A trailing null name drops the last hydrogen slot. The last tail carbon passes a third
		// name and the others pass null.
		int n = names[names.length - 1] == null ? names.length - 2 : names.length - 1;
		for (int h = 0; h < n; h++) {
			// Hydrogens are spread evenly around the heavy atom.
			double b = a + 2 * Math.PI * h / n;
			atom(resName, names[h + 1], x + .109 * Math.cos(b), y + .109 * Math.sin(b), z);
		}
	}

	void lipid(String type, double x, double y, double zm, int u) {
		resName = type;
		if (!ff.equals("CHARMM")) {
			uaLipid(type, x, y, zm, u);
			return;
		}
		// P sits at zm + u * 2.2, and N at P + (0.32, 0, u * 0.24).
		double p = zm + u * P_Z, vx = .32, vz = u * .24;
		double xn = x + vx, nz = p + vz, q = Math.PI / 2, m = Math.PI / 3;
		if (type.endsWith("PG"))
			group(0, xn, y, nz, "OC3", "HO3");
		else if (type.endsWith("PE"))
			group(0, xn, y, nz, "N", "HN1", "HN2", "HN3");
		else {
			atom(type, "N", xn, y, nz);
			// C13 sits 0.15 nm farther out along u than N.
			group(0, xn, y, nz + u * .15, "C13", "H13A", "H13B", "H13C");
			group(m, xn + .075, y + .13, nz, "C14", "H14A", "H14B", "H14C");
			group(-m, xn + .075, y - .13, nz, "C15", "H15A", "H15B", "H15C");
		}
		group(q, x + .75 * vx, y, p + .75 * vz, "C12", "H12A", "H12B");
		group(q, x + .5 * vx, y, p + .5 * vz, "C11", "H11A", "H11B");
		atom(type, "P", x, y, p);
		atom(type, "O13", x, y + .14, p);
		atom(type, "O14", x, y - .14, p);
		atom(type, "O12", x + .25 * vx, y, p + .25 * vz);
		atom(type, "O11", x, y, zm + u * 2.05);
		group(q, x, y, zm + u * 1.9, "C1", "HA", "HB");
		for (int t = 2; t <= 3; t++) {
			// Tail 2 lies at x - 0.15 and tail 3 at x + 0.15.
			double xt = x + (t == 2 ? -.15 : .15);
			if (t == 2)
				group(q, xt, y, zm + u * 1.75, "C2", "HS");
			else
				group(q, xt, y, zm + u * 1.75, "C3", "HX", "HY");
			atom(type, "O" + t + "1", xt, y, zm + u * 1.6);
			atom(type, "C" + t + "1", xt, y, zm + u * 1.475);
			atom(type, "O" + t + "2", xt + (t == 2 ? -.12 : .12), y, zm + u * 1.475);
			String hs = t == 2 ? "RST" : "XYZ";
			// With 12 carbons, C22 is at zm + u * 1.35 and C212 at zm + u * 0.1, each 0.125 nm
			// apart.
			for (int c = 2; c <= carbons; c++)
				group(q, xt, y, zm + u * (.1 + (carbons - c) * .125), "C" + t + c, "H" + c + hs.charAt(0), "H" + c + hs.charAt(1),
						c == carbons ? "H" + c + hs.charAt(2) : null);
		}
		res++;
	}

	/**
	 * Berger DMPC (DMPC_berger names) or Martini lipid: N/NC3 (Martini *PG: GL0) and P/PO4 as in
	 * lipid(), Martini GL1/GL2
	 * at zm+u*1.75; tail t (1, 2) from (x-+.15, y, zm+u*1.5) inward along axis a in steps of .1 (Berger
	 * C<t>1..C<t>14, zig-zag +-.05 along p) or .5 (Martini C1A..C3A, C1B..C3B). Untilted a = -u*z, p = x:
	 * S_CD = -0.5, bond P2 = 1. United-atom S_CD = (d_z^2 + 2n_z^2 - 1)/2 (d: H-C-H bisector = +-p, n: C-C-C
	 * plane normal, tetrahedral H). With tilt: tail 1 a = (0,.6,-.8u), p = x, n_z^2 = .36: S_CD = -0.14;
	 * tail 2 a = (.6,0,-.8u), p = (.8,0,.6u), d_z^2 = .36: S_CD = -0.32; bond P2 = (3*.64-1)/2 = 0.46.
	 */
	void uaLipid(String type, double x, double y, double zm, int u) {
		boolean cg = ff.equals("Martini");
		// s and c are the sine and cosine of 36.87 degrees (0.6, 0.8), or 0 and 1 untilted.
		double p = zm + u * P_Z, s = tilt ? .6 : 0, c = tilt ? .8 : 1;
		atom(type, cg ? (type.endsWith("PG") ? "GL0" : "NC3") : "N", x + .32, y, p + u * .24);
		atom(type, cg ? "PO4" : "P", x, y, p);
		for (int t = 1; t <= 2; t++) {
			double xt = x + (t == 1 ? -.15 : .15), z0 = zm + u * 1.5;
			if (cg)
				atom(type, "GL" + t, xt, y, zm + u * 1.75);
			for (int k = 0; k < (cg ? 3 : 14); k++) {
				// Berger carbons zig-zag by +-0.05 nm, and Martini beads do not.
				double a = k * (cg ? .5 : .1), d = cg ? 0 : k % 2 == 0 ? .05 : -.05;
				String n = cg ? "C" + (k + 1) + (t == 1 ? "A" : "B") : "C" + t + (k + 1);
				if (t == 1)
					atom(type, n, xt + d, y + a * s, z0 - u * a * c);
				else
					atom(type, n, xt + a * s + d * c, y, z0 - u * (a * c - d * s));
			}
		}
		res++;
	}

	/** Writes the frames one after another: one .gro, or a multi-frame .gro trajectory. */
	public static void write(Path out, String... frames) throws IOException {
		Files.writeString(out, String.join("", frames));
	}

	/** A .ndx with groups leaflet1, leaflet2, ... (lowest leaflet first) of the last gro(). */
	public void index(Path out) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int l = 0; l < leaflets.size(); l++) {
			sb.append("[ leaflet").append(l + 1).append(" ]");
			for (int i = 0; i < leaflets.get(l).size(); i++)
				sb.append(i % 15 == 0 ? "\n" : " ").append(leaflets.get(l).get(i));
			sb.append('\n');
		}
		Files.writeString(out, sb);
	}

	/** Writes the README examples into args[0] (default examples/). */
	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args.length > 0 ? args[0] : "examples");
		Files.createDirectories(dir);
		SystemBuilder b = new SystemBuilder(2, 2, "DLPC", "DLPE");
		b.waters = 40;
		b.kOut = b.clOut = 2;
		write(dir.resolve("bilayer.gro"), b.gro(0));
		b.index(dir.resolve("leaflets.ndx"));
		b = new SystemBuilder(3, 2, "DLPC", "DLPE");
		b.waters = 40;
		b.kOut = b.clOut = 2;
		b.peptide = 20;
		write(dir.resolve("peptide-bilayer.gro"), b.gro(0));
		b = new SystemBuilder(2, 1, "DLPC", "DLPE");
		b.doubleBilayer = true;
		b.waters = 24;
		// A chained assignment that sets both kIn and clOut to 3.
		b.kIn = b.clOut = 3;
		b.kOut = b.clIn = 1;
		write(dir.resolve("double-bilayer.gro"), b.gro(0));
		// A 0 x 0 grid holds only the peptide, with solvent sites clamped to one per row.
		b = new SystemBuilder(0, 0);
		b.peptide = 10;
		b.residues = PORE_PEPTIDE;
		write(dir.resolve("peptide.gro"), b.gro(0));
	}
}
