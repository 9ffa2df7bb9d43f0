package api;

/**
 * What the app's handlers (app.core) have in common.
 */
public interface Handler {
}
