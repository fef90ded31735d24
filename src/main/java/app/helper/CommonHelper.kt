/*
 * Gathers stateless static helpers for building strings and keys, writing logs, posting events,
 * navigating, reading per-user settings, setting up Universal Image Loader options and doing small
 * arithmetic. Most helpers wrap one or two library calls. Many take a caller-owned StringBuilder,
 * append to it and return or use its whole content, so that builder keeps growing across calls.
 * Per-user keys are a prefix followed by the session user id, read from UserSession on every call.
 * The leveled logging helpers go through logLine, which picks debug or leveled output by level.
 */
package app.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.renderscript.Allocation
import androidx.renderscript.Element

import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.android.sdk.utils.log.LogUtils
import com.alibaba.android.arouter.launcher.ARouter
import core.core.core.core.utils.AppUtils
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder
import com.rensavio.obdario.commonlibrary.config.ConfigManager
import com.rensavio.obdario.commonlibrary.core.UserSession
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder
import com.alibaba.fastjson.i.h
import com.alibaba.security.biometrics.service.model.ABDetectContext
import com.badlogic.gdx.graphics.g3d.particles.values.ScaledNumericValue
import com.bytedance.msdk.adapter.util.TTLogUtil
import com.bytedance.msdk.api.AdSlot
import com.google.gson.Gson
import com.googlecode.mp4parser.RequiresParseDetailAspect
import com.googlecode.mp4parser.h264.read.CAVLCReader
import com.huawei.hms.support.log.HMSLog
import com.meizu.cloud.pushinternal.DebugLogger
import com.obdario.chat.dao.ChatMessageDao
import com.obdario.chat.entity.ChatMessage
import com.obdario.common.imageloader.AppBitmapDisplayer
import com.obdario.common.model.bean.EventMsg
import com.obdario.common.event.CurrentUserProvider
import com.obdario.common.view.CircleImageView
import com.obdario.common.entity.HunlianbaoConf
import com.obdario.common.asynctask.CccConfigTask
import com.obdario.control.init.ApplicationBase
import com.obdario.control.tools.AppLogs
import com.obdario.account.biz.FollowCache
import com.obdario.data.db.ChatStorage
import com.obdario.storage.dao.FollowDao
import com.obdario.family.adapter.binder.FamilySettingBinder
import com.obdario.live.entity.LiveGift
import com.obdario.live.view.GiftFrameLayout
import com.obdario.live.view.LiveTipsFragmentDialog
import com.obdario.me.model.bean.FriendTabBean
import com.obdario.network.api.ApiRequestFactory
import com.obdario.network.api.HttpClient
import com.obdario.user.model.UserInfo
import com.obdario.view.model.bean.AvatarExampleBean
import com.netease.lava.api.Trace
import com.netease.nimlib.push.packet.c.d_2
import com.netease.nimlib.push.packet.c.f
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer
import com.qq.e.comm.adevent.ADEvent
import com.qq.e.comm.util.GDTLogger
import com.ss.android.socialbase.appdownloader.k
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.tencent.smtt.utils.TbsLog
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.commonsdk.debug.UMLogUtils
import com.weihua.tools.SharePreferenceHelp

import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

import kotlin.jvm.internal.Ref

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.json.JSONException
import org.xmlpull.v1.XmlPullParser

object CommonHelper {
    /**
     * Creates a new HttpClient on every call and runs execute with the string, no request
     * parameters (a typed null, so the RequestParams overload is chosen) and true. Whatever
     * execute returns or throws passes straight to the caller.
     */
    @JvmStatic
fun parseWithDefaults(str: String?): HttpClient.HttpResult? {
    return HttpClient().execute(str, null as HttpClient.RequestParams?, true)
}
    /**
     * Adds the three ints and passes the single sum on. For example, 2, 3 and 4 give 9. The
     * addition wraps silently on Int overflow.
     */
    @JvmStatic
fun readCharAt(i1: Int, i2: Int, i3: Int, lexer: com.alibaba.fastjson.parser.c_2): Char {
    return lexer.a(i1 + i2 + i3)
}
    /**
     * Computes the same sum as readCharAt, for the other lexer type; only the parameter type
     * differs.
     */
    @JvmStatic
fun readCharAtAlt(i1: Int, i2: Int, i3: Int, lexer: com.alibaba.fastjson.parser.e): Char {
    return lexer.a(i1 + i2 + i3)
}
    /**
     * Computes (f + f2) * f3 + f4, so 1, 2, 3, 4 give 13. Float math turns an infinite or NaN
     * input into an infinite or NaN result instead of an error.
     */
    @JvmStatic
fun scaleAndOffset(f: Float, f2: Float, f3: Float, f4: Float): Float {
    return ((f + f2) * f3) + f4
}
    /**
     * Asks the scaled value for its scale at f, multiplies by t and adds b. For example, a scale
     * of 0.5 with t = 10 and b = 2 gives 7.
     */
    @JvmStatic
fun scaledValueOffset(value: ScaledNumericValue, f: Float, t: Float, b: Float): Float {
    return (value.getScale(f) * t) + b
}
    /**
     * Computes (a + b) - c - d, so 10, 5, 3, 2 give 10. Int arithmetic wraps on overflow.
     */
    @JvmStatic
fun sumMinus(a: Int, b: Int, c: Int, d: Int): Int {
    return (a + b) - c - d
}
    /**
     * Mutates the caller's list: one element derived from the packet is appended first, then the
     * running total grows by chunkSize. For example, total 100 and chunk 20 return 120. The list
     * has grown even if the caller discards the returned total.
     */
    @JvmStatic
fun appendPacketLength(packet: f, msgObjects: MutableList<Any?>, dataSizeTotal: Int, chunkSize: Int): Int {
    msgObjects.add(d_2.a(packet))
    return dataSizeTotal + chunkSize
}
    /**
     * Looks up the per-download value by the download's id, passing key and defValue through
     * unchanged.
     */
    @JvmStatic
fun getDownloadValue(downloadInfo: DownloadInfo, key: String?, defValue: Int): Int {
    return c.i.a.e.a.g.a_2.a(downloadInfo.id).a(key, defValue)
}
    /**
     * String.hashCode is fixed by the Java spec, so the result is stable across runs. "a" hashes
     * to 97, so m = 3 and n = 2 give 200. Large hashes overflow and wrap, and the result can be
     * negative.
     */
    @JvmStatic
fun hashScale(key: String, m: Int, n: Int): Int {
    return (key.hashCode() + m) * n
}
    /**
     * Computes (j1 * j2) + j3 + j4 in Long arithmetic, so 3, 4, 5, 6 give 23. It wraps past
     * Long.MAX_VALUE without error.
     */
    @JvmStatic
fun multiplyAdd(j1: Long, j2: Long, j3: Long, j4: Long): Long {
    return (j1 * j2) + j3 + j4
}
    /**
     * Builds a float ObjectAnimator over the named property and keyframe values, with the duration
     * in milliseconds. The animator comes back unstarted, so the caller must call start(). The
     * property name must match a float setter on the view, such as "alpha" for setAlpha.
     */
    @JvmStatic
fun newFloatAnimator(view: CircleImageView, propertyName: String?, values: FloatArray, length: Long, expression: String?): ObjectAnimator {
    // expression is the source text of the checked animator; the non-null return type performs the check
    return ObjectAnimator.ofFloat(view, propertyName, *values).setDuration(length)
}
    @JvmStatic
fun bundleOfInt(key: String?, value: Int): Bundle {
    val b = Bundle()
    b.putInt(key, value)
    return b
}
    /**
     * Hands the ad slot's segment id and the key to the builder, and returns whatever that call
     * returns, possibly null.
     */
    @JvmStatic
fun putSegmentValue(slot: AdSlot, builder: bykvm_19do.bykvm_19do.bykvm_19do.bykvm_new1.d_2, key: String?): bykvm_19do.bykvm_19do.bykvm_19do.bykvm_new1.d_2? {
    return builder.a(key, slot.segmentId)
}
    @JvmStatic
fun fastjsonPut(visitor: h, key: Int, value: Int): com.alibaba.fastjson.i.f {
    visitor.d(key, value)
    return com.alibaba.fastjson.i.f()
}
    /**
     * Starts a libGDX StringBuilder with the one char already in it. The capacity only presizes
     * the buffer; it does not limit the length.
     */
    @JvmStatic
fun newGdxBuilder(capacity: Int, ch: Char): com.badlogic.gdx.utils.StringBuilder {
    val sb = com.badlogic.gdx.utils.StringBuilder(capacity)
    sb.append(ch)
    return sb
}
    /**
     * Reads the string saved under key in the app's SharePreferenceHelp store and passes it,
     * possibly null or empty, to ChatMessageDao.getInstance. The DAO returned therefore depends on
     * what was last saved under that key.
     */
    @JvmStatic
fun loadChatDaoFromPrefs(app: ApplicationBase, key: String?): ChatMessageDao? {
    return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(app).getStringValue(key))
}
    /**
     * Sets loading and failure placeholders plus both cache switches. It differs from
     * newPicOptionsBuilder only in calling cacheOnDisc rather than cacheOnDisk. Unlike
     * imageOptionsLoadFail, it sets no image for an empty URI.
     */
    @JvmStatic
fun newPicroptionBuilder(loadingPicId: Int, failId: Int, inMemory: Boolean, onDisk: Boolean): DisplayImageOptions.Builder {
    return DisplayImageOptions.Builder().showImageOnLoading(loadingPicId).showImageOnFail(failId).cacheInMemory(inMemory).cacheOnDisc(onDisk)
}
    /**
     * Sets the app's AppBitmapDisplayer on the caller's builder, changes it in place and returns
     * it for chaining.
     */
    @JvmStatic
fun displayer(builder: DisplayImageOptions.Builder): DisplayImageOptions.Builder {
    return builder.displayer(AppBitmapDisplayer())
}
    /**
     * Adds bitmap config, placeholders and memory caching to an existing builder. Config may be
     * null here. applyLoadingOptions, by contrast, takes a non-null config and also sets the
     * empty-URI image.
     */
    @JvmStatic
fun applyConfigAndPlaceholders(builder: DisplayImageOptions.Builder, config: Bitmap.Config?, loadingPicId: Int, failId: Int, inMemory: Boolean): DisplayImageOptions.Builder {
    return builder.bitmapConfig(config).showImageOnLoading(loadingPicId).showImageOnFail(failId).cacheInMemory(inMemory)
}
    /**
     * Applies the same three settings as applyCacheOptions, but here config may be null.
     */
    @JvmStatic
