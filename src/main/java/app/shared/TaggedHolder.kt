/*
 * Packs many unrelated roles into one object with three untyped slots, first, second and third,
 * plus an integer kind. Each constructor fills the slots for one role, and the methods cast the
 * slots back to what that constructor stored. A method therefore works only on an instance built
 * by the matching constructor; nothing checks kind except toString and the constructors that
 * switch on their argument. Roles include cue-based subtitles, a ViewModel store lookup, loudness
 * codec tracking, an MPEG-TS payload reader, extractor sniffing, styled attribute reading, a
 * trimmed line reader, a cached DRM manager and emoji sequence matching. Some methods later
 * replace slot contents, such as the chosen extractor or the buffered next line.
 */
package app.shared

import android.content.ClipDescription
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Selection
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import androidx.media3.common.audio.c_2
import androidx.media3.common.audio.o_2
import androidx.media3.common.audio.r_2
import androidx.media3.common.audio.x_2
import appcompat.HostActivity
import appcompat.TwilightState
import audio.OffloadTrack
import audio.SilenceSkippingProcessor
import audio.StreamEventCallback
import bridge.BridgeComponent
import bridge.BridgeHost
import check.Checks
import collect.CollectUtils
import collect.ImmutableList
import collect.ImmutableListBuilder
import common.HostCallbackAdapter
import compare.KindComparator
import compat.ViewCompatApi
import cues.Cue
import datasource.DataReader
import datasource.HttpDataSourceFactory
import drm.DefaultDrmSessionManager
import drm.DrmSessionManager
import extractor.Extractor
import extractor.ExtractorInputImpl
import extractor.ExtractorOutput
import extractor.ExtractorsFactory
import extractor.TrackOutput
import extras.CreationExtras
import extras.EmptyCreationExtras
import extras.MutableCreationExtras
import font.FontResourcesParser
import font.FontRetrievedRunnable
import functions.ExtractorNameFunction
import helpers.CompatHelpers
import image.LoadCallback
import inputcontent.InputContentInfoImpl
import java.io.BufferedReader
import java.io.EOFException
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.CopyOnWriteArrayList
import keyboard.KeyboardHandler
import listeners.CallbackKey
import load.MediaPeriodOutput
import load.UnrecognizedInputException
import loudness.LoudnessControllers
import loudness.LoudnessListener
import loudness.LoudnessParams
import media.DrmConfiguration
import media.Format
import media.FormatBuilder
import media.MediaItem
import media.MediaMetadata
import media.MimeTypes
import objects.ValueHolder
import org.xmlpull.v1.XmlPullParserException
import player.DeviceIdListener
import player.PlayerImpl
import player.PostingExecutor
import player.SessionRegistry
import player.SessionState
import session.SessionToken
import subtitle.Subtitle
import support.DrawableManager
import support.FontCallback
import support.LoadErrorPolicy
import typeface.TypefaceCompat
import util.MediaUtil
import util.ParsableBytes
import util.TimestampAdjuster
import webvtt.CueInfo

class TaggedHolder : SectionPayloadReader, InputContentInfoImpl, Subtitle {

    /**
     * Primary slot, depending on which constructor ran: for example the cue list, the ViewModel
     * store, the BufferedReader, the Context, the Format built from a MIME type, or the lock
     * object used by acquireDrmSession.
     */
    var first: Any? = null

    /**
     * Secondary slot, and one that several methods replace later: the chosen extractor in
     * readWithExtractors, the cached DrmConfiguration in acquireDrmSession and the
     * TimestampAdjuster stored by init.
     */
    var second: Any? = null

    /**
     * Third slot, often filled lazily or reset. It can hold the buffered next line for
     * hasNextLine, the ExtractorInputImpl for getPosition, the TypedValue reused by
     * loadFontResource, the current LoudnessCodecController, the sorted event times or the DRM
     * manager.
     */
    var third: Any? = null

    /**
     * Set by every constructor. Afterwards only toString reads it, printing the name-and-values
     * form for 23 and the default Object form otherwise.
     */
    var kind: Int = 0

    /**
     * Stores the values as given, with no checks. The artwork constructors delegate here with kind
     * 8 and the header-map constructor with kind 5. The content-info getters read the slots in
     * this constructor's order.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.first = first
        this.second = second
        this.third = third
        this.kind = kind
    }

    /**
     * Builds a subtitle from cue entries. Per-cue times go in second for getCues, and a sorted
     * copy goes in third for the event-time methods. Example: cues spanning 0 to 1000000 and
     * 500000 to 2000000 give second = [0, 1000000, 500000, 2000000] and third = [0, 500000,
     * 1000000, 2000000].
     */
    constructor(cueInfos: ArrayList<*>) {
        kind = 24
        // The list is copied before wrapping, so later changes to the caller's list neither alter
        // the cues nor break their alignment with the time array.
        first = Collections.unmodifiableList(ArrayList(cueInfos))
        // Two entries per cue: the start at 2*index and the end at 2*index + 1. An empty input
        // gives an empty array, and getCues then returns no cues.
        second = LongArray(cueInfos.size * 2)
        for (index in 0 until cueInfos.size) {
            val cueInfo = cueInfos[index] as CueInfo
            val offset = index * 2
            val times = second as LongArray
            times[offset] = cueInfo.startTimeUs
            times[offset + 1] = cueInfo.endTimeUs
        }
        val times = second as LongArray
        // Sorting a copy keeps second in cue order, which getCues relies on to pair times with
        // cues, while third becomes a sorted array fit for binary search.
        val sortedTimes = Arrays.copyOf(times, times.size)
        third = sortedTimes
        Arrays.sort(sortedTimes)
    }

