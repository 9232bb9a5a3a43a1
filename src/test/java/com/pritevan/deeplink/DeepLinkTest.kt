package com.pritevan.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.deeplink.DeepLinkHandlerActivity
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.deeplink.model.CordialDeepLinkOpenListener
import com.pritevan.feature.deeplink.model.DeepLinkAction
import com.pritevan.testing.SdkTest
import com.pritevan.testing.StandIn
import com.pritevan.testing.settle
import com.pritevan.testing.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DeepLinkTest : SdkTest() {

    /** What the host's listener was given. */
    class Opened(val link: CordialDeepLink, val fallback: Uri?)

    /**
     * Holds every listener call in order. Tests wait for it to be non-empty, and single() checks
     * the host was called exactly once.
     */
    private val opened = mutableListOf<Opened>()
    /**
     * While null, onComplete is never called, so the host gives the SDK no action. A test sets it
     * before opening a link to answer with that action.
     */
    private var answer: DeepLinkAction? = null

    override fun configure(config: CordialApiConfiguration) {
        config.vanityDomains = listOf("127.0.0.1")
        // A link whose fragment is web goes to the browser instead of the listener, as the
        // handler-activity test checks with #web.
        config.deepLinkWebOnlyFragments = listOf("web")
        config.deepLinkListener = object : CordialDeepLinkOpenListener {
            override fun appOpenViaDeepLink(
                context: Context?, cordialDeepLink: CordialDeepLink, fallBackUri: Uri?,
                onComplete: ((DeepLinkAction) -> Unit)?
            ) {
                opened += Opened(cordialDeepLink, fallBackUri)
                // onComplete is invoked only when a test has set answer, and only if the SDK
                // passed a callback.
                answer?.let { onComplete?.invoke(it) }
            }
        }
    }

    /** Events go out once the SDK's first JWT is there (no contact is set here). */
    @Before
    fun jwt() = waitForJwt()

    /** Puts a vanity link on the stand-in and gives its address. */
    private fun vanity(code: String, location: String, mcID: String? = null, isTest: Boolean = false): String {
        // isTest is always sent, but mcID only when given, so links without one carry no mcID key.
        val link = JSONObject().put("code", code).put("location", location).put("isTest", isTest)
        mcID?.let { link.put("mcID", it) }
        StandIn.call("POST", "/_standin/vanity", link.toString())
        // The code becomes the path segment that StandIn records in redirects when the SDK follows
        // the link.
        return "${StandIn.url}/v/$code"
    }

    /**
     * Codes of the vanity links StandIn redirected, in order, or empty when none was followed.
     */
    private fun redirects(): List<String> =
        StandIn.state().optJSONArray("redirects")?.let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("code") } }
            ?: emptyList()

    /**
     * Keeps only the SDK's own open events out of everything StandIn received.
     */
    private fun deepLinkEvents(): List<JSONObject> {
        val events = StandIn.state().optJSONArray("events") ?: JSONArray()
        return (0 until events.length()).map { events.getJSONObject(it) }.filter { it.getString("event") == "crdl_deep_link_open" }
    }

    @Test
    fun vanityLinkIsFollowedAttributedSentAndHandedToTheHost() {
        val link = vanity("sale", "https://shop.example.com/product/42", mcID = "mc-1")

        CordialApi().openDeepLink(link, "https://shop.example.com/")

        waitUntil("the listener") { opened.isNotEmpty() }
        assertEquals(listOf("sale"), redirects())
        assertEquals("https://shop.example.com/product/42", opened[0].link.uri.toString())
        assertEquals("https://shop.example.com/", opened[0].fallback.toString())
        assertEquals("mc-1", CordialApi().getMcID())
        waitUntil("crdl_deep_link_open") { deepLinkEvents().isNotEmpty() }
        val event = deepLinkEvents().single()
        assertEquals("https://shop.example.com/product/42", event.getJSONObject("properties").getString("deepLinkUrl"))
        assertEquals("mc-1", event.getString("mcID"))
    }

    @Test
    fun plainLinkGoesToTheHostAtOnce() {
        CordialApi().openDeepLink("https://shop.example.com/product/7")

        assertEquals("https://shop.example.com/product/7", opened.single().link.uri.toString())
        assertNull(opened[0].fallback)
        settle(300)
        assertEquals(emptyList<String>(), redirects())
    }

    @Test
    fun openInBrowserOpensTheLinkAndPutsThePreviousMcIdBack() {
        CordialApi().setMcID("mc-before")
        answer = DeepLinkAction.OPEN_IN_BROWSER
        val link = vanity("mail", "https://shop.example.com/cart", mcID = "mc-mail")

        CordialApi().openDeepLink(link)

        waitUntil("the listener") { opened.isNotEmpty() }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("$link?cookie-only=1", intent.data.toString())
        assertEquals("mc-before", CordialApi().getMcID())
    }

    @Test
    fun systemOpenedLinkIsHandedOnAndWebOnlyFragmentGoesToTheBrowser() {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.invalid/sale"))
        // The manifest must route this view intent to DeepLinkHandlerActivity; otherwise the
        // system-opened path is never reached.
        assertEquals(DeepLinkHandlerActivity::class.java.name, view.resolveActivity(app.packageManager).className)

        val activity = Robolectric.buildActivity(DeepLinkHandlerActivity::class.java, view).create().get()

        // The activity finishes during create. The listener call and the event come afterwards,
        // hence the waits.
        assertTrue(activity.isFinishing)
        waitUntil("the listener") { opened.isNotEmpty() }
        assertEquals("https://deeplink.invalid/sale", opened.single().link.uri.toString())
        waitUntil("crdl_deep_link_open") { deepLinkEvents().isNotEmpty() }

        val webOnly = Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplink.invalid/help#web"))
        assertTrue(Robolectric.buildActivity(DeepLinkHandlerActivity::class.java, webOnly).create().get().isFinishing)
        // The #web link starts a browser intent instead. Afterwards, opened and the event count
        // both stay at one, so neither the listener nor the event ran for it.
        assertEquals("https://deeplink.invalid/help#web", shadowOf(app).nextStartedActivity.data.toString())
        settle()
        assertEquals(1, opened.size)
        assertEquals(1, deepLinkEvents().size)
    }

    @Test
    fun redirectsStopAtTheLimit() {
        val final = vanity("d", "https://shop.example.com/end")
        val third = vanity("c", final)
        val second = vanity("b", third)
        val first = vanity("a", second)

        CordialApi().openDeepLink(first)

        waitUntil("the listener") { opened.isNotEmpty() }
        assertEquals(listOf("a", "b", "c"), redirects())
        assertEquals(final, opened.single().link.uri.toString())
        assertEquals("$first?cookie-only=1", opened[0].link.vanityUri.toString())
    }

    @Test
    fun testMessageKeepsItsMcIdOutAndAFailedHopOpensTheLinkReached() {
        val missing = "${StandIn.url}/v/missing"
        val link = vanity("preview", missing, mcID = "mc-test", isTest = true)

        CordialApi().openDeepLink(link)

        waitUntil("the listener") { opened.isNotEmpty() }
        assertEquals(listOf("preview", "missing"), redirects())
        assertEquals(missing, opened.single().link.uri.toString())
        assertNull(CordialApi().getMcID())
    }
}
