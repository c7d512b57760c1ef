/*
 * Holds the change-password form as LiveData and re-runs validation whenever any of the three
 * password fields changes. `validate` derives a strength level for the new password. It maps that
 * level to a hint and progress value or to an error, checks the confirmation, and sets
 * `inputValid`. A `viewModelScope` coroutine follows the auth status flow to decide whether the
 * form is editable. The observers are added with `observeForever` on already-initialised LiveData,
 * so `validate` also runs for the starting empty values.
 */
package settings.password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flows.toLiveData
import app.network.NetworkProvider
import app.network.NetworkState
import app.ui.base.BaseViewModel
import app.utils.ContactListData
import app.utils.ProgressLiveData
import app.utils.UiText
import com.mibevo.neomobile.R
import kotlinx.coroutines.launch
import validation.PasswordValidator
import validation.ValidationState
import kotlin.coroutines.EmptyCoroutineContext

class ChangePasswordViewModel(
    connectionManager: NetworkState,
    val authManager: NetworkProvider
): BaseViewModel("ChangePasswordViewModel") {
    val events = ContactListData<Unit>()

    val progressHelper = ProgressLiveData()
    /**
     * Connection state is collected into LiveData within `viewModelScope`, so it stops when the
     * view model is cleared.
     */
    val available = connectionManager.observeConnected().toLiveData(viewModelScope)

    val editable = MutableLiveData(false)
    val currentPassword = MutableLiveData("")
    val newPassword = MutableLiveData("")
    val confirmPassword = MutableLiveData("")
    val passwordValidation = MutableLiveData(ValidationState.EMPTY)
    val inputValid = MutableLiveData(false)
    val newPasswordHint = MutableLiveData<UiText>(UiText.EMPTY)
    val strengthProgress = MutableLiveData(0)
    val currentPasswordError = MutableLiveData<UiText>(UiText.EMPTY)
    val newPasswordError = MutableLiveData<UiText>(UiText.EMPTY)
    val confirmPasswordError = MutableLiveData<UiText>(UiText.EMPTY)
    val confirmPasswordErrorHighlighted = MutableLiveData(false)

    init {
        currentPassword.observeForever { validate() }
        newPassword.observeForever { validate() }
        confirmPassword.observeForever { validate() }

        val statusFlow = authManager.statusFlow
        viewModelScope.launch(EmptyCoroutineContext) {
            // Each status emission overwrites `editable`. It is true only when the status type is
            // not 6 and the capabilities do not disable password changes.
            statusFlow.collect { status ->
                editable.value = status.type != 6 && !status.capabilities.passwordChangeDisabled
            }
        }
    }

    /**
     * Reads all three fields together, treating a null value as empty, because any one field
     * change can affect the error and valid state of the others.
     */
    fun validate() {
        val currentText = currentPassword.value.orEmpty()
        val confirm = confirmPassword.value.orEmpty()
        val password = newPassword.value.orEmpty()

        // A non-empty current password leaves its error as it was, since this method never sets
        // that error to anything else.
        if (currentText.isEmpty()) {
            currentPasswordError.value = UiText.EMPTY
        }

        // Returns early, so the confirm state keeps its previous values.
        if (password.isEmpty()) {
            newPasswordError.value = UiText.EMPTY
            passwordValidation.value = ValidationState.EMPTY
            inputValid.value = false
            return
        }

        // Order of the checks matters. A 20-character password equal to the current one gets level
        // 5, not level 4.
        val validation = when {
            currentText == password -> ValidationState(
                level = 5
            )
            password.length > 15 -> ValidationState(
                level = 4
            )
            else -> {
                // Every matched rule adds a point; the minimum length rule is mandatory.
                val score = ((if (PasswordValidator.capitalLetterRegex.containsMatchIn(password)) 1 else 0) +
                        (if (PasswordValidator.digitRegex.containsMatchIn(password)) 1 else 0) +
                        (if (PasswordValidator.specialCharRegex.containsMatchIn(password)) 1 else 0) +
                        (if (PasswordValidator.smallLetterRegex.containsMatchIn(password)) 1 else 0) +
                        (if (PasswordValidator.noSpacesRegex.containsMatchIn(password)) 1 else 0)) *
                        (if (PasswordValidator.minLengthRegex.containsMatchIn(password)) 1 else 0)
                // If `minLengthRegex` does not match, the score is 0 and the level is 1. A
                // password that meets minimum length and matches only the capital, digit and
                // small-letter regexes scores 3 and gets level 2.
                val level = if (score == 5) 3 else if (score >= 3) 2 else 1
                // Only four checks are recorded in the state. The capital, digit and special
                // results affect just the score, and `uniqueCharsRegex` is recorded without adding
                // to it.
                ValidationState(
                    hasMinLength = PasswordValidator.minLengthRegex.containsMatchIn(password),
                    hasUniqueChars = PasswordValidator.uniqueCharsRegex.containsMatchIn(password),
                    hasSmallLetter = PasswordValidator.smallLetterRegex.containsMatchIn(password),
                    hasNoSpaces = PasswordValidator.noSpacesRegex.containsMatchIn(password),
                    level = level
                )
            }
        }

        // Levels 4 and 5 only set the error, so the passwordValidation text and progress keep their last
        // values.
        when (validation.level) {
            3 -> {
                newPasswordHint.value = UiText.fromResource(R.string.CHANGE_PASSWORD__strong)
                strengthProgress.value = 100
                newPasswordError.value = UiText.EMPTY
            }
            2 -> {
                newPasswordHint.value = UiText.fromResource(R.string.CHANGE_PASSWORD__medium)
                strengthProgress.value = 66
                newPasswordError.value = UiText.EMPTY
            }
            1 -> {
                newPasswordHint.value = UiText.fromResource(R.string.CHANGE_PASSWORD__weak)
                strengthProgress.value = 33
                newPasswordError.value = UiText.EMPTY

            }
            5 -> newPasswordError.value = UiText.fromResource(R.string.CHANGE_PASSWORD__the_same_password)
            4 -> newPasswordError.value = UiText.fromResource(R.string.CHANGE_PASSWORD__more_than_15)
        }

        passwordValidation.value = validation

        // An exact match shows a positive message. A confirmation that is a prefix of the new
        // password shows nothing. For example, new "secret1" with confirm "sec" is silent, but
        // "sex" is flagged. An empty confirmation is a prefix of any password, so it is also
        // silent.
        if (password == confirm) {
            confirmPasswordErrorHighlighted.value = false
            confirmPasswordError.value = UiText.fromResource(R.string.CHANGE_PASSWORD__new_match)
        } else if (!password.startsWith(confirm)) {
            confirmPasswordErrorHighlighted.value = true
            confirmPasswordError.value = UiText.fromResource(R.string.CHANGE_PASSWORD__new_doesnt_match)
        } else {
            confirmPasswordErrorHighlighted.value = false
            confirmPasswordError.value = UiText.EMPTY
        }

        // Needs a matching confirmation, a level other than 1, a non-empty current password and no
        // new-password error. Levels 4 and 5 fail because they set an error, so only levels 2 and
        // 3 can pass.
        val requirementMet = confirm == password
                && passwordValidation.value?.level != 1
                && (currentText.isNotEmpty())
                && newPasswordError.value?.isEmpty() != false

        inputValid.value = requirementMet
    }
}
