/*
 * Builds a deck of Carta objects in a Vector and deals random cards out of it, removing each card
 * dealt, so GetRestantes reports the cards still left to deal.
 */
package V3.Mazo;

import java.util.Random;
import java.util.Vector;

public class Mazo {

    private Vector<Object> cartas;

    private Random random = new Random();

    private boolean Full;

    public Mazo(boolean full)
    {
        this.random.setSeed(System.currentTimeMillis());
        Full = full;
        Mezclar();
    }

    public void Mezclar()
    {
        cartas = new Vector<Object>();
        // Numbers run 1 to 12; without Full, 8 and 9 are skipped, giving 10 numbers times 4 suits
        // = 40 cards, while Full gives 48 plus two wildcards.
        for (int i = 1 ; i<13 ;  i++)
        {
            if (Full)
            {
                for (int palo = 0 ; palo <= 3 ; palo++)
                {
                    cartas.addElement(new Carta(i,palo));
                }
            }
            else if ((i>0&&i<8) || (i>9&&i<13))
            {
                for (int palo = 0 ; palo <= 3 ; palo++)
                {
                    cartas.addElement(new Carta(i,palo));
                }
            }
        }
        if (Full)
        {
            cartas.addElement(new Carta(0,Palo.Comodin));
            cartas.insertElementAt(new Carta(0,Palo.Comodin),0);
        }
    }

    public Vector<Carta> RepartirCartas(int cantidad)
    {
        Vector<Carta> res = new Vector<Carta>();
        for (int i = 0; i < cantidad; i++)
        {
            // cantidad must not exceed the cards left, since nextInt(0) throws
            // IllegalArgumentException.
            int index = this.random.nextInt(cartas.size());
            Carta carta = (Carta) cartas.elementAt(index);
            res.addElement(carta);
            cartas.removeElement(carta);
        }
        return res;
    }

    public int GetRestantes()
    {
        return cartas.size();
    }

}
