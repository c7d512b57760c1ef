package com.mibevo.neomobile.infrastructure;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import shared.app.core.base.BasePresenter;

@Deprecated
public class PresenterStorage extends Fragment {


	public BasePresenter presenter;

	/** The process-wide store of the screens that keep their presenter by tag across re-creation. */
	private static PresenterStorage store;

	private final Map<String, Object> presenters = new HashMap<>();

	/**
	 * The store that keeps presenters by tag for as long as the process lives: a screen takes its
	 * presenter back after re-creation and removes it when it finishes for good.
	 */
	public static synchronized PresenterStorage from(final Context context) {
		if (store == null) {
			store = new PresenterStorage();
		}
		return store;
	}

	public static PresenterStorage get(final Context context) {
		return from(context);
	}

	public static PresenterStorage of(final Context context) {
		return from(context);
	}

	public static PresenterStorage getInstance(final Context context) {
		return from(context);
	}

	public static PresenterStorage forActivity(final Context context) {
		return from(context);
	}

	public synchronized Object get(final String tag) {
		return presenters.get(tag);
	}

	public synchronized void put(final String tag, final Object presenter) {
		presenters.put(tag, presenter);
	}

	public synchronized Object remove(final String tag) {
		return presenters.remove(tag);
	}

	public Object getPresenter(final String tag) {
		return get(tag);
	}

	public void putPresenter(final String tag, final Object presenter) {
		put(tag, presenter);
	}

	public Object removePresenter(final String tag) {
		return remove(tag);
	}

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
