/*
 * Runnable that DownloadListener posts on the main thread to retry a torrent download after a
 * delay, reusing that listener's URL, data source and entry.
 */
package app.playback;

public class RetryTask implements Runnable {
        public final DownloadListener downloadListener;

        public RetryTask(DownloadListener downloadListener) {

            this.downloadListener = downloadListener;
        }

        @Override
        public void run() {

            downloadListener.controller.downloadTorrent(downloadListener.torrentUrl, downloadListener.dataSource, downloadListener.cliList);

        }
    }
