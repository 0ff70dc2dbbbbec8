/* Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth): what a sign-in task gives. */
package com.google.firebase.auth;

/**
 * Empty here, unlike Firebase's AuthResult, which gives the signed-in user through getUser.
 */
public interface AuthResult {
}
