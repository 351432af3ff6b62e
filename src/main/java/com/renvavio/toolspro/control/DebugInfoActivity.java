/*
 * Shows a crash or debug report taken from the launching intent and offers two buttons for what to
 * do next. onCreate inflates the view binding, then initViews attaches a DebugInfoClickListener to
 * each button, then showDebugInfo colours the status bar, reads the "exception", "message" and
 * "appversion" extras into the public fields, and fills the text views.
 */
package com.renvavio.toolspro.control;

import databinding.DebugInfoBinding;
import app.report.DebugInfoClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DebugInfoActivity extends AppCompatActivity {
    public DebugInfoBinding binding;

    /**
     * Declarar Map (Dictionary) ArrayList (List)
     */
    private final ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    /**
     * Declarar Objecto Intent (Para navegar entre activitys)
     */
    private final Intent intent = new Intent();
    /**
     * These start empty and keep that value until showDebugInfo overwrites them; getStringExtra
     * returns null for a missing extra.
     */
    public String exceptionText = "";
    public String messageText = "";
    public String appVersion = "";

    private void initViews() {
        // Back to the main screen (mode 0) and mail the report (mode 1)
        binding.buttonHome.setOnClickListener(new DebugInfoClickListener(this, 0));
        binding.buttonReport.setOnClickListener(new DebugInfoClickListener(this, 1));
    }

    private void showDebugInfo() {
        Window w = getWindow();
        // The translucent flag is cleared and the bar-background flag is added so that the colour
        // set next takes effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(0xF1010101);

        exceptionText = this.getIntent().getStringExtra("exception");
        messageText = this.getIntent().getStringExtra("message");
        appVersion = this.getIntent().getStringExtra("appversion");

        binding.scrollView.setVerticalScrollBarEnabled(false);
        //Set texto para la información de la APP
        binding.textAppVersion.setText(appVersion);
        /*
         * Error
         */
        binding.textException.setText(exceptionText);
        // The message is parsed as HTML, so tags in it render as formatting rather than literal
        // text.
        binding.textMessage.setText(Html.fromHtml(messageText));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set here first, because initViews and showDebugInfo both read it.
        binding = DebugInfoBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());

        this.initViews();
        this.showDebugInfo();
    }
}
