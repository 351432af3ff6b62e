package app.calculate.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.BmiActivity;

import app.tools.ViewAnimations;

/**
 * Whichever field it watches, it re-reads weightInput, stores the value in activity.weight and
 * recalculates.
 */
public final class BmiHeightWatcher implements TextWatcher {

    public final BmiActivity activity;

    public BmiHeightWatcher(BmiActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if(this.activity.binding.weightInput.getText().toString().length()>0){
            BmiActivity bmiActivity = this.activity;
            bmiActivity.weight = Double.parseDouble((bmiActivity.binding.weightInput.getText().toString()));
            // The typed value is stored before this check, so for example 650 is kept until the
            // replacement text_500 fires this input's watchers again.
            if(Double.parseDouble((this.activity.binding.weightInput.getText().toString()))>500){
                this.activity.binding.weightInput.setText(R.string.text_500);
            }
        }
        else{
            // Empty text counts as zero.
            this.activity.weight = 0;
        }
        this.activity.updateResult();
        ViewAnimations.slideInFromTop(this.activity,this.activity.binding.weightLabel);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void afterTextChanged(Editable s) {}

}
