/*
 * A DELETE request that can carry an entity body, because it extends the entity-enclosing base and
 * reports DELETE as its method.
 */
package com.milerel.kclientlibv50;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase
{
 public final static String METHOD_NAME="DELETE";

 public HttpDeleteWithBody(final String uri)
 {
  super();
  setURI(URI.create(uri));
 }
 public HttpDeleteWithBody(final URI uri)
 {
  super();
  setURI(uri);
 }
 public HttpDeleteWithBody(){}

 @Override
 public String getMethod()
 {
  return METHOD_NAME;
 }
}
