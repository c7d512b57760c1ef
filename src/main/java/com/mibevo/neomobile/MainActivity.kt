/*
 * Hosts one content container and turns the view model's LiveData streams into UI: screen values
 * swap fragments, dialog data opens PIN, reconnect or error dialogs, a rooted flag shows a
 * blocking dialog, a survey flag shows a rating dialog, and the loading flag starts the Play
 * in-app review. Every launch or new intent goes through processIntent. All observers are
 * registered in onCreate, and each is preceded by a guard that throws unless the lifecycle is
 * still INITIALIZED. A survey rating of 4 or more sets loading to true, which the loading observer
 * turns into a review request.
 */
package com.mibevo.neomobile

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.ui.base.BaseActivity
import app.ui.base.FragmentTransactor
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import app.mibevo.ExitReason
import app.mibevo.JoinSource
import app.mibevo.ConferenceState
import app.utils.LogLevel2
import app.utils.LogTagged
import androidx.databinding.DataBindingUtil
import events.DisplayLabel
import app.binding.ButtonsBinding
import app.binding.FormBinding
import app.extensions.createAlertDialogBuilder
import app.logging.log
import app.di2.BindingDialogClickListener
import app.di2.DialogClickListener
import app.di2.DialogDataClickListener
import app.di2.FragmentDialogClickListener
import app.di2.MainViewModel
import app.di2.ViewClickListener
import app.navigation.ScreenGroup
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import dashboard.RatingDialog
import analytics.Analytics

