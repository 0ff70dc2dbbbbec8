/*
 * Stand-in for the Realtime Database's IgnoreExtraProperties annotation (see FirebaseDatabase).
 * Its mapping ignores extra keys on every class anyway.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
