package source.location

/** Records names together with their source positions. */
interface LocationReporter {
    /** Whether this reporter records anything. */
    val isReporting: Boolean

    /** Records [label] with its [position] in [filePath] and the kind of its scope. */
    fun report(
        filePath: String,
        position: Position,
        scopeName: String?,
        scopeKind: ScopeKind,
        label: String?
    )

    /**
     * isReporting is false, and report discards every call.
     */
    object NoOpLocationReporter : LocationReporter {
        override val isReporting = false

        override fun report(filePath: String, position: Position, scopeName: String?, scopeKind: ScopeKind, label: String?) {
            // Intentionally empty.
        }
    }
}
