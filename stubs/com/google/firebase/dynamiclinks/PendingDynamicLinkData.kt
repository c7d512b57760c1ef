// Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData: the deep link that a
// dynamic link carries.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
