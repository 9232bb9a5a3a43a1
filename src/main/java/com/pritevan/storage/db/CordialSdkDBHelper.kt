/*
 * Defines the SQLite schema for the SDK's local store and keeps it current. One shared helper
 * creates every table on a fresh install, migrates older database versions to version 13, and
 * keeps a trigger that caps how many rows the events table holds. Table and column names are
 * constants in the companion object so other code can build queries against them. The cap is read
 * from CordialApiConfiguration when the helper is built and is written into the trigger's SQL
 * text, so changing it later needs updateEventLimit to drop and recreate the trigger. Opening and
 * closing are synchronized on the single instance that getInstance returns.
 */
package com.pritevan.storage.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.pritevan.api.CordialApiConfiguration

/**
 * SQLiteOpenHelper calls onCreate when no database file exists and onUpgrade when the stored
 * version is below DATABASE_VERSION, each inside one transaction. A statement that throws rolls
 * back the whole step, and the stored version stays unchanged.
 */
class CordialSdkDBHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Read once, when the instance is constructed. Because getInstance keeps one instance, a later
     * change to the configuration's qty reaches the database only through updateEventLimit, which
     * stores the new value here before rebuilding the trigger SQL.
     */
    var eventLimit = CordialApiConfiguration.getInstance().qty

    /******************* ONCREATE *****************************************************************************/
    private val createEventsTableSql = "CREATE TABLE if not exists $TABLE_CUSTOM_EVENTS ($ID integer PRIMARY KEY autoincrement," +
            "$TIMESTAMP text," +
            "$EVENT_NAME text," +
            "$LONGITUDE double," +
            "$LATITUDE double," +
            "$PROPERTIES text," +
            "$MC_ID text)"


    /**
     * ATTR and SUBSCRIBE_STATUS are also added by ALTER in the upgrade branches for versions 2 to
     * 5, so a column added here must get a matching ALTER step there too.
     */
    private val createSetContactTableSql = "CREATE TABLE if not exists $TABLE_SET_CONTACT ($ID integer PRIMARY KEY autoincrement," +
            "$PRIMARY_KEY text," +
            "$TOKEN text," +
            "$ATTR text," +
            "$SUBSCRIBE_STATUS text)"

    /**
     * Holds only an id and a PRIMARY_KEY value per row.
     */
    private val createContactLogoutTableSql =
            "CREATE TABLE if not exists $TABLE_CONTACT_LOGOUT ($ID integer PRIMARY KEY autoincrement,$PRIMARY_KEY text)"

    /**
     * Uses the same column set as the order cart items table below, except for ORDER_ID. Code that
     * reads or writes either table can share column constants but not the full column list.
     */
    private val createContactCartItemsTableSql = "CREATE TABLE if not exists $TABLE_CONTACT_CART_ITEMS ($ID integer PRIMARY KEY autoincrement," +
            "$PRODUCT_ID text," +
            "$NAME text," +
            "$SKU text," +
            "$CATEGORY text," +
            "$URL text," +
            "$DESCRIPTION text," +
            "$QTY int," +
            "$ITEM_PRICE double," +
            "$SALE_PRICE double," +
            "$TIMESTAMP text," +
            "$ATTR text," +
            "$IMAGES text," +
            "$PROPERTIES text)"

    /**
     * MC_ID and MC_TAP_TIME are part of the fresh schema, but upgrades from versions 4 to 9 add
     * them by ALTER. Both places must stay in step when columns change.
     */
    private val createContactCartOrderTableSql = "CREATE TABLE if not exists $TABLE_CONTACT_ORDER ($ID integer PRIMARY KEY autoincrement," +
            "$MC_ID text," +
            "$MC_TAP_TIME text," +
            "$ORDER_ID text," +
            "$STATUS text," +
            "$STORE_ID text," +
            "$CUSTOMER_ID text," +
            "$PURCHASE_DATE text," +
            "$SHIPPING_NAME text," +
            "$SHIPPING_ADDRESS text," +
            "$SHIPPING_CITY text," +
            "$SHIPPING_STATE text," +
            "$SHIPPING_POSTAL_CODE text," +
            "$SHIPPING_COUNTRY text," +
            "$BILLING_NAME text," +
            "$BILLING_ADDRESS text," +
            "$BILLING_CITY text," +
            "$BILLING_STATE text," +
            "$BILLING_POSTAL_CODE text," +
            "$BILLING_COUNTRY text," +
            "$TAX int," +
            "$SHIPPING_AND_HANDLING text," +
            "$PROPERTIES text)"

    /**
     * Same columns as the cart items table plus ORDER_ID, the same column name the order table
     * holds.
     */
    private val createContactOrderCartItemsTableSql = "CREATE TABLE if not exists $TABLE_CONTACT_ORDER_CART_ITEMS ($ID integer PRIMARY KEY autoincrement," +
            "$PRODUCT_ID text," +
            "$NAME text," +
            "$SKU text," +
            "$CATEGORY text," +
            "$URL text," +
            "$DESCRIPTION text," +
            "$QTY int," +
            "$ITEM_PRICE double," +
            "$SALE_PRICE double," +
            "$TIMESTAMP text," +
            "$ATTR text," +
            "$IMAGES text," +
            "$PROPERTIES text," +
            "$ORDER_ID text)"

    /**
     * Builds a BEFORE INSERT row trigger; SQLite defaults to BEFORE when no timing is given. When
     * the table already holds eventLimit or more rows, it deletes the rows with the lowest ids
     * until eventLimit - 1 remain, so the new row brings the count back to eventLimit. Example:
     * with eventLimit 100 and 100 rows, 100 > 99 fires, 100 - 99 = 1 oldest row is deleted, and
     * the insert leaves 100. With eventLimit 0 or below, the condition always holds and the limit
     * covers every row, so each insert first empties the table.
     */
    private fun createEventLimitTriggerSql(): String {
        return "CREATE TRIGGER $TRIGGER_CUSTOM_EVENTS_LIMIT " +
                "INSERT ON $TABLE_CUSTOM_EVENTS " +
                "WHEN (select count(*) from $TABLE_CUSTOM_EVENTS) > " + (eventLimit - 1) + " " +
                "BEGIN " +
                "DELETE FROM $TABLE_CUSTOM_EVENTS WHERE $TABLE_CUSTOM_EVENTS.$ID IN  " +
                "(SELECT $TABLE_CUSTOM_EVENTS.$ID FROM $TABLE_CUSTOM_EVENTS ORDER BY $TABLE_CUSTOM_EVENTS.$ID limit " +
                "(select count(*) -" + (eventLimit - 1) + " from $TABLE_CUSTOM_EVENTS ));" +
                "END;"
    }

    /**
     * Has no IF EXISTS, so this throws when the trigger is absent. onCreate and the upgrade
     * branches for versions 1 to 4 are the places that create it.
     */
    private val dropEventLimitTriggerSql = "DROP TRIGGER $TRIGGER_CUSTOM_EVENTS_LIMIT"

    /****************** INAPP_MESSAGE *********************************************************************/
    private val createFetchInAppMessageTableSql = "CREATE TABLE if not exists $TABLE_FETCH_IN_APP_MESSAGE ($ID integer PRIMARY KEY autoincrement," +
            "$MC_ID text," +
            "$IN_APP_MESSAGE_TYPE text," +
            "$EXPIRATION_TIME text," +
            "$TIME_IN_MILLIS int," +
            "$URL text," +
            "$URL_EXPIRE_AT text)"

    /**
     * IS_IN_APP_MESSAGE_SHOWN is added by ALTER for databases at versions 7 to 9. Upgrades from 5
     * and 6 create this table whole, so they already get the column.
     */
    private val createInAppMessageTableSql = "CREATE TABLE if not exists $TABLE_IN_APP_MESSAGE ($ID integer PRIMARY KEY autoincrement," +
            "$MC_ID text," +
            "$IN_APP_MESSAGE_HTML text," +
            "$IN_APP_MESSAGE_TYPE text," +
            "$TOP int," +
            "$START int," +
            "$BOTTOM int," +
            "$END int," +
            "$EXPIRATION_TIME text," +
            "$TIME_IN_MILLIS int," +
            "$IS_IN_APP_MESSAGE_SHOWN int)"
    /******************** INBOX **************************/

    private val createUpdateInboxMessageReadStatusTableSql =
            "CREATE TABLE if not exists $TABLE_UPDATE_INBOX_MESSAGE_READ_STATUS ($ID integer PRIMARY KEY autoincrement," +
                    "$PRIMARY_KEY text," +
                    "$MARK_AS_READ_IDS text," +
                    "$MARK_AS_UNREAD_IDS text)"

    /**
     * Stores the PRIMARY_KEY value next to the MC_ID for each row.
     */
    private val createDeleteInboxMessageTableSql =
            "CREATE TABLE if not exists $TABLE_DELETE_INBOX_MESSAGE ($ID integer PRIMARY KEY autoincrement,$PRIMARY_KEY text,$MC_ID text)"


    /**
     * MC_ID is the primary key, so the table holds at most one row per message id, and a second
     * insert with the same id hits a uniqueness conflict. SQLite stores boolean columns with
     * numeric affinity, so IS_READ is read back as a number.
     */
    private val createInboxMessageTableSql = "CREATE TABLE if not exists $TABLE_INBOX_MESSAGE ($MC_ID text PRIMARY KEY," +
            "$IS_READ boolean," +
            "$SENT_AT text," +
            "$URL text," +
            "$URL_EXPIRE_AT text," +
            "$INBOX_PREVIEW_DATA text)"

    /**
     * Keyed by MC_ID like the inbox message table, so each message has at most one content row.
     * SIZE and TIME_IN_MILLIS are stored as integers next to the content.
     */
    private val createInboxMessageContentTableSql = "CREATE TABLE if not exists $TABLE_INBOX_MESSAGE_CONTENT ($MC_ID text PRIMARY KEY," +
            "$INBOX_MESSAGE_CONTENT text," +
            "$TIME_IN_MILLIS int," +
            "$SIZE int)"

    /**
     * A single-column table, so each MC_ID appears at most once.
     */
    private val createInAppMessageToDeleteTableSql =
            "CREATE TABLE if not exists $TABLE_IN_APP_MESSAGE_TO_DELETE ($MC_ID text PRIMARY KEY)"

    /**
     * Unlike the other tables, ID here is text and is the primary key rather than an autoincrement
     * integer.
     */
    private val createNotificationCategoryTableSql =
            "CREATE TABLE if not exists $TABLE_NOTIFICATION_CATEGORY ($ID text PRIMARY KEY,$NAME text,$DESCRIPTION text,$STATE boolean)"


    /**
     * Runs only when no database file exists. It builds the version-13 schema directly, so no
     * onUpgrade branch runs on a fresh install. The trigger is created after the events table
     * because CREATE TRIGGER needs its table to exist.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL(createEventsTableSql)
        sqLiteDatabase.execSQL(createSetContactTableSql)
        sqLiteDatabase.execSQL(createContactLogoutTableSql)
        sqLiteDatabase.execSQL(createContactCartItemsTableSql)
        sqLiteDatabase.execSQL(createContactCartOrderTableSql)
        sqLiteDatabase.execSQL(createContactOrderCartItemsTableSql)
        sqLiteDatabase.execSQL(createEventLimitTriggerSql())
        sqLiteDatabase.execSQL(createFetchInAppMessageTableSql)
        sqLiteDatabase.execSQL(createInAppMessageTableSql)
        sqLiteDatabase.execSQL(createUpdateInboxMessageReadStatusTableSql)
        sqLiteDatabase.execSQL(createDeleteInboxMessageTableSql)
        sqLiteDatabase.execSQL(createInboxMessageTableSql)
        sqLiteDatabase.execSQL(createInboxMessageContentTableSql)
        sqLiteDatabase.execSQL(createInAppMessageToDeleteTableSql)
        sqLiteDatabase.execSQL(createNotificationCategoryTableSql)
    }

    /**
     * Sets the field first because createEventLimitTriggerSql reads it, then replaces the trigger.
     * Rows already above a lowered cap stay until the next insert. Example: lowering 100 to 10
     * with 100 rows stored, the next insert deletes 100 - 9 = 91 oldest rows and then adds one,
     * leaving 10. It opens the writable database, so it can block on disk I/O.
     */
    fun updateEventLimit(qty: Int) {
        eventLimit = qty
        val db = writableDatabase
        db.execSQL(dropEventLimitTriggerSql)
        db.execSQL(createEventLimitTriggerSql())
    }

    /**
     * Each branch is a complete path from that one old version straight to version 13; Kotlin's
     * when does not fall through. A new schema change must therefore be added to every branch
     * whose version predates it, plus a new branch for the old current version. Creates use if not
     * exists and do nothing on existing tables, while ALTER TABLE ADD COLUMN throws on a column
     * that is already there. newVersion is not read, and old versions without a branch fall to the
     * empty else.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        when (oldVersion) {
            // A version-1 database has the events table but no other table this code creates. Its
            // missing event columns come in by ALTER, and every other table is created whole with
            // today's columns. That is why setcontact needs no ATTR or SUBSCRIBE_STATUS step here.
            1 -> {
                sqLiteDatabase?.execSQL(createSetContactTableSql)
                sqLiteDatabase?.execSQL(createContactLogoutTableSql)
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + MC_ID + " TEXT")
                sqLiteDatabase?.execSQL(createContactCartItemsTableSql)
                sqLiteDatabase?.execSQL(createContactCartOrderTableSql)
                sqLiteDatabase?.execSQL(createContactOrderCartItemsTableSql)
                // The trigger text uses the eventLimit value this instance read from the
                // configuration when it was built.
                sqLiteDatabase?.execSQL(createEventLimitTriggerSql())
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + LONGITUDE + " DOUBLE")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + LATITUDE + " DOUBLE")
                sqLiteDatabase?.execSQL(createFetchInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // setcontact must already exist here, because its two later columns are added by
            // ALTER. Its create statement would be skipped by if not exists and would not add
            // them.
            2 -> {
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + MC_ID + " TEXT")
                sqLiteDatabase?.execSQL(createContactCartItemsTableSql)
                sqLiteDatabase?.execSQL(createContactCartOrderTableSql)
                sqLiteDatabase?.execSQL(createContactOrderCartItemsTableSql)
                sqLiteDatabase?.execSQL(createEventLimitTriggerSql())
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + LONGITUDE + " DOUBLE")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + LATITUDE + " DOUBLE")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_SET_CONTACT + " ADD COLUMN " + ATTR + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_SET_CONTACT + " ADD COLUMN " + SUBSCRIBE_STATUS + " TEXT")
                sqLiteDatabase?.execSQL(createFetchInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // Same steps as branch 2 without the events MC_ID column, so a version-3 events table
            // must already have MC_ID. Adding it again would throw a duplicate-column error.
            3 -> {
                sqLiteDatabase?.execSQL(createContactCartItemsTableSql)
                sqLiteDatabase?.execSQL(createContactCartOrderTableSql)
                sqLiteDatabase?.execSQL(createContactOrderCartItemsTableSql)
                sqLiteDatabase?.execSQL(createEventLimitTriggerSql())
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + LONGITUDE + " DOUBLE")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + LATITUDE + " DOUBLE")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_SET_CONTACT + " ADD COLUMN " + ATTR + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_SET_CONTACT + " ADD COLUMN " + SUBSCRIBE_STATUS + " TEXT")
                sqLiteDatabase?.execSQL(createFetchInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // The cart tables are expected to exist from version 4 on, so the order table gets
            // MC_ID and MC_TAP_TIME by ALTER instead of by its create statement.
            4 -> {
                sqLiteDatabase?.execSQL(createEventLimitTriggerSql())
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + LONGITUDE + " DOUBLE")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CUSTOM_EVENTS + " ADD COLUMN " + LATITUDE + " DOUBLE")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_SET_CONTACT + " ADD COLUMN " + ATTR + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_SET_CONTACT + " ADD COLUMN " + SUBSCRIBE_STATUS + " TEXT")
                sqLiteDatabase?.execSQL(createFetchInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageTableSql)
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_ID + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_TAP_TIME + " TEXT")
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // The trigger and the location columns are not added here, so a version-5 database
            // must already have them. Plain CREATE TRIGGER would throw on a duplicate.
            5 -> {
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_SET_CONTACT + " ADD COLUMN " + ATTR + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_SET_CONTACT + " ADD COLUMN " + SUBSCRIBE_STATUS + " TEXT")
                sqLiteDatabase?.execSQL(createFetchInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageTableSql)
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_ID + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_TAP_TIME + " TEXT")
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // From version 6, setcontact is expected to have ATTR and SUBSCRIBE_STATUS. The in-app
            // tables are still created whole.
            6 -> {
                sqLiteDatabase?.execSQL(createFetchInAppMessageTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageTableSql)
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_ID + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_TAP_TIME + " TEXT")
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // From version 7, the in-app message table and the fetch table are expected to exist.
            // Their newer columns come by ALTER, while the inbox tables are still created whole.
            7 -> {
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_ID + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_TAP_TIME + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_IN_APP_MESSAGE + " ADD COLUMN " + IS_IN_APP_MESSAGE_SHOWN + " INT")
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_FETCH_IN_APP_MESSAGE + " ADD COLUMN " + URL + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_FETCH_IN_APP_MESSAGE + " ADD COLUMN " + URL_EXPIRE_AT + " TEXT")
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // A version-8 order table may or may not have MC_ID, so columnExists guards that ALTER
            // against a duplicate-column error. MC_TAP_TIME is added without a check.
            8 -> {
                if (!columnExists(sqLiteDatabase, MC_ID)) {
                    sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_ID + " TEXT")
                }
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_TAP_TIME + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_IN_APP_MESSAGE + " ADD COLUMN " + IS_IN_APP_MESSAGE_SHOWN + " INT")
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_FETCH_IN_APP_MESSAGE + " ADD COLUMN " + URL + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_FETCH_IN_APP_MESSAGE + " ADD COLUMN " + URL_EXPIRE_AT + " TEXT")
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // Both order columns are checked here, so either may already be present at version 9
            // without breaking the migration.
            9 -> {
                if (!columnExists(sqLiteDatabase, MC_ID)) {
                    sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_ID + " TEXT")
                }
                if (!columnExists(sqLiteDatabase, MC_TAP_TIME)) {
                    sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_CONTACT_ORDER + " ADD COLUMN " + MC_TAP_TIME + " TEXT")
                }
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_IN_APP_MESSAGE + " ADD COLUMN " + IS_IN_APP_MESSAGE_SHOWN + " INT")
                sqLiteDatabase?.execSQL(createUpdateInboxMessageReadStatusTableSql)
                sqLiteDatabase?.execSQL(createDeleteInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageTableSql)
                sqLiteDatabase?.execSQL(createInboxMessageContentTableSql)
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_FETCH_IN_APP_MESSAGE + " ADD COLUMN " + URL + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_FETCH_IN_APP_MESSAGE + " ADD COLUMN " + URL_EXPIRE_AT + " TEXT")
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // At version 10 only the fetch table's URL columns and the two newest tables are
            // missing.
            10 -> {
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_FETCH_IN_APP_MESSAGE + " ADD COLUMN " + URL + " TEXT")
                sqLiteDatabase?.execSQL("ALTER TABLE " + TABLE_FETCH_IN_APP_MESSAGE + " ADD COLUMN " + URL_EXPIRE_AT + " TEXT")
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // The in-app delete table and the notification category table are still missing at
            // version 11.
            11 -> {
                sqLiteDatabase?.execSQL(createInAppMessageToDeleteTableSql)
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            // Only the notification category table is missing at version 12.
            12 -> {
                sqLiteDatabase?.execSQL(createNotificationCategoryTableSql)
            }
            else -> {}
        }
    }

    /**
     * Synchronized on the helper instance, so threads sharing the singleton open, reuse or close
     * the connection one at a time.
     */
    @Synchronized
    override fun getWritableDatabase(): SQLiteDatabase {
        return super.getWritableDatabase()
    }

    @Synchronized
    override fun getReadableDatabase(): SQLiteDatabase {
        return super.getReadableDatabase()
    }

    /**
     * Shares the lock with both getters, so a close cannot run while another thread is in the
     * middle of opening the database.
     */
    @Synchronized
    override fun close() {
        super.close()
    }

    /**
     * Holds the singleton, the schema version and every table, trigger and column name. Other code
     * builds its queries from these names.
     */
    companion object {
        /**
         * Name of the file on disk. A different name opens a separate, fresh database.
         */
        private const val DATABASE_NAME = "cordialSdkDB.db"
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as
         * oldVersion. A branch for 13 must then exist, or an existing version-13 database reaches
         * the empty else and gets none of the new changes.
         */
        private const val DATABASE_VERSION = 13

        /**
         * Created on the first getInstance call and kept for the life of the process.
         */
        private var sInstance: CordialSdkDBHelper? = null
        /**
         * Synchronized on the companion, so two threads making the first call cannot each build a
         * helper. Only the first call's context is used; later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): CordialSdkDBHelper {
            if (sInstance == null) {
                sInstance = CordialSdkDBHelper(context)
            }
            return sInstance as CordialSdkDBHelper
        }

        /**************** SET CONTACT **************************************************************************************/
        const val TABLE_SET_CONTACT = "setcontact"

        /**************** CONTACT LOGOUT **************************************************************************************/
        const val TABLE_CONTACT_LOGOUT = "contactlogout"

        /**************** CONTACT CART ITEMS **************************************************************************************/
        const val TABLE_CONTACT_CART_ITEMS = "contactcartitems"

        /**************** CONTACT ORDER CART ITEMS **************************************************************************************/
        const val TABLE_CONTACT_ORDER_CART_ITEMS = "contactordercartitems"

        /**************** CONTACT ORDER **************************************************************************************/
        const val TABLE_CONTACT_ORDER = "contactcartorder"

        /**************** CUSTOM EVENTS **************************************************************************************/
        const val TABLE_CUSTOM_EVENTS = "events"

        /**************** TRIGGER CUSTOM EVENTS LIMIT **************************************************************************************/
        const val TRIGGER_CUSTOM_EVENTS_LIMIT = "triggercustomeventslimit"

        /**************** INAPP MESSAGE **************************************************************************************/
        const val TABLE_FETCH_IN_APP_MESSAGE = "fetchinappmessage"
        /**
         * These string values are the table names stored in the schema. Changing one makes the
         * code look for a table that existing databases don't have, since onUpgrade has no rename
         * step.
         */
        const val TABLE_IN_APP_MESSAGE = "inappmessage"

        /**
         * Both tables store a PRIMARY_KEY per row; the read status table keeps its id lists as
         * text columns.
         */
        const val TABLE_UPDATE_INBOX_MESSAGE_READ_STATUS = "updateinboxmessagereadstatus"
        const val TABLE_DELETE_INBOX_MESSAGE = "deleteinboxmessage"

        /**
         * Both tables are keyed by MC_ID rather than by ID.
         */
        const val TABLE_INBOX_MESSAGE = "inboxmessage"
        const val TABLE_INBOX_MESSAGE_CONTENT = "inboxmessagecontent"

        /**
         * Its only column, MC_ID, is also its primary key.
         */
        const val TABLE_IN_APP_MESSAGE_TO_DELETE = "inappmessagetodelete"

        /**
         * Its rows are keyed by the text column ID.
         */
        const val TABLE_NOTIFICATION_CATEGORY = "notificationcategory"

        /*************** COLUMNS */
        const val ID = "_id"
        /**
         * Column values, not constant names, are what existing databases store. Several constants,
         * such as TIMESTAMP, URL, NAME, ATTR and PROPERTIES, name columns in more than one table,
         * so changing one value touches all of those tables.
         */
        const val TIMESTAMP = "TIMESTAMP"
        const val EVENT_NAME = "EVENT_NAME"
        const val PROPERTIES = "PROPERTIES"
        const val PRIMARY_KEY = "PRIMARY_KEY"
        const val TOKEN = "TOKEN"
        /**
         * MC_ID appears in the events, order, fetch, in-app, inbox and delete tables, and is the
         * primary key of three of them.
         */
        const val MC_ID = "MC_ID"
        const val MC_TAP_TIME = "MC_TAP_TIME"

        //ITEMS
        const val PRODUCT_ID = "PRODUCT_ID"
        const val NAME = "NAME"
        const val SKU = "SKU"
        const val CATEGORY = "CATEGORY"
        /**
         * URL is a column of the cart item tables, the fetch in-app table and the inbox message
         * table.
         */
        const val URL = "URL"
        const val DESCRIPTION = "DESCRIPTION"
        const val QTY = "QTY"
        const val ITEM_PRICE = "ITEM_PRICE"
        const val SALE_PRICE = "SALE_PRICE"

        //SHARED
        const val ATTR = "ATTR"
        const val IMAGES = "IMAGES"

        //ORDER
        const val ORDER_ID = "ORDER_ID"
        const val STATUS = "STATUS"
        const val STORE_ID = "STORE_ID"
        const val CUSTOMER_ID = "CUSTOMER_ID"
        const val PURCHASE_DATE = "PURCHASE_DATE"
        const val SHIPPING_NAME = "SHIPPING_NAME"
        const val SHIPPING_ADDRESS = "SHIPPING_ADDRESS"
        const val SHIPPING_CITY = "SHIPPING_CITY"
        const val SHIPPING_STATE = "SHIPPING_STATE"
        const val SHIPPING_POSTAL_CODE = "SHIPPING_POSTAL_CODE"
        const val SHIPPING_COUNTRY = "SHIPPING_COUNTRY"
        const val BILLING_NAME = "BILLING_NAME"
        const val BILLING_ADDRESS = "BILLING_ADDRESS"
        const val BILLING_CITY = "BILLING_CITY"
        const val BILLING_STATE = "BILLING_STATE"
        const val BILLING_POSTAL_CODE = "BILLING_POSTAL_CODE"
        const val BILLING_COUNTRY = "BILLING_COUNTRY"
        const val SHIPPING_AND_HANDLING = "SHIPPING_AND_HANDLING"
        const val TAX = "TAX"
        /**
         * The events table has these two columns in the fresh schema; the upgrades from versions 1
         * to 4 add them by ALTER.
         */
        const val LONGITUDE = "LONGITUDE"
        const val LATITUDE = "LATITUDE"

        //SUBSCRIBE_STATUS
        const val SUBSCRIBE_STATUS = "SUBSCRIBE_STATUS"

        //IN_APP
        const val IN_APP_MESSAGE_HTML = "IN_APP_MESSAGE_HMTL"
        /**
         * Shared by the fetch table and the in-app message table.
         */
        const val IN_APP_MESSAGE_TYPE = "IN_APP_MESSAGE_TYPE"
        const val TOP = "TOP"
        const val START = "START"
        const val BOTTOM = "BOTTOM"
        /**
         * TOP, START, BOTTOM and END are integer columns of the in-app message table only.
         */
        const val END = "END"
        const val EXPIRATION_TIME = "EXPIRATION_TIME"
        /**
         * Declared int in the fetch, in-app and content tables. SQLite stores integers of up to 64
         * bits in such columns, so millisecond values fit.
         */
        const val TIME_IN_MILLIS = "TIME_IN_MILLIS"
        /**
         * Declared int, so a shown flag is stored as a number.
         */
        const val IS_IN_APP_MESSAGE_SHOWN = "IS_IN_APP_MESSAGE_SHOWN"

        //INBOX
        const val MARK_AS_READ_IDS = "MARK_AS_READ_IDS"
        const val MARK_AS_UNREAD_IDS = "MARK_AS_UNREAD_IDS"

        //Inbox Message
        const val IS_READ = "IS_READ"
        const val SENT_AT = "SENT_AT"
        /**
         * Appears in both the fetch in-app table and the inbox message table.
         */
        const val URL_EXPIRE_AT = "URL_EXPIRE_AT"
        const val INBOX_MESSAGE_CONTENT = "INBOX_MESSAGE_CONTENT"
        const val SIZE = "SIZE"
        const val CACHE_SIZE = "CACHE_SIZE"
        /**
         * A text column of the inbox message table.
         */
        const val INBOX_PREVIEW_DATA = "INBOX_PREVIEW_DATA"

        //Notification Categories
        const val STATE = "STATE"

        // Checks whether the contact order table already has the given column
        fun columnExists(db: SQLiteDatabase?, columnName: String): Boolean {
            // Stays false when db is null, since the safe calls then skip the query.
            var exists = false
            db?.rawQuery("PRAGMA table_info($TABLE_CONTACT_ORDER)", null)?.apply {
                // Positions the cursor on the first column row before the do-while reads it.
                moveToFirst()
                // Visits every row without stopping at a match; the comparison is case-sensitive,
                // so names must match the stored case exactly.
                do {
                    if (getString(1) == columnName) {
                        exists = true
                    }
                } while (moveToNext())
                // Closes the cursor after the loop has visited every row.
                close()
            }
            // True when any row named columnName. Branches 8 and 9 skip their ALTER on true, which
            // avoids a duplicate-column error.
            return exists
        }
    }
}
