package com.mibevo.neomobile.ui.auth.eula

import app.ui.base.BaseViewModel
import app.prefs.PrefsStore

/**
 * Fragment View Model for [EulaFragment]
 */
class EulaViewModel(val settings: PrefsStore) : BaseViewModel("EulaViewModel")
