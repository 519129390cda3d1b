package com.bradato.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.bradato.fragment.ICustomFragment;

/**
 * Date picker dialog; the chosen date goes back to the target as
 * reloadFragment("DatePiceker", year, month, day), month 0-based.
 */
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	/**
	 * Not kept across recreation; null after the system rebuilds the dialog.
	 */
	private ICustomFragment target;

	/**
	 * Used by the system when it recreates the dialog; such a dialog reports to no target.
	 */
	public DatePickerFragment() {
	}

	/**
	 * @param month
	 *            0-based, as in Calendar.MONTH
	 */
	public DatePickerFragment(ICustomFragment target, int day, int year, int month) {
		// The constructor takes day, year, month; the dialog takes year, month, day.
		this.target = target;
		// Kept in the arguments, so a recreated dialog still starts on this date.
		Bundle args = new Bundle();
		args.putInt("day", day);
		args.putInt("year", year);
		args.putInt("month", month);
		setArguments(args);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Read back in the dialog's order, year, month, day.
		return new DatePickerDialog(getActivity(), this, args.getInt("year"),
				args.getInt("month"), args.getInt("day"));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Without a target the chosen date is dropped.
		if (target != null) {
			target.reloadFragment("DatePiceker", year, month, day);
		}
	}
}
