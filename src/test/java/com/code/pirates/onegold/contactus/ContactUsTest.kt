/*
 * Tests the contact form against the stub server. fill types all four fields and taps submit. The
 * screen then either shows a validation message in a dialog or sends the message, which the stub
 * keeps in its store's inbox. The second test runs inputs that are each invalid in one way and
 * expects the first dialog text to be that case's message.
 */
package com.code.pirates.onegold.contactus

import com.code.pirates.onegold.AppTest
import com.code.pirates.onegold.R
import com.code.pirates.onegold.contactus.ui.ContactUsActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ContactUsTest : AppTest() {
    private fun ContactUsActivity.fill(name: String, phone: String, email: String, message: String) {
        type(R.id.etName, name)
        type(R.id.etPhone, phone)
        type(R.id.etEmail, email)
        type(R.id.etMessage, message)
        click(R.id.btnSubmit)
    }

    @Test
    fun messageReachesTheStubAndItsAnswerIsShown() {
        val screen = launch<ContactUsActivity>()
        screen.fill("Sara", "51234567", "sara@example.com", "Do you engrave names?")
        waitUntil("answer") { dialogTexts().isNotEmpty() }
        // The dialog must show the stub's own Arabic text for a sent message; on failure the
        // assertion prints every text that was shown.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(stubserver.text("contact_sent", "ar")))
        // single() fails unless exactly one message arrived.
        val sent = server.store.inbox.single() as JsonObject
        assertEquals("Sara", sent["name"].asString)
        assertEquals("51234567", sent["mobile"].asString)
        assertEquals("sara@example.com", sent["email"].asString)
        assertEquals("Do you engrave names?", sent["message"].asString)
    }

    @Test
    fun formChecksInTheirOrder() {
        val screen = launch<ContactUsActivity>()
        // Each case breaks exactly one field, so the dialog must name that field's check.
        listOf(
            listOf("", "51234567", "a@b.com", "Hi") to R.string.empty_name,
            listOf("Sara", "", "a@b.com", "Hi") to R.string.empty_mobile,
            listOf("Sara", "1234", "a@b.com", "Hi") to R.string.invalid_phone_number,
            listOf("Sara", "51234567", "a@b.com", "") to R.string.empty_message,
            listOf("Sara", "51234567", "", "Hi") to R.string.empty_email,
            listOf("Sara", "51234567", "a@b", "Hi") to R.string.invalid_email
        ).forEach { (input, message) ->
            screen.fill(input[0], input[1], input[2], input[3])
            assertEquals(input.toString(), str(message), dialogTexts().firstOrNull())
        }
        // No invalid form reaches the stub.
        assertTrue(server.store.inbox.isEmpty())
    }
}
