// What the Kotlin Android Extensions plugin generated for layout fragment_shop: the ids the code uses.
package kotlinx.android.synthetic.main.fragment_shop

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.flipboard.bottomsheet.BottomSheetLayout
import com.pelmelio.liuliugo.R

val Fragment.status_bar_view: View get() = requireView().findViewById(R.id.status_bar_view)
val Fragment.refresh_layout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val Fragment.bottom_sheet: BottomSheetLayout get() = requireView().findViewById(R.id.bottom_sheet)
