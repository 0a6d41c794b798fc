package com.pelmelio.app

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.github.gzuliyujiang.dialog.DialogColor
import com.github.kr328.clash.common.Global
import com.github.kr328.clash.common.compat.currentProcessName
import com.github.kr328.clash.common.log.Log
import com.github.kr328.clash.service.util.sendServiceRecreated
import com.pelmelio.liuliugo.R
import com.pelmelio.remote.Remote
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
        val previousStyle = y2.n.c
        y2.n.a = this
        val strategy = y2.m_2()
        y2.n.b = strategy
        val application = y2.n.a
        strategy.a = application
        val lifecycleCallbacks = y2.a_2.a()
        application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        y2.n.c = previousStyle ?: a3.a_2()
        // 日志输出配置（不输出日志）
        val formatBuilder = q3.f_2.a_2()
        formatBuilder.b = false
        formatBuilder.a = 1
        formatBuilder.d = "exampleapp"
        if (formatBuilder.c == null) {
            formatBuilder.c = d1.l_2()
        }
        val formatStrategy = q3.f_2(formatBuilder)
        q3.d_2.a.b.add(object : q3.a_2(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean = false
        })
        // kv缓存
        MMKV.initialize(this, ENV.APP.MMKV_CACHE_FOLDER, MMKVLogLevel.LevelNone)
        // 全局弹窗字体颜色
        u0.f_2.a = 1
        val dialogColor = DialogColor()
        dialogColor.cancelTextColor(R.color.black_6.asColor)
        dialogColor.okTextColor(R.color.blue_677.asColor)
        dialogColor.titleTextColor(R.color.black_6.asColor)
        u0.f_2.b = dialogColor
        // 版本更新信息
        update.UpdateAppUtils.init(this)
        val name = currentProcessName
        Log.d("Process $name started")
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
        context = this
        initialization()
    }

    fun finalize() {
        Global.destroy()
    }


    companion object {
        lateinit var context: MyApp
            private set
    }

}
