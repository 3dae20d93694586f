package soldavio.shell;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Shell and system-property helpers; SingletonHolder.INSTANCE is the shared instance.
 */
public class ShellUtils {
	public static class SingletonHolder {
		public static final ShellUtils INSTANCE = new ShellUtils();
	}

	// Runs the command in "sh" and returns its output, or null on failure
	public String runShell(String command) {
		Process process = null;
		BufferedOutputStream bufferedOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		try {
			process = Runtime.getRuntime().exec("sh");
			bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
			bufferedInputStream = new BufferedInputStream(process.getInputStream());
			// sh discards stderr, which nothing reads, so a command writing much there cannot block.
			bufferedOutputStream.write("exec 2>/dev/null\n".getBytes());
			bufferedOutputStream.write(command.getBytes());
			// Byte 10 is a newline, which ends the command line so sh runs it.
			bufferedOutputStream.write(10);
			bufferedOutputStream.flush();
			// Closing stdin sends EOF so sh exits after the command; without it waitFor would not
			// return.
			bufferedOutputStream.close();
			// stdout is read to its end before waiting, so output larger than the pipe cannot
			// block the command. Only stdout is returned.
			String output = readStream(bufferedInputStream);
			process.waitFor();
			return output;
		} catch (Exception e) {
			return null;
		} finally {
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * Reads the property through android.os.SystemProperties by reflection; a missing class, a
	 * failed call or an empty value all give null.
	 */
	public final String getSystemProperty(String key) {
		String value;
		try {
			Class<?> cls = Class.forName("android.os.SystemProperties");
			Object[] args = new Object[1];
			args[0] = key;
			Object invoke = cls.getMethod("get", String.class).invoke(null, args);
			value = invoke != null ? (String) invoke : null;
		} catch (Exception e) {
			value = null;
		}
		return TextUtils.isEmpty(value) ? null : value;
	}

	/**
	 * Reads 512-byte chunks until the end of the stream. A read error returns what was collected so
	 * far. The bytes decode together with the default charset, so no character is split.
	 */
	public static String readStream(BufferedInputStream bufferedInputStream) {
		byte[] buffer = new byte[512];
		ByteArrayOutputStream builder = new ByteArrayOutputStream();
		try {
			while (true) {
				int read = bufferedInputStream.read(buffer);
				if (read > 0) {
					builder.write(buffer, 0, read);
				}
				if (read < 0) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
}
