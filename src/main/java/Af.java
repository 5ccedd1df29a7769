/*La classe Af permet d'arrondir un nombre de type double. */

class Af
{
    //arrondit à n chiffres significatifs un nombre de type double
    static String afVal(double D, int n)
    {
        String S=String.valueOf(D); //String résultat
        String E=""; //pour mettre l'exposant en évidence
        int p=0, m, q;
        // Zero has no logarithm, so p stays 0 and the value comes out as "0".
        if (D!=0) //cas particulier où le double D vaut 0
        {
            p=(int)Math.floor(log(Math.abs(D)));
            if (Math.abs(D)>=1000 || Math.abs(D)<0.01)
            {
                // Outside 0.01 to 1000 the number becomes a mantissa times 10^p, e.g. 12345 gives
                // 1.2345 and p=4.
                D=D/p10(p);
                S=D+" e"+p;
            }
        }
        for (int i=0; i<S.length(); i++)
        {
            // The exponent is split off so only the mantissa is rounded; it is appended unchanged
            // at the end.
            if (S.charAt(i)=='E' || S.charAt(i)=='e')
            {
                E=" "+S.substring(i);
                S=S.substring(0,i);
                D=Double.valueOf(S);
                break;
            }
        }
        if (D!=0) p=(int)Math.floor(log(Math.abs(D)));
        m=n-1-p;
        // Rounds to m decimals, e.g. D=3.14159, n=3: p=0, m=2, round(314.159)/100 = 3.14.
        D=(Math.round(D*p10(m)))/p10(m);
        S=String.valueOf(D);
        if (D<0) m=Math.abs(p)+1; else m=Math.abs(p);
        q = (D<0) ? n+1 : n; //place prise par le signe
        // Cutting the string drops stray digits a double can show after the division, keeping n
        // digits plus sign and point.
        if (p>=0 && p<n-1 && q+1<S.length()) S=S.substring(0,q+1);
        else if (p<0 && n+m+1<S.length()) S=S.substring(0,n+m+1);
        if (S.charAt(S.length()-2)=='.' && S.charAt(S.length()-1)=='0')
            S=S.substring(0,S.length()-2);
        else if (S.charAt(S.length()-1)=='.') S=S.substring(0,S.length()-1);
        while (p<0 && S.charAt(S.length()-1)=='0') S=S.substring(0,S.length()-1);
        return S+E;
    }

    //arrondit à n chiffres significatifs
    static double dec(double d, int n)
    {
        return Double.valueOf(nbD(d,n)).doubleValue();
    }

    //fonction logarithme en base 10
    static double log(double d)
    {
        return Math.log10(d);
    }

    //cf afVal ; renvoie une chaîne de caractères contenant un réel arrondi
    static String nbD(double D, int n)
    {
        String S=String.valueOf(D);
        String E="";
        int p=0, m, q;
        if (D!=0)
        {
            p=(int)Math.floor(log(Math.abs(D)));
            if (Math.abs(D)>=1000 || Math.abs(D)<0.01)
            {
                D=D/p10(p);
                // No space before e here, so dec can read the result back with Double.valueOf.
                S=D+"e"+p;
            }
        }
        for (int i=0; i<S.length(); i++)
        {
            if (S.charAt(i)=='E' || S.charAt(i)=='e')
            {
                E=S.substring(i);
                S=S.substring(0,i);
                D=Double.valueOf(S);
                break;
            }
        }
        if (D!=0) p=(int)Math.floor(log(Math.abs(D)));
        m=n-1-p;
        D=(Math.round(D*p10(m)))/p10(m);
        S=String.valueOf(D);
        if (D<0) m=Math.abs(p)+1; else m=Math.abs(p);
        q = (D<0) ? n+1 : n; //place prise par le signe
        if (p>=0 && p<n-1 && q+1<S.length()) S=S.substring(0,q+1);
        else if (p<0 && n+m+1<S.length()) S=S.substring(0,n+m+1);
        if (S.charAt(S.length()-2)=='.' && S.charAt(S.length()-1)=='0')
            S=S.substring(0,S.length()-2);
        else if (S.charAt(S.length()-1)=='.') S=S.substring(0,S.length()-1);
        return S+E;
    }

    //fonction puissance de 10
    static double p10(double d) //10^d
    {
        if (d>=0) return Math.pow(10,d);
        else return 1/Math.pow(10,-d);
    }

}
