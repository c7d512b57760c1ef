/*
 * Keeps string-keyed sets of sources and sinks and connects each source to each sink while the
 * link is attached; subclasses supply the keys and the per-pair attach and detach calls. A
 * collector on the boolean flow switches all pairs at once. Adding or removing a member while
 * attached connects or disconnects only that member against everything on the other side.
 */
package app.mibevo.media

import app.logging.Logger2
import app.utils.LogLevel2
import app.utils.LogTagged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

abstract class MediaLink<Source, Sink> constructor(
    override val logTag: String,
    scope: CoroutineScope,
    attachedFlow: Flow<Boolean>,
) : LogTagged {

    /**
     * Keyed by sourceKey and sinkKey, so two objects with the same key count as one member.
     */
    private val sources = HashMap<String, Source>()
    private val sinks = HashMap<String, Sink>()

    /**
     * Written only by the flow collector; the add and remove methods read it to decide whether the
     * changed member needs attach or detach calls.
     */
    private var attached = false

    private inner class MediaLinkAttachmentToggle : FlowCollector<Boolean> {
        // An emitted true detaches every source from every sink, false attaches them all.
        override suspend fun emit(value: Boolean) {
            // With 2 sources and 3 sinks, either branch makes 6 calls, one per pair.
            val attach = !value
            if (attach) {
                Logger2.log(this@MediaLink, LogLevel2.Debug, "attachAll")
                attached = true
                sinks.values.forEach { sink -> sources.values.forEach { source -> attach(source, sink) } }
            } else {
                Logger2.log(this@MediaLink, LogLevel2.Debug, "detachAll")
                attached = false
                sinks.values.forEach { sink -> sources.values.forEach { source -> detach(source, sink) } }
            }
        }

    }

    abstract fun sourceKey(source: Source): String
    abstract fun sinkKey(sink: Sink): String

    fun addSource(source: Source) {
        // put returns the previous value, so a repeated key replaces the stored source without
        // attaching or logging again.
        if (sources.put(sourceKey(source), source) == null) {
            if (attached) {
                for (sink in sinks.values) {
                    attach(source, sink)
                }
            }
            Logger2.log(this@MediaLink, LogLevel2.Debug, "addSource: source = $source")
        }
    }

    fun removeSource(source: Source) {
        // detach receives the object passed in, not the one stored under that key.
        if (sources.remove(sourceKey(source)) != null) {
            if (attached) {
                for (sink in sinks.values) {
                    detach(source, sink)
                }
            }
            Logger2.log(this@MediaLink, LogLevel2.Debug, "removeSource: source = $source")
        }
    }

    fun addSink(sink: Sink) {
        if (sinks.put(sinkKey(sink), sink) == null) {
            if (attached) {
                for (source in sources.values) {
                    attach(source, sink)
                }
            }
            Logger2.log(this@MediaLink, LogLevel2.Debug, "addSink: sink = $sink")
        }
    }

    fun removeSink(sink: Sink) {
        if (sinks.remove(sinkKey(sink)) != null) {
            if (attached) {
                for (source in sources.values) {
                    detach(source, sink)
                }
            }
            Logger2.log(this@MediaLink, LogLevel2.Debug, "removeSink: sink = $sink")
        }
    }

    abstract fun attach(source: Source, sink: Sink)
    abstract fun detach(source: Source, sink: Sink)

    /**
     * Collection starts at construction and runs as long as the scope does; distinctUntilChanged
     * drops repeated values so one toggle is not applied twice in a row.
     */
    init {
        scope.launch {
            attachedFlow.distinctUntilChanged().collect(MediaLinkAttachmentToggle())
        }
    }
}
