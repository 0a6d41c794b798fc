// The view accessors the Kotlin Android Extensions plugin generated for layout activity_traffic_log (ids used only).
package kotlinx.android.synthetic.main.activity_traffic_log

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView

/**
 * Lookups are not cached and need the content view in place. An absent id throws on read rather
 * than returning null.
 */
val Activity.status_bar_view: View get() = findViewById(R.id.status_bar_view)
val Activity.tv_title: MyTextView get() = findViewById(R.id.tv_title)
val Activity.ib_back: MyImageButton get() = findViewById(R.id.ib_back)
val Activity.ib_right: MyImageButton get() = findViewById(R.id.ib_right)
/**
 * Same declaration as in the order-list and release-record packages; only the import chooses which
 * one applies.
 */
val Activity.refresh_layout: SwipeRefreshLayout get() = findViewById(R.id.refresh_layout)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
