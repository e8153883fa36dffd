/*
 * Stores a message, an encoded info string and an object array. At construction it decodes a flag
 * integer from the string's leading chars, and getFieldType maps that integer to 1, 3 or 2.
 */
package app.core;

public final class MessageInfo {
   public final MessageBase info;
   public final String string;
   public final Object[] objects;
   public final int flags;

   public MessageInfo(GeneratedMessage messageInfo, String info, Object[] objects) {
      this.info = messageInfo;
      this.string = info;
      this.objects = objects;
      char current = info.charAt(0);
      if (current < '\ud800') {
         this.flags = current;
      } else {
         // Values of 0xD800 and above carry 13 bits each, continued in the following chars.
         int value = current & 8191;
         int shift = 13;
         int index = 1;

         while(true) {
            int next = index + 1;
            current = info.charAt(index);
            if (current < '\ud800') {
               // Stops at the first char below 0xD800 and puts it above the bits gathered so far;
               // e.g. 0xE005 then 0x0002 give 5 | 2<<13 = 16389. A string with no such char throws
               // StringIndexOutOfBoundsException.
               this.flags = value | current << shift;
               return;
            }

            value |= (current & 8191) << shift;
            shift += 13;
            index = next;
         }
      }
   }

   public final MessageBase getInfo() {
      return this.info;
   }

   public final int getFieldType() {
      int flags = this.flags;
      int fieldType;
      // Bit 0 is checked before bit 2: flags 5 gives 1, flags 4 gives 3, flags 0 gives 2.
      if ((flags & 1) != 0) {
         fieldType = 1;
      } else if ((flags & 4) == 4) {
         fieldType = 3;
      } else {
         fieldType = 2;
      }

      return fieldType;
   }

   public final String getString() {
      return this.string;
   }

   public final Object[] getObjects() {
      return this.objects;
   }
}
