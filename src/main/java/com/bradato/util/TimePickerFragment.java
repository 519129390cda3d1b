package com.bradato.util;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.bradato.fragment.ICustomFragment;

/**
 * Time picker dialog; the chosen time goes back to the target as
 * reloadFragment("TimePiceker", hour, minute), hour 0-23.
 */
public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {

	/**
	 * Not kept across recreation; null after the system rebuilds the dialog.
	 */
	private ICustomFragment target;

	/**
	 * Used by the system when it recreates the dialog; such a dialog reports to no target.
	 */
	public TimePickerFragment() {
	}

	/**
	 * @param hour
	 *            0-23, as in Calendar.HOUR_OF_DAY
	 */
	public TimePickerFragment(ICustomFragment target, int hour, int minute) {
		this.target = target;
		// Kept in the arguments, so a recreated dialog still starts on this time.
		Bundle args = new Bundle();
		// Stored as 0-23, the form the dialog takes.
		args.putInt("hour", hour);
		args.putInt("minute", minute);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// The clock style follows the device setting; the hour delivered is 0-23 either way.
		return new TimePickerDialog(getActivity(), this, args.getInt("hour"),
				args.getInt("minute"),
				DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Without a target the chosen time is dropped.
		if (target != null) {
			target.reloadFragment("TimePiceker", hourOfDay, minute);
		}
	}
}
