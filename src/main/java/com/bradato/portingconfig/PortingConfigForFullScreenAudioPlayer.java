/*
 * Builds layout parameters for the views of a full screen player. Each method multiplies fixed
 * base numbers by a factor from ScreenDimensionChecker.getScaleFactorForCurrentDevice, casts the
 * products to int pixels and returns a newly built LinearLayout or RelativeLayout params object.
 * Widths and left or right margins use the factor got with true as the first argument, while
 * heights and top or bottom margins use the one got with false, always for portrait orientation.
 * No fields are kept, so the methods can be called in any order, and each call returns a fresh
 * object that the caller may change.
 */
package com.bradato.portingconfig;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout parameters for the full screen audio player; sizes and margins are
 * base values scaled to the current device.
 */
public class PortingConfigForFullScreenAudioPlayer {

	/**
	 * Spans the parent's full width and scales only the height; a height factor of 1.5 gives 270 *
	 * 1.5 = 405 pixels.
	 */
	public static LinearLayout.LayoutParams getCarouselViewLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float heightPercentage = 270;
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float heightToSet = heightPercentage * heightFactor;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) heightToSet);

		return params;

	}

	/**
	 * With a width factor of 1.25 and a height factor of 0.75, the bar is 280 * 1.25 = 350 wide
	 * and 6 * 0.75 = 4.5 high, truncated to 4, and the top margin is 5 * 0.75 = 3.75, truncated to
	 * 3.
	 */
	public static LinearLayout.LayoutParams getMusicProgressBarLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 280;
		float heightPercentage = 6;
		float topMarginPercentage = 5;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;
		float heightToSet = heightPercentage * heightFactor;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) widthToSet, (int) heightToSet);

		// The int cast drops the fraction, so a height factor below 0.2 turns this top margin of 5
		// into 0 pixels.
		topMarginPercentage = topMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(false,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins(0, (int) topMarginPercentage, 0, 0);

		// Horizontal gravity only takes effect when the parent is a vertical LinearLayout; the
		// fixed width leaves room on both sides.
		params.gravity = Gravity.CENTER_HORIZONTAL;

		return params;
	}

	/**
	 * Full width and content height; only the top margin scales, so a height factor of 1.5 turns
	 * 20 into 30 pixels.
	 */
	public static LinearLayout.LayoutParams getMusicAlbumNameLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float topMarginPercentage = 20;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		topMarginPercentage = topMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(false,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins(0, (int) topMarginPercentage, 0, 0);

		return params;

	}

	/**
	 * Sized to its content, with a left inset of 20 times the width factor;
	 * getMusicTotalLengthTextViewLayoutParam mirrors this inset on the right.
	 */
	public static LinearLayout.LayoutParams getMusicMinutesTextViewLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float topMarginPercentage = 5;
		float leftMarginPercentage = 20;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		leftMarginPercentage = leftMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);
		topMarginPercentage = topMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(false,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins((int) leftMarginPercentage,
				(int) topMarginPercentage, 0, 0);

		return params;

	}

	/**
	 * Mirrors the minutes label: the 20 unit gap goes on the right, so the two labels get equal
	 * scaled insets on opposite sides.
	 */
	public static LinearLayout.LayoutParams getMusicTotalLengthTextViewLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float topMarginPercentage = 5;
		float rightMarginPercentage = 20;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		rightMarginPercentage = rightMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);
		topMarginPercentage = topMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(false,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins(0, (int) topMarginPercentage,
				(int) rightMarginPercentage, 0);

		return params;

	}

	/**
	 * Full width row whose height is 70 times the height factor, e.g. 87.5 truncated to 87 at a
	 * factor of 1.25.
	 */
	public static LinearLayout.LayoutParams getMusicButtonHolderLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float heightPercentage = 70;

		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float heightToSet = heightPercentage * heightFactor;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) heightToSet);

		return params;

	}

	/**
	 * Content-sized with CENTER gravity; inside a horizontal LinearLayout only the vertical part
	 * applies, so the button is centred in the row's height.
	 */
	public static LinearLayout.LayoutParams getMusicPreviousButtonLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.gravity = Gravity.CENTER;

		return params;

	}

	/**
	 * Both sides start at 60 but scale by separate factors, so the box stays square only when the
	 * width and height factors match. The left and right margins both use the width factor, so
	 * they stay equal.
	 */
	public static LinearLayout.LayoutParams getMusicPlayCircleRLLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 60;
		float heightPercentage = 60;
		float leftMarginPercentage = 15;
		float rightMarginPercentage = 15;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;
		float heightToSet = heightPercentage * heightFactor;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) widthToSet, (int) heightToSet);

		leftMarginPercentage = leftMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);
		rightMarginPercentage = rightMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins((int) leftMarginPercentage, 0,
				(int) rightMarginPercentage, 0);

		params.gravity = Gravity.CENTER_HORIZONTAL;

		return params;

	}

	/**
	 * The returned RelativeLayout params require a RelativeLayout parent; with no rules added, the
	 * button sits at that parent's top left corner. At factors 1.5 and 1.25 it measures 30 by 25
	 * pixels.
	 */
	public static RelativeLayout.LayoutParams getMusicPlayButtonLayoutParam(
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

		return params;

	}

	/**
	 * Same settings as getMusicPreviousButtonLayoutParam.
	 */
	public static LinearLayout.LayoutParams getMusicNextButtonLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.gravity = Gravity.CENTER;

		return params;

	}

	/**
	 * Pinned to the parent's bottom right corner. The bottom margin (15 times the height factor)
	 * and the right margin (15 times the width factor) pull it inward from those edges.
	 */
	public static RelativeLayout.LayoutParams getMinButtonLayoutParam(
			ScreenDimensionChecker.STANDARD_SCREEN_SIZE sSize) {

		float widthPercentage = 25;
		float heightPercentage = 25;
		float bottomMarginPercentage = 15;
		float rightMarginPercentage = 15;

		float widthFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(true, Configuration.ORIENTATION_PORTRAIT, false);
		float heightFactor = ScreenDimensionChecker
				.getScaleFactorForCurrentDevice(false, Configuration.ORIENTATION_PORTRAIT, false);
		float widthToSet = widthPercentage * widthFactor;
		float heightToSet = heightPercentage * heightFactor;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) widthToSet, (int) heightToSet);

		bottomMarginPercentage = bottomMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(false,
						Configuration.ORIENTATION_PORTRAIT, false);
		rightMarginPercentage = rightMarginPercentage
				* ScreenDimensionChecker.getScaleFactorForCurrentDevice(true,
						Configuration.ORIENTATION_PORTRAIT, false);

		params.setMargins(0, 0, (int) rightMarginPercentage,
				(int) bottomMarginPercentage);

		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		return params;

	}

}