fun applyConfigAndCache(builder: DisplayImageOptions.Builder, config: Bitmap.Config?, inMemory: Boolean, onDisk: Boolean): DisplayImageOptions.Builder {
    return builder.bitmapConfig(config).cacheInMemory(inMemory).cacheOnDisk(onDisk)
}
    /**
     * Works like applyRoundedOptions, but takes a nullable RoundedBitmapDisplayer and sets no
     * empty-URI image.
     */
    @JvmStatic
fun rounded2Options(builder: DisplayImageOptions.Builder, displayer1: RoundedBitmapDisplayer?, loadingPicId: Int, failId: Int, inMemory: Boolean): DisplayImageOptions.Builder {
    return builder.displayer(displayer1).showImageOnLoading(loadingPicId).showImageOnFail(failId).cacheInMemory(inMemory)
}
    /**
     * Gives the same settings as newCacheOptions: a fresh builder with only the two cache
     * switches.
     */
    @JvmStatic
fun builder2(inMemory: Boolean, onDisk: Boolean): DisplayImageOptions.Builder {
    return DisplayImageOptions.Builder().cacheInMemory(inMemory).cacheOnDisk(onDisk)
}
    /**
     * Reads entry index from the current result held by the ABDetectContext singleton. That result
     * must already exist and the index must fall inside it.
     */
    @JvmStatic
fun getDetectResultAt(index: Int): Any? {
    return ABDetectContext.getInstance().result.getAs().get(index)
}
    /**
     * Parses with JsonParser into the given class and returns it untyped. The generic fromJson
     * family returns the same value typed as T.
     */
    @JvmStatic
fun parseBeanFromString(result: String?, entityClass: Class<*>?): Any? {
    return JsonParser.parse(result, entityClass)
}
    /**
     * The index is size + position, so position must lie between -size and -1. Position -1 gives
     * the last element and -size the first. Zero or any positive value is past the end and throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
fun listFromEnd(resultList: List<*>, position: Int): Any? {
    return resultList[resultList.size + position]
}
    /**
     * Kotlin's String plus turns a null path into the text "null", so 5 and null give "5null".
     * Compare concatPair, which drops nulls.
     */
    @JvmStatic
fun concatIntString(value: Int, path: String?): String {
    return value.toString() + path
}
    /**
     * The capacity only presizes the builder. For example, text "id=" and 7 give "id=7"; a null
     * text adds "null".
     */
    @JvmStatic
fun buildIntStringInt(capacity: Int, text: String?, value: Int): String {
    return StringBuilder(capacity).append(text).append(value).toString()
}
    /**
     * Appends pos as lowercase hex with no leading zeros and returns the whole builder. For
     * example, 255 adds "ff", and -1 adds "ffffffff" because negatives print as their 32-bit two's
     * complement. Whatever the builder already held stays in front.
     */
    @JvmStatic
fun appendHexString(pos: Int, sb: StringBuilder): String {
    sb.append(Integer.toHexString(pos))
    return sb.toString()
}
    /**
     * Follows the same hex rules as appendHexString, then adds the separator, so 16 and ":" add
     * "10:".
     */
    @JvmStatic
fun appendHexWithSuffix(pos: Int, sb: StringBuilder, separator: String?): String {
    sb.append(Integer.toHexString(pos)).append(separator)
    return sb.toString()
}
    /**
     * The date is milliseconds since the epoch, formatted in the format's own time zone.
     * SimpleDateFormat is not synchronized, so a format shared across threads needs outside
     * locking.
     */
    @JvmStatic
fun formatDate(date: Long, dateFormat: SimpleDateFormat): String {
    val date1 = Date(date)
    return dateFormat.format(date1)
}
    /**
     * Class.name is the binary name, so a nested class shows with $, as in a.B$C.
     */
    @JvmStatic
fun appendClassName(cls: Class<*>, b: StringBuilder): String {
    b.append(cls.name)
    return b.toString()
}
    /**
     * A null text becomes "null" before the char, so null and '!' give "null!".
     */
    @JvmStatic
fun concatChar(text: String?, ch: Char): String {
    return text + ch
}
    /**
     * Float text follows Float.toString: 1.5f gives "1.5" and 2f gives "2.0".
     */
    @JvmStatic
fun concatFloat(text: String?, value: Float): String {
    return text + value
}
    /**
     * Joins the parts in argument order, so "p", 3, "x", 4 give "p3x4". A null string part shows
     * as "null".
     */
    @JvmStatic
fun concatMixed(a: String?, first: Int, separator: String?, second: Int): String {
    return a + first + separator + second
}
    /**
     * substring(start) needs 0 <= start <= text.length, or it throws
     * StringIndexOutOfBoundsException. A start equal to the length appends nothing.
     */
    @JvmStatic
fun appendSubstring(text: String, start: Int, sb: StringBuilder): String {
    sb.append(text.substring(start))
    return sb.toString()
}
    @JvmStatic
fun concatLong(text: String?, value: Long): String {
    return text + value
}
    /**
     * A null Uri appends "null"; otherwise Uri.toString adds the full encoded form.
     */
    @JvmStatic
fun concatUri(text: String?, uri: Uri?): String {
    return text + uri
}
    @JvmStatic
fun concatFragment(text: String?, fragment: Fragment?, endTag: String?): String {
    return text + fragment + endTag
}
    @JvmStatic
fun concatObject(text: String?, value: Any?): String {
    return text + value
}
    /**
     * When search is absent, indexOf gives -1, so the cut starts at offset - 1 instead of failing.
     * For example, "key=val", "=", 1 give "val", but a missing "=" with offset 1 returns the whole
     * text. With offset 0 and a missing marker, substring(-1) throws.
     */
    @JvmStatic
fun substringAfterIndex(text: String, search: String, offset: Int): String {
    return text.substring(text.indexOf(search) + offset)
}
    /**
     * Appends the URL that UMLogUtils builds from the query text and returns the whole builder.
     */
    @JvmStatic
fun appendUrl(queryParams: String?, builder: StringBuilder): String {
    builder.append(UMLogUtils.makeUrl(queryParams))
    return builder.toString()
}
    /**
     * Appends the session user id as read at call time. A null id adds the text "null", while
     * userKey adds nothing in that case.
     */
    @JvmStatic
fun appendUserId(requestBuilder: StringBuilder): String {
    requestBuilder.append(UserSession.getInstance().getUserId())
    return requestBuilder.toString()
}
    /**
     * The int goes in as decimal digits, then the char, so 12 and ';' add "12;".
     */
    @JvmStatic
fun appendIntChar(code: StringBuilder, value: Int, ch: Char): String {
    code.append(value)
    code.append(ch)
    return code.toString()
}
    @JvmStatic
fun appendLongChar(code: StringBuilder, value: Long, ch: Char): String {
    code.append(value)
    code.append(ch)
    return code.toString()
}
    @JvmStatic
fun appendLongString(code: StringBuilder, value: Long, suffix: String?): String {
    code.append(value)
    code.append(suffix)
    return code.toString()
}
    /**
     * Reads the base URL on each call, so a changed base takes effect on the next built address.
     * It is placed after whatever the builder already holds and before query.
     */
    @JvmStatic
fun appendBaseUrl(base: StringBuilder, query: String?): String {
    base.append(ApiRequestFactory.getBaseUrl())
    base.append(query)
    return base.toString()
}
    @JvmStatic
fun appendStringChar(builder: StringBuilder, text: String?, ch: Char): String {
    builder.append(text)
    builder.append(ch)
    return builder.toString()
}
    @JvmStatic
fun appendStringTwoChars(builder: StringBuilder, text: String?, first: Char, second: Char): String {
    builder.append(text)
    builder.append(first)
    builder.append(second)
    return builder.toString()
}
    /**
     * Appends in argument order, whatever the names suggest: fileName, dirPath, message id,
     * strExtName. For example, "a/", "b/", id 7, ".amr" give "a/b/7.amr".
     */
    @JvmStatic
fun appendMessageId(builder: StringBuilder, fileName: String?, dirPath: String?, message: ChatMessage, strExtName: String?): String {
    builder.append(fileName)
    builder.append(dirPath)
    builder.append(message.msgID)
    builder.append(strExtName)
    return builder.toString()
}
    /**
     * Uses the same layout as appendMessageId, with the gift's id in place of the message id.
     */
    @JvmStatic
fun appendGiftId(builder: StringBuilder, fileName: String?, dirPath: String?, gift: LiveGift, strExtName: String?): String {
    builder.append(fileName)
    builder.append(dirPath)
    builder.append(gift.id)
    builder.append(strExtName)
    return builder.toString()
}
    /**
     * XmlPullParser.getName returns null on events other than tags and entity references, and a
     * null name appends "null".
     */
    @JvmStatic
fun appendParserName(parser: XmlPullParser, builder: StringBuilder): String {
    builder.append(parser.name)
    return builder.toString()
}
    @JvmStatic
fun newBuilderChar(suffix: Char): StringBuilder {
    return StringBuilder().append(suffix)
}
    @JvmStatic
fun callThenNewBuilder(visitor: h, code: Int, first: String?, second: String?, third: String?): StringBuilder {
    visitor.b(code, first, second, third)
    return StringBuilder()
}
    @JvmStatic
fun newBuilderWith(text: String?): StringBuilder {
    return StringBuilder().append(text)
}
    /**
     * For example, "page", 2, ".html" give "page2.html".
     */
    @JvmStatic
fun newBuilderStrIntStr(text: String?, value: Int, suffix: String?): StringBuilder {
    return StringBuilder().append(text).append(value).append(suffix)
}
    @JvmStatic
fun newBuilderMixed5(a: String?, first: Int, separator: String?, second: Int, extension: String?): StringBuilder {
    return StringBuilder().append(a).append(first).append(separator).append(second).append(extension)
}
    /**
     * The int parameter named separator goes second, so "f", 1, "a", "b", "c" give "f1abc".
     */
    @JvmStatic
fun newBuilderIntThreeStrings(fileName: String?, separator: Int, extension: String?, suffix: String?, end: String?): StringBuilder {
    return StringBuilder().append(fileName).append(separator).append(extension).append(suffix).append(end)
}
    @JvmStatic
fun newBuilderLong(queryParams: String?, value: Long, separator: String?): StringBuilder {
    return StringBuilder().append(queryParams).append(value).append(separator)
}
    /**
     * The String constructor needs a non-null queryParams; a null end appends "null".
     */
    @JvmStatic
