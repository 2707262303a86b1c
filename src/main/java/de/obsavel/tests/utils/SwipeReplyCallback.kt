/*
 * Lets message rows be dragged to the right to start a reply, drawing a growing reply icon behind
 * the row. The reply does not come from a completed swipe: the threshold overrides make completion
 * practically unreachable, and onChildDraw calls onReply once the damped drag passes 48dp. Two
 * flags carry state across draw calls of one gesture, and clearView resets them when the row
 * settles.
 */
package de.obsavel.tests.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.HapticFeedbackConstants
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.obsavel.tests.R
import de.obsavel.tests.adapter.MessageAdapter

/**
 * ItemTouchHelper.Callback für Swipe-to-reply nach rechts.
 *
 * Swipe-LOGIK:
 * - Nach rechts (dX > 0) = Reply öffnen
 * - getMovementFlags: Nur Nachrichten-Items (VIEW_TYPE_ME und VIEW_TYPE_OTHER) sind swipebar.
 * - isCurrentlyActive (vom ItemTouchHelper) gibt schnelles Reply-Feuerfeedback.
 */
class SwipeReplyCallback(
    private val context: Context,
    private val onReply: (position: Int) -> Unit
) : ItemTouchHelper.SimpleCallback(
    0,
    ItemTouchHelper.RIGHT
) {
    private val replyIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.icon_reply)

    /**
     * E.g. density 2.0 turns 48dp into 96px.
     */
    private fun dpToPx(dp: Int): Float {
        return dp * context.resources.displayMetrics.density
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        return when (viewHolder.itemViewType) {
            // Only own and other users' messages can be swiped; all others get no movement.
            MessageAdapter.VIEW_TYPE_ME, MessageAdapter.VIEW_TYPE_OTHER -> {
                makeMovementFlags(0, ItemTouchHelper.RIGHT)
            }
            else -> makeMovementFlags(0, 0)
        }
    }

    /**
     * The threshold is a fraction of the item width, so 10 means ten widths; with the multiplied
     * escape velocity the row springs back instead of being swiped away, which is why onSwiped
     * stays empty.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 10f
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = defaultValue * 10f
    override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /**
     * Set on crossing the threshold and cleared below it, so haptic feedback fires once per
     * crossing; replyTriggered limits onReply to one call per gesture until clearView.
     */
    private var swipeThresholdReached = false
    private var replyTriggered = false

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top

        val threshold = dpToPx(48)  // Volle Icon-Sichtbarkeit bei 48dp Swipe
        val maxSwipe = dpToPx(90)   // Maximale Swipe-Breite

        // Rubber-Band-Effekt: Bewegung über maxSwipe hinaus wird gedämpft
        val clampedDx = if (dX > maxSwipe) {
            val extra = dX - maxSwipe
            maxSwipe + extra * 0.3f
        } else {
            dX
        }

        // Haptisches Feedback nur während echter aktiver User-Geste
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && isCurrentlyActive) {
            if (clampedDx >= threshold) {
                if (!swipeThresholdReached) {
                    swipeThresholdReached = true
                    viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    // Reply sofort beim Überschreiten des Schwellwerts auslösen
                    if (!replyTriggered) {
                        val pos = viewHolder.adapterPosition
                        // NO_POSITION means the holder has no current adapter position; then no
                        // reply is sent, and a later crossing in the same gesture may try again.
                        if (pos != RecyclerView.NO_POSITION) {
                            onReply(pos)
                            replyTriggered = true
                        }
                    }
                }
            } else {
                swipeThresholdReached = false
            }
        }

        if (clampedDx > 8) {
            // E.g. with threshold 96px and clampedDx 48, progress 0.5 scales the 36px base size by
            // 0.8 to 28px and gives alpha 127.
            val progress = (clampedDx / threshold).coerceIn(0f, 1f)

            // Icon wächst (0.6 -> 1.0)
            val baseIconSize = dpToPx(18)
            val iconSize = (baseIconSize * (0.6f + progress * 0.4f)).toInt()
            val iconCenterY = itemView.top + (itemHeight - iconSize) / 2

            // The icon trails the drag at 35% of its distance, and its left edge is capped at 32dp
            // as an absolute x coordinate.
            val iconLeft = (itemView.left + clampedDx * 0.35f).toInt()
            val maxIconLeft = dpToPx(32).toInt()
            val clampedIconLeft = iconLeft.coerceAtMost(maxIconLeft)

            val iconRight = clampedIconLeft + iconSize
            val iconBottom = iconCenterY + iconSize

            // Alpha steigt mit dem Swipe-Fortschritt
            val alpha = (progress * 255f).toInt().coerceIn(0, 255)

            replyIcon?.apply {
                this.alpha = alpha
                setBounds(clampedIconLeft, iconCenterY, iconRight, iconBottom)
                draw(c)
            }
        }

        // Passing clampedDx makes the row itself move by the damped distance.
        super.onChildDraw(c, recyclerView, viewHolder, clampedDx, dY, actionState, isCurrentlyActive)
    }
    
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        swipeThresholdReached = false
        replyTriggered = false
        super.clearView(recyclerView, viewHolder)
    }
}
