package com.bradato.custom;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button used by the layouts; it can take a background that changes while the button is pressed.
 */
public class MButton extends Button {

	public MButton(Context context) {
		super(context);
	}

	public MButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets a state dependent background: pressedResId while pressed, focusedResId while focused or
	 * selected, normalResId otherwise.
	 */
	public void setBackgroundPressedBg(int normalResId, int pressedResId,
			int focusedResId) {
		// A StateListDrawable uses the first state set that matches, so pressed wins over focused
		// and selected.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(pressedResId));
		states.addState(new int[] { android.R.attr.state_focused },
				getResources().getDrawable(focusedResId));
		states.addState(new int[] { android.R.attr.state_selected },
				getResources().getDrawable(focusedResId));
		// The empty state set matches every state, so it has to be added last as the fallback.
		states.addState(new int[] {}, getResources().getDrawable(normalResId));
		setBackgroundDrawable(states);
	}
}
