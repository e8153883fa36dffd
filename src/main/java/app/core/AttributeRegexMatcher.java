/*
 * Matches an element that has the configured attribute when the pattern is found anywhere in its
 * value (find, not a full match); the expected element is ignored.
 */
package app.core;

import java.util.regex.Pattern;

public final class AttributeRegexMatcher extends RequestMatcher {
   public String key;
   public Pattern pattern;

   @Override
   public boolean matches(Element expected, Element actual) {
      String key = this.key;
      return actual.hasAttribute(key) && this.pattern.matcher(actual.attribute(key)).find();
   }

   @Override
   public String toString() {
      String string = this.pattern.toString();
      return "[" + this.key + "~=" + string + "]";
   }
}
