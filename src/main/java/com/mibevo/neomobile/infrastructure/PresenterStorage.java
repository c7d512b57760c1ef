package com.mibevo.neomobile.infrastructure;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import shared.app.core.base.BasePresenter;

@Deprecated
public class PresenterStorage extends Fragment {


	public BasePresenter presenter;

	/**
	 * Tries to get the presenter stored in this storage.
	 *
	 * @param fragmentManager
	 *            fragment manager which is used to access the storage
	 * @param type
	 *            required presenter class type
	 * @return presenter or null if there is no storage
	 */
	public static <T extends BasePresenter> T getPresenter(final FragmentManager fragmentManager, final Class<T> type) {

		final PresenterStorage storage = (PresenterStorage) fragmentManager.findFragmentByTag("PresenterStorage");
		// Returns null when no fragment tagged "PresenterStorage" exists. Class.cast passes a null
		// presenter through and throws ClassCastException if the stored presenter is not a T.
		return storage == null ? null : type.cast(storage.presenter);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prevent from re-creating with the saved state
		setRetainInstance(true);
	}
}
