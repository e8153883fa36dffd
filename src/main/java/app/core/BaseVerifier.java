/*
 * Declares an abstract subclass of AbstractVerifier that adds no members of its own.
 */
package app.core;

public abstract class BaseVerifier extends AbstractVerifier {

}
