/*
 * Supplies the selection action mode for an EditText. The edittext_menu items are inflated with
 * Select All removed. A tapped item is mapped through TextStyle.Lookup to bold, italic, underline
 * or strikethrough, applied as a span over the selection, or to clearing every span. After an
 * applied choice the cursor collapses to the end of the old selection.
 */
package base;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.renvavio.toolspro.R;

public final class EditTextActionCallback implements ActionMode.Callback {
    public final EditText editor;

    public EditTextActionCallback(EditText text) {
        this.editor = text;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, final MenuItem item) {
        Log.d("ACME", String.format("onActionItemClicked item=%s/%d", item.toString(), item.getItemId()));
        // Both ends are read before setText replaces the text, because end is reused afterwards to
        // place the cursor.
        final int start = editor.getSelectionStart(), end = editor.getSelectionEnd();
        // The builder copies the current text with its existing spans, so a new span is layered
        // over earlier styling rather than replacing it.
        final SpannableStringBuilder sb = new SpannableStringBuilder(editor.getText());
        CharacterStyle style;
        // Cases follow the ordinal positions of TextStyle constants, so reordering that enum
        // changes what each item does. An id missing from the lookup falls back to TextStyle.NONE,
        // and any ordinal outside 1 to 5 returns false.
        switch (TextStyle.Lookup.byItemId.get(item.getItemId(), TextStyle.NONE).ordinal()) {
            case 1:
                // Bold
                style = new StyleSpan(Typeface.BOLD);
                sb.setSpan(style, start, end, 1);
                editor.setText(sb);
                break;
            case 2:
                // Italic
                sb.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 1);
                editor.setText(sb);
                break;
            case 3:
                style = new UnderlineSpan();
                sb.setSpan(style, start, end, 1);
                editor.setText(sb);
                break;
            case 4:
                style = new StrikethroughSpan();
                sb.setSpan(style, start, end, 1);
                editor.setText(sb);
                break;
            case 5:
                // Replace the text with its plain content, dropping all spans
                String content = editor.getText().toString();
                editor.setText(content);
                break;
            default:
                return false;
        }

        // position the cursor at end of current selection
        editor.setSelection(end, end);
        return true;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        Log.d("ACME", "onCreateActionMode");
        // The custom items are added to the menu the framework supplies, and Select All is then
        // taken out of it.
        actionMode.getMenuInflater().inflate(R.menu.edittext_menu, menu);
        menu.removeItem(android.R.id.selectAll);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }
}
