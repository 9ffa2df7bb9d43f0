package app.home.adapter;

/** Told by FilterAdapter which filter chip was clicked. */
public interface FilterClickListener {
    void onFilterClick(int position);
}
