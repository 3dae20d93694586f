/*
 * Declares no methods; CancelListener casts any given instance to DialogCancelHandler.
 */
package soldavio.dialog;

public interface CancelCallback {
}
