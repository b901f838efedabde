package cn.alveto.tytptt.util;

import java.util.HashMap;

/**
 * Converts GCJ-02 coordinates (the map SDK's, inside China) back to WGS-84 (GPS). Outside China
 * GCJ-02 equals WGS-84, so the input is returned unchanged. The inverse is one step of the
 * forward offset, accurate to a few metres.
 */
public class GCJ2WGS {
    // Krasovsky 1940 ellipsoid
    private static final double A = 6378245.0;
    /**
     * First eccentricity squared of that ellipsoid.
     */
    private static final double EE = 0.00669342162296594323;

    /** Returns {lat, lon} in WGS-84. */
    public static double[] gcjToWgs(double lat, double lon) {
        // A plain bounding box, so points of neighbouring countries inside it are still shifted.
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        double[] d = delta(lat, lon);
        // Subtracts the offset taken at the GCJ point, not at the unknown WGS point; the small
        // difference between the two is the remaining error.
        return new double[]{lat - d[0], lon - d[1]};
    }

    /** Same as gcjToWgs, as a map with the keys "lat" and "lon". */
    public static HashMap<String, Double> gcjToWgsMap(double lat, double lon) {
        double[] wgs = gcjToWgs(lat, lon);
        HashMap<String, Double> map = new HashMap<>();
        map.put("lat", wgs[0]);
        map.put("lon", wgs[1]);
        return map;
    }

    public static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** The GCJ-02 offset {dLat, dLon} in degrees at a point. */
    private static double[] delta(double lat, double lon) {
        // The offsets are functions of the distance from 105°E, 35°N, with x the longitude part
        // and y the latitude part.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the offsets from metres into degrees: latitude by the meridian radius
        // A(1-EE)/(1-EE·sin²)^1.5, longitude by the parallel radius A·cos/√(1-EE·sin²).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
