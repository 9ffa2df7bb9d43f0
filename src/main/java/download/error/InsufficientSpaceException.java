/*
 * Reports that a download needs more space than is free, and keeps both byte counts.
 */
package download.error;

import java.io.IOException;

public class InsufficientSpaceException extends IOException {

	public final long requiredSpace;
	public final long freeSpace;

	public InsufficientSpaceException(long requiredSpace, long freeSpace) {
		// For example, required 500 and free 200 give the message "...: 200 < 500".
		super("There is Free space less than Require space: " + freeSpace + " < " + requiredSpace);
		this.requiredSpace = requiredSpace;
		this.freeSpace = freeSpace;
	}
}
