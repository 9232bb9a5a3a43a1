/*
 * Shows each notification category as a row with its name, description and checkbox, and records
 * ticks in checked, indexed like items. onCreateViewHolder makes the row views, and bind fills
 * them from items and checked, then wires the checkbox back to checked. When color is given, its
 * resource ids tint the texts and checkbox.
 */
package com.pritevan.feature.notification.permission.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pritevan.cordialsdk.databinding.ItemNotificationCategoryBinding
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUiColor

/**
 * The ticked state of every row is kept in checked, also for rows scrolled out of view, which have
 * no view holder.
 */
internal class NotificationCategoryAdapter(
    val items: List<NotificationCategory>,
    private val color: NotificationPermissionEducationalUiColor?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts from each category's own state, with the same size and order as items.
     */
    val checked = BooleanArray(items.size) { items[it].state }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemNotificationCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return NotificationCategoryVH(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns NotificationCategoryVH.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as NotificationCategoryVH).bind(items[position], position)

    override fun getItemCount() = items.size

    inner class NotificationCategoryVH(private val binding: ItemNotificationCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(notificationCategoryItem: NotificationCategory, position: Int) {
            binding.tvItem.text = notificationCategoryItem.name
            binding.tvItemDesc.text = notificationCategoryItem.description
            // A recycled holder still carries the listener for its previous position, so setting
            // isChecked without clearing it would write this row's value into that old slot.
            binding.cbItem.setOnCheckedChangeListener(null)
            binding.cbItem.isChecked = checked[position]
            // The listener keeps the position from this bind, so a tick updates only that row's
            // entry.
            binding.cbItem.setOnCheckedChangeListener { _, isChecked -> checked[position] = isChecked }
            color?.let {
                binding.tvItem.setTextColor(ContextCompat.getColor(itemView.context, it.primary))
                binding.tvItemDesc.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        it.primaryLight
                    )
                )
                binding.cbItem.buttonTintList = ContextCompat.getColorStateList(
                    itemView.context,
                    it.accent
                )
            }
        }

        /**
         * Reads the bound checkbox, so it only tells about a row that currently has a view.
         */
        fun isCategoryEnabled() = binding.cbItem.isChecked
    }
}
