/*
 * Shows a screen before the notification permission prompt, launched with a nested "bundle" extra
 * that carries a mode, display settings and a JSON list of categories. onCreate reads that bundle
 * and chooses either the built-in category layout or a caller-supplied one, and it cancels
 * straight away in any other case. In category mode a RecyclerView lists the categories, and the
 * settings may recolour the buttons and texts. Skip returns RESULT_CANCELED. OK collects each
 * row's checked state, sends the checked ids to the contact, recreates a channel for each
 * category, hands the list to the category use case and returns RESULT_OK.
 */
package com.pritevan.feature.notification.permission.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notifications.StoreCategoriesAction
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.cordialsdk.R
import com.pritevan.feature.notification.CordialNotificationChannel
import com.pritevan.feature.notification.category.util.NotificationCategoryUtil
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.model.NotificationCategoryId
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUISettings
import com.pritevan.feature.notification.permission.model.EducationalUiModeEnum
import com.pritevan.feature.upsertcontact.model.attributes.ArrayValue

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class NotificationPermissionEducationUIActivity : AppCompatActivity() {

    /**
     * Stays null when the intent has no "bundle" extra or findMode finds no match, and a null mode
     * ends in the cancel branch of onCreate.
     */
    private var mode: EducationalUiModeEnum? = null
    /**
     * Supplies layoutId for CUSTOM mode and an optional colour set for category mode.
     */
    private var settings: NotificationPermissionEducationalUISettings? = null
    private var categories: List<NotificationCategory>? = null
    /**
     * Created only in NOTIFICATION_CATEGORIES mode with non-null categories; while it is null,
     * onOkClicked finds no rows and goes straight to RESULT_OK.
     */
    private var adapter: NotificationCategoryAdapter? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Assigned in onCreate only after a layout is set; the early-return paths leave them
     * uninitialised, but no listener is bound on those paths.
     */
    lateinit var btnOk: Button
    lateinit var btnSkip: Button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.extras?.getBundle("bundle")?.let { bundle ->
            mode = EducationalUiModeEnum.findMode(
                bundle.getString("notification_permission_educational_ui_mode")
            )
            // On API 33 and above the typed getSerializable is used; the else branch casts with
            // as?, so a value of another type becomes null instead of throwing.
            settings = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("notification_permission_educational_ui_settings", NotificationPermissionEducationalUISettings::class.java)
            } else {
                bundle.getSerializable("notification_permission_educational_ui_settings") as? NotificationPermissionEducationalUISettings
            }
            // The categories arrive as a JSON string stored as a Serializable, not as a list, and
            // are parsed on the next step.
            val json: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("notification_categories", String::class.java)
            } else {
                bundle.getSerializable("notification_categories") as? String
            }
            categories = NotificationCategoryUtil.getNotificationCategoriesFromJson(json)
        }

        when (mode) {
            EducationalUiModeEnum.NOTIFICATION_CATEGORIES -> {
                setContentView(R.layout.activity_notification_educational_ui_default)
            }

            // A custom layout must contain R.id.btn_ok and R.id.btn_skip, because both are looked
            // up after this block. Without a layout id the screen cancels, as for an unknown mode.
            EducationalUiModeEnum.CUSTOM -> {
                settings?.layoutId?.let { settingsLayoutId ->
                    setContentView(settingsLayoutId)
                } ?: run {
                    setResult(RESULT_CANCELED, Intent())
                    finish()
                    return
                }
            }

            else -> {
                setResult(RESULT_CANCELED, Intent())
                finish()
                return
            }
        }

        btnOk = findViewById(R.id.btn_ok)
        btnSkip = findViewById(R.id.btn_skip)

        // This block is skipped in CUSTOM mode, so a custom layout keeps its own colours and gets
        // no list.
        if (mode == EducationalUiModeEnum.NOTIFICATION_CATEGORIES && categories != null) {
            recyclerView = findViewById(R.id.rv_notification_categories)
            adapter = NotificationCategoryAdapter(categories!!, settings?.color)

            recyclerView?.layoutManager = LinearLayoutManager(this)
            recyclerView?.adapter = adapter

            // accent and primary go through ContextCompat.getColor, so they must be colour
            // resource ids rather than ARGB values; the layout must also contain tv_title and
            // tv_desc.
            settings?.color?.let { color ->
                btnSkip.setBackgroundColor(ContextCompat.getColor(this, color.accent))
                btnSkip.setTextColor(ContextCompat.getColor(this, color.primary))

                btnOk.setBackgroundColor(ContextCompat.getColor(this, color.accent))
                btnOk.setTextColor(ContextCompat.getColor(this, color.primary))

                val tvTitle: TextView = findViewById(R.id.tv_title)
                tvTitle.setTextColor(ContextCompat.getColor(this, color.primary))

                val tvDesc: TextView = findViewById(R.id.tv_desc)
                tvDesc.setTextColor(ContextCompat.getColor(this, color.primary))
            }
        }

        bindClickListeners()

        // Zero for both animations turns off the transition when this screen opens; onPause does
        // the same when the screen is left.
        overridePendingTransition(0, 0)
    }

    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
    }

    private fun bindClickListeners() {
        btnSkip.setOnClickListener { onSkipClicked(it) }
        btnOk.setOnClickListener { onOkClicked(it) }
    }

    /**
     * Leaves the contact, the channels and the stored categories as they were.
     */
    private fun onSkipClicked(view: View?) {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    private fun onOkClicked(view: View?) {
        val categoriesWithState = mutableListOf<NotificationCategory>()

        // Every row is read from the adapter, also rows scrolled off screen.
        adapter?.items?.forEachIndexed { index, category ->
                    val isChecked = adapter!!.checked[index]
                    categoriesWithState.add(
                        NotificationCategory(
                            category.id,
                            category.name,
                            isChecked,
                            category.description
                        )
                    )
        }

        // With no categories, the contact, the channels and the stored categories are all left
        // untouched, yet the result is still RESULT_OK.
        if (categoriesWithState.isNotEmpty()) {
            // For example, rows A (checked) and B (unchecked) give checkedCategoryIds ["A"]; with
            // every row unchecked, an empty array is still sent.
            val checkedCategories =
                categoriesWithState.filter { category -> category.state }
            // The stored "<id>-<uuid>" ids, reduced to plain ids on the next line.
            val checkedStoredIds = checkedCategories.map { category -> category.id }
            val checkedCategoryIds = checkedStoredIds.map { storedId -> NotificationCategoryId.from(storedId).id }
            // update user contact with categories
            val contact = hashMapOf("crdl_notification_categories" to ArrayValue(checkedCategoryIds.toTypedArray()))

            CordialApi().upsertContact(contact)

            val channels = CordialNotificationChannel()
            val categoryList = mutableListOf<NotificationCategory>()

            // Unlike the contact update, every row is handled here, checked or not, and its state
            // goes into the rebuilt category.
            categoriesWithState.forEach { category ->
                val notificationCategoryId = NotificationCategoryId.from(category.id).id
                // The id is rebuilt from the plain id through NotificationCategoryId's constructor
                // and toString, while the original stored id is passed separately as the last
                // argument to recreateNotificationCategoryChannel.
                val notificationCategory = NotificationCategory(
                    id = NotificationCategoryId(notificationCategoryId).toString(),
                    name = category.name,
                    state = category.state,
                    description = category.description
                )

                categoryList.add(notificationCategory)

                channels.recreateNotificationCategoryChannel(this, notificationCategory, category.id)
            }

            // The injection is taken from the shared configuration instance, and
            // notificationCategoryInjection is a function that is called here to get the object
            // holding the use case.
            val injection = CordialApiConfiguration.instance.injection
            val notificationCategoryInjection = injection.notificationCategoryInjection.invoke()
            val notificationCategoryUseCase = notificationCategoryInjection.notificationCategoryUseCase
            // The use case receives the full categoryList, checked and unchecked rows alike,
            // wrapped in a StoreCategoriesAction.
            notificationCategoryUseCase.clearCategories(
                StoreCategoriesAction(notificationCategoryUseCase, categoryList)
            )
        }
        // Set before finish so that the launching screen receives the result.
        setResult(RESULT_OK, Intent())
        finish()
    }

}
