/*
 * Opens an option picker over the withdraw methods, preselecting the current one, and writes the
 * picked entry back into the dialog.
 */
package com.pelmelio.ui.mine

import picker.OptionPickerDialog

/**
 * 提现选择类型的回调
 */
internal class InviteActivityWithdrawTypePicker(
    private val list: List<String>,
    private val activity: InviteActivity
) : (WithdrawDialog, String) -> Unit {

    override fun invoke(dialog: WithdrawDialog, content: String) {
        OptionPickerDialog(activity).apply {
            setTitle("选择提现方式")
            // indexOfLast gives -1 when content is not in the list, for example before any choice
            // is made; coerceAtLeast(0) then preselects the first entry.
            setSelectedIndex(list.indexOfLast { it == content }.coerceAtLeast(0))
            setOptions(list)
            setOnOptionPickedListener { index, _ ->
                dialog.type(list.get(index))
            }
        }.show()
    }
}
