/*
 * Abstract subclass of AppHelpers adding only a public no-argument constructor.
 */
package app.core;

public abstract class AbstractHolder extends AppHelpers {

    public AbstractHolder(){
    }



}
