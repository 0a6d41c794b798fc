// What the Kotlin Android Extensions plugin generated for layout view_plan_detail (.view): the ids the code uses.
package kotlinx.android.synthetic.main.view_plan_detail.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.pelmelio.liuliugo.R
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView

val View.ib_close: MyImageButton get() = findViewById(R.id.ib_close)
val View.sl_detail: ShadowLayout get() = findViewById(R.id.sl_detail)
val View.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val View.tv_name: MyTextView get() = findViewById(R.id.tv_name)
val View.tv_balance: MyTextView get() = findViewById(R.id.tv_balance)
val View.tv_type: MyTextView get() = findViewById(R.id.tv_type)
val View.tv_traffic: MyTextView get() = findViewById(R.id.tv_traffic)
