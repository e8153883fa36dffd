/*
 * Offers a builder preset to the default priority, and a toString that formats the ResourceKey
 * fields.
 */
package app.core;

import android.util.Base64;

public abstract class TransportContextBase {

  public static TransportContextBuilder newBuilder() {
    TransportContextBuilder transportContextBuilder = new TransportContextBuilder();
    transportContextBuilder.setPriority(KeyOptions.DEFAULT);
    return transportContextBuilder;
  }

  @Override
  public final String toString() {
    // Any subclass that is not a ResourceKey throws ClassCastException here.
    ResourceKey resourceKey = (ResourceKey) this;
    byte[] data = resourceKey.data;
    // Flag 2 is Base64.NO_WRAP; null data prints as empty, for example TransportContext(a, b, ).
    String encodeToString = data == null ? "" : Base64.encodeToString(data, 2);

    StringBuilder builder = new StringBuilder("TransportContext(");
    builder.append(resourceKey.name);
    builder.append(", ");
    builder.append(resourceKey.options);
    builder.append(", ");
    builder.append(encodeToString);
    builder.append(")");

    return  builder.toString();
  }
}
