// Stand-in for the host server: marks a cdaction that changes nothing that
// needs a check.
package eu.velvevo.core.dialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SafeCdAction {
}
