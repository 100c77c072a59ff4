/*
 * Inflates the settings screen and binds its fourteen child views: three check boxes, a seek bar,
 * nine buttons and a title. inflate inflates the tree detached and optionally attaches the root
 * before calling bind. bind looks up every child by ID in field order and either returns a fully
 * populated binding or throws, naming the first absent ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.weltato.newringingclock.android.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding {
  /**
   * Returned by getRoot. bind casts the given view to ScrollView, so any other root type throws
   * ClassCastException.
   */
  private final ScrollView rootView;

  public final AppCompatCheckBox dingEnabled;

  /**
   * Typed AppCompatSeekBar, unlike its neighbours. A plain SeekBar under this ID would fail the
   * cast in bind.
   */
  public final AppCompatSeekBar dingSoundVolume;

  public final AppCompatCheckBox dingsAsHours;

  /**
   * All nine button fields use AppCompatButton. Their IDs drop the Button suffix; for example,
   * privacyButton is found by settingsPrivacy.
   */
  public final AppCompatButton privacyButton;

  public final AppCompatButton removeAdsButton;

  public final AppCompatButton selectFaceButton;

  public final AppCompatButton setAsWallpaperButton;

  public final AppCompatButton setChannelButton;

  public final AppCompatButton setIntervalButton;

  public final AppCompatButton setTimesButton;

  public final AppCompatButton soundAtHalfHourButton;

  public final AppCompatButton soundAtHourButton;

  public final AppCompatCheckBox soundAtWallpaper;

  public final AppCompatTextView title;

  /**
   * Private, so instances come only from bind, which passes views already checked for null.
   * Parameters follow the same order as the fields.
   */
  private SettingsBinding(ScrollView rootView,
      AppCompatCheckBox dingEnabled, AppCompatSeekBar dingSoundVolume,
      AppCompatCheckBox dingsAsHours, AppCompatButton privacyButton,
      AppCompatButton removeAdsButton, AppCompatButton selectFaceButton,
      AppCompatButton setAsWallpaperButton, AppCompatButton setChannelButton,
      AppCompatButton setIntervalButton, AppCompatButton setTimesButton,
      AppCompatButton soundAtHalfHourButton, AppCompatButton soundAtHourButton,
      AppCompatCheckBox soundAtWallpaper, AppCompatTextView title) {
    this.rootView = rootView;
    this.dingEnabled = dingEnabled;
    this.dingSoundVolume = dingSoundVolume;
    this.dingsAsHours = dingsAsHours;
    this.privacyButton = privacyButton;
    this.removeAdsButton = removeAdsButton;
    this.selectFaceButton = selectFaceButton;
    this.setAsWallpaperButton = setAsWallpaperButton;
    this.setChannelButton = setChannelButton;
    this.setIntervalButton = setIntervalButton;
    this.setTimesButton = setTimesButton;
    this.soundAtHalfHourButton = soundAtHalfHourButton;
    this.soundAtHourButton = soundAtHourButton;
    this.soundAtWallpaper = soundAtWallpaper;
    this.title = title;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static SettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so inflate returns the new root. Parent still supplies
    // layout params, and the addView below needs parent non-null when the flag is true.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsBinding bind(View rootView) {
    int id;
    // id is overwritten before each of the fourteen lookups, so a break leaves the ID of the view
    // that was not found. Checks stop at the first miss: if settingsPrivacy and settingsTitleTV
    // are both absent, only settingsPrivacy is named.
    missingId: {
      id = R.id.settingsDingEnabled;
      AppCompatCheckBox dingEnabled = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (dingEnabled == null) {
        break missingId;
      }

      id = R.id.settingsDingSoundVolumeSB;
      // A null result passes the cast unchanged, so the null check right after it still catches a
      // missing seek bar.
      AppCompatSeekBar dingSoundVolume = (AppCompatSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (dingSoundVolume == null) {
        break missingId;
      }

      id = R.id.settingsDingsAsHours;
      AppCompatCheckBox dingsAsHours = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (dingsAsHours == null) {
        break missingId;
      }

      id = R.id.settingsPrivacy;
      AppCompatButton privacyButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.settingsRemoveAds;
      AppCompatButton removeAdsButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (removeAdsButton == null) {
        break missingId;
      }

      id = R.id.settingsSelectFace;
      AppCompatButton selectFaceButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (selectFaceButton == null) {
        break missingId;
      }

      id = R.id.settingsSetAsWallpaper;
      AppCompatButton setAsWallpaperButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (setAsWallpaperButton == null) {
        break missingId;
      }

      id = R.id.settingsSetChannel;
      AppCompatButton setChannelButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (setChannelButton == null) {
        break missingId;
      }

      id = R.id.settingsSetInterval;
      AppCompatButton setIntervalButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (setIntervalButton == null) {
        break missingId;
      }

      id = R.id.settingsSetTimes;
      AppCompatButton setTimesButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (setTimesButton == null) {
        break missingId;
      }

      id = R.id.settingsSoundAtHalfHour;
      AppCompatButton soundAtHalfHourButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (soundAtHalfHourButton == null) {
        break missingId;
      }

      id = R.id.settingsSoundAtHour;
      AppCompatButton soundAtHourButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (soundAtHourButton == null) {
        break missingId;
      }

      id = R.id.settingsSoundAtWallpaper;
      AppCompatCheckBox soundAtWallpaper = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (soundAtWallpaper == null) {
        break missingId;
      }

      // Final lookup. Once it succeeds every local is non-null, so the binding built next has no
      // null fields.
      id = R.id.settingsTitleTV;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. Swapping two of the same type,
      // such as two buttons, would compile but bind the wrong views.
      return new SettingsBinding((ScrollView) rootView, dingEnabled, dingSoundVolume, dingsAsHours,
          privacyButton, removeAdsButton, selectFaceButton, setAsWallpaperButton, setChannelButton,
          setIntervalButton, setTimesButton, soundAtHalfHourButton, soundAtHourButton,
          soundAtWallpaper, title);
    }
    // Only reached through a break. getResourceName resolves the int ID to a package:type/entry
    // string, and it throws Resources.NotFoundException for an unknown ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
