package app.mibevo.rooms

import app.mibevo.Conference
import app.mibevo.ConferenceMatcher
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference

// Suspend-adapted reference to the Pair constructor, used to combine a conference with its matcher
internal object PairConstructor : AdaptedFunctionReference(3, Pair::class.java, "<init>", "<init>(Ljava/lang/Object;Ljava/lang/Object;)V", 4), (Conference, ConferenceMatcher, Continuation<*>) -> Any? {
    /**
     * The continuation is never used: the pair is built at once, so this call never suspends.
     */
    override fun invoke(conference: Conference, matcher: ConferenceMatcher, continuation: Continuation<*>): Pair<Conference, ConferenceMatcher> {
        return conference to matcher
    }
}
