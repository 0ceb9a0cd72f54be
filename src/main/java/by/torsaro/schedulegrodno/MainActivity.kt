/*
 * MainActivity is the app's only activity shown here and the entry point for its UI. In onCreate
 * it does four things in order: it fills the shared Core.instance with time and style state, picks
 * a light or dark theme and resolves colours and palettes from saved preferences, configures and
 * starts Appodeal banners, and attaches a Conductor router whose root screen depends on whether a
 * city is selected. It also schedules schedule updates through WorkManager. Later callbacks reuse
 * the router for back handling and activity results, and show a holiday notice at most once per
 * activity instance.
 */
package by.torsaro.schedulegrodno

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.transition.ViewGroupUtilsApi14
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import by.torsaro.schedulegrodno.data.city.CityManager
import by.torsaro.schedulegrodno.data.style.StyleManager
import by.torsaro.schedulegrodno.data.update.UpdateScheduleWorker
import by.torsaro.schedulegrodno.date.Holidays
import by.torsaro.schedulegrodno.date.UserFriendlyTime
import by.torsaro.schedulegrodno.screen.BaseController
import by.torsaro.schedulegrodno.screen.city.CityController
import by.torsaro.schedulegrodno.screen.main.PhoneMainController
import by.torsaro.schedulegrodno.settings.impl.PreferencesSettings
import by.torsaro.schedulegrodno.util.LanguageUtil

import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

import java.util.Calendar
import java.util.concurrent.TimeUnit

class MainActivity : AppCompatActivity() {

  /**
   * Set once the holiday dialog has appeared, so later resumes of the same instance skip it. It is
   * not saved in the bundle, so a recreated activity can show the dialog again.
   */
  var dialogShowed = false
  /**
   * Assigned in onCreate. onBackPressed and onActivityResult use it and assume onCreate has
   * already run.
   */
  lateinit var router: Router

  /**
   * Wraps the base context with the locale from LanguageUtil before any resources are loaded, so
   * strings resolve in the chosen language.
   */
  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(LanguageUtil.setLocale(newBase))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Core.instance.userTime = UserFriendlyTime(this)

    // The StyleManager is stored in the Core singleton before setTheme, because the nav-bar code
    // further down reads it back through Core.instance.
    val styleManager = StyleManager()
    Core.instance.styleManager = styleManager

    // Theme index 0 picks the light theme and any other index picks dark. The theme must be set
    // before the attributes below are resolved, or they would come from the manifest theme.
    setTheme(
        if (styleManager.theme.getThemeIndex() == 0) {
          R.style.AppTheme_Light
        } else {
          R.style.AppTheme_Dark
        })

    // Throws at once if the style manager has no colour holder, rather than failing later on a
    // null.
    val colors = styleManager.colors ?: throw NullPointerException()
    val theme = getTheme()
    colors.colorBackground = ViewGroupUtilsApi14.resolveColor(TypedValue(), theme, R.attr.colorBackground)
    ViewGroupUtilsApi14.resolveColor(TypedValue(), theme, R.attr.colorCardDialog)
    ViewGroupUtilsApi14.resolveColor(TypedValue(), theme, R.attr.colorInactive)
    ViewGroupUtilsApi14.resolveColor(TypedValue(), theme, R.attr.colorActive)
    colors.colorTextPrimary = ViewGroupUtilsApi14.resolveColor(TypedValue(), theme, R.attr.colorTextPrimary)
    colors.colorTextSecondary = ViewGroupUtilsApi14.resolveColor(TypedValue(), theme, R.attr.colorTextSecondary)
    colors.colorTextHint = ViewGroupUtilsApi14.resolveColor(TypedValue(), theme, R.attr.colorTextHint)

