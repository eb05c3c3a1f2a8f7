// Stand-in for AppJoint's io.github.prototypez.appjoint.core.ServiceProvider: marks a service
// implementation. Here the registry is META-INF/services (see AppJoint.service).
package io.github.prototypez.appjoint.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
}
