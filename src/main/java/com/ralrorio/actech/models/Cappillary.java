package com.ralrorio.actech.models;

/**
 * Capillary tube substitution. Flow resistance goes with length / diameter^4, so a tube of
 * another bore gives the same restriction at
 * newLength = length * (availableDiameter / originalDiameter)^4 (the fourth-power rule).
 */
public class Cappillary {
    /**
     * Returns the new length in the unit of length (feet), or -99 for an original diameter that
     * is not positive, -98 for an available diameter that is not positive, -97 when one bore is
     * more than twice the other (the rule is for close bores only).
     */
    public static double calc(double length, double originalDiameter, double availableDiameter) {
        if (originalDiameter <= 0) return -99;
        if (availableDiameter <= 0) return -98;
        // Original 0.036 and available 0.042 give a ratio of 1.1667 and a ratio^4 of about 1.853,
        // so 10 ft becomes about 18.5 ft.
        double ratio = availableDiameter / originalDiameter;
        // The bounds are inclusive, so a ratio of exactly 2 or 0.5 is accepted.
        if (ratio > 2 || ratio < 0.5) return -97;
        return length * Math.pow(ratio, 4);
    }
}