fun newBuilderPair(queryParams: String, end: String?): StringBuilder {
    return StringBuilder(queryParams).append(end)
}
    @JvmStatic
fun newBuilderThree(queryParams: String?, text: String?, suffix: String?): StringBuilder {
    return StringBuilder().append(queryParams).append(text).append(suffix)
}
    @JvmStatic
fun newBuilderConcat5(a: String?, b: String?, file: String?, value: Int, path: String?): StringBuilder {
    return StringBuilder().append(a).append(b).append(file).append(value).append(path)
}
    @JvmStatic
fun newBuilderConcat5Str(a: String?, b: String?, queryParams: String?, extension: String?, end: String?): StringBuilder {
    return StringBuilder().append(a).append(b).append(queryParams).append(extension).append(end)
}
    @JvmStatic
fun appendTwoStrings(builder: StringBuilder, first: String?, second: String?): StringBuilder {
    builder.append(first)
    builder.append(second)
    builder.toString()
    return StringBuilder()
}
    @JvmStatic
fun beforeParseAndNewBuilder(joinPoint: org.mp4parser.aspectj.lang.JoinPoint?, packageName: String): StringBuilder {
    RequiresParseDetailAspect.aspectOf().before(joinPoint)
    return StringBuilder(packageName)
}
    /**
     * Returns a new mutable HashMap with one entry. A null key is allowed and kept as its own
     * entry.
     */
    @JvmStatic
fun mapOfMessage(key: String?, value: ChatMessage?): HashMap<String?, Any?> {
    val result = HashMap<String?, Any?>()
    result[key] = value
    return result
}
    @JvmStatic
fun mapOfBoolean(key: String?, value: Boolean?): HashMap<String?, Boolean?> {
    val hashMap = HashMap<String?, Boolean?>()
    hashMap[key] = value
    return hashMap
}
    /**
     * Insertion order is kept, so iteration yields key before secondKey. If both keys are equal,
     * the second value replaces the first and the map holds one entry.
     */
    @JvmStatic
fun linkedMapOfTwo(key: String?, value: String?, secondKey: String?, secondValue: String?): LinkedHashMap<String?, String?> {
    val pairs = LinkedHashMap<String?, String?>()
    pairs[key] = value
    pairs[secondKey] = secondValue
    return pairs
}
    /**
     * Each single call on the returned map is synchronized. Iterating over it, or doing a
     * check-then-put, must hold the map's own lock with synchronized(map) { ... }.
     */
    @JvmStatic
fun newSyncMap(): MutableMap<Any?, Any?> {
    return Collections.synchronizedMap(HashMap<Any?, Any?>())
}
    /**
     * Returns a fresh IntRef whose element starts at 0. The value is only handed to the preceding
     * call, not stored in the ref.
     */
    @JvmStatic
fun newIntRef(value: Any?): Ref.IntRef {
    k.c(value)
    return Ref.IntRef()
}
    @JvmStatic
fun evaluateModulo(width: Int, height: Int, channels: Int, bytePerChannel: Int, elementSize: Int) {
    val result = (width * height - channels) * bytePerChannel % elementSize
}
    /**
     * Copies start - width - oldOffset chars from oldData at i into newData at newOffset; for
     * example, 10, 3, 2 copy 5 chars. A negative count, or a range past either array's end, makes
     * System.arraycopy throw IndexOutOfBoundsException. Overlapping ranges within one array still
     * copy correctly.
     */
    @JvmStatic
fun arraycopy(start: Int, width: Int, oldOffset: Int, oldData: CharArray, i: Int, newData: CharArray, newOffset: Int) {
    val count = (start - width) - oldOffset
    System.arraycopy(oldData, i, newData, newOffset, count)
}
    /**
     * Appends one AvatarExampleBean built from the four values to the end of the adapter's Items
     * list. The RecyclerView adapter still needs a notify call before the new row shows.
     */
    @JvmStatic
fun addAvatarExample(coordinate: Int, value: Int, b: Boolean, booksDownPath: String?, list: Items) {
    list.add(AvatarExampleBean(coordinate, value, b, booksDownPath))
}
    /**
     * Wraps value and baseInfo in an EventMsg and posts it through the provider under operator.
     */
    @JvmStatic
fun postEventMsg(value: Int, baseInfo: Any?, provider: CurrentUserProvider, operator: String?) {
    provider.post(operator, EventMsg(value, baseInfo))
}
    /**
     * Builds the UiError and calls onError on the caller's thread, so the listener runs
     * synchronously inside this call.
     */
    @JvmStatic
fun notifyUiError(code: Int, msg: String?, detail: String?, listener: IUiListener) {
    listener.onError(UiError(code, msg, detail))
}
    /**
     * The in-projection lets the list be typed as ListDialogBean or any supertype, so a list of
     * Any works too.
     */
    @JvmStatic
fun addListDialogBean(id: Int, text: String?, list: ArrayList<in ListDialogBinder.ListDialogBean>) {
    list.add(ListDialogBinder.ListDialogBean(id, text))
}
    /**
     * AnimatorSet passes its interpolator on to every child animation. The children therefore run
     * at constant speed even if they had their own interpolators; set it before start().
     */
    @JvmStatic
fun setInterpolator(set: AnimatorSet) {
    set.interpolator = LinearInterpolator()
}
    /**
     * Resources.getColor(int) resolves the color without the context theme. A theme-dependent
     * color resource can therefore differ from what setTextColorFromBase gets through
     * ContextCompat.
     */
    @JvmStatic
fun setTextColorRes(holder: Context, textColor: Int, value: TextView) {
    value.setTextColor(holder.resources.getColor(textColor))
}
    /**
     * Builds an explicit intent for the class. The holder should be an Activity: this intent has
     * no FLAG_ACTIVITY_NEW_TASK, and starting it from any other context throws
     * AndroidRuntimeException on most Android versions.
     */
    @JvmStatic
fun startActivity(holder: Context, key: Class<*>?) {
    holder.startActivity(Intent(holder, key))
}
    /**
     * Runs the four statements in order, one statement per string. There is no transaction here,
     * so if one throws SQLException the later ones never run and the earlier ones stay applied,
     * unless the caller wraps this call in a transaction.
     */
    @JvmStatic
fun execSQL(db: SQLiteDatabase, first: String?, second: String?, third: String?, fourth: String?) {
    db.execSQL(first)
    db.execSQL(second)
    db.execSQL(third)
    db.execSQL(fourth)
}
    /**
     * commitAllowingStateLoss schedules the removal asynchronously and does not throw after
     * onSaveInstanceState. In that case the removal can be lost if the activity is later restored
     * from saved state.
     */
    @JvmStatic
fun removeFragment(fragmentManager: FragmentManager, fragment: Fragment) {
    val ft = fragmentManager.beginTransaction()
    ft.remove(fragment)
    ft.commitAllowingStateLoss()
}
    /**
     * Does the same lookup as setTextColorRes, using the application object as the Context.
     */
    @JvmStatic
fun setTextColorFromApp(app: ApplicationBase, id: Int, tv: TextView) {
    tv.setTextColor(app.resources.getColor(id))
}
    /**
     * Stores the bitmap under key, not resId, so the two may differ. BitmapFactory.decodeResource
     * returns null when it cannot decode, and that null is stored as the value.
     */
    @JvmStatic
fun putDecodedBitmap(fragment: Fragment, resId: Int, bitmaps: HashMap<Int?, Bitmap?>, key: Int?) {
    bitmaps[key] = BitmapFactory.decodeResource(fragment.resources, resId)
}
    @JvmStatic
fun appendGiftIdOf(layout: GiftFrameLayout, builder: StringBuilder) {
    builder.append(layout.getGift().id)
}
    /**
     * Exception.message may be null, which appends "null". The full builder text, including
     * anything already in it, goes to AppLogs.log.
     */
    @JvmStatic
fun logExceptionMessage(e: Exception, sb: StringBuilder) {
    sb.append(e.message)
    AppLogs.log(sb.toString())
}
    /**
     * Uses localizedMessage rather than message, and sends the whole builder text to the
     * bug-report log under tag.
     */
    @JvmStatic
fun appendAndReport(e: Exception, sb: StringBuilder, tag: String?) {
    sb.append(e.localizedMessage)
    AppHelper.reportBuglyLog(tag, sb.toString())
}
    @JvmStatic
fun logConcatInt(text: String?, value: Int, level: Int, tag: String?) {
    AppLogs.print(level, tag, text + value)
}
    /**
     * Encodes the result of the helper call with android.util.Base64 using the caller's flags and
     * appends it to builder. It then appends builder's entire content, not just the new part, to
     * buffer.
     */
    @JvmStatic
fun appendBase64(value: String?, flags: Int, builder: StringBuilder, buffer: StringBuffer) {
    builder.append(Base64.encodeToString(com.tencent.open.utils.k.i(value), flags))
    buffer.append(builder.toString())
}
    /**
     * Sends an EventMessage that carries only the id; postEventWithData and postEventPair add a
     * payload.
     */
    @JvmStatic
fun sendSimpleEvent(id: String?, bus: EventBusHelper) {
    bus.sendEvent(EventMessage<Any?>(id))
}
    /**
     * StringBuilder(prefix) needs a non-null prefix; a null event appends "null".
     */
    @JvmStatic
fun logAdEvent(prefix: String, event: ADEvent?, suffix: String?) {
    GDTLogger.e(StringBuilder(prefix).append(event).append(suffix).toString())
}
    /**
     * text + e uses Throwable.toString, which gives the class name and message, so no stack trace
     * is logged. A null e logs "null".
     */
    @JvmStatic
fun logException(text: String?, e: Exception?, tag: String?) {
    Log.e(tag, text + e)
}
    @JvmStatic
fun postEventWithData(id: String?, data: Any?, bus: EventBusHelper) {
    bus.sendEvent(EventMessage<Any?>(id, data))
}
    @JvmStatic
fun logConcatString(text: String?, other: String?, level: Int, tag: String?) {
    AppLogs.print(level, tag, text + other)
}
    @JvmStatic
fun postEventPair(id: String?, str: String?, bus: EventBusHelper) {
    bus.sendEvent(EventMessage<Any?>(id, str))
}
    @JvmStatic
fun printlnConcat(first: String?, second: String?, writer: PrintWriter) {
    writer.println(first + second)
}
    @JvmStatic
fun addFriendTab(title: String?, value: String?, list: MutableList<in FriendTabBean>) {
    list.add(FriendTabBean(title, value))
}
    @JvmStatic
