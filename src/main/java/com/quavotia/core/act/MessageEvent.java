/*
 * Holds an event's final type and message strings plus a mutable index, which stays 0 unless the
 * three-argument constructor sets it.
 */
package com.quavotia.core.act;

public class MessageEvent {

      public final String  message;
      public final String type;
      public int idx=0;

      public MessageEvent(String type, String message) {
            this.message = message;
            this.type=type;
      }

      public MessageEvent(String type,String message,int idx) {
            this.message = message;
            this.type=type;
            this.idx=idx;
      }
}
