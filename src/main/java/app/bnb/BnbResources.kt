/*
 * Groups a root directory with two effect files as one immutable value.
 */
package app.bnb

import java.io.File

data class BnbResources(val root: File,
                        val backgroundBlurEffect: File,
                        val virtualBackgroundEffect: File)
