/*
 * Gives each item a stable id from a rising counter, kept in a map from item to id. Subclasses
 * register items, and getItemId looks up the item at a position.
 */
package draglistview.ui.dynamicgrid;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {
    private HashMap<Object, Integer> mIdMap = new HashMap<Object, Integer>();
    public static final int INVALID_ID = -1;
    /**
     * Never reset, even by clearStableIds, so cleared ids are not reused.
     */
    private int nextStableId = 0;

    protected void clearStableIds() {
        mIdMap.clear();
    }

    protected void addStableId(Object o) {
        // Re-adding an equal item replaces its id with a new one.
        mIdMap.put(o, nextStableId++);
    }

    protected void addStableIds(List<?> list) {
        for (Object o : list) {
            addStableId(o);
        }
    }

    protected void removeStableId(Object o) {
        mIdMap.remove(o);
    }

    /**
     * Default implementations to support stable IDs
     */

    @Override
    public final long getItemId(int position) {
        // Bounds come from the map size, so unregistered positions give INVALID_ID.
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        Object item = getItem(position);
        return mIdMap.get(item);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
