/*
 * Declares an empty interface that ActivityBinding keeps as its listener.
 */
package soldavio.activity;

public interface ActivityListener {
}
