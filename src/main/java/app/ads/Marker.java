package app.ads;

/**
 * Declares no members, so implementing it adds nothing to a class.
 * Declares no methods, so implementing it adds no obligations.
 */
public interface Marker {
}
