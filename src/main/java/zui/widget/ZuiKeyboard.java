/*
 * Replaces Keyboard's nearest-key lookup with a 10 by 5 grid over the current key bounds, built
 * lazily. getNearestKeys builds the grid when it is missing, maps the touch to a cell and returns
 * that cell's indices into getKeys(). mCellWidth, mCellHeight and mGridNeighbors are set together
 * by computeNearestNeighbors and only valid as a set. After keys move, resetNearestNeighbors must
 * be called, or lookups keep using the old positions.
 */
package zui.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import java.util.Arrays;
import java.util.List;

/**
 * A keyboard loaded from an XML keyboard definition whose keys may be moved after loading. It keeps
 * its own proximity grid, so touches find the keys where they are now once the grid is dropped
 * with resetNearestNeighbors.
 */
public class ZuiKeyboard extends Keyboard {

    private static final int GRID_WIDTH = 10;
    private static final int GRID_HEIGHT = 5;

    private int[][] mGridNeighbors;
    private int mCellWidth;
    private int mCellHeight;

    public ZuiKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * Drops the grid; the next touch builds it again from the current key positions.
     */
    public void resetNearestNeighbors() {
        mGridNeighbors = null;
    }

    /**
     * The grid spans the keys as they lie now; a cell lists every key that overlaps it, grown by
     * one key width on each side.
     */
    private void computeNearestNeighbors() {
        List<Key> keys = getKeys();
        int width = 0;
        int height = 0;
        for (Key key : keys) {
            width = Math.max(width, key.x + key.width);
            height = Math.max(height, key.y + key.height);
        }
        // Ceiling division makes the grid cover the whole key area. Example: width 1080 gives
        // cells 108 wide, and height 502 gives (502 + 4) / 5 = 101.
        mCellWidth = (width + GRID_WIDTH - 1) / GRID_WIDTH;
        mCellHeight = (height + GRID_HEIGHT - 1) / GRID_HEIGHT;
        // The margin is the keyboard's default key width, the same for every key.
        int reach = getKeyWidth();
        int[][] grid = new int[GRID_WIDTH * GRID_HEIGHT][];
        // Scratch buffer reused for every cell; copyOf keeps just its first count entries.
        int[] indices = new int[keys.size()];
        for (int cell = 0; cell < grid.length; cell++) {
            int left = (cell % GRID_WIDTH) * mCellWidth;
            int top = (cell / GRID_WIDTH) * mCellHeight;
            int count = 0;
            for (int i = 0; i < keys.size(); i++) {
                Key key = keys.get(i);
                // Example: cell left 108, width 108, reach 100; a key at x 0, width 100 passes,
                // since 0 < 316 and 100 > 8.
                if (key.x < left + mCellWidth + reach && key.x + key.width > left - reach
                        && key.y < top + mCellHeight + reach && key.y + key.height > top - reach) {
                    indices[count++] = i;
                }
            }
            grid[cell] = Arrays.copyOf(indices, count);
        }
        mGridNeighbors = grid;
    }

    @Override
    public int[] getNearestKeys(int x, int y) {
        if (mGridNeighbors == null) {
            computeNearestNeighbors();
        }
        // A keyboard without keys gives cell sizes of 0, so every touch gets an empty array, and
        // this check also avoids dividing by zero.
        if (x >= 0 && y >= 0 && mCellWidth > 0 && mCellHeight > 0) {
            int column = x / mCellWidth;
            int row = y / mCellHeight;
            // Points past the grid's right or bottom edge match no key.
            if (column < GRID_WIDTH && row < GRID_HEIGHT) {
                // Returns the stored array itself, not a copy.
                return mGridNeighbors[row * GRID_WIDTH + column];
            }
        }
        return new int[0];
    }
}
