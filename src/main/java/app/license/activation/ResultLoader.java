/*
 * Interface that declares no methods.
 */
package app.license.activation;

public interface ResultLoader {
}
