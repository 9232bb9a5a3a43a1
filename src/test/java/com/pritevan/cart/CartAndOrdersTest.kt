/*
 * Drives the cart and order features through the public API and checks what lands in
 * StandIn.state(), where entries are keyed by device id and primary key. Helpers build fixed
 * sample items and orders and compare them field by field against the JSON sent. cart() and
 * orders() give null until something is stored for that key. The tests cover a cart being replaced
 * and emptied, an order with attribution, offline caching until a JWT appears, orders held until a
 * contact is set, and revoked tokens. Each check waits with waitUntil, because the sends complete
 * asynchronously.
 */
package com.pritevan.cart

import com.pritevan.api.CordialApi
import com.pritevan.feature.sendcontactorder.model.Address
import com.pritevan.feature.sendcontactorder.model.Order
import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.testing.SdkTest
import com.pritevan.testing.StandIn
import com.pritevan.testing.settle
import com.pritevan.testing.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class CartAndOrdersTest : SdkTest() {

    /**
     * A getter, so every access builds a new Preferences over app and reads the values stored at
     * that moment.
     */
    private val prefs get() = Preferences(app)
    private val deviceId get() = CordialApi().getDeviceIdentifier()
    /** The cart the stand-in holds for this device and contact. */
    private fun cart(primaryKey: String = ""): JSONArray? =
        StandIn.state().optJSONObject("carts")?.optJSONArray("$deviceId/$primaryKey")

    /** The order requests the stand-in holds for this device and contact. */
    private fun orders(primaryKey: String): JSONArray? =
        StandIn.state().optJSONObject("orders")?.optJSONArray("$deviceId/$primaryKey")

    /**
     * The tests that call setContact directly store a push token with this first.
     */
    private fun pushToken() = prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-token")

    /**
     * Two units, both prices and two attributes, so every optional item field gets compared.
     */
    private fun shirt() = CartItem("shirt-1", "Shirt", "SKU-S", "Clothes", 2)
        .withItemPrice(19.99).withSalePrice(14.5).withAttr(mapOf("color" to "blue", "size" to "M"))

    /**
     * Has an item price but no sale price or attributes, so those fields must stay absent in what
     * is sent.
     */
    private fun socks() = CartItem("socks-1", "Socks", "SKU-K", "Clothes", 1).withItemPrice(3.25)

    /** An item with no prices. */
    private fun hat() = CartItem("hat-1", "Hat", "SKU-H", "Accessories", 1)

    /**
     * Status, store, customer and both addresses are identical for every order, so only the id,
     * items, tax and shipping tell orders apart.
     */
    private fun order(id: String, vararg items: CartItem) = Order(
        id, "placed", "store-1", "customer-1",
        Address("Ann", "1 Main St", "Springfield", "IL", "62701", "US"),
        Address("Bob", "2 Side Rd", "Shelbyville", "IL", "62565", "US"),
        items.toList()
    )

    /**
     * Optional prices are read as Number and widened to Double, so an integral JSON 3 still equals
     * 3.0. A missing key yields null, which matches an unset field.
     */
    private fun assertItem(expected: CartItem, sent: JSONObject) {
        assertEquals(expected.productId, sent.getString("productID"))
        assertEquals(expected.name, sent.getString("name"))
        assertEquals(expected.sku, sent.getString("sku"))
        assertEquals(expected.category, sent.getString("category"))
        assertEquals(expected.qty, sent.getInt("qty"))
        assertEquals(expected.timestamp, sent.getString("timestamp"))
        assertEquals(expected.itemPrice, sent.opt("itemPrice")?.let { (it as Number).toDouble() })
        assertEquals(expected.salePrice, sent.opt("salePrice")?.let { (it as Number).toDouble() })
        assertEquals(expected.attr, sent.optJSONObject("attr")?.let { a -> a.keys().asSequence().associateWith { a.getString(it) } })
    }

    private fun assertItems(expected: List<CartItem>, sent: JSONArray) {
        assertEquals(expected.size, sent.length())
        expected.forEachIndexed { i, item -> assertItem(item, sent.getJSONObject(i)) }
    }

    private fun assertAddress(expected: Address, sent: JSONObject) {
        assertEquals(
            listOf(expected.name, expected.address, expected.city, expected.state, expected.postalCode, expected.country),
            listOf("name", "address", "city", "state", "postalCode", "country").map { sent.getString(it) }
        )
    }

    private fun assertOrder(expected: Order, sent: JSONObject) {
        assertEquals(expected.orderId, sent.getString("orderID"))
        assertEquals(expected.status, sent.getString("status"))
        assertEquals(expected.storeId, sent.getString("storeID"))
        assertEquals(expected.customerId, sent.getString("customerID"))
        assertEquals(expected.purchaseDate, sent.getString("purchaseDate"))
        assertAddress(expected.shippingAddress, sent.getJSONObject("shippingAddress"))
        assertAddress(expected.billingAddress, sent.getJSONObject("billingAddress"))
        // a cached order's items come back from the join in no set order
        val items = sent.getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
        // Both sides are sorted by product id, so for shirt-1 and socks-1 the positions line up
        // whatever order the items came back in.
        assertItems(expected.items.sortedBy { it.productId }, JSONArray(items.sortedBy { it.getString("productID") }))
        // Read like item prices, so an order built without withTax, such as order-a, must have no
        // tax key at all.
        assertEquals(expected.tax, sent.opt("tax")?.let { (it as Number).toDouble() })
        assertEquals(expected.shippingAndHandling, sent.opt("shippingAndHandling")?.let { (it as Number).toDouble() })
    }

    @Test
    fun upsertContactCartSendsReplacesAndEmptiesTheCart() {
        waitForJwt()
        val items = listOf(shirt(), socks())
        // The one-item cart must replace the two-item one rather than add to it.
        CordialApi().upsertContactCart(items)
        waitUntil("the two-item cart") { cart()?.length() == 2 }
        assertItems(items, cart()!!)

        val later = listOf(hat())
        CordialApi().upsertContactCart(later)
        waitUntil("the one-item cart") { cart()?.length() == 1 }
        assertItems(later, cart()!!)

        CordialApi().upsertContactCart(emptyList())
        // length() == 0 needs the key present with an empty array; a missing cart gives null and
        // keeps waiting.
        waitUntil("the empty cart") { cart()?.length() == 0 }
    }

    @Test
    fun sendContactOrderSendsTheOrderWithItsAttribution() {
        logIn("buyer@example.com")
        // Set before the order, so the sent order carries mc-7 and the tap time stored with it.
        CordialApi().setMcID("mc-7")
        val order = order("order-1", shirt(), socks()).withTax(1.25).withShippingAndHandling(4.75)
        CordialApi().sendContactOrder(order)

        waitUntil("the order") { orders("buyer@example.com")?.length() == 1 }
        val sent = orders("buyer@example.com")!!.getJSONObject(0)
        assertEquals("mc-7", sent.getString("mcID"))
        assertEquals(prefs.getString(PreferenceKeys.MC_TAP_TIME), sent.getString("mcTapTime"))
        // Also requires a non-empty value, so an empty tap time in both places fails.
        assertFalse(sent.getString("mcTapTime").isEmpty())
        assertOrder(order, sent.getJSONObject("order"))
    }

    @Test
    fun offlineCartAndOrderAreCachedThenSentOnceAJwtIsSet() {
        online = false
        pushToken()
        // The JWT fetched on start is stored only once the main looper runs: none is held yet
        assertEquals("", prefs.getString(PreferenceKeys.JWT_TOKEN))
        CordialApi().setContact("pk-1")
        CordialApi().upsertContactCart(listOf(socks()))
        val cartItems = listOf(shirt(), hat())
        CordialApi().upsertContactCart(cartItems)
        val order = order("order-2", shirt(), hat()).withTax(2.5)
        CordialApi().sendContactOrder(order)

        // Even with a JWT stored, nothing may appear in the state while online is false.
        waitForJwt()
        settle()
        assertNull(StandIn.state().opt("carts"))
        assertNull(StandIn.state().opt("orders"))

        online = true
        // Only going online and then refreshing the JWT sends the cached cart and order.
        config.injection.sdkSecurityInjection().sdkSecurityUseCase.updateJWT()
        waitUntil("the cached cart and order") { cart("pk-1") != null && orders("pk-1") != null }
        // The extra settle gives a duplicate send time to arrive, so the count below would catch
        // it.
        settle(500)
        // only the latest cart was kept; prices come back as given, absent ones stay absent
        assertItems(cartItems, cart("pk-1")!!)
        assertEquals(1, orders("pk-1")!!.length())
        assertOrder(order, orders("pk-1")!!.getJSONObject(0).getJSONObject("order"))
    }

    @Test
    fun ordersBeforeLoginWaitForItAndKeepTheirOwnItemsAndAttribution() {
        pushToken()
        waitForJwt()
        val first = order("order-a", shirt(), socks())
        CordialApi().sendContactOrder(first)
        // Set after the first order, so only order-b carries mc-9, and order-a must have no mcID
        // or mcTapTime.
        CordialApi().setMcID("mc-9")
        val second = order("order-b", hat(), socks()).withShippingAndHandling(6.5)
        CordialApi().sendContactOrder(second)
        settle()
        assertNull(StandIn.state().opt("orders"))

        CordialApi().setContact("pk-2")
        // Setting the contact releases both orders in the order they were placed: index 0 is
        // order-a and index 1 is order-b.
        waitUntil("both orders") { orders("pk-2")?.length() == 2 }
        val sent = orders("pk-2")!!
        assertFalse(sent.getJSONObject(0).has("mcID"))
        assertFalse(sent.getJSONObject(0).has("mcTapTime"))
        assertOrder(first, sent.getJSONObject(0).getJSONObject("order"))
        assertEquals("mc-9", sent.getJSONObject(1).getString("mcID"))
        assertEquals(prefs.getString(PreferenceKeys.MC_TAP_TIME), sent.getJSONObject(1).getString("mcTapTime"))
        assertOrder(second, sent.getJSONObject(1).getJSONObject("order"))
    }

    @Test
    fun anOrderCachedWhileTheCachedOnesAreOutIsKeptForTheNextSend() {
        logIn("pk-4")
        online = false
        val first = order("order-4", shirt())
        CordialApi().sendContactOrder(first)
        settle()
        online = true
        val useCase = config.injection.sendContactOrderInjection().sendContactOrderUseCase
        useCase.sendOrderCachedData()
        // cached after the first was read from the cache, before its answer
        online = false
        val second = order("order-5", hat())
        CordialApi().sendContactOrder(second)
        online = true
        waitUntil("the first order") { orders("pk-4")?.length() == 1 }
        settle(500)

        // This second round has to deliver order-5, which shows the first round neither sent nor
        // deleted it.
        useCase.sendOrderCachedData()
        waitUntil("the second order") { orders("pk-4")?.length() == 2 }
        assertOrder(second, orders("pk-4")!!.getJSONObject(1).getJSONObject("order"))
    }

    @Test
    fun anExpiredJwtCachesAndResendsWithoutWipingTheCart() {
        logIn("pk-3")
        CordialApi().upsertContactCart(listOf(shirt()))
        waitUntil("the cart") { cart("pk-3")?.length() == 1 }

        // an empty cart refused for its JWT is cached as the marker and resent as an empty cart
        StandIn.revokeTokens()
        CordialApi().upsertContactCart(emptyList())
        waitUntil("the emptied cart") { cart("pk-3")?.length() == 0 }

        val newCart = listOf(socks())
        // A normal cart after the refused empty one must replace the emptied cart with one item.
        CordialApi().upsertContactCart(newCart)
        waitUntil("the new cart") { cart("pk-3")?.length() == 1 }

        // a cached order resent on a new JWT leaves the cart alone when no cart is cached
        StandIn.revokeTokens()
        val order = order("order-3", hat())
        CordialApi().sendContactOrder(order)
        waitUntil("the order") { orders("pk-3")?.length() == 1 }
        settle(500)
        assertOrder(order, orders("pk-3")!!.getJSONObject(0).getJSONObject("order"))
        // The cart still holds the socks cart from before the order, so resending the order sent
        // no empty cart.
        assertItems(newCart, cart("pk-3")!!)
    }
}
