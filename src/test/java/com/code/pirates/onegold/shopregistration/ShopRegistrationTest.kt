/*
 * Tests the shop registration form against the stub. The first test grants storage permissions and
 * picks a licence and a document image through the content chooser. It fills every field and
 * checks the stub's request fields and uploaded bytes. It also checks that the form clears, and
 * that a second send without files leaves both file keys empty. The second test submits after each
 * field and checks the message each stage fails with, which fixes the order of the form's checks.
 */
package com.code.pirates.onegold.shopregistration

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.menuTap
import com.code.pirates.onegold.shopregistration.ui.ShopRegistrationActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

// Native graphics: the form decodes the picked images for their previews.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShopRegistrationTest : AppTest() {
    /**
     * The field ids are in the same order as the values and request keys below; the three lists
     * are matched by position.
     */
    private val fields = listOf(R.id.etStoreName, R.id.etContactName, R.id.etIdNumber, R.id.etEmail, R.id.etMobileNumber,
        R.id.etTelNumber, R.id.etProvince, R.id.etArea, R.id.etBlock, R.id.etStreet, R.id.etBuildingNumber, R.id.etShopNumber, R.id.etDetails)

    /** Taps [button], lets the permission check pass and answers the picker with [file]. */
    private fun Activity.pick(button: Int, file: File) {
        click(button)
        // The picker is started for a result through a chooser whose EXTRA_INTENT holds the
        // GET_CONTENT request.
        val chooser = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        // The result carries a file Uri as the chosen content, and the screen then shows the
        // file's name.
        shadowOf(this).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun registrationWithLicenceAndDocumentReachesTheStub() {
        // The permissions are granted first so the pick buttons go straight to the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = launch<MainActivity>()
        menuTap(main, R.id.item_shops_registration)
        val screen = follow<ShopRegistrationActivity>(main)
        // The image bytes are written to the cache so the form can decode them for previews, and
        // the uploads can be compared byte for byte.
        val licence = File(app.cacheDir, "licence.png").apply { writeBytes(stubserver.placeholderPng("licence")) }
        val document = File(app.cacheDir, "document.png").apply { writeBytes(stubserver.placeholderPng("document")) }
        screen.pick(R.id.linearLicense, licence)
        screen.pick(R.id.linearDocs, document)
        assertEquals("licence.png", screen.view<TextView>(R.id.tvImageLicense).text.toString())
        assertEquals("document.png", screen.view<TextView>(R.id.tvDocument).text.toString())
        val values = listOf("Noor Gold", "Ali", "123456789012", "noor@example.com", "51234567", "61234567",
            "Capital", "Sharq", "2", "Ahmad St", "10", "5", "Rings and bars")
        fields.zip(values).forEach { (id, text) -> screen.type(id, text) }
        screen.click(R.id.btnRegister)

        waitUntil("answer") { dialogTexts().isNotEmpty() }
        assertEquals(stubserver.text("shop_request", "ar"), dialogTexts().first())
        // After success the form empties, and the licence label returns to its prompt text.
        assertEquals("", screen.view<TextView>(R.id.etStoreName).text.toString())
        assertEquals(str(R.string.shop_license_picture), screen.view<TextView>(R.id.tvImageLicense).text.toString())
        val request = server.store.inbox.single() as JsonObject
        listOf("name", "owner_name", "civil_id", "email", "mobile", "phone", "province", "area", "block", "street",
            "building_number", "shop_number", "details").zip(values).forEach { (key, text) -> assertEquals(key, text, request[key].asString) }
        for ((key, file) in listOf("shop_license_image" to licence, "documents" to document)) {
            // Each file key holds an uploads/ path. The part after the prefix keys the stub's
            // upload store, whose bytes must equal the file's.
            val upload = request[key].asString.removePrefix("uploads/")
            assertArrayEquals(key, file.readBytes(), server.store.uploads.getValue(upload))
        }

        // The cleared form filled again without picking files sends none.
        fields.zip(values).forEach { (id, text) -> screen.type(id, text) }
        screen.click(R.id.btnRegister)
        waitUntil("second answer") { server.store.inbox.size == 2 }
        val again = server.store.inbox[1] as JsonObject
        // The cleared form no longer holds the picked files, so both keys are sent as empty
        // strings.
        assertEquals("", again["shop_license_image"].asString)
        assertEquals("", again["documents"].asString)
    }

    @Test
    fun formChecksInTheirOrder() {
        val screen = launch<ShopRegistrationActivity>()
        // Each pair is the message the click must show, then the text typed after it. Each value
        // is also what the next click judges: an 11-digit civil id then fails as invalid, and only
        // the 12-digit one moves on. In the same way, noor@example, 41234567 and 22345678 are
        // rejected, while the values after them pass.
        listOf(
            R.id.etStoreName to "Noor Gold" to R.string.empty_shop_name,
            R.id.etContactName to "Ali" to R.string.empty_shop_owner_name,
            R.id.etIdNumber to "12345678901" to R.string.empty_civil_id,
            R.id.etIdNumber to "123456789012" to R.string.invalid_civil_id,
            R.id.etEmail to "noor@example" to R.string.empty_email,
            R.id.etEmail to "noor@example.com" to R.string.invalid_email,
            R.id.etMobileNumber to "41234567" to R.string.empty_mobile,
            R.id.etMobileNumber to "51234567" to R.string.invalid_mobile,
            R.id.etTelNumber to "22345678" to R.string.empty_phone,
            R.id.etTelNumber to "61234567" to R.string.invalid_phone_number
        ).forEach { (entry, message) ->
            // The form as filled so far fails with [message]; then the next field is filled.
            screen.click(R.id.btnRegister)
            assertEquals(str(message), dialogTexts().firstOrNull())
            screen.type(entry.first, entry.second)
        }
        screen.click(R.id.btnRegister)
        // Once every check passes, the request reaches the stub and its shop_request text appears.
        waitUntil("answer") { dialogTexts().firstOrNull() == stubserver.text("shop_request", "ar") }
    }
}
