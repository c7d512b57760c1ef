/*
 * Outcome of a request; Accepted and Rejected carry it, Initial does not.
 */
package tos

sealed class TosResult {
    data class Accepted(override val request: TosRequest) : TosResult(), HasTosRequest
    data class Rejected(override val request: TosRequest) : TosResult(), HasTosRequest
    object Initial : TosResult()
}
