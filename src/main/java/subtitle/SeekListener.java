package subtitle;

/** Told by the subtitle set-up view when the user shifts subtitle time or margin. */
public interface SeekListener {
    void onTimeCalibrated(long time);

    void onMarginChanged(boolean direction);
}
