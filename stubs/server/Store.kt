// Stand-in backend state (see StubServer.kt): the seeded catalogue and everything users create.
package stubserver

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64

/** A text in both languages the app uses. */
class Text(val en: String = "", val ar: String = "") {
    fun of(lang: String) = if (lang == "en") en else ar
}

class Shop(
    val id: Int = 0, val name: Text = Text(), val logo: String = "", val adImage: String = "",
    val shopInHome: Int = 0, val adInHome: Int = 0, val adInSearch: Int = 0, val freeDelivery: Int = 0
)

class Category(val id: Int = 0, val name: Text = Text(), val image: String = "", val home: Boolean = false)

/** One purchasable size of a product; [id] is the app's product_size_id, [size] -1 means "no size". */
class Variant(
    val id: Int = 0, val size: Int = -1, var quantity: Int = 0,
    val weight: Double = 0.0, val price: Double = 0.0, val discount: Double = 0.0
) {
    val unit get() = price - discount
}

class Product(
    val id: Int = 0, val shopId: Int = 0, val categoryId: Int = 0, val rank: Int = 0, val createdAt: String = "",
    val name: Text = Text(), val description: Text = Text(), val gold: Text = Text(), val karat: Int = 0,
    val stone: Text = Text(), val images: List<String> = listOf(), val hasSize: Int = 0, val hasCheckSize: Int = 0,
    val freeDelivery: Int = 0, val adInHome: Int = 0, val adInSearch: Int = 0, val sizes: List<Variant> = listOf()
)

class Ad(val id: Int = 0, val isShop: Boolean = false, val name: Text = Text(), val image: String = "")
class GoldPrice(val name: Text = Text(), val value: String = "")
class Region(val id: Int = 0, val name: Text = Text(), val fee: Int = 0)
class Coupon(val code: String = "", val percent: Double = 0.0, val amount: Double = 0.0, val minSubtotal: Double = 0.0)
class Version(var latestBuild: Int = 1, var minSupportedBuild: Int = 1)

class Info(
    var about: Text = Text(), var terms: Text = Text(), var privacy: Text = Text(),
    val snapchat: String = "", val instagram: String = "", val twitter: String = "", val whatsapp: String = ""
)

/** [userId] 0 = shown to everyone; [shopId] 0 = none. */
class Notification(
    val id: Int = 0, val userId: Int = 0, val type: String = "", val title: Text = Text(),
    val description: Text = Text(), val shopId: Int = 0, val createdAt: String = ""
)

class User(
    val id: Int = 0, val type: String = "user", var name: String = "", val username: String = "",
    var email: String = "", var phone: String = "", var password: String = "", var photo: String = "",
    val tokens: MutableSet<String> = mutableSetOf()
)

class Seed(
    val version: Version = Version(), val splashImage: String = "", val info: Info = Info(),
    val shops: List<Shop> = listOf(), val categories: List<Category> = listOf(), val products: List<Product> = listOf(),
    val goldPrices: List<GoldPrice> = listOf(), val homeAds: List<Ad> = listOf(), val regions: List<Region> = listOf(),
    val coupons: List<Coupon> = listOf(), val notifications: List<Notification> = listOf(), val users: List<User> = listOf()
)

class Address(
    val id: Int, val userId: Int, val region: Int, val strict: String, val street: String,
    val building: String, val avenu: String?, val floor: Int, val apartment: Int
)

/** [price] is the unit price after discount. */
class Line(val id: Int, val productId: Int, val variantId: Int, var quantity: Int, val engraved: String, val price: Double)

/** A user's open cart; at checkout it becomes an order under the same id. */
class Cart(val id: Int, val userId: Int, val createdAt: String) {
    val lines = mutableListOf<Line>()
    var coupon: Coupon? = null
}

class Totals(val subtotal: Double, val discount: Double, val delivery: Double, val grand: Double, val fees: List<Pair<Int, Int>>)

class Checkout(val civilFront: String, val civilBack: String, val civilNumber: String, val name: String, val phone: String)

class Order(val cart: Cart, val address: Address, val totals: Totals, val checkout: Checkout, val method: String, var status: String, val createdAt: String) {
    val id get() = cart.id
}

class Payment(val userId: Int, val cartId: Int, val address: Address, val checkout: Checkout) {
    var orderId = 0
}

data class Fav(val userId: Int, val type: String, val id: Int)

class Store(val seed: Seed) {
    val users = LinkedHashMap<Int, User>().apply { seed.users.forEach { put(it.id, it) } }
    val addresses = mutableListOf<Address>()
    val carts = HashMap<Int, Cart>()
    val orders = mutableListOf<Order>()
    val favourites = LinkedHashSet<Fav>()
    val notifications = seed.notifications.toMutableList()
    val resetCodes = HashMap<String, String>()
    val resetTokens = HashMap<String, Int>()
    val payments = HashMap<String, Payment>()
    val uploads = HashMap<String, ByteArray>()
    val inbox = mutableListOf<Any>()
    private var seq = 1000

