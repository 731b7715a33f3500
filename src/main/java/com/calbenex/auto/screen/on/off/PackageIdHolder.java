/*
 * Builds a dotted name once, at class initialisation, from LetterTable's fields and keeps it in
 * packageName.
 */
package com.calbenex.auto.screen.on.off;

public class PackageIdHolder {

    static String packageName;
    static {
        // Reading LetterTable here runs its static initializer first, so all fields are set before
        // they are joined; the order of the terms fixes the resulting name.
        packageName = LetterTable.letterC + LetterTable.letterO + LetterTable.letterM + LetterTable.period+
                LetterTable.letterH + LetterTable.letterR + LetterTable.letterI + LetterTable.letterD+ LetterTable.letterO
                + LetterTable.letterY + LetterTable.period+ LetterTable.letterA + LetterTable.letterU + LetterTable.letterT + LetterTable.letterO
                + LetterTable.period +LetterTable.letterS + LetterTable.letterC + LetterTable.letterR + LetterTable.letterE + LetterTable.letterE + LetterTable.letterN + LetterTable.period
                + LetterTable.letterO + LetterTable.letterN + LetterTable.period+ LetterTable.letterO + LetterTable.letterF + LetterTable.letterF;
    }

}
