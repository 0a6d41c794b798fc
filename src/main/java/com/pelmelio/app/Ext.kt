/*
 * Top-level Kotlin helpers for the rest of the app: number, price, traffic and date formatting;
 * resource lookup and dp conversion; Intent, request-body and clipboard builders; view, adapter
 * empty-state, popup and toast setup; and version, signature and connectivity checks. Number
 * output goes through Double.format, which flowAutoShow and toPriceShow both call. The resource,
 * inflation, display-metric, clipboard and connectivity helpers all read the application-wide
 * MyApp.context. Most resource and size helpers also have a @JvmName top-level function or
 * property form, so Java callers reach the same code. The four toast helpers set the shared
 * Toaster view and offset again before every show.
 */
package com.pelmelio.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.Proxy
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.liuliugo.R
import com.pelmelio.utils.DateUtils
import com.pelmelio.utils.GsonUtils
import com.pelmelio.utils.encryptMD5
import com.pelmelio.view.MyTextView
import java.io.ByteArrayInputStream
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import com.hjq.toast.Toaster

/**
 * The size goes onto the child with id view, not onto the inflated root. The root is inflated
 * without a parent, so its own XML layout attributes are not applied. Width and height are in px.
 */
fun spaceView(width: Int, height: Int) = R.layout.view_space.getAsView()
    .apply {
        findViewById<View>(com.pelmelio.R.id.view).apply {
            layoutParams = layoutParams.apply {
                this.width = width
                this.height = height
            }
        }
    }

/**
 * Picks the largest 1024-based unit that the absolute value reaches, divides by it and keeps at
 * most two decimals. For example, 1536.0 gives "1.5KB", -2097152.0 gives "-2MB" and 512.0 gives
 * "512B". The TB and PB thresholds use Long, since 1024^4 overflows Int.
 */
fun Double.flowAutoShow() = when {
    abs(this) >= 1024L * 1024L * 1024L * 1024L * 1024L -> "${(this / (1024L * 1024L * 1024L * 1024L * 1024L)).format(decMax = 2)}PB"
    abs(this) >= 1024L * 1024L * 1024L * 1024L -> "${(this / (1024L * 1024L * 1024L * 1024L)).format(decMax = 2)}TB"
    abs(this) >= 1024 * 1024 * 1024 -> "${(this / (1024 * 1024 * 1024)).format(decMax = 2)}GB"
    abs(this) >= 1024 * 1024 -> "${(this / (1024 * 1024)).format(decMax = 2)}MB"
    abs(this) >= 1024 -> "${(this / 1024).format(decMax = 2)}KB"
    else -> "${format(decMax = 2)}B"
}

/**
 * Uses the default-locale NumberFormat, so decimal separators follow the device locale. Each digit
 * bound is applied only when it is non-null. Grouping is off, so 1234567.0 prints as "1234567";
 * with decMax = 2, 3.14159 prints as "3.14".
 */
fun Double.format(intMin: Int? = null, intMax: Int? = null, decMin: Int? = null, decMax: Int? = null): String =
    NumberFormat.getNumberInstance().apply {
        intMin?.let { minimumIntegerDigits = it }
        intMax?.let { maximumIntegerDigits = it }
        decMin?.let { minimumFractionDigits = it }
        decMax?.let { maximumFractionDigits = it }
        isGroupingUsed = false
    }.format(this)

/**
 * Reads the Int as hundredths: 1999 gives 19.99, shown as "19.99", and 5 gives "0.05". A null
 * receiver returns the literal "0.00" without going through the formatter.
 */
fun Int?.toPriceShow() = if (this == null) "0.00" else toDouble().div(100)
    .format(decMin = 2, decMax = 2)

/**
 * Compares the receiver with trafficUnlimited.value from the control data. On a match it shows
 * that entry's text, or the built-in fallback when the text is null; otherwise it shows the number
 * with " GB", so 50 gives "50 GB". When the control data is missing, it?.value is null, so only a
 * null receiver gets the fallback.
 */
fun Long?.matchTrafficUnlimited() =
    ConfigHelper.getInstance().getControlData()?.trafficUnlimited.let {
        if (this == it?.value) it?.text ?: "无限制" else "$this GB"
    }

