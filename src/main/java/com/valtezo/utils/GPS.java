package com.valtezo.utils;

public class GPS {
    /**
     * One buffer shared by all calls; convert is synchronized so concurrent calls cannot
     * interleave in it.
     */
    private static StringBuilder sb = new StringBuilder(20);

  /*
   * Returns "S" for South latitude and "N" for North.
   */
    public static String latitudeRef(double latitude) {
        return latitude < 0.0d ? "S" : "N";
    }

  /*
   * Returns "W" for West longitude and "E" for East.
   */
    public static String longitudeRef(double longitude) {
        return longitude < 0.0d ? "W" : "E";
    }

    // Formats the absolute coordinate as degree/minute/second rationals, seconds in thousandths.
    public static final synchronized String convert(double coord) {
        // The sign is dropped here, so use latitudeRef/longitudeRef for the hemisphere. Example:
        // -12.5 gives "12/1,30/1,0/1000,". Seconds are truncated, not rounded.
        coord = Math.abs(coord);
        int degrees = (int) coord;
        coord *= 60;
        coord -= (degrees * 60.0d);
        int minutes = (int) coord;
        coord *= 60;
        coord -= (minutes * 60.0d);
        int seconds = (int) (coord * 1000);

        sb.setLength(0);
        sb.append(degrees);
        sb.append("/1,");
        sb.append(minutes);
        sb.append("/1,");
        sb.append(seconds);
        sb.append("/1000,");
        return sb.toString();
    }
}
