/*
 * Wraps a ResumeCheckError as an IOException, keeping it in a public field named cause.
 */
package download.error;

import app.download.ResumeCheckError;

import java.io.IOException;

public class ResumeFailedException extends IOException {

    public final ResumeCheckError cause;

    public ResumeFailedException(ResumeCheckError cause) {
        // The error shows in the message through its string form; it is not passed to the
        // superclass as a cause.
        super("Resume failed because of " + cause);
        this.cause = cause;
    }
}
