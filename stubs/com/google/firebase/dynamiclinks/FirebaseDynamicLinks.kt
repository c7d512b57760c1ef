// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks: with no Firebase project
// short links cannot be resolved, so only a long dynamic link (its deep link in the "link" query
// parameter of the intent's data) is read; any other intent fails.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData> {
        val link = intent.data?.takeIf { it.isHierarchical }?.getQueryParameter("link")
        return if (link.isNullOrEmpty())
            Tasks.forException(IllegalArgumentException("no dynamic link in ${intent.data}"))
        else
            Tasks.forResult(PendingDynamicLinkData(Uri.parse(link)))
    }

    companion object {
        internal val instance = FirebaseDynamicLinks()
    }
}
