package com.ralrorio.actech.Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every cell of a grid with the given number of columns the same spacing, edges included.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int columns;

    public EqualSpacingItemDecoration(int spacing, int columns) {
        this.spacing = spacing;
        this.columns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        // Each column gives up its share of the gaps, so the left and right edges get the full
        // spacing and the gaps between columns are equal.
        outRect.left = spacing - column * spacing / columns;
        outRect.right = (column + 1) * spacing / columns;
        // Only the first row gets top spacing; each row's bottom spacing forms the gap below it.
        if (position < columns) outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
