/*
 * Pairs an integer code with a text label; both fields are mutable.
 */
package soldavio.shell;

public class KeyValue {
    public int code;
    public String label;

    public KeyValue(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
