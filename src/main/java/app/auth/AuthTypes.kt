package app.auth

/**
 * Whether a session's auth type code (as Analytics names them: 1 none, 2 guest, 3 external data,
 * 4 regular, 5 access token, 6 SAML, 7 CAC, 8 refresh token, 9 tenant token) is a login to a
 * registered portal account rather than no login or a guest join.
 */
fun Int.isRegistered(): Boolean = this >= 4
