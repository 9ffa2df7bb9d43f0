package app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvemex.android.newhome.fragment.ContentFragment;
import com.calvemex.android.newhome.model.FirstTitleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One ContentFragment per home title, made with the title's id as its tab code. The one-argument
 * constructor keeps setUserVisibleHint calls, which BaseLazyLoadFragment loads on.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<FirstTitleBean.DataBean> titles = new ArrayList<>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<FirstTitleBean.DataBean> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ContentFragment.newInstance(position, "" + titles.get(position).getId());
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
