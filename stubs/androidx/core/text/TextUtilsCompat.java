// Stand-in for androidx.core.text.TextUtilsCompat: handed to the framework TextUtils.
package androidx.core.text;

import android.text.TextUtils;

import java.util.Locale;

public class TextUtilsCompat {
    public static int getLayoutDirectionFromLocale(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
