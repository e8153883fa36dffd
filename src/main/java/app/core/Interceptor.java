/*
 * Declares one operation that takes a chain and returns a response.
 */
package app.core;

public interface Interceptor {
   Response intercept(Chain chain);
}