    /**
     * Holds a ViewModel store, an optional factory and the default creation extras. getViewModel
     * and getOrCreateViewModel read them as first, second and third.
     */
    constructor(
        store: androidx.lifecycle.m0_2,
        factory: androidx.lifecycle.l0_2?,
        defaultCreationExtras: CreationExtras
    ) {
        kind = 2
        first = store
        second = factory
        third = defaultCreationExtras
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 22 leaves every slot null. Any kind other than 13 and 22 gets a fresh plain object
        // in first, which acquireDrmSession can lock on.
        when (kind) {
            13 -> {
                // Kind 13 starts with an empty codec set and default parameters. Third stays null
                // until resetLoudnessController creates a controller.
                val params = LoudnessParams.DEFAULT
                first = HashSet<MediaCodec>()
                second = params
            }
            22 -> {}
            else -> first = Any()
        }
    }

    constructor(text: String, kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 23 holds a name plus a chain of value nodes. Second is the head node that
            // toString skips, and third starts as that same node.
            23 -> {
                second = ValueHolder()
                third = second
                first = text
            }
            else -> {
                // Any other kind builds a Format with an MPEG-TS container and the given sample
                // MIME type. init announces it to the track output, and consume replaces it when
                // the subsample offset changes.
                val builder = FormatBuilder()
                builder.containerMimeType = MimeTypes.normalize("video/mp2t")
                builder.sampleMimeType = MimeTypes.normalize(text)
                first = Format(builder)
            }
        }
    }

    /**
     * Uses the empty creation extras, so getOrCreateViewModel starts from no defaults beyond the
     * key it adds.
     */
    constructor(store: androidx.lifecycle.m0_2, factory: androidx.lifecycle.l0_2?) : this(
        store, factory, EmptyCreationExtras.EMPTY
    )

    /**
     * Kind 17 stores only the factory. readWithExtractors later fills second with the chosen
     * extractor and third with the current input.
     */
    constructor(extractorsFactory: ExtractorsFactory) {
        kind = 17
        first = extractorsFactory
    }

    /**
     * Kind 18 reads styled attributes from the typed array, using the context for lookups. The
     * owner calls recycle when finished, after which the getters must not be used.
     */
    constructor(context: Context, typedArray: TypedArray) {
        kind = 18
        first = context
        second = typedArray
    }

    /**
     * Kind 15 keeps the runnable and creates the list read by the dispatch methods. A
     * CopyOnWriteArrayList iterates over a snapshot, so entries added or removed during dispatch
     * do not disturb the loop.
     */
    constructor(runnable: Runnable) {
        kind = 15
        second = CopyOnWriteArrayList<Any?>()
        third = HashMap<Any?, Any?>()
        first = runnable
    }

    /**
     * Kind 14 pairs the context and location manager with a fresh TwilightState in third.
     */
    constructor(context: Context, locationManager: LocationManager) {
        kind = 14
        third = TwilightState()
        first = context
        second = locationManager
    }

    /**
     * Kind 5: first is a header map holding only Cache-Control: no-cache, second is the string and
     * third is the host object. copyMap hands out copies of that map.
     */
    constructor(j1: com.getcapacitor.p0_2, i2: String) : this(
        HashMap<String, String>().apply {
            this["Cache-Control"] = "no-cache"
        }, i2, j1, 5
    )

    /**
     * The artwork constructors use kind 8, with the artwork bytes in first, the artwork Uri in
     * second and the callback in third. Either artwork source may be null.
     */
    constructor(artworkData: ByteArray, callback: LoadCallback?) : this(artworkData, null, callback, 8)

    constructor(artworkUri: Uri, callback: LoadCallback?) : this(null, artworkUri, callback, 8)

    constructor(metadata: MediaMetadata, callback: LoadCallback?) : this(
        metadata.artworkData, metadata.artworkUri, callback, 8
    )

    /**
     * Kind 1 sets up emoji matching. First is the span factory, second the repository walked by
     * processEmojiSequence, and third the glyph checker used by hasGlyphCached.
     */
    constructor(
        repository: androidx.emoji2.text.y_2,
        spanFactory: androidx.emoji2.text.d_2,
        glyphChecker: androidx.emoji2.text.f_2,
        exclusions: Set<*>
    ) {
        kind = 1
        first = spanFactory
        // Second must be set before the loop below, because processEmojiSequence reads the
        // repository from it.
        second = repository
        third = glyphChecker
        // Each excluded code-point sequence is run once through processEmojiSequence with a limit
        // of one match and replaceAll true, so hasGlyphCached is never consulted for it. Any match
        // is reported to the t_2 callback built from that text.
        if (!exclusions.isEmpty()) {
            for (codePoints in exclusions as Set<IntArray>) {
                val text = String(codePoints, 0, codePoints.size)
                val callback = androidx.emoji2.text.t_2(text, 0)
                processEmojiSequence(text, 0, text.length, 1, true, callback)
            }
        }
    }

    /**
     * Kind 7 appends two fresh processors after the caller's processors and keeps direct
     * references to both.
     */
    constructor(processors: Array<r_2>) {
        kind = 7
        val silenceSkippingProcessor = SilenceSkippingProcessor()
        val speedPitchProcessor = x_2()
        speedPitchProcessor.c = 1.0f
        speedPitchProcessor.d = 1.0f
        val unsetFormat = o_2.e
        speedPitchProcessor.e = unsetFormat
        speedPitchProcessor.f = unsetFormat
        speedPitchProcessor.g = unsetFormat
        speedPitchProcessor.h = unsetFormat
        speedPitchProcessor.k = r_2.a
        speedPitchProcessor.l = speedPitchProcessor.k
        speedPitchProcessor.b = -1
        // The caller's processors come first, followed by the silence-skipping processor and then
        // the speed and pitch processor. For example, two processors give [p0, p1, silence, speed].
        val chain = arrayOfNulls<r_2>(processors.size + 2)
        // Second and third point at the same objects held in the last two chain positions, so
        // changes made through them apply to the chain.
        first = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        second = silenceSkippingProcessor
        third = speedPitchProcessor
        chain[processors.size] = silenceSkippingProcessor
        chain[processors.size + 1] = speedPitchProcessor
    }

    /**
     * Kind 20: reportKeyboardVisibility reads the handler from third and the activity from second.
     */
    constructor(handler: KeyboardHandler, activity: HostActivity, flag: Boolean) {
        kind = 20
        third = handler
        second = activity
    }

    /**
     * Kind 9 keeps the host in third and gives the adapter a reference back to this holder.
     */
    constructor(host: BridgeHost) {
        kind = 9
        third = host
        first = HostCallbackAdapter(this)
    }

    /**
     * Kind 6 creates a handler and registers the callback with the track's AudioTrack through a
     * PostingExecutor over that handler. First and second keep the handler and the callback.
     */
    constructor(track: OffloadTrack) {
        kind = 6
        third = track
        val handler = MediaUtil.createHandler(null)
        first = handler
        val callback = StreamEventCallback(this)
        second = callback
        track.audioTrack.registerStreamEventCallback(
            PostingExecutor(1, handler), callback
        )
    }

    /**
     * Kind 3: first maps each callback key to its session token. removeCallback uses that token to
     * find and decrement the session's reference count in the registry held in third.
     */
    constructor(registry: SessionRegistry, token: SessionToken) {
        kind = 3
        third = registry
        first = HashMap<Any?, Any?>()
        second = token
    }

    /**
     * Kind 12: lines queued in the deque are served before any line read from the reader. Third
     * holds the buffered next line.
     */
    constructor(pendingLines: ArrayDeque<String>, reader: BufferedReader) {
        kind = 12
        second = pendingLines
        first = reader
    }

    /**
     * Kind 10 holds only the component, in second.
     */
    constructor(component: BridgeComponent) {
        kind = 10
        second = component
    }

    /**
     * Kind 4 holds the context through a WeakReference, so this holder does not keep it from being
     * collected. The device id listener is registered with an executor over a handler made on the
     * player's looper.
     */
    constructor(player: PlayerImpl, context: Context) {
        kind = 4
        third = player
        first = WeakReference(context)
        val listener = DeviceIdListener(this)
        second = listener
        val handler = player.clock.createHandler(player.looper, null)
        context.registerDeviceIdChangeListener(PostingExecutor(0, handler), listener)
    }

    /**
     * Needs the kind 15 constructor, which puts the CopyOnWriteArrayList in second. Entries whose
     * manager has t below 1 are skipped. dispatchStop and dispatchDestroy run the same loop.
     */
    fun dispatchStart() {
        for (entry in second as CopyOnWriteArrayList<androidx.fragment.app.m_2>) {
            val manager: androidx.fragment.app.t_2 = entry.a
            if (manager.t < 1) {
                continue
            }
            for (fragment in manager.c.p()) {
                if (fragment != null) {
                    throw ClassCastException()
                }
            }
        }
    }

    /**
     * Needs the kind 20 constructor. The bottom inset is converted from pixels by dividing by
     * density and rounding; for example, 840 pixels at density 2.625 report 320. A hidden keyboard
     * always reports 0, and nothing is reported when the view has no root insets.
     */
    fun reportKeyboardVisibility() {
        val handler = third as KeyboardHandler
        val insets = ViewCompatApi.getRootWindowInsets(handler.view)
        if (insets != null) {
            val impl = insets.impl
            val isVisible = impl.isVisible(8)
            val height: Int = impl.getInsets(8).bottom
            val density = (this.second as HostActivity).resources.displayMetrics.density
            if (isVisible) {
                handler.listener.onKeyboardEvent("keyboardDidShow", Math.round(height / density))
            } else {
                handler.listener.onKeyboardEvent("keyboardDidHide", 0)
            }
        }
    }

    fun dispatchStop() {
        for (entry in second as CopyOnWriteArrayList<androidx.fragment.app.m_2>) {
            val manager: androidx.fragment.app.t_2 = entry.a
            if (manager.t < 1) {
                continue
            }
            for (fragment in manager.c.p()) {
                if (fragment != null) {
                    throw ClassCastException()
                }
            }
        }
    }

    fun dispatchDestroy() {
        for (entry in second as CopyOnWriteArrayList<androidx.fragment.app.m_2>) {
            val manager: androidx.fragment.app.t_2 = entry.a
            if (manager.t < 1) {
                continue
            }
            for (fragment in manager.c.p()) {
                if (fragment != null) {
                    throw ClassCastException()
                }
            }
        }
    }

    /**
     * Walks the emoji metadata tree over [charSequence] from [start] to [end] and reports each matched
     * emoji sequence to [spanWatcher], up to [maxEmojiCount] sequences.
     */
    fun processEmojiSequence(
        charSequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        spanWatcher: androidx.emoji2.text.s_2
    ): Any? {
        // Index walks forward from start. The walk state is built from the root node of the
        // repository in second, so this needs the kind 1 constructor.
        var index = start
        val state = androidx.emoji2.text.u_2(
            (second as androidx.emoji2.text.y_2).j as androidx.emoji2.text.x_2
        )
        // The first code point is read before any check, so start must be below the sequence
        // length or codePointAt throws.
        var codePoint = Character.codePointAt(charSequence, index)
        var emojiCount = 0
        var keepGoing = true
        // Each pass of the outer loop begins a candidate sequence at the current index. Passes
        // repeat only through continue@outer; when the inner loop stops for any other reason, the
        // method returns.
        outer@ while (true) {
            val sequenceStart = index
            // The inner loop stops at end, after maxEmojiCount reported matches, or once the
            // watcher returns false.
            while (index < end && emojiCount < maxEmojiCount && keepGoing) {
                val children = state.c.a
                // A node with no child table has no continuation, so it is handled the same as a
                // missing child.
                val node: androidx.emoji2.text.x_2? = if (children == null) {
                    null
                } else {
                    children.get(codePoint)
                }
                // 1: reset and move past the sequence start, 2: keep walking, 3: a full emoji matched
                val action: Int
                // When the state is not yet 2, a child starts a walk with the step counter f at 1,
                // and a missing child resets.
                if (state.a != 2) {
                    if (node == null) {
                        state.a()
                        action = 1
                    } else {
                        state.a = 2
                        state.c = node
                        state.f = 1
                        action = 2
                    }
                } else if (node != null) {
                    // While walking with a child present, the walk moves to that child and counts
                    // one more step in f.
                    state.c = node
                    state.f++
                    action = 2
                } else if (codePoint == 65038) {
                    state.a()
                    action = 1
                } else if (codePoint != 65039) {
                    val current = state.c
                    if (current.b != null) {
                        if (state.f == 1) {
                            if (!state.b()) {
                                state.a()
                                action = 1
                            } else {
                                state.d = state.c
                                state.a()
                                action = 3
                            }
                        } else {
                            state.d = current
                            state.a()
                            action = 3
                        }
                    } else {
                        state.a()
                        action = 1
                    }
                } else {
                    // 65039 with no child keeps the walk at the same node and just steps past that
                    // code point.
                    action = 2
                }
                state.e = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // Without replaceAll, a sequence whose glyph check passes is skipped
                        // without being reported or counted. Index is not advanced, so the code
                        // point that ended the walk is read again as the start of the next
                        // sequence.
                        if (!replaceAll && hasGlyphCached(charSequence, sequenceStart, index, state.d.b)) {
                            continue@outer
                        }
                        // The watcher's answer decides whether scanning continues. Only reported
                        // matches count toward maxEmojiCount.
                        keepGoing = spanWatcher.l(charSequence, sequenceStart, index, state.d.b)
                        emojiCount++
                        continue@outer
                    }
                    // Steps one or two chars, depending on the code point. The next code point is
                    // read only while still inside end, so the loop condition stops before an
                    // out-of-range read.
                    index += Character.charCount(codePoint)
                    if (index < end) {
                        codePoint = Character.codePointAt(charSequence, index)
                    }
                    continue
                }
                // A failed walk restarts one code point after the sequence start rather than at
                // the current index, so a shorter emoji beginning inside the failed sequence can
                // still match. Example: if a walk over chars 0 to 3 fails, the next pass starts at
                // char 1, or at char 2 for a surrogate pair.
                index = Character.charCount(Character.codePointAt(charSequence, sequenceStart)) + sequenceStart
                if (index < end) {
                    codePoint = Character.codePointAt(charSequence, index)
                }
                continue@outer
            }
            // A walk still open when the scan stops, such as one that reached end, is reported
            // here under the same match rules as action 3. It is reported only if the count limit,
            // keepGoing and the glyph check still allow it.
            if (state.a == 2 && state.c.b != null && (state.f > 1 || state.b()) && emojiCount < maxEmojiCount &&
                keepGoing && (replaceAll || !hasGlyphCached(charSequence, sequenceStart, index, state.c.b))
            ) {
                spanWatcher.l(charSequence, sequenceStart, index, state.c.b)
            }
            // The result is whatever spanWatcher.i() returns, after every report has been made.
            return spanWatcher.i()
        }
    }

    /**
     * Needs the kind 18 constructor. Once recycled, the typed array must not be read again, so
     * call this after the last getter.
     */
    fun recycle() {
        (second as TypedArray).recycle()
    }

    /**
     * Needs the kind 3 constructor. The key must be present; otherwise remove returns null and the
     * cast to SessionToken throws. The count is decremented under the state's own lock, and a
     * token with no state in the registry is left alone.
     */
    fun removeCallback(key: CallbackKey) {
        val token = (first as HashMap<Any?, Any?>).remove(key) as SessionToken
        val state = (third as SessionRegistry).states.get(token)
        if (state != null) {
            synchronized(state) { state.refCount-- }
        }
    }

    /**
     * Only a codec that was tracked is removed from the current controller. A null controller, as
     * before resetLoudnessController runs, is skipped.
     */
    fun removeCodec(codec: MediaCodec) {
        if ((first as HashSet<MediaCodec>).remove(codec)) {
            val controller = third as LoudnessCodecController?
            controller?.removeMediaCodec(codec)
        }
    }

    /**
     * Closes any previous controller and clears third before creating the new one, so a failing
     * create never leaves a closed controller in third. Every tracked codec is then offered to the
     * new controller. Codecs it refuses are dropped from the set, so removeCodec later ignores
     * them.
     */
    fun resetLoudnessController(audioSessionId: Int) {
        val previousController = third as LoudnessCodecController?
        if (previousController != null) {
            previousController.close()
            third = null
        }
        val loudnessCodecController = LoudnessControllers.create(
            audioSessionId,
            LoudnessListener(this)
        )
        third = loudnessCodecController
        val iterator = (first as HashSet<MediaCodec>).iterator()
        while (iterator.hasNext()) {
            val mediaCodec = iterator.next()
            if (!loudnessCodecController.addMediaCodec(mediaCodec)) {
                iterator.remove()
            }
        }
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * Needs the string constructor's Format in first. It stores the adjuster for consume, so init
     * must run before consume. A new id is generated before trackId is read, and the track's
     * format is set at once.
     */
    override fun init(
        timestampAdjuster: TimestampAdjuster,
        extractorOutput: ExtractorOutput,
        idGenerator: TrackIdGenerator
    ) {
        second = timestampAdjuster
        idGenerator.generateNewId()
        idGenerator.maybeThrowUninitializedError()
        val output = extractorOutput.track(idGenerator.trackId, 5)
        third = output
        output.format(first as Format)
    }

    /**
     * Searches the sorted times in third. A search result at or past the end, such as 4 for four
     * times, means there is no later event and gives -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val eventTimes = third as LongArray
        val index: Int = MediaUtil.binarySearchCeil(eventTimes, timeUs, false)
        return if (index < eventTimes.size) index else -1
    }

    override fun consume(data: ParsableBytes) {
        val adjuster = second as TimestampAdjuster
        // The sample time is the last unadjusted timestamp plus the offset when that timestamp is
        // not -9223372036854775807; otherwise it is the first sample timestamp. Both are read
        // under the adjuster's lock. Example: 90000 plus an offset of 1000 gives 91000.
        val sampleTimeUs = synchronized(adjuster) {
            val lastUnadjustedUs = adjuster.lastUnadjustedTimestampUs
            if (lastUnadjustedUs != -9223372036854775807L) {
                lastUnadjustedUs + adjuster.timestampOffsetUs
            } else {
                adjuster.getFirstSampleTimestampUs()
            }
        }
        val offsetUs = synchronized(adjuster) { adjuster.timestampOffsetUs }
        // Data is dropped while either value equals -9223372036854775807.
        if (sampleTimeUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = first as Format
            // When the offset differs from the one in the current Format, a rebuilt Format
            // carrying it is stored and sent to the output before this sample. The sample is
            // therefore described by the new format.
            if (offsetUs != format.subsampleOffsetUs) {
                val builder = format.buildUpon()
                builder.subsampleOffsetUs = offsetUs
                val updatedFormat = Format(builder)
                first = updatedFormat
                (third as TrackOutput).format(updatedFormat)
            }
            // All remaining bytes form one sample, written before its metadata at the computed
            // time.
            val sampleSize = data.bytesLeft()
            (third as TrackOutput).sampleData(sampleSize, data)
            (third as TrackOutput).sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null)
        }
    }

    /**
     * The three content-info getters read first as the content Uri, second as the description and
     * third as the link Uri, matching the four-argument constructor's order.
     */
    override fun getContentUri(): Uri? = first as Uri?

    override fun requestPermission() {}

    override fun getLinkUri(): Uri? {
        return third as Uri?
    }

    override fun getDescription(): ClipDescription? {
        return second as ClipDescription?
    }

    /**
     * Returns the time at a position in the sorted array. Index must lie in 0 until the count, and
     * both bounds are checked.
     */
    override fun getEventTime(index: Int): Long {
        val eventTimes = third as LongArray
        Checks.checkArgument(index >= 0)
        Checks.checkArgument(index < eventTimes.size)
        return eventTimes[index]
    }

    /**
     * Copies the map in first, such as the kind 5 header map, so callers can change the copy
     * without touching the stored map.
     */
    fun copyMap(): HashMap<*, *> {
        return HashMap<Any?, Any?>(first as Map<*, *>)
    }

    /**
     * The key is the default-key prefix plus the canonical name; for example, class a.b.Model
     * gives androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.Model. Local and anonymous classes
     * have no canonical name and are rejected.
     */
    fun getViewModel(modelClass: Class<*>): androidx.lifecycle.j0_2 {
        val canonicalName = modelClass.canonicalName
        require(canonicalName != null) { "Local and anonymous classes can not be ViewModels" }
        return getOrCreateViewModel("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", modelClass)
    }

    /**
     * A cue is active when its start is at or before timeUs and timeUs is before its end; for
     * example, a cue from 0 to 1000000 is active at 0 but not at 1000000. Cues with an explicit
     * line keep list order. Cues whose line is -Float.MAX_VALUE are collected separately and added
     * after them.
     */
    override fun getCues(timeUs: Long): List<Any?> {
        val cueInfos = first as List<*>
        val cues = ArrayList<Any?>()
        val autoLineCues = ArrayList<CueInfo>()
        for (index in cueInfos.indices) {
            val times = second as LongArray
            if (times[index * 2] > timeUs || timeUs >= times[index * 2 + 1]) {
                continue
            }
            val cueInfo = cueInfos[index] as CueInfo
            val cue: Cue = cueInfo.cue
            if (cue.line == -Float.MAX_VALUE) {
                autoLineCues.add(cueInfo)
            } else {
                cues.add(cue)
            }
        }
        // After sorting with KindComparator(14), the auto-line cues are copied in sorted order
        // with line -1, -2 and so on and line type 1. Two such cues therefore get -1.0 and -2.0,
        // each its own line value.
        Collections.sort(autoLineCues, KindComparator(14))
        for (index in autoLineCues.indices) {
            val cue: Cue = autoLineCues[index].cue
            cues.add(
                Cue(
                    cue.text, cue.textAlignment, cue.multiRowAlignment, cue.bitmap,
                    (-1 - index).toFloat(), 1, cue.lineAnchor, cue.position, cue.positionAnchor,
                    cue.textSizeType, cue.textSize, cue.size, cue.bitmapHeight, cue.windowColorSet,
                    cue.windowColor, cue.verticalType, cue.shearDegrees, cue.zIndex
                )
            )
        }
        return cues
    }

    /**
     * Needs a store in first, a factory in second and extras in third. A stored model of the
     * requested class is returned as is. A missing key gives null, which fails isInstance, so a
     * new model is created.
     */
    fun getOrCreateViewModel(key: String, modelClass: Class<*>): androidx.lifecycle.j0_2 {
        val factory = second as androidx.lifecycle.l0_2
        val store = first as androidx.lifecycle.m0_2
        val viewModels = store.a as LinkedHashMap<Any?, Any?>
        val existing = viewModels.get(key) as androidx.lifecycle.j0_2?
        if (modelClass.isInstance(existing)) {
            return existing as androidx.lifecycle.j0_2
        }
        // The default extras are copied, so the key can be added without changing the shared
        // defaults.
        val extras = MutableCreationExtras(third as CreationExtras)
        (extras.map as LinkedHashMap<Any?, Any?>).put(androidx.lifecycle.k0_2.b, key)
        // A factory lacking an implementation of H(modelClass, extras) throws AbstractMethodError,
        // and for it the single-argument d(modelClass) is used.
        val viewModel: androidx.lifecycle.j0_2 = try {
            factory.H(modelClass, extras)
        } catch (_: AbstractMethodError) {
            factory.d(modelClass)
        }
        // A new model replaces any model under the same key, including one of another class, and
        // b() is called on the replaced one.
        val previous = viewModels.put(key, viewModel) as androidx.lifecycle.j0_2?
        if (previous != null) {
            previous.b()
        }
        return viewModel
    }

    /**
     * The media item must have a local configuration, since it is dereferenced with !!. An item
     * without a DRM configuration gets DRM_UNSUPPORTED without taking the lock.
     */
    fun acquireDrmSession(mediaItem: MediaItem): DrmSessionManager {
        val drmConfiguration = mediaItem.localConfiguration!!.drmConfiguration
            ?: return DrmSessionManager.DRM_UNSUPPORTED
        // The manager is cached for the last configuration that gave one, under the lock held in first. An
        // equal configuration reuses the same manager, and a different one replaces the cached
        // one.
        return synchronized(first!!) {
            // Kotlin != uses equals, so a configuration equal in content to the cached one reuses
            // the cached manager, even if it is another instance.
            if (drmConfiguration != second as DrmConfiguration?) {
                third = createDrmSession(drmConfiguration)
                second = drmConfiguration
            }
            third as DefaultDrmSessionManager
        }
    }

    /**
     * Needs the kind 18 constructor. A non-zero resource id is resolved through CompatHelpers with
     * the context. If that gives null, or the attribute has no id, the typed array's own color
     * state list is returned.
     */
    fun getThemedColorStateList(index: Int): ColorStateList? {
        val typedArray = second as TypedArray
        if (typedArray.hasValue(index)) {
            val resourceId = typedArray.getResourceId(index, 0)
            if (resourceId != 0) {
                val colorStateList: ColorStateList? = CompatHelpers.getColorStateList(first as Context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    /**
     * Counts two times per cue, duplicates included, so two cues give 4.
     */
    override fun getEventTimeCount(): Int {
        return (third as LongArray).size
    }

    /**
     * Returns -1 until readWithExtractors has created an input.
     */
    fun getPosition(): Long {
        val input = third as ExtractorInputImpl?
        if (input != null) {
            return input.position
        }
        return -1L
    }

    /**
     * Follows the same order as getThemedColorStateList: a non-zero resource id goes through
     * CompatHelpers, and otherwise the typed array resolves the drawable. Unlike that method, a
     * null from CompatHelpers is returned as is.
     */
    fun getThemedDrawable(drawableId: Int): Drawable? {
        val typedArray = second as TypedArray
        if (!typedArray.hasValue(drawableId)) return typedArray.getDrawable(drawableId)
        val value = typedArray.getResourceId(drawableId, 0)
        return if (value == 0) typedArray.getDrawable(drawableId) else CompatHelpers.getDrawable(first as Context, value)
    }

    /**
     * Only a non-zero resource id is looked up, through the shared DrawableManager under its lock.
     * An attribute without a value, or with id 0, gives null with no fallback to the typed array.
     */
    fun getCachedDrawable(index: Int): Drawable? {
        if ((second as TypedArray).hasValue(index)) {
            val resourceId: Int = (second as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = first as Context
                return synchronized(manager) {
                    manager.resources.getDrawable(context, resourceId, true)
                }
            }
        }
        return null
    }

    /**
     * Kind 23 prints the name and then every node after the head, separated by commas, with arrays
     * shown element by element. For example, name Foo with values 1 and an IntArray of 2 and 3
     * gives Foo{1, [2, 3]}.
     */
    override fun toString(): String {
        when (kind) {
            23 -> {
                val head = second as ValueHolder?
                val stringBuilder: StringBuilder = StringBuilder(32)
                stringBuilder.append(this.first as String?)
                stringBuilder.append('{')
                var node: ValueHolder? = head!!.next
                var separator = ""
                while (node != null) {
                    val value: Any? = node.value
                    stringBuilder.append(separator)
                    if (value == null || !value.javaClass.isArray()) {
                        stringBuilder.append(value)
                    } else {
                        // Each primitive array type needs its own Arrays.toString overload. Any
                        // other array is treated as an object array and printed deeply, so nested
                        // arrays show their contents.
                        if (value is LongArray) {
                            stringBuilder.append(
                                Arrays.toString(value)
                            )
                        } else if (value is IntArray) {
                            stringBuilder.append(
                                Arrays.toString(value)
                            )
                        } else if (value is ShortArray) {
                            stringBuilder.append(
                                Arrays.toString(value)
                            )
                        } else if (value is ByteArray) {
                            stringBuilder.append(
                                Arrays.toString(value)
                            )
                        } else if (value is FloatArray) {
                            stringBuilder.append(
                                Arrays.toString(value)
                            )
                        } else if (value is DoubleArray) {
                            stringBuilder.append(
                                Arrays.toString(value)
                            )
                        } else if (value is BooleanArray) {
                            stringBuilder.append(
                                Arrays.toString(value)
                            )
                        } else {
                            stringBuilder.append(
                                Arrays.deepToString(value as Array<Any?>)
                            )
                        }
                    }
                    node = node.next
                    separator = ", "
                }
                stringBuilder.append('}')
                return stringBuilder.toString()
            }

            else -> return super.toString()
        }
    }

    /**
     * Needs the kind 18 constructor. Returns null with no callback when the attribute has no
     * resource id or the context is restricted. Otherwise the callback is told the outcome, with
     * success posted to the main looper.
     */
    fun loadFontResource(index: Int, style: Int, callback: FontCallback): Typeface? {
        val resourceId = (second as TypedArray).getResourceId(index, 0)
        var result: Typeface? = null

        if (resourceId != 0) {
            // The TypedValue is made on first use and reused by later calls through third.
            if (third == null) {
                third = TypedValue()
            }
            val context = first as Context
            val value = third as TypedValue
            if (!context.isRestricted) {
                val resources = context.resources
                resources.getValue(resourceId, value, true)
                val string = value.string
                if (string == null) {
                    throw Resources.NotFoundException(
                        "Resource \"" + resources.getResourceName(resourceId) + "\" (" +
                            Integer.toHexString(resourceId) + ") is not a Font: " + value
                    )
                }
                val path = string.toString()
                // A font path must begin with res/. Any other path is reported as a failure
                // through the callback, and null is returned.
                if (!path.startsWith("res/")) {
                    callback.onFailed()
                } else {
                    val assetCookie = value.assetCookie
                    // The cache key combines resources, id, path, asset cookie and style, so the
                    // same file at another style is cached separately.
                    val cache = TypefaceCompat.typefaceCache
                    val cached = cache.get(
                        TypefaceCompat.createResourceUid(resources, resourceId, path, assetCookie, style)
                    )
                    if (cached != null) {
                        Handler(Looper.getMainLooper()).post(FontRetrievedRunnable(callback, cached, 0))
                        result = cached
                    } else {
                        try {
                            // Paths ending in .xml are parsed as a font family and handed to
                            // TypefaceCompat, with the callback passed along. A missing
                            // font-family tag fails at once.
                            if (path.lowercase(Locale.getDefault()).endsWith(".xml")) {
                                val family = FontResourcesParser.parse(resources.getXml(resourceId), resources)
                                if (family == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag")
                                    callback.onFailed()
                                    return result
                                }
                                return TypefaceCompat.createFromResourcesFamilyXml(
                                    context, family, resources, resourceId, path, assetCookie, style, callback
                                )
                            }
                            // A plain font file is loaded directly and cached only when loading
                            // succeeds.
                            val fontTypeface: Typeface? = TypefaceCompat.impl.createFromResourcesFontFile(
                                context, resources, resourceId, path, style
                            )
                            if (fontTypeface != null) {
                                cache.put(
                                    TypefaceCompat.createResourceUid(resources, resourceId, path, assetCookie, style),
                                    fontTypeface
                                )
                            }
                            if (fontTypeface != null) {
                                Handler(Looper.getMainLooper()).post(FontRetrievedRunnable(callback, fontTypeface, 0))
                            } else {
                                callback.onFailed()
                            }
                            return fontTypeface
                        } catch (e: XmlPullParserException) {
                            Log.e("ResourcesCompat", "Failed to parse xml resource $path", e)
                        } catch (e: IOException) {
                            Log.e("ResourcesCompat", "Failed to read xml resource $path", e)
                        }
                        // Parse and read errors are logged and reported as a failure. Result is
                        // still null here, so null is returned.
                        callback.onFailed()
                    }
                }
                return result
            }
        }

        return null
    }

    /**
     * The low two bits of metadata.c cache the result: 0 means not checked, 2 means a glyph was
     * found and 1 means none. The check runs only for 0; it keeps bit 4 and overwrites the rest.
     * For example, c = 4 with a glyph becomes 6 and returns true, and later calls skip the check.
     */
    fun hasGlyphCached(charSequence: CharSequence, start: Int, end: Int, metadata: androidx.emoji2.text.b0_2): Boolean {
        var index = start
        if ((metadata.c and 3) == 0) {
            val checker = third as androidx.emoji2.text.f_2
            val table = metadata.b()
            val offset = table.vtableOffset(8)
            if (offset != 0) {
                table.buffer.getShort(offset + table.position)
            }
            // The builder from f_2.b is created on first need and cleared before each use, then
            // filled with the chars from start to end.
            val builders = androidx.emoji2.text.f_2.b
            if (builders.get() == null) {
                builders.set(StringBuilder())
            }
            val builder = builders.get()
            builder.setLength(0)
            while (index < end) {
                builder.append(charSequence[index])
                index++
            }
            val paint = checker.a
            val hasGlyph = paint.hasGlyph(builder.toString())
            val keptBits = metadata.c and 4
            if (hasGlyph) {
                metadata.c = keptBits or 2
            } else {
                metadata.c = keptBits or 1
            }
        }
        return (metadata.c and 3) == 2
    }

    /**
     * Third holds a line already fetched, so repeated calls return true without reading again
     * until nextLine clears it.
     */
    @Throws(IOException::class)
    fun hasNextLine(): Boolean {
        val pendingLines = second as ArrayDeque<String?>
        if (third == null) {
            // Queued lines are served first and as they are, empty or not. Only lines from the
            // reader are trimmed and skipped when blank.
            if (!pendingLines.isEmpty()) {
                val line = pendingLines.poll()
                third = line!!
                return true
            }
            // Trimming drops chars up to and including space at both ends; for example, the lines
            // "  " then " abc " leave "abc" in third. At end of input, third ends up null and
            // false is returned.
            do {
                val line: String? = (first as BufferedReader).readLine()
                third = line
                if (line == null) {
                    return false
                }
                val trimmed = line.trim { it <= ' ' }
                third = trimmed
            } while (trimmed.isEmpty())
        }
        return true
    }

    /**
     * Needs the kind 17 constructor. Every call wraps the reader in a new input at position. Once
     * an extractor is chosen, a call only swaps the input and returns without calling init again.
     */
    @Throws(UnrecognizedInputException::class)
    fun readWithExtractors(
        dataReader: DataReader, uri: Uri?,
        map: Map<*, *>?, position: Long, length: Long, output: MediaPeriodOutput?
    ) {
        val input = ExtractorInputImpl(dataReader, position, length)
        this.third = input
        if (second != null) {
            return
        }
        val extractors = (this.first as ExtractorsFactory).createExtractors(uri, map)
        val count = extractors.size
        CollectUtils.checkNonnegative("expectedSize", count)
        val sniffFailures = ImmutableListBuilder(count)
        // With exactly one extractor, no sniffing happens; it is taken and initialised directly.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    // The first extractor whose sniff succeeds is kept. Failure details from the
                    // others are collected for the error.
                    if (extractor.sniff(input)) {
                        this.second = extractor
                        break
                    }
                    sniffFailures.addAll(extractor.getSniffFailureDetails())
                } catch (e: EOFException) {
                } finally {
                    // Runs for every attempt, including on break and on an EOFException, which
                    // counts as not matching. The input must not have advanced unless an extractor
                    // was chosen, and the peek position is reset for the next extractor.
                    Checks.checkState(second != null || input.position == position)
                    input.peekPosition = 0
                }
            }
            // When no extractor matched, the error lists their names joined with ", " plus every
            // collected sniff failure.
            if (second == null) {
                val joiner = androidx.emoji2.text.t_2(", ")
                val names = CollectUtils.transform(
                    ImmutableList.copyOf(extractors),
                    ExtractorNameFunction(3)
                ).iterator()
                val builder = StringBuilder()
                joiner.a(builder, names)
                val message = "None of the available extractors (" + builder.toString() + ") could read the stream."
                uri!!
                throw UnrecognizedInputException(message, sniffFailures.build())
            }
        } else {
            second = extractors[0]
        }
        (second as Extractor).init(output)
    }

    /**
     * Consumes the line buffered by hasNextLine and clears third, so the next call fetches a fresh
     * one. At end of input it throws NoSuchElementException.
     */
    fun nextLine(): String? {
        if (!hasNextLine()) {
            throw NoSuchElementException()
        }
        val line = third as String?
        third = null
        return line
    }

    companion object {

        @JvmField
        var instance: TaggedHolder? = null

        /**
         * Builds a kind 18 instance from freshly obtained styled attributes, with no default style
         * resource. The caller must call recycle on the result when done.
         */
        @JvmStatic
        fun create(
            context: Context,
            attributeSet: AttributeSet?,
            intArray: IntArray,
            defStyleAttr: Int
        ) = TaggedHolder(
            context,
            context.obtainStyledAttributes(attributeSet, intArray, defStyleAttr, 0)
        )

        /**
         * Builds a DRM manager from a configuration. The license callback gets the license Uri,
         * its force flag and an HTTP data source factory, and every license request header is
         * copied into it.
         */
        @JvmStatic
        fun createDrmSession(drmConfiguration: DrmConfiguration): DefaultDrmSessionManager {
            val dataSourceFactory = HttpDataSourceFactory()
            val licenseUri = drmConfiguration.licenseUri
            val callback = c_2(
                licenseUri?.toString(), drmConfiguration.forceDefaultLicenseUri, dataSourceFactory
            )
            val headers = drmConfiguration.licenseRequestHeaders
            // The headers' entry set is built once and cached on the headers object, so later
            // calls reuse it.
            var entries = headers.cachedEntrySet
            if (entries == null) {
                entries = headers.createEntrySet()
                headers.cachedEntrySet = entries
            }
            val iterator = entries.unmodifiableIterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as String
                // Each header is put into the map in callback.j while holding that map's lock.
                val requestProperties = callback.j as HashMap<Any?, Any?>
                synchronized(requestProperties) {
                    requestProperties.put(key, value)
                }
            }
            val keyRequestParameters = HashMap<String, String>()
            val loadErrorPolicy = LoadErrorPolicy(6)
            val scheme = drmConfiguration.scheme
            val multiSession = drmConfiguration.multiSession
            val playClearContentWithoutKey = drmConfiguration.playClearContentWithoutKey
            val trackTypes = CompatHelpers.toIntArray(drmConfiguration.forcedSessionTrackTypes)
            // Every forced track type must be 2 or 1. Any other value fails checkArgument before
            // the manager is built.
            for (trackType in trackTypes) {
                var supported = true
                if (trackType != 2 && trackType != 1) {
                    supported = false
                }
                Checks.checkArgument(supported)
            }
            // The manager gets a clone of the track type array, so it does not share the array
            // with this method.
            val manager = DefaultDrmSessionManager(
                scheme, callback, keyRequestParameters, multiSession, trackTypes.clone(),
                playClearContentWithoutKey, loadErrorPolicy
            )
            // The key set id is copied, and it is set only while the manager has no sessions, as
            // checkState requires.
            val keySetId = drmConfiguration.keySetId
            val keySetIdCopy = if (keySetId != null) Arrays.copyOf(keySetId, keySetId.size) else null
            Checks.checkState(manager.sessions.isEmpty())
            manager.offlineLicenseKeySetId = keySetIdCopy
            return manager
        }

        /**
         * Returns true after deleting a whole span, which needs a key with no modifiers and a
         * cursor that is a single point touching a span. With left true, that is a span starting
         * at the cursor; with left false, a span ending at it; in either case, any span the cursor
         * lies strictly inside.
         */
        @JvmStatic
        fun deleteEmojiAtCursor(line: Editable, event: KeyEvent, left: Boolean): Boolean {
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }

            val selStart: Int = Selection.getSelectionStart(line)
            val selEnd: Int = Selection.getSelectionEnd(line)
            if (selStart != -1 && selEnd != -1 && selStart == selEnd) {
                val spans: Array<androidx.emoji2.text.c0_2>? =
                    line.getSpans(selStart, selEnd, androidx.emoji2.text.c0_2::class.java)
                if (spans != null && spans.isNotEmpty()) {
                    for (span in spans) {
                        val start: Int = line.getSpanStart(span)
                        val end: Int = line.getSpanEnd(span)
                        // && binds tighter than ||, so this reads as three alternatives. For
                        // example, a span over 4 until 6 with the cursor at 5 is deleted entirely,
                        // whichever way left points.
                        if (left && start == selStart || !left && end == selStart || selStart > start && selStart < end) {
                            line.delete(start, end)
                            return true
                        }
                    }
                }
            }

            // A selection range, a missing selection, modifier keys or no touching span all return
            // false.
            return false
        }
    }
}
