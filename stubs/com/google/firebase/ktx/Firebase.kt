// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the app has no Firebase
// project here, so the Firebase stand-ins hang their extension properties on this object.
package com.google.firebase.ktx

object Firebase
