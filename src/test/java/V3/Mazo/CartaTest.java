/*
 * Tests Carta's text forms, parsing from the number-dot-suit form, and the GetPeso weights. Text
 * that doesn't parse gives null. A well-formed text with an unknown suit gives a card whose names
 * all read ERROR.
 */
package V3.Mazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CartaTest {

	@Test
	public void jugadaStringRoundTrip() {
		assertEquals("7.Denari", new Carta(7, Palo.Denari).ToJugadaString());
		Carta carta = Carta.FromString("7.Denari");
		assertEquals(7, carta.Numero());
		assertEquals("Denari", carta.GetPalo());
		assertEquals("7 de Denari", carta.toString());
	}

	@Test
	public void badTextGivesNullOrErrorNames() {
		assertNull(Carta.FromString(null));
		assertNull(Carta.FromString("siete.Spade"));
		assertNull(Carta.FromString("7"));
		Carta carta = Carta.FromString("7.Nada");
		assertEquals("ERROR", carta.GetPalo());
		assertEquals("ERROR", carta.ToJugadaString());
		assertEquals("ERROR", carta.toString());
	}

	@Test
	public void pesoRanksTheCards() {
		// Each row is a number and a suit, listed from strongest to weakest. Row i must weigh 14
		// minus i, down to 0 for the wildcard.
		int[][] ranked = { { 1, 0 }, { 1, 1 }, { 7, 0 }, { 7, 2 }, { 3, 3 }, { 2, 1 }, { 1, 2 }, { 12, 0 }, { 11, 3 },
				{ 10, 2 }, { 7, 3 }, { 6, 0 }, { 5, 1 }, { 4, 2 }, { 0, 4 } };
		for (int i = 0; i < ranked.length; i++)
			assertEquals(14 - i, new Carta(ranked[i][0], ranked[i][1]).GetPeso());
		// The 8 of suit 0 is not among the ranked cards and weighs 0.
		assertEquals(0, Carta.GetPeso(8, 0));
	}
}
