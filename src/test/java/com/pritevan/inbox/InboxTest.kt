/*
 * Exercises the inbox API against StandIn. Messages are posted to StandIn for one contact and read
 * back from its state: held messages, read flags, and content requests with their status. These
 * are compared with what CordialInboxMessageApi delivers and caches. Each API call answers through
 * callbacks, so outcome turns the first success or failure into a Result and waits for it. cached
 * waits on a flag instead, because a missing message comes back as null.
 */
package com.pritevan.inbox

import com.pritevan.api.C
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialInboxMessageApi
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest
import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper
import com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusDBHelper
import com.pritevan.testing.SdkTest
import com.pritevan.testing.StandIn
import com.pritevan.testing.settle
import com.pritevan.testing.waitUntil
import com.pritevan.util.TimeUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InboxTest : SdkTest() {

    private val inbox get() = CordialInboxMessageApi()


    /**
     * metadata is a JSON string holding the id as title, which the SDK exposes as previewData.
     * content defaults to a paragraph with the id, such as <p>m1</p>.
     */
    private fun message(id: String, day: Int, read: Boolean = false, content: String = "<p>$id</p>") =
        JSONObject().put("_id", id).put("sentAt", sentAt(day)).put("read", read).put("content", content)
            .put("metadata", "{\"title\":\"$id\"}")

    /**
     * %02d pads the day, so day 3 becomes 03 within one fixed month; a higher day is a newer
     * message.
     */
    private fun sentAt(day: Int) = "2024-05-%02dT10:00:00.000Z".format(day)

    private fun putMessages(vararg messages: JSONObject) {
        StandIn.call("POST", "/_standin/inbox/messages",
            JSONObject().put("contact", CONTACT).put("messages", JSONArray(messages.toList())).toString())
    }

    /** The contact's messages the stand-in holds, by mcID. */
    private fun held(): Map<String, JSONObject> =
        StandIn.state().optJSONObject("inbox")?.optJSONArray(CONTACT)?.let { a ->
            (0 until a.length()).associate { a.getJSONObject(it).getString("_id") to a.getJSONObject(it) }
        } ?: emptyMap()

    /**
     * The read flag of each held message, keyed by mcID.
     */
    private fun readFlags(): Map<String, Boolean> = held().mapValues { it.value.getBoolean("read") }

    /** The content requests that reached the stand-in, as "mcID:status". */
    private fun contentRequests(): List<String> =
        StandIn.state().optJSONArray("inboxContentFetches")?.let { a ->
            (0 until a.length()).map { a.getJSONObject(it).let { f -> "${f.getString("_id")}:${f.getInt("status")}" } }
        } ?: emptyList()

    /** Runs an inbox call and gives what first reached its onSuccess or its onFailure. */
    private fun <T> outcome(call: ((T) -> Unit, (String) -> Unit) -> Unit): Result<T> {
        // Only the first callback is kept, so a call that answers twice still yields its first
        // answer.
        var outcome: Result<T>? = null
        call({ if (outcome == null) outcome = Result.success(it) }, { if (outcome == null) outcome = Result.failure(Exception(it)) })
        waitUntil("the inbox call's answer") { outcome != null }
        return outcome!!
    }

    private fun page(pageRequest: PageRequest, filter: InboxFilterParams?) =
        outcome<Page<InboxMessage>> { ok, fail -> inbox.fetchInboxMessages(pageRequest, filter, ok, fail) }

    private fun content(mcID: String) = outcome<String> { ok, fail -> inbox.fetchInboxMessageContent(mcID, ok, fail) }

    /**
     * A done flag is needed because a missing message is reported as null, which alone cannot show
     * the callback ran.
     */
    private fun cached(mcID: String): InboxMessage? {
        var done = false
        var message: InboxMessage? = null
        inbox.getCachedInboxMessage(mcID) { message = it; done = true }
        waitUntil("the cached message") { done }
        return message
    }

    @Test
    fun fetchesAPageOfMessagesWithAReadFilter() {
        putMessages(message("m1", 1), message("m2", 2), message("m3", 3), message("m4", 4, read = true))

        // Before logIn, the page request fails with the not-registered error.
        assertEquals(C.FETCH_INBOX_CONTACT_IS_NOT_REGISTERED_ERROR,
            page(PageRequest(1, 2), InboxFilterParams(isRead = false)).exceptionOrNull()?.message)

        logIn(CONTACT)
        val page = page(PageRequest(1, 2), InboxFilterParams(isRead = false)).getOrThrow()

        // Three of the four messages are unread. Newest first with size 2 gives m3 and m2 on page
        // 1 with total 3. The last page is 2 (3 divided by 2, rounded up), so hasNext is true.
        assertEquals(listOf("m3", "m2"), page.content.map { it.mcID })
        assertEquals(listOf(1, 2, 2, 3), listOf(page.current, page.last, page.size, page.total))
        assertTrue(page.hasNext())
        assertFalse(page.content[0].isRead)
        assertEquals(sentAt(3), page.content[0].sentAt)
        // previewData is the metadata string exactly as posted.
        assertEquals("{\"title\":\"m3\"}", page.content[0].previewData)
        var stored: List<InboxMessage>? = null
        inbox.getCachedInboxMessages { stored = it }
        waitUntil("the stored messages") { stored != null }
        // Only the fetched page is stored; the ids are sorted because only membership is checked.
        assertEquals(listOf("m2", "m3"), stored!!.map { it.mcID }.sorted())
    }

    @Test
    fun fetchesOneMessageByMcID() {
        logIn(CONTACT)
        putMessages(message("m1", 1, read = true))

        val message = outcome<InboxMessage> { ok, fail -> inbox.fetchInboxMessage("m1", ok, fail) }.getOrThrow()
        assertEquals(listOf<Any?>("m1", true, sentAt(1), "{\"title\":\"m1\"}"),
            listOf(message.mcID, message.isRead, message.sentAt, message.previewData))
        // fetchInboxMessage also stores the message, so the cache can give it back.
        assertEquals("m1", cached("m1")?.mcID)

        val unknown = outcome<InboxMessage> { ok, fail -> inbox.fetchInboxMessage("nope", ok, fail) }
        // An unknown id fails with a message naming that id.
        assertEquals("No inbox message found with nope", unknown.exceptionOrNull()?.message)
    }

    @Test
    fun fetchesContentFromTheUrlThenFromTheCacheAndLeavesOversizedContentUncached() {
        logIn(CONTACT)
        // big is DEFAULT_MAX_CACHEABLE_INBOX_MESSAGE_CONTENT_SIZE plus 7 characters of tags, so it
        // is just over the cacheable size.
        val big = "<p>" + "x".repeat(C.DEFAULT_MAX_CACHEABLE_INBOX_MESSAGE_CONTENT_SIZE) + "</p>"
        putMessages(message("m1", 1, content = "<p>Hello</p>"), message("big", 2, content = big))

        assertEquals("<p>Hello</p>", content("m1").getOrThrow())
        assertEquals("<p>Hello</p>", content("m1").getOrThrow())
        // One request for two reads: the second m1 came from the content cache.
        assertEquals(listOf("m1:200"), contentRequests())

        assertEquals(big, content("big").getOrThrow())
        assertEquals(big, content("big").getOrThrow())
        // big reached StandIn both times, so oversized content was not cached.
        assertEquals(listOf("m1:200", "big:200", "big:200"), contentRequests())
    }

    @Test
    fun deletesAMessageAndOfflineDeletesAreSentWithTheCachedData() {
        logIn(CONTACT)
        putMessages(message("m1", 1), message("m2", 2), message("m3", 3))
        page(PageRequest(1, 10), null).getOrThrow()
        // Fetching the page and the content first puts m1 and its content in local storage, so the
        // delete has both to remove.
        content("m1").getOrThrow()

        inbox.deleteInboxMessage("m1")
        waitUntil("the stand-in to drop m1") { "m1" !in held() }
        waitUntil("the stored message to go") { cached("m1") == null }
        // the content went with it: nothing stored, and the hub no longer has the message
        assertEquals("No inbox message found with m1", content("m1").exceptionOrNull()?.message)

        // Offline, the three deletes are queued. After settle, StandIn still holds m2 and m3.
        online = false
        inbox.deleteInboxMessage("gone") // refused by the hub once sent, so it leaves the queue
        inbox.deleteInboxMessage("m2")
        inbox.deleteInboxMessage("m3")
        settle()
        assertEquals(setOf("m2", "m3"), held().keys)
        online = true
        CordialApi().setContact(CONTACT) // a contact set sends the cached data
        // Once sent, m2 and m3 disappear at StandIn and then from local storage.
        waitUntil("the queued deletes to reach the stand-in") { held().isEmpty() }
        waitUntil("the stored messages to go") { cached("m3") == null && cached("m2") == null }
    }

    @Test
    fun marksMessagesReadAndUnreadAndOfflineMarksAreSentLater() {
        logIn(CONTACT)
        putMessages(message("m1", 1), message("m2", 2, read = true))

        inbox.markInboxMessagesRead(listOf("m1"))
        inbox.markInboxMessagesUnread(listOf("m2"))
        // Online marks reach StandIn directly: m1 becomes read and m2 unread.
        waitUntil("the read flags to change") { readFlags() == mapOf("m1" to true, "m2" to false) }

        online = false
        // Offline marks are queued and leave StandIn unchanged until setContact sends them.
        inbox.markInboxMessagesUnread(listOf("m1", "m2"))
        inbox.markInboxMessagesRead(listOf("m2"))
        settle()
        assertEquals(mapOf("m1" to true, "m2" to false), readFlags())
        online = true
        CordialApi().setContact(CONTACT)
        // the later mark of m2 wins
        waitUntil("the queued marks to reach the stand-in") { readFlags() == mapOf("m1" to false, "m2" to true) }
    }

    @Test
    fun withoutNetworkTheFetchesFailWithTheirMessageWhileStoredContentIsStillDelivered() {
        logIn(CONTACT)
        putMessages(message("m1", 1), message("m2", 2))
        // The page and m1's content are fetched while online, so m1's content is in the cache
        // before the network goes.
        page(PageRequest(1, 10), null).getOrThrow()
        content("m1").getOrThrow()

        online = false
        assertEquals(C.NO_NETWORK_ERROR, page(PageRequest(1, 10), null).exceptionOrNull()?.message)
        assertEquals(C.NO_NETWORK_ERROR, outcome<InboxMessage> { ok, fail -> inbox.fetchInboxMessage("m2", ok, fail) }.exceptionOrNull()?.message)
        assertEquals(C.NO_NETWORK_ERROR, content("m2").exceptionOrNull()?.message)
        // m1's stored content is served offline with no new request, while m2's content was never
        // fetched and fails.
        assertEquals("<p>m1</p>", content("m1").getOrThrow())
        assertEquals(listOf("m1:200"), contentRequests())
    }

    @Test
    fun aStoredContentUrlThatExpiredOrIsRefusedIsRenewedByFetchingTheMessageAgain() {
        logIn(CONTACT)
        // urlLifetimeMs gives m1's content URL a 2 500 ms life at StandIn. Sleeping 2 600 ms of
        // real time lets it expire before the first content call.
        putMessages(message("m1", 1).put("urlLifetimeMs", 2500), message("m2", 2))
        page(PageRequest(1, 10), null).getOrThrow()

        Thread.sleep(2600)
        assertEquals("<p>m1</p>", content("m1").getOrThrow())
        // There is a single request, answered 200, so the expired URL itself was never requested;
        // the content came through a renewed URL.
        assertEquals(listOf("m1:200"), contentRequests())

        // After this call StandIn refuses the stored content URLs. m2's first request gets 403,
        // and after the message is fetched again a renewed URL gets 200.
        StandIn.call("POST", "/_standin/inbox/revoke-content-urls")
        assertEquals("<p>m2</p>", content("m2").getOrThrow())
        assertEquals(listOf("m1:200", "m2:403", "m2:200"), contentRequests())
    }

    @Test
    fun anExpiredJwtIsRenewedAndTheInboxRequestsGoThrough() {
        logIn(CONTACT)
        putMessages(message("m1", 1), message("m2", 2))
        // Every issued JWT is revoked, so the four calls below can only go through after a new JWT
        // is obtained.
        StandIn.revokeTokens()

        var page: Page<InboxMessage>? = null
        var message: InboxMessage? = null
        var failure: String? = null
        inbox.fetchInboxMessages(PageRequest(1, 10), null, { page = it }, { failure = it })
        inbox.fetchInboxMessage("m2", { message = it }, { failure = it })
        inbox.deleteInboxMessage("m1")
        inbox.markInboxMessagesRead(listOf("m2"))

        waitUntil("the page and the message after a new JWT") { page != null && message != null }
        // No call reported a failure to its callback.
        assertEquals(null, failure)
        // The delete may reach the stand-in before the page is fetched again
        assertEquals("m2", page!!.content.first().mcID)
        // m1 is gone and m2 is read, so both the delete and the mark went through.
        waitUntil("the delete and the read mark after a new JWT") { readFlags() == mapOf("m2" to true) }
    }

    @Test
    fun aFullContentCacheMakesRoomByDroppingTheOldestContent() {
        // Cache of 100 with a 60 limit per message. a (50) and b (50) fill it; c (30) needs room,
        // so a, the oldest, is dropped, leaving b and c (80). b is then served from the cache,
        // while a must be fetched again, giving four requests.
        config.inboxMessageCache.maxCacheSize = 100
        config.inboxMessageCache.maxCacheableMessageSize = 60
        logIn(CONTACT)
        putMessages(message("a", 1, content = "a".repeat(50)), message("b", 2, content = "b".repeat(50)),
            message("c", 3, content = "c".repeat(30)))

        listOf("a", "b", "c", "b", "a").forEach { content(it).getOrThrow() }

        assertEquals(listOf("a:200", "b:200", "c:200", "a:200"), contentRequests())
    }

    @Test
    fun emptyIdListsDeleteNothingFromTheStores() {
        var done = 0
        // Both deletes must still call back for an empty id list, or the wait for done == 2 never
        // ends.
        InboxMessageContentDBHelper().deleteInboxMessageContents(emptyList()) { done++ }
        UpdateInboxMessageReadStatusDBHelper().deleteUpdateInboxMessageReadStatusRequests(emptyList()) { done++ }
        waitUntil("both deletes to finish") { done == 2 }
    }

    @Test
    fun dateFiltersSelectMessagesSentStrictlyBetweenTheDates() {
        logIn(CONTACT)
        putMessages(message("m1", 1), message("m2", 2), message("m3", 3), message("m4", 4))

        // dateAfter is day 1 and dateBefore is day 4. Messages on those exact days are excluded,
        // leaving m3 and m2, newest first.
        val filter = InboxFilterParams(dateAfter = TimeUtils.getDate(sentAt(1), true), dateBefore = TimeUtils.getDate(sentAt(4), true))
        val page = page(PageRequest(1, 10), filter).getOrThrow()

        assertEquals(listOf("m3", "m2"), page.content.map { it.mcID })
    }

    companion object {
        const val CONTACT = "inbox-reader@example.com"
    }
}