fun appendTtTag(tag: String?, keyword: StringBuilder, suffix: String?) {
    keyword.append(TTLogUtil.getTagSecondLevel(tag))
    keyword.append(suffix)
}
    @JvmStatic
fun logThrowable(text: String?, throwable: Throwable?, tag: String?) {
    Log.e(tag, text + throwable)
}
    /**
     * Renders the boolean as "true" or "false", so "mute=" and true log "mute=true" under name as
     * the tag.
     */
    @JvmStatic
fun traceBool(s: String?, enabled: Boolean, name: String?) {
    Trace.i(name, s + enabled)
}
    @JvmStatic
fun addFamilySetBean(text: String?, enabled: Boolean, list: Items) {
    list.add(FamilySettingBinder.FamilySetBean(text, enabled))
}
    /**
     * Appends before logging, so the builder still holds the value after the call.
     */
    @JvmStatic
fun appendIntAndLog(temp: StringBuilder, value: Int, level: Int, tag: String?) {
    temp.append(value)
    AppLogs.print(level, tag, temp.toString())
}
    /**
     * The TextView gets the full builder text. Call this on the main thread, since setting text
     * touches the view.
     */
    @JvmStatic
fun appendIntAndSetText(builder: StringBuilder, value: Int, v: TextView) {
    builder.append(value)
    v.text = builder.toString()
}
    @JvmStatic
fun sendStreamingLog(sb: StringBuilder, value: Int, logger: com.qiniu.pili.droid.streaming.b.e, tag: String?) {
    sb.append(value)
    logger.c(tag, sb.toString())
}
    @JvmStatic
fun appendIntAndLogDebug(s: StringBuilder, value: Int, tag: String?) {
    s.append(value)
    Log.d(tag, s.toString())
}
    /**
     * For example, 3, "/", 10, " pages" add "3/10 pages". Nothing is returned; the builder holds
     * the result.
     */
    @JvmStatic
fun appendIntStrIntStr(b: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) {
    b.append(first)
    b.append(separator)
    b.append(second)
    b.append(suffix)
}
    @JvmStatic
fun appendIntStrAndSetText(builder: StringBuilder, value: Int, separator: String?, v: TextView) {
    builder.append(value).append(separator)
    v.text = builder.toString()
}
    @JvmStatic
fun printlnWithSeparator(builder: StringBuilder, value: Int, separator: String?, writer: PrintWriter) {
    builder.append(value).append(separator)
    val builder1 = builder.toString()
    writer.println(builder1)
}
    /**
     * The key is the builder's content with the session user id appended, so "notice_" and user
     * 123 give "notice_123". The caller's builder keeps that suffix afterwards, so reusing it adds
     * the id a second time. putConfigString builds the same key without touching a builder.
     */
    @JvmStatic
fun putUserConfig(current: StringBuilder, config: ConfigManager, value: String?) {
    current.append(UserSession.getInstance().getUserId())
    config.putString(current.toString(), value)
}
    /**
     * Uses the same key rule as putUserConfig, written to SharePreferenceHelp instead of
     * ConfigManager. setPrefString is the builder-free form.
     */
    @JvmStatic
fun setStringPref(current: StringBuilder, pref: SharePreferenceHelp, value: String?) {
    current.append(UserSession.getInstance().getUserId())
    pref.setStringValue(current.toString(), value)
}
    @JvmStatic
fun appendStrCharStr(browse: StringBuilder, first: String?, ch: Char, second: String?) {
    browse.append(first).append(ch).append(second)
}
    @JvmStatic
fun logStringInt(sb: StringBuilder, s: String?, level: Int, tag: String?) {
    sb.append(s)
    AppLogs.print(level, tag, sb.toString())
}
    @JvmStatic
fun appendStrLongStr(builder: StringBuilder, text: String?, value: Long, suffix: String?) {
    builder.append(text)
    builder.append(value)
    builder.append(suffix)
}
    @JvmStatic
fun setTextFromString(sb: StringBuilder, text: String?, v: TextView) {
    sb.append(text)
    v.text = sb.toString()
}
    @JvmStatic
fun appendWithInt(builder: StringBuilder, msgKey: String?, codeCn: String?, code: Int, suffix: String?) {
    builder.append(msgKey)
    builder.append(codeCn)
    builder.append(code)
    builder.append(suffix)
}
    @JvmStatic
fun appendTwoAndSetText(sb: StringBuilder, value: String?, other: String?, view: TextView) {
    sb.append(value).append(other)
    view.text = sb.toString()
}
    @JvmStatic
fun appendTwoAndPrintln(builder: StringBuilder, assetPath: String?, file: String?, writer: PrintWriter) {
    builder.append(assetPath).append(file)
    val builder1 = builder.toString()
    writer.println(builder1)
}
    @JvmStatic
fun appendThree(builder: StringBuilder, assetPath: String?, file: String?, item: String?) {
    builder.append(assetPath).append(file).append(item)
}
    @JvmStatic
fun appendFourStrings(builder: StringBuilder, value: String?, cacheDir: String?, cachePath: String?, runtimeCachePath: String?) {
    builder.append(value)
    builder.append(cacheDir)
    builder.append(cachePath)
    builder.append(runtimeCachePath)
}
    @JvmStatic
fun sendBoolLog(sb: StringBuilder, z: Boolean, logger: com.qiniu.pili.droid.streaming.b.e, tag: String?) {
    sb.append(z)
    logger.c(tag, sb.toString())
}
    /**
     * Stores the current wall-clock time, formatted by sdf, in the cache under the scene and group
     * values.
     */
    @JvmStatic
fun sendFormattedNow(sdf: SimpleDateFormat, cache: FollowCache, defaultScene: String?, requestGroup: String?) {
    cache.put(defaultScene, requestGroup, sdf.format(Date(System.currentTimeMillis())))
}
    /**
     * Appends the list's size in decimal, then msg, so 3 and " items" add "3 items".
     */
    @JvmStatic
fun appendListSize(list: List<*>, builder: StringBuilder, msg: String?) {
    builder.append(list.size)
    builder.append(msg)
}
    /**
     * MultiTypeAdapter.register is generic over the item class. Casting to Class<Nothing> gets any
     * class past the compiler, and because generics are erased nothing is checked at run time.
     * Items of messageClass then render with a new CommonSpaceBinder.
     */
    @JvmStatic
@Suppress("UNCHECKED_CAST")
fun registerCommonSpaceBinder(adapter: MultiTypeAdapter, messageClass: Class<*>) {
    adapter.register(messageClass as Class<Nothing>, CommonSpaceBinder())
}
    @JvmStatic
fun logJsonException(e: JSONException, data: StringBuilder, tag: String?) {
    data.append(e.message)
    DebugLogger.e(tag, data.toString())
}
    /**
     * Compares the element type the allocation was created with against element. isCompatible
     * decides whether data of that element type fits this allocation.
     */
    @JvmStatic
fun isElementCompatible(allocation: Allocation, element: Element?): Boolean {
    val allocationElement = allocation.type.getElement()
    return allocationElement.isCompatible(element)
}
    /**
     * type is the receiver, so a null type from the message yields false rather than a crash. The
     * message's userExt itself must be present.
     */
    @JvmStatic
fun isUserExtType(message: ChatMessage, type: String): Boolean {
    return type.equals(message.userExt.getType())
}
    /**
     * A missing value, which getStringValue returns as null, simply compares unequal and gives
     * false.
     */
    @JvmStatic
fun prefEquals(app: ApplicationBase, key: String?, expected: String): Boolean {
    return expected.equals(SharePreferenceHelp.getInstance(app).getStringValue(key))
}
    /**
     * The builder receives the sender id and the whole builder is compared, so it must arrive
     * empty for a plain id check. For example, an empty builder, sender 42 and userId "42" give
     * true. A builder already holding "x" gives "x42" and false, and it keeps the appended id.
     */
    @JvmStatic
fun isGiftSenderEqual(layout: GiftFrameLayout, sb: StringBuilder, userId: String): Boolean {
    sb.append(layout.getGift().giftSenderId)
    return userId.equals(sb.toString())
}
    /**
     * The label is key, i and suffix joined, so "flag", 2, "]" give "flag2]". It only names the
     * field for CAVLCReader; the value is the next bit read from its stream. An IOException from
     * the read propagates.
     */
    @JvmStatic
@Throws(IOException::class)
fun readBoolFromKey(key: String, i: Int, suffix: String?, reader: CAVLCReader): Boolean {
    val sb = StringBuilder(key)
    sb.append(i)
    sb.append(suffix)
    return reader.readBool(sb.toString())
}
    /**
     * Computes (f - f2) * f3 + f4, so 5, 2, 3, 1 give 10.
     */
    @JvmStatic
fun diffScale(f: Float, f2: Float, f3: Float, f4: Float): Float {
    return ((f - f2) * f3) + f4
}
    /**
     * Kotlin % keeps the sign of the left side, so (-3 + 1) * 2 % 3 gives -1, not 2. A modulo of 0
     * throws ArithmeticException.
     */
    @JvmStatic
fun multiplyModAdd(a: Int, b: Int, step: Int, modulo: Int): Int {
    return ((a + b) * step) % modulo
}
    /**
     * Computes start * width - oldOffset, multiplies by step and takes the remainder by count. For
     * example, 4, 5, 2, 3, 7 give (20 - 2) * 3 % 7 = 54 % 7 = 5.
     */
    @JvmStatic
fun computeModuloAlt(start: Int, width: Int, oldOffset: Int, step: Int, count: Int): Int {
    val difference = start * width - oldOffset
    val remainder = difference * step % count
    return remainder
}
    /**
     * readUE reads an unsigned Exp-Golomb code, as in H.264 ue(v): bits 1 decode to 0, 010 to 1,
     * 011 to 2 and 00100 to 3. The joined label is only passed along to the reader.
     */
    @JvmStatic
@Throws(IOException::class)
fun readUEFromKey(key: String, i: Int, suffix: String?, reader: CAVLCReader): Int {
    val sb = StringBuilder(key)
    sb.append(i)
    sb.append(suffix)
    return reader.readUE(sb.toString())
}
    /**
     * Sets all four texts on a fresh dialog before anything shows it. The caller still has to show
     * it through a FragmentManager.
     */
    @JvmStatic
