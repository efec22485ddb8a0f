/*
 * Maps suit codes 0 to 4 to their names and back; Nombre throws for any other code, and Carta
 * turns that exception into the text "ERROR".
 */
package V3.Mazo;

public class Palo {

    public final static int Spade = 0;
    public final static int Bastoni = 1;
    public final static int Denari = 2;
    public final static int Coppe = 3;
    /**
     * Comodin is the suit given to the number-0 wildcard cards.
     */
    public final static int Comodin = 4;

    public static String Nombre(int palo) throws Exception
    {

        String s;

        switch (palo) {
            case Spade:
                s="Spade";
                break;
            case Bastoni:
                s="Bastoni";
                break;
            case Denari:
                s="Denari";
                break;
            case Coppe:
                s="Coppe";
                break;

            case Comodin:
                s="Comodin";
                break;
            default :
                throw new Exception("Palo Incorrecto");
        }

        return s;
    }

    static int FromString(String name)
    {
        // Unknown names, including other letter cases, give -1, which Nombre later rejects.
        int res = -1;
        if (name.equals("Spade"))res = Spade;
        if (name.equals("Bastoni"))res = Bastoni;
        if (name.equals("Denari"))res = Denari;
        if (name.equals("Coppe"))res = Coppe;
        if (name.equals("Comodin"))res = Comodin;
        return res;
    }
}
