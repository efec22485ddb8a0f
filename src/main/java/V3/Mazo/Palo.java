package V3.Mazo;

/**
 * Suit indices 0–3, plus 4 for the wildcard. Carta.GetPeso relies on the same numbering.
 */
public class Palo {

    public final static int Spade = 0;
    public final static int Bastoni = 1;
    public final static int Denari = 2;
    public final static int Coppe = 3;
    public final static int Comodin = 4;

    /**
     * Values outside 0–4 throw. Carta catches this and shows "ERROR".
     */
    public static String Nombre(int palo) throws Exception
    {

        String s;

        switch (palo) {
            case 0:
                s="Spade";
                break;
            case 1:
                s="Bastoni";
                break;
            case 2:
                s="Denari";
                break;
            case 3:
                s="Coppe";
                break;

            case 4:
                s="Comodin";
                break;
            default :
                throw new Exception("Palo Incorrecto");
        }

        return s;
    }

    /**
     * Inverse of Nombre, with exact, case-sensitive names. Unknown names give -1 instead of
     * throwing.
     */
    static int FromString(String name)
    {
        int res = -1;
        if (name.equals("Spade"))res = 0;
        if (name.equals("Bastoni"))res = 1;
        if (name.equals("Denari"))res = 2;
        if (name.equals("Coppe"))res = 3;
        if (name.equals("Comodin"))res = 4;
        return res;
    }
}
