/*
 * Two static lookup tables keyed by the same three error codes, -1, -2 and -100: one maps each
 * code to a message, the other to its constant name.
 */
package app.core;

import java.util.HashMap;

public abstract class ReviewErrorCodes {
   public final static HashMap errorMessages = new HashMap();
   public final static HashMap errorNames;

   static {
      errorMessages.put(-1, "The Play Store app is either not installed or not the official version.");
      errorMessages.put(-2, "Call first requestReviewFlow to get the ReviewInfo.");
      errorMessages.put(-100, "Retry with an exponential backoff. Consider filing a bug if fails consistently.");
      errorNames = new HashMap();
      errorNames.put(-1, "PLAY_STORE_NOT_FOUND");
      errorNames.put(-2, "INVALID_REQUEST");
      errorNames.put(-100, "INTERNAL_ERROR");
   }
}
