/*
 * Merges several LiveData sources into one value. Each source's latest value goes into its own
 * slot, and once every slot is filled the combiner runs over the whole array on each later change.
 * Slots start as UnsetMarker, so a real null still counts as delivered.
 */
package app.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CombinedLiveData<T>(
        datas: Array<LiveData<*>>,
        private val combiner: (Array<Any?>) -> T
) : MediatorLiveData<T>() {
    private val values = Array<Any?>(datas.size) { UnsetMarker }
    private var hasAllValues = false

    init {
        for (i in datas.indices) {
            addSource(datas[i], {
                values[i] = it
                // Only emit once every source has delivered at least one value
                if(hasAllValues || values.all { it !== UnsetMarker }) {
                    // Latches true so later updates skip the all-slots scan.
                    hasAllValues = true
                    // The combiner receives the same values array on every call, not a copy.
                    setValue(combiner(values))
                }
            })
        }
    }

    constructor(first: LiveData<*>, second: LiveData<*>, combiner: (Array<Any?>) -> T) :
            this(arrayOf(first, second), combiner)

    constructor(first: LiveData<*>, second: LiveData<*>, third: LiveData<*>, combiner: (Array<Any?>) -> T) :
            this(arrayOf(first, second, third), combiner)

    object UnsetMarker
}
