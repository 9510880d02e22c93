// Stand-in (small working replacement) of the AndBase UI kit's class AbViewHolder, written from the app's calls.
package com.ab.util;

import android.util.SparseArray;
import android.view.View;

public class AbViewHolder {
	private AbViewHolder() {
	}

	/** Finds the child view with the given id, caching it in a SparseArray kept as the view's tag. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder;
		if (view.getTag() instanceof SparseArray) {
			holder = (SparseArray<View>) view.getTag();
		} else {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