fun newLiveTipsFragmentDialog(stringContent: String?, switchNameContent: String?, cancelButContent: String?, okButContent: String?): LiveTipsFragmentDialog {
    val liveTipsFragmentDialog = LiveTipsFragmentDialog()
    liveTipsFragmentDialog.setTitle(stringContent)
    liveTipsFragmentDialog.setSwitchText(switchNameContent)
    liveTipsFragmentDialog.setCancelText(cancelButContent)
    liveTipsFragmentDialog.setOkText(okButContent)
    return liveTipsFragmentDialog
}
    /**
     * Does the same store lookup as getFollowDaoFromPrefs, then asks that DAO for userId. The DAO
     * is used without a null check, so getInstance must return one.
     */
    @JvmStatic
fun getUserInfoFromPrefs(app: ApplicationBase, key: String?, userId: String?): UserInfo? {
    val dao = FollowDao.getInstance(SharePreferenceHelp.getInstance(app).getStringValue(key))
    val userInfo = dao.getUserInfo(userId)
    return userInfo
}
    /**
     * Passes whatever is stored under key, possibly null or empty, to FollowDao.getInstance.
     * getUserGenderStore instead returns null for a missing value.
     */
    @JvmStatic
fun getFollowDaoFromPrefs(app: ApplicationBase, key: String?): FollowDao? {
    return FollowDao.getInstance(SharePreferenceHelp.getInstance(app).getStringValue(key))
}
    @JvmStatic
fun newPicOptionsBuilder(loadingPicId: Int, failId: Int, inMemory: Boolean, onDisk: Boolean): DisplayImageOptions.Builder {
    return DisplayImageOptions.Builder().showImageOnLoading(loadingPicId).showImageOnFail(failId).cacheInMemory(inMemory).cacheOnDisk(onDisk)
}
    /**
     * Creates a new Gson on each call. A null jsonString returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    @JvmStatic
fun parseGson(jsonString: String?, clz: Class<*>?): Any? {
    return Gson().fromJson(jsonString, clz)
}
    /** True when the server's startup data carries the settings switches (hunlianbao_conf). */
    @JvmStatic
fun hasSettingConf(): Boolean {
    // A null startup object makes the safe call yield null, and the result is then false.
    return ApplicationBase.getAfterBean()?.hunlianbao_conf != null
}
    /** The settings switches of the startup data; an empty set when the server sent none. */
    @JvmStatic
fun getSettingConf(): HunlianbaoConf {
    // The fallback is a new HunlianbaoConf built on every call, so writes to it are not kept. Use
    // hasSettingConf to tell the fallback apart from server data.
    return ApplicationBase.getAfterBean()?.hunlianbao_conf ?: HunlianbaoConf()
}
    /** The server changed the settings switches: download the config again (it reaches the screens as EVENT_CODE_0004). */
    @JvmStatic
fun onSettingsChanged() {
    // Each call constructs and starts a new CccConfigTask with a null argument, so two quick calls
    // start two tasks.
    CccConfigTask(null).executeTask()
}
    /** True when the server names this tab ("1" follows, "2" fans) as the friends page's first. */
    @JvmStatic
fun isDefaultTab(tab: String): Boolean {
    // Checks hasSettingConf first, so a missing config gives false instead of comparing tab with
    // the default object's field. For example, a server value of "2" makes isDefaultTab("2") true
    // and isDefaultTab("1") false.
    return hasSettingConf() && tab == getSettingConf().user_friend_tab
}
    /**
     * The index is size - position, so position 1 returns the last element and size the first.
     * Zero, or anything above size, throws IndexOutOfBoundsException.
     */
    @JvmStatic
fun listFromEndMinus(resultList: List<*>, position: Int): Any? {
    return resultList.get(resultList.size - position)
}
    @JvmStatic
fun appendExceptionMessage(e: Exception, mSb: StringBuilder): String {
    mSb.append(e.message)
    return mSb.toString()
}
    /**
     * StringBuilder(content) requires a non-null content.
     */
    @JvmStatic
fun concatIntBuilder(content: String, value: Int): String {
    val sb = StringBuilder(content)
    sb.append(value)
    return sb.toString()
}
    /**
     * The end is length + offset, so a negative offset trims the end: "abcdef", -2, 1 give "bcd".
     * The range must stay within 0..length with start <= end, or substring throws.
     */
    @JvmStatic
fun substringLength(text: String, offset: Int, start: Int): String {
    return text.substring(start, text.length + offset)
}
    @JvmStatic
fun concatFive(oldPackageName: String?, oldLibName: Int, separator: String?, version: Int, dir: String?): String {
    return oldPackageName + oldLibName + separator + version + dir
}
    /**
     * Cuts after the last occurrence, so "a/b/c.png", "/", 1 give "c.png". A missing marker gives
     * -1 + start, so start 1 returns the whole text.
     */
    @JvmStatic
fun substringLastIndex(encode: String, byWhat: String, start: Int): String {
    return encode.substring(encode.lastIndexOf(byWhat) + start)
}
    @JvmStatic
fun concatFiveStrings(packageName: String?, fileName: String?, javaFileName: String?, dir: String?, baseFileName: String?): String {
    return packageName + fileName + javaFileName + dir + baseFileName
}
    @JvmStatic
fun appendEncoded(path: String?, builder: StringBuilder, urlBody: String?): String {
    val encoded = com.netease.nimlib.g.a.c_2.a(path)
    builder.append(encoded)
    builder.append(urlBody)
    return builder.toString()
}
    /**
     * Uses the same key rule and builder growth as putUserConfig, for reading. defaultValue comes
     * back when nothing is stored.
     */
    @JvmStatic
fun getStringFromPrefs(current: StringBuilder, config: ConfigManager, defaultValue: String?): String? {
    current.append(UserSession.getInstance().getUserId())
    return config.getString(current.toString(), defaultValue)
}
    @JvmStatic
fun getStringPref(current: StringBuilder, pref: SharePreferenceHelp, defaultValue: String?): String? {
    current.append(UserSession.getInstance().getUserId())
    return pref.getStringValue(current.toString(), defaultValue)
}
    @JvmStatic
fun appendThreeAndReturn(info: StringBuilder, text: String?, path: String?, model: String?): String {
    info.append(text).append(path).append(model)
    return info.toString()
}
    @JvmStatic
fun newBuilderAppendPair(msgKey: String?, codeCn: String?): StringBuilder {
    val swatch = StringBuilder().append(msgKey).append(codeCn)
    return swatch
}
    /**
     * Returns a fresh ObjectRef whose element starts as null. The value is not stored in it.
     */
    @JvmStatic
fun newObjectRef(value: Any?): Ref.ObjectRef<Any?> {
    k.c(value)
    return Ref.ObjectRef<Any?>()
}
    @JvmStatic
fun logHmsException(e: Exception, builder: StringBuilder, str: String?) {
    builder.append(e.message)
    HMSLog.e(str, builder.toString())
}
    @JvmStatic
fun logDebugConcat(text: String?, value: Int, tag: String?) {
    Log.d(tag, text + value)
}
    /**
     * ARouter.getInstance throws if ARouter.init has not run. navigation() without a Context uses
     * the context ARouter was initialized with, and the string is delivered as an extra under key.
     */
    @JvmStatic
fun navigateArouter(path: String?, key: String?, value: String?) {
    val postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path).withString(key, value)
    postcard.navigation()
}
    @JvmStatic
fun logTbsBool(text: String?, value: Boolean, tag: String?) {
    TbsLog.i(tag, text + value)
}
    @JvmStatic
fun logInfoInt(sb: StringBuilder, value: Int, tag: String?) {
    sb.append(value)
    Log.i(tag, sb.toString())
}
    @JvmStatic
fun logUtilsString(builder: StringBuilder, text: String?, tag: String?) {
    builder.append(text)
    LogUtils.log(tag, builder.toString())
}
    /**
     * Appends the base URL, then value, from, to and cc with nothing between them. The builder
     * holds the result and nothing is returned.
     */
    @JvmStatic
fun appendBaseUrlAndFour(sb: StringBuilder, value: String?, from: String?, to: String?, cc: String?) {
    sb.append(ApiRequestFactory.getBaseUrl())
    sb.append(value)
    sb.append(from)
    sb.append(to)
    sb.append(cc)
}
    /**
     * Needs both userExt and its game on the message; a null game type just yields false.
     */
    @JvmStatic
fun isGameTypeEqual(message: ChatMessage, type: String): Boolean {
    return type.equals(message.userExt.getGame().getType())
}
    /**
     * Compares against the session id directly, so an empty userId matches an empty session id.
     * isUserIdEqualM, by contrast, rejects every empty id.
     */
    @JvmStatic
fun isCurrentUserId(userId: String): Boolean {
    return userId.equals(UserSession.getInstance().getUserId())
}
    /**
     * Computes f4 - (f - f2) * f3, so 5, 1, 2, 10 give 2.
     */
    @JvmStatic
fun scaleInverse(f: Float, f2: Float, f3: Float, f4: Float): Float {
    return f4 - (((f - f2) * f3))
}
    /**
     * Int division truncates toward zero before addend is added: (7 - 0) / 2 + 1 gives 4 and (-7)
     * / 2 + 1 gives -2. A divisor of 0 throws ArithmeticException.
     */
    @JvmStatic
fun divideAdd(a: Int, b: Int, divisor: Int, addend: Int): Int {
    return (a - b) / divisor + addend
}
    /**
     * Puts the two entries in order; what an equal secondKey does is up to RequestParams.put.
     */
    @JvmStatic
fun newRequestParamsPair(key: String?, value: String?, secondKey: String?, secondValue: String?): HttpClient.RequestParams {
    val requestParams = HttpClient.RequestParams()
    requestParams.put(key, value)
    requestParams.put(secondKey, secondValue)
    return requestParams
}
    /**
     * Does the same stored-value lookup as loadChatDaoFromPrefs, for ChatStorage.
     */
    @JvmStatic
fun getChatStorageFromPrefs(app: ApplicationBase, key: String?): ChatStorage? {
    val storage = ChatStorage.getInstance(SharePreferenceHelp.getInstance(app).getStringValue(key))
    return storage
}
    @JvmStatic
fun concatInt(dir: String?, fileCount: Int): String {
    return dir + fileCount
}
    /**
     * For example, "abcdef", 2, 0 give "abcd". A num larger than length - start makes substring
     * throw.
     */
    @JvmStatic
fun substringTrimEnd(encode: String, num: Int, start: Int): String {
    return encode.substring(start, encode.length - num)
}
    /**
     * Class.toString puts "class " or "interface " before the name, as in "class a.B"; a null clz
     * adds "null".
     */
    @JvmStatic
