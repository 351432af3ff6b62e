/*
 * Exercises the static JsonConverterActivity.convert, which picks its conversion from the screen's
 * selectedMode. Mode 0 pretty-prints JSON with an indent of 4, and mode 1 wraps plain text as
 * {"text": ...}. Mode 2 turns a JSON array of objects into CSV, and mode 3 turns CSV into a JSON
 * array. Any other mode returns the please_select string. Further tests cover the mode dialog and
 * the info, copy and share buttons, which all act on the shown result.
 */
package com.renvavio.toolspro.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import app.tools.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterActivityTest {

    /**
     * Convert takes its mode from the screen passed in, so the field is set first on a freshly
     * started screen.
     */
    private static String convert(int mode, String input) throws JSONException {
        JsonConverterActivity screen = ScreenTests.start(JsonConverterActivity.class);
        screen.selectedMode = mode;
        return JsonConverterActivity.convert(screen, input);
    }

    @Test
    public void modeDialogOpensOnTheFirstMode() {
        JsonConverterActivity screen = ScreenTests.start(JsonConverterActivity.class);
        screen.findViewById(R.id.tvSelectFeature).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, screen.selectedMode);
        // Opening the dialog leaves mode 0 selected, and the label reads json_to_text.
        assertEquals(screen.getString(R.string.json_to_text),
                ((TextView) screen.findViewById(R.id.tvSelectFeature)).getText().toString());
    }

    @Test
    public void conversionsByMode() throws JSONException {
        assertEquals(new JSONObject("{\"a\":1}").toString(4), convert(0, "{\"a\":1}"));
        assertEquals("hi", new JSONObject(convert(1, "hi")).getString("text"));
        // The header comes from the keys of the first object, and every line ends in "\n". The
        // second object lacks "b", so its row is "3,", with an empty cell.
        assertEquals("a,b\n1,2\n3,\n", convert(2, "[{\"a\":\"1\",\"b\":\"2\"},{\"a\":\"3\"}]"));
        // The short line "3" yields an object holding only "a"; a missing cell adds no key, as the
        // check on row 1's exact text shows.
        JSONArray rows = new JSONArray(convert(3, "a,b\n1,2\n3"));
        assertEquals(2, rows.length());
        assertEquals("2", rows.getJSONObject(0).getString("b"));
        assertEquals("{\"a\":\"3\"}", rows.getJSONObject(1).toString());
        assertEquals(ScreenTests.app().getString(R.string.please_select), convert(-1, "x"));
    }

    /**
     * Malformed input in CSV mode lets JSONException escape convert instead of producing a
     * message.
     */
    @Test(expected = JSONException.class)
    public void malformedJsonIsAParseError() throws JSONException {
        convert(2, "{not json");
    }

    @Test
    public void infoCopyAndShareUseTheShownResult() {
        JsonConverterActivity screen = ScreenTests.start(JsonConverterActivity.class);
        screen.binding.tvResult.setText("{\n    \"a\": 1\n}");
        screen.binding.btnInfo.performClick();
        assertEquals(AppUtils.buildInfoText(screen, "{\n    \"a\": 1\n}"),
                ScreenTests.dialogText());
        // For the single token "x" the info text ends with "1 words" and "1 lines", without
        // singular forms.
        assertTrue(AppUtils.buildInfoText(screen, "x").endsWith("1 words\n1 lines"));
        screen.binding.btnCopy.performClick();
        assertEquals("{\n    \"a\": 1\n}", ScreenTests.clipboard());
        screen.binding.btnShare.performClick();
        assertEquals("{\n    \"a\": 1\n}", ScreenTests.sharedText(screen));
    }
}
