/*
 * Exposes one getter per local database access object, grouped into contact, in-app message, inbox
 * message and notification category data. None of the properties stores a value. Each read runs
 * its getter, which builds a new DBHelper and returns it through the matching Dao interface. Two
 * reads of the same property therefore give two separate objects, so feature injections that read
 * a property each hold their own helper rather than a shared one.
 */
package com.pritevan.dependency.injection

import com.pritevan.storage.db.dao.contactcart.ContactCartDBHelper
import com.pritevan.storage.db.dao.contactcart.ContactCartDao
import com.pritevan.storage.db.dao.contactlogout.UnsetContactDBHelper
import com.pritevan.storage.db.dao.contactlogout.UnsetContactDao
import com.pritevan.storage.db.dao.contactorder.ContactOrderDBHelper
import com.pritevan.storage.db.dao.contactorder.ContactOrderDao
import com.pritevan.storage.db.dao.event.EventDBHelper
import com.pritevan.storage.db.dao.event.EventDao
import com.pritevan.storage.db.dao.inappmessage.fetchinappmessage.FetchInAppMessageDBHelper
import com.pritevan.storage.db.dao.inappmessage.fetchinappmessage.FetchInAppMessageDao
import com.pritevan.storage.db.dao.inappmessage.inappmessagedata.InAppMessageDBHelper
import com.pritevan.storage.db.dao.inappmessage.inappmessagedata.InAppMessageDao
import com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete.InAppMessageToDeleteDBHelper
import com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete.InAppMessageToDeleteDao
import com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage.DeleteInboxMessageDBHelper
import com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage.DeleteInboxMessageDao
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDBHelper
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDao
import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper
import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDao
import com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusDBHelper
import com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusDao
import com.pritevan.storage.db.dao.notification.category.NotificationCategoryDBHelper
import com.pritevan.storage.db.dao.notification.category.NotificationCategoryDao
import com.pritevan.storage.db.dao.setcontact.SetContactDBHelper
import com.pritevan.storage.db.dao.setcontact.SetContactDao

/**
 * Holds no state of its own, so one instance can be passed to every feature injection; sharing it
 * does not make those injections share helper objects.
 */
internal class LocalStorageInjection {

    // Contact
    val setContactDao: SetContactDao?
        get() = SetContactDBHelper()
    /**
     * The type is nullable, but the getter always returns a newly built helper, so a read never
     * yields null.
     */
    val unsetContactDao: UnsetContactDao?
        get() = UnsetContactDBHelper()
    val eventDao: EventDao?
        get() = EventDBHelper()
    val contactCartDao: ContactCartDao?
        get() = ContactCartDBHelper()
    val contactOrderDao: ContactOrderDao?
        get() = ContactOrderDBHelper()

    // InAppMessages
    val inAppMessageDao: InAppMessageDao?
        get() = InAppMessageDBHelper()
    /**
     * Both in-app message injections read this property, and each read constructs a separate
     * FetchInAppMessageDBHelper.
     */
    val fetchInAppMessageDao: FetchInAppMessageDao?
        get() = FetchInAppMessageDBHelper()
    /**
     * Also read by both in-app message injections, so each of them gets its own
     * InAppMessageToDeleteDBHelper.
     */
    val inAppMessageToDeleteDao: InAppMessageToDeleteDao?
        get() = InAppMessageToDeleteDBHelper()

    // InboxMessages
    val inboxMessageDao: InboxMessageDao?
        get() = InboxMessageDBHelper()
    /**
     * DeleteInboxMessageInjection reads this alongside inboxMessageDao and deleteInboxMessageDao,
     * and each of those reads creates its own helper.
     */
    val inboxMessageContentDao: InboxMessageContentDao?
        get() = InboxMessageContentDBHelper()
    val deleteInboxMessageDao: DeleteInboxMessageDao?
        get() = DeleteInboxMessageDBHelper()
    /**
     * A new UpdateInboxMessageReadStatusDBHelper is created on every access, just like the other
     * properties.
     */
    val updateInboxMessageReadStatusDao: UpdateInboxMessageReadStatusDao?
        get() = UpdateInboxMessageReadStatusDBHelper()

    // Notification categories
    val notificationCategoriesDao: NotificationCategoryDao?
        get() = NotificationCategoryDBHelper()
}