    fun nextId() = ++seq

    fun shop(id: Int) = seed.shops.find { it.id == id } ?: throw ApiError(404, "not_found")
    fun product(id: Int) = seed.products.find { it.id == id } ?: throw ApiError(404, "not_found")
    fun category(id: Int) = seed.categories.find { it.id == id } ?: Category(id)
    fun region(id: Int) = seed.regions.find { it.id == id }
    fun variant(line: Line) = product(line.productId).sizes.first { it.id == line.variantId }

    fun totals(lines: List<Line>, coupon: Coupon?, region: Region?): Totals {
        val subtotal = lines.sumOf { it.price * it.quantity }
        val discount = when {
            coupon == null -> 0.0
            coupon.percent > 0 -> subtotal * coupon.percent / 100
            else -> minOf(coupon.amount, subtotal)
        }
        val fees = if (region == null) emptyList() else lines.groupBy { product(it.productId).shopId }.map { (shopId, shopLines) ->
            val free = shop(shopId).freeDelivery == 1 || shopLines.all { product(it.productId).freeDelivery == 1 }
            shopId to if (free) 0 else region.fee
        }
        val delivery = fees.sumOf { it.second }.toDouble()
        return Totals(subtotal, discount, delivery, maxOf(0.0, subtotal + delivery - discount), fees)
    }

    /** Turns [cart] into an order: checks and takes the stock, empties the user's cart, notifies. */
    fun placeOrder(cart: Cart, address: Address, checkout: Checkout, method: String, status: String): Order {
        cart.lines.forEach { line ->
            if (line.quantity > variant(line).quantity) throw ApiError(409, "no_stock", product(line.productId).description)
        }
        cart.lines.forEach { variant(it).quantity -= it.quantity }
        val order = Order(cart, address, totals(cart.lines, cart.coupon, region(address.region)), checkout, method, status, now())
        carts.remove(cart.userId)
        orders += order
        notify(cart.userId, if (status == "paid") "n_paid" else "n_placed", order.id)
        return order
    }

    fun notify(userId: Int, key: String, orderId: Int) {
        notifications += Notification(
            nextId(), userId, "history",
            Text(text("${key}_title", "en"), text("${key}_title", "ar")),
            Text(text("${key}_text", "en", orderId), text("${key}_text", "ar", orderId)),
            0, now().substring(0, 16)
        )
    }

    /** Keeps a Base64 upload (photo, civil id, documents) and answers its path, "" when none. */
    fun upload(prefix: String, base64: String): String {
        if (base64.isEmpty()) return ""
        val bytes = try {
            Base64.getMimeDecoder().decode(base64)
        } catch (e: IllegalArgumentException) {
            throw ApiError(400, "bad_request")
        }
        val name = "$prefix-${nextId()}" + if (bytes.size > 3 && bytes[1] == 'P'.code.toByte()) ".png" else ".jpg"
        uploads[name] = bytes
        return "uploads/$name"
    }

    companion object {
        fun load(): Store {
            val json = Store::class.java.getResourceAsStream("/server/seed.json")!!.reader(Charsets.UTF_8).use { it.readText() }
            return Store(GSON.fromJson(json, Seed::class.java))
        }
    }
}

fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

fun money(d: Double): String = BigDecimal.valueOf(d).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

/** Phones are kept in the local 8-digit form the profile screen accepts. */
fun localPhone(phone: String) = phone.removePrefix("+965").removePrefix("00965")

fun text(key: String, lang: String, vararg args: Any): String {
    val pattern = MESSAGES[key]?.of(lang) ?: key
    return if (args.isEmpty()) pattern else String.format(pattern, *args.map { if (it is Text) it.of(lang) else it }.toTypedArray())
}

