/*
 * Handles clicks on the text-to-speech screen, using the action code given at construction. Code 0
 * closes the screen, and 1 shows a popup of seven text actions with icons that ToolMenuListener
 * handles. Any other code speaks the note text through the shared ShareHelper.tts engine, or shows
 * a toast when the note is empty.
 */
package app.listeners;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.renvavio.toolspro.R;
import app.calculate.handlers.ToolMenuListener;
import app.tools.ShareHelper;
import com.renvavio.toolspro.ui.text.TextSpeechActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.content.ContextCompat;

public final class SpeechClickListener implements View.OnClickListener {
    private final int action;
    private final TextSpeechActivity activity;

    public SpeechClickListener(TextSpeechActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0 -> {
                activity.finish();
            }

            case 1 -> {
                PopupMenu popupMenu = new PopupMenu(activity, activity.binding.menu);
                Menu menu = popupMenu.getMenu();

                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = activity.getTheme();
                theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
                // typedValue.data is the resolved colorPrimary int, because references were
                // followed in resolveAttribute.
                int menuColor = typedValue.data;

                Drawable noteAddIcon = ContextCompat.getDrawable(activity, R.drawable.ic_note_add_white);
                Drawable noteIcon = ContextCompat.getDrawable(activity, R.drawable.ic_note_white);
                Drawable pdfIcon = ContextCompat.getDrawable(activity, R.drawable.ic_pdf_white);
                Drawable musicIcon = ContextCompat.getDrawable(activity, R.drawable.ic_music_white);
                Drawable repeatIcon = ContextCompat.getDrawable(activity, R.drawable.ic_repeat_white);
                Drawable shareIcon = ContextCompat.getDrawable(activity, R.drawable.ic_share_white);
                Drawable infoIcon = ContextCompat.getDrawable(activity, R.drawable.ic_info_white);

                Drawable[] icons = {noteAddIcon, noteIcon, pdfIcon, musicIcon, repeatIcon, shareIcon, infoIcon};

                // Null drawables are skipped for tinting; setIcon still receives them as null.
                for (Drawable icon : icons) {
                    if (icon != null) {
                        icon.setTint(menuColor);
                    }
                }

                // Ids 0 to 6 match display order and are the ids ToolMenuListener receives, with
                // 15 as its second argument.
                menu.add(0, 0, 0, R.string.add_text).setIcon(noteAddIcon);
                menu.add(0, 1, 1, R.string.save_as_text).setIcon(noteIcon);
                menu.add(0, 2, 2, R.string.save_as_pdf).setIcon(pdfIcon);
                menu.add(0, 3, 3, R.string.save_as_mp3).setIcon(musicIcon);
                menu.add(0, 4, 4, R.string.replace_text).setIcon(repeatIcon);
                menu.add(0, 5, 5, R.string.share).setIcon(shareIcon);
                menu.add(0, 6, 6, R.string.info).setIcon(infoIcon);

                // Force the popup to show the item icons
                try {
                    // Reflection reaches PopupMenu's private mPopup helper and calls
                    // setForceShowIcon(true) on it. If either lookup fails, the error is printed
                    // and the menu still opens, just without icons.
                    Field[] fields = popupMenu.getClass().getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popupMenu);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                popupMenu.setOnMenuItemClickListener(new ToolMenuListener(activity, 15));
                popupMenu.show();
            }
            default -> {
                // The check is an exact match against "", so text made only of spaces passes and
                // is spoken.
                if (activity.binding.editNote.getText().toString().equals("")) {
                    com.sdsmdg.tastytoast.TastyToast.makeText(activity,
                            activity.getString(R.string.enter_text),
                            Toast.LENGTH_LONG,
                            2).show();
                } else {
                    String text = activity.binding.editNote.getText().toString();
                    // QUEUE_FLUSH drops any utterance that is playing or queued before starting
                    // this one. ShareHelper.tts is static and must be created before this click,
                    // or the call throws.
                    ShareHelper.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);

                }
            }
        }
    }
}
