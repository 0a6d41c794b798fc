// The view accessors the Kotlin Android Extensions plugin generated for layout activity_forget (ids used only).
package kotlinx.android.synthetic.main.activity_forget

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.lihang.ShadowLayout
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView

/**
 * Each accessor runs findViewById on every read, without caching. It works only after the
 * activity's content view holds this layout, and a missing id fails Kotlin's null check on access.
 */
val Activity.status_bar_view: View get() = findViewById(R.id.status_bar_view)
val Activity.tv_title: MyTextView get() = findViewById(R.id.tv_title)
val Activity.ib_back: MyImageButton get() = findViewById(R.id.ib_back)
val Activity.ib_right: MyImageButton get() = findViewById(R.id.ib_right)
val Activity.et_email: AppCompatEditText get() = findViewById(R.id.et_email)
val Activity.et_code: AppCompatEditText get() = findViewById(R.id.et_code)
val Activity.tv_send: MyTextView get() = findViewById(R.id.tv_send)
val Activity.et_pwd: AppCompatEditText get() = findViewById(R.id.et_pwd)
val Activity.ib_pwd: MyImageButton get() = findViewById(R.id.ib_pwd)
/**
 * Declared as ShadowLayout, so a view of another type under this id throws ClassCastException when
 * read.
 */
val Activity.sl_commit: ShadowLayout get() = findViewById(R.id.sl_commit)
