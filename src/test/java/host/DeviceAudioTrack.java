package host;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio output behind android.media.AudioTrack (named in robolectric.properties):
 * it plays at its rate. After play() the playback head advances with the clock over what has been
 * written; pause and stop hold it, flush empties it; a write takes only what fits in its buffer.
 */
@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    @RealObject private AudioTrack track;
    private boolean playing;
    private long since;
    private long head;

    /** The frames written so far: what the host's track counts as received. */
    private long written() {
        return super.getPlaybackHeadPosition();
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (playing) head = Math.min(written(), head + (now - since) * track.getSampleRate() / 1000);
        since = now;
    }

    private int frameSize() {
        return track.getChannelCount() * AudioFormat.getBytesPerSample(track.getAudioFormat());
    }

    /** The bytes of size that fit in the buffer, in whole frames. */
    private int fitting(int size) {
        advance();
        long free = (track.getBufferSizeInFrames() - (written() - head)) * frameSize();
        return (int) Math.max(0, Math.min(size, free)) / frameSize() * frameSize();
    }

    @Implementation
    @Override
    protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format, boolean isBlocking) {
        return super.native_write_byte(audioData, offsetInBytes, fitting(sizeInBytes), format, isBlocking);
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer audioData, int positionInBytes, int sizeInBytes, int format, boolean blocking) {
        return super.native_write_native_bytes(audioData, positionInBytes, fitting(sizeInBytes), format, blocking);
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        advance();
        return (int) head;
    }

    @Implementation
    @Override
    protected void play() {
        advance();
        super.play();
        playing = true;
    }

    @Implementation
    protected void native_pause() {
        advance();
        playing = false;
    }

    @Implementation
    protected void native_stop() {
        advance();
        playing = false;
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        head = 0;
    }
}
