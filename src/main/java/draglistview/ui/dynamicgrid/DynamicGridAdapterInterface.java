/*
 * Contract for grid adapters: reorder an item and report column count.
 */
package draglistview.ui.dynamicgrid;

public interface DynamicGridAdapterInterface {
    void reorderItems(int originalPosition, int newPosition);

    int getColumnCount();
}
