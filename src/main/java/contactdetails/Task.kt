package contactdetails

/** A piece of the contact details work that runs in a coroutine scope, started by the screen. */
interface Task<S, R> : suspend (S) -> R {
    override suspend operator fun invoke(scope: S): R
}
