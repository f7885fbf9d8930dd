/*
 * Builds the default service list, adding each service only when its own static check passes, in a
 * fixed order.
 */
package app.services;

import java.util.ArrayList;
import java.util.List;

import core.Service;

public class DefaultServices {

    public static List<Service> createServices() {
        List<Service> services = new ArrayList<>();

        // Only added if the service reports itself as enabled
        if (ConditionalService.isEnabled()) {
            services.add(new ConditionalService());
        }

        // This check always returns true, so this service is always in the list.
        if (AvailabilityService.isAvailable()) {
            services.add(new AvailabilityService());
        }

        return services;
    }
}
