/*
 * Exposes fragment_welcome's views on Fragment, each found by id through requireView on every
 * read, so they can be used only while the fragment's view exists.
 */
package kotlinx.android.synthetic.main.fragment_welcome

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.lihang.ShadowLayout
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageView
import com.pelmelio.view.MyTextView

val Fragment.iv: MyImageView get() = requireView().findViewById(R.id.iv)
val Fragment.tv_title: MyTextView get() = requireView().findViewById(R.id.tv_title)
val Fragment.tv_text: MyTextView get() = requireView().findViewById(R.id.tv_text)
val Fragment.sl_done: ShadowLayout get() = requireView().findViewById(R.id.sl_done)
val Fragment.ll_point: LinearLayoutCompat get() = requireView().findViewById(R.id.ll_point)