private val MESSAGES = mapOf(
    "not_found" to Text("Not found", "غير موجود"),
    "bad_request" to Text("Invalid request", "طلب غير صالح"),
    "login_required" to Text("Please log in first", "يرجى تسجيل الدخول أولاً"),
    "bad_login" to Text("Invalid user name or password", "اسم المستخدم أو كلمة المرور غير صحيحة"),
    "username_required" to Text("Please enter a user name", "يرجى إدخال اسم المستخدم"),
    "username_taken" to Text("This user name is already taken", "اسم المستخدم مستخدم من قبل"),
    "email_taken" to Text("This e-mail is already registered", "البريد الإلكتروني مسجل من قبل"),
    "phone_taken" to Text("This phone number is already registered", "رقم الهاتف مسجل من قبل"),
    "password_short" to Text("The password must be at least 6 characters", "يجب ألا تقل كلمة المرور عن 6 أحرف"),
    "password_mismatch" to Text("The passwords do not match", "كلمتا المرور غير متطابقتين"),
    "no_email" to Text("No account uses this e-mail", "لا يوجد حساب بهذا البريد الإلكتروني"),
    "code_sent" to Text("A verification code has been sent to your e-mail", "تم إرسال رمز التحقق إلى بريدك الإلكتروني"),
    "bad_code" to Text("Invalid verification code", "رمز التحقق غير صحيح"),
    "code_ok" to Text("Code verified", "تم التحقق من الرمز"),
    "bad_token" to Text("This reset request is no longer valid, please ask for a new code", "طلب إعادة التعيين لم يعد صالحاً، يرجى طلب رمز جديد"),
    "password_changed" to Text("Password changed successfully", "تم تغيير كلمة المرور بنجاح"),
    "old_password_wrong" to Text("The old password is incorrect", "كلمة المرور القديمة غير صحيحة"),
    "logged_out" to Text("Logged out", "تم تسجيل الخروج"),
    "fields_required" to Text("Please fill in all required fields", "يرجى تعبئة جميع الحقول المطلوبة"),
    "fav_added" to Text("Added to favourites", "تمت الإضافة إلى المفضلة"),
    "fav_removed" to Text("Removed from favourites", "تمت الإزالة من المفضلة"),
    "shops" to Text("Shops", "المحلات"),
    "choose_size" to Text("Please choose a size", "يرجى اختيار المقاس"),
    "other_shop" to Text("Your cart holds items from another shop: clear it to add this one", "سلتك تحتوي على منتجات من متجر آخر: أفرغها لإضافة هذا المنتج"),
    "cart_added" to Text("Product added to cart", "تمت إضافة المنتج إلى السلة"),
    "no_stock" to Text("Not enough quantity of %s", "الكمية غير كافية من %s"),
    "bad_quantity" to Text("The quantity must be at least 1", "يجب ألا تقل الكمية عن 1"),
    "cart_not_found" to Text("Your cart is empty", "سلة التسوق فارغة"),
    "item_removed" to Text("Item removed", "تم حذف المنتج"),
    "cart_cleared" to Text("Cart cleared", "تم إفراغ السلة"),
    "coupon_invalid" to Text("Invalid coupon code", "رمز الكوبون غير صحيح"),
    "coupon_min" to Text("The minimum order for this coupon is %s KWD", "الحد الأدنى للطلب لهذا الكوبون %s د.ك"),
    "coupon_applied" to Text("Coupon applied", "تم تطبيق الكوبون"),
    "address_required" to Text("Please choose an address", "يرجى اختيار العنوان"),
    "region_required" to Text("Please choose a region", "يرجى اختيار المنطقة"),
    "address_added" to Text("Address added successfully", "تمت إضافة العنوان بنجاح"),
    "address_deleted" to Text("Address deleted", "تم حذف العنوان"),
    "order_canceled" to Text("Order canceled", "تم إلغاء الطلب"),
    "cannot_cancel" to Text("This order can no longer be canceled", "لا يمكن إلغاء هذا الطلب"),
    "contact_sent" to Text("Thank you, we will contact you soon", "شكراً لك، سنتواصل معك قريباً"),
    "shop_request" to Text("Your request has been received, we will contact you", "تم استلام طلبك وسنتواصل معك"),
    "status_pending" to Text("Pending", "قيد الانتظار"),
    "status_paid" to Text("Paid", "تم الدفع"),
    "status_canceled" to Text("Canceled", "تم الالغاء"),
    "status_close" to Text("close", "close"),
    "n_placed_title" to Text("Order received", "تم استلام طلبك"),
    "n_placed_text" to Text("Your order #%s has been placed", "تم تسجيل طلبك رقم %s"),
    "n_paid_title" to Text("Payment received", "تم استلام الدفع"),
    "n_paid_text" to Text("Your payment for order #%s has been received", "تم استلام دفعتك للطلب رقم %s"),
    "n_canceled_title" to Text("Order canceled", "تم إلغاء الطلب"),
    "n_canceled_text" to Text("Your order #%s has been canceled", "تم إلغاء طلبك رقم %s"),
    "pay_title" to Text("Online payment", "الدفع الإلكتروني"),
    "pay_amount" to Text("Amount: %s KWD", "المبلغ: %s د.ك"),
    "pay" to Text("Pay", "ادفع"),
    "pay_cancel" to Text("Cancel", "إلغاء"),
    "pay_done" to Text("Payment successful", "تم الدفع بنجاح"),
    "pay_failed" to Text("Payment failed", "فشل الدفع"),
    "pay_back" to Text("Return to the app", "العودة إلى التطبيق")
)
