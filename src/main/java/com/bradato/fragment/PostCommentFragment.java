package com.bradato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradato.AsyncTasks.CommonTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;

import java.io.InputStream;

/**
 * Compose screen for a comment on a video, a track or the fan wall. Child parameters: [0] gender,
 * [1] name, [2] user id, [3] user type, [4] Integer item id (-1 for a new fan-wall post), [5] item
 * type ("video", "music" or "fanwall") and, from the fan wall only, [6] Boolean that allows a
 * photo to be attached. The Post action sends the comment; on success the screen it came from is
 * shown again and fetches its comments anew.
 */
public class PostCommentFragment extends ICustomFragment
{
	private static final int PICK_PHOTO_REQUEST = 1;
	/**
	 * Largest side, in pixels, of an attached photo.
	 */
	private static final int MAX_PHOTO_SIZE = 1024;
	private static final String POSTED_MESSAGE = "Your comment is posted Succesfully";

	private String gender, name, userid, usertype, itemtype;
	private Integer itemId;
	private boolean photoAllowed;
	private Bitmap photo;

	private EditText et_comment;
	private ImageView iv_photo;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG, "******************************PostCommentFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.post_comment, container, false);

		// At least six entries must be present, in the order in the class comment; a wrong type
		// makes the casts throw.
		Object[] params = CommonStateParams.childParameters;
		gender = (String) params[0];
		name = (String) params[1];
		userid = (String) params[2];
		usertype = (String) params[3];
		itemId = (Integer) params[4];
		itemtype = (String) params[5];
		// A missing or non-Boolean seventh entry means no photo can be attached.
		photoAllowed = params.length > 6 && Boolean.TRUE.equals(params[6]);

		TextView tv_name = (TextView) _view.findViewById(R.id.tv_post_name);
		tv_name.setText(name == null ? "" : name);
		setTitleTextViewColor(tv_name, 0);
		et_comment = (EditText) _view.findViewById(R.id.et_post_comment);
		iv_photo = (ImageView) _view.findViewById(R.id.iv_post_photo);

		LinearLayout ll_photo = (LinearLayout) _view.findViewById(R.id.ll_post_photo);
		ll_photo.setVisibility(photoAllowed ? View.VISIBLE : View.GONE);
		Button btn_photo = (Button) _view.findViewById(R.id.btn_post_photo);
		btn_photo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_PHOTO_REQUEST);
			}
		});
		return _view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a Uri keeps any photo chosen earlier.
		if (requestCode == PICK_PHOTO_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
		{
			try
			{
				photo = decodePhoto(data.getData());
				iv_photo.setImageBitmap(photo);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A failed decode also drops the photo chosen earlier.
				photo = null;
				iv_photo.setImageDrawable(null);
			}
		}
	}

	/**
	 * Decodes the picked picture, halving it until neither side exceeds MAX_PHOTO_SIZE.
	 */
	private Bitmap decodePhoto(Uri uri) throws Exception
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		InputStream in = getActivity().getContentResolver().openInputStream(uri);
		try
		{
			BitmapFactory.decodeStream(in, null, options);
		}
		finally
		{
			in.close();
		}
		int sample = 1;
		// For a 4000x3000 picture, samples 1 and 2 are too large; 4 gives 1000x750.
		while (options.outWidth / sample > MAX_PHOTO_SIZE || options.outHeight / sample > MAX_PHOTO_SIZE)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = getActivity().getContentResolver().openInputStream(uri);
		try
		{
			// decodeStream returns null for data it cannot decode, which leaves no photo.
			return BitmapFactory.decodeStream(in, null, options);
		}
		finally
		{
			in.close();
		}
	}

	@Override
	public void actionclicked()
	{
		super.actionclicked();
		// Whitespace-only input counts as empty.
		String comment = et_comment.getText() == null ? "" : et_comment.getText().toString().trim();
		if (CommonUtil.isEmptyString(comment))
		{
			CommonUtil.showAlertBox("Comment is mandatory", CommonUtil.loadStringResource(_parentActivity, R.string.app_name), _parentActivity);
			return;
		}
		// A picked photo is sent only when this screen allows photos.
		CommonUtil.hideKeyBoard(_parentActivity, et_comment);
		// CommonTask takes: item id, user type, user id, comment, gender, name, item type, photo.
		// Free text is percent-encoded whole, so that '&', '#' and '+' stay part of the value.
		new CommonTask(this, true, _parentActivity, CommonTask.COMMENT_TYPE, null, itemId, usertype, userid,
				Uri.encode(comment), gender, Uri.encode(name), itemtype,
				photoAllowed ? photo : null).execute();
	}

	/**
	 * Receives the message of the post: a String from the server, null after an error, or false
	 * when offline.
	 */
	@Override
	public void reloadFragment(Object... obj)
	{
		// Only a String message is acted on; null after an error and false when offline are
		// ignored.
		if (_parentActivity == null || obj == null || obj.length == 0 || !(obj[0] instanceof String))
			return;
		String message = (String) obj[0];
		CommonUtil.showShortToast(_parentActivity, message);
		// Success is recognised only by this exact text; any other message is shown and the screen
		// stays.
		if (POSTED_MESSAGE.equals(message))
		{
			// The screen shown next fetches its comments again and clears the flag.
			CommonStateParams.isMsgPosted = true;
			// Runs after the flag is set, so the screen shown next sees it.
			_parentActivity.backButtonClick();
		}
	}

	@Override
	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.showActionButton("Post");
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{
	}
}
