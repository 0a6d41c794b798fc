/*
 * Keeps one process-wide stack of activities that callers push as they open. The stack is used to
 * find the top activity, to finish a single activity, or to finish all of them before sending the
 * user to the home screen and ending the process.
 */
package com.pelmelio.app

import android.app.Activity
import android.content.Intent
import java.util.Stack
import kotlin.system.exitProcess

object AppManager {
    private val ACTIVITY_STACK = Stack<Activity>()
    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity): Activity {
        return ACTIVITY_STACK.push(activity)
    }

    /**
     * 栈顶Activity对象
     */
    val stackTopActivity: Activity?
        get() = ACTIVITY_STACK.getOrNull(ACTIVITY_STACK.size - 1)

    /**
     * 是否是栈顶Activity对象
     */
    fun isStackTopActivity(activity: Activity): Boolean {
        // Compares class names, so another instance of the same activity class on top also counts
        // as top; with an empty stack the right side is null and the result is false.
        return activity.javaClass.name == ACTIVITY_STACK.getOrNull(ACTIVITY_STACK.size - 1)?.javaClass?.name
    }

    /**
     * 关闭某个Activity
     */
    fun finishActivity(activity: Activity) {
        ACTIVITY_STACK.remove(activity)
        // Skipping an activity that is already finishing avoids calling finish on it a second
        // time.
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * 结束所有的Activity
     */
    private fun finishAllActivity() {
        for (activity in ACTIVITY_STACK) {
            activity.finish()
        }
        ACTIVITY_STACK.clear()
    }

    /**
     * 退出应用
     */
    fun exit(activity: Activity) {
        try {
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(startMain)
            finishAllActivity()
            // exitProcess does not return, so the catch only sees failures from starting the home
            // screen or finishing activities.
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
