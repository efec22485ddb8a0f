/*
 * Tests Mazo's card counts, dealing and the mapping between suit numbers and names. Dealing all 40
 * cards of the plain deck must give 40 distinct objects. The deck with wildcards holds 50 cards,
 * two of them number 0 of suit Comodin.
 */
package V3.Mazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.IdentityHashMap;
import java.util.Vector;

import org.junit.Test;

public class MazoTest {

	@Test
	public void decksAndDealing() {
		Mazo mazo = new Mazo(false);
		assertEquals(40, mazo.GetRestantes());
		Vector<Carta> first = mazo.RepartirCartas(3);
		assertEquals(37, mazo.GetRestantes());
		first.addAll(mazo.RepartirCartas(37));
		IdentityHashMap<Carta, Boolean> distinct = new IdentityHashMap<Carta, Boolean>();
		for (Carta c : first)
			distinct.put(c, true);
		assertEquals(40, distinct.size());
		assertEquals(0, mazo.GetRestantes());

		Mazo full = new Mazo(true);
		assertEquals(50, full.GetRestantes());
		int comodines = 0;
		for (Carta c : full.RepartirCartas(50))
			if (c.Numero() == 0 && c.GetPalo().equals("Comodin"))
				comodines++;
		assertEquals(2, comodines);
	}

	@Test
	public void paloNamesAndTheirInverse() throws Exception {
		// Nombre and FromString undo each other for every suit from Spade to Comodin. The lookup
		// is case sensitive, so the lowercase name gives -1, and suit 5 throws.
		for (int palo = Palo.Spade; palo <= Palo.Comodin; palo++)
			assertEquals(palo, Palo.FromString(Palo.Nombre(palo)));
		assertEquals(-1, Palo.FromString("spade"));
		try {
			Palo.Nombre(5);
			fail();
		} catch (Exception e) {
			assertEquals("Palo Incorrecto", e.getMessage());
		}
	}
}
