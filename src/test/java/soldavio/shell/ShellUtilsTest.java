/*
 * Runs a command that writes 30000 lines to stderr and then the same to stdout. Only stdout's
 * lines are expected back. The 30-second timeout turns a hang on a full pipe into a failure.
 */
package soldavio.shell;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A shell command's output comes back whole, however much it writes to stdout and stderr. */
public class ShellUtilsTest {

    @Test(timeout = 30000)
    public void outputLargerThanThePipeComesBackWhole() {
        StringBuilder expected = new StringBuilder();
        for (int i = 1; i <= 30000; i++) {
            expected.append(i).append('\n');
        }
        assertEquals(expected.toString(), ShellUtils.SingletonHolder.INSTANCE.runShell("seq 1 30000 >&2; seq 1 30000"));
    }
}
