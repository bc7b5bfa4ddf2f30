package belnetor.dma.models.obj_.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Must be kept at runtime, because JEntityX finds these annotations by reflection to map fields to
 * JSON keys.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JBindField {
    //Name of the field when exported Json
    String value();
}