class MainActivity : BaseActivity() {
  /**
   * Internal property names are mangled on the JVM, so this fixes the getter name to getViewModel.
   */
  @get:JvmName("getViewModel")
  internal val viewModel: MainViewModel by viewModel()
  /**
   * Resolved from Koin on first access; the survey callbacks use the view model's analytics
   * instead.
   */
  val analytics by lazy { get<Analytics>() }
  /**
   * Holds the current conference dialog so that the next dialogData emission or onDestroy can
   * dismiss it.
   */
  var dialog: Dialog? = null
  private var surveyDialog: Dialog? = null
  private lateinit var reviewManager: ReviewManager

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.a_main)

    // This must be set before the loading observer runs, because that observer calls it.
    reviewManager = ReviewManagerFactory.create(applicationContext ?: this)

    viewModel.processIntent(intent)

    // observers may only be registered before the activity has been created
    if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
      throw Exception("observe can only be called during initialization")
    }
    viewModel.screen.observe(this) { screen ->
      val fragment = supportFragmentManager.findFragmentById(R.id.content)
      // The nullable-string equals returns false when the tag is null, so an empty container still
      // gets a fragment.
      if (fragment?.tag.equals(screen.name)) return@observe
      val fragmentManager = supportFragmentManager
      val transaction = fragmentManager.beginTransaction()
      val scope = FragmentTransactor(fragmentManager, transaction)
      if (fragment != null) {
        // Permanent screens are detached, so they stay in the manager under their tag and can be
        // reattached later; others are removed. For example, going from permanent A to B detaches
        // A, and going back to A finds it by tag and attaches it.
        if (ScreenGroup.valueOf(fragment.tag ?: "").isPermanent) {
          scope.addSharedElements(fragment.id)
          scope.transaction.detach(fragment)
        } else {
          scope.removeFragment(fragment)
        }
      }
      val existingFragment = supportFragmentManager.findFragmentByTag(screen.name)
      if (existingFragment != null) {
        scope.transaction.attach(existingFragment)
      } else {
        scope.addFragment(R.id.content, screen.createFragment(), screen.name)
      }
      // commitNow applies this transaction synchronously; the next call then flushes any other
      // pending transactions.
      transaction.commitNow()
      supportFragmentManager.executePendingTransactions()
    }

    if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
      throw Exception("observe can only be called during initialization")
    }
    viewModel.dialogData.observe(this) { data ->
      dialog?.dismiss()
      // A DEFAULT state shows nothing, but the earlier dialog has already been dismissed above.
      when (data.conferenceState) {
        ConferenceState.DEFAULT -> Unit
        else -> {
          // The value of this when becomes the tracked dialog, and a null result leaves the old
          // reference in place.
          dialog = when (val result = data.result) {
            null -> return@observe
            ExitReason.RoomPinInvalid -> {
              // A link join whose PIN was given and refused; without one the PIN is asked for.
              if (data.conferenceSource is JoinSource.JoinRequest && data.conferenceSource.password.value.isNotEmpty()) {
                // This is assigned here directly because return@observe skips the outer
                // assignment.
                dialog = createAlertDialogBuilder().setCancelable(false)
                  .setTitle(R.string.ROOMLINK__invalid_access_code)
                  .setMessage(R.string.ERRORS__room_invalidPasswordDescription)
                  .setPositiveButton(R.string.GENERIC__ok, DialogClickListener(this, 0)).show()
                return@observe
              }
              // The PIN form is bound to the view model; the right button hands the binding and
              // the dialog data to its listener, and the left button closes the activity.
              val binding = DataBindingUtil.inflate<FormBinding>(layoutInflater, R.layout.d_conference_pin_required, null, false)
              binding.setViewModel(viewModel)
              binding.setLifecycleOwner(this)
              binding.rightButton.setOnClickListener(BindingDialogClickListener(binding, this, data))
              binding.leftButton.setOnClickListener { finish() }
              createAlertDialogBuilder().setCancelable(false)
                .setTitle(R.string.GENERIC__room_access_code_required)
                .setMessage(R.string.ROOMLINK__access_code_required_description)
                .setView(binding.root).show()
            }
            ExitReason.ConnectionLostReconnectable -> {
              val binding = DataBindingUtil.inflate<ButtonsBinding>(layoutInflater, R.layout.d_reconnect_request, null, false)
              binding.setModel(viewModel)
              binding.setLifecycleOwner(this)
              // Only the second button's listener receives the dialog data; the first gets just
              // the activity.
              binding.secondButton.setOnClickListener(DialogDataClickListener(this, data, 0))
              binding.firstButton.setOnClickListener(ViewClickListener(this, 0))
              createAlertDialogBuilder().setCancelable(false)
                .setTitle(R.string.ERRORS__unable_to_establish_connection)
                .setMessage(R.string.ERRORS__room_exit_sessionConnectionLostContactAdministrator)
                .setView(binding.root).show()
            }
            else -> {
              // An empty title yields null, so no dialog is tracked after this emission.
              if (result.title.isEmpty()) {
                // no error dialog
                null
              } else
                createAlertDialogBuilder().setCancelable(false)
                  .setTitle(result.title.resolve(this@MainActivity))
                  .setMessage(result.message.resolve(this@MainActivity))
                  .setPositiveButton(
                    R.string.GENERIC__ok,
                    FragmentDialogClickListener(this@MainActivity, 0)
                  )
                  .show()
            }
          }
        }
      }
    }

    if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
      throw Exception("observe can only be called during initialization")
    }
    viewModel.isRooted.observe(this)
    { rooted ->
      if (rooted)
        // The only button finishes the activity, and no reference is kept, so onDestroy does not
        // dismiss this dialog.
        createAlertDialogBuilder().setCancelable(false).setTitle(R.string.ERRORS__root_detected_title)
          .setMessage(R.string.ERRORS__root_detected_msg)
          .setPositiveButton(R.string.TOS__quit_button_title) { _, _ ->
            finish()
          }.show()
    }

    if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
      throw Exception("observe can only be called during initialization")
    }
    viewModel.dialogShown.observe(this) { shown ->
      surveyDialog?.dismiss()
      if (shown) {
        viewModel.analytics.trackDisplayEvent(DisplayLabel.PostCallSurveyShown, viewModel.authManager.statusFlow.value.portal)
        val ratingDialog = RatingDialog(
          this,
          viewModel.guestManager,
          object : RatingDialog.Listener {
            override fun onRatingSubmitted(v: Float) {
              viewModel.run {
                analytics.logEvent(
                  "Rtg",
                  "SurveyRatingResult",
                  v.toString(),
                  portal = authManager.statusFlow.value.portal
                )
                // A rating of 4.5 with the flag unset sets loading to true and stores the flag, so
                // a later 5.0 does nothing; a rating of 3.0 never triggers a review.
                if (v >= 4.0f && !settings.playStoreSurveyRequested.get()) {
                  loading.value = true
                  settings.playStoreSurveyRequested.set(true)
                }
              }
              // resetDialog is called on both the submit and skip paths.
              viewModel.resetDialog()
              log(MainActivity, LogLevel2.Debug, "post call survey is submitted")
            }

            override fun onSurveySkipped() {
              viewModel.run {
                analytics.trackDisplayEvent(DisplayLabel.PostCallSurveySkipped, viewModel.authManager.statusFlow.value.portal)
              }
              viewModel.resetDialog()
              log(MainActivity, LogLevel2.Debug, "post call survey is skipped")
            }
          }
        )
        log(MainActivity, LogLevel2.Debug, "post call survey is shown")
        ratingDialog.show()
        surveyDialog = ratingDialog
      }
    }

    if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
      throw Exception("observe can only be called during initialization")
    }
    viewModel.loading.observe(this) { loading ->
      loading.takeIf { it == true }?.let {
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
          if (task.isSuccessful) reviewManager.launchReviewFlow(this, task.result)
        }
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Dismissing here keeps open dialogs from outliving the activity's window.
    dialog?.dismiss()
    surveyDialog?.dismiss()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Intents delivered to an instance that is already running get the same processing as the
    // intent handled in onCreate.
    viewModel.processIntent(intent)
  }

  /**
   * The companion object is the tag passed to log(MainActivity, …) calls.
   */
  companion object : LogTagged {
    override val logTag: String
      get() = "MainActivity"
  }
}
