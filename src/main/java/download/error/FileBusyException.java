/*
 * The private constructor means BUSY is the only instance.
 */
package download.error;

import java.io.IOException;

public class FileBusyException extends IOException {

	public static final FileBusyException BUSY = new FileBusyException() {
	};

	private FileBusyException() {
		super("File busy after run");
	}

}
