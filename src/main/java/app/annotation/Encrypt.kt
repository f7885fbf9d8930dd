package app.annotation

/**
 * On a request bean class (value true) it makes GsonRequestBodyConverter send the bean as a map;
 * on a field it marks the value to be sent AES-encrypted.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class Encrypt(val value: Boolean = true)
