package cn.alveto.tytptt.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GPSUtil {

    /** Rounds a coordinate half-up to six decimals (about 0.1 m). */
    public static double roundToSixDecimals(double value) {
        // Rounds the printed decimal, so 116.3974545 becomes 116.397455; NaN or infinity throws.
        return new BigDecimal(Double.toString(value)).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }
}
