/*
 * Takes the text after the last slash of the URI's scheme-specific part.
 */
package com.pelmelio.utils

import android.net.Uri

val Uri.fileName: String?
    get() = schemeSpecificPart.split("/").lastOrNull()
