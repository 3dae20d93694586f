/*
 * A ConfirmCallback that ignores the fragment passed to it and does nothing when onDone fires.
 */
package soldavio.account;

/**
 * A ConfirmCallback whose onDone does nothing.
 */
public class NoOpConfirmCallback implements RealNameFragment.ConfirmCallback {
    public NoOpConfirmCallback(RealNameFragment owner) {
    }

    @Override
    public void onDone() {

    }
}
