package com.bradato.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradato.mobilepilot.R;
import com.bradato.util.ImageWorker;
import com.bradato.util.Utils;

/**
 * This fragment will populate the children of the ViewPager from
 * {@link FullPhotoActivity} or {@link FanwallFullPhotoActivity}.
 */
public class ImageDetailFragment extends Fragment {
	/**
	 * Bundle key for the image index.
	 */
	private static final String IMAGE_DATA_EXTRA = "resId";
	private int mImageNum;
	private ImageView mImageView;
	private ImageWorker mImageWorker;

	/**
	 * Static, so the shown or hidden state of the header and footer is shared by all pages, not
	 * kept per fragment.
	 */
	private static boolean touched = false;

	/**
	 * Factory method to generate a new instance of the fragment given an image
	 * number.
	 * 
	 * @param imageNum
	 *            The image number within the parent adapter to load
	 * @return A new instance of ImageDetailFragment with imageNum extras
	 */
	public static ImageDetailFragment newInstance(int imageNum) {
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putInt(IMAGE_DATA_EXTRA, imageNum);
		f.setArguments(args);
		return f;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks a fragment built without newInstance.
		mImageNum = getArguments() != null ? getArguments().getInt(
				IMAGE_DATA_EXTRA) : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and locate the main ImageView
		final View v = inflater.inflate(
				R.layout.image_detail_fragment, container,
				false);
		mImageView = (ImageView) v.findViewById(R.id.imageView);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Only these two parent activities provide an ImageWorker; under any other parent no image
		// is loaded.
		if (FullPhotoActivity.class.isInstance(getActivity())) {
			// Use the parent activity to load the image asynchronously into the
			// ImageView (so a single
			// cache can be used over all pages in the ViewPager
			mImageWorker = ((FullPhotoActivity) getActivity()).getImageWorker();
			mImageWorker.loadImage(mImageNum, mImageView);
		}
		if (FanwallFullPhotoActivity.class.isInstance(getActivity())) {
			// Use the parent activity to load the image asynchronously into the
			// ImageView (so a single
			// cache can be used over all pages in the ViewPager
			mImageWorker = ((FanwallFullPhotoActivity) getActivity())
					.getImageWorker();
			mImageWorker.loadImage(mImageNum, mImageView);
		}
		// Pass clicks on the ImageView to the parent activity to handle
		if (View.OnClickListener.class.isInstance(getActivity())
				&& Utils.hasActionBar()) {
			// Replaced by the listener set just below, since one view holds only one click
			// listener.
			mImageView.setOnClickListener((View.OnClickListener) getActivity());
		}

		// If user touch the display then show/hide header and footer
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hideAll and showAll are called on both activity classes, and any exception is
				// ignored, so whichever one is not in use does no harm.
				if (!touched) {
					try {
						FanwallFullPhotoActivity.hideAll();
					} catch (Exception e) {
					}

					try {
						FullPhotoActivity.hideAll();
					} catch (Exception e) {
					}
					touched = true;
				} else if (touched) {
					try {
						FanwallFullPhotoActivity.showAll();
					} catch (Exception e) {
					}
					try {
						FullPhotoActivity.showAll();
					} catch (Exception e) {
					}
					touched = false;
				}
			}
		});
	}

	/**
	 * Cancels image processing tasks. Also frees up cancelled task so image can
	 * be wiped out if not in view
	 */
	public void cancelWork() {
		// mImageView is null afterwards, so this must run only once and after onCreateView.
		ImageWorker.cancelWork(mImageView);
		mImageView.setImageDrawable(null);
		mImageView = null;
	}
}
