/*
 * Builds layout parameters for a compact player: four RelativeLayout entries and two LinearLayout
 * entries. Base numbers are multiplied by getScaleFactorForCurrentDevice results (true for
 * horizontal sizes and margins, false for vertical ones, always portrait), cast to int pixels, and
 * set on a new params object for each call. All four buttons share the 20 by 20 base size, so they
 * scale together. No state is kept, so call order does not matter.
 */
package com.bradato.portingconfig;

import android.content.res.Configuration;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout parameters for the small media player bar; sizes and margins are
 * base values scaled to the current device.
 */
public class PortingConfigMediaPlayer {

	/**
	 * With factors 2 and 1.5, the button is 40 by 30 pixels, with a left margin of 5 * 2 = 10 and
	 * a top margin of 10 * 1.5 = 15.
	 */
	public static RelativeLayout.LayoutParams getMusicPlayButtonLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 20;
		float heightPercentage = 20;
		float topMarginPercentage = 10;
		float leftMarginPercentage = 5;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;
		float heightToSet = heightPercentage * heightFactor;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) widthToSet, (int) heightToSet);

		leftMarginPercentage = leftMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);
		topMarginPercentage = topMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(false,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins((int) leftMarginPercentage,
				(int) topMarginPercentage, 0, 0);

		// ALIGN_PARENT_LEFT ties the left edge to the parent, which is the edge the scaled left
		// margin is measured from; CENTER_VERTICAL places it mid-height.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		return params;

	}

	/**
	 * Same 20 by 20 base size, with a left margin of 25 scaled by the width factor (50 pixels at a
	 * factor of 2) and no other margins.
	 */
	public static RelativeLayout.LayoutParams getMusicForwardButtonLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 20;
		float heightPercentage = 20;
		float leftMarginPercentage = 25;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;
		float heightToSet = heightPercentage * heightFactor;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) widthToSet, (int) heightToSet);

		leftMarginPercentage = leftMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins((int) leftMarginPercentage, 0, 0, 0);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		return params;

	}

	/**
	 * Same size and centring rules as the forward button, but with no margins at all.
	 */
	public static RelativeLayout.LayoutParams getMusicMaxButtonLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 20;
		float heightPercentage = 20;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;
		float heightToSet = heightPercentage * heightFactor;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) widthToSet, (int) heightToSet);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		return params;

	}

	/**
	 * At a width factor of 2 and a height factor of 0.75, the result is 300 by 4 pixels (4.5
	 * truncated), with margins of left 50, top 6 and right 30; the bottom stays 0. The width of
	 * 150 and the 25/15 side margins match getMusicFileNameTextViewLayoutParam, so the two line up
	 * when stacked in one vertical LinearLayout.
	 */
	public static LinearLayout.LayoutParams getMusicProgressBarLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 150;
		float heightPercentage = 6;
		float topMarginPercentage = 8;
		float leftMarginPercentage = 25;
		float rightMarginPercentage = 15;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;
		float heightToSet = heightPercentage * heightFactor;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) widthToSet, (int) heightToSet);

		rightMarginPercentage = rightMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);
		leftMarginPercentage = leftMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);
		topMarginPercentage = topMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(false,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins((int) leftMarginPercentage,
				(int) topMarginPercentage, (int) rightMarginPercentage, 0);

		return params;

	}

	/**
	 * Only the width scales; the height wraps the content and there is no top margin, so the
	 * height follows what the view holds.
	 */
	public static LinearLayout.LayoutParams getMusicFileNameTextViewLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 150;
		float leftMarginPercentage = 25;
		float rightMarginPercentage = 15;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) widthToSet, LayoutParams.WRAP_CONTENT);

		rightMarginPercentage = rightMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);
		leftMarginPercentage = leftMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins((int) leftMarginPercentage, 0,
				(int) rightMarginPercentage, 0);

		return params;

	}

	/**
	 * ALIGN_PARENT_RIGHT ties the button to the parent's right edge, and the right margin of 5
	 * times the width factor is measured from there; CENTER_VERTICAL centres it in the parent's
	 * height.
	 */
	public static RelativeLayout.LayoutParams getMusicCloseButtonLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 20;
		float heightPercentage = 20;
		float rightMarginPercentage = 5;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;
		float heightToSet = heightPercentage * heightFactor;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) widthToSet, (int) heightToSet);

		rightMarginPercentage = rightMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins(0, 0, (int) rightMarginPercentage, 0);

		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		return params;
	}

}
