// Stand-in backend routes (see StubServer.kt): each route the app's API interfaces declare and a
// job reaches, answering the JSON field names of the app's models.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

/** Where the app's payment web view expects an online payment to end. */
const val PAYMENT_RESULT = "https://payments.example/api/payment"

class Api(private val s: Store) {
    val routes = mutableListOf<Route>()

    private fun on(method: String, path: String, handler: Call.() -> Any) {
        routes += Route(method, path.split('/'), handler)
    }

    init {
        files()
        account()
        catalogue()
        favourites()
        cart()
        addresses()
        infos()
    }

    // ---- identity and shared views ----

    private fun Call.user(): User = userHeader?.toIntOrNull()?.let { s.users[it] } ?: throw ApiError(401, "login_required")

    private fun Call.uid(): Int = userHeader?.toIntOrNull()?.takeIf { it in s.users } ?: 0

    private fun Call.userJson(u: User) = obj(
        "id" to u.id.toString(), "name" to u.name, "username" to u.username, "email" to u.email,
        "phone" to u.phone, "photo" to url(u.photo.ifEmpty { "images/avatar.png" }), "type" to u.type
    )

    private fun Call.isFav(type: String, id: Int) = Fav(uid(), type, id) in s.favourites

    private fun Call.shopJson(shop: Shop, withCategories: Boolean = false) = obj(
        "id" to shop.id, "name" to shop.name.of(lang), "logo" to url(shop.logo), "ad_image" to url(shop.adImage),
        "shop_in_home" to shop.shopInHome, "ad_in_home" to shop.adInHome, "ad_in_search" to shop.adInSearch,
        "product_categories" to if (withCategories) shopCategories(shop) else emptyList(),
        "is_favourite" to isFav("shop", shop.id), "is_free_delivery" to shop.freeDelivery, "popup" to obj("image" to "")
    )

    private fun Call.shopCategories(shop: Shop) = s.seed.categories.mapNotNull { c ->
        val products = s.seed.products.filter { it.shopId == shop.id && it.categoryId == c.id }
        if (products.isEmpty()) null
        else obj(
            "id" to c.id, "name" to c.name.of(lang), "image" to url(c.image),
            "is_free_delivery" to if (shop.freeDelivery == 1 || products.all { it.freeDelivery == 1 }) 1 else 0
        )
    }

    private fun Call.category(c: Category) = obj("id" to c.id, "name" to c.name.of(lang), "image" to url(c.image))

    private fun Call.product(p: Product): JsonObject {
        val first = p.sizes.firstOrNull() ?: Variant()
        val shop = s.shop(p.shopId)
        return obj(
            "id" to p.id, "shop" to shopJson(shop), "product_category_id" to p.categoryId,
            "product_category" to category(s.category(p.categoryId)),
            "name" to p.name.of(lang), "description" to p.description.of(lang),
            "sizes" to p.sizes.map {
                obj("id" to it.id, "size" to it.size, "quantity" to it.quantity, "weight" to it.weight, "price" to it.price, "discount" to it.discount)
            },
            "ad_image" to url(p.images.firstOrNull().orEmpty()), "images" to p.images.map { url(it) },
            "price" to first.price, "sale_price" to first.unit, "discount" to first.discount,
            "gold" to p.gold.of(lang), "karat" to p.karat, "weight" to first.weight, "stone" to p.stone.of(lang),
            "ad_in_home" to p.adInHome, "ad_in_search" to p.adInSearch, "quantity" to p.sizes.sumOf { it.quantity },
            "is_favourite" to isFav("product", p.id), "has_check_size" to p.hasCheckSize, "has_size" to p.hasSize,
            "is_free_delivery" to if (p.freeDelivery == 1 || shop.freeDelivery == 1) 1 else 0, "popup" to obj("image" to "")
        )
    }