    // Each palette is chosen by a name stored in preferences, then its shade is chosen by a second
    // key. With nothing saved, primary is "blue"/"p500" and accent is "orange"/"a200". Every
    // lookup casts Core.instance.settings to PreferencesSettings, so any other settings type
    // throws ClassCastException.
    styleManager.primaryPalette =
        ViewGroupUtilsApi14.getPrimaryPalette((Core.instance.settings as PreferencesSettings).preferences().getString("appearance_primary_palette", "blue"), this)
    styleManager.primaryPalette.setSelected(
        (Core.instance.settings as PreferencesSettings).preferences().getString("appearance_primary_color", "p500")
    )
    styleManager.accentPalette =
        ViewGroupUtilsApi14.getAccentPalette((Core.instance.settings as PreferencesSettings).preferences().getString("appearance_accent_palette", "orange"), this)
    styleManager.accentPalette.setSelected(
        (Core.instance.settings as PreferencesSettings).preferences().getString("appearance_accent_color", "a200")
    )

    //bus
    styleManager.busPalette =
        ViewGroupUtilsApi14.getPrimaryPalette((Core.instance.settings as PreferencesSettings).preferences().getString("appearance_bus_palette", "green"), this)
    styleManager.busPalette.setSelected(
        (Core.instance.settings as PreferencesSettings).preferences().getString("appearance_bus_color", "p500")
    )
    styleManager.tramPalette =
        ViewGroupUtilsApi14.getPrimaryPalette((Core.instance.settings as PreferencesSettings).preferences().getString("appearance_tram_palette", "red"), this)
    styleManager.tramPalette.setSelected(
        (Core.instance.settings as PreferencesSettings).preferences().getString("appearance_tram_color", "p500")
    )
    styleManager.trollPalette =
        ViewGroupUtilsApi14.getPrimaryPalette((Core.instance.settings as PreferencesSettings).preferences().getString("appearance_troll_palette", "indigo"), this)
    styleManager.trollPalette.setSelected(
        (Core.instance.settings as PreferencesSettings).preferences().getString("appearance_troll_color", "p500")
    )
    styleManager.metroPalette =
        ViewGroupUtilsApi14.getPrimaryPalette((Core.instance.settings as PreferencesSettings).preferences().getString("appearance_metro_palette", "brown"), this)
    styleManager.metroPalette.setSelected(
        (Core.instance.settings as PreferencesSettings).preferences().getString("appearance_metro_color", "p500")
    )

    styleManager.bottomBar.init()
    LanguageUtil.setLocale(this)
    // A missing navBar aborts creation with an exception.
    if(styleManager.navBar == null){
      throw NullPointerException()
    }
    //Navigation bar
    if (!ViewConfiguration.get(this).hasPermanentMenuKey()
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Only runs without a hardware menu key and on Lollipop or later. Value 0, or any unknown
      // value, leaves the system colour alone. Value 1 uses the selected primary shade as is.
      when ((Core.instance.settings as PreferencesSettings).preferences().getInt("settings_nav_bar_colored", 0)) {
        1 -> { //Primary color navigation
          window.navigationBarColor = Core.instance.styleManager.primaryPalette.selected.color
        }
        // Darkens the primary shade by scaling its HSV brightness. For example, a brightness of
        // 1.0 becomes 0.8, while hue and saturation stay the same.
        2 -> {
          val hsv = FloatArray(3)
          val selectedColor = Core.instance.styleManager.primaryPalette.selected.color
          Color.colorToHSV(selectedColor, hsv)
          hsv[2] *= 0.8f
          window.navigationBarColor = Color.HSVToColor(hsv)
        }
      }
    }

    Appodeal.disableWriteExternalStoragePermissionCheck();
    Appodeal.disableLocationPermissionCheck();

    Appodeal.disableNetwork(this, "adcolony");
    Appodeal.disableNetwork(this, "amazon_ads");
    Appodeal.disableNetwork(this, "applovin");
    Appodeal.disableNetwork(this, "chartboost");
    Appodeal.disableNetwork(this, "facebook");
    Appodeal.disableNetwork(this, "flurry");
    Appodeal.disableNetwork(this, "inmobi");
    Appodeal.disableNetwork(this, "inner-active");
    Appodeal.disableNetwork(this, "mintegral");
    Appodeal.disableNetwork(this, "mopub");
    Appodeal.disableNetwork(this, "mraid");
    Appodeal.disableNetwork(this, "my_target");
    Appodeal.disableNetwork(this, "nast");
    Appodeal.disableNetwork(this, "smaato");
    Appodeal.disableNetwork(this, "startapp");
    Appodeal.disableNetwork(this, "tapjoy");
    Appodeal.disableNetwork(this, "unity_ads");
    Appodeal.disableNetwork(this, "vast");
    Appodeal.disableNetwork(this, "vungle");
    Appodeal.disableNetwork(this, "yandex");

