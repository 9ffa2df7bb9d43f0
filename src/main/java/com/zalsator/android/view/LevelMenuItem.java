/*
 * Compound view that inflates a layout holding a text label and an image inside a relative
 * container, then styles them once from XML attributes in the two-argument constructor. initWidget
 * looks up the three children, applies text, colour, image, alpha and sizes, then recycles the
 * attribute array. Later setters forward to those cached children, and clicks go to the image
 * container.
 */
package com.zalsator.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.yby.v11.chaoneng.R;

public class LevelMenuItem extends LinearLayout {
    private AppCompatTextView mTextView = null;
    private ImageView mImageView = null;
    private RelativeLayout relativeImg;


    /**
     * Inflates nothing, so all three child view fields stay null on this path.
     */
    public LevelMenuItem(Context context) {
        super(context);
    }

    public LevelMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The children are attached directly to this layout, which must happen before initWidget
        // looks them up by id.
        inflater.inflate(R.layout.player_control_view_layout, this);
        //初始化控件
        TypedArray ta = context.obtainStyledAttributes(attrs, com.android.ev3.vod.R.styleable.LevelMenuItem);
        initWidget(ta);
    }

    private void initWidget(TypedArray ta) {
        mTextView = findViewById(R.id.controlTxt);
        // Attributes are read by raw index into the styleable array; when index 10 is missing, -1
        // is used as the colour.
        String autoHint = ta.getString(9);
        int autoHintColor = ta.getColor(10,-1);
        mTextView.setText(autoHint);
        mTextView.setTextColor(autoHintColor);
        // The text size is fixed at 20 scaled pixels whatever the attributes say.
        mTextView.setTextSize(20);

        mImageView = findViewById(R.id.imgIcon);
        // getDimension gives pixels as a float, truncated here; if either is zero, the image keeps
        // the size from the layout file.
        int height = (int) ta.getDimension(2,0);
        int width = (int) ta.getDimension(4,0);
        int periodImage = ta.getResourceId(3,0);
        int backGroundImg = ta.getResourceId(1,0);
        int alpha = ta.getInt(0,255);
        mImageView.setAlpha(alpha);
        mImageView.setImageResource(periodImage);
        mImageView.setBackgroundResource(backGroundImg);
        if (height != 0 && width != 0) {
            // The cast requires the image's parent in the inflated layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            mImageView.setLayoutParams(layoutParams);
        }

        relativeImg = findViewById(R.id.relativeImg);
        // A non-zero resource id replaces the container's id, so later lookups by the original id
        // no longer find it.
        int relative_style = ta.getResourceId(7,0);
        if (relative_style != 0){
            relativeImg.setId(relative_style);
        }
        // Unlike the image, the container is always resized; the default of 60 is in pixels.
        int relative_height = (int) ta.getDimension(6,60);
        int relative_width = (int) ta.getDimension(8,60);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeImg.getLayoutParams();
        // getDrawable returns null when index 5 is unset, and setting null removes any background
        // from the layout file.
        Drawable relative_user_bg = ta.getDrawable(5);
        layoutParams.height = relative_height;
        layoutParams.width = relative_width;
        relativeImg.setLayoutParams(layoutParams);
        relativeImg.setBackground(relative_user_bg);
        // Recycling must come last, because the array cannot be read afterwards.
        ta.recycle();
    }

    public void setImageBackGround(Drawable drawable){
        if (relativeImg != null){
            relativeImg.setBackground(drawable);
        }
    }

    public void setImageSize(int width,int height){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mImageView.setLayoutParams(layoutParams);
    }


    /**
     * The resource goes to the image view, so this layout's own background is left unchanged.
     */
    @Override
    public void setBackgroundResource(int resid) {
        mImageView.setBackgroundResource(resid);
    }

    public void setImageAlpha(int alpha) {
        mImageView.setAlpha(alpha);
    }

    public void setImageResource(int resid) {
        mImageView.setImageResource(resid);
    }

    /**
     * The listener receives the container as its view argument, and clicks on the text label do
     * not reach it.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        relativeImg.setOnClickListener(v -> {
            onClickListener.onClick(v);
        });
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    /**
     * The int converts to TextView's float overload, so the value is in scaled pixels.
     */
    public void setTextSize(int size){
        mTextView.setTextSize(size);
    }
}
