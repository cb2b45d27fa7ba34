/*
 * Three named outcomes: SUCCESS, ERROR and BAD.
 */
package app.catalog;

public enum ResultStatus { SUCCESS, ERROR, BAD }
