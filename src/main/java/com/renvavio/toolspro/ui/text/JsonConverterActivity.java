/*
 * Converts pasted or file-loaded text between JSON, plain text and CSV, with the mode chosen by
 * the index in selectedMode. onCreate checks that every required view exists, builds
 * JsonConverterViews, fills conversionOptions and gives each control a JsonConverterClickListener
 * with its own code. A picked file comes back under request 123 and is handled through the shared
 * AppUtils timer: JsonImportTask runs 400 ms later and posts its work back to the UI thread.
 * convert is static and reads only the activity's selectedMode and string resources.
 */
package com.renvavio.toolspro.ui.text;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavio.toolspro.R;

import base.BaseActivity;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimerTask;

import layouts.JsonConverterViews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.JsonConverterClickListener;

import app.support.DispatchRunnable;

import app.tools.AppUtils;

public class JsonConverterActivity extends BaseActivity {

    public JsonConverterViews binding;

    public String[] conversionOptions;

    /**
     * -1 means no mode has been picked yet; convert then returns the please-select message instead
     * of converting.
     */
    public int selectedMode = -1;

    public String currentInput = null;
    public boolean autoFormat = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.applyTheme(this);

        View root = getLayoutInflater().inflate(R.layout.json_converter, null, false);
        int id;
        // id is set before each lookup so a break reports the failing id. line_menu, result,
        // scroll_nav and tvFeature are required but not kept.
        missingId:
        {
            id = R.id.back;
            ImageView back = (ImageView) ViewBindings.findChildViewById(root, id);
            if (back == null) break missingId;
            id = R.id.bg_toolbar;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.btn_copy;
            Button btnCopy = (Button) ViewBindings.findChildViewById(root, id);
            if (btnCopy == null) break missingId;
            id = R.id.btn_info;
            Button btnInfo = (Button) ViewBindings.findChildViewById(root, id);
            if (btnInfo == null) break missingId;
            id = R.id.btnSelectFile;
            LinearLayout btnSelectFile = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (btnSelectFile == null) break missingId;
            id = R.id.btn_share;
            Button btnShare = (Button) ViewBindings.findChildViewById(root, id);
            if (btnShare == null) break missingId;
            id = R.id.btn_text;
            Button btnText = (Button) ViewBindings.findChildViewById(root, id);
            if (btnText == null) break missingId;
            id = R.id.line_menu;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.result;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.scroll_nav;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.tvFeature;
            if (ViewBindings.findChildViewById(root, id) == null) break missingId;
            id = R.id.tv_result;
            TextView tvResult = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvResult == null) break missingId;
            id = R.id.tvSelectFeature;
            TextView tvSelectFeature = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvSelectFeature == null) break missingId;
            id = R.id.tv_toolbar;
            TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvToolbar == null) break missingId;

            LinearLayout rootLayout = (LinearLayout) root;
            binding = new JsonConverterViews(rootLayout, back, btnCopy, btnInfo, btnSelectFile,
                    btnShare, btnText, tvResult, tvSelectFeature, tvToolbar);
            setContentView(rootLayout);
            // Four labels at indexes 0 to 3, the same index range that convert's cases use.
            conversionOptions = new String[]{
                    getString(R.string.json_to_text),
                    getString(R.string.text_to_json),
                    getString(R.string.json_to_csv),
                    getString(R.string.csv_to_json)
            };

            binding.tvToolbar.setSelected(true);

            // Codes 0 to 6 tell the listeners apart; all of them get this activity.
            binding.back.setOnClickListener(new JsonConverterClickListener(this, 0));
            binding.tvSelectFeature.setOnClickListener(new JsonConverterClickListener(this, 1));
            binding.btnSelectFile.setOnClickListener(new JsonConverterClickListener(this, 2));
            binding.btnText.setOnClickListener(new JsonConverterClickListener(this, 3));
            binding.btnInfo.setOnClickListener(new JsonConverterClickListener(this, 4));
            binding.btnCopy.setOnClickListener(new JsonConverterClickListener(this, 5));
            binding.btnShare.setOnClickListener(new JsonConverterClickListener(this, 6));
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. A cancelled pick, another request code or a missing
        // intent does nothing.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            AppUtils.showLoading(this);
            // The task is stored in the static AppUtils.timerTask slot, replacing whatever was
            // there, and runs once after 400 ms.
            AppUtils.timerTask = new JsonImportTask(this, data);
            AppUtils.timer.schedule(AppUtils.timerTask, 400);
        }
    }

    /**
     * Modes 0, 2 and 3 parse their input and throw JSONException when the text is not valid for
     * that mode. The caller must handle it.
     */
    public static String convert(JsonConverterActivity activity, String input) throws JSONException {
        switch (activity.selectedMode) {
            case 0:
                JSONObject jsonObject = new JSONObject(input);
                // The indent factor 4 puts four spaces before each nesting level.
                return jsonObject.toString(4);
            case 1:
                JSONObject jsonObjectInput = new JSONObject();
                // The whole input becomes one string value, e.g. hi gives {"text": "hi"} spread
                // over lines with a four-space indent.
                jsonObjectInput.put("text", input);
                return jsonObjectInput.toString(4);
            case 2:
                JSONArray jsonArray = new JSONArray(input);
                StringBuilder csv = new StringBuilder();
                // An empty array gives an empty string before any header is read.
                if (jsonArray.length() == 0) return "";
                // Column names come only from the first object, in the order keys() returns them.
                // Later objects that lack a key get "" from optString, and their extra keys are
                // dropped. For example, [{"a":1,"b":2},{"a":3}] gives "a,b\n1,2\n3,\n".
                JSONObject first = jsonArray.getJSONObject(0);
                ArrayList<String> keys = new ArrayList<String>();
                for (Iterator<String> it = first.keys(); it.hasNext();) {
                    keys.add(it.next());
                }
                for (String key : keys) {
                    csv.append(key).append(",");
                }
                // Removes the trailing comma left by the loop.
                csv.setLength(csv.length() - 1);
                csv.append("\n");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    for (String key : keys) {
                        csv.append(obj.optString(key)).append(",");
                    }
                    csv.setLength(csv.length() - 1);
                    csv.append("\n");
                }
                return csv.toString();
            case 3:
                // The first line is the header, and each later line becomes one object whose
                // values all stay strings. For example, "name,age\nAnn,30" gives
                // [{"name":"Ann","age":"30"}].
                String[] lines = input.split("\n");
                String[] head = lines[0].split(",");
                JSONArray jsonArrayCsv = new JSONArray();
                for (int i = 1; i < lines.length; i++) {
                    JSONObject obj = new JSONObject();
                    String[] values = lines[i].split(",");
                    // Stops at the shorter of header and row. split drops trailing empty strings,
                    // so "1," gives a single value and only the first column is filled.
                    for (int j = 0; j < head.length && j < values.length; j++) {
                        obj.put(head[j], values[j]);
                    }
                    jsonArrayCsv.put(obj);
                }
                return jsonArrayCsv.toString(4);
            default:
                return activity.getString(R.string.please_select);
        }
    }

    /**
     * Reads the file picked under request 123 (DispatchRunnable kind 4). The timer runs off the main
     * thread, so handling is posted back to the UI thread.
     */
    public static final class JsonImportTask extends TimerTask {
        public final JsonConverterActivity owner;
        public final Intent data;

        public JsonImportTask(JsonConverterActivity owner, Intent data) {
            this.owner = owner;
            this.data = data;
        }

        @Override
        public void run() {
            owner.runOnUiThread(new DispatchRunnable(4, this, data));
        }
    }
}
