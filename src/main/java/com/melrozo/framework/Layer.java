/*
 * Annotation placed on classes that carries a single integer layer value, readable while the app
 * runs.
 */
package com.melrozo.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention keeps the value visible to reflection; with a shorter policy, getAnnotation
 * would find nothing at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layer{
   public int value();
}
