// Stand-in for AMap's place data behind geocoding: a list of named places a run seeds (a test, or a start with
// -Damap.places=lat,lng,address;...), which GeocodeSearch looks points up in.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    record Place(double latitude, double longitude, String address) {}

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        String seeded = System.getProperty("amap.places");
        if (seeded != null && !seeded.isBlank()) {
            for (String p : seeded.split(";")) {
                String[] parts = p.split(",", 3);
                add(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), parts[2].trim());
            }
        }
    }

    private Places() {}

    public static synchronized void add(double latitude, double longitude, String address) {
        PLACES.add(new Place(latitude, longitude, address));
    }

    public static synchronized void clear() {
        PLACES.clear();
    }

    /** The place nearest the point within radius metres, or null. */
    static synchronized Place nearest(double latitude, double longitude, float radius) {
        Place best = null;
        double bestM = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double m = metres(latitude, longitude, p.latitude(), p.longitude());
            if (m <= radius && m < bestM) {
                best = p;
                bestM = m;
            }
        }
        return best;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
