package com.code.pirates.onegold.registration

/**
 * Whether the session is logged in in guest mode or as a user
 */
enum class UserType(val value : String){
  /**
   * Lowercase value strings differ from the GUEST and USER constant names.
   */
  GUEST("guest"),
  USER("user")
}
