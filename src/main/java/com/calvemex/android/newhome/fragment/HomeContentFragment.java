/*
 * Holds the state for a home content page and scales views on focus. It keeps two string
 * arguments, the inflated layout, a list of movie items, and twelve image and twelve layout slots
 * with their view ids. onCreate reads the arguments and onCreateView inflates the layout.
 * onFocusChange enlarges any view it is registered on while that view has focus.
 */
package com.calvemex.android.newhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.calvemex.android.newhome.model.MovieItemBean;
import com.yby.v11.chaoneng.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeContentFragment extends Fragment implements View.OnFocusChangeListener {

    public String firstArg;
    public String secondArg;
    public View rootView;
    public ArrayList<MovieItemBean> movies = new ArrayList<>();
    public ImageView bigImg1;
    public ImageView bigImg2;
    public ImageView bigImg3;
    public ImageView bigImg4;
    public ImageView bigImg5;
    public ImageView bigImg6;
    public ImageView bigImg7;
    public ImageView bigImg8;
    public ImageView bigImg9;
    public ImageView bigImg10;
    public ImageView bigImg11;
    public ImageView bigImg12;

    /**
     * Filled once, when the instance is created, from the twelve fields above while they are still
     * null; assigning one of those fields later does not change its slot here.
     */
    public ImageView[] bigImgs = new ImageView[]{
            bigImg1, bigImg2, bigImg3, bigImg4, bigImg5, bigImg6,
            bigImg7, bigImg8, bigImg9, bigImg10, bigImg11, bigImg12
    };

    /**
     * Twelve image ids, listed in the same order as the numbered image fields.
     */
    public int[] bigImgIds = {
            R.id.iv_big_img1, R.id.iv_big_img2, R.id.iv_big_img3,
            R.id.iv_big_img4, R.id.iv_big_img5, R.id.iv_big_img6,
            R.id.iv_big_img7, R.id.iv_big_img8, R.id.iv_big_img9,
            R.id.iv_big_img10, R.id.iv_big_img11, R.id.iv_big_img12
    };

    public RelativeLayout firstImgLayout1;
    public RelativeLayout firstImgLayout2;
    public RelativeLayout firstImgLayout3;
    public RelativeLayout firstImgLayout4;
    public RelativeLayout firstImgLayout5;
    public RelativeLayout firstImgLayout6;
    public RelativeLayout firstImgLayout7;
    public RelativeLayout firstImgLayout8;
    public RelativeLayout firstImgLayout9;
    public RelativeLayout firstImgLayout10;
    public RelativeLayout firstImgLayout11;
    public RelativeLayout firstImgLayout12;

    /**
     * Built the same way as bigImgs, so each slot holds its field's value at creation, which is
     * null.
     */
    public RelativeLayout[] firstImgLayouts = new RelativeLayout[]{
            firstImgLayout1, firstImgLayout2, firstImgLayout3, firstImgLayout4,
            firstImgLayout5, firstImgLayout6, firstImgLayout7, firstImgLayout8,
            firstImgLayout9, firstImgLayout10, firstImgLayout11, firstImgLayout12
    };

    /**
     * Twelve layout ids in the same order as the numbered layout fields; the first two also pick
     * the smaller zoom in onFocusChange.
     */
    public int[] firstImgLayoutIds = {
            R.id.first_img1_lay, R.id.first_img2_lay,
            R.id.first_img3_lay, R.id.first_img4_lay,
            R.id.first_img5_lay, R.id.first_img6_lay,
            R.id.first_img7_lay, R.id.first_img8_lay,
            R.id.first_img9_lay, R.id.first_img10_lay,
            R.id.first_img11_lay, R.id.first_img12_lay
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made without a bundle, and then both args
        // stay null; a bundle lacking a key also yields null for that arg.
        if (getArguments() != null) {
            firstArg = getArguments().getString("param1");
            secondArg = getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_type, container, false);

        // The view is inflated without attaching it to the container, because the fragment's
        // container adds it; rootView keeps the reference.
        return rootView;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float size;
        // The first two layouts zoom less than the rest: focusing first_img2_lay scales it to
        // 1.08, while any other view, such as first_img5_lay, goes to 1.15.
        if (v.getId() == R.id.first_img1_lay || v.getId() == R.id.first_img2_lay) {
            size = 1.08f;
        } else {
            size = 1.15f;
        }
        if (hasFocus) {
            // translationZ 1 raises the focused view above its siblings so the enlarged view draws
            // over them, and boader2 gives it the focus border.
            ViewCompat.animate(v).scaleX(size).scaleY(size).translationZ(1).start();
            v.setBackgroundResource(R.drawable.boader2);
        } else {
            // Losing focus undoes both steps, returning scale and elevation to rest and swapping
            // the border for boader_no.
            ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).translationZ(0).start();
            v.setBackgroundResource(R.drawable.boader_no);
        }
    }

}