//隐藏软键盘
fun Activity.hideSoftInput() {
    val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val view = currentFocus
    // Hides the keyboard only when some view has focus and the manager reports itself active.
    // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
    if (view != null && manager.isActive) {
        view.windowToken?.let { manager.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS) }
    }
}

/**
 * Only checks that '@' and '.' both appear somewhere, in any order. "a.b@c" passes; "ab@c" fails.
 */
fun String.isEmail() = contains("@") && contains(".")

/**
 * The part is sent under the form field name, with the file's own name as the filename, and the
 * file contents are streamed as multipart/form-data.
 */
fun File.asMultipartBodyPart(name: String) = MultipartBody.Part.createFormData(
    name,
    this.name,
    asRequestBody("multipart/form-data".toMediaTypeOrNull())
)

fun File.getAsRequestBodyImageJpeg(): RequestBody = asRequestBody("image/jpeg".toMediaTypeOrNull())

fun File.getAsRequestBodyMultipart(): RequestBody = asRequestBody("multipart/form-data".toMediaTypeOrNull())

/**
 * Extras are packed with bundleOf, which throws IllegalArgumentException for value types a Bundle
 * cannot hold. The block runs after the extras are set, so it can add flags or overwrite extras
 * before the launch.
 */
inline fun <reified T : Activity> Context.startActivity(vararg pairs: Pair<String, Any?>, block: Intent.() -> Unit = {}) {
    Intent(this, T::class.java).apply {
        putExtras(bundleOf(*pairs))
    }.apply {
        block()
    }.run(::startActivity)
}

inline fun <reified T : Activity> Context.jumpTo(vararg pairs: Pair<String, Any?>) = startActivity<T>(*pairs)

/**
 * Only builds the Intent and does not start it. The Bundle overload below copies that bundle's
 * entries instead.
 */
inline fun <reified T> Context.intentOf(vararg pairs: Pair<String, Any?>) = Intent(this, T::class.java)
    .apply {
        putExtras(bundleOf(*pairs))
    }

inline fun <reified T> Context.intentOf(bundle: Bundle) = Intent(this, T::class.java)
    .apply {
        putExtras(bundle)
    }

/**
 * Changes the view's current layoutParams in place and returns them; a null argument leaves that
 * dimension unchanged. The view must already have layoutParams. Unlike setMargin, this does not
 * call requestLayout.
 */
fun View.setParams(w: Int? = null, h: Int? = null) =
    layoutParams.apply {
        w?.let { width = it }
        h?.let { height = it }
    }

/**
 * Does nothing when the params are not MarginLayoutParams, for example when the view has no params
 * yet. Margins are in px.
 */
fun View.setMargin(l: Int, t: Int, r: Int, b: Int) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val p = layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(l, t, r, b)
        requestLayout()
    }
}

fun Int.getAsDrawable(): Drawable? = ContextCompat.getDrawable(MyApp.context, this)

/**
 * The view is inflated with no parent, so the caller must attach it, and the root's layout_
 * attributes from XML are ignored.
 */
fun Int.getAsView(): View =
    LayoutInflater.from(MyApp.context).inflate(this, null)
@JvmName("getAsViewOf") fun getAsView(id: Int): View = id.getAsView()

fun Int.getAsDimenPx() = MyApp.context.resources.getDimensionPixelSize(this)

fun Int.getAsString(): String = MyApp.context.resources.getString(this)
val Int.asString: String @JvmName("asString") get() = getAsString()
@JvmName("getAsStringOf") fun getAsString(id: Int): String = id.getAsString()

/**
 * Resolves a colour resource to its ARGB int, honouring the context theme through ContextCompat.
 */
@ColorInt
fun Int.getAsColor() = ContextCompat.getColor(MyApp.context, this)
val Int.asColor: Int @JvmName("asColor") get() = getAsColor()
@JvmName("getAsColorOf") fun getAsColor(id: Int): Int = id.getAsColor()

//获取屏幕DisplayMetrics
fun getDisplayMetrics(): DisplayMetrics = MyApp.context.resources.displayMetrics
/**
 * Reads the current resources each time it is accessed, so it reflects configuration changes.
 */
