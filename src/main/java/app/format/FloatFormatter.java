/*
 * Converts a float value into a display string that is never null.
 */
package app.format;

import androidx.annotation.NonNull;

/**
 * 浮点类型数据格式化接口
 */
public interface FloatFormatter {

    @NonNull
    String format(float value);
}
