package app.buffer

import lj.d_2
import lj.q_2
import lj.u_2

val HEX_DIGIT_BYTES: ByteArray = "0123456789abcdef".toByteArray(ni.a_2.b)

/**
 * Reads the text line that ends at the '\n' found at [limit], dropping a preceding '\r' as well.
 *
 * @param limit the index of the '\n' that ends the line.
 */
fun d_2.readUtf8LineUpTo(limit: Long): String {
    // A '\r' directly before the '\n' is part of the line ending, so the line leaves it out; with
    // limit 0 there is no preceding byte to check.
    if (limit > 0 && I(limit - 1) == '\r'.code.toByte()) {
        // Read everything before the '\r'.
        val result = U(limit - 1)
        i(2) // skip both '\r' and '\n'.
        return result
    }

    // Read everything before the '\n'.
    val result = U(limit)
    i(1)
    return result
}

/**
 * Matches the bytes of this buffer against the trie in [options] and returns the selected index.
 * When no option matches, returns the index of the longest matching prefix, or -1; returns -2 when
 * [selectTruncated] is set and the buffer ends before a match is decided.
 */
fun d_2.selectPrefix(options: q_2, selectTruncated: Boolean): Int {
    // An empty buffer can't decide any option, so it returns -2 when truncation is reported and no
    // match otherwise.
    val head = s ?: return if (selectTruncated) -2 else -1

    var segment: u_2? = head
    var data = head.a
    var pos = head.b
    var limit = head.c

    val triePos = options.t
    var triePosIndex = 0

    var prefixMatch = -1

    prefixLoop@ while (true) {

        // Each trie node starts with a count and then a prefix index or -1. A negative count means
        // a run of that many literal bytes; otherwise it is the number of single-byte choices.
        val selectChoiceCount = triePos[triePosIndex++]
        val possiblePrefixMatch = triePos[triePosIndex++]
        if (possiblePrefixMatch != -1) {
            prefixMatch = possiblePrefixMatch
        }

        // The check comes after recording the node's prefix, so a buffer that ends exactly at a
        // node still returns that node's prefix.
        if (segment == null) {
            break@prefixLoop
        }

        var result = -1
        if (selectChoiceCount < 0) {

            // Compare the following bytes, in order, against the whole run of the trie.
            val endSearch = triePosIndex + (-1 * selectChoiceCount)

            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != triePos[triePosIndex++]) {
                    return prefixMatch
                }

                val indexLimit = triePosIndex == endSearch

                // Move on to the next segment once this one is used up.
                if (pos == limit) {
                    // Segments form a ring, so coming back to head means every byte has been read.
                    segment = segment!!.f!!
                    pos = segment.b
                    data = segment.a
                    limit = segment.c
                    if (segment === head) {
                        // Ran out of bytes while still comparing the run.
                        if (!indexLimit) {
                            break@prefixLoop
                        }
                        segment = null
                    }
                }

                // The check comes after the segment switch so that pos is valid for the next node.
                if (indexLimit) {
                    result = triePos[triePosIndex] // Found a matching full value, record this index..
                    break
                }
            }
        } else {
            // Linear search the next byte in the trie to see if we've got a match.
            val byte = data[pos++].toInt() and 0xff
            val endOptions = triePosIndex + selectChoiceCount
            while (true) {
                if (triePosIndex == endOptions) {
                    return prefixMatch // No matches, unable to find a match.
                }

                if (byte == triePos[triePosIndex]) {
                    // Found a matching trie node.
                    // Follow the link to that node and read the next byte of the source if we can.
                    result = triePos[triePosIndex + selectChoiceCount]

                    // Move on to the next segment once this one is used up.
                    if (pos == limit) {
                        segment = segment!!.f!!
                        pos = segment.b
                        data = segment.a
                        limit = segment.c
                        if (segment === head) {
                            segment = null // No more segments! The next trie node will be our last.
                        }
                    }
                    break
                }

                triePosIndex++
            }
        }

        // A non-negative result is an option index. A negative one is the negated trie position of
        // the next node, so -12 continues at position 12.
        if (result >= 0) {
            return result
        }
        triePosIndex = -result
    }

    // This is reached only when the bytes run out before a decision.
    return if (selectTruncated) -2 else prefixMatch
}
