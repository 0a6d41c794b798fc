/*
 * Exposes the views of the fragment_home layout as Fragment extension properties, each resolving
 * its id inside the fragment's own view on every read. They go through requireView, so reading one
 * before onCreateView has returned a view, or after onDestroyView, throws IllegalStateException
 * instead of returning null.
 */
package kotlinx.android.synthetic.main.fragment_home

import android.view.View
import android.widget.Chronometer
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.lihang.ShadowLayout
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageView
import com.pelmelio.view.MyTextView
import com.pelmelio.view.PictureScrollView
import com.youth.banner.Banner

val Fragment.status_bar_view: View get() = requireView().findViewById(R.id.status_bar_view)
val Fragment.iv_nav: MyImageView get() = requireView().findViewById(R.id.iv_nav)
val Fragment.tv_app_name: MyTextView get() = requireView().findViewById(R.id.tv_app_name)
val Fragment.sl_banner: ShadowLayout get() = requireView().findViewById(R.id.sl_banner)
/**
 * Star-projected because the lookup cannot know the banner's type arguments, so callers must cast
 * to work with typed data.
 */
val Fragment.banner_view: Banner<*, *> get() = requireView().findViewById(R.id.banner_view)
val Fragment.psv: PictureScrollView get() = requireView().findViewById(R.id.psv)
val Fragment.sl_connect_shadow: ShadowLayout get() = requireView().findViewById(R.id.sl_connect_shadow)
val Fragment.sl_connect: ShadowLayout get() = requireView().findViewById(R.id.sl_connect)
val Fragment.iv_connect: MyImageView get() = requireView().findViewById(R.id.iv_connect)
val Fragment.tv_connect: MyTextView get() = requireView().findViewById(R.id.tv_connect)
val Fragment.tv_state: MyTextView get() = requireView().findViewById(R.id.tv_state)
/**
 * Found by id on each read. Its running state lives in the view, not in this property.
 */
val Fragment.chronometer: Chronometer get() = requireView().findViewById(R.id.chronometer)
val Fragment.tv_mode: MyTextView get() = requireView().findViewById(R.id.tv_mode)
val Fragment.ll_node: LinearLayout get() = requireView().findViewById(R.id.ll_node)
val Fragment.iv_node: MyImageView get() = requireView().findViewById(R.id.iv_node)
val Fragment.tv_node_name: MyTextView get() = requireView().findViewById(R.id.tv_node_name)
