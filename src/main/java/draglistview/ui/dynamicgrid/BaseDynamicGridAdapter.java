package draglistview.ui.dynamicgrid;

import android.content.Context;

import java.util.List;

/**
 * Adapter over a list whose items can be reordered by dragging. It works on the caller's list
 * itself, not a copy, so a move here is seen by whoever holds that list. Every item gets a stable
 * id at construction; ids follow the items when they move.
 */
public abstract class BaseDynamicGridAdapter extends AbstractDynamicGridAdapter {

	private Context mContext;
	private List<Object> mItems;
	private int mColumnCount;

	@SuppressWarnings("unchecked")
	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		mContext = context;
		// Unchecked cast of the caller's list; every change below is made to that same list.
		mItems = (List<Object>) items;
		mColumnCount = columnCount;
		addStableIds(items);
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public int getColumnCount() {
		return mColumnCount;
	}

	/** Moves the item at originalPosition to newPosition, shifting the ones between. */
	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		// A newPosition at or past the end is ignored. An out-of-range originalPosition throws
		// IndexOutOfBoundsException.
		if (newPosition < getCount()) {
			// newPosition indexes the shortened list: [A,B,C] moved 0 to 2 gives [B,C] and then
			// [B,C,A].
			mItems.add(newPosition, mItems.remove(originalPosition));
			notifyDataSetChanged();
		}
	}
}
