/*
 * Inflates a new invite header view on every call.
 */
package com.pelmelio.ui.mine

import android.view.View
import com.pelmelio.app.getAsView
import com.pelmelio.liuliugo.R

object InviteActivityInflateHeader : Function0<View> {
    override fun invoke(): View = R.layout.view_invite_header.getAsView()
}
