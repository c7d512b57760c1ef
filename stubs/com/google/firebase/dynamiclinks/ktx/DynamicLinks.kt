// Stand-in for firebase-dynamic-links-ktx: Firebase.dynamicLinks gives the one
// FirebaseDynamicLinks stand-in instance.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.instance
