/*
 * Reads a single color attribute from a context's theme.
 */
package com.ixsavia.devoscar.app;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * The colorAccent of the context's theme.
     */
    public static int resolveColor(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final color; if the attribute is
        // missing, data stays 0.
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }
}
