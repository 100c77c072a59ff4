/*
 * Adds no members to BaseViewModel; only its type is new.
 */
package viewmodel

import app.ui.util.BaseViewModel

class OnboardingViewModel : BaseViewModel()
