/*
 * Text view that, after normal measuring, cuts text running past its maximum line count and ends
 * the last visible line with a coloured tail string. onMeasure reads the laid-out lines, shortens
 * the last allowed line so the tail fits, then sets a spannable of the kept text plus the tail.
 * showTail switches this off, and isEllipsed being true skips it on later passes.
 */
package com.zalsator.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yby.v11.chaoneng.R;

/**
 * 列表内容多行 收起
 */
public class TailTextView extends AppCompatTextView {
    private static final String LINE_BREAKER = "\n";//换行符

    private boolean showTail = true; //是否显示后缀
    private boolean isEllipsed = false;//是否进行了替换，替换后的字符串和原字符串可能相同
    private String tailText = "…更多";//后缀字符串

    public TailTextView(Context context) {
        this(context, null);
    }

    public TailTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //自定义text
    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!showTail) return;///不显示tail字符串
        if (isEllipsed) return;///经过处理,再次进入onMeasure直接返回(不处理)

        int linecount = this.getLineCount();//获取实际测量到的行数
        Layout layout_behind = this.getLayout();
        int maxLines = getMaxLines();//最大显示行数
        boolean ellipsized = false; //是否需要省略
        // A limit of zero lines leaves nothing to shorten.
        if (maxLines == 0) return;
        if (linecount >= maxLines && !TextUtils.isEmpty(getText())) {
            ellipsized = true;
        } else {
            return;
        }

        if (ellipsized) {
            CharSequence text;
            // With maxLines 3, line index 2 is the last visible one; if it ends at the text
            // length, everything fits and nothing changes.
            int end = layout_behind.getLineEnd(maxLines - 1);
            int start = layout_behind.getLineStart(maxLines - 1);
            if (end >= getText().length()) return;  //文本在最大行数内已显示完
            text = getText().subSequence(0, start);
            //添加后缀
            float tail_width = getPaint().measureText(tailText);

            CharSequence last_text;
            // A trailing newline is dropped so the tail lands on that same line.
            if (LINE_BREAKER.equals(String.valueOf(getText().charAt(end - 1)))) {
                last_text = getText().subSequence(start, end - 1);
            } else {
                last_text = getText().subSequence(start, end);
            }
            int max_last_width = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // The tail's width is reserved first, so the line is ellipsized into the content width
            // minus it.
            CharSequence charSequence = TextUtils.ellipsize(last_text, getPaint(),
                    max_last_width - tail_width, TextUtils.TruncateAt.END);

            // Only a newly returned sequence loses its final ellipsis character, since the tail
            // begins with its own.
            if (charSequence.length() > 2 && charSequence != last_text) //表示经过了替换
                last_text = charSequence.subSequence(0, charSequence.length() - 1);  //1表示最后的‘'…'
            //否则保留原文本，表示没有经过替换

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.append(last_text).append(tailText);
            //设置单独的颜色
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.item_activated_color)),
                    builder.length() - tailText.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // setText requests another layout, so onMeasure runs again on the shortened text.
            setText(builder);
            isEllipsed = false;
        }
    }
}