val displayMetrics: DisplayMetrics @JvmName("displayMetrics") get() = getDisplayMetrics()


//将dp值转换为px值
fun Int.getDp() = (this * getDisplayMetrics().density + 0.5f).toInt()
/**
 * Goes through getDp, which multiplies by density and adds 0.5 before truncating. At density 2.75,
 * 10 gives 27.5 + 0.5 = 28px and 16 gives 44 + 0.5, which truncates to 44.
 */
val Int.dp: Int @JvmName("dp") get() = getDp()
@JvmName("getDpOf") fun getDp(value: Int): Int = value.getDp()

//将sp值转换为px值
fun Int.getSp() = (this * getDisplayMetrics().scaledDensity + 0.5f).toInt()

/**
 * 将EditText的光标移动至末尾。
 */
fun EditText.textFocusEnd() {
    // Puts the cursor after the last character; with empty text the position is 0.
    this.setSelection(this.editableText.toString().length)
}

/**
 * 设置缺省页（单个图标+文字提示）
 */
fun BaseQuickAdapter<*, *>.setEmptyView(msg: String = "请稍候...", icon: Int? = null) {
    // Without an icon the Lottie view is hidden and only the message shows. The inner
    // setEmptyView(this) passes the inflated View to the adapter's own setEmptyView(View), not to
    // this String extension.
    R.layout.view_empty_msg.getAsView().apply {
        findViewById<MyTextView>(com.pelmelio.R.id.tv_msg).text = msg
        when {
            icon != null -> findViewById<LottieAnimationView>(com.pelmelio.R.id.lav).apply { setAnimation(icon) }
            else -> findViewById<LottieAnimationView>(com.pelmelio.R.id.lav).apply { visibility = View.GONE }
        }
    }.apply {
        setEmptyView(this)
    }
}
/**
 * Uses a text-only layout, so there is no animation to configure.
 */
fun BaseQuickAdapter<*, *>.setErrorText(msg: String = "无") {
    R.layout.view_empty_text.getAsView().apply {
        findViewById<MyTextView>(com.pelmelio.R.id.tv).text = msg
    }.apply {
        setEmptyView(this)
    }
}
/**
 * Unlike setEmptyView, the animation is always set here, with the error animation as the default.
 */
fun BaseQuickAdapter<*, *>.setErrorView(msg: String = "未知错误", icon: Int = R.raw.lottie_error) {
    R.layout.view_empty_msg.getAsView().apply {
        findViewById<MyTextView>(com.pelmelio.R.id.tv_msg).text = msg
        findViewById<LottieAnimationView>(com.pelmelio.R.id.lav).apply { setAnimation(icon) }
    }.apply {
        setEmptyView(this)
    }
}
/**
 * 去除URLSpan的下划线，并设置链接文字颜色
 */
fun TextView.removeLinksUnderline() {
    // Copies the current text so spans can be added. Only URLSpans already in the text are found,
    // so links must be applied before this call.
    val spannable = SpannableString(this.text)
    for (span in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        // Adds, over each link's range, a URLSpan with the same URL that keeps the default link
        // styling and then turns off the underline and sets the link colour.
        spannable.setSpan(object : URLSpan(span.url) {
            override fun updateDrawState(textPaint: TextPaint) {
                super.updateDrawState(textPaint)
                textPaint.isUnderlineText = false
                textPaint.color = R.color.blue_677.getAsColor()
            }
        }, start, end, 0)
    }
    // The text must be reassigned for the new spans to be drawn.
    this.text = spannable
}

/**
 * 根据当前app versionName比较是否有新版本
 */
