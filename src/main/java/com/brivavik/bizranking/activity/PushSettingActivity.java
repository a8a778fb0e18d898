/*
 * Edits one push preference that is passed in and returned as the int extra "push_type": 0 for
 * off, -1 for promotion pushes, or 1 to 24 for a daily push at that hour. Two switches are kept
 * mutually exclusive, and a number-picker dialog chooses the hour for the timed option. finish()
 * always encodes the switch state back into push_type and returns RESULT_OK, so leaving through
 * finish() delivers the result.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;

public class PushSettingActivity extends BizrankingBaseToolbarActivity {

    private SwitchCompat promotionSwitch;
    private SwitchCompat unitySwitch;
    private TextView timeTextView;
    private AlertDialog timePickerDialog;

    /**
     * Hour used when none was passed in, shown as 21:00.
     */
    private final int defaultHour = 21;
    /**
     * Confirmed hour: 0 to 23 from the picker, or the value taken from push_type.
     */
    private int selectedHour = defaultHour;
    private int pushType;
    /**
     * Hour under the picker while the dialog is open; it is copied to selectedHour only on
     * confirm, so cancel discards it.
     */
    private int pickedHour = defaultHour;

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning one switch on turns the other off, and turning one off leaves the other
            // alone. For example, checking unity sets promotion to false, and promotion's own
            // callback then only sets itself to false again.
            switch (buttonView.getId()) {
                case R.id.promotion_push_sc:
                    if (isChecked) {
                        unitySwitch.setChecked(false);
                    }
                    promotionSwitch.setChecked(isChecked);
                    break;
                case R.id.unity_push_sc:
                    if (isChecked) {
                        promotionSwitch.setChecked(false);
                    }
                    unitySwitch.setChecked(isChecked);
                    break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choose_push_time_layout:
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            PushSettingActivity.this, R.style.AppCompatAlertDialogStyle);
                    View timePicker = getLayoutInflater().inflate(R.layout.dialog_push_setting_time_picker, null);
                    TextView confirmTextView = (TextView)timePicker.findViewById(R.id.confirm_tv);
                    TextView cancelTextView = (TextView)timePicker.findViewById(R.id.cancel_tv);
                    NumberPicker numberPicker = (NumberPicker)timePicker.findViewById(R.id.number_picker);
                    numberPicker.setOnValueChangedListener(valueListener);
                    // Hours 0 to 23 are shown with the labels from hour_array.
                    numberPicker.setDisplayedValues(getResources().getStringArray(R.array.hour_array));
                    numberPicker.setMaxValue(23);
                    numberPicker.setMinValue(0);
                    // The picker reopens at the confirmed hour, and pickedHour is reset so a
                    // scroll from an earlier cancelled dialog is not kept.
                    pickedHour = selectedHour;
                    numberPicker.setValue(selectedHour);
                    confirmTextView.setOnClickListener(clickListener);
                    cancelTextView.setOnClickListener(clickListener);
                    builder.setTitle(R.string.choose_push_time).setView(timePicker);
                    timePickerDialog = builder.create();
                    timePickerDialog.show();
                    break;
                case R.id.confirm_tv:
                    selectedHour = pickedHour;
                    timeTextView.setText(getString(R.string.choose_push_time_format, formatHour(selectedHour)));
                    // Confirming an hour also selects the timed option, which turns promotion off
                    // through checkedListener.
                    unitySwitch.setChecked(true);
                    timePickerDialog.dismiss();
                    break;
                case R.id.cancel_tv:
                    timePickerDialog.dismiss();
                    break;
            }
        }
    };

    private NumberPicker.OnValueChangeListener valueListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            pickedHour = newVal;
        }
    };

    public static void launch(Activity activity, int requestCode, int pushType) {
        Bundle data = new Bundle();
        data.putInt("push_type", pushType);
        startActivityForResult(activity, data, requestCode, PushSettingActivity.class);
    }

    private void initViews() {
        timeTextView = (TextView)findViewById(R.id.choose_push_time_tv);
        promotionSwitch = (SwitchCompat)findViewById(R.id.promotion_push_sc);
        unitySwitch = (SwitchCompat)findViewById(R.id.unity_push_sc);
        LinearLayout detailLayout = (LinearLayout)findViewById(R.id.choose_push_time_layout);

        // Decodes push_type: 0 leaves both off, -1 turns promotion on, and any other value is
        // taken as the hour with the timed switch on.
        if (pushType == 0) {
            promotionSwitch.setChecked(false);
            unitySwitch.setChecked(false);
        } else if (pushType == -1) {
            promotionSwitch.setChecked(true);
            unitySwitch.setChecked(false);
        } else {
            selectedHour = pushType;
            promotionSwitch.setChecked(false);
            unitySwitch.setChecked(true);
        }
        timeTextView.setText(getString(R.string.choose_push_time_format, formatHour(selectedHour)));
        // Listeners are attached after the initial state is set.
        promotionSwitch.setOnCheckedChangeListener(checkedListener);
        unitySwitch.setOnCheckedChangeListener(checkedListener);
        detailLayout.setOnClickListener(clickListener);
    }
    
    /**
     * Builds a two-digit hour plus ":00", e.g. 7 gives "07:00", 21 gives "21:00", and 24 gives
     * "00:00", since 24 is how midnight is stored.
     */
    public String formatHour(int hour){
        String temple =  String.valueOf(hour);
        if(hour < 10){
            temple = "0" + hour;
        }
        
        if(hour == 24){
            temple = "00";
        }
        
        return temple + ":00";
    }

    @Override
    public void finish() {
        if (promotionSwitch.isChecked()) {
            pushType = -1;
        } else if (unitySwitch.isChecked()) {
            // Hour 0 is stored as 24 so it cannot be read as 0, which means off; e.g. a midnight
            // push returns 24, and formatHour shows it as 00:00.
            pushType = selectedHour == 0 ? 24 : selectedHour;
        } else {
            pushType = 0;
        }

        Intent data = new Intent();
        data.putExtra("push_type", pushType);
        setResult(RESULT_OK, data);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0, meaning off, when the caller passes no extra.
        pushType = getIntent().getIntExtra("push_type", 0);

        setTitle(R.string.push_setting);
        setContentView(R.layout.activity_push_setting);
        initViews();
    }

}
