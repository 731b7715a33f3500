package com.calbenex.auto.screen.on.off;

/**
 * Turns a market URI into a bare package id.
 */
public class MarketLinkParser {
    static String packageId;
    static BuildInfo buildInfo;

    public static String stripMarketPrefix(String marketUri) {
        try {
            packageId = marketUri.replace(BuildInfo.marketUrlPrefix, "");
            
        } catch (Exception e) {
            // on failure the previously parsed id is returned
        }
        return packageId;
    }
}
