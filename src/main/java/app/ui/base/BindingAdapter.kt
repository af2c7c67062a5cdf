/*
 * Adapter base for BaseQuickAdapter that builds each item's view holder from a view binding found
 * by reflection. The second type argument of the concrete subclass names the binding class. That
 * class's static inflate(LayoutInflater, ViewGroup, Boolean) is called with attachToParent false.
 * The holder wraps the binding's root and keeps the binding in viewBinding.
 */
package app.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

/**
 * Layout id 0 is passed because item views come from the binding inflated in onCreateDefViewHolder.
 */
abstract class BindingAdapter<Data, Binding : ViewBinding> : BaseQuickAdapter<Data, BindingAdapter.BindingViewHolder<Binding>>(0, null) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Binding> {
        val clazz = ViewBinding::class.java

        // The binding class is the second type argument of the concrete subclass
        val type = (this::class.java.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        val binder = (type as? Class<*>)!!.let {
            if (clazz.isAssignableFrom(it)) it.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            ).invoke(null, LayoutInflater.from(context), parent, false)
            else null
        }

        // A binding class that is not a ViewBinding leaves binder null, so this !! throws instead
        // of creating a holder.
        return (binder!! as ViewBinding).let {
            BindingViewHolder<Binding>(it.root).also { viewHolder ->
                viewHolder.viewBinding = it as Binding
            }
        }
    }

    class BindingViewHolder<Binding : ViewBinding>(view: View) : BaseViewHolder(view) {
        lateinit var viewBinding: Binding
    }

}
