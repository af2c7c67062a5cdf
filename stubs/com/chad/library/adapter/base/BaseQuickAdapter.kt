/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.0.4 (com.github.CymChad, JitPack only, not served
 * here): BaseQuickAdapter with the members the app calls, on androidx RecyclerView.Adapter. No
 * header/footer, empty view, load-more, drag or item animation.
 */
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    /** The items shown, one row each. */
    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    /** The RecyclerView's context, set when the adapter is attached. */
    lateinit var context: Context
        private set

    /** Kept as a flag only: this stand-in plays no item animation. */
    var animationEnable: Boolean = false

    private var mOnItemClickListener: OnItemClickListener? = null

    /** Binds one item to its row. */
    protected abstract fun convert(holder: VH, item: T)

    /** Binds a partial update; payloads are never empty here. */
    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int = getDefItemViewType(position)

    protected open fun getDefItemViewType(position: Int): Int = super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val viewHolder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(viewHolder, viewType)
        return viewHolder
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layoutResId)

    override fun onBindViewHolder(holder: VH, position: Int) {
        convert(holder, getItem(position))
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        convert(holder, getItem(position), payloads)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    /** A row tap goes to the item click listener set at tap time. */
    protected open fun bindViewClickListener(viewHolder: VH, viewType: Int) {
        viewHolder.itemView.setOnClickListener { v ->
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            setOnItemClick(v, position)
        }
    }

    protected open fun setOnItemClick(v: View, position: Int) {
        mOnItemClickListener?.onItemClick(this, v, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    fun getOnItemClickListener(): OnItemClickListener? = mOnItemClickListener

    open fun getItem(position: Int): T = data[position]

    open fun getItemOrNull(position: Int): T? = data.getOrNull(position)

    /** Replaces the items with a copy of list. */
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (!list.isNullOrEmpty()) {
                data.addAll(list)
            }
        } else {
            val copy = ArrayList(list)
            data.clear()
            data.addAll(copy)
        }
        notifyDataSetChanged()
    }

    /** Uses list itself as the data. */
    open fun setNewInstance(list: MutableList<T>?) {
        if (list === data) {
            return
        }
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    protected open fun createBaseViewHolder(parent: ViewGroup, @LayoutRes layoutResId: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    /** Builds the VH type argument of the subclass through its (View) constructor. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        // Only a (View) constructor is looked up, and any reflection failure is thrown.
        // BaseRecyclerViewAdapterHelper also builds inner-class holders through their outer
        // instance, and falls back to a plain BaseViewHolder when construction fails.
        var type: Class<*>? = javaClass
        while (type != null) {
            val holderClass = (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments
                ?.map { if (it is ParameterizedType) it.rawType else it }
                ?.filterIsInstance<Class<*>>()
                ?.firstOrNull { BaseViewHolder::class.java.isAssignableFrom(it) }
            if (holderClass != null) {
                val constructor = holderClass.getDeclaredConstructor(View::class.java)
                constructor.isAccessible = true
                return constructor.newInstance(view) as VH
            }
            type = type.superclass
        }
        return BaseViewHolder(view) as VH
    }
}