    /** The list filters: order, sizes, colors, karats (empty = no filter). */
    private fun Call.filtered(list: List<Product>): JsonArray {
        val sizes = ints(q("sizes"))
        val karats = ints(q("karats"))
        val colors = q("colors").split(',').map { it.trim().lowercase() }.filter { it.isNotEmpty() }
        val matching = list.filter { p ->
            (sizes.isEmpty() || p.sizes.any { it.size in sizes }) && (karats.isEmpty() || p.karat in karats) &&
                (colors.isEmpty() || p.gold.en.lowercase() in colors || p.gold.ar.lowercase() in colors)
        }
        val price = { p: Product -> p.sizes.firstOrNull()?.unit ?: 0.0 }
        val sorted = when (q("order")) {
            "new" -> matching.sortedByDescending { it.createdAt }
            "price_low_high" -> matching.sortedBy(price)
            "price_high_low" -> matching.sortedByDescending(price)
            else -> matching.sortedBy { it.rank }
        }
        return js(sorted.map { product(it) }) as JsonArray
    }

    private fun ints(list: String) = list.split(',').mapNotNull { it.trim().toIntOrNull() }

    private fun Call.addressJson(a: Address) = obj(
        "id" to a.id, "region" to a.region, "region_name" to (s.region(a.region)?.name?.of(lang) ?: ""),
        "strict" to a.strict, "street" to a.street, "building" to a.building, "avenu" to a.avenu,
        "floor" to a.floor, "department_number" to a.apartment
    )

    /** An open cart (order null) or an order, in the app's CartItem shape. */
    private fun Call.cartJson(cart: Cart, address: Address?, totals: Totals, order: Order?) = obj(
        "id" to cart.id, "api_user_id" to cart.userId.toString(),
        "civil_id_front" to url(order?.checkout?.civilFront ?: ""), "civil_id_back" to url(order?.checkout?.civilBack ?: ""),
        "civil_id_number" to (order?.checkout?.civilNumber ?: ""), "name" to (order?.checkout?.name ?: ""),
        "phone" to (order?.checkout?.phone ?: ""), "address" to address?.let { addressJson(it) },
        "cart_items" to cart.lines.map {
            obj(
                "id" to it.id, "cart_id" to cart.id, "product" to product(s.product(it.productId)),
                "product_size_id" to it.variantId, "quantity" to it.quantity, "price" to it.price,
                "status" to t("status_" + (order?.status ?: "pending")), "engraved_name" to it.engraved
            )
        },
        "coupon_id" to cart.coupon?.code,
        "details" to listOf(
            "Subtotal" to totals.subtotal, "Discount" to totals.discount,
            "Delivery fees" to totals.delivery, "Grand total" to totals.grand
        ).map { obj("key" to it.first, "value" to money(it.second)) },
        "created_at" to (order?.createdAt ?: cart.createdAt),
        "delivery_fees" to listOf(totals.fees.map { (shopId, fee) -> obj("shop_name" to s.shop(shopId).name.of(lang), "fees" to fee.toString()) }),
        "payment_method" to (order?.method ?: "")
    )

    private fun checkPassword(password: String, confirmation: String) {
        if (password.length < 6) throw ApiError(422, "password_short")
        if (password != confirmation) throw ApiError(422, "password_mismatch")
    }

    // ---- images and uploads ----

    private fun files() {
        on("GET", "images/{name}") { Reply(200, "image/png", placeholderPng(params["name"]!!)) }
        on("GET", "uploads/{name}") {
            val name = params["name"]!!
            Reply(200, if (name.endsWith(".png")) "image/png" else "image/jpeg", s.uploads[name] ?: throw ApiError(404, "not_found"))
        }
    }

    // ---- account and profile ----

