/*
 * A BaseViewModel subclass with no members of its own.
 */
package viewmodel

import app.ui.util.BaseViewModel

class SplashViewModel : BaseViewModel()
