/*
 * Text watcher for the BMI weight field: each change parses the field into activity.weight, using
 * 0 for empty or unparseable text, then calls updateResult and animates tvWeight.
 */
package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.BmiActivity;

import app.tools.ViewAnimations;

/**
 * Reads the weight field, stores the value in activity.weight and recalculates.
 */
public final class BmiWeightWatcher implements TextWatcher {

    public final BmiActivity activity;

    public BmiWeightWatcher(BmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if(this.activity.binding.editWeight.getText().toString().length()>0){
            try {
                BmiActivity bmiActivity = this.activity;
                bmiActivity.weight = Double.parseDouble((bmiActivity.binding.editWeight.getText().toString()));
                // Values above 500 are replaced with the text_500 string; that setText fires this
                // watcher again, so weight is then read from the replacement text.
                if(Double.parseDouble((this.activity.binding.editWeight.getText().toString()))>500){
                    this.activity.binding.editWeight.setText(R.string.text_500);
                }
            } catch (NumberFormatException e) {
                // For example "." throws NumberFormatException here, so weight becomes 0 rather
                // than keeping its last value.
                this.activity.weight = 0;
            }
        }
        else{
            this.activity.weight = 0;
        }
        this.activity.updateResult();
        ViewAnimations.slideInFromTop(this.activity,this.activity.binding.tvWeight);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void afterTextChanged(Editable s) {}
}
