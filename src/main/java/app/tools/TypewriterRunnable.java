/*
 * Reveals text one character at a time in a text view, reposting itself every 10 ms until the full
 * prefix is shown.
 */
package app.tools;

import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

public final class TypewriterRunnable implements Runnable {

    public final int delayMillis;
    public final int maxLength;
    public final TextView textView;
    public int index;
    public final String text;

    public TypewriterRunnable(int maxLength, EditText editText, String text) {
        this.maxLength = maxLength;
        this.textView = editText;
        this.text = text;
        this.delayMillis = 10;
        this.index = 0;
    }

    @Override
    public final void run() {
        // index runs from 0 to maxLength inclusive, so "abc" produces "", "a", "ab" and "abc" over
        // four runs. maxLength must not exceed text.length(), or substring throws.
        if (index <= maxLength) {
            String currentText = text.substring(0, index);
            textView.setText(currentText);
            index++;
            // new Handler() binds to the calling thread's Looper, so run must execute on a thread
            // that has one.
            new Handler().postDelayed(this, delayMillis);
        }
    }
}
