package soldavio.account;

/**
 * A RetryCallback whose onDone does nothing.
 */
public class NoOpRealNameListener implements RealNameFragment.RetryCallback {
    public NoOpRealNameListener(RealNameFragment owner) {
    }

    @Override
    public void onDone() {

    }
}