fun compareVersion(lastVersionName: String?): Boolean {
    // Compares dot-separated segments numerically from left to right. Missing or non-numeric
    // segments count as 0. The result is true only when the given version is strictly newer. For
    // example, app "1.2" against "1.10" gives true because 2 < 10, while "1.2" against "1.2.0"
    // gives false.
    if (lastVersionName.isNullOrEmpty()) return false
    val thisVersionArrays = ENV.APP.VERSION_NAME.split(".")
    val serverVersionArrays = lastVersionName.split(".")

    val maxLength = max(thisVersionArrays.size, serverVersionArrays.size)
    for (i in 0 until maxLength) {
        val thisVersionNumber = thisVersionArrays.getOrElse(i) { "0" }.toIntOrNull() ?: 0
        val serverVersionNumber = serverVersionArrays.getOrElse(i) { "0" }.toIntOrNull() ?: 0

        if (thisVersionNumber < serverVersionNumber) {
            return true
        }
        if (thisVersionNumber > serverVersionNumber) {
            return false
        }
    }
    return false
}

fun Context.openBrowserUrl(url: String) {
    // If no installed app handles the URI, startActivity throws ActivityNotFoundException to the
    // caller.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * 每秒倒数一次，从当前值倒数到0
 */
fun Int.startCountdownCoroutines(
    scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    onTick: (second: Int) -> Unit = {},
    onStart: () -> Unit = {},
    onFinish: () -> Unit = {}
): Job = flow {
    // Emits the receiver down to 0. Starting from 3, onTick gets 3, 2, 1 and 0 about one second
    // apart; a negative receiver emits nothing, so neither onTick nor onFinish runs. The default
    // scope is new on every call, so the returned Job is the only way to cancel.
    for (i in this@startCountdownCoroutines downTo 0) {
        emit(i)
        // The delay also follows the 0 emission, so the Job completes about one second after
        // onFinish.
        delay(1000)
    }
}
    .flowOn(Dispatchers.Main)
    .onStart(action = {
        onStart()
    })
    .onEach {
        onTick(it)
        // onFinish runs on the 0 tick, right after onTick(0).
        if (it < 1) onFinish()
    }
    .launchIn(scope)

/**
 * Serializes through GsonUtils into a JSON body whose content type declares UTF-8.
 */
fun Any.getAsRequestBody(): RequestBody = GsonUtils.instance.bean2Json(this).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
val Any.asRequestBody: RequestBody @JvmName("asRequestBody") get() = getAsRequestBody()

/**
 * Compares the SHA-1 fingerprint of the app's signing certificate, formatted as uppercase
 * colon-separated hex pairs, with realCert. The default value is read from Clash.nativeCertSHA1().
 */
fun Context.verify(realCert: String = Clash.nativeCertSHA1()): Boolean {
    val packageInfo: PackageInfo? = try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    val mySignatures: Array<Signature>? = packageInfo?.signatures
    var certHashValue = ""
    if (mySignatures != null) {
        // Only the first signature entry is checked.
        val stream = ByteArrayInputStream(mySignatures[0].toByteArray())
        val factory: CertificateFactory? = try {
            // A failure at any step becomes null or is swallowed, and certHashValue keeps its
            // initial value.
            CertificateFactory.getInstance("X509")
        } catch (e: Exception) {
            null
        }
        val x509Cert: Certificate? = try {
            factory?.generateCertificate(stream) as X509Certificate
        } catch (e: Exception) {
            null
        }
        //计算证书的SHA1指纹
        try {
            val digest = MessageDigest.getInstance("SHA1")
            if (x509Cert != null) {
                val publicKey = digest.digest(x509Cert.encoded)
                val s = StringBuilder(publicKey.size * 2)
                for (i in publicKey.indices) {
                    // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff" and
                    // only the last two characters are kept. A single digit is padded, so 10 gives
                    // "a" and then "0a". The output looks like "0A:FF:…".
                    var h = Integer.toHexString(publicKey[i].toInt())
                    val l = h.length
                    if (l == 1) h = "0$h"
                    if (l > 2) h = h.substring(l - 2, l)
                    s.append(h.uppercase(Locale.getDefault()))
                    if (i < publicKey.size - 1) s.append(':')
                }
                certHashValue = s.toString()
            }
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: CertificateEncodingException) {
        }
    }
    // This is an exact string match, so case and colons must match realCert.
    return certHashValue == realCert
}

@JvmName("toastErrorOf") fun toastError(msg: String) = msg.toastError()

fun String.toastError() {
    // Toaster settings are shared. Each helper sets its own layout and the 100dp offset before
    // showing, and those settings stay in place for any later Toaster.show call that does not set
    // them.
    Toaster.setView(R.layout.toast_error)
    Toaster.setYOffset(100.getDp())
    Toaster.show(this)
}

@JvmName("toastWarningOf") fun toastWarning(msg: String) = msg.toastWarning()

fun String.toastWarning() {
    Toaster.setView(R.layout.toast_warning)
    Toaster.setYOffset(100.getDp())
    Toaster.show(this)
}

@JvmName("toastSuccessOf") fun toastSuccess(msg: String) = msg.toastSuccess()

fun String.toastSuccess() {
    Toaster.setView(R.layout.toast_success)
    Toaster.setYOffset(100.getDp())
    Toaster.show(this)
}

@JvmName("toastInfoOf") fun toastInfo(msg: String) = msg.toastInfo()

fun String.toastInfo() {
    Toaster.setView(R.layout.toast_info)
    Toaster.setYOffset(100.getDp())
    Toaster.show(this)
}

/**
 * A null timestamp is formatted as 0L. The default pattern gives date and time down to seconds.
 */
fun Long?.dateFormat(type: String = "yyyy-MM-dd HH:mm:ss") = DateUtils.format(this ?: 0L, type)

/**
 * Any enum value not listed here maps to "".
 */
fun Proxy.Type.proxyTypeToString() = when (this) {
    Proxy.Type.Shadowsocks -> "Shadowsocks"
    Proxy.Type.ShadowsocksR -> "ShadowsocksR"
    Proxy.Type.Snell -> "Snell"
    Proxy.Type.Socks5 -> "Socks5"
    Proxy.Type.Http -> "Http"
    Proxy.Type.Vmess -> "Vmess"
    Proxy.Type.Vless -> "Vless"
    Proxy.Type.Trojan -> "Trojan"
    Proxy.Type.Hysteria -> "Hysteria"
    Proxy.Type.Hysteria2 -> "Hysteria2"
    Proxy.Type.Tuic -> "Tuic"
    Proxy.Type.WireGuard -> "WireGuard"
    else -> ""
}

/**
 * When the string contains that domain fragment, only its digit characters go into the first
 * avatar URL template. Otherwise the trimmed, lowercased string is hashed with encryptMD5 for the
 * second template.
 */
fun String.avatarUrl(): String {
    return if (this.contains("qq.com")) {
        "https://q4.qlogo.cn/g?b=qq&nk=${this.filter { it.isDigit() }}"
    } else {
        "https://fdn.geekzu.org/avatar/${this.trim().lowercase().encryptMD5()}"
    }
}

fun copyToClipboard(text: String?) {
    // Null or empty text shows the failure toast and leaves the clipboard unchanged.
    if (text.isNullOrEmpty()){
        "复制失败".toastError()
        return
    }
    try {
        val clipboard =
            MyApp.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text serves as both the clip label and its content. Any exception from the clipboard
        // service shows the failure toast instead.
        val clipData = ClipData.newPlainText(text, text)
        clipboard.setPrimaryClip(clipData)
        "已复制".toastSuccess()
    } catch (e: Exception) {
        "复制失败".toastError()
    }
}

/**
 * Returns the menu inflated but not shown, so the caller must call show(). The listener is
 * attached only when it is non-null.
 */
fun Activity.popupMenu(
    menuRes: Int,
    view: View,
    gravity: Int,
    click: PopupMenu.OnMenuItemClickListener? = null
) =
    PopupMenu(this, view, gravity).apply {
        menuInflater.inflate(menuRes, menu)
        click?.apply { setOnMenuItemClickListener(this) }
    }

@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
fun isConnected(): Boolean {
    var result = false
    val connectivityManager = MyApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // On API 23 and later, the active network counts only when its capabilities include a WiFi,
    // cellular, ethernet or Bluetooth transport; any other transport gives false. On older
    // versions, the deprecated NetworkInfo must be connected, in the CONNECTED state and
    // available.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
        result = when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
            else -> false
        }
    } else {
        connectivityManager.run {
            connectivityManager.activeNetworkInfo?.run {
                result = isConnected && state == NetworkInfo.State.CONNECTED && isAvailable
            }
        }
    }
    return result
}
