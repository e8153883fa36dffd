/*
 * For every call through the proxy, records the invoked Method in the target's field a, except for
 * toString, and returns null.
 */
package app.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ProxyHandler implements InvocationHandler {
   public final com.facebook.ads.internal.dynamicloading.b target;

   public ProxyHandler(com.facebook.ads.internal.dynamicloading.b target) {
      this.target = target;
   }

   @Override
   public Object invoke(Object proxy, Method method, Object[] args){
      if (!"toString".equals(method.getName())) {
         this.target.a = method;
      }

      return null;
   }
}
