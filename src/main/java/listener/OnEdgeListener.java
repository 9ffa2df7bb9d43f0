package listener;

/** Told when a key would move the focus out of the first (left = true) or last row of a list. */
public interface OnEdgeListener {
    void onEdge(boolean left);
}