    private fun account() {
        on("POST", "api/api-users/register") {
            if (str("type") == "guest") {
                val guest = User(s.nextId(), "guest")
                s.users[guest.id] = guest
                return@on userJson(guest)
            }
            val username = str("username")
            val email = str("email")
            val phone = localPhone(str("phone"))
            if (username.isEmpty()) throw ApiError(422, "username_required")
            if (s.users.values.any { it.username.equals(username, true) }) throw ApiError(409, "username_taken")
            if (email.isNotEmpty() && s.users.values.any { it.email.equals(email, true) }) throw ApiError(409, "email_taken")
            if (phone.isNotEmpty() && s.users.values.any { it.phone == phone }) throw ApiError(409, "phone_taken")
            checkPassword(str("password"), str("password_confirmation"))
            val id = s.nextId()
            val user = User(id, "user", str("name").ifEmpty { username }, username, email, phone, str("password"), s.upload("user$id", str("photo")))
            str("token").takeIf { it.isNotEmpty() }?.let { user.tokens += it }
            s.users[id] = user
            userJson(user)
        }
        on("POST", "api/api-users/login") {
            val name = str("username")
            val user = s.users.values.find {
                it.type != "guest" && name.isNotEmpty() && it.password == str("password") &&
                    (it.username.equals(name, true) || it.email.equals(name, true) || (it.phone.isNotEmpty() && it.phone == localPhone(name)))
            } ?: throw ApiError(401, "bad_login")
            str("token").takeIf { it.isNotEmpty() }?.let { user.tokens += it }
            userJson(user).apply { addProperty("verified", 1) }
        }
        on("POST", "api/forgot-password") {
            val email = str("email").lowercase()
            val user = s.users.values.find { email.isNotEmpty() && it.email.lowercase() == email } ?: throw ApiError(404, "no_email")
            val code = "%06d".format(Locale.ROOT, Random.nextInt(1_000_000))
            s.resetCodes[email] = code
            println("[stub-server] password reset code for ${user.email}: $code")
            obj("message" to t("code_sent"))
        }
        on("POST", "api/verify_code") {
            val email = str("email").lowercase()
            val user = s.users.values.find { it.email.lowercase() == email }
            if (user == null || email.isEmpty() || s.resetCodes[email] != str("code")) throw ApiError(422, "bad_code")
            s.resetCodes.remove(email)
            val token = UUID.randomUUID().toString()
            s.resetTokens[token] = user.id
            obj("message" to t("code_ok"), "token" to token)
        }
        on("POST", "api/change_password") {
            val user = s.resetTokens[str("token")]?.let { s.users[it] } ?: throw ApiError(422, "bad_token")
            checkPassword(str("password"), str("password_confirmation"))
            user.password = str("password")
            s.resetTokens.remove(str("token"))
            obj("message" to t("password_changed"))
        }
        on("GET", "api/api-users") { userJson(user()) }
        on("POST", "api/api-users") {
            val user = user()
            val email = str("email")
            if (str("name").isEmpty()) throw ApiError(422, "fields_required")
            if (email.isNotEmpty() && s.users.values.any { it !== user && it.email.equals(email, true) }) throw ApiError(409, "email_taken")
            user.name = str("name")
            user.email = email
            user.phone = localPhone(str("phone"))
            if (str("photo").isNotEmpty()) user.photo = s.upload("user${user.id}", str("photo"))
            userJson(user)
        }
        on("PATCH", "api/api-users/change-password") {
            val user = user()
            if (user.password != str("old_password")) throw ApiError(422, "old_password_wrong")
            checkPassword(str("password"), str("password_confirmation"))
            user.password = str("password")
            obj("message" to t("password_changed"))
        }
        on("POST", "api/api-users/logout") {
            userHeader?.toIntOrNull()?.let { s.users[it] }?.tokens?.remove(str("token"))
            obj("message" to t("logged_out"))
        }
    }

    // ---- start-up, home and catalogue ----

