/*
 * Shows one theme image with an Apply button. The image resource id comes from the fragment
 * arguments. Apply saves that id in AppPreferences, sends BROADCAST_CHANGE_THEME through
 * LocalBroadcastManager so the lock service redraws its background, and then closes the host
 * activity. onCreateView runs initUI before initControl because the click listener reads btnApply
 * and mResourceId, which initUI sets.
 */
package com.dalmevio.keypad.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dalmevio.keypad.AE;
import com.dalmevio.keypad.R;
import com.dalmevio.keypad.service.BroadcastActions;
import com.dalmevio.keypad.utils.AppPreferences;

/**
 * Theme image fragment.
 */
public class ThemeImageFragment extends Fragment {
	private ImageView ivTheme;
	private Button btnApply;
	private int mResourceId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_pager_image, container, false);
		initUI(view);
		initControl();
		return view;
	}

	/**
	 * Init UI
	 * @param view
	 */
	private void initUI(View view) {
		ivTheme = (ImageView) view.findViewById(R.id.image);
		btnApply = (Button) view.findViewById(R.id.apply);
		// The argument key is read exactly as spelled. If the key is missing, R.drawable.a1 is
		// shown and is what Apply saves.
		mResourceId = getArguments().getInt("resouse", R.drawable.a1);
		ivTheme.setBackgroundResource(mResourceId);
	}

	/**
	 * Init control
	 */
	private void initControl() {
		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// apply the selected theme
				AppPreferences.getInstance(getActivity()).setDrawable(mResourceId);
				if(AE.thiz!=null){
					AE.thiz.showFullAd();
				}
				// broadcast
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(BroadcastActions.BROADCAST_CHANGE_THEME));
				getActivity().finish();
			}
		});
	}
}
