package common;

/**
 * Declares no methods, so T is not used by anything shown here.
 */
public interface Callback2<T> {
}