    private fun catalogue() {
        on("GET", "api/splash-ads") { obj("splash_ad" to url(s.seed.splashImage)) }
        on("GET", "api/version/android/{version}") {
            val version = params["version"]!!.toIntOrNull()
            val latest = s.seed.version
            if (version == null) obj("success" to false, "data" to obj("required" to 0, "has_update" to false, "build_number" to "0"))
            else obj(
                "success" to true,
                "data" to obj(
                    "required" to if (version < latest.minSupportedBuild) 1 else 0,
                    "has_update" to (version < latest.latestBuild), "build_number" to latest.latestBuild.toString()
                )
            )
        }
        on("GET", "api/home-ads") {
            js(s.seed.homeAds.map { obj("id" to it.id, "name" to it.name.of(lang), "ad_image" to url(it.image), "is_shop" to it.isShop) })
        }
        on("GET", "api/gold-prices") { js(s.seed.goldPrices.map { obj("name" to it.name.of(lang), "value" to it.value) }) }
        on("GET", "api/allCategories") {
            obj("product_categories" to s.seed.categories.filter { it.home }.map {
                obj("id" to it.id, "name_en" to it.name.en, "name_ar" to it.name.ar, "image" to url(it.image))
            })
        }
        on("GET", "api/product-categories") { js(s.seed.categories.map { category(it) }) }
        on("GET", "api/product-categories/{id}") {
            val id = id("id")
            filtered(s.seed.products.filter { it.categoryId == id })
        }
        on("GET", "api/products_filter") {
            val categoryId = q("category_id").toIntOrNull() ?: 0
            val name = q("name").lowercase()
            val matching = s.seed.products.filter { p ->
                val shop = s.shop(p.shopId).name
                (categoryId == 0 || p.categoryId == categoryId) && (name.isEmpty() ||
                    listOf(p.name.en, p.name.ar, p.description.en, p.description.ar, shop.en, shop.ar).any { it.lowercase().contains(name) })
            }
            val all = filtered(matching)
            // offset counts pages: the app adds 1 to it after each page it receives
            val limit = q("limit").toIntOrNull()?.takeIf { it > 0 } ?: 10
            val page = maxOf(0, q("offset").toIntOrNull() ?: 0)
            obj("total_count" to all.size(), "products" to all.drop(page * limit).take(limit))
        }
        on("GET", "api/products/special-offers") {
            val categories = ints(q("categories"))
            filtered(s.seed.products.filter { p -> p.sizes.any { it.discount > 0 } && (categories.isEmpty() || p.categoryId in categories) })
        }
        on("GET", "api/products/{id}") { product(s.product(id("id"))) }
        on("GET", "api/searchs") {
            val categories = ints(q("categories"))
            val products = s.seed.products.filter { categories.isEmpty() || it.categoryId in categories }
            obj(
                "sizes" to products.flatMap { p -> p.sizes.map { it.size } }.distinct().sorted(),
                "colors" to products.map { it.gold.of(lang) }.distinct().sorted(),
                "karats" to products.map { it.karat }.distinct().sorted()
            )
        }
        on("GET", "api/productsByCategoryId/{id}") {
            val id = id("id")
            obj("products" to s.seed.products.filter { it.categoryId == id }.sortedBy { it.rank }.map { p ->
                obj(
                    "id" to p.id, "name_en" to p.name.en, "name_ar" to p.name.ar,
                    "description_en" to p.description.en, "description_ar" to p.description.ar,
                    "ad_image" to url(p.images.firstOrNull().orEmpty()), "is_free_delivery" to p.freeDelivery,
                    "product_sizes" to p.sizes.map {
                        obj("id" to it.id, "size" to it.size, "pivot" to obj("quantity" to it.quantity, "weight" to it.weight, "price" to it.price, "discount" to it.discount))
                    }
                )
            })
        }
        on("GET", "api/shops/{id}") { shopJson(s.shop(id("id")), true) }
        on("GET", "api/shops/{shopId}/product-categories/{categoryId}") {
            val shop = s.shop(id("shopId"))
            val categoryId = id("categoryId")
            filtered(s.seed.products.filter { it.shopId == shop.id && it.categoryId == categoryId })
        }
    }

    // ---- favourites ----

