// Stand-in for firebase-analytics-ktx: Firebase.analytics gives the one FirebaseAnalytics
// stand-in instance.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
