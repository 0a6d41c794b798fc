/*
 * Picks the invite link prefix: the control data's inviteUrl when it is non-empty, otherwise the
 * app URL plus a register route that expects a code appended.
 */
package com.pelmelio.ui.mine

import com.pelmelio.helper.ConfigHelper

object InviteActivityBuildInviteUrl : Function0<String> {
    override fun invoke(): String {
        val controlData = ConfigHelper.instance.getControlData()
        return if (controlData?.inviteUrl.isNullOrEmpty()) {
            "${ConfigHelper.instance.getAppUrl()}/#/register?code="
        } else {
            controlData?.inviteUrl!!
        }
    }
}