    private fun Call.favourite(): Fav {
        val user = user()
        val type = str("favourite_type")
        val id = int("favourite_id") ?: 0
        when (type) {
            "shop" -> s.shop(id)
            "product" -> s.product(id)
            else -> throw ApiError(422, "bad_request")
        }
        return Fav(user.id, type, id)
    }

    private fun favourites() {
        on("POST", "api/favourites") {
            s.favourites += favourite()
            obj("message" to t("fav_added"))
        }
        on("DELETE", "api/favourites") {
            s.favourites -= favourite()
            obj("message" to t("fav_removed"))
        }
        on("GET", "api/favourites") {
            val mine = s.favourites.filter { it.userId == user().id }
            val list = mutableListOf<JsonObject>()
            if (mine.any { it.type == "shop" }) list += obj("id" to 0, "name" to t("shops"), "image" to url("images/shops.png"))
            val categories = mine.filter { it.type == "product" }.map { s.product(it.id).categoryId }.toSet()
            s.seed.categories.filter { it.id in categories }.forEach { list += category(it) }
            js(list)
        }
        on("GET", "api/favourites/product-categories/{id}") {
            val mine = s.favourites.filter { it.userId == user().id }
            val id = id("id")
            if (id == 0) js(mine.filter { it.type == "shop" }.map { s.shop(it.id) }.map {
                obj("id" to it.id, "name" to it.name.of(lang), "image" to url(it.logo), "is_free_delivery" to it.freeDelivery)
            })
            else filtered(mine.filter { it.type == "product" }.map { s.product(it.id) }.filter { it.categoryId == id })
        }
    }

    // ---- cart, checkout, payment pages and order history ----

    private fun myAddress(id: Int?, user: User) = s.addresses.find { it.id == id && it.userId == user.id }

