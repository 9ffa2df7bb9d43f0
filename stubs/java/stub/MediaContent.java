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
import java.util.Locale;

/**
 * Part of the content backend stand-in (ContentServer): the media files of the app's servers
 * (live channels, time-shift, catch-up programmes, VOD episodes, any other media path) and the
 * VOD routine line's torrents. Every media path answers with five seconds of silent PCM WAV built
 * here, which ExoPlayer opens progressively; a path ending ".torrent" answers with a bencoded
 * single-file torrent describing that WAV, its pieces hashed from the bytes it stands for.
 */
final class MediaContent {

    private static final String[] MEDIA = {".wav", ".mp4", ".mkv", ".ts", ".flv", ".mp3"};
    private static final int RATE = 8000;
    private static final int SECONDS = 5;
    private static final int PIECE = 16384;

    private MediaContent() {
    }

    /**
     * Answers the request when its path names media or a torrent, the asked byte range
     * ("Range: bytes=first-[last]") with 206, the whole file with 200; false for any other path.
     */
    static boolean serve(HttpExchange exchange, String path, String address) throws IOException {
        byte[] bytes = get(path, address);
        if (bytes == null) return false;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        int first = 0;
        int last = bytes.length - 1;
        if (partial) {
            String[] ends = range.substring(6).split("-", -1);
            first = Integer.parseInt(ends[0].trim());
            if (!ends[1].trim().isEmpty()) last = Math.min(last, Integer.parseInt(ends[1].trim()));
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".torrent") ? "application/x-bittorrent" : "audio/wav");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (first > last) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return true;
        }
        if (partial) exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + bytes.length);
        exchange.sendResponseHeaders(partial ? 206 : 200, last - first + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, first, last - first + 1);
        }
        return true;
    }

    /** The bytes served at that path, or null when it names no media or torrent. */
    static byte[] get(String path, String address) {
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".torrent")) return torrent(path, address);
        for (String extension : MEDIA) {
            if (lower.endsWith(extension)) return wav();
        }
        return null;
    }

    /** Silence: mono 16-bit PCM at 8 kHz, SECONDS long, in a RIFF/WAVE file. */
    static byte[] wav() {
        int data = RATE * 2 * SECONDS;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return wav.array();
    }

    /** A torrent of the WAV named after the path's last part, announced to this server's tracker path. */
    private static byte[] torrent(String path, String address) {
        byte[] content = wav();
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".torrent", ".wav");
        ByteArrayOutputStream pieces = new ByteArrayOutputStream();
        try {
            for (int offset = 0; offset < content.length; offset += PIECE) {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(content, offset, Math.min(PIECE, content.length - offset));
                pieces.writeBytes(sha1.digest());
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String announce = "http://" + address + "/announce";
        out.writeBytes(("d8:announce" + announce.length() + ":" + announce + "4:infod6:lengthi" + content.length + "e4:name"
                + name.getBytes(StandardCharsets.UTF_8).length + ":" + name + "12:piece lengthi" + PIECE + "e6:pieces"
                + pieces.size() + ":").getBytes(StandardCharsets.UTF_8));
        out.writeBytes(pieces.toByteArray());
        out.writeBytes("ee".getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }
}
