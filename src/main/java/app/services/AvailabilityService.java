/*
 * A Service whose static availability check unconditionally reports true.
 */
package app.services;

import core.Service;

public class AvailabilityService implements Service {

    public static boolean isAvailable() {
        return true;
    }
}