    private fun cart() {
        on("POST", "api/cart-items") {
            val user = user()
            val product = s.product(int("product_id") ?: 0)
            val variant = product.sizes.find { it.id == int("product_size_id") } ?: throw ApiError(422, "choose_size")
            val engraved = str("engraved_name")
            val cart = s.carts.getOrPut(user.id) { Cart(s.nextId(), user.id, now()) }
            if (cart.lines.any { s.product(it.productId).shopId != product.shopId }) throw ApiError(409, "other_shop")
            val line = cart.lines.find { it.productId == product.id && it.variantId == variant.id && it.engraved == engraved }
            if ((line?.quantity ?: 0) + 1 > variant.quantity) throw ApiError(409, "no_stock", product.description)
            if (line == null) cart.lines += Line(s.nextId(), product.id, variant.id, 1, engraved, variant.unit)
            else line.quantity++
            obj("message" to t("cart_added"))
        }
        on("POST", "api/carts/viewcart") {
            val user = user()
            val cart = s.carts[user.id]
            if (cart == null || cart.lines.isEmpty()) JsonArray()
            else {
                val address = myAddress(int("address_id"), user)
                js(listOf(cartJson(cart, address, s.totals(cart.lines, cart.coupon, address?.let { s.region(it.region) }), null)))
            }
        }
        on("PUT", "api/carts/{id}") {
            val cart = s.carts[user().id]?.takeIf { it.id == id("id") } ?: throw ApiError(404, "cart_not_found")
            val items = body.get("cart_items")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
            val changes = items.filter { it.isJsonObject }.map { it.asJsonObject }.mapNotNull { item ->
                val line = cart.lines.find { it.id == item.intOf("id") } ?: return@mapNotNull null
                val quantity = item.intOf("quantity") ?: 0
                if (quantity < 1) throw ApiError(422, "bad_quantity")
                if (quantity > s.variant(line).quantity) throw ApiError(409, "no_stock", s.product(line.productId).description)
                line to quantity
            }
            changes.forEach { (line, quantity) -> line.quantity = quantity }
            cartJson(cart, null, s.totals(cart.lines, cart.coupon, null), null)
        }
        on("DELETE", "api/cart-items/{id}") {
            val id = id("id")
            if (s.carts[user().id]?.lines?.removeIf { it.id == id } != true) throw ApiError(404, "not_found")
            obj("message" to t("item_removed"))
        }
        on("POST", "api/carts/clear") {
            s.carts.remove(user().id)
            obj("message" to t("cart_cleared"))
        }
        on("POST", "api/coupons/{code}") {
            val cart = s.carts[user().id]?.takeIf { it.id == int("cart_id") && it.lines.isNotEmpty() } ?: throw ApiError(404, "cart_not_found")
            val coupon = s.seed.coupons.find { it.code.equals(params["code"], true) } ?: throw ApiError(404, "coupon_invalid")
            if (s.totals(cart.lines, null, null).subtotal < coupon.minSubtotal) throw ApiError(422, "coupon_min", money(coupon.minSubtotal))
            cart.coupon = coupon
            obj("message" to t("coupon_applied"))
        }
        on("POST", "api/carts/checkouts") {
            val user = user()
            val cart = s.carts[user.id]?.takeIf { it.lines.isNotEmpty() } ?: throw ApiError(422, "cart_not_found")
            val address = myAddress(int("address_id"), user) ?: throw ApiError(422, "address_required")
            if (str("civil_id_number").isEmpty() || str("name").isEmpty() || str("phone").isEmpty()) throw ApiError(422, "fields_required")
            val checkout = Checkout(
                s.upload("civil${user.id}", str("civil_id_front")), s.upload("civil${user.id}", str("civil_id_back")),
                str("civil_id_number"), str("name"), str("phone")
            )
            if (int("cash") == 1) {
                s.placeOrder(cart, address, checkout, "cash", "pending")
                obj("payment_url" to "")
            } else {
                val token = UUID.randomUUID().toString()
                s.payments[token] = Payment(user.id, cart.id, address, checkout)
                obj("payment_url" to url("payment/$token"))
            }
        }
        on("GET", "payment/{token}") {
            val token = params["token"]!!
            val payment = s.payments[token]
            val cart = payment?.let { p -> s.carts[p.userId]?.takeIf { it.id == p.cartId } }
            if (payment == null || payment.orderId != 0 || cart == null) paymentResult(false, 0)
            else html(
                "<h2>${t("pay_title")}</h2><p>" + t("pay_amount", money(s.totals(cart.lines, cart.coupon, s.region(payment.address.region)).grand)) +
                    "</p><p><a id=\"pay\" href=\"${url("payment/$token/complete?result=success")}\">${t("pay")}</a></p>" +
                    "<p><a id=\"cancel\" href=\"${url("payment/$token/complete?result=failed")}\">${t("pay_cancel")}</a></p>"
            )
        }
        on("GET", "payment/{token}/complete") {
            val payment = s.payments[params["token"]!!]
            if (payment != null && payment.orderId == 0 && q("result") == "success") {
                val cart = s.carts[payment.userId]?.takeIf { it.id == payment.cartId && it.lines.isNotEmpty() }
                payment.orderId = try {
                    cart?.let { s.placeOrder(it, payment.address, payment.checkout, "upayment", "paid").id } ?: 0
                } catch (e: ApiError) {
                    0
                }
            }
            paymentResult(payment != null && payment.orderId != 0, payment?.orderId ?: 0)
        }
        on("POST", "api/carts") {
            val user = user()
            js(s.orders.filter { it.cart.userId == user.id }.reversed().map { cartJson(it.cart, it.address, it.totals, it) })
        }
        on("GET", "api/carts/cancel/{id}") {
            val user = user()
            val id = id("id")
            val order = s.orders.find { it.id == id && it.cart.userId == user.id } ?: throw ApiError(404, "not_found")
            if (order.status != "pending") throw ApiError(409, "cannot_cancel")
            order.status = "canceled"
            order.cart.lines.forEach { s.variant(it).quantity += it.quantity }
            s.notify(user.id, "n_canceled", order.id)
            obj("message" to t("order_canceled"))
        }
    }

