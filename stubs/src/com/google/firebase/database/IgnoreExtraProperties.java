/*
 * Stand-in for the cloud database's annotation: CloudSnapshot.getValue always skips keys that
 * have no field.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
