/*
 * Shows a mutable list of notifications as RecyclerView rows with title, date and description, and
 * calls the supplied listener with the tapped notification. The list passed in is the adapter's
 * own backing store. clearList and updateList change it in place and notify the RecyclerView so
 * the affected rows are redrawn.
 */
package com.code.pirates.onegold.notification.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.code.pirates.onegold.R
import com.code.pirates.onegold.notification.model.NotificationResponse

/**
 * The list is kept by reference, so changing it from outside without a notify call leaves the
 * shown rows stale.
 */
class NotificationAdapter (private val list: MutableList<NotificationResponse>, private val clickListener: (NotificationResponse) -> Unit) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item, clickListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private fun addItem(item: NotificationResponse) {
        list.add(item)
        // Notifies only the new last position; for example, a list of 3 items reports an insert at
        // index 3.
        notifyItemInserted(list.size - 1)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        private val tvDate: TextView = view.findViewById(R.id.tvDate)
        private val tvMessage: TextView = view.findViewById(R.id.tvMessage)
        private val containerNotification: ConstraintLayout =
            view.findViewById(R.id.containerNotification)

        fun bind(notification: NotificationResponse, clickListener: (NotificationResponse) -> Unit) {
            // set the text of the TextViews from the notification's fields
            tvTitle.text = notification.title
            tvDate.text = notification.createdAt
            tvMessage.text = notification.description
            // set a click listener for the item view using the provided clickListener function
            containerNotification.setOnClickListener {
                clickListener(notification)
            }
        }
    }

    fun clearList() {
        list.clear()
        // Every position was removed, so all rows are invalidated at once.
        notifyDataSetChanged()
    }

    /**
     * A null list adds nothing; new items go after the existing ones, so replacing the contents
     * takes a clearList call first.
     */
    fun updateList(newList: List<NotificationResponse>?) {
        if (newList != null) {
            for (item in newList) {
                addItem(item)
            }
        }
    }
}
