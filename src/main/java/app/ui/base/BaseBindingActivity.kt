/*
 * Base activity that builds its view binding by reflection. It reads the binding class from the
 * subclass's generic superclass, calls that class's static inflate(LayoutInflater) and sets the
 * root as the content view. It then calls initViews and sets full-screen layout flags. Subclasses
 * must extend this class directly with a concrete binding class, or the cast of genericSuperclass
 * fails.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseBindingActivity<T : ViewBinding> : AppCompatActivity() {
    lateinit var binding: T
    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutInflater = layoutInflater
        // The binding class is the first type argument of the concrete subclass
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val bindingClass = (type as? Class<*>)!!
        if (ViewBinding::class.java.isAssignableFrom(bindingClass)) {
            val inflateMethod = bindingClass.getMethod("inflate", LayoutInflater::class.java)
            binding = inflateMethod.invoke(null, layoutInflater) as T
        }
        binding?.let {
            setContentView(it.root)
            // initViews runs after setContentView, so the binding's views are attached when
            // subclasses use them.
            initViews()
            with(window) {
                decorView.fitsSystemWindows = true
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }
}
