/*
 * Depth-first search returning the first view, in pre-order, that is an instance of the type and,
 * when text is not null, a TextView whose text equals it; null when nothing matches.
 */
package helpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views the code builds without ids. */
public final class Views {
    private Views() {
    }

    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView
                && text.contentEquals(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
