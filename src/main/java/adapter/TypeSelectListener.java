package adapter;

/** Told the id of the type tab clicked on the home screen (NewHomeStarActivity). */
public interface TypeSelectListener {
    void onTypeSelected(int id);
}
