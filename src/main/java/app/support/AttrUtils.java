/*
 * Two static helpers that each choose a fallback: one keeps an attribute id only when the current
 * theme resolves it, the other reads a TypedArray string at a second index when the first is null.
 */
package app.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public final class AttrUtils {

    // Returns attrRes if the current theme defines it, otherwise fallbackRes
    public static int resolveThemeAttr(Context context, int attrRes, int fallbackRes) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, typedValue, true);
        return (typedValue.resourceId != 0) ? attrRes : fallbackRes;
    }

    public static String getStringOrDefault(TypedArray attributes, int index,
                                            int fallbackIndex) {
        String value = attributes.getString(index);
        if (value == null) {
            value = attributes.getString(fallbackIndex);
        }
        return value;
    }
}
