/*
 * Shows queued dialogs one at a time. add only enqueues; show displays the head of the queue if
 * nothing is showing; each dialog's dismiss listener clears the current one and calls show again.
 * show must be called once to start the chain.
 */
package com.pelmelio.utils

import android.app.Dialog

import java.util.LinkedList
import java.util.Queue

class DialogQueueUtils {
    private val mQueue: Queue<Dialog> = LinkedList()

    private var mCurrentDialog: Dialog? = null

    /**
     * 将一个Dialog添加到Queue的末尾，等待调用show或Queue中前面的Dialog展示完毕后再展示
     */
    fun add(dialog: Dialog) {
        mQueue.offer(dialog)
        //添加的时候并不主动触发展示Dialog，而是等待DismissListener触发展示
    }

    /**
     * 将Queue中的一个Dialog展示出来
     */
    fun show() {
        // While a dialog is showing, show does nothing; the next dialog appears only after the
        // current one is dismissed.
        if (mCurrentDialog == null) {
            val dialog = mQueue.poll()
            mCurrentDialog = dialog
            if (dialog != null) {
                dialog.show()

                // The listener is set right after show and replaces any dismiss listener the
                // dialog had before.
                dialog.setOnDismissListener {
                    mCurrentDialog = null
                    //当前Dialog消失后，触发展示下一个Dialog
                    show()
                }
            }
        }
    }

}
