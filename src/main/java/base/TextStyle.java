package base;

import android.util.SparseArray;

import com.renvavio.toolspro.R;

/**
 * The styles of the text-selection menu (R.menu.edittext_menu), in the order
 * EditTextActionCallback switches on: NONE for any other item.
 */
public enum TextStyle {
    NONE(0),
    BOLD(R.id.bold),
    ITALIC(R.id.italic),
    UNDERLINE(R.id.underline),
    STRIKETHROUGH(R.id.strikethrough),
    CLEAR_FORMAT(R.id.clear_format);

    public final int itemId;

    TextStyle(int itemId) {
        this.itemId = itemId;
    }

    public static final class Lookup {
        public static final SparseArray<TextStyle> byItemId = new SparseArray<>();

        static {
            for (TextStyle style : values()) {
                byItemId.put(style.itemId, style);
            }
        }
    }
}