fun concatClass(text: String?, clz: Class<*>?): String {
    return text + clz
}
    @JvmStatic
fun appendTwoAndReturn(builder: StringBuilder, msgKey: String?, codeCn: String?): String {
    builder.append(msgKey)
    builder.append(codeCn)
    val key = builder.toString()
    return key
}
    @JvmStatic
fun appendFourAndReturn(swatch: StringBuilder, msgKey: String?, codeCn: String?, errCode: String?, jsErrorCn: String?): String {
    swatch.append(msgKey)
    swatch.append(codeCn)
    swatch.append(errCode)
    swatch.append(jsErrorCn)
    return swatch.toString()
}
    @JvmStatic
fun mapOfString(key: String?, value: String?): HashMap<String?, String?> {
    val map = HashMap<String?, String?>()
    map[key] = value
    return map
}
    @JvmStatic
fun logUtilsIntString(text: String?, value: Int, tag: String?) {
    LogUtils.log(tag, text + value)
}
    @JvmStatic
fun logUtilsStringPair(text: String?, other: String?, tag: String?) {
    LogUtils.log(tag, text + other)
}
    @JvmStatic
fun logUtilsBuilderInt(value: StringBuilder, additionalInfoId: Int, tag: String?) {
    value.append(additionalInfoId)
    LogUtils.log(tag, value.toString())
}
    /**
     * Compares against the user info stored in ApplicationBase. That info must exist, and a null
     * gender there yields false.
     */
    @JvmStatic
fun isGenderEqual(gender: String): Boolean {
    return gender.equals(ApplicationBase.getUserInfo().gender)
}
    /**
     * Float division by zero gives Infinity or NaN instead of throwing, so (4 - 1) / 0 + 1 is
     * Infinity.
     */
    @JvmStatic
fun divideScale(f: Float, f2: Float, f3: Float, f4: Float): Float {
    return (f - f2) / f3 + f4
}
    @JvmStatic
fun multiplyAddInts(a: Int, b: Int, c: Int, d: Int): Int {
    return a * b + c + d
}
    @JvmStatic
fun concatThree(first: String?, separator: String?, dir: String?): String {
    return first + separator + dir
}
    @JvmStatic
fun concatFour(first: String?, handlerName: String?, handlerVersion: String?, packageName: String?): String {
    return first + handlerName + handlerVersion + packageName
}
    @JvmStatic
fun appendIntAndReturn(builder: StringBuilder, value: Int, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    val key = builder.toString()
    return key
}
    /**
     * Appends the base URL first, then msgKey and codeCn, all after any existing builder content.
     */
    @JvmStatic
fun appendBaseUrlTwo(builder: StringBuilder, msgKey: String?, codeCn: String?): String {
    builder.append(ApiRequestFactory.getBaseUrl())
    builder.append(msgKey)
    builder.append(codeCn)
    return builder.toString()
}
    @JvmStatic
fun appendBaseUrlFour(swatch: StringBuilder, msgKey: String?, codeCn: String?, errCode: String?, jsErrorCn: String?): String {
    swatch.append(ApiRequestFactory.getBaseUrl())
    swatch.append(msgKey)
    swatch.append(codeCn)
    swatch.append(errCode)
    swatch.append(jsErrorCn)
    return swatch.toString()
}
    @JvmStatic
fun linkedMapOfOne(key: String?, value: String?): LinkedHashMap<String?, String?> {
    val pairs = LinkedHashMap<String?, String?>()
    pairs[key] = value
    return pairs
}
    @JvmStatic
fun logHmsInfo(text: String?, value: Int, tag: String?) {
    HMSLog.i(tag, text + value)
}
    /**
     * Reads userid from ApplicationBase.getUserInfo(). This is a different source from the
     * UserSession id used by isUserIdEqualM and from the login info used by isLoginUserIdEqual.
     */
    @JvmStatic
fun isUserIdEqual(userId: String): Boolean {
    return userId.equals(ApplicationBase.getUserInfo().userid)
}
    @JvmStatic
fun multiplyAddFloat(f: Float, f2: Float, f3: Float, f4: Float): Float {
    return f * f2 + f3 + f4
}
    /**
     * Computes (step - a * b) / count with Int truncation, so 2, 3, 20, 4 give 14 / 4 = 3.
     */
    @JvmStatic
fun subtractDivide(a: Int, b: Int, step: Int, count: Int): Int {
    val c = step - (a * b)
    return c / count
}
    @JvmStatic
fun newRequestParams(key: String?, value: String?): HttpClient.RequestParams {
    val params = HttpClient.RequestParams()
    params.put(key, value)
    return params
}
    @JvmStatic
fun traceInt(text: String?, value: Int, tag: String?) {
    Trace.i(tag, text + value)
}
    /**
     * Compares with the userid of the login info, not the session or the stored user info.
     */
    @JvmStatic
fun isLoginUserIdEqual(userId: String): Boolean {
    return userId.equals(ApplicationBase.getUserLoginInfo().userid)
}
    /**
     * Computes (c - a * b) * d, so 2, 3, 10, 0.5 give 2.
     */
    @JvmStatic
fun multiplyThenScale(a: Float, b: Float, c: Float, d: Float): Float {
    return (c - (a * b)) * d
}
    /**
     * Computes a * b * c + d, so 2, 3, 4, 1 give 25.
     */
    @JvmStatic
fun productPlus(a: Int, b: Int, c: Int, d: Int): Int {
    val a1 = a * b * c + d
    return a1
}
    @JvmStatic
fun concatThreeWithInt(a: String?, fileCount: Int, dir: String?): String {
    return a + fileCount + dir
}
    @JvmStatic
fun concatViaBuilder(a: String, dir: String?): String {
    val append1 = StringBuilder(a).append(dir)
    return append1.toString()
}
    /**
     * A relative path resolves against the process working directory, not the app's files
     * directory.
     */
    @JvmStatic
fun fileExists(path: String): Boolean {
    val file = File(path)
    return file.exists()
}
    /**
     * Computes (c - a * b) / d, so d = 0 gives Infinity or NaN.
     */
    @JvmStatic
fun divideSub(a: Float, b: Float, c: Float, d: Float): Float {
    return (c - (a * b)) / d
}
    @JvmStatic
fun subtractProduct(a: Int, b: Int, c: Int, d: Int): Int {
    return d - (a * b * c)
}
    @JvmStatic
fun concat(left: String?, right: String?): String {
    return left + right
}
    @JvmStatic
fun multiplyAddHigh(width: Float, height: Float, channels: Float, elementSize: Float): Float {
    return (width * height * channels) + elementSize
}
    /**
     * The product wraps on overflow: 1000 * 1000 * 1000 * 10 does not fit in an Int and gives
     * 1410065408.
     */
    @JvmStatic
fun multiplyFour(a: Int, b: Int, c: Int, d: Int): Int {
    val product = a * b * c * d
    return product
}
    /**
     * StringBuffer synchronizes every append, unlike StringBuilder; a null s appends "null".
     */
    @JvmStatic
