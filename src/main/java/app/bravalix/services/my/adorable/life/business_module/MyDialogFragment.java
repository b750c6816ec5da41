package app.bravalix.services.my.adorable.life.business_module;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

/**
 * The time picker of the contact details tab: opens at the "time_hour"/"time_minute" arguments and
 * sends the chosen time to the handler as a message whose data holds the same two keys.
 */
public class MyDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private final Handler handler;

    public MyDialogFragment() {
        this(null);
    }

    public MyDialogFragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new TimePickerDialog(getActivity(), this, args.getInt("time_hour"), args.getInt("time_minute"), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Bundle data = new Bundle();
        data.putInt("time_hour", hourOfDay);
        data.putInt("time_minute", minute);
        Message message = new Message();
        message.setData(data);
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
