// Stand-in for the AMap search SDK: the answer to a geocode request (address to point).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
