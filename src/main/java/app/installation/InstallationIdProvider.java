package app.installation;

import a5.i_2;

/** Access to the Firebase installation ID and its token. */
public interface InstallationIdProvider {

  /** Returns a task holding the installation ID. */
  i_2<String> getId();

  /** Returns a task holding the installation token result. */
  i_2<com.google.firebase.installations.InstallationTokenResult> getToken(boolean forceRefresh);
}
