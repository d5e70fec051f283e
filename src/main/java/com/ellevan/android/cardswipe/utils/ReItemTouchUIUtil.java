package com.ellevan.android.cardswipe.utils;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helps to provide a consistent User Interface for the touched views.
 */
public interface ReItemTouchUIUtil {

    /**
     * Called when user drags a view.
     *
     * @param c                 The canvas which RecyclerView is drawing its children.
     * @param recyclerView      The RecyclerView for which ItemTouchHelper is attached.
     * @param view              The view which is being dragged by the user.
     * @param dX                The horizontal position of the view relative to its starting
     *                          position.
     * @param dY                The vertical position of the view relative to its starting
     *                          position.
     * @param actionState       The current action state. One of ItemTouchHelper.ACTION_STATE_*
     * @param isCurrentlyActive True if the user is still interacting with the View.
     */
    void onDraw(Canvas c, RecyclerView recyclerView, View view,
                float dX, float dY, int actionState, boolean isCurrentlyActive);

    /**
     * Called to draw over the RecyclerView's children.
     *
     * @param c                 The canvas which RecyclerView is drawing its children.
     * @param recyclerView      The RecyclerView for which ItemTouchHelper is attached.
     * @param view              The view which is being dragged by the user.
     * @param dX                The horizontal position of the view relative to its starting
     *                          position.
     * @param dY                The vertical position of the view relative to its starting
     *                          position.
     * @param actionState       The current action state. One of ItemTouchHelper.ACTION_STATE_*
     * @param isCurrentlyActive True if the user is still interacting with the View.
     */
    void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                    float dX, float dY, int actionState, boolean isCurrentlyActive);

    /**
     * Called when a view is selected.
     *
     * @param view The view which has been selected by the user.
     */
    void onSelected(View view);

    /**
     * Called when a View is cleared to its initial state.
     * @param view The View which is being cleared
     */
    void clearView(View view);
}
