// The view accessors the Kotlin Android Extensions plugin generated for layout activity_ticket_add (ids used only).
package kotlinx.android.synthetic.main.activity_ticket_add

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.lihang.ShadowLayout
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView

val Activity.status_bar_view: View get() = findViewById(R.id.status_bar_view)
val Activity.tv_title: MyTextView get() = findViewById(R.id.tv_title)
val Activity.ib_back: MyImageButton get() = findViewById(R.id.ib_back)
val Activity.ib_right: MyImageButton get() = findViewById(R.id.ib_right)
/**
 * The sub and content groups each have a text view, a ShadowLayout and an edit text, and each is
 * resolved by its own id lookup on every access.
 */
val Activity.tv_sub: MyTextView get() = findViewById(R.id.tv_sub)
val Activity.sl_sub: ShadowLayout get() = findViewById(R.id.sl_sub)
val Activity.et_sub: AppCompatEditText get() = findViewById(R.id.et_sub)
val Activity.tv_content: MyTextView get() = findViewById(R.id.tv_content)
val Activity.sl_content: ShadowLayout get() = findViewById(R.id.sl_content)
val Activity.et_content: AppCompatEditText get() = findViewById(R.id.et_content)
/**
 * et_content and sl_commit share ids with accessors for other layouts. The imported package alone
 * decides which declaration a call binds to, and the lookup itself is the same.
 */
val Activity.sl_commit: ShadowLayout get() = findViewById(R.id.sl_commit)