fun newStringBufferFrom(s: String?): StringBuffer {
    return StringBuffer().append(s)
}

    // ---- Helpers the callers use ----

    /** The current user's id, "" when nobody is logged in. */
    private fun currentUserId(): String = UserSession.getInstance().userId ?: ""

    /** The key of a per-user setting: the prefix followed by the current user's id. */
    private fun userKey(prefix: CharSequence?): String = StringBuilder().append(prefix ?: "").append(currentUserId()).toString()

    /** Level 5 and above is debug output (logcat only); lower levels go to the leveled log. */
    private fun logLine(level: Int, tag: String?, text: String) {
        // For example, level 5 or 7 goes to LogUtils.debug(tag, text), while level 2 goes to
        // LogUtils.log(2, tag, "", text) with an empty third argument.
        if (level >= 5) LogUtils.debug(tag, text) else LogUtils.log(level, tag, "", text)
    }

    /**
     * Starts a builder with one string; a null appends "null". newBuilderFrom, newBuilder,
     * newStringBuilder, newMessageBuilder, newKeyBuilder and start all do the same.
     */
    @JvmStatic
    fun newBuilderFrom(s: String?): StringBuilder = StringBuilder().append(s)

    @JvmStatic
    fun newBuilder(s: String?): StringBuilder = StringBuilder().append(s)

    @JvmStatic
    fun newStringBuilder(s: String?): StringBuilder = StringBuilder().append(s)

    @JvmStatic
    fun newMessageBuilder(s: String?): StringBuilder = StringBuilder().append(s)

    @JvmStatic
    fun newKeyBuilder(s: String?): StringBuilder = StringBuilder().append(s)

    @JvmStatic
    fun start(s: String?): StringBuilder = StringBuilder().append(s)

    /**
     * append(Any?) goes through String.valueOf, so nulls appear as "null" and other values by
     * their toString.
     */
    @JvmStatic
    fun newBuilderConcat3(a: Any?, b: Any?, c: Any?): StringBuilder = StringBuilder().append(a).append(b).append(c)

    /**
     * The Int overload appends decimal digits, so "p", 3, "x" give "p3x".
     */
    @JvmStatic
    fun newBuilderIntStr(a: Any?, b: Int, c: Any?): StringBuilder = StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun newBuilderWithInt(a: Any?, b: Int, c: Any?): StringBuilder = StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun startWithNumber(a: Any?, b: Any?, c: Any?): StringBuilder = StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun joinToBuilder(a: Any?, b: Any?, c: Any?): StringBuilder = StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun concatToBuilder(a: Any?, b: Any?, c: Any?): StringBuilder = StringBuilder().append(a).append(b).append(c)

    @JvmStatic
    fun joinBuilder(a: Any?, b: Any?): StringBuilder = StringBuilder().append(a).append(b)

    @JvmStatic
    fun newBuilderFromParts(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    @JvmStatic
    fun newBuilderJoining(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    /** a + b, with null as "". */
    @JvmStatic
    fun concatPair(a: String?, b: String?): String = (a ?: "") + (b ?: "")

    /**
     * A null text becomes "", so (null, 5) gives "5".
     */
    @JvmStatic
    fun concatIntC(a: String?, b: Int): String = (a ?: "") + b

    /**
     * Both strings map null to "", so ("a", 1, null) gives "a1".
     */
    @JvmStatic
    fun joinWithInt(a: String?, b: Int, c: String?): String = (a ?: "") + b + (c ?: "")

    /**
     * Appends to the caller's builder and returns its full content; the builder keeps the
     * additions.
     */
    @JvmStatic
    fun appendToString(sb: StringBuilder, a: Any?, b: Any?): String = sb.append(a).append(b).toString()

    @JvmStatic
    fun buildString(sb: StringBuilder, a: Any?, b: Any?): String = sb.append(a).append(b).toString()

    @JvmStatic
    fun appendThreeReturn(sb: StringBuilder, a: Any?, b: Any?, c: Any?): String = sb.append(a).append(b).append(c).toString()

    @JvmStatic
    fun appendThreeStrings(sb: StringBuilder, a: Any?, b: Any?, c: Any?): StringBuilder = sb.append(a).append(b).append(c)

    @JvmStatic
    fun appendAll(sb: StringBuilder, a: Any?, b: Any?, c: Any?): String = sb.append(a).append(b).append(c).toString()

    /**
     * Only suffix is null-guarded, so 4 and null add "4".
     */
    @JvmStatic
    fun appendIntStringReturn(sb: StringBuilder, value: Int, suffix: String?): String = sb.append(value).append(suffix ?: "").toString()

    @JvmStatic
    fun appendIntString(sb: StringBuilder, value: Int, suffix: String?): String = sb.append(value).append(suffix ?: "").toString()

    /** Appends value, the quote char and the next field's text (a toString of field='value' pairs). */
    @JvmStatic
    fun appendCharAndString(sb: StringBuilder, value: Any?, ch: Char, next: String?): StringBuilder = sb.append(value).append(ch).append(next)

    /** An address on the website: scheme and host prefix, the website domain, then the path. */
    @JvmStatic
    fun appendPrefixString(sb: StringBuilder, path: String?): String = sb.append(AppUtils.getWebsiteUrl()).append(path ?: "").toString()

    /**
     * Works like appendPrefixString. Any text already in sb stays in front of the site address, so
     * pass an empty builder to get a bare address.
     */
    @JvmStatic
    fun appendAndBuild(sb: StringBuilder, path: String?): String = appendPrefixString(sb, path)

    @JvmStatic
    fun buildUrl(sb: StringBuilder, path: String?): String = appendPrefixString(sb, path)

    /** The key prefix followed by the current user's id. */
    @JvmStatic
    fun buildKey(sb: CharSequence?): String = userKey(sb)

    /**
     * Works like buildKey. A null prefix counts as "", so with user 123 the key is just "123";
     * with no user, the key is the prefix alone.
     */
    @JvmStatic
    fun appendUserToken(sb: CharSequence?): String = userKey(sb)

    @JvmStatic
    fun build(sb: CharSequence?): String = userKey(sb)

    // ---- logs ----

    @JvmStatic
    fun appendAndLog(sb: StringBuilder, value: Any?, tag: String?) = logLine(5, tag, sb.append(value).toString())

    /**
     * Appends value to the caller's builder, where it stays, then routes by level through logLine.
     * The three-argument form always uses level 5, the debug path.
     */
    @JvmStatic
    fun appendAndLog(sb: StringBuilder, value: Any?, level: Int, tag: String?) = logLine(level, tag, sb.append(value).toString())

    /**
     * "" + text turns a null text into "null", so (null, 3) logs "null3".
     */
    @JvmStatic
    fun logIntMessage(text: CharSequence?, value: Int, level: Int, tag: String?) = logLine(level, tag, "" + text + value)

    @JvmStatic
    fun logTwoStrings(text: CharSequence?, value: String?, level: Int, tag: String?) = logLine(level, tag, "" + text + value)

    @JvmStatic
    fun appendIntLog(text: CharSequence?, value: Int, level: Int, tag: String?) = logLine(level, tag, "" + text + value)

    @JvmStatic
    fun appendStringLog(text: CharSequence?, value: String?, level: Int, tag: String?) = logLine(level, tag, "" + text + value)

    @JvmStatic
    fun logAppended(text: CharSequence?, value: Any?, level: Int, tag: String?) = logLine(level, tag, "" + text + value)

    /**
     * Bypasses logLine and calls the two-argument LogUtils.log directly.
     */
    @JvmStatic
    fun logWithTag(text: CharSequence?, value: Any?, tag: String?) = LogUtils.log(tag, "" + text + value)

    /**
     * Only prefix is null-guarded, so (null, null) logs "null".
     */
    @JvmStatic
    fun logWithPrefix(prefix: String?, value: String?, tag: String?) = LogUtils.log(tag, (prefix ?: "") + value)

    @JvmStatic
    fun log(text: CharSequence?) = LogUtils.log("" + text)

    /**
     * The tag is fixed to "CommonHelper". text and e.toString are joined, so no stack trace is
     * logged.
     */
    @JvmStatic
    fun logError(e: Throwable?, text: CharSequence?) = LogUtils.error("CommonHelper", "" + text + e)

    /**
     * e?.message is null for a null e or one with no message; both log the text followed by
     * "null".
     */
    @JvmStatic
    fun logExceptionMessageTag(e: Throwable?, text: CharSequence?, tag: String?) = LogUtils.error(tag, "" + text + e?.message)

    // ---- text views ----

    @JvmStatic
    fun setTextFromBuilder(sb: StringBuilder, value: Any?, view: TextView?) {
        // When view is null, Kotlin skips the whole assignment without evaluating the right side,
        // so the builder is left unchanged. Otherwise the builder keeps value appended.
        view?.text = sb.append(value).toString()
    }

    @JvmStatic
    fun appendAndSetText(sb: StringBuilder, value: Any?, suffix: String?, view: TextView?) {
        // Follows the same null-view rule. A null suffix adds nothing, while a null value adds
        // "null".
        view?.text = sb.append(value).append(suffix ?: "").toString()
    }

    @JvmStatic
    fun setTextWithSeparator(sb: StringBuilder, value: Any?, separator: String?, view: TextView?) {
        view?.text = sb.append(value).append(separator ?: "").toString()
    }

    @JvmStatic
    fun setTextTwoStrings(sb: StringBuilder, a: Any?, b: Any?, view: TextView?) {
        view?.text = sb.append(a).append(b).toString()
    }

    @JvmStatic
    fun setTextColorFromBase(context: Context, colorRes: Int, view: TextView?) {
        // ContextCompat.getColor applies the context's theme on API 23 and later. With a null
        // view, the color lookup is not made at all.
        view?.setTextColor(androidx.core.content.ContextCompat.getColor(context, colorRes))
    }

    @JvmStatic
    fun setTextColor(context: Context, colorRes: Int, view: TextView?) = setTextColorFromBase(context, colorRes, view)

    // ---- maps ----

    @JvmStatic
    fun newHashMapPair(key: String?, value: Any?): HashMap<String?, Any?> = hashMapOf(key to value)

    /**
     * hashMapOf(key to value) builds a Pair first; the result is a new mutable HashMap with one
     * entry.
     */
    @JvmStatic
    fun mapOf(key: String?, value: Any?): HashMap<String?, Any?> = hashMapOf(key to value)

    @JvmStatic
    fun singleEntryMap(key: String?, value: Any?): HashMap<String?, Any?> = hashMapOf(key to value)

    /**
     * The Boolean is boxed and stored as Any?, so readers must cast it back.
     */
    @JvmStatic
    fun newBooleanMap(key: String?, value: Boolean): HashMap<String?, Any?> = hashMapOf(key to value)

    // ---- events and navigation ----

    @JvmStatic
    fun postEvent(id: String?, bus: EventBusHelper) = bus.sendEvent(EventMessage<Any?>(id))

    @JvmStatic
    fun sendEmptyEvent(id: String?, bus: EventBusHelper) = bus.sendEvent(EventMessage<Any?>(id))

    /**
     * data may be null; it is passed as the payload unchanged.
     */
    @JvmStatic
    fun sendEvent(id: String?, data: Any?, bus: EventBusHelper) = bus.sendEvent(EventMessage<Any?>(id, data))

    @JvmStatic
    fun navigateWithString(path: String?, key: String?, value: String?) {
        // Builds the postcard and navigates in one chain, like navigateArouter; ARouter must be
        // initialized first.
        ARouter.getInstance().build(path).withString(key, value).navigation()
    }

    @JvmStatic
    fun navigateWithExtra(path: String?, key: String?, value: String?) = navigateWithString(path, key, value)

    @JvmStatic
    fun navigate(path: String?, key: String?, value: String?) = navigateWithString(path, key, value)

    // ---- per-user settings ----

    @JvmStatic
    fun getPrefString(prefix: CharSequence?, prefs: SharePreferenceHelp, defValue: String?): String? = prefs.getStringValue(userKey(prefix), defValue)

    /**
     * The key is userKey(prefix): "last_room_" with user 123 gives "last_room_123", and with
     * nobody logged in just "last_room_". Unlike setStringPref, no caller builder is changed.
     */
    @JvmStatic
    fun setPrefString(prefix: CharSequence?, prefs: SharePreferenceHelp, value: String?) = prefs.setStringValue(userKey(prefix), value)

    @JvmStatic
    fun saveKeyValue(prefix: CharSequence?, prefs: SharePreferenceHelp, value: String?) = prefs.setStringValue(userKey(prefix), value)

    /**
     * Reads the same per-user key that putConfigString writes, returning defValue when it is
     * absent.
     */
    @JvmStatic
    fun readConfig(prefix: CharSequence?, config: ConfigManager, defValue: String?): String? = config.getString(userKey(prefix), defValue)

    @JvmStatic
    fun getConfigString(prefix: CharSequence?, config: ConfigManager, defValue: String?): String? = config.getString(userKey(prefix), defValue)

    @JvmStatic
    fun readString(prefix: CharSequence?, config: ConfigManager, defValue: String?): String? = config.getString(userKey(prefix), defValue)

    @JvmStatic
    fun putConfigString(prefix: CharSequence?, config: ConfigManager, value: String?) = config.putString(userKey(prefix), value)

    @JvmStatic
    fun putWithKeyPrefix(prefix: CharSequence?, config: ConfigManager, value: String?) = config.putString(userKey(prefix), value)

    @JvmStatic
    fun putConfigValue(prefix: CharSequence?, config: ConfigManager, value: String?) = config.putString(userKey(prefix), value)

    /** Remembers the link of the last tapped entry under the key. */
    @JvmStatic
    fun saveSchemeToConfig(key: String?, config: ConfigManager, url: String?) = config.putString(key, url)

    /**
     * The whole builder content is the key, with no user id added, so the value is shared by every
     * user.
     */
    @JvmStatic
    fun saveSchemeToConfig(key: StringBuilder, config: ConfigManager, url: String?) = config.putString(key.toString(), url)

    // ---- JSON ----

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = JsonParser.parse(json, clazz)

    /**
     * Does the same as fromJson.
     */
    @JvmStatic
    fun <T> parseJson(json: String?, clazz: Class<T>): T? = JsonParser.parse(json, clazz)

    @JvmStatic
    fun <T> parseObject(json: String?, clazz: Class<T>): T? = JsonParser.parse(json, clazz)

    @JvmStatic
    fun <T> parseBean(json: String?, clazz: Class<T>): T? = JsonParser.parse(json, clazz)

    // ---- ids and text ----

    /** True when the id is the logged-in user's. */
    @JvmStatic
    fun isUserIdEqualM(userId: String?): Boolean = userId != null && userId.isNotEmpty() && userId == currentUserId()

    /**
     * Works like isUserIdEqualM: null or empty ids are never self, and "123" is true only while
     * the session id is "123".
     */
    @JvmStatic
    fun isSelf(userId: String?): Boolean = isUserIdEqualM(userId)

    @JvmStatic
    fun isCurrentUser(userId: String?): Boolean = isUserIdEqualM(userId)

    /** A real user or room id: not empty and not "0". */
    @JvmStatic
    fun isValidId(id: String?): Boolean = id != null && id.isNotEmpty() && id != "0" && id != "null"

    /** length characters from start, or what is left of the text. */
    @JvmStatic
    fun substringByLength(s: String?, start: Int, length: Int): String {
        // Handles a null text and a start at or past the end by returning "". start and length
        // must not be negative, or substring throws.
        if (s == null || start >= s.length) return ""
        // minOf clamps the end, so "abcdef", 2, 3 give "cde" and 4, 10 give "ef".
        return s.substring(start, minOf(s.length, start + length))
    }

    /** The text after the marker (marker length given), "" when the marker is missing. */
    @JvmStatic
    fun substringAfter(s: String?, marker: String, markerLength: Int): String {
        if (s == null) return ""
        val i = s.indexOf(marker)
        // minOf keeps the cut inside the text, so "id=42", "=", 1 give "42", and a marker at the
        // very end gives "".
        return if (i < 0) "" else s.substring(minOf(s.length, i + markerLength))
    }

    @JvmStatic
    fun registerBinder(adapter: MultiTypeAdapter, messageClass: Class<*>) = registerCommonSpaceBinder(adapter, messageClass)

    /** Same as appendGiftIdOf: the gift key of the layout's gift. */
    @JvmStatic
    fun appendGiftKey(layout: GiftFrameLayout, builder: StringBuilder) = appendGiftIdOf(layout, builder)

    /** Same as isGiftSenderEqual. */
    @JvmStatic
    fun isGiftKeyEqual(layout: GiftFrameLayout, sb: StringBuilder, key: String): Boolean = isGiftSenderEqual(layout, sb, key)

    // ---- Universal Image Loader options ----

    /** Placeholder while loading and on failure; memory and disk caching. */
    @JvmStatic
    fun imageOptionsLoadFail(loadingRes: Int, failRes: Int, cacheInMemory: Boolean, cacheOnDisk: Boolean): DisplayImageOptions.Builder =
        DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes).showImageForEmptyUri(failRes)
            .cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk)

    /**
     * Does the same as imageOptionsLoadFail, including using the failure image for an empty URI.
     */
    @JvmStatic
    fun imageOptionsDisk(loadingRes: Int, failRes: Int, cacheInMemory: Boolean, cacheOnDisk: Boolean): DisplayImageOptions.Builder =
        imageOptionsLoadFail(loadingRes, failRes, cacheInMemory, cacheOnDisk)

    @JvmStatic
    fun imageOptionsBuilder(loadingRes: Int, failRes: Int, cacheInMemory: Boolean, cacheOnDisk: Boolean): DisplayImageOptions.Builder =
        imageOptionsLoadFail(loadingRes, failRes, cacheInMemory, cacheOnDisk)

    /** The builder drawn with the plain displayer (no fade or rounding). */
    @JvmStatic
    fun withDefaultDisplayer(builder: DisplayImageOptions.Builder): DisplayImageOptions.Builder =
        builder.displayer(com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())

    /** Memory and disk caching only. */
    @JvmStatic
    fun newCacheOptions(cacheInMemory: Boolean, cacheOnDisk: Boolean): DisplayImageOptions.Builder =
        DisplayImageOptions.Builder().cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk)

    @JvmStatic
    fun newImageOptionsBuilder(cacheInMemory: Boolean, cacheOnDisk: Boolean): DisplayImageOptions.Builder = newCacheOptions(cacheInMemory, cacheOnDisk)

    @JvmStatic
    fun getOptionsBuilder(cacheInMemory: Boolean, cacheOnDisk: Boolean): DisplayImageOptions.Builder = newCacheOptions(cacheInMemory, cacheOnDisk)

    /** Bitmap config, memory and disk caching. */
    @JvmStatic
    fun applyCacheOptions(builder: DisplayImageOptions.Builder, config: android.graphics.Bitmap.Config, cacheInMemory: Boolean, cacheOnDisk: Boolean): DisplayImageOptions.Builder =
        builder.bitmapConfig(config).cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk)

    /** Bitmap config, placeholders while loading and on failure, memory caching. */
    @JvmStatic
    fun applyLoadingOptions(builder: DisplayImageOptions.Builder, config: android.graphics.Bitmap.Config, loadingRes: Int, failRes: Int, cacheInMemory: Boolean): DisplayImageOptions.Builder =
        builder.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).showImageForEmptyUri(failRes).cacheInMemory(cacheInMemory)

    /**
     * Does the same as applyLoadingOptions.
     */
    @JvmStatic
    fun baseOptions(builder: DisplayImageOptions.Builder, config: android.graphics.Bitmap.Config, loadingRes: Int, failRes: Int, cacheInMemory: Boolean): DisplayImageOptions.Builder =
        applyLoadingOptions(builder, config, loadingRes, failRes, cacheInMemory)

    @JvmStatic
    fun applyDisplayOptions(builder: DisplayImageOptions.Builder, config: android.graphics.Bitmap.Config, loadingRes: Int, failRes: Int, cacheInMemory: Boolean): DisplayImageOptions.Builder =
        applyLoadingOptions(builder, config, loadingRes, failRes, cacheInMemory)

    /** The displayer (e.g. rounded corners), placeholders while loading and on failure, memory caching. */
    @JvmStatic
    fun applyRoundedOptions(builder: DisplayImageOptions.Builder, displayer: com.nostra13.universalimageloader.core.display.BitmapDisplayer, loadingRes: Int, failRes: Int, cacheInMemory: Boolean): DisplayImageOptions.Builder =
        builder.displayer(displayer).showImageOnLoading(loadingRes).showImageOnFail(failRes).showImageForEmptyUri(failRes).cacheInMemory(cacheInMemory)

    @JvmStatic
    fun displayerOptions(builder: DisplayImageOptions.Builder, displayer: com.nostra13.universalimageloader.core.display.BitmapDisplayer, loadingRes: Int, failRes: Int, cacheInMemory: Boolean): DisplayImageOptions.Builder =
        applyRoundedOptions(builder, displayer, loadingRes, failRes, cacheInMemory)

    // ---- per-user stores under the names the callers use ----

    @JvmStatic
    fun loadChatDao(app: ApplicationBase, key: String?): ChatMessageDao? = loadChatDaoFromPrefs(app, key)

    @JvmStatic
    fun getFollowDao(app: ApplicationBase, key: String?): FollowDao? = getFollowDaoFromPrefs(app, key)

    /** The follow store of the user whose id is stored under the key (null when there is none). */
    @JvmStatic
    fun findUserStore(app: ApplicationBase, key: String?): FollowDao? = getFollowDaoFromPrefs(app, key)

    /**
     * Uses the same lookup as getFollowDaoFromPrefs; the result is a FollowDao.
     */
    @JvmStatic
    fun getUserBeanFromPrefs(app: ApplicationBase, key: String?): FollowDao? = getFollowDaoFromPrefs(app, key)

    @JvmStatic
    fun findUserInfo(app: ApplicationBase, key: String?, userId: String?): UserInfo? = getUserInfoFromPrefs(app, key, userId)

    /** The gender store of the user whose id is stored under the key (null when there is none). */
    @JvmStatic
    fun getUserGenderStore(context: Context, key: String?): com.obdario.database.dao.UserGenderStore? {
        // Reads the owner id from preferences on every call. A null or empty value returns null
        // instead of creating a store.
        val owner = SharePreferenceHelp.getInstance(context).getStringValue(key)
        // Creates a new UserGenderStore on each call; no instance is cached here.
        return if (owner.isNullOrEmpty()) null else com.obdario.database.dao.UserGenderStore(owner)
    }

    /** True when the logged-in user has this gender. */
    @JvmStatic
    fun isUserGender(gender: String): Boolean = isGenderEqual(gender)

    @JvmStatic
    fun isGender(gender: String): Boolean = isGenderEqual(gender)

    /** A live-room tips dialog: title, text, cancel and confirm labels (an empty cancel label shows one button). */
    @JvmStatic
    fun createLiveTipsDialog(title: String?, text: String?, cancelText: String?, okText: String?): LiveTipsFragmentDialog {
        // Takes the same steps as newLiveTipsFragmentDialog: the texts are set on a new dialog
        // that the caller still has to show.
        val dialog = LiveTipsFragmentDialog()
        dialog.setTitle(title)
        dialog.setSwitchText(text)
        dialog.setCancelText(cancelText)
        dialog.setOkText(okText)
        return dialog
    }

    @JvmStatic
    fun createTipsDialog(title: String?, text: String?, cancelText: String?, okText: String?): LiveTipsFragmentDialog =
        createLiveTipsDialog(title, text, cancelText, okText)

    /** Whether the value names the logged-in user (their user id). */
    @JvmStatic
    fun isEqualToToken(value: String?): Boolean = isUserIdEqualM(value)

    /** The width of each of parts gaps left in total after count items of size. */
    @JvmStatic
    fun calcSpacing(size: Int, count: Int, total: Int, parts: Int): Int = if (parts <= 0) 0 else (total - size * count) / parts

    /**
     * Does the same as formatDate, including the thread rule for the shared format.
     */
    @JvmStatic
    fun formatTime(time: Long, format: SimpleDateFormat): String = format.format(Date(time))

    @JvmStatic
    fun addFamilySetting(text: String?, enabled: Boolean, list: Items) = addFamilySetBean(text, enabled, list)
}
