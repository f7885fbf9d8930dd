/*
 * Marker interface extending Service that declares no members of its own.
 */
package app.services;

import core.Service;

public interface CodeService extends Service {
}
