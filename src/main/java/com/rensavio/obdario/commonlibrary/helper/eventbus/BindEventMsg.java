package com.rensavio.obdario.commonlibrary.helper.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen or view that receives {@link EventMessage}s: it registers with the event bus when
 * it starts and unregisters when it ends (the classes check for this annotation at run time).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindEventMsg {
}
