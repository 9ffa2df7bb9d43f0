package listener;

import com.calvemex.android.newhome.model.FirstTitleBean;

/** Told by TitlePresenter2 when a title gains or loses focus. */
public interface OnTitleFocusListener {
    void onTitleFocusChange(FirstTitleBean.DataBean item, boolean hasFocus);
}
