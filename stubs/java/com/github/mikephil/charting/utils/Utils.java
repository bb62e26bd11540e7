// Stand-in for MPAndroidChart 2.1.6 (not served here): number formatting used by chart labels and markers.
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class Utils {

    /**
     * Formats number with digitCount decimals (rounded half up); separateThousands puts a ','
     * between groups of three integer digits.
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        if (Float.isNaN(number) || Float.isInfinite(number)) {
            return String.valueOf(number);
        }
        BigDecimal bd = new BigDecimal(Float.toString(number)).setScale(Math.max(0, digitCount), RoundingMode.HALF_UP);
        String plain = bd.abs().toPlainString();
        boolean negative = bd.signum() < 0;
        int dot = plain.indexOf('.');
        String intPart = dot < 0 ? plain : plain.substring(0, dot);
        String fracPart = dot < 0 ? "" : plain.substring(dot);
        if (separateThousands) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < intPart.length(); i++) {
                if (i > 0 && (intPart.length() - i) % 3 == 0) {
                    sb.append(',');
                }
                sb.append(intPart.charAt(i));
            }
            intPart = sb.toString();
        }
        return (negative ? "-" : "") + intPart + fracPart;
    }
}
