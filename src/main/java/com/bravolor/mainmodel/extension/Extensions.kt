/*
 * Collects standalone extension and helper functions used across the model layer: random-range and
 * colour math, dp-to-pixel conversion and margin setting on views, logging of signing-certificate
 * digests, reading one row from a DictItem query, reflective resource-ID lookup, and property
 * delegates backed by SharedPreferences. The functions share no state. The four typed preference
 * functions all route through the inline delegate, which holds the only mutable field.
 */
package com.bravolor.mainmodel.extension

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import com.bravolor.mainmodel.helper.DatabaseHelper
import com.bravolor.mainmodel.helper.DictItem
import com.bravolor.mainmodel.helper.db.Enums
import com.google.android.gms.common.util.AndroidUtilsLight
import com.google.android.gms.common.util.Hex
import timber.log.Timber
import java.security.MessageDigest
import kotlin.math.roundToInt
import kotlin.properties.ReadWriteProperty
import kotlin.random.Random
import kotlin.reflect.KProperty

@Suppress("MemberVisibilityCanBePrivate", "unused")
fun Random.nextFloat(min: Float, max: Float): Float{
    // Scales a draw from nextFloat (0 inclusive to 1 exclusive) onto the range from min up to max;
    // with min 2, max 5 and a draw of 0.5, the result is 3.5.
    return this.nextFloat() * (max - min) + min
}

fun Color.adjustAlpha(color: Int, factor: Float): Int {
    // Only alpha is scaled and RGB is kept; alpha 255 with factor 0.5 gives 127.5, which rounds to
    // 128.
    return Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))
}

fun Context.dpToPx(dp: Float): Int{
    // toInt truncates: at density 1.5, 3 dp is 4.5 px and returns 4.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
}

fun View.dpToPx(dp: Float): Int{
    return context.dpToPx(dp)
}

fun View.margin(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
    // Values are in dp, and each null argument leaves that margin untouched. If the view's params
    // are not MarginLayoutParams, nothing changes.
    if(layoutParams is ViewGroup.MarginLayoutParams){
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            left?.run { leftMargin = dpToPx(this) }
            top?.run { topMargin = dpToPx(this) }
            right?.run { rightMargin = dpToPx(this) }
            bottom?.run { bottomMargin = dpToPx(this) }
        }
    }
}

inline fun <reified T : ViewGroup.LayoutParams> View.layoutParams(block: T.() -> Unit){
    // The reified check makes block run only when the params are of type T; otherwise the call
    // does nothing.
    if (layoutParams is T) block(layoutParams as T)
}

fun String.toTextNumber(length: Int, character: String): String {
    // Prepends character once when the string is shorter than length, e.g. "7".toTextNumber(2,
    // "0") gives "07"; otherwise it returns the string unchanged.
    if(this.length < length) return "$character${this}"
    else return this
}
fun printSignatures(context: Context, packageName: String, algorithm: String = "SHA1") {
    try {
        val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        // Below Android P nothing is logged. Each signer's bytes are hashed with algorithm and
        // logged as colon-separated uppercase hex pairs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signatures = packageInfo.signingInfo?.apkContentsSigners
            if (signatures != null)
                for (signature in signatures) {
                    val digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray())
                    Timber.v("AppSignature: $algorithm: " + digest.joinToString(":") { String.format("%02X", it) })
                }
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

fun getFingerprintHashForPackage(context: Context): String? {
    // Returns the uppercase hex form of the app's own certificate hash, or null when the hash is
    // unavailable or the package is not found.
    return try {
        val certificateHash = AndroidUtilsLight.getPackageCertificateHashBytes(context, context.packageName)
        if (certificateHash == null) {
            Timber.v("devtag: Could not get fingerprint hash for package: " + context.packageName)
            null
        } else {
            val s = Hex.bytesToStringUppercase(certificateHash, false)
            Timber.v("devtag: getFingerprintHashForPackage: $s")
            return s
        }
    } catch (e: PackageManager.NameNotFoundException) {
        Timber.v("devtag: No such package: " + context.packageName)
        null
    }
}

suspend fun DatabaseHelper.getRandomItem1(): DictItem? {
    val db = readableDatabase
    var cursor: Cursor? = null
    var item: DictItem? = null
    try{
        // Only the first row is read even if the query returns more; an empty result leaves item
        // null.
        cursor = db.rawQuery(Enums.randomItemQuery, null)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            item = DictItem()
            item.id = cursor.getInt(cursor.getColumnIndex("i_id"))
            item.title = cursor.getString(cursor.getColumnIndex("ii_i_title"))
            item.body = cursor.getBlob(cursor.getColumnIndex("i_body"))
        }
    }catch (e: RuntimeException){
        // a failed query or read returns null
        item = null
    }finally {
        // The cursor is closed whether or not reading succeeded.
        if(cursor != null && !cursor.isClosed) cursor.close()
    }
    return item
}

// Looks up a resource ID by its field name in the given R class via reflection
fun Resources.getResId(resName: String, c: Class<*>): Int? {
    return try {
        val idField = c.getDeclaredField(resName)
        // For a static field, as in an R class, the object argument to getInt is ignored. Any
        // failure, such as no field with that name, yields null.
        idField.getInt(idField)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun RemoteViews.setViewVisibility(id: Int, state: Boolean) {
    // false maps to GONE rather than INVISIBLE, so the hidden view takes no layout space.
    this.setViewVisibility(id, if (state) View.VISIBLE else View.GONE)
}

inline fun <T> SharedPreferences.delegate(defaultValue: T, key: String?, crossinline getter: SharedPreferences.(String, T) -> T, crossinline setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {

    // Holds the last value written through this delegate; once it is set, reads return it without
    // consulting the preferences.
    var currentValue: T? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // Falls back to the stored preference, keyed by key or else by the property name, with
        // defaultValue when absent.
        return currentValue ?: getter.invoke(this@delegate, key ?: property.name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        currentValue = value
        // The in-memory value is updated first, so reads see it at once while apply writes to disk
        // asynchronously.
        edit().setter(key ?: property.name, value).apply()
    }
}

fun SharedPreferences.int_(def: Int = 0, key: String? = null): ReadWriteProperty<Any, Int> {
    // int_, string, bool and long_ each pass the matching typed getter and Editor putter; e.g. var
    // count by prefs.int_() stores under "count".
    return delegate(def, key, SharedPreferences::getInt, SharedPreferences.Editor::putInt)
}

fun SharedPreferences.string(def: String = "", key: String? = null): ReadWriteProperty<Any, String> {
    return delegate(def, key, SharedPreferences::getString, SharedPreferences.Editor::putString)
}

fun SharedPreferences.bool(def: Boolean = false, key: String? = null): ReadWriteProperty<Any, Boolean> {
    return delegate(def, key, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean)
}

fun SharedPreferences.long_(def: Long = 0, key: String? = null): ReadWriteProperty<Any, Long> {
    return delegate(def, key, SharedPreferences::getLong, SharedPreferences.Editor::putLong)
}
