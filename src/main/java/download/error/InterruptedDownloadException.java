package download.error;

import java.io.IOException;

public class InterruptedDownloadException extends IOException {

	/**
	 * Single shared instance used as a signal, so compare by identity and never print its trace.
	 */
	public static final InterruptedDownloadException INTERRUPTED = new InterruptedDownloadException() {

		/**
		 * shared signal instance, printing its stack trace is not allowed
		 */
		@Override
		public void printStackTrace() {
			throw new IllegalAccessError("Stack is ignored for signal");
		}
	};

	private InterruptedDownloadException() {
		super("Interrupted");
	}

}
