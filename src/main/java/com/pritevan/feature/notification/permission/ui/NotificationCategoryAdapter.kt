package com.pritevan.feature.notification.permission.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pritevan.cordialsdk.databinding.ItemNotificationCategoryBinding
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUiColor

/**
 * Checkbox state lives only in the bound views, because items are never updated when the user
 * toggles a box. Read the choices through isCategoryEnabled on the holders.
 */
internal class NotificationCategoryAdapter(
    val items: List<NotificationCategory>,
    private val color: NotificationPermissionEducationalUiColor?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemNotificationCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return NotificationCategoryVH(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates NotificationCategoryVH.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as NotificationCategoryVH).bind(items[position])

    override fun getItemCount() = items.size

    inner class NotificationCategoryVH(private val binding: ItemNotificationCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(notificationCategoryItem: NotificationCategory) {
            binding.tvItem.text = notificationCategoryItem.name
            binding.tvItemDesc.text = notificationCategoryItem.description
            binding.cbItem.isChecked = notificationCategoryItem.state
            // With no color set, the layout's own colors stay. The values are resource ids
            // resolved through ContextCompat, not raw color ints.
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

        fun isCategoryEnabled() = binding.cbItem.isChecked
    }
}
