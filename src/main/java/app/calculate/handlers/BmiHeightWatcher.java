/*
 * Text watcher for the BMI height field: each change parses the field into activity.height, using
 * 0 for empty or unparseable text, then calls updateResult and animates tvHeight.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.BmiActivity;

import app.tools.ViewAnimations;

/**
 * Reads the height field, stores the value in activity.height and recalculates.
 */
public final class BmiHeightWatcher implements TextWatcher {

    public final BmiActivity activity;

    public BmiHeightWatcher(BmiActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if(this.activity.binding.editHeight.getText().toString().length()>0){
            try {
                BmiActivity bmiActivity = this.activity;
                bmiActivity.height = Double.parseDouble((bmiActivity.binding.editHeight.getText().toString()));
                // Values above 500 are replaced with the text_500 string; that setText fires this
                // watcher again, so height is then read from the replacement text.
                if(Double.parseDouble((this.activity.binding.editHeight.getText().toString()))>500){
                    this.activity.binding.editHeight.setText(R.string.text_500);
                }
            } catch (NumberFormatException e) {
                // For example "." throws NumberFormatException here, so height becomes 0 rather
                // than keeping its last value.
                this.activity.height = 0;
            }
        }
        else{
            this.activity.height = 0;
        }
        this.activity.updateResult();
        ViewAnimations.slideInFromTop(this.activity,this.activity.binding.tvHeight);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void afterTextChanged(Editable s) {}

}
