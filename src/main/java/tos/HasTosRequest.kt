/*
 * Lets callers read the request from results that carry one.
 */
package tos

interface HasTosRequest {

    val request: TosRequest
}
