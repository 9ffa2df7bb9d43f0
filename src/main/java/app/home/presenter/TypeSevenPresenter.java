/*
 * Renders one home-page row whose item is a TypeSeven, showing its widget list in a two-row
 * horizontal grid where the first tile covers both rows. onCreateViewHolder inflates the row, and
 * the TypeSevenViewHolder constructor configures the grid once: row count, span lookup, spacing
 * and focus scrolling. onBindViewHolder hands the widget list to bindWidgets, which builds a fresh
 * poster adapter for that holder. Spacing is worked out only from each child's adapter position
 * and the adapter's item count, so it depends on the first-item-spans-both-rows layout set up
 * alongside it.
 */
package app.home.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvemex.android.model.Content;
import com.calvemex.android.newhome.model.TypeSeven;
import com.yby.v11.chaoneng.R;

import app.util.DensityUtil;

import java.util.List;

public class TypeSevenPresenter extends Presenter {

    /**
     * Captured from the first parent passed to onCreateViewHolder and kept for every later call;
     * here it is only used for inflation.
     */
    public Context context;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (context==null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.type_seven_layout, parent,false);

        TypeSevenViewHolder viewHolder = new TypeSevenViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // Items of any other type are ignored, and the holder keeps whatever it last displayed.
        if (item instanceof TypeSeven) {

            TypeSeven typeSeven = (TypeSeven) item;

            List<Content.DataBean.WidgetsBean> beanList = typeSeven.getWidgetsBeanList();

            TypeSevenViewHolder.bindWidgets((TypeSevenViewHolder) viewHolder, beanList);
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Holds the inner grid, which is configured once per holder while its adapter is replaced on
     * every bind.
     */
    public static class TypeSevenViewHolder extends Presenter.ViewHolder {

        public final HorizontalGridView gridView;
        public GridLayoutManager layoutManager;


        @SuppressLint("RestrictedApi")
        public TypeSevenViewHolder(View view) {
            super(view);

            gridView = view.findViewById(R.id.hg_seven);
            // Two rows, matching the span count of the layout manager built below.
            gridView.setNumRows(2);

            // With a span count of 2 and horizontal orientation, each span is a row, so items fill
            // a column top then bottom before moving right.
            layoutManager = new GridLayoutManager(view.getContext(), 2, GridLayoutManager.HORIZONTAL,false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the first item spans both rows
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });

            // Spacing works on paired columns. After item 0, odd positions sit in the top row and
            // even positions in the bottom row. Top-row items get a 12dp bottom gap and bottom-row
            // items a 12dp top gap, giving 24dp between rows. Every column but the last gets a
            // 24dp right gap.
            gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    int startItem = 0;

                    final RecyclerView.Adapter adapter = parent.getAdapter();

                    // Without an adapter there is no count to compare against, so the offsets stay
                    // as the superclass set them.
                    if (adapter == null)
                        return;

                    final int count = adapter.getItemCount();

                    final int position = parent.getChildAdapterPosition(view);


                    if (position == startItem) {
                        // Item 0 fills the first column alone, so it only needs the gap to the
                        // next column.
                        outRect.set(0, 0, DensityUtil.dpToPx(view.getContext(), 24), 0);
                    } else if (position == (count - 1) && position % 2 == 0) {
                        // A last item at an even position sits alone in the bottom row of the
                        // final column, so it gets a top gap and no right gap; with count 7,
                        // position 6 lands here.
                        outRect.set(0, DensityUtil.dpToPx(view.getContext(), 12), 0, 0);
                    } else if (position >= (count - 1 - 1) && position % 2 == 1) {
                        // An odd position among the last two is the top row of the final column,
                        // so it gets a bottom gap only. With count 7 that is position 5; with
                        // count 6 it is also position 5, which ends the list alone in the top row.
                        outRect.set(0, 0, 0, DensityUtil.dpToPx(view.getContext(), 12));
                    } else if (position % 2 == 0){
                        // Any other bottom-row item gets a gap above it and to the next column;
                        // with count 7, positions 2 and 4 land here.
                        outRect.set(0, DensityUtil.dpToPx(view.getContext(), 12), DensityUtil.dpToPx(view.getContext(), 24), 0);
                    } else {
                        // Any other top-row item gets a gap to the next column and below it; with
                        // count 7, positions 1 and 3 land here.
                        outRect.set(0, 0, DensityUtil.dpToPx(view.getContext(), 24), DensityUtil.dpToPx(view.getContext(), 12));
                    }

                }
            });

            gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
            // Installs the two-row span layout configured above.
            gridView.setLayoutManager(layoutManager);

        }

        public final void populateWidgets(List<Content.DataBean.WidgetsBean> widgetsBeans) {

            // A new adapter is made on each bind, so a recycled holder never keeps the previous
            // row's widgets; each widget is drawn by SizedPosterPresenter.
            ArrayObjectAdapter adapter = new ArrayObjectAdapter(new SizedPosterPresenter());

            // Wraps the leanback adapter for the grid. The listener it creates has an empty
            // onItemAction, so actions on these tiles do nothing here.
            app.adapter.BridgeAdapter adapter2 =
                    new app.adapter.BridgeAdapter(adapter) {
                        @Override
                        public ItemListener onCreate() {
                            return new app.adapter.BridgeAdapter.ItemListener() {
                                @Override
                                public void onItemAction(View view, Presenter.ViewHolder viewHolder, Object item) {

                                }
                            };
                        }
                    };

            gridView.setAdapter(adapter2);

            // Inserting at index 0 of the just-created, empty adapter is the same as appending the
            // whole list in order.
            adapter.addAll(0, widgetsBeans);

        }


        /**
         * Static entry point used by onBindViewHolder; it only forwards the list to
         * populateWidgets.
         */
        public static void bindWidgets(TypeSevenViewHolder viewHolder,
                                       List<Content.DataBean.WidgetsBean> widgetsBeanList) {

            viewHolder.populateWidgets(widgetsBeanList);

        }
    }
}
