/*
 * Holds single-character strings and a period string as static fields, set once in a static
 * initializer when the class is first used. PackageIdHolder concatenates them to build a dotted
 * name.
 */
package com.calbenex.auto.screen.on.off;

public class LetterTable {

    /**
     * Each field holds the one character its name gives; changing any of them changes every name
     * built from them.
     */
    static String letterC;
    static String letterO;
    static String letterM;
    static String period;
    static String letterH;
    static String letterR;
    static String letterT;
    static String letterI;
    static String letterD;
    static String letterY;
    static String letterW;
    static String letterA;
    static String letterF;
    static String letterL;
    static String letterE;
    static String letterG;
    static String letterU;
    static String letterS;
    static String letterN;

    static {
        letterC = "c";
        letterO = "o";
        letterM = "m";
        period = ".";
        letterH = "h";
        letterR = "r";
        letterT = "t";
        letterI = "i";
        letterD = "d";
        letterY = "y";
        letterW = "w";
        letterA = "a";
        letterF = "f";
        letterL = "l";
        letterE = "e";
        letterG = "g";
        letterU = "u";
        letterS = "s";
        letterN = "n";
    }
}
