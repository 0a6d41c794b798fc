/*
 * Application class that prepares each process. Global is set up in attachBaseContext, before
 * onCreate. onCreate then stores the instance in the static context and sets locale, night mode,
 * toasts, silent logging, MMKV storage, dialog colours and the update helper. The process name
 * picks the last step: the main process launches Remote, and any other process broadcasts that its
 * service was recreated.
 */
package com.pelmelio.app

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.github.gzuliyujiang.dialog.DialogColor
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.kr328.clash.common.Global
import com.github.kr328.clash.common.compat.currentProcessName
import com.github.kr328.clash.common.log.Log
import com.github.kr328.clash.service.util.sendServiceRecreated
import com.pelmelio.liuliugo.R
import com.pelmelio.remote.Remote
import com.hjq.toast.Toaster
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import dagger.hilt.android.HiltAndroidApp
import update.UpdateAppUtils
import java.util.Locale

@HiltAndroidApp
class MyApp : Hilt_MyApp() {
    private fun initialization() {
        // 设置默认语言为中文
        Locale.setDefault(Locale.CHINA)
        // 设置默认的的夜间模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // 第三方组件初始化，注册Activity生命周期回调
        Toaster.init(this)
        // 日志输出配置（不输出日志）
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(1)
            .tag("exampleapp")
            .build()
        // Returning false for every priority silences all Logger output while the adapter stays
        // installed.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean = false
        })
        // kv缓存
        MMKV.initialize(this, ENV.APP.MMKV_CACHE_FOLDER, MMKVLogLevel.LevelNone)
        // 全局弹窗字体颜色
        DialogConfig.setDialogStyle(1)
        val dialogColor = DialogColor()
        dialogColor.cancelTextColor(R.color.black_6.asColor)
        dialogColor.okTextColor(R.color.blue_677.asColor)
        dialogColor.titleTextColor(R.color.black_6.asColor)
        DialogConfig.setDialogColor(dialogColor)
        // 版本更新信息
        update.UpdateAppUtils.init(this)
        val name = currentProcessName
        Log.d("Process $name started")
        // Android names an app's default process after its package, so only the main process
        // matches here.
        if (name == this.packageName) {
            Remote.launch()
        } else {
            sendServiceRecreated()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        Global.init(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Must come before initialization, because MMKV.initialize reads ENV.APP, whose folder
        // paths use MyApp.context.
        context = this
        initialization()
    }

    fun finalize() {
        // Pairs with Global.init in attachBaseContext.
        Global.destroy()
    }


    companion object {
        /**
         * Set once in onCreate; reading it earlier throws UninitializedPropertyAccessException,
         * and the private setter keeps other classes from replacing it.
         */
        lateinit var context: MyApp
            private set
    }

}