    /** The page that sends the payment web view on to the app's success or failed URL. */
    private fun Call.paymentResult(ok: Boolean, orderId: Int): Reply {
        val target = PAYMENT_RESULT + if (ok) "/success?order_id=$orderId" else "/failed"
        return html(
            "<input type=\"hidden\" id=\"status\" value=\"${if (ok) "success" else "failed"}\">" +
                "<p>${t(if (ok) "pay_done" else "pay_failed")}</p><p><a id=\"back\" href=\"$target\">${t("pay_back")}</a></p>" +
                "<script>setTimeout(function(){location.href='$target';},300);</script>"
        )
    }

    // ---- addresses ----

    private fun addresses() {
        on("GET", "api/regions") { obj("msg" to "", "regions" to s.seed.regions.map { obj("id" to it.id, "region_name" to it.name.of(lang)) }) }
        on("POST", "api/add_address") {
            val user = user()
            val region = s.region(int("region") ?: 0) ?: throw ApiError(422, "region_required")
            if (str("strict").isEmpty() || str("street").isEmpty() || str("building").isEmpty()) throw ApiError(422, "fields_required")
            s.addresses += Address(
                s.nextId(), user.id, region.id, str("strict"), str("street"), str("building"),
                str("avenu").ifEmpty { null }, int("floor") ?: 0, int("department_number") ?: 0
            )
            obj("msg" to t("address_added"))
        }
        on("GET", "api/all_address") {
            val user = user()
            obj("msg" to "", "addresss" to s.addresses.filter { it.userId == user.id }.map { addressJson(it) })
        }
        on("POST", "api/delete_address/{id}") {
            val user = user()
            val id = id("id")
            if (!s.addresses.removeIf { it.id == id && it.userId == user.id }) throw ApiError(404, "not_found")
            obj("message" to t("address_deleted"))
        }
    }

    // ---- information, contact, shop registration, notifications ----

    private fun infos() {
        on("GET", "api/infos") {
            val info = s.seed.info
            obj(
                "about" to info.about.of(lang), "snapchat" to info.snapchat, "instagram" to info.instagram,
                "twitter" to info.twitter, "whatsapp" to info.whatsapp
            )
        }
        on("GET", "api/infos/terms") { obj("terms" to s.seed.info.terms.of(lang)) }
        on("GET", "api/infos/privacy") { obj("privacy" to s.seed.info.privacy.of(lang)) }
        on("POST", "api/contact-us") {
            if (str("name").isEmpty() || str("message").isEmpty() || (str("mobile").isEmpty() && str("email").isEmpty())) {
                throw ApiError(422, "fields_required")
            }
            s.inbox += body
            println("[stub-server] contact message from ${str("name")}: ${str("message")}")
            obj("message" to t("contact_sent"))
        }
        on("POST", "api/shops/registeractions") {
            if (str("name").isEmpty() || str("owner_name").isEmpty() || str("mobile").isEmpty()) throw ApiError(422, "fields_required")
            val application = body.deepCopy()
            listOf("shop_license_image", "documents").forEach { application.addProperty(it, s.upload("shop", str(it))) }
            s.inbox += application
            println("[stub-server] shop registration request: ${str("name")}")
            obj("message" to t("shop_request"))
        }
        on("GET", "api/notifications") {
            val uid = uid()
            js(s.notifications.filter { it.userId == 0 || it.userId == uid }
                .sortedWith(compareByDescending<Notification> { it.createdAt }.thenByDescending { it.id })
                .map {
                    obj(
                        "id" to it.id, "type" to it.type, "title" to it.title.of(lang), "description" to it.description.of(lang),
                        "shop" to if (it.shopId != 0) shopJson(s.shop(it.shopId)) else null, "created_at" to it.createdAt
                    )
                })
        }
    }
}

fun JsonObject.intOf(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.trim()?.toDoubleOrNull()?.toInt()
