package de.obsavel.tests.adapter

import androidx.recyclerview.widget.DiffUtil
import de.obsavel.tests.models.User

/**
 * Rows match by uid; the content comparison includes requestStatus.
 */
class UserDiffCallback : DiffUtil.ItemCallback<User>() {
    override fun areItemsTheSame(oldItem: User, newItem: User): Boolean = oldItem.uid == newItem.uid

    override fun areContentsTheSame(oldItem: User, newItem: User): Boolean = oldItem == newItem
}
