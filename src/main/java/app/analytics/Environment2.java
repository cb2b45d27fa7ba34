/*
 * Three enum constants with no fields or methods of their own.
 */
package app.analytics;

public enum Environment2 {

    IVS,
    MZ,
    EAC
}
