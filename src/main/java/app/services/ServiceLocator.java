/*
 * Builds one static registry from the default services when the class loads, and forwards every
 * class lookup to it.
 */
package app.services;

import core.Service;
import core.ServiceRegistry;

public class ServiceLocator {
    public static final ServiceRegistry registry = new ServiceRegistry(DefaultServices.createServices());

    public static <T extends Service> T get(Class<T> cls) {
        return registry.get(cls);
    }
}