    Appodeal.setSmartBanners(true);

    Appodeal.setBannerCallbacks(object : BannerCallbacks {
      override fun onBannerClicked() {
        Log.d("asd_appodeal","onBannerClicked")
      }

      override fun onBannerExpired() {
        Log.d("asd_appodeal","onBannerExpired")
      }

      override fun onBannerFailedToLoad() {
        Log.d("asd_appodeal","onBannerFailedToLoad")
      }

      override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
        Log.d("asd_appodeal","onBannerLoaded")
      }

      override fun onBannerShowFailed() {
      }

      override fun onBannerShown() {
        Log.d("asd_appodeal","onBannerShown")
      }
    })

    // Banner callbacks and network exclusions are set before this call.
    Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 4, false)

    //Router
    val container = findViewById<View>(android.R.id.content) as ViewGroup

    // Passing savedInstanceState lets Conductor restore the previous controller stack after
    // recreation.
    router = Conductor.attachRouter(this, container, savedInstanceState)

    // With a city already chosen, a one-time schedule refresh is queued on every onCreate,
    // including recreations. The request has no network constraint.
    if(CityManager.getSelected() != null) {
      //Run update after all starts
      UpdateScheduleWorker.log("Running one time work")
      val work = OneTimeWorkRequestBuilder<UpdateScheduleWorker>().build()
      WorkManager.getInstance(this).enqueue(work)
    }

    // A router restored from state already has a root, so the user stays on their screen. Only a
    // fresh start picks CityController when no city is selected, or PhoneMainController otherwise.
    if (!router.hasRootController()) {
      var screen: BaseController
      if (CityManager.getSelected() == null) {
        screen = CityController()
      } else {
        screen = PhoneMainController()
      }

      router.setRoot(RouterTransaction.with(screen))
    }

    //WorkManager background update
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    // Runs every 8 hours and only with a connected network. The tag and the unique name are the
    // same string.
    val request = PeriodicWorkRequestBuilder<UpdateScheduleWorker>(8, TimeUnit.HOURS)
        .setConstraints(constraints)
        .addTag("UpdateScheduleWorker")
        .build()

    // KEEP means a schedule already enqueued under this name is left as it is, so each onCreate
    // does not restart the 8-hour period.
    WorkManager.getInstance(this)
        .enqueueUniquePeriodicWork("UpdateScheduleWorker", ExistingPeriodicWorkPolicy.KEEP, request)
  }

  override fun onResume() {
    super.onResume()
    // The shared date is refreshed on every resume, before the holiday check.
    Core.instance.date.updateDate()

    // The check uses the current device date. The dialog has no positive action and can be
    // dismissed by tapping outside it.
    if (Holidays.isHoliday(Calendar.getInstance()) && !dialogShowed) {
      AlertDialog.Builder(this)
          .setTitle(R.string.holiday_dialog_title)
          .setMessage(R.string.holiday_dialog_message)
          .setPositiveButton(android.R.string.ok, null)
          .setCancelable(true)
          .create()
          .show()
      dialogShowed = true
    }

    // Passes the same value 4 that was given to initialize.
    Appodeal.onResume(this, 4)
  }

  override fun onBackPressed() {
    // The router gets the first chance at Back. The activity's default behaviour, normally
    // finishing, runs only when the router has nothing to pop.
    if (router.handleBack()) {
      return
    }
    super.onBackPressed()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results are forwarded only to the controller tagged "MapStopsController". If no such
    // controller is in the router, the safe call skips forwarding and only the superclass handles
    // the result.
    val mapStopsController = router.getControllerWithTag("MapStopsController")
    mapStopsController?.onActivityResult(requestCode, resultCode, data)
    super.onActivityResult(requestCode, resultCode, data)
  }
}
