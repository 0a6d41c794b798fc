// What the Kotlin Android Extensions plugin generated for layout activity_order_list: the ids the code uses.
package kotlinx.android.synthetic.main.activity_order_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView

val Activity.tv_title: MyTextView get() = findViewById(R.id.tv_title)
val Activity.ib_back: MyImageButton get() = findViewById(R.id.ib_back)
val Activity.ib_right: MyImageButton get() = findViewById(R.id.ib_right)
val Activity.refresh_layout: SwipeRefreshLayout get() = findViewById(R.id.refresh_layout)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
