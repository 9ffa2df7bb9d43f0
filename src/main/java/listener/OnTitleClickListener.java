package listener;

import com.calvemex.android.newhome.model.FirstTitleBean;

/** Told by TitlePresenter2 when a title is clicked. */
public interface OnTitleClickListener {
    void onTitleClick(FirstTitleBean.DataBean item);
}
