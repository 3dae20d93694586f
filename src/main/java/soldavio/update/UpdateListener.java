/*
 * Marker interface with no methods; UpdateCheckCallback casts its instance to SdkInitializer.
 */
package soldavio.update;

public interface UpdateListener {
}
