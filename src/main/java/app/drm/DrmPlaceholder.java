/*
 * Empty public class with no fields, methods or behaviour.
 */
package app.drm;

public class DrmPlaceholder {
}
