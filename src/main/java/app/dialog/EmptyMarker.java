/*
 * Declares an interface with no methods, so any class can implement it freely.
 */
package app.dialog;

public interface EmptyMarker {
}
