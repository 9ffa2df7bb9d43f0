/*
 * Holds a fixed description of one download, built through Builder: the source URL, a target file
 * made from a directory and a file name, a timeout in seconds, an overwrite flag and a retry
 * count. Numeric and boolean options that are never set stay 0 and false.
 */
package download;

import java.io.File;

/** A file download as the speed test describes it: where from, where to, and how. */
public class DownloadTask {

    public final String url;
    public final File file;
    public final int timeout;
    public final boolean overwrite;
    public final int retryCount;

    /**
     * The constructor is package-private, so code outside the package can get instances only from
     * Builder.build().
     */
    DownloadTask(Builder builder) {
        url = builder.url;
        // The File is composed here from the directory and the name, so fileName has to be set
        // before build() is called.
        file = new File(builder.dir, builder.fileName);
        timeout = builder.timeout;
        overwrite = builder.overwrite;
        retryCount = builder.retryCount;
    }

    public static class Builder {
        private final String url;
        private final File dir;
        private String fileName;
        private int timeout;
        private boolean overwrite;
        private int retryCount;

        public Builder(String url, File dir) {
            this.url = url;
            this.dir = dir;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /** In seconds. */
        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder overwrite(boolean overwrite) {
            this.overwrite = overwrite;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
