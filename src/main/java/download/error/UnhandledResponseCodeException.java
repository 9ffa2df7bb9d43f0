package download.error;

import java.io.IOException;

/**
 * Carries an HTTP response code that was not handled.
 */
public class UnhandledResponseCodeException extends IOException {

	public final int responseCode;

	public UnhandledResponseCodeException(int responseCode, long offset) {
		// The offset appears only in the message and is not kept as a field.
		super("Response code can't handled on internal " + responseCode + " with current offset " + offset);
		this.responseCode = responseCode;
	}
}
