package com.pritevan.feature.notification.permission.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.cordialsdk.databinding.ActivityEmptyBinding
import com.pritevan.feature.notification.category.util.NotificationCategoryUtil
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUISettings
import com.pritevan.feature.notification.permission.model.EducationalUiModeEnum
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.util.ActivityUtils

/**
 * An activity that requests the `POST_NOTIFICATIONS` permission from the user.
 *
 * If the permission is already granted, or the user has denied it too many times, the activity
 * finishes. Otherwise it either shows an educational UI explaining the purpose of notifications
 * before requesting the permission, or requests the permission directly.
 *
 * The educational UI is shown only once, unless it is configured to show until the user grants
 * the permission.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
internal class NotificationPermissionActivity : AppCompatActivity() {
    private var uiMode: EducationalUiModeEnum? = null
    private var settings: NotificationPermissionEducationalUISettings? = null
    private var categories: List<NotificationCategory>? = null
    lateinit var preferences: Preferences

    private val activityLauncher =
        registerForActivityResult(StartActivityForResult()) { handleActivityResult(it) }

    private val permissionLauncher =
        registerForActivityResult(RequestPermission()) { handlePermissionResult(it) }

    private fun handleActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            RESULT_OK -> {
                // Only RESULT_OK from the educational screen leads to the system permission
                // prompt. Any other result ends this activity without asking.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }

            RESULT_CANCELED -> {
                finish()
                return
            }

            else -> {
                finish()
                return
            }
        }
    }

    private fun handlePermissionResult(isGranted: Boolean?) {
        val key = PreferenceKeys.NOTIFICATION_PERMISSION_DENIED_COUNT
        // The counter grows only on refusal, and a grant leaves it unchanged. It stops at 2, the
        // same limit onCreate uses to finish at once.
        if (!isGranted!!) {
            val denyCount = preferences.getInt(key, 0) + 1
            if (denyCount <= 2) {
                // only save numbers up to 2 to prevent overfill
                preferences.put(key, denyCount)
            }
        }
        // This runs on grant and on denial alike, before finish.
        CordialApiConfiguration.getInstance().checkNotificationStatus()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preferences = Preferences(this)
        ActivityUtils.setStatusBarTransparent(this)

        // The extras are optional. Without the "bundle" entry, uiMode stays null rather than NONE,
        // so the last branch below still shows the educational UI.
        intent?.extras?.getBundle("bundle")?.let {
            uiMode = CordialApiConfiguration.getInstance().educationalUiMode
            settings = if (SDK_INT >= TIRAMISU) {
                it.getSerializable(
                    "notification_permission_educational_ui_settings",
                    NotificationPermissionEducationalUISettings::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("notification_permission_educational_ui_settings") as? NotificationPermissionEducationalUISettings
            }
            // Categories travel between the two activities as a JSON string and are rebuilt into a
            // list here.
            categories = NotificationCategoryUtil.getNotificationCategoriesFromJson(
                if (SDK_INT >= TIRAMISU) {
                    it.getSerializable(
                        "notification_categories",
                        String::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.getSerializable("notification_categories") as? String
                })
        }

        // finish if denied count reached the maximum
        if (preferences.getInt(PreferenceKeys.NOTIFICATION_PERMISSION_DENIED_COUNT, 0) >= 2) {
            finish()
            return
        }

        // Check the permission status
        when {
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED -> {
                // Permission already granted
                finish()
            }

            // This is true after an earlier refusal. Unless uiMode is NONE, the educational UI is
            // then shown, still subject to the once-only check in showEducationalUi.
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) && uiMode != EducationalUiModeEnum.NONE -> {
                // Explain why the app needs the permission
                showEducationalUi()
            }

            else -> {
                // With the mode NONE, the system prompt is shown directly and the educational
                // screen is skipped.
                if (uiMode != EducationalUiModeEnum.NONE) {
                    showEducationalUi()
                } else permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    private fun showEducationalUi() {
        // finish if educational UI is already showed and setting show until allowed is false
        if (preferences.getBoolean(PreferenceKeys.IS_NOTIFICATION_PERMISSION_EDUCATIONAL_UI_SHOWED, false) && settings?.showUntilAllowed != true) {
            finish()
            return
        }
        val intent = Intent(this, NotificationPermissionEducationUIActivity::class.java)
        val bundle = Bundle().apply {
            uiMode?.mode?.let { putString("notification_permission_educational_ui_mode", it) }
            settings?.let {
                putSerializable("notification_permission_educational_ui_settings", it)
            }
            categories?.let {
                putSerializable(
                    "notification_categories",
                    NotificationCategoryUtil.notificationCategoriesToJson(it)
                )
            }
        }
        intent.putExtra("bundle", bundle)
        activityLauncher.launch(intent)
        // The flag is set as soon as the launch is issued, not when that screen returns. Leaving
        // it early still counts as shown, so a later call finishes here unless showUntilAllowed is
        // true.
        preferences.put(PreferenceKeys.IS_NOTIFICATION_PERMISSION_EDUCATIONAL_UI_SHOWED, true)
    }
}
