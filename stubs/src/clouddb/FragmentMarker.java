/*
 * Stand-in for the cloud service's class marker; it has no effect.
 */
package clouddb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface FragmentMarker {
}
