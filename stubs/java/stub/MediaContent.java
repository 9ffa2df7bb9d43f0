package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Part of the content backend stand-in (ContentServer): the media files of the app's servers
 * (live channels, time-shift, catch-up programmes, VOD episodes, any other media path) and the
 * VOD routine line's torrents. Every media path answers with an hour of silent PCM WAV (as long as
 * a programme, an episode, a time-shift window or a live stream), built as it is sent, which
 * ExoPlayer opens progressively; a path ending ".torrent" answers with a bencoded single-file
 * torrent describing that WAV, its pieces hashed from the bytes it stands for.
 */
final class MediaContent {

    private static final String[] MEDIA = {".wav", ".mp4", ".mkv", ".ts", ".flv", ".mp3"};
    private static final int RATE = 8000;
    private static final int SECONDS = 3600;
    private static final int DATA = RATE * 2 * SECONDS;
    private static final int PIECE = 262144;

    private MediaContent() {
    }

    /**
     * Answers the request when its path names media or a torrent, the asked byte range
     * ("Range: bytes=first-[last]") with 206, the whole file with 200; false for any other path.
     */
    static boolean serve(HttpExchange exchange, String path, String address) throws IOException {
        String lower = path.toLowerCase(Locale.US);
        boolean torrent = lower.endsWith(".torrent");
        if (!torrent && Arrays.stream(MEDIA).noneMatch(lower::endsWith)) return false;
        byte[] head = torrent ? torrent(path, address) : header();
        int length = torrent ? head.length : head.length + DATA;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        int first = 0;
        int last = length - 1;
        if (partial) {
            String[] ends = range.substring(6).split("-", -1);
            first = (int) Math.min(Long.parseLong(ends[0].trim()), length);
            if (!ends[1].trim().isEmpty()) last = (int) Math.min(last, Long.parseLong(ends[1].trim()));
        }
        exchange.getResponseHeaders().set("Content-Type", torrent ? "application/x-bittorrent" : "audio/wav");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (first > last) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return true;
        }
        if (partial) exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
        exchange.sendResponseHeaders(partial ? 206 : 200, last - first + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (first < head.length) out.write(head, first, Math.min(last + 1, head.length) - first);
            byte[] silence = new byte[65536];
            for (int at = Math.max(first, head.length); at <= last; at += silence.length) {
                out.write(silence, 0, Math.min(silence.length, last + 1 - at));
            }
        }
        return true;
    }

    /** The RIFF/WAVE header of the silence that follows it: mono 16-bit PCM at 8 kHz, SECONDS long. */
    static byte[] header() {
        ByteBuffer wav = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + DATA).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(DATA);
        return wav.array();
    }

    /** A torrent of the WAV named after the path's last part, announced to this server's tracker path. */
    private static byte[] torrent(String path, String address) {
        byte[] header = header();
        int length = header.length + DATA;
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".torrent", ".wav");
        ByteArrayOutputStream pieces = new ByteArrayOutputStream();
        try {
            byte[] piece = new byte[PIECE];
            for (int offset = 0; offset < length; offset += PIECE) {
                Arrays.fill(piece, (byte) 0);
                if (offset == 0) System.arraycopy(header, 0, piece, 0, header.length);
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(piece, 0, Math.min(PIECE, length - offset));
                pieces.writeBytes(sha1.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String announce = "http://" + address + "/announce";
        out.writeBytes(("d8:announce" + announce.length() + ":" + announce + "4:infod6:lengthi" + length + "e4:name"
                + name.getBytes(StandardCharsets.UTF_8).length + ":" + name + "12:piece lengthi" + PIECE + "e6:pieces"
                + pieces.size() + ":").getBytes(StandardCharsets.UTF_8));
        out.writeBytes(pieces.toByteArray());
        out.writeBytes("ee".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }
}
